/*
 * Takes a ration weight, a target nutrient level and the nutrient levels of two ingredients, and
 * works out by simple substitution how much of each ingredient reaches the target. onCreate wires
 * the calculate button, whose listener parses, checks and computes in one pass. A valid result is
 * packed into an Operation, turned into JSON with Gson and sent to the result screen as an Intent
 * extra; any bad input only shows a toast. The options menu and the two view handlers open other
 * screens, and back press goes to the selection screen instead of popping the stack.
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

import com.google.gson.Gson;

import ralvolor.verlib_animalnutrition.Models.Operation;

public class MetodoDeSustitucionSimpleActivity extends AppCompatActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metodo_de_sustitucion_simple);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // A duration of 0 makes both window transitions instant.
            getWindow().setEnterTransition(new Fade(Fade.IN).setInterpolator(new AccelerateInterpolator()).setDuration(0));
            getWindow().setExitTransition(new Fade(Fade.OUT).setInterpolator(new LinearInterpolator()).setDuration(0));
        }

        final EditText KGRACION = findViewById(R.id.id_ET_KGRACION_INICIO);
        final EditText NUTRIENTE = findViewById(R.id.id_ET_NUTRIENTE_INICIO);
        final EditText INGREDIENTEUNO = findViewById(R.id.id_ET_INGREDIENTEDOS_INICIO);
        final EditText INGREDIENTEDOS = findViewById(R.id.id_ET_INGREDIENTEUNO_INICIO);

        Button Calcular = findViewById(R.id.id_B_CalcularMetodoDeSustitucionSimple);

        Calcular.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // All four fields must be non-empty before any parsing; an empty field, an
                // unparsable one and a failed range check all end in the same RelleneLosCampos
                // toast.
                if(!KGRACION.getText().toString().isEmpty() && !NUTRIENTE.getText().toString().isEmpty() && !INGREDIENTEUNO.getText().toString().isEmpty() && !INGREDIENTEDOS.getText().toString().isEmpty()){
                    double KgRacion;
                    double Nutriente;
                    double IngredienteUno;
                    double IngredienteDos;
                    // Inputs such as "." or "-" are not valid numbers
                    try {
                        KgRacion = Double.parseDouble(KGRACION.getText().toString());
                        Nutriente = Double.parseDouble(NUTRIENTE.getText().toString());
                        IngredienteUno = Double.parseDouble(INGREDIENTEUNO.getText().toString());
                        IngredienteDos = Double.parseDouble(INGREDIENTEDOS.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(MetodoDeSustitucionSimpleActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Each ingredient's distance from the target drives the mix. With Nutriente
                    // 16, IngredienteUno 10 and IngredienteDos 40, RestaUno is 6, RestaDos is 24
                    // and DifTotal is 30.
                    double RestaUno = Nutriente - IngredienteUno;
                    double RestaDos = IngredienteDos - Nutriente;

                    double DifTotal = RestaUno + RestaDos;
                    // Each share uses the other ingredient's distance. In the example,
                    // PorcentajeUno is 100*24/30 = 80 and PorcentajeDos is 100*6/30 = 20, so
                    // PorcentajeTotal is 100.
                    double PorcentajeUno = 100 * RestaDos / DifTotal;
                    double PorcentajeDos = 100 * RestaUno / DifTotal;
                    double PorcentajeTotal = PorcentajeUno + PorcentajeDos;
                    // With KgRacion 100, the example splits the ration into 80 kg and 20 kg.
                    double CantidadKgUno = (PorcentajeUno/100) * KgRacion;
                    double CantidadKgDos = (PorcentajeDos/100) * KgRacion;
                    double CantidadKgTotal = CantidadKgUno + CantidadKgDos;
                    // Each ingredient's nutrient contribution is weighted by its share. In the
                    // example, 80*10/100 = 8 and 20*40/100 = 8, so NutrienteTotal adds back up to
                    // the target of 16.
                    double NutrientePorcentajeDeIngredienteRespectivoUno = PorcentajeUno*IngredienteUno/100;
                    double NutrientePorcentajeDeIngredienteRespectivoDos = PorcentajeDos*IngredienteDos/100;
                    double NutrienteTotal = NutrientePorcentajeDeIngredienteRespectivoUno + NutrientePorcentajeDeIngredienteRespectivoDos;

                    // The method needs IngredienteUno < Nutriente < IngredienteDos. This keeps
                    // both differences positive and DifTotal above zero, so no division by zero
                    // can occur. The NaN checks catch inputs such as "NaN" or "Infinity", which
                    // parseDouble accepts and which turn the shares into NaN.
                    if(Double.isNaN(PorcentajeUno) || Double.isNaN(PorcentajeDos) || Double.isNaN(PorcentajeTotal) || Double.isNaN(CantidadKgUno) || Double.isNaN(CantidadKgDos) || Double.isNaN(CantidadKgTotal) || Double.isNaN(KgRacion) || Double.isNaN(NutrientePorcentajeDeIngredienteRespectivoUno) || Double.isNaN(NutrientePorcentajeDeIngredienteRespectivoDos) || Double.isNaN(NutrienteTotal) || Double.isNaN(Nutriente) || IngredienteUno >= Nutriente || IngredienteDos <= Nutriente){
                        Toast.makeText(MetodoDeSustitucionSimpleActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                    }

                    else {

                        // Arguments are positional, so their order must match the Operation
                        // constructor. The computed values fill the leading slots, 100 is passed
                        // as a literal, and the remaining slots are zero.
                        Operation operation = new Operation("","Verlib 1",PorcentajeUno, PorcentajeDos, PorcentajeTotal, 100, CantidadKgUno, CantidadKgDos, CantidadKgTotal, KgRacion, NutrientePorcentajeDeIngredienteRespectivoUno, NutrientePorcentajeDeIngredienteRespectivoDos, NutrienteTotal, Nutriente,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0);

                        // Creates a json string of model Operation called operationJson
                        Gson gson = new Gson();
                        String operationJson = gson.toJson(operation);

                        // Intent to switch to Activity and send operationJson
                        Intent intent = new Intent(MetodoDeSustitucionSimpleActivity.this, ResultadoMetodoDeSustitucionSimpleActivity.class);
                        // The JSON is stored under the key "operationObject", so whatever reads
                        // the extra must use that same key.
                        intent.putExtra("operationObject", operationJson);
                        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeSustitucionSimpleActivity.this).toBundle());
                        // Finishing here drops the input screen from the back stack once a result
                        // is shown.
                        finish();
                    }
                }else {
                    Toast.makeText(MetodoDeSustitucionSimpleActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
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
        switch (item.getItemId()){

            case R.id.id_MI_ItemIdioma:
                Intent GoToIdioma = new Intent(Settings.ACTION_LOCALE_SETTINGS);
                // The locale settings screen opens only if some activity resolves the intent,
                // which avoids an ActivityNotFoundException on devices without one.
                if (GoToIdioma.resolveActivity(getPackageManager()) != null) {
                    startActivity(GoToIdioma, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                }
                break;

            case R.id.id_MI_ItemValoraLaAplicacion:
                Intent intent1 = new Intent(this, ValoraLaAplicacionActivity.class);
                startActivity(intent1, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                break;

            case R.id.id_MI_ItemAcercaDeVerlib:
                Intent GoToAcercaDeVerlib = new Intent(this, AcercaDeVerlibActivity.class);
                startActivity(GoToAcercaDeVerlib, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                break;

        }
        // Every branch falls through to the superclass, so the return value always comes from
        // super rather than being true for handled items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it fits a click-handler signature. It opens the selection screen and
     * finishes this one, just as onBackPressed does.
     */
    public void SeleccionVerlib(View view){

        Intent seleccionverlib = new Intent(MetodoDeSustitucionSimpleActivity.this,SeleccionVerlibActivity.class);
        MetodoDeSustitucionSimpleActivity.this.startActivity(seleccionverlib, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        MetodoDeSustitucionSimpleActivity.this.finish();
    }

    /**
     * Unlike the other handlers it does not call finish, so pressing back on the history screen
     * returns here.
     */
    public void Historial(View view){

        Intent historial = new Intent(MetodoDeSustitucionSimpleActivity.this, HistorialActivity.class);
        this.startActivity(historial, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());

    }

    /**
     * super is not called, so the default back behaviour never runs. The selection screen is
     * started and this screen finished instead.
     */
    @Override
    public void onBackPressed() {

        Intent SeleccionVerlib = new Intent(MetodoDeSustitucionSimpleActivity.this,SeleccionVerlibActivity.class);
        MetodoDeSustitucionSimpleActivity.this.startActivity(SeleccionVerlib, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

}
