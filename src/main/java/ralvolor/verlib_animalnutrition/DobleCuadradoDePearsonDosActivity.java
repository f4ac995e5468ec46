/*
 * Turns eleven numeric fields into a four-ingredient ration by chaining three Pearson squares. Two
 * squares balance nutrient one within ingredient pairs (one with two, three with four), and a
 * third square blends those two premixes so that nutrient two reaches its target. Fields are read
 * only when the calculate button is clicked. The listener parses the fields, computes percentages,
 * kilograms and nutrient totals, and checks value ordering and NaN. On success it serializes an
 * Operation with Gson, hands it to ResultadoDobleCuadradoDePearsonDosActivity under the
 * "operationObject" extra, and finishes; the options menu and the back button route to other
 * screens.
 */
package ralvolor.verlib_animalnutrition;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.google.gson.Gson;

import ralvolor.verlib_animalnutrition.Models.Operation;

public class DobleCuadradoDePearsonDosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doble_cuadrado_de_pearson_dos);

        // Fades with zero duration make the enter and exit window transitions instant; they are
        // set only on API 21 and above, where window transitions exist.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            Fade fade = new Fade(Fade.IN);
            fade.setInterpolator(new AccelerateInterpolator());
            fade.setDuration(0);
            getWindow().setEnterTransition(fade);

            fade = new Fade(Fade.OUT);
            fade.setInterpolator(new LinearInterpolator());
            fade.setDuration(0);
            getWindow().setExitTransition(fade);

        }

        //Iniciar la referencia de los widgets
        final EditText KGRACION=findViewById(R.id.id_ET_KGRACION_INICIO);
        // Each variable is bound to the layout id written beside it, and that binding, not the
        // variable name, decides which on-screen field feeds which term of the formulas below; all
        // are final because the anonymous click listener captures them.
        final EditText NUTRIENTEUNO=findViewById(R.id.id_ET_NUTRIENTE_INICIO);
        final EditText NUTRIENTEDOS=findViewById(R.id.id_ET_NUTRIENTEDOS_INICIO);
        final EditText INGREDIENTEUNO=findViewById(R.id.id_ET_INGREDIENTEDOS_INICIO);
        final EditText INGREDIENTEDOS=findViewById(R.id.id_ET_INGREDIENTEUNO_INICIO);
        final EditText INGREDIENTETRES=findViewById(R.id.id_ET_INGREDIENTECUATRO_INICIO);
        final EditText INGREDIENTECUATRO=findViewById(R.id.id_ET_INGREDIENTETRES_INICIO);
        final EditText INGREDIENTEDOSUNO=findViewById(R.id.id_ET_INGREDIENTEDOSDOS_INICIO);
        final EditText INGREDIENTEDOSDOS=findViewById(R.id.id_ET_INGREDIENTEDOSUNO_INICIO);
        final EditText INGREDIENTEDOSTRES=findViewById(R.id.id_ET_INGREDIENTEDOSCUATRO_INICIO);
        final EditText INGREDIENTEDOSCUATRO=findViewById(R.id.id_ET_INGREDIENTEDOSTRES_INICIO);
        Button BOTONCALCULO=findViewById(R.id.id_B_CalcularDobleCuadradoDePearsonDos);

        // All reading and computing happens inside this listener, so the fields are re-read on
        // every click and nothing carries over between clicks.
        BOTONCALCULO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Para capturar los datos
                String strKGRACION=KGRACION.getText().toString();
                String strNUTRIENTEUNO=NUTRIENTEUNO.getText().toString();
                String strNUTRIENTEDOS=NUTRIENTEDOS.getText().toString();
                String strINGREDIENTEUNO=INGREDIENTEUNO.getText().toString();
                String strINGREDIENTEDOS=INGREDIENTEDOS.getText().toString();
                String strINGREDIENTETRES=INGREDIENTETRES.getText().toString();
                String strINGREDIENTECUATRO=INGREDIENTECUATRO.getText().toString();
                String strINGREDIENTEDOSUNO=INGREDIENTEDOSUNO.getText().toString();
                String strINGREDIENTEDOSDOS=INGREDIENTEDOSDOS.getText().toString();
                String strINGREDIENTEDOSTRES=INGREDIENTEDOSTRES.getText().toString();
                String strINGREDIENTEDOSCUATRO=INGREDIENTEDOSCUATRO.getText().toString();

                // One empty field is enough to skip parsing and fall through to the toast in the
                // last else.
                if (!strKGRACION.isEmpty() && !strNUTRIENTEUNO.isEmpty() && !strNUTRIENTEDOS.isEmpty() && !strINGREDIENTEUNO.isEmpty() && !strINGREDIENTEDOS.isEmpty() && !strINGREDIENTETRES.isEmpty() && !strINGREDIENTECUATRO.isEmpty() && !strINGREDIENTEDOSUNO.isEmpty() && !strINGREDIENTEDOSDOS.isEmpty() && !strINGREDIENTEDOSTRES.isEmpty() && !strINGREDIENTEDOSCUATRO.isEmpty()){

                    //Para convertirlos en tipo double
                    double dblKGRACION,dblNUTRIENTEUNO,dblNUTRIENTEDOS,dblINGREDIENTEUNO,dblINGREDIENTEDOS,dblINGREDIENTETRES,dblINGREDIENTECUATRO,dblINGREDIENTEDOSUNO,dblINGREDIENTEDOSDOS,dblINGREDIENTEDOSTRES,dblINGREDIENTEDOSCUATRO;
                    // Inputs such as "." or "-" are not valid numbers
                    try {
                        // Double.parseDouble also accepts text such as "NaN", and every comparison
                        // with NaN is false, so the ordering tests alone would let it through;
                        // that is why the later check also tests the results with isNaN.
                        dblKGRACION=Double.parseDouble(strKGRACION);
                        dblNUTRIENTEUNO=Double.parseDouble(strNUTRIENTEUNO);
                        dblNUTRIENTEDOS=Double.parseDouble(strNUTRIENTEDOS);
                        dblINGREDIENTEUNO=Double.parseDouble(strINGREDIENTEUNO);
                        dblINGREDIENTEDOS=Double.parseDouble(strINGREDIENTEDOS);
                        dblINGREDIENTETRES=Double.parseDouble(strINGREDIENTETRES);
                        dblINGREDIENTECUATRO=Double.parseDouble(strINGREDIENTECUATRO);
                        dblINGREDIENTEDOSUNO=Double.parseDouble(strINGREDIENTEDOSUNO);
                        dblINGREDIENTEDOSDOS=Double.parseDouble(strINGREDIENTEDOSDOS);
                        dblINGREDIENTEDOSTRES=Double.parseDouble(strINGREDIENTEDOSTRES);
                        dblINGREDIENTEDOSCUATRO=Double.parseDouble(strINGREDIENTEDOSCUATRO);
                    } catch (NumberFormatException e) {
                        Toast.makeText(DobleCuadradoDePearsonDosActivity.this,getString(R.string.RelleneLosCampos),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // First square, on nutrient one. The later check only accepts
                    // dblINGREDIENTEUNO < dblNUTRIENTEUNO < dblINGREDIENTEDOS, so both distances
                    // are positive and doblSumaRespuestasERo (dblINGREDIENTEDOS -
                    // dblINGREDIENTEUNO) is never zero for accepted input.
                    double doblERoAERo=dblNUTRIENTEUNO-dblINGREDIENTEUNO;
                    // Worked example used below: NUTRIENTEUNO = 20, INGREDIENTEUNO = 10,
                    // INGREDIENTEDOS = 40 give distances 10 and 20, summing to 30.
                    double doblERoBERo=dblINGREDIENTEDOS-dblNUTRIENTEUNO;
                    double doblSumaRespuestasERo=doblERoAERo+doblERoBERo;

                    // Pearson crossing: the lower ingredient takes the opposite distance, so
                    // INGREDIENTEUNO gets 100·20/30 ≈ 66.67 % and INGREDIENTEDOS 100·10/30 ≈ 33.33
                    // %, a mix that lands exactly on 20; the two shares always add to 100.
                    double doblINGREDIENTEDOSBERo=(100*doblERoBERo)/doblSumaRespuestasERo;
                    double doblINGREDIENTEDOSAERo=(100*doblERoAERo)/doblSumaRespuestasERo;

                    // Second square on the same nutrient, with INGREDIENTETRES below NUTRIENTEUNO
                    // and INGREDIENTECUATRO above it, so doblSumaRespuestasTres is also positive.
                    double doblERoBTres=dblNUTRIENTEUNO-dblINGREDIENTETRES;
                    // With INGREDIENTETRES = 15 and INGREDIENTECUATRO = 30 the distances are 5 and
                    // 10, summing to 15.
                    double doblERoATres=dblINGREDIENTECUATRO-dblNUTRIENTEUNO;
                    double doblSumaRespuestasTres=doblERoBTres+doblERoATres;

                    // Crossed the same way: ingredient three gets 100·10/15 ≈ 66.67 % and
                    // ingredient four ≈ 33.33 %.
                    double doblINGREDIENTETRESBTres=(100*doblERoATres)/doblSumaRespuestasTres;
                    double doblINGREDIENTETRESATres=(100*doblERoBTres)/doblSumaRespuestasTres;

                    // Nutrient-two content of premix one, weighting each ingredient's nutrient-two
                    // value by its share; with values 2 and 4 the example gives 66.67·2/100 +
                    // 33.33·4/100 ≈ 2.67.
                    double doblNutrienteDosMezclaUno=(doblINGREDIENTEDOSBERo*dblINGREDIENTEDOSUNO/100)+(doblINGREDIENTEDOSAERo*dblINGREDIENTEDOSDOS/100);
                    // Accepted input keeps both nutrient-two values of premix one below
                    // NUTRIENTEDOS and both of premix two above it, so this gap and the next are
                    // positive and their sum is never zero.
                    double doblERoDosAERoDos=dblNUTRIENTEDOS-doblNutrienteDosMezclaUno;
                    // Premix two with values 6 and 10 gives 66.67·6/100 + 33.33·10/100 ≈ 7.33; for
                    // a target of 5 both gaps come out as about 2.33.
                    double doblNutrienteDosMezclaDos=(doblINGREDIENTETRESBTres*dblINGREDIENTEDOSTRES/100)+(doblINGREDIENTETRESATres*dblINGREDIENTEDOSCUATRO/100);
                    double doblERoDosBTresCuatro=doblNutrienteDosMezclaDos-dblNUTRIENTEDOS;
                    double doblSumaRespuestasERoDos=doblERoDosAERoDos+doblERoDosBTresCuatro;

                    // Third square: premix two takes premix one's gap and vice versa, so this
                    // value is premix two's share and the next is premix one's; the equal gaps of
                    // the example give 50 % each.
                    double doblINGREDIENTETRESCuatroDosERoDos=(100*doblERoDosAERoDos)/doblSumaRespuestasERoDos;
                    double doblINGREDIENTETRESCuatroUnoERoDos=(100*doblERoDosBTresCuatro)/doblSumaRespuestasERoDos;

                    // Each final percentage is an ingredient's share inside its premix times that
                    // premix's share, which gives 33.33, 16.67, 33.33 and 16.67 % for ingredients
                    // one to four in the example.
                    double doblAERoBERoDos=(doblINGREDIENTEDOSBERo*doblINGREDIENTETRESCuatroUnoERoDos)/100;
                    double doblAERoAERoDos=(doblINGREDIENTEDOSAERo*doblINGREDIENTETRESCuatroUnoERoDos)/100;
                    double doblATresBTresDosERoDos=(doblINGREDIENTETRESBTres*doblINGREDIENTETRESCuatroDosERoDos)/100;
                    double doblATresATresDosERoDos=(doblINGREDIENTETRESATres*doblINGREDIENTETRESCuatroDosERoDos)/100;

                    // Because every square's shares sum to 100, this total is 100 up to rounding;
                    // it is computed and stored rather than fixed.
                    double doblProporcionCientoTotal=doblAERoBERoDos+doblAERoAERoDos+doblATresBTresDosERoDos+doblATresATresDosERoDos;
                    // Each ingredient's kilograms are its percentage of dblKGRACION, so 1000 kg
                    // splits into about 333.3, 166.7, 333.3 and 166.7 kg, and the sum equals
                    // dblKGRACION up to rounding.
                    double doblProporcionKGTotal=(doblAERoBERoDos/100.0000000)*dblKGRACION;
                    doblProporcionKGTotal+=(doblAERoAERoDos/100.0000000)*dblKGRACION;
                    doblProporcionKGTotal+=(doblATresBTresDosERoDos/100.0000000)*dblKGRACION;
                    doblProporcionKGTotal+=(doblATresATresDosERoDos/100.0000000)*dblKGRACION;

                    // Nutrient two supplied by the final mix reproduces NUTRIENTEDOS: 0.67 + 0.67
                    // + 2 + 1.67 = 5 in the example.
                    double doblNutrientesTotal=(doblAERoBERoDos*dblINGREDIENTEDOSUNO/100.0000000)+
                            (doblAERoAERoDos*dblINGREDIENTEDOSDOS/100.0000000)+
                            (doblATresBTresDosERoDos*dblINGREDIENTEDOSTRES/100.0000000)+
                            (doblATresATresDosERoDos*dblINGREDIENTEDOSCUATRO/100.0000000);

                    // The same weighted sum over the nutrient-one values reproduces NUTRIENTEUNO:
                    // 3.33 + 6.67 + 5 + 5 = 20 in the example.
                    double doblIngredientesTotal=(doblAERoBERoDos*dblINGREDIENTEUNO/100.0000000)+
                            (doblAERoAERoDos*dblINGREDIENTEDOS/100.0000000)+
                            (doblATresBTresDosERoDos*dblINGREDIENTETRES/100.0000000)+
                            (doblATresATresDosERoDos*dblINGREDIENTECUATRO/100.0000000);

                    //Para comprobar que los números introducidos por el usuario son válidos
                    if(!Double.isNaN(doblAERoBERoDos) && !Double.isNaN(doblAERoAERoDos) && !Double.isNaN(doblATresBTresDosERoDos) && !Double.isNaN(doblATresATresDosERoDos) && !Double.isNaN(doblProporcionCientoTotal) && !Double.isNaN(doblProporcionKGTotal) && !Double.isNaN(doblNutrientesTotal) && !Double.isNaN(doblIngredientesTotal) && !Double.isNaN(dblKGRACION) && !Double.isNaN(dblNUTRIENTEDOS) && !Double.isNaN(dblNUTRIENTEUNO) && !(dblINGREDIENTEUNO>=dblNUTRIENTEUNO) && !(dblINGREDIENTEDOS<=dblNUTRIENTEUNO) && !(dblINGREDIENTETRES>=dblNUTRIENTEUNO) && !(dblINGREDIENTECUATRO<=dblNUTRIENTEUNO) && !(dblINGREDIENTEDOSUNO>=dblNUTRIENTEDOS) && !(dblINGREDIENTEDOSDOS>=dblNUTRIENTEDOS) && !(dblINGREDIENTEDOSTRES<=dblNUTRIENTEDOS) && !(dblINGREDIENTEDOSCUATRO<=dblNUTRIENTEDOS)){

                        // Bundles an empty string and the tag "Verlib 3" with the percentages,
                        // per-ingredient kilograms, nutrient amounts, totals and the raw kilogram
                        // and nutrient inputs; "Verlib 3" is the tag HistorialActivity matches to
                        // reopen this result screen.
                        Operation operation=new Operation("","Verlib 3",doblAERoBERoDos,doblAERoAERoDos,doblATresBTresDosERoDos,doblATresATresDosERoDos,doblProporcionCientoTotal,(doblAERoBERoDos/100.00000000)*dblKGRACION,(doblAERoAERoDos/100.00000000)*dblKGRACION,(doblATresBTresDosERoDos/100.00000000)*dblKGRACION,(doblATresATresDosERoDos/100.00000000)*dblKGRACION,doblProporcionKGTotal,(doblAERoBERoDos*dblINGREDIENTEDOSUNO)/100.00000000,(doblAERoAERoDos*dblINGREDIENTEDOSDOS)/100.00000000,(doblATresBTresDosERoDos*dblINGREDIENTEDOSTRES)/100.00000000,(doblATresATresDosERoDos*dblINGREDIENTEDOSCUATRO)/100.00000000,doblNutrientesTotal,(doblAERoBERoDos*dblINGREDIENTEUNO)/100.00000000,(doblAERoAERoDos*dblINGREDIENTEDOS)/100.00000000,(doblATresBTresDosERoDos*dblINGREDIENTETRES)/100.00000000,(doblATresATresDosERoDos*dblINGREDIENTECUATRO)/100.00000000,doblIngredientesTotal,100,dblKGRACION,dblNUTRIENTEDOS,dblNUTRIENTEUNO,0,0,0,0);

                        // The result travels as a JSON string, so the receiving screen must parse
                        // it back as an Operation.
                        Gson objGson = new Gson();
                        String operationJson = objGson.toJson(operation);
                        Intent intent = new Intent(DobleCuadradoDePearsonDosActivity.this,ResultadoDobleCuadradoDePearsonDosActivity.class);
                        intent.putExtra("operationObject",operationJson);
                        startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonDosActivity.this).toBundle());
                        // finish() closes the form after launching the result, so it does not stay
                        // underneath in the task.
                        finish();

                    } else {
                        // Reached when a result is NaN or an ingredient sits on the wrong side of
                        // a target; the message is the same one used for empty fields.
                        Toast.makeText(DobleCuadradoDePearsonDosActivity.this,getString(R.string.RelleneLosCampos),Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(DobleCuadradoDePearsonDosActivity.this,getString(R.string.RelleneLosCampos),Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        //Esto es para poder cargar el xml
        getMenuInflater().inflate(R.menu.overflow_uno,menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        //Aqui tomamos los id de los items del menú
        final int intItem=item.getItemId();

        if(intItem == R.id.id_MI_ItemIdioma){
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS);
            // The locale settings screen opens only if some activity resolves that intent;
            // otherwise the item does nothing.
            if (intent.resolveActivity(getPackageManager()) != null)

            {startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());}
        }

        if(intItem == R.id.id_MI_ItemValoraLaAplicacion){
            startActivity(new Intent(DobleCuadradoDePearsonDosActivity.this,ValoraLaAplicacionActivity.class),ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }

        if(intItem == R.id.id_MI_ItemAcercaDeVerlib){
            startActivity(new Intent(DobleCuadradoDePearsonDosActivity.this,AcercaDeVerlibActivity.class),ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }



        // The items are tested with independent ifs, and every selection still reaches the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has the public void (View) signature Android needs for a handler named in a layout onClick
     * attribute; it returns to the selection screen and closes this form.
     */
    public void SeleccionVerlib(View view) {
        startActivity(new Intent(DobleCuadradoDePearsonDosActivity.this,SeleccionVerlibActivity.class),ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }
    /**
     * Unlike SeleccionVerlib, this keeps the form open, so backing out of the history returns
     * here.
     */
    public void Historial(View view) {
        startActivity(new Intent(DobleCuadradoDePearsonDosActivity.this,HistorialActivity.class),ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }

    //Para sobreescribir el boton física de atras del celular
    @Override
    public void onBackPressed() {
        // Replaces the default back-stack pop with an explicit jump to the selection screen,
        // closing this form.
        startActivity(new Intent(DobleCuadradoDePearsonDosActivity.this,SeleccionVerlibActivity.class),ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }
}
