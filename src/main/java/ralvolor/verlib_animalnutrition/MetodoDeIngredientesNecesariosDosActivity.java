/*
 * Second step of a multi-screen calculation. It receives fourteen numbers as intent extras and
 * shows them rounded to four decimals, with eleven of them kept invisible. It then takes four
 * numbers typed by the user and splits the percentage in the box RESULTADO9 between two items in
 * inverse proportion to their distance from the target in RESULTADO10. It forwards the carried and
 * derived values as extras ENLACE1 to ENLACE25 to MetodoDeIngredientesNecesariosTresActivity. Menu
 * items, the bottom bar handlers and the back key open other screens with scene transitions.
 */
package ralvolor.verlib_animalnutrition;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MetodoDeIngredientesNecesariosDosActivity extends AppCompatActivity {
/**
 * The text views double as storage: the click handler reads its inputs back from their text rather
 * than from the original extras.
 */
private TextView RESULTADO1, RESULTADO2, RESULTADO3, RESULTADO4, RESULTADO5, RESULTADO6, RESULTADO7, RESULTADO8,RESULTADO9, RESULTADO10, RESULTADO11, RESULTADO12, RESULTADO13, RESULTADO14;


// The formatted values are parsed back with Double.parseDouble, so a '.' decimal separator is required
DecimalFormat format=new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));



