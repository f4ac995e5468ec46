/*
 * Holds one saved calculation as a plain value object: a name, a type label and 28 numbers, all
 * set once by the constructor and read back by getters. Only the name can change afterwards,
 * through setName. The static isNameTakenByAnother scans a list of operations so a new name can be
 * checked against every other entry before that change. Nothing here interprets the numbers. Which
 * number means what is decided only by position, by the code that builds an operation and by the
 * screen that reads it.
 */
package ralvolor.verlib_animalnutrition.Models;

import java.util.List;

/**
 * One calculation: its name, its method ("Verlib 1" to "Verlib 4") and the 28 values its result
 * screen shows. Gson stores lists of it in SharedPreferences and passes one as JSON between
 * screens.
 */
public class Operation {
    /**
     * This is the only field with a setter. isNameTakenByAnother reads it from every entry, so a
     * null name on any listed operation makes that scan throw NullPointerException.
     */
    private String name;
    /**
     * Set only by the constructor, and no setter exists, so an operation keeps its method for as
     * long as it exists.
     */
    private String type;
    /**
     * These are identified only by index. A value passed as the nth constructor argument comes
     * back only from getValorN, and nothing checks that the producer and the reader agree on what
     * an index means.
     */
    private double valor1, valor2, valor3, valor4, valor5, valor6, valor7, valor8, valor9, valor10,
            valor11, valor12, valor13, valor14, valor15, valor16, valor17, valor18, valor19,
            valor20, valor21, valor22, valor23, valor24, valor25, valor26, valor27, valor28;

    /**
     * Arguments are stored in the order given, so two swapped doubles compile and pass silently.
     * Callers must keep the same 1-to-28 order that the getters use.
     */
    public Operation(String name, String type, double valor1, double valor2, double valor3,
            double valor4, double valor5, double valor6, double valor7, double valor8,
            double valor9, double valor10, double valor11, double valor12, double valor13,
            double valor14, double valor15, double valor16, double valor17, double valor18,
            double valor19, double valor20, double valor21, double valor22, double valor23,
            double valor24, double valor25, double valor26, double valor27, double valor28) {
        this.name = name;
        this.type = type;
        this.valor1 = valor1;
        this.valor2 = valor2;
        this.valor3 = valor3;
        this.valor4 = valor4;
        this.valor5 = valor5;
        this.valor6 = valor6;
        this.valor7 = valor7;
        this.valor8 = valor8;
        this.valor9 = valor9;
        this.valor10 = valor10;
        this.valor11 = valor11;
        this.valor12 = valor12;
        this.valor13 = valor13;
        this.valor14 = valor14;
        this.valor15 = valor15;
        this.valor16 = valor16;
        this.valor17 = valor17;
        this.valor18 = valor18;
        this.valor19 = valor19;
        this.valor20 = valor20;
        this.valor21 = valor21;
        this.valor22 = valor22;
        this.valor23 = valor23;
        this.valor24 = valor24;
        this.valor25 = valor25;
        this.valor26 = valor26;
        this.valor27 = valor27;
        this.valor28 = valor28;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /**
     * Whether an operation in the list other than {@code self} (compared by identity) already has
     * {@code name}. The result screens refuse such a name, so lookups by name stay unique.
     */
    public static boolean isNameTakenByAnother(List<Operation> operations, Operation self, String name) {
        // Linear scan in list order; an empty list gives false.
        for (Operation operation : operations) {
            // Identity, not equals, skips the caller's own entry, so renaming an operation to its
            // current name returns false. The name test is exact and case-sensitive, so "Vacas"
            // and "vacas" do not clash.
            if (operation != self && operation.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public double getValor1() {
        return valor1;
    }

    public double getValor2() {
        return valor2;
    }

    public double getValor3() {
        return valor3;
    }

    public double getValor4() {
        return valor4;
    }

    public double getValor5() {
        return valor5;
    }

    public double getValor6() {
        return valor6;
    }

    public double getValor7() {
        return valor7;
    }

    public double getValor8() {
        return valor8;
    }

    public double getValor9() {
        return valor9;
    }

    public double getValor10() {
        return valor10;
    }

    public double getValor11() {
        return valor11;
    }

    public double getValor12() {
        return valor12;
    }

    public double getValor13() {
        return valor13;
    }

    public double getValor14() {
        return valor14;
    }

    public double getValor15() {
        return valor15;
    }

    public double getValor16() {
        return valor16;
    }

    public double getValor17() {
        return valor17;
    }

    public double getValor18() {
        return valor18;
    }

    public double getValor19() {
        return valor19;
    }

    public double getValor20() {
        return valor20;
    }

    public double getValor21() {
        return valor21;
    }

    public double getValor22() {
        return valor22;
    }

    public double getValor23() {
        return valor23;
    }

    public double getValor24() {
        return valor24;
    }

    public double getValor25() {
        return valor25;
    }

    public double getValor26() {
        return valor26;
    }

    public double getValor27() {
        return valor27;
    }

    public double getValor28() {
        return valor28;
    }
}

