/*
 * Reads nine numbers for a ration with two fixed-percentage ingredients and two nutrients. From
 * them it works out what share of the remaining percentage must supply each nutrient. All of the
 * work happens in the calculate button's click listener, in this order: empty check, parsing,
 * arithmetic, sanity check, then fourteen doubles are packed into an Intent for
 * MetodoDeIngredientesNecesariosDosActivity and this screen finishes. Each failure shows the same
 * RelleneLosCampos toast and leaves the user on this form. The menu, button and back handlers only
 * navigate to other screens.
 */
package ralvolor.verlib_animalnutrition;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

public class MetodoDeIngredientesNecesariosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metodo_de_ingredientes_necesarios);

        // Both transitions have zero duration, so on API 21 and above the screen appears and
        // disappears without visible animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade EnterTran = new Fade(Fade.IN);
            EnterTran.setInterpolator(new AccelerateInterpolator()).setDuration(0);
            getWindow().setEnterTransition(EnterTran);

            Fade ExitTran = new Fade(Fade.OUT);
            ExitTran.setInterpolator(new LinearInterpolator()).setDuration(0);
            getWindow().setExitTransition(ExitTran);
        }

        final EditText KGRACION = findViewById(R.id.id_ET_KGRACION_INICIO);
        final EditText NUTRIENTEUNO = findViewById(R.id.id_ET_NUTRIENTE_INICIO);
        final EditText NUTRIENTEDOS = findViewById(R.id.id_ET_NUTRIENTEDOS_INICIO);
        final EditText PORCENTAJEUNO = findViewById(R.id.id_ET_PORCINGREDIENTEDOS_INICIO);
        final EditText PORCENTAJEDOS = findViewById(R.id.id_ET_PORCINGREDIENTEUNO_INICIO);
        final EditText INGREDIENTEUNO = findViewById(R.id.id_ET_INGREDIENTEDOS_INICIO);
        final EditText INGREDIENTEDOS = findViewById(R.id.id_ET_INGREDIENTEUNO_INICIO);
        final EditText INGREDIENTEDOSUNO = findViewById(R.id.id_ET_INGREDIENTEDOSDOS_INICIO);
        final EditText INGREDIENTEDOSDOS = findViewById(R.id.id_ET_INGREDIENTEDOSUNO_INICIO);

        Button Calcular = findViewById(R.id.id_B_CalcularMetodoDeIngredientesNecesarios);
        Calcular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All nine fields must be non-empty. An empty string is caught here with the toast
                // before any parsing happens.
                if (KGRACION.getText().toString().isEmpty() || NUTRIENTEUNO.getText().toString().isEmpty() || NUTRIENTEDOS.getText().toString().isEmpty() || PORCENTAJEUNO.getText().toString().isEmpty() || PORCENTAJEDOS.getText().toString().isEmpty() || INGREDIENTEUNO.getText().toString().isEmpty() || INGREDIENTEDOS.getText().toString().isEmpty() || INGREDIENTEDOSUNO.getText().toString().isEmpty() || INGREDIENTEDOSDOS.getText().toString().isEmpty()) {
                    Toast.makeText(MetodoDeIngredientesNecesariosActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                } else {
                    double VariableUnoKg, VariableDosNutrienteUno, VariableTresNutrienteDos, VariableCuatroPorcentajeUno, VariableCincoPorcentajeDos, VariableSeisIngredienteUno, VariableSieteIngredienteDos, VariableOchoIngredienteDosUno, VariableNueveIngredienteDosDos;
                    // Inputs such as "." or "-" are not valid numbers
                    try {
                        VariableUnoKg = Double.parseDouble(KGRACION.getText().toString());
                        VariableDosNutrienteUno = Double.parseDouble(NUTRIENTEUNO.getText().toString());
                        VariableTresNutrienteDos = Double.parseDouble(NUTRIENTEDOS.getText().toString());
                        VariableCuatroPorcentajeUno = Double.parseDouble(PORCENTAJEUNO.getText().toString());
                        VariableCincoPorcentajeDos = Double.parseDouble(PORCENTAJEDOS.getText().toString());
                        VariableSeisIngredienteUno = Double.parseDouble(INGREDIENTEUNO.getText().toString());
                        VariableSieteIngredienteDos = Double.parseDouble(INGREDIENTEDOS.getText().toString());
                        VariableOchoIngredienteDosUno = Double.parseDouble(INGREDIENTEDOSUNO.getText().toString());
                        VariableNueveIngredienteDosDos = Double.parseDouble(INGREDIENTEDOSDOS.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(MetodoDeIngredientesNecesariosActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Percentages are entered on a 0–100 scale. Requisitos1 and Requisitos3 are
                    // their fractions, and Requisitos4 is the percentage left for the rest of the
                    // ration.
                    double Requisitos1 = VariableCuatroPorcentajeUno / 100;
                    // This is the first ingredient's first-nutrient value, weighted by that
                    // ingredient's fraction of the ration.
                    double Requisitos2 = VariableSeisIngredienteUno * Requisitos1;
                    double Requisitos3 = VariableCincoPorcentajeDos / 100;
                    double Requisitos4 = 100 - VariableCuatroPorcentajeUno - VariableCincoPorcentajeDos;
                    double Requisitos5 = VariableSieteIngredienteDos * Requisitos3;
                    // This is the nutrient still needed after the two fixed ingredients, spread
                    // over the remaining percentage. For example, percentages 20 and 30 give 0.2,
                    // 0.3 and Requisitos4 = 50. Ingredient values 10 and 5 give Requisitos2 = 2 and
                    // Requisitos5 = 1.5. With nutrient 18, Porcentaje1 = (18 − 3.5) / 50 × 100 =
                    // 29.
                    double Porcentaje1 = (VariableDosNutrienteUno - (Requisitos2 + Requisitos5)) / Requisitos4 * 100;
                    // Requisitos7 and Requisitos8 do the same weighting as Requisitos2 and
                    // Requisitos5, but for the second nutrient.
                    double Requisitos7 = VariableOchoIngredienteDosUno * Requisitos1;
                    double Requisitos8 = VariableNueveIngredienteDosDos * Requisitos3;
                    // This gives the kilograms of the first fixed ingredient. For example, a 100
                    // kg ration at 20 % gives 100 × 0.2 = 20.
                    double Porcentaje3 = VariableUnoKg * Requisitos1;
                    // Built like Porcentaje1, but for the second nutrient. With the earlier
                    // percentages, ingredient values 8 and 4 give Requisitos7 = 1.6 and
                    // Requisitos8 = 1.2, and a nutrient of 12 gives (12 − 2.8) / 50 × 100 = 18.4.
                    double Porcentaje2 = (VariableTresNutrienteDos - (Requisitos7 + Requisitos8)) / Requisitos4 * 100;
                    // Kilograms of the second fixed ingredient. A 100 kg ration at 30 % gives 30.
                    double Porcentaje4 = VariableUnoKg * Requisitos3;
                    // Double.parseDouble accepts "NaN", and 0/0 also yields NaN, so NaN can reach
                    // here. When Requisitos4 is zero, a non-zero numerator gives infinity, not NaN,
                    // so the <= 0 test is what rejects it. That test also rejects percentages that
                    // use up the whole ration. Porcentaje1 <= 0 means the fixed ingredients
                    // already cover the first nutrient. Only Porcentaje1 has to be positive.
                    if (Double.isNaN(VariableCuatroPorcentajeUno) || Double.isNaN(VariableCincoPorcentajeDos) || Double.isNaN(Porcentaje3) || Double.isNaN(Porcentaje4) || Double.isNaN(Requisitos7) || Double.isNaN(Requisitos8) || Double.isNaN(Requisitos2) || Double.isNaN(Requisitos5) || Double.isNaN(Requisitos4) || Double.isNaN(Porcentaje1) || Double.isNaN(Porcentaje2) || Double.isNaN(VariableUnoKg) || Double.isNaN(VariableDosNutrienteUno) || Double.isNaN(VariableTresNutrienteDos) || Requisitos4 <= 0 || Porcentaje1 <= 0) {
                        Toast.makeText(MetodoDeIngredientesNecesariosActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                    } else {
                        // Each value is stored as a double extra, so it has to be read back as a
                        // double under the same key. The key numbering does not follow the order
                        // of calculation: for example, ENLACE7 holds Requisitos2 and ENLACE10
                        // holds Porcentaje1.
                        Intent Siguiente = new Intent(MetodoDeIngredientesNecesariosActivity.this, MetodoDeIngredientesNecesariosDosActivity.class);
                        Siguiente.putExtra("ENLACE1", VariableCuatroPorcentajeUno);
                        Siguiente.putExtra("ENLACE2", VariableCincoPorcentajeDos);
                        Siguiente.putExtra("ENLACE3", Porcentaje3);
                        Siguiente.putExtra("ENLACE4", Porcentaje4);
                        Siguiente.putExtra("ENLACE5", Requisitos7);
                        Siguiente.putExtra("ENLACE6", Requisitos8);
                        Siguiente.putExtra("ENLACE7", Requisitos2);
                        Siguiente.putExtra("ENLACE8", Requisitos5);
                        Siguiente.putExtra("ENLACE9", Requisitos4);
                        Siguiente.putExtra("ENLACE10", Porcentaje1);
                        Siguiente.putExtra("ENLACE11", Porcentaje2);
                        Siguiente.putExtra("ENLACE12", VariableUnoKg);
                        Siguiente.putExtra("ENLACE13", VariableDosNutrienteUno);
                        Siguiente.putExtra("ENLACE14", VariableTresNutrienteDos);
                        startActivity(Siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosActivity.this).toBundle());
                        // Finishing this activity after the start removes the form from the back
                        // stack, so back from the next screen does not return to these inputs.
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overflow_uno, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // These are separate ifs, not else-ifs. Because the item ids differ, at most one branch
        // runs. The super call then runs whether or not a branch matched.
        if (id == R.id.id_MI_ItemIdioma) {
            Intent Idioma = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            // Without this check, a device with no locale settings activity would make
            // startActivity throw ActivityNotFoundException.
            if (Idioma.resolveActivity(getPackageManager()) != null) {
                startActivity(Idioma, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosActivity.this).toBundle());
            }
        }
        if (id == R.id.id_MI_ItemValoraLaAplicacion) {
            Intent valorame = new Intent(MetodoDeIngredientesNecesariosActivity.this, ValoraLaAplicacionActivity.class);
            startActivity(valorame, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosActivity.this).toBundle());
        }
        if (id == R.id.id_MI_ItemAcercaDeVerlib) {
            Intent Acerca = new Intent(MetodoDeIngredientesNecesariosActivity.this, AcercaDeVerlibActivity.class);
            startActivity(Acerca, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosActivity.this).toBundle());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Goes to the selection screen and finishes this one, so the form is not kept on the back
     * stack.
     */
    public void SeleccionVerlib(View view) {
        Intent Seleccion = new Intent(MetodoDeIngredientesNecesariosActivity.this, SeleccionVerlibActivity.class);
        startActivity(Seleccion, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosActivity.this).toBundle());
        finish();
    }

    /**
     * This one does not call finish, so pressing back in HistorialActivity returns to this form
     * with its fields as they were.
     */
    public void Historial(View view) {
        Intent Historial = new Intent(MetodoDeIngredientesNecesariosActivity.this, HistorialActivity.class);
        startActivity(Historial, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosActivity.this).toBundle());
    }

    @Override
    public void onBackPressed() {
        Intent back = new Intent(MetodoDeIngredientesNecesariosActivity.this, SeleccionVerlibActivity.class);
        startActivity(back, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosActivity.this).toBundle());
        finish();
    }
}