@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metodo_de_ingredientes_necesarios_dos);


        // Window enter and exit transitions exist only from API 21, so the zero-duration fades are
        // set only there, which makes both transitions immediate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


        Fade fade=new Fade(Fade.IN);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(0);
        getWindow().setEnterTransition(fade);

        Fade fadetres=new Fade(Fade.OUT);
        fadetres.setInterpolator(new LinearInterpolator());
        fadetres.setDuration(0);
        getWindow().setExitTransition(fadetres);

        }



        RESULTADO1=findViewById(R.id.Caja1);
        RESULTADO2=findViewById(R.id.Caja2);
        RESULTADO3=findViewById(R.id.Caja3);
        RESULTADO4=findViewById(R.id.Caja4);
        RESULTADO5=findViewById(R.id.Caja5);
        RESULTADO6=findViewById(R.id.Caja6);
        RESULTADO7=findViewById(R.id.Caja7);
        RESULTADO8=findViewById(R.id.Caja8);
        RESULTADO9=findViewById(R.id.id_ET_PORCFALTA);
        RESULTADO10=findViewById(R.id.id_ET_PROTEINAFALTA);
        RESULTADO11=findViewById(R.id.id_ET_ENERGIAFALTA);
        RESULTADO12=findViewById(R.id.Caja9);
        RESULTADO13=findViewById(R.id.Caja10);
        RESULTADO14=findViewById(R.id.Caja11);





        // Transparent text on a transparent background hides these eleven boxes while their text
        // stays readable by code; RESULTADO9 to RESULTADO11 are left visible.
        RESULTADO1.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO1.setTextColor(Color.TRANSPARENT);

        RESULTADO2.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO2.setTextColor(Color.TRANSPARENT);

        RESULTADO3.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO3.setTextColor(Color.TRANSPARENT);

        RESULTADO4.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO4.setTextColor(Color.TRANSPARENT);

        RESULTADO5.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO5.setTextColor(Color.TRANSPARENT);

        RESULTADO6.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO6.setTextColor(Color.TRANSPARENT);

        RESULTADO7.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO7.setTextColor(Color.TRANSPARENT);

        RESULTADO8.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO8.setTextColor(Color.TRANSPARENT);

        RESULTADO12.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO12.setTextColor(Color.TRANSPARENT);

        RESULTADO13.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO13.setTextColor(Color.TRANSPARENT);

        RESULTADO14.setBackgroundColor(Color.TRANSPARENT);
        RESULTADO14.setTextColor(Color.TRANSPARENT);

        // An extra that is absent reads as 0 and is shown as "0.0000".
        final Intent intent=getIntent();
        double b1=intent.getDoubleExtra("ENLACE1",0);
        double b2=intent.getDoubleExtra("ENLACE2",0);
        double b3=intent.getDoubleExtra("ENLACE3",0);
        double b4=intent.getDoubleExtra("ENLACE4",0);
        double b5=intent.getDoubleExtra("ENLACE5",0);
        double b6=intent.getDoubleExtra("ENLACE6",0);
        double b7=intent.getDoubleExtra("ENLACE7",0);
        double b8=intent.getDoubleExtra("ENLACE8",0);
        double b9=intent.getDoubleExtra("ENLACE9",0);
        double b10=intent.getDoubleExtra("ENLACE10",0);
        double b11=intent.getDoubleExtra("ENLACE11",0);
        double b12=intent.getDoubleExtra("ENLACE12",0);
        double b13=intent.getDoubleExtra("ENLACE13",0);
        double b14=intent.getDoubleExtra("ENLACE14",0);



        // Values are rounded here, and because the click handler parses these texts, everything
        // passed on is based on the four-decimal values.
        RESULTADO1.setText(format.format(b1));
        RESULTADO2.setText(format.format(b2));
        RESULTADO3.setText(format.format(b3));
        RESULTADO4.setText(format.format(b4));
        RESULTADO5.setText(format.format(b5));
        RESULTADO6.setText(format.format(b6));
        RESULTADO7.setText(format.format(b7));
        RESULTADO8.setText(format.format(b8));
        RESULTADO9.setText(format.format(b9));
        RESULTADO10.setText(format.format(b10));
        RESULTADO11.setText(format.format(b11));
        RESULTADO12.setText(format.format(b12));
        RESULTADO13.setText(format.format(b13));
        RESULTADO14.setText(format.format(b14));



        // The first pair becomes CINCO and SEIS, which must lie on either side of the target
        // VEINTIUNO; the second pair becomes SIETE and OCHO, which are only weighted by the
        // shares.
        final EditText INGREDIENTETRES=findViewById(R.id.id_ET_INGREDIENTECUATRO_INICIO);
        final EditText INGREDIENTECUATRO=findViewById(R.id.id_ET_INGREDIENTETRES_INICIO);


        final EditText INGREDIENTEDOSTRES=findViewById(R.id.id_ET_INGREDIENTEDOSCUATRO_INICIO);
        final EditText INGREDIENTEDOSCUATRO=findViewById(R.id.id_ET_INGREDIENTEDOSTRES_INICIO);

        Button Calcular=findViewById(R.id.id_B_CalcularMetodoDeIngredientesNecesariosDos);
        Calcular.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View view) {

        // Any empty field skips all work and shows the toast in the outer else branch.
        if(!INGREDIENTETRES.getText().toString().isEmpty() && !INGREDIENTECUATRO.getText().toString().isEmpty()&& !INGREDIENTEDOSTRES.getText().toString().isEmpty()&& !INGREDIENTEDOSCUATRO.getText().toString().isEmpty()) {


        // Declared final without initializers: the return in the catch block means all four inputs
        // are definitely assigned before use.
        final double CINCO,SEIS,SIETE,OCHO,NUEVE,DIEZ,ONCE,DOCE,TRECE,CATORCE,DIECISEIS,DIECISIETE,VEINTE,VEINTIUNO,VEINTIDOS,VEINTITRES,VEINTICUATRO;
        // Inputs such as "." or "-" are not valid numbers
        try {
            CINCO =Double.parseDouble(INGREDIENTETRES.getText().toString());
            SEIS = Double.parseDouble(INGREDIENTECUATRO.getText().toString());
            SIETE =Double.parseDouble(INGREDIENTEDOSTRES.getText().toString());
            OCHO = Double.parseDouble(INGREDIENTEDOSCUATRO.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(MetodoDeIngredientesNecesariosDosActivity.this,getString(R.string.RelleneLosCampos),Toast.LENGTH_SHORT).show();
            return;
        }

        // These parses succeed because every box was filled from format, which always writes a '.'
        // decimal separator.
        NUEVE =Double.parseDouble(RESULTADO1.getText().toString());
        DIEZ =Double.parseDouble(RESULTADO2.getText().toString());
        ONCE =Double.parseDouble(RESULTADO3.getText().toString());
        DOCE =Double.parseDouble(RESULTADO4.getText().toString());
        TRECE =Double.parseDouble(RESULTADO5.getText().toString());
        CATORCE =Double.parseDouble(RESULTADO6.getText().toString());
        DIECISEIS =Double.parseDouble(RESULTADO7.getText().toString());
        DIECISIETE =Double.parseDouble(RESULTADO8.getText().toString());

        VEINTE =Double.parseDouble(RESULTADO9.getText().toString());
        VEINTIUNO =Double.parseDouble(RESULTADO10.getText().toString());
        VEINTIDOS =Double.parseDouble(RESULTADO12.getText().toString());
        VEINTITRES =Double.parseDouble(RESULTADO13.getText().toString());
        VEINTICUATRO =Double.parseDouble(RESULTADO14.getText().toString());



        // Pearson-square split. Example: CINCO=10, SEIS=40, VEINTIUNO=20, VEINTE=30 give
        // VEINTICINCO=10, VEINTISEIS=20, VEINTISIETE=30.
        double VEINTICINCO=(VEINTIUNO - CINCO);
        double VEINTISEIS=(SEIS-VEINTIUNO);
        double VEINTISIETE=(VEINTICINCO+VEINTISEIS);
        // The *100 and /100 cancel, so each share is VEINTE times the distance to the other value
        // over the total. With the example, VEINTIOCHO=20/30*30=20 and VEINTINUEVE=10; the two
        // always sum to VEINTE.
        double VEINTIOCHO=((VEINTISEIS*100)/VEINTISIETE)/100*VEINTE;
        double VEINTINUEVE=(((VEINTICINCO*100)/VEINTISIETE)/100*VEINTE);
        double TREINTA=VEINTIOCHO/100;
        // Adds both shares to the two carried amounts NUEVE and DIEZ.
        double TREINTAYUNO=NUEVE+DIEZ+VEINTIOCHO+VEINTINUEVE;
        double TREINTAYDOS=TREINTA*VEINTIDOS;
        double TREINTAYTRES=VEINTINUEVE/100;
        double TREINTAYCUATRO=TREINTAYTRES*VEINTIDOS;
        double TREINTAYCINCO=ONCE+DOCE+TREINTAYDOS+TREINTAYCUATRO;
        double TREINTAYSEIS=(TREINTA*SIETE);
        double TREINTAYSIETE=(TREINTAYTRES*OCHO);

        double TREINTAYOCHO=TRECE+CATORCE+TREINTAYSEIS+TREINTAYSIETE;
        // Pairs each share with its own input: 0.20*10+0.10*40=6, which equals
        // VEINTE/100*VEINTIUNO=0.30*20, so the blend of CINCO and SEIS hits the target exactly.
        double TREINTAYNUEVE=(TREINTA*CINCO);
        double CUARENTA=(TREINTAYTRES*SEIS);
        double CUARENTAYUNO=DIECISEIS+DIECISIETE+TREINTAYNUEVE+CUARENTA;
        // Takes VEINTICUATRO percent of the total TREINTAYOCHO, e.g. 50 and 10 give 5.
        double CUARENTAYDOS=((TREINTAYOCHO*VEINTICUATRO)/100);


        // The strict bounds keep VEINTISIETE positive, so the divisions above never use zero. An
        // input equal to the target, e.g. CINCO=20, fails and shows the toast instead of moving
        // on.
        if (!Double.isNaN(NUEVE) && !Double.isNaN(DIEZ) && !Double.isNaN(VEINTIOCHO) && !Double.isNaN(VEINTINUEVE) && !Double.isNaN(TREINTAYUNO) && !Double.isNaN(ONCE) && !Double.isNaN(DOCE) && !Double.isNaN(TREINTAYDOS)&& !Double.isNaN(TREINTAYCUATRO) && !Double.isNaN(TREINTAYCINCO) && !Double.isNaN(TRECE)&& !Double.isNaN(CATORCE) && !Double.isNaN(TREINTAYSEIS) && !Double.isNaN(TREINTAYSIETE) && !Double.isNaN(TREINTAYOCHO) && !Double.isNaN(DIECISEIS) && !Double.isNaN(DIECISIETE) && !Double.isNaN(TREINTAYNUEVE) && !Double.isNaN(CUARENTA) && !Double.isNaN(CUARENTAYUNO) && !Double.isNaN(CUARENTAYDOS) && !Double.isNaN(VEINTIDOS)&& !Double.isNaN(VEINTICUATRO)&& !Double.isNaN(VEINTITRES)  && CINCO<VEINTIUNO && SEIS>VEINTIUNO) {

        // The next screen reads these values by key, so the ENLACE numbering here must match its
        // getters.
        Intent Siguiente = new Intent(MetodoDeIngredientesNecesariosDosActivity.this, MetodoDeIngredientesNecesariosTresActivity.class);

        Siguiente.putExtra("ENLACE1", NUEVE);
        Siguiente.putExtra("ENLACE2", DIEZ);
        Siguiente.putExtra("ENLACE3", VEINTIOCHO);
        Siguiente.putExtra("ENLACE4", VEINTINUEVE);
        Siguiente.putExtra("ENLACE5", TREINTAYUNO);
        Siguiente.putExtra("ENLACE6", ONCE);
        Siguiente.putExtra("ENLACE7", DOCE);
        Siguiente.putExtra("ENLACE8", TREINTAYDOS);
        Siguiente.putExtra("ENLACE9", TREINTAYCUATRO);
        Siguiente.putExtra("ENLACE10", TREINTAYCINCO);
        Siguiente.putExtra("ENLACE11", TRECE);
        Siguiente.putExtra("ENLACE12", CATORCE);
        Siguiente.putExtra("ENLACE13", TREINTAYSEIS);
        Siguiente.putExtra("ENLACE14", TREINTAYSIETE);
        Siguiente.putExtra("ENLACE15", TREINTAYOCHO);
        Siguiente.putExtra("ENLACE16", DIECISEIS);
        Siguiente.putExtra("ENLACE17", DIECISIETE);
        Siguiente.putExtra("ENLACE18", TREINTAYNUEVE);
        Siguiente.putExtra("ENLACE19", CUARENTA);
        Siguiente.putExtra("ENLACE20", CUARENTAYUNO);

        // The literal 100 is an int, so this extra is stored as an int and must be read as an int,
        // not a double.
        Siguiente.putExtra("ENLACE21", 100);
        Siguiente.putExtra("ENLACE22", VEINTIDOS);
        Siguiente.putExtra("ENLACE23", VEINTICUATRO);
        Siguiente.putExtra("ENLACE24", VEINTITRES);




        Siguiente.putExtra("ENLACE25", CUARENTAYDOS);



        // finish() removes this step from the back stack, so leaving the next screen does not
        // return here.
        startActivity(Siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosDosActivity.this).toBundle());
        finish();




        } else {

        Toast.makeText(MetodoDeIngredientesNecesariosDosActivity.this,getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();

        }

        } else {

        Toast.makeText(MetodoDeIngredientesNecesariosDosActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
        }
        }
        });




        }

