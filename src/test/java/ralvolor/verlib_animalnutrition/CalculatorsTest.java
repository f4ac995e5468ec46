/*
 * Drives each of the four calculation forms as a user would: open the method selection screen, tap
 * a method's button, type values into the form, press its calculate button and follow the started
 * activity to the result screen. The result texts are then checked against hand-worked numbers.
 * Each form also gets a refusal test, in which empty, non-numeric or out-of-order input must show
 * the fill-in toast and start nothing. The four-step method is driven through both intermediate
 * screens, including a preview on key release and a run under a Spanish default locale.
 */
package ralvolor.verlib_animalnutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralvolor.verlib_animalnutrition.Screens.click;
import static ralvolor.verlib_animalnutrition.Screens.follow;
import static ralvolor.verlib_animalnutrition.Screens.open;
import static ralvolor.verlib_animalnutrition.Screens.press;
import static ralvolor.verlib_animalnutrition.Screens.text;
import static ralvolor.verlib_animalnutrition.Screens.type;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The four methods, each from its button on the selection screen through its form to its result. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /** Taps the method's button on the selection screen and opens the form it starts. */
    private static Activity formFromSelection(String button) {
        Activity selection = open(SeleccionVerlibActivity.class);
        press(selection, button);
        return follow(selection);
    }

    /**
     * Pairs ids and values by index, so values must hold at least as many entries as ids or the
     * loop throws ArrayIndexOutOfBoundsException. Every field is retyped, so one array serves
     * repeated refusal checks on the same form.
     */
    private static void fill(Activity form, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], values[i]);
        }
    }

    /**
     * Compares within 0.0001 instead of by text. Double.parseDouble rejects a comma decimal, so
     * this also requires the screen to write its number with a dot.
     */
    private static void assertNumber(double expected, Activity screen, int id) {
        assertEquals(expected, Double.parseDouble(text(screen, id)), 0.0001);
    }

    /** The RelleneLosCampos toast shows and no screen is started. */
    private static void assertRefused(Activity form, int calcular) {
        // Clearing first keeps a toast from an earlier click from satisfying the check.
        ShadowToast.reset();
        click(form, calcular);
        assertEquals(form.getString(R.string.RelleneLosCampos), ShadowToast.getTextOfLatestToast());
        // Null means the click started no activity since the last one was taken from the shadow's
        // queue.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    /**
     * The order matches the values passed to fill: ration kg, nutrient, then the INGREDIENTEDOS
     * field before INGREDIENTEUNO.
     */
    private static final int[] SIMPLE = {R.id.id_ET_KGRACION_INICIO, R.id.id_ET_NUTRIENTE_INICIO,
            R.id.id_ET_INGREDIENTEDOS_INICIO, R.id.id_ET_INGREDIENTEUNO_INICIO};

    @Test
    public void simpleSubstitutionShowsSharesKilosAndNutrient() {
        Activity form = formFromSelection("Sustitución simple (Verlib 1)");
        assertEquals(MetodoDeSustitucionSimpleActivity.class, form.getClass());
        fill(form, SIMPLE, "100", "14", "9", "44");
        click(form, R.id.id_B_CalcularMetodoDeSustitucionSimple);
        Activity result = follow(form);

        assertEquals(ResultadoMetodoDeSustitucionSimpleActivity.class, result.getClass());
        // Worked square: 44 - 14 = 30 parts go to the 9 ingredient and 14 - 9 = 5 parts to the 44
        // one, so 30/35 = 85.7142857 % and 5/35 = 14.2857142 %. The expected strings are those
        // values cut to eight characters, not rounded.
        assertEquals("85.71428", text(result, R.id.id_TV_PORC1));
        assertEquals("14.28571", text(result, R.id.id_TV_PORC2));
        assertNumber(100, result, R.id.id_TV_SUMAPORC);
        assertEquals("85.71428", text(result, R.id.id_TV_KGREAL1));
        assertEquals("14.28571", text(result, R.id.id_TV_KGREAL2));
        assertNumber(100, result, R.id.id_TV_SUMAKGREAL);
        // Nutrient per ingredient is share × level / 100: 85.7142857 × 9 / 100 = 7.714285 and
        // 14.2857142 × 44 / 100 = 6.285714, together the 14 asked for.
        assertEquals("7.714285", text(result, R.id.id_TV_NUTREAL1));
        assertEquals("6.285714", text(result, R.id.id_TV_NUTREAL2));
        assertNumber(14, result, R.id.id_TV_SUMANUTREAL);
        assertEquals("OK!", text(result, R.id.id_TV_OKPORC));
        assertEquals("OK!", text(result, R.id.id_TV_OKKGREAL));
        assertEquals("OK!", text(result, R.id.id_TV_OKNUTREAL));
    }

    @Test
    public void simpleSubstitutionRefusesEmptyOutOfOrderAndNonNumbers() {
        Activity form = open(MetodoDeSustitucionSimpleActivity.class);
        // Each case changes one field of the same form. First comes an empty field, then
        // ingredient two at 20 so both levels sit above the nutrient's 14, then a lone dot.
        fill(form, SIMPLE, "100", "14", "", "44");
        assertRefused(form, R.id.id_B_CalcularMetodoDeSustitucionSimple);
        fill(form, SIMPLE, "100", "14", "20", "44");
        assertRefused(form, R.id.id_B_CalcularMetodoDeSustitucionSimple);
        fill(form, SIMPLE, "100", ".", "9", "44");
        assertRefused(form, R.id.id_B_CalcularMetodoDeSustitucionSimple);
    }

    private static final int[] PEARSON = {R.id.id_ET_KGRACION_INICIO, R.id.id_ET_NUTRIENTE_INICIO,
            R.id.id_ET_NUTRIENTEDOS_INICIO, R.id.id_ET_INGREDIENTEDOS_INICIO, R.id.id_ET_INGREDIENTEUNO_INICIO,
            R.id.id_ET_INGREDIENTECUATRO_INICIO, R.id.id_ET_INGREDIENTEDOSDOS_INICIO,
            R.id.id_ET_INGREDIENTEDOSUNO_INICIO, R.id.id_ET_INGREDIENTEDOSCUATRO_INICIO};

    @Test
    public void doublePearsonWithThreeIngredientsMeetsBothNutrients() {
        Activity form = formFromSelection("Doble cuadrado de Pearson, 3 ingredientes (Verlib 2)");
        assertEquals(DobleCuadradoDePearsonActivity.class, form.getClass());
        // Ration 100 kg, nutrient 1 at 20 and nutrient 2 at 5; ingredients 10/8, 40/2 and 30/1.
        fill(form, PEARSON, "100", "20", "5", "10", "40", "30", "8", "2", "1");
        click(form, R.id.id_B_CalcularDobleCuadradoDePearson);
        Activity result = follow(form);

        assertEquals(ResultadoDobleCuadradoDePearsonActivity.class, result.getClass());
        // The shares come from two mixes. 10 with 40 gives 66.67/33.33 at nutrient 1 level 20 and
        // holds 6 of nutrient 2, while 10 with 30 gives 50/50 and holds 4.5. Blending them 1/3 to
        // 2/3 reaches 5, so ingredient 1 gets 22.22 + 33.33 = 55.5555 %.
        assertNumber(55.5555, result, R.id.id_TV_PORC1);
        assertNumber(11.1111, result, R.id.id_TV_PORC2);
        assertNumber(33.3333, result, R.id.id_TV_PORC3);
        assertNumber(100, result, R.id.id_TV_SUMAPORC);
        assertNumber(55.5555, result, R.id.id_TV_KGREAL1);
        assertNumber(33.3333, result, R.id.id_TV_KGREAL3);
        assertNumber(100, result, R.id.id_TV_SUMAKGREAL);
        // Nutrient 2 shares (ingredient levels 8, 2, 1) add up to 5, nutrient 1 shares to 20.
        assertNumber(4.4444, result, R.id.id_TV_NUTREAL1);
        assertNumber(0.3333, result, R.id.id_TV_NUTREAL3);
        assertNumber(5, result, R.id.id_TV_SUMANUTREAL);
        assertNumber(5.5555, result, R.id.id_TV_NUTDOSREAL1);
        assertNumber(10, result, R.id.id_TV_NUTDOSREAL3);
        assertNumber(20, result, R.id.id_TV_SUMANUTDOSREAL);
        assertEquals("OK!", text(result, R.id.id_TV_OKKGREAL));
        assertEquals("OK!", text(result, R.id.id_TV_OKNUTDOSREAL));
    }

    @Test
    public void doublePearsonWithThreeIngredientsRefusesEmptyOutOfOrderNonNumbersAndNegativeShares() {
        Activity form = open(DobleCuadradoDePearsonActivity.class);
        fill(form, PEARSON, "100", "20", "5", "10", "40", "30", "8", "2", "");
        assertRefused(form, R.id.id_B_CalcularDobleCuadradoDePearson);
        // Ingredient 3 above ingredient 2 in nutrient 1.
        fill(form, PEARSON, "100", "20", "5", "10", "40", "30", "8", "2", ".");
        assertRefused(form, R.id.id_B_CalcularDobleCuadradoDePearson);
        fill(form, PEARSON, "100", "20", "5", "10", "40", "50", "8", "2", "1");
        assertRefused(form, R.id.id_B_CalcularDobleCuadradoDePearson);
        // Both mixes fall short of nutrient 2 (4.67 and 3.5 against 5): no blend of them reaches it.
        fill(form, PEARSON, "100", "20", "5", "10", "40", "30", "6", "2", "1");
        assertRefused(form, R.id.id_B_CalcularDobleCuadradoDePearson);
    }

    private static final int[] PEARSON_FOUR = {R.id.id_ET_KGRACION_INICIO, R.id.id_ET_NUTRIENTE_INICIO,
            R.id.id_ET_NUTRIENTEDOS_INICIO, R.id.id_ET_INGREDIENTEDOS_INICIO, R.id.id_ET_INGREDIENTEUNO_INICIO,
            R.id.id_ET_INGREDIENTECUATRO_INICIO, R.id.id_ET_INGREDIENTETRES_INICIO,
            R.id.id_ET_INGREDIENTEDOSDOS_INICIO, R.id.id_ET_INGREDIENTEDOSUNO_INICIO,
            R.id.id_ET_INGREDIENTEDOSCUATRO_INICIO, R.id.id_ET_INGREDIENTEDOSTRES_INICIO};

    @Test
    public void doublePearsonWithFourIngredientsMeetsBothNutrients() {
        Activity form = formFromSelection("Doble cuadrado de Pearson, 4 ingredientes (Verlib 3)");
        assertEquals(DobleCuadradoDePearsonDosActivity.class, form.getClass());
        // Nutrient 1 at 14 from 8/44 (83.33/16.67) and 10/20 (60/40); nutrient 2 at 4 from mixes at
        // 2 and 8, taken 66.67/33.33.
        fill(form, PEARSON_FOUR, "100", "14", "4", "8", "44", "10", "20", "2", "2", "8", "8");
        click(form, R.id.id_B_CalcularDobleCuadradoDePearsonDos);
        Activity result = follow(form);

        assertEquals(ResultadoDobleCuadradoDePearsonDosActivity.class, result.getClass());
        // Blending the two mixes 66.67/33.33 for nutrient 2 gives 0.6667 × 83.33 = 55.5555, 0.6667
        // × 16.67 = 11.1111, 0.3333 × 60 = 20 and 0.3333 × 40 = 13.3333 %, for the ingredients at
        // 8, 44, 10 and 20.
        assertNumber(55.5555, result, R.id.id_TV_PORC1);
        assertNumber(11.1111, result, R.id.id_TV_PORC2);
        assertNumber(20, result, R.id.id_TV_PORC3);
        assertNumber(13.3333, result, R.id.id_TV_PORC4);
        assertNumber(100, result, R.id.id_TV_SUMAPORC);
        assertNumber(20, result, R.id.id_TV_KGREAL3);
        assertNumber(100, result, R.id.id_TV_SUMAKGREAL);
        // Again NUTREAL is nutrient 2 and NUTDOSREAL is nutrient 1: 20 % × 8 / 100 = 1.6 and
        // 11.1111 % × 44 / 100 = 4.8888.
        assertNumber(1.6, result, R.id.id_TV_NUTREAL3);
        assertNumber(4, result, R.id.id_TV_SUMANUTREAL);
        assertNumber(4.8888, result, R.id.id_TV_NUTDOSREAL2);
        assertNumber(14, result, R.id.id_TV_SUMANUTDOSREAL);
    }

    @Test
    public void doublePearsonWithFourIngredientsRefusesEmptyNonNumbersAndOutOfOrder() {
        Activity form = open(DobleCuadradoDePearsonDosActivity.class);
        fill(form, PEARSON_FOUR, "", "14", "4", "8", "44", "10", "20", "2", "2", "8", "8");
        assertRefused(form, R.id.id_B_CalcularDobleCuadradoDePearsonDos);
        // A lone minus sign does not parse as a number.
        fill(form, PEARSON_FOUR, "100", "14", "4", "8", "44", "10", "-", "2", "2", "8", "8");
        assertRefused(form, R.id.id_B_CalcularDobleCuadradoDePearsonDos);
        // Ingredient 4 below nutrient 2.
        fill(form, PEARSON_FOUR, "100", "14", "4", "8", "44", "10", "20", "2", "2", "8", "3");
        assertRefused(form, R.id.id_B_CalcularDobleCuadradoDePearsonDos);
    }

    /**
     * First-step fields in fill order: the ration, both nutrients, the two fixed shares, then each
     * fixed ingredient's level in nutrient 1 and in nutrient 2.
     */
    private static final int[] NECESSARY = {R.id.id_ET_KGRACION_INICIO, R.id.id_ET_NUTRIENTE_INICIO,
            R.id.id_ET_NUTRIENTEDOS_INICIO, R.id.id_ET_PORCINGREDIENTEDOS_INICIO,
            R.id.id_ET_PORCINGREDIENTEUNO_INICIO, R.id.id_ET_INGREDIENTEDOS_INICIO,
            R.id.id_ET_INGREDIENTEUNO_INICIO, R.id.id_ET_INGREDIENTEDOSDOS_INICIO,
            R.id.id_ET_INGREDIENTEDOSUNO_INICIO};
    /**
     * Second-step fields: the two new ingredients' levels in nutrient 1, then in nutrient 2, in
     * the same order.
     */
    private static final int[] NECESSARY_STEP2 = {R.id.id_ET_INGREDIENTECUATRO_INICIO,
            R.id.id_ET_INGREDIENTETRES_INICIO, R.id.id_ET_INGREDIENTEDOSCUATRO_INICIO,
            R.id.id_ET_INGREDIENTEDOSTRES_INICIO};

    /** 1000 kg, nutrient 1 at 18 and 2 at 4; ingredients 1 and 2 fixed at 20 % and 30 %. */
    private static Activity necessaryStepTwo() {
        Activity form = formFromSelection("Ingredientes necesarios (Verlib 4)");
        assertEquals(MetodoDeIngredientesNecesariosActivity.class, form.getClass());
        fill(form, NECESSARY, "1000", "18", "4", "20", "30", "10", "5", "2", "4");
        click(form, R.id.id_B_CalcularMetodoDeIngredientesNecesarios);
        return follow(form);
    }

    /** Ingredients 3 and 4 at 20/2 and 40/4 fill the 50 % left, taking 27.5 % and 22.5 %. */
    private static Activity necessaryStepThree(Activity step2) {
        fill(step2, NECESSARY_STEP2, "20", "40", "2", "4");
        click(step2, R.id.id_B_CalcularMetodoDeIngredientesNecesariosDos);
        return follow(step2);
    }

    @Test
    public void necessaryIngredientsRunsThroughThreeStepsToTheResult() {
        Activity step2 = necessaryStepTwo();
        // 50 % is left; it needs (18 - 2 - 1.5) / 50 = 29 % of nutrient 1 and 4.8 % of nutrient 2.
        assertEquals("50.0000", text(step2, R.id.id_ET_PORCFALTA));
        assertEquals("29.0000", text(step2, R.id.id_ET_PROTEINAFALTA));
        // Nutrient 2 works the same way: 4 - (20 × 2 + 30 × 4) / 100 = 2.4 is still needed, and
        // 2.4 / 50 × 100 = 4.8. Step two writes these values with four decimals.
        assertEquals("4.8000", text(step2, R.id.id_ET_ENERGIAFALTA));
        Activity step3 = necessaryStepThree(step2);

        assertEquals(MetodoDeIngredientesNecesariosTresActivity.class, step3.getClass());
        // The 50 % left is split by a square at 29: 40 - 29 = 11 parts go to the 20 ingredient and
        // 29 - 20 = 9 to the 40 one, so 50 × 11/20 = 27.5 and 50 × 9/20 = 22.5.
        assertEquals("27.5000", text(step3, R.id.id_TV_PORC3));
        assertEquals("22.5000", text(step3, R.id.id_TV_PORC4));
        assertEquals("100.0000", text(step3, R.id.id_TV_SUMAPORC));
        assertEquals("1000.0000", text(step3, R.id.id_TV_SUMAKGREAL));
        // SUMANUTREAL is nutrient 2 again: 0.4 + 1.2 + 0.55 + 0.9 = 3.05. That leaves 0.95 of the
        // 4 asked for, which the fifth ingredient covers at the result.
        assertEquals("3.0500", text(step3, R.id.id_TV_SUMANUTREAL));
        assertEquals("18.0000", text(step3, R.id.id_TV_SUMANUTDOSREAL));
        assertEquals("OK!", text(step3, R.id.id_TV_OKPORC));
        assertEquals("E#.000", text(step3, R.id.id_TV_OKNUTREAL));
        // Step three refuses to go on until this fifth ingredient's level is given.
        type(step3, R.id.id_ET_NUTDOSCINCO, "50");
        click(step3, R.id.id_B_CalcularMetodoDeIngredientesNecesariosTres);
        Activity result = follow(step3);

        assertEquals(ResultadoMetodoDeIngredientesNecesariosActivity.class, result.getClass());
        assertNumber(20, result, R.id.id_TV_PORC1);
        assertNumber(27.5, result, R.id.id_TV_PORC3);
        assertNumber(100, result, R.id.id_TV_SUMAPORC);
        // 275 kg is 27.5 % of the 1000 kg ration.
        assertNumber(275, result, R.id.id_TV_KGREAL3);
        assertNumber(1000, result, R.id.id_TV_SUMAKGREAL);
        assertNumber(3.05, result, R.id.id_TV_SUMANUTREAL);
        assertNumber(18, result, R.id.id_TV_SUMANUTDOSREAL);
        // The fifth ingredient (50 % of nutrient 2) fills the 0.95 left: 1.9 %, 19 kg.
        assertNumber(50, result, R.id.id_TV_NUTDOSCINCO);
        assertNumber(1.9, result, R.id.id_TV_PORC5);
        assertNumber(19, result, R.id.id_TV_KGREAL5);
        assertNumber(0.122, result, R.id.id_TV_RESULTADOESPACIODERESERVA);
        assertEquals("OK!", text(result, R.id.id_TV_OKPORC));
        assertEquals("OK!", text(result, R.id.id_TV_OKKGREAL));
        assertEquals("E#.001", text(result, R.id.id_TV_OKNUTREAL));
        assertEquals("OK!", text(result, R.id.id_TV_OKNUTDOSREAL));
    }

    @Test
    public void necessaryIngredientsStepThreePreviewsTheFifthIngredientOnKeyRelease() {
        Activity step2 = necessaryStepTwo();
        Activity step3 = necessaryStepThree(step2);
        type(step3, R.id.id_ET_NUTDOSCINCO, "50");
        // This test expects the key release to trigger the preview of the fifth ingredient's share
        // and kilos, computed from the text typed above.
        step3.findViewById(R.id.id_ET_NUTDOSCINCO)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0));

        assertEquals("1.9000", text(step3, R.id.id_TV_PORC5));
        assertEquals("19.0000", text(step3, R.id.id_TV_KGREAL5));
    }

    @Test
    public void necessaryIngredientsRefusesBadInputAtEachStep() {
        Activity form = open(MetodoDeIngredientesNecesariosActivity.class);
        // Step one cases: an empty level, then a lone dot in a fixed share.
        fill(form, NECESSARY, "1000", "18", "4", "20", "30", "10", "5", "2", "");
        assertRefused(form, R.id.id_B_CalcularMetodoDeIngredientesNecesarios);
        fill(form, NECESSARY, "1000", "18", "4", "20", ".", "10", "5", "2", "4");
        assertRefused(form, R.id.id_B_CalcularMetodoDeIngredientesNecesarios);
        // The fixed shares leave nothing for the other ingredients.
        fill(form, NECESSARY, "1000", "18", "4", "60", "40", "10", "5", "2", "4");
        assertRefused(form, R.id.id_B_CalcularMetodoDeIngredientesNecesarios);

        Activity step2 = necessaryStepTwo();
        fill(step2, NECESSARY_STEP2, "20", "", "2", "4");
        assertRefused(step2, R.id.id_B_CalcularMetodoDeIngredientesNecesariosDos);
        fill(step2, NECESSARY_STEP2, "20", "40", "-", "4");
        assertRefused(step2, R.id.id_B_CalcularMetodoDeIngredientesNecesariosDos);
        // Ingredient 3 above the 29 % of nutrient 1 still needed.
        fill(step2, NECESSARY_STEP2, "30", "40", "2", "4");
        assertRefused(step2, R.id.id_B_CalcularMetodoDeIngredientesNecesariosDos);

        Activity step3 = necessaryStepThree(step2);
        // The fifth level field is still empty here, and that alone must already be refused.
        assertRefused(step3, R.id.id_B_CalcularMetodoDeIngredientesNecesariosTres);
        type(step3, R.id.id_ET_NUTDOSCINCO, ".");
        assertRefused(step3, R.id.id_B_CalcularMetodoDeIngredientesNecesariosTres);
    }

    @Test
    public void necessaryIngredientsReachesTheResultWhereDecimalsTakeAComma() {
        Locale before = Locale.getDefault();
        // Spanish formatting writes decimals with a comma. The default is restored in finally so
        // later tests in the same JVM keep their locale.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            Activity step3 = necessaryStepThree(necessaryStepTwo());
            type(step3, R.id.id_ET_NUTDOSCINCO, "50");
            click(step3, R.id.id_B_CalcularMetodoDeIngredientesNecesariosTres);
            Activity result = follow(step3);

            assertEquals(ResultadoMetodoDeIngredientesNecesariosActivity.class, result.getClass());
            assertNumber(27.5, result, R.id.id_TV_PORC3);
            assertNumber(1.9, result, R.id.id_TV_PORC5);
        } finally {
            Locale.setDefault(before);
        }
    }
}
