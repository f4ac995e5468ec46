/*
 * Displays 25 numbers received from the launching screen (four groups of four values each with a
 * sum, four targets and one more value) and works out a fifth row from one number the user types.
 * onCreate writes every number as four-decimal text and marks each of the four sums OK! or E#.000
 * against its target. The views are the shared state: onKey and the click handler read numbers
 * back from view text instead of from fields, including the targets held in four invisible views.
 * Typing in RESULTADO25 previews the fifth percentage and weight. Pressing calculate recomputes
 * them, packs everything into an Operation and hands it as JSON to the result screen.
 */
package ralvolor.verlib_animalnutrition;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Fade;
import android.view.KeyEvent;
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

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ralvolor.verlib_animalnutrition.Models.Operation;

/**
 * Implements OnKeyListener itself so that onKey can refresh the preview; in onCreate only
 * RESULTADO25 is registered as a key source.
 */
public class MetodoDeIngredientesNecesariosTresActivity extends AppCompatActivity implements View.OnKeyListener {

    /**
     * These views carry all numbers between steps, and their text is parsed back later, so each
     * must keep the "0.0000" Locale.US form that onCreate writes.
     */
    private TextView RESULTADO1,RESULTADO2,RESULTADO3,RESULTADO4,RESULTADO5,RESULTADO6,RESULTADO7,RESULTADO8,RESULTADO9,RESULTADO10,RESULTADO11,RESULTADO12,RESULTADO13,RESULTADO14,
    RESULTADO15,RESULTADO16,RESULTADO17,RESULTADO18,RESULTADO19,RESULTADO20,RESULTADO21,RESULTADO22,RESULTADO23,RESULTADO24,RESULTADO26,RESULTADO27,RESULTADO28,CAJA1,CAJA2,CAJA3,CAJA4;
    /**
     * The only editable field; its value is the divisor in the fifth-row formula.
     */
    private EditText RESULTADO25;
    /**
     * Every number is shown with four decimals, and the click handler parses the shown text again.
     * So 12.345678 is displayed as 12.3457, and that rounded value is what goes into the
     * Operation. Double.parseDouble needs the '.' decimal separator, whatever the device locale.
     */
    DecimalFormat format = new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.US));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metodo_de_ingredientes_necesarios_tres);

        //Transiciones.
        //region
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade fade1 = new Fade(Fade.IN);
            fade1.setInterpolator(new AccelerateInterpolator());
            fade1.setDuration(0);
            getWindow().setEnterTransition(fade1);

            Fade fade2 = new Fade(Fade.OUT);
            fade2.setInterpolator(new LinearInterpolator());
            fade2.setDuration(0);
            getWindow().setExitTransition(fade2);
        }
        //endregion

        //Casteo de objetos.
        //region
        RESULTADO1 = findViewById(R.id.id_TV_PORC1);
        RESULTADO2 = findViewById(R.id.id_TV_PORC2);
        RESULTADO3 = findViewById(R.id.id_TV_PORC3);
        RESULTADO4 = findViewById(R.id.id_TV_PORC4);
        RESULTADO5 = findViewById(R.id.id_TV_SUMAPORC);
        RESULTADO6 = findViewById(R.id.id_TV_KGREAL1);
        RESULTADO7 = findViewById(R.id.id_TV_KGREAL2);
        RESULTADO8 = findViewById(R.id.id_TV_KGREAL3);
        RESULTADO9 = findViewById(R.id.id_TV_KGREAL4);
        RESULTADO10 = findViewById(R.id.id_TV_SUMAKGREAL);
        RESULTADO11 = findViewById(R.id.id_TV_NUTREAL1);
        RESULTADO12 = findViewById(R.id.id_TV_NUTREAL2);
        RESULTADO13 = findViewById(R.id.id_TV_NUTREAL3);
        RESULTADO14 = findViewById(R.id.id_TV_NUTREAL4);
        RESULTADO15 = findViewById(R.id.id_TV_SUMANUTREAL);
        RESULTADO16 = findViewById(R.id.id_TV_NUTDOSREAL1);
        RESULTADO17 = findViewById(R.id.id_TV_NUTDOSREAL2);
        RESULTADO18 = findViewById(R.id.id_TV_NUTDOSREAL3);
        RESULTADO19 = findViewById(R.id.id_TV_NUTDOSREAL4);
        RESULTADO20 = findViewById(R.id.id_TV_SUMANUTDOSREAL);
        RESULTADO21 = findViewById(R.id.id_TV_OKPORC);
        RESULTADO22 = findViewById(R.id.id_TV_OKKGREAL);
        RESULTADO23 = findViewById(R.id.id_TV_OKNUTREAL);
        RESULTADO24 = findViewById(R.id.id_TV_OKNUTDOSREAL);
        RESULTADO25 = findViewById(R.id.id_ET_NUTDOSCINCO);
        // Key events from this field drive onKey, which refreshes RESULTADO26 and RESULTADO27 on
        // each key release.
        RESULTADO25.setOnKeyListener(this);
        RESULTADO26 = findViewById(R.id.id_TV_PORC5);
        RESULTADO27 = findViewById(R.id.id_TV_KGREAL5);
        RESULTADO28 = findViewById(R.id.id_TV_RESULTADOESPACIODERESERVA);

        CAJA1 = findViewById(R.id.Caja1);
        CAJA2 = findViewById(R.id.Caja2);
        CAJA3 = findViewById(R.id.Caja3);
        CAJA4 = findViewById(R.id.Caja4);

        // The four target boxes stay in the layout but are drawn fully transparent, so the user
        // cannot see them. onClick and onKey still read their text, so they must keep being
        // filled.
        CAJA1.setBackgroundColor(Color.TRANSPARENT);
        CAJA1.setTextColor(Color.TRANSPARENT);
        CAJA2.setBackgroundColor(Color.TRANSPARENT);
        CAJA2.setTextColor(Color.TRANSPARENT);
        CAJA3.setBackgroundColor(Color.TRANSPARENT);
        CAJA3.setTextColor(Color.TRANSPARENT);
        CAJA4.setBackgroundColor(Color.TRANSPARENT);
        CAJA4.setTextColor(Color.TRANSPARENT);
        //endregion

        //Asignar a los TV los valores recibidos.
        //region
        Intent actividadExterna = getIntent();
        // A missing extra becomes 0.0. It shows as 0.0000 and later parses back without error.
        Double respuesta1 = actividadExterna.getDoubleExtra("ENLACE1",0.0);
        Double respuesta2 = actividadExterna.getDoubleExtra("ENLACE2",0.0);
        Double respuesta3 = actividadExterna.getDoubleExtra("ENLACE3",0.0);
        Double respuesta4 = actividadExterna.getDoubleExtra("ENLACE4",0.0);
        Double respuesta5 = actividadExterna.getDoubleExtra("ENLACE5",0.0);
        Double respuesta6 = actividadExterna.getDoubleExtra("ENLACE6",0.0);
        Double respuesta7 = actividadExterna.getDoubleExtra("ENLACE7",0.0);
        Double respuesta8 = actividadExterna.getDoubleExtra("ENLACE8",0.0);
        Double respuesta9 = actividadExterna.getDoubleExtra("ENLACE9",0.0);
        Double respuesta10 = actividadExterna.getDoubleExtra("ENLACE10",0.0);
        Double respuesta11 = actividadExterna.getDoubleExtra("ENLACE11",0.0);
        Double respuesta12 = actividadExterna.getDoubleExtra("ENLACE12",0.0);
        Double respuesta13 = actividadExterna.getDoubleExtra("ENLACE13",0.0);
        Double respuesta14 = actividadExterna.getDoubleExtra("ENLACE14",0.0);
        Double respuesta15 = actividadExterna.getDoubleExtra("ENLACE15",0.0);
        Double respuesta16 = actividadExterna.getDoubleExtra("ENLACE16",0.0);
        Double respuesta17 = actividadExterna.getDoubleExtra("ENLACE17",0.0);
        Double respuesta18 = actividadExterna.getDoubleExtra("ENLACE18",0.0);
        Double respuesta19 = actividadExterna.getDoubleExtra("ENLACE19",0.0);
        Double respuesta20 = actividadExterna.getDoubleExtra("ENLACE20",0.0);
        // ENLACE21 is sent as an int (the percentage target 100), so it is read as one.
        Double respuesta21 = (double) actividadExterna.getIntExtra("ENLACE21",0);
        Double respuesta22 = actividadExterna.getDoubleExtra("ENLACE22",0.0);
        Double respuesta23 = actividadExterna.getDoubleExtra("ENLACE23",0.0);
        Double respuesta24 = actividadExterna.getDoubleExtra("ENLACE24",0.0);
        Double respuesta25 = actividadExterna.getDoubleExtra("ENLACE25",0.0);

        // The texts use the same format the click handler parses, so RESULTADO1 to RESULTADO20
        // must not be set from any other source.
        RESULTADO1.setText(format.format(respuesta1));
        RESULTADO2.setText(format.format(respuesta2));
        RESULTADO3.setText(format.format(respuesta3));
        RESULTADO4.setText(format.format(respuesta4));
        RESULTADO5.setText(format.format(respuesta5));
        RESULTADO6.setText(format.format(respuesta6));
        RESULTADO7.setText(format.format(respuesta7));
        RESULTADO8.setText(format.format(respuesta8));
        RESULTADO9.setText(format.format(respuesta9));
        RESULTADO10.setText(format.format(respuesta10));
        RESULTADO11.setText(format.format(respuesta11));
        RESULTADO12.setText(format.format(respuesta12));
        RESULTADO13.setText(format.format(respuesta13));
        RESULTADO14.setText(format.format(respuesta14));
        RESULTADO15.setText(format.format(respuesta15));
        RESULTADO16.setText(format.format(respuesta16));
        RESULTADO17.setText(format.format(respuesta17));
        RESULTADO18.setText(format.format(respuesta18));
        RESULTADO19.setText(format.format(respuesta19));
        RESULTADO20.setText(format.format(respuesta20));

        CAJA1.setText(format.format(respuesta21));
        CAJA2.setText(format.format(respuesta22));
        CAJA3.setText(format.format(respuesta23));
        CAJA4.setText(format.format(respuesta24));
        RESULTADO28.setText(format.format(respuesta25));
        // A sum passes if it is at most 0.0001 below its target, so rounding noise does not fail
        // it. Against 100, a sum of 99.99995 shows OK! and 99.9998 shows E#.000. The test compares
        // the raw Intent values, not the rounded text. If both extras are missing, 0 >= -0.0001
        // gives OK!.
        if(respuesta5>=respuesta21-0.0001) {
            RESULTADO21.setText("OK!");
        }else{
            RESULTADO21.setText("E#.000");
        }
        if(respuesta10>=respuesta22-0.0001){
            RESULTADO22.setText("OK!");
        }else{
            RESULTADO22.setText("E#.000");
        }
        if(respuesta15>=respuesta23-0.0001){
            RESULTADO23.setText("OK!");
        }else{
            RESULTADO23.setText("E#.000");
        }
        if(respuesta20>=respuesta24-0.0001){
            RESULTADO24.setText("OK!");
        }else{
            RESULTADO24.setText("E#.000");
        }
        //endregion

        Button calcular = findViewById(R.id.id_B_CalcularMetodoDeIngredientesNecesariosTres);

        calcular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets the fill-in toast, and nothing is computed.
                if(!RESULTADO25.getText().toString().isEmpty()){
                    // Text written by onCreate always parses here, because the pattern has no
                    // grouping separator and always uses '.' for decimals.
                    double porc1 = Double.parseDouble(RESULTADO1.getText().toString());
                    double porc2 = Double.parseDouble(RESULTADO2.getText().toString());
                    double porc3 = Double.parseDouble(RESULTADO3.getText().toString());
                    double porc4 = Double.parseDouble(RESULTADO4.getText().toString());
                    double sumaporc = Double.parseDouble(RESULTADO5.getText().toString());

                    double kgreal1 = Double.parseDouble(RESULTADO6.getText().toString());
                    double kgreal2 = Double.parseDouble(RESULTADO7.getText().toString());
                    double kgreal3 = Double.parseDouble(RESULTADO8.getText().toString());
                    double kgreal4 = Double.parseDouble(RESULTADO9.getText().toString());
                    double sumakgreal = Double.parseDouble(RESULTADO10.getText().toString());

                    double nutreal1 = Double.parseDouble(RESULTADO11.getText().toString());
                    double nutreal2 = Double.parseDouble(RESULTADO12.getText().toString());
                    double nutreal3 = Double.parseDouble(RESULTADO13.getText().toString());
                    double nutreal4 = Double.parseDouble(RESULTADO14.getText().toString());
                    double sumanutreal = Double.parseDouble(RESULTADO15.getText().toString());

                    double nutdosisreal1 = Double.parseDouble(RESULTADO16.getText().toString());
                    double nutdosisreal2 = Double.parseDouble(RESULTADO17.getText().toString());
                    double nutdosisreal3 = Double.parseDouble(RESULTADO18.getText().toString());
                    double nutdosisreal4 = Double.parseDouble(RESULTADO19.getText().toString());
                    double sumanutdosisreal = Double.parseDouble(RESULTADO20.getText().toString());

                    // Targets come from the hidden boxes, so these are the four-decimal rounded
                    // values, not the raw extras.
                    double nutdosisdos = Double.parseDouble(CAJA1.getText().toString());
                    double nutdosiscuatro = Double.parseDouble(CAJA2.getText().toString());
                    double nutdosisseis = Double.parseDouble(CAJA3.getText().toString());
                    double nutdosisocho = Double.parseDouble(CAJA4.getText().toString());

                    double nutdosiscinco;
                    // Inputs such as "." or "-" are not valid numbers
                    try {
                        nutdosiscinco = Double.parseDouble(RESULTADO25.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(MetodoDeIngredientesNecesariosTresActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    double nutrientereserva = Double.parseDouble(RESULTADO28.getText().toString());

                    double porc5;
                    double kgreal5;

                    // A zero divisor gives a fifth row of zeros instead of a division by zero. A
                    // typed "-0" also lands here, because -0.0 == 0 is true.
                    if(nutdosiscinco==0){
                        porc5=0.0;
                        kgreal5=0.0;
                    }else{
                        // The /100 terms cancel, leaving (CAJA3 value - sumanutreal) /
                        // nutdosiscinco * 100. With 20, 14 and 40 that gives 15, and with a CAJA2
                        // value of 1000, kgreal5 is 15 * 1000 / 100 = 150. previewFifthIngredient()
                        // repeats this formula, so change both together.
                        porc5=((((nutdosisseis-sumanutreal)/100)/(nutdosiscinco/100))*100);
                        kgreal5=((porc5)*(nutdosiscuatro))/100;
                    }

                    // parseDouble accepts the text "NaN", which passes the zero test and makes
                    // porc5 and kgreal5 NaN. Such input gets the toast instead of a result.
                    if(!Double.isNaN(porc5) && !Double.isNaN(kgreal5)){
                        // Apart from the two fixed leading strings, every argument is a double
                        // passed by position, so two swapped arguments would still compile.
                        Operation operacionResultado = new Operation("", "Verlib 4", porc1, porc2, porc3, porc4, sumaporc,
                                kgreal1, kgreal2, kgreal3, kgreal4, sumakgreal,
                                        nutreal1, nutreal2, nutreal3, nutreal4, sumanutreal,
                                        nutdosisreal1, nutdosisreal2, nutdosisreal3, nutdosisreal4, sumanutdosisreal,
                                        nutdosiscinco, porc5, kgreal5, nutrientereserva, nutdosisdos, nutdosiscuatro, nutdosisseis, nutdosisocho);

                        // The Operation travels as a JSON string under the extra key
                        // operationObject.
                        String jsonString = new Gson().toJson(operacionResultado);
                        Intent intent = new Intent(MetodoDeIngredientesNecesariosTresActivity.this, ResultadoMetodoDeIngredientesNecesariosActivity.class);
                        intent.putExtra("operationObject", jsonString);
                        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(MetodoDeIngredientesNecesariosTresActivity.this).toBundle());
                        // finish() removes this screen, so Back from the result screen does not
                        // come back to it.
                        finish();
                    } else {
                        Toast.makeText(MetodoDeIngredientesNecesariosTresActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(MetodoDeIngredientesNecesariosTresActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key releases are handled, so each key press updates the preview once.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (v.getId() == RESULTADO25.getId() || v.getId() == CAJA3.getId() ||
                    v.getId() == RESULTADO15.getId() || v.getId() == CAJA2.getId()) {
                if (RESULTADO25.getText().length() < 0 && CAJA3.getText().length() < 0 &&
                        RESULTADO15.getText().length() < 0 && CAJA2.getText().length() < 0) {
                    RESULTADO26.setVisibility(View.VISIBLE);
                    RESULTADO26.setText("");
                    RESULTADO27.setVisibility(View.VISIBLE);
                    RESULTADO27.setText("");
                } else {
                    // Any value that fails to parse, such as an empty field or a lone '-', blanks
                    // both preview views instead of leaving a stale result.
                    try {
                        RESULTADO26.setVisibility(View.VISIBLE);
                        RESULTADO27.setVisibility(View.VISIBLE);
                        previewFifthIngredient(Double.parseDouble(RESULTADO25.getText().toString()), Double.parseDouble(CAJA3.getText().toString()),
                                Double.parseDouble(RESULTADO15.getText().toString()), Double.parseDouble(CAJA2.getText().toString()));
                    } catch (Exception e) {
                        RESULTADO26.setVisibility(View.VISIBLE);
                        RESULTADO26.setText("");
                        RESULTADO27.setVisibility(View.VISIBLE);
                        RESULTADO27.setText("");
                    }
                }
            }
        }
        // Returning false for every event, down and up alike, leaves the key unconsumed, so the
        // EditText still handles it as normal input.
        return false;
    }
    /**
     * Uses the same formula as the click handler, with the same roles: nutdosisc is the typed
     * value, nutdosisf the CAJA3 target, nutr the RESULTADO15 sum and nutdosisd the CAJA2 target.
     * It only updates the two preview texts and stores nothing. For example, with 40, 20, 14 and
     * 1000 it shows 15.0000 and 150.0000.
     */
    private void previewFifthIngredient(Double nutdosisc,Double nutdosisf,Double nutr,Double nutdosisd) {
        Double porc5;
        Double kg5;
        // nutdosisc is unboxed for this comparison; a zero value shows 0.0000 in both preview
        // views.
        if(nutdosisc==0){
            porc5=0.0;
            kg5=0.0;
        }else{
            porc5=((((nutdosisf-nutr)/100)/(nutdosisc/100))*100);
            kg5=((porc5)*(nutdosisd))/100;
        }
        RESULTADO26.setText(format.format(porc5));
        RESULTADO27.setText(format.format(kg5));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overflow_uno, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The checks are separate ifs on one item id, so at most one branch runs. Every case still
        // returns the result of super.
        if(id==R.id.id_MI_ItemIdioma){
            Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            // resolveActivity skips the launch on devices with no locale settings screen, where
            // startActivity would throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                this.startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            }
        }
        if(id==R.id.id_MI_ItemValoraLaAplicacion){
            Intent intent = new Intent(MetodoDeIngredientesNecesariosTresActivity.this, ValoraLaAplicacionActivity.class);
            startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
        if(id==R.id.id_MI_ItemAcercaDeVerlib){
            Intent intent = new Intent(MetodoDeIngredientesNecesariosTresActivity.this, AcercaDeVerlibActivity.class);
            startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Public with a single View parameter, the signature an android:onClick handler needs. It
     * closes this screen after opening the selection screen.
     */
    public void SeleccionVerlib(View v){
        Intent intent = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

    public void Historial(View v){
        // Unlike SeleccionVerlib, this does not finish, so Back from the history screen returns
        // here with the same values.
        Intent intent = new Intent(this, HistorialActivity.class);
        startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }
}