// BARRA DE NAVEGACION SUPERIOR//



@Override
public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the overflow menu whose item ids are checked in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.overflow_uno,menu);
        return super.onCreateOptionsMenu(menu);
        }


@Override
public boolean onOptionsItemSelected(MenuItem item) {
        // Each id has its own if, and every path still ends in the super call, whose result is
        // returned.
        int id= item.getItemId();

        if(id == R.id.id_MI_ItemIdioma){
                Intent intentIdioma=new Intent(Settings.ACTION_LOCALE_SETTINGS);
                // Without this check, startActivity would throw ActivityNotFoundException on a
                // device with no locale settings screen.
                if (intentIdioma.resolveActivity(getPackageManager()) != null) {
                startActivity(intentIdioma,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
                }
                }

                    if(id == R.id.id_MI_ItemValoraLaAplicacion){
                    Intent valoralaapp=new Intent(MetodoDeIngredientesNecesariosDosActivity.this, ValoraLaAplicacionActivity.class);
                    startActivity(valoralaapp,ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosDosActivity.this).toBundle());

                }

                    if(id == R.id.id_MI_ItemAcercaDeVerlib){
                    Intent intentAcercaDeVerlib=new Intent(MetodoDeIngredientesNecesariosDosActivity.this, AcercaDeVerlibActivity.class);
                startActivity(intentAcercaDeVerlib,ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosDosActivity.this).toBundle());
                }


                return super.onOptionsItemSelected(item);
                }

// SELECCION BARRA DE NAVEGACION INFERIOR//



public void SeleccionVerlib(View view) {
        // Has the public void (View) signature an android:onClick handler needs; it goes to the
        // selection screen and closes this one.
        Intent selver=new Intent(MetodoDeIngredientesNecesariosDosActivity.this, SeleccionVerlibActivity.class);
        startActivity(selver,ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosDosActivity.this).toBundle());
        finish();
        }

/**
 * Unlike SeleccionVerlib, it does not call finish(), so this screen with its entered values stays
 * below the history screen.
 */
public void Historial(View view) {
        Intent historial=new Intent(MetodoDeIngredientesNecesariosDosActivity.this, HistorialActivity.class);
        startActivity(historial,ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosDosActivity.this).toBundle());


        }

/**
 * Replaces the default back behaviour: instead of popping to whatever screen came before, it
 * always opens the selection screen and finishes this one.
 */
@Override
public void onBackPressed(){

        Intent seleccionverlib = new Intent(MetodoDeIngredientesNecesariosDosActivity.this, SeleccionVerlibActivity.class);
        startActivity(seleccionverlib,ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosDosActivity.this).toBundle());
        finish();
        }
        }
