/*
 * Reads nine numeric entries for a ration of three ingredients balanced on two nutrients, solves
 * the mix with a double Pearson square, and passes the result to a result screen. Two
 * first-nutrient squares pair ingredient one with ingredient two and with ingredient three. Each
 * mix is then weighed against the second-nutrient target, and the two mixes are combined into the
 * final shares A, B and C. These shares are turned into kilograms and nutrient contributions,
 * checked for NaN and input order, packed into an Operation, serialised with Gson and sent as an
 * intent extra. The menu and navigation handlers only open other screens.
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

public class DobleCuadradoDePearsonActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doble_cuadrado_de_pearson);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade(Fade.IN).setInterpolator(new AccelerateInterpolator()).setDuration(0));
            getWindow().setExitTransition(new Fade(Fade.OUT).setInterpolator(new LinearInterpolator()).setDuration(0));
        }

        // The fields are held as final locals so the click listener below can read them on every
        // press. Their values are read only when CALCULAR is tapped.
        final EditText KGRACION = findViewById(R.id.id_ET_KGRACION_INICIO);
        final EditText NUTRIENTEUNO = findViewById(R.id.id_ET_NUTRIENTE_INICIO);
        final EditText NUTRIENTEDOS = findViewById(R.id.id_ET_NUTRIENTEDOS_INICIO);
        final EditText INGREDIENTEUNO = findViewById(R.id.id_ET_INGREDIENTEDOS_INICIO);
        final EditText INGREDIENTEDOS = findViewById(R.id.id_ET_INGREDIENTEUNO_INICIO);
        final EditText INGREDIENTETRES = findViewById(R.id.id_ET_INGREDIENTECUATRO_INICIO);
        final EditText INGREDIENTEDOSUNO = findViewById(R.id.id_ET_INGREDIENTEDOSDOS_INICIO);
        final EditText INGREDIENTEDOSDOS = findViewById(R.id.id_ET_INGREDIENTEDOSUNO_INICIO);
        final EditText INGREDIENTEDOSTRES = findViewById(R.id.id_ET_INGREDIENTEDOSCUATRO_INICIO);

        Button CALCULAR = findViewById(R.id.id_B_CalcularDobleCuadradoDePearson);
        CALCULAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All intermediate values are locals, so each press recomputes everything from the
                // current field text and nothing is kept between presses.
                double KILOSNECESARIOS;
                double NIVELPROTEICONECESARIO;
                double PROTEINANECESARIA;
                double APORTE;
                double DE;
                double AL;
                double IDE;
                double IDA;
                double UNO;
                double DOS;
                double PORCENTAJEB;
                double PORCENTAJEA;
                double IDeToUnoUno;
                double IDeToDosUno;
                double IDA1;
                double IDA2;
                double BON;
                double CAMBIO;
                double IDeToUnoDos;
                double IDeToDosDos;
                double AloA2;
                double AloA1;
                double A;
                double D;
                double B;
                double C;
                double KILOSA;
                double KILOSB;
                double KILOSC;
                double KGTOTALPESO;
                double TOTAL;
                double PRODUCTOAP;
                double PRODUCTOBP;
                double PRODUCTOCP;
                double TOTALAP;
                double PORAPORTEA;
                double PORAPORTEB;
                double PORAPORTEC;
                double TOTALAPORTE;
                // Any empty field stops the calculation with the same toast used for invalid
                // input. Text made only of whitespace is not empty here, but parseDouble rejects
                // it below.
                if(KGRACION.getText().toString().isEmpty() || NUTRIENTEUNO.getText().toString().isEmpty() || NUTRIENTEDOS.getText().toString().isEmpty() || INGREDIENTEUNO.getText().toString().isEmpty() || INGREDIENTEDOS.getText().toString().isEmpty() || INGREDIENTETRES.getText().toString().isEmpty() || INGREDIENTEDOSUNO.getText().toString().isEmpty() || INGREDIENTEDOSDOS.getText().toString().isEmpty() || INGREDIENTEDOSTRES.getText().toString().isEmpty()) {
                    Toast.makeText(DobleCuadradoDePearsonActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                }else{
                    // UNO, DOS and APORTE are the first-nutrient levels of ingredients one, two
                    // and three. BON, CAMBIO and IDE are their second-nutrient levels.
                    // Inputs such as "." or "-" are not valid numbers
                    try {
                        KILOSNECESARIOS = Double.parseDouble(KGRACION.getText().toString());
                        NIVELPROTEICONECESARIO = Double.parseDouble(NUTRIENTEUNO.getText().toString());
                        PROTEINANECESARIA = Double.parseDouble(NUTRIENTEDOS.getText().toString());
                        UNO = Double.parseDouble(INGREDIENTEUNO.getText().toString());
                        DOS = Double.parseDouble(INGREDIENTEDOS.getText().toString());
                        APORTE = Double.parseDouble(INGREDIENTETRES.getText().toString());
                        BON = Double.parseDouble(INGREDIENTEDOSUNO.getText().toString());
                        CAMBIO = Double.parseDouble(INGREDIENTEDOSDOS.getText().toString());
                        IDE = Double.parseDouble(INGREDIENTEDOSTRES.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(DobleCuadradoDePearsonActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // First Pearson square: ingredient one against ingredient two
                    DE = NIVELPROTEICONECESARIO-UNO;
                    // DE and AL are the distances from the target to ingredients one and two, and
                    // IDA is their spread, DOS minus UNO. PORCENTAJEB is then ingredient one's
                    // share and PORCENTAJEA is ingredient two's. Example: UNO 10, DOS 30 and
                    // target 20 give DE 10, AL 10, IDA 20, and 50% each.
                    AL = DOS-NIVELPROTEICONECESARIO;
                    IDA = DE + AL;
                    PORCENTAJEB = AL*100/IDA;
                    PORCENTAJEA = DE*100/IDA;

                    // Second Pearson square: ingredient one against ingredient three
                    IDeToUnoUno = APORTE-NIVELPROTEICONECESARIO;
                    // IDA1 reduces to APORTE minus UNO. IDeToDosUno is ingredient one's share of
                    // mix two and IDA2 is ingredient three's share. Example: UNO 10, APORTE 25 and
                    // target 20 give IDA1 15, so the shares are 33.33% and 66.67%.
                    IDA1 = DE + IDeToUnoUno;
                    IDeToDosUno = IDeToUnoUno*100/IDA1;
                    IDA2 = DE*100/IDA1;

                    // Combine both mixtures to reach the second nutrient level
                    AloA1 = PORCENTAJEB * BON / 100 + PORCENTAJEA * CAMBIO / 100 - PROTEINANECESARIA;
                    AloA2 = PROTEINANECESARIA - (IDeToDosUno * BON / 100 + IDA2 * IDE / 100);
                    // AloA1 is how far mix one overshoots the second target, and AloA2 how far mix
                    // two falls short. Each mix gets the other's distance over D. Example: target
                    // 5, BON 8, CAMBIO 2, IDE 1 gives AloA1 1.0, AloA2 0.5, D 1.5. Mix one is then
                    // 33.33% and mix two 66.67%. If both distances are 0, the shares are NaN, and
                    // when the target is not between the two mixes one share is negative; both are
                    // rejected below.
                    D = AloA1 + AloA2;
                    IDeToUnoDos = AloA2*100/D;
                    IDeToDosDos = AloA1*100/D;

                    // A is ingredient one's share of the final ration, because that ingredient
                    // sits in both mixes. B comes only from mix one and C only from mix two. With
                    // mix shares 50/50 and 33.33/66.67, and the mixes weighted 33.33 and 66.67, A
                    // is 16.67 + 22.22 = 38.89, B is 16.67 and C is 44.44, so TOTAL is 100.
                    A=PORCENTAJEB*IDeToUnoDos/100 + IDeToDosUno*IDeToDosDos/100;
                    B=PORCENTAJEA*IDeToUnoDos/100;
                    C=IDA2*IDeToDosDos/100;

                    TOTAL=A+B+C;
                    // Shares are percentages, so each is divided by 100 and multiplied by the
                    // ration weight. For a 100 kg ration the shares above give 38.89, 16.67 and
                    // 44.44 kg, and KGTOTALPESO adds back up to the full weight.
                    KILOSA= A/100*KILOSNECESARIOS;
                    KILOSB= B/100*KILOSNECESARIOS;
                    KILOSC= C/100*KILOSNECESARIOS;
                    KGTOTALPESO = KILOSA+KILOSB+KILOSC;
                    // Second-nutrient contributions use BON, CAMBIO and IDE. When the mix weights
                    // come from AloA1 and AloA2, TOTALAP equals the second target.
                    PRODUCTOAP= A*BON/100;
                    PRODUCTOBP= B*CAMBIO/100;
                    PRODUCTOCP= C*IDE/100;
                    TOTALAP=PRODUCTOAP+PRODUCTOBP+PRODUCTOCP;
                    // First-nutrient contributions use UNO, DOS and APORTE. Each mix already meets
                    // the first target, so TOTALAPORTE equals that target.
                    PORAPORTEA=A*UNO/100;
                    PORAPORTEB=B*DOS/100;
                    PORAPORTEC=C*APORTE/100;
                    TOTALAPORTE=PORAPORTEA+PORAPORTEB+PORAPORTEC;

                    // Rejects NaN results and inputs out of order. UNO < level < APORTE < DOS
                    // keeps DE, AL, IDA and IDA1 positive. CAMBIO and IDE must be below the second
                    // target and BON above it, and neither mix may take a negative share.
                    if (Double.isNaN(A) || Double.isNaN(B) || Double.isNaN(C) || Double.isNaN(TOTAL) || Double.isNaN(KILOSA) || Double.isNaN(KILOSB) || Double.isNaN(KILOSC) || Double.isNaN(KGTOTALPESO) || Double.isNaN(PRODUCTOAP) || Double.isNaN(PRODUCTOBP) || Double.isNaN(PRODUCTOCP) || Double.isNaN(TOTALAP) || Double.isNaN(PORAPORTEA) || Double.isNaN(PORAPORTEB) || Double.isNaN(PORAPORTEC) || Double.isNaN(TOTALAPORTE) || Double.isNaN(KILOSNECESARIOS) || Double.isNaN(NIVELPROTEICONECESARIO) || Double.isNaN(PROTEINANECESARIA) || (UNO >= (NIVELPROTEICONECESARIO)) || (DOS <= (NIVELPROTEICONECESARIO)) || (DOS <= (APORTE)) || (APORTE <= (NIVELPROTEICONECESARIO)) || (BON <= (PROTEINANECESARIA)) || (CAMBIO >= (PROTEINANECESARIA)) || (IDE >= (PROTEINANECESARIA)) || IDeToUnoDos < 0 || IDeToDosDos < 0) {
                        // Every rejected case shows the same fill-in-the-fields toast and keeps
                        // the user on this screen.
                        Toast.makeText(DobleCuadradoDePearsonActivity.this, getString(R.string.RelleneLosCampos), Toast.LENGTH_SHORT).show();
                    } else {
                        // The argument order must match Operation's constructor: the results
                        // first, then 100.00, the ration weight, the second and first targets, and
                        // eight zeros.
                        Operation operacion = new Operation("", "Verlib 2", A, B, C, TOTAL, KILOSA, KILOSB, KILOSC, KGTOTALPESO, PRODUCTOAP, PRODUCTOBP, PRODUCTOCP, TOTALAP, PORAPORTEA, PORAPORTEB, PORAPORTEC, TOTALAPORTE, 100.00, KILOSNECESARIOS, PROTEINANECESARIA, NIVELPROTEICONECESARIO, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00, 0.00);
                        Gson gson = new Gson();
                        // The Operation travels as a Gson JSON string under the extra key
                        // operationObject. finish then removes this form from the back stack once
                        // the result screen starts.
                        String operationJson = gson.toJson(operacion);
                        Intent Destino = new Intent(DobleCuadradoDePearsonActivity.this, ResultadoDobleCuadradoDePearsonActivity.class);
                        Destino.putExtra("operationObject", operationJson);
                        startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonActivity.this).toBundle());
                        finish();
                    }

                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates overflow_uno; onOptionsItemSelected below handles its language, rating and
        // about items.
        getMenuInflater().inflate(R.menu.overflow_uno, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.id_MI_ItemIdioma){
            // Opens the system language settings only if some activity resolves the intent, so a
            // device without that screen does nothing.
            Intent intent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            if(intent.resolveActivity(getPackageManager()) != null){
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonActivity.this).toBundle());
            }
        }
        if(item.getItemId() == R.id.id_MI_ItemValoraLaAplicacion){
            Intent Destino = new Intent(this, ValoraLaAplicacionActivity.class);
            startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonActivity.this).toBundle());
        }
        if(item.getItemId() == R.id.id_MI_ItemAcercaDeVerlib){
            Intent Destino = new Intent(this, AcercaDeVerlibActivity.class);
            startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonActivity.this).toBundle());
        }
        // Each matching item starts its screen without finishing this one, so back returns here.
        // The result of the super call is returned for every item.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Unlike Historial, this finishes the form after starting the selection screen, so the typed
     * values are discarded.
     */
    public void SeleccionVerlib(View view){
        Intent Destino = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonActivity.this).toBundle());
        finish();
    }
    public void Historial(View view){
        Intent Destino = new Intent(this, HistorialActivity.class);
        startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonActivity.this).toBundle());
    }
    @Override
    public void onBackPressed() {
        Intent Destino = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(DobleCuadradoDePearsonActivity.this).toBundle());
        finish();
    }
}
