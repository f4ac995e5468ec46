/*
 * Hosts the screen that lists the app's calculation methods. Each public method taking a View
 * opens one target screen, and the overflow menu opens the system language settings, the rating
 * screen or the about screen. Every start passes the bundle from
 * ActivityOptionsCompat.makeSceneTransitionAnimation, so the window fades set in onCreate apply.
 * Pressing back does not close the screen; it shows a confirmation dialog whose yes answer
 * finishes the task's screens.
 */
package ralvolor.verlib_animalnutrition;

import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

public class SeleccionVerlibActivity extends AppCompatActivity {
    //Nombre fijo del archivo cache
    public static final String SHARED_PREFERENCE_NAME = "cacheData";
    //Lleve elementos
    public static final String KEY_OPERATIONS_LIST = "operationsList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_verlib);
        //        *************************   TRANSICION ENTRE PANTALLAS    *****************************************
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // Both fades use 0 ms, so the screen change happens at once; raising this one value
            // lengthens the enter fade and the exit fade together.
            int mDuracionFadeOFadeIn=0;
            Fade tran1=new Fade(Fade.IN);
            tran1.setInterpolator(new AccelerateInterpolator());
            tran1.setDuration(mDuracionFadeOFadeIn);
            // Window enter and exit transitions run when the activity is started with a
            // scene-transition options bundle, which is why every startActivity call here passes
            // one.
            getWindow().setEnterTransition(tran1);
            Fade tran2 =new Fade(Fade.OUT);
            tran2.setInterpolator(new LinearInterpolator());
            tran2.setDuration(mDuracionFadeOFadeIn);
            getWindow().setExitTransition(tran2);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {//Para el escenario del menu principal
        getMenuInflater().inflate(R.menu.overflow_uno, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {//Para las acciones principales del menu principal
        // The three id checks are independent ifs, so an id that matches none still reaches super;
        // super runs after a match too, and its result is what this method returns.
        int id = item.getItemId();
        if (id==R.id.id_MI_ItemIdioma){
            Intent settingsIntent = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            // resolveActivity gives null when no installed app handles the locale settings action;
            // skipping the start then avoids an ActivityNotFoundException, and the item does
            // nothing.
            if (settingsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(settingsIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            }
        }
        if (id==R.id.id_MI_ItemValoraLaAplicacion){
            startActivity(new Intent(this, ValoraLaAplicacionActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
        if (id==R.id.id_MI_ItemAcercaDeVerlib){
            startActivity(new Intent(this, AcercaDeVerlibActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
        return super.onOptionsItemSelected(item);
    }
    public void SeleccionVerlib(View view){
        // Starts a fresh instance of this same screen, then finishes the current one, so only the
        // new instance remains of the two.
        startActivity(new Intent(this, SeleccionVerlibActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }
    public void Historial(View view){
        startActivity(new Intent(this, HistorialActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }
    public void MetodoDeSustitucionSimple(View view){
        startActivity(new Intent(this, MetodoDeSustitucionSimpleActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }
    public void DobleCuadradoDePearson(View view){
        startActivity(new Intent(this, DobleCuadradoDePearsonActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }
    public void DobleCuadradoDePearsonDos(View view){
        startActivity(new Intent(this, DobleCuadradoDePearsonDosActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }
    public void MetodoDeIngredientesNecesarios(View view){
        startActivity(new Intent(this, MetodoDeIngredientesNecesariosActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes this screen directly and leaving
        // always goes through the dialog.
        showAlertDialog();//Muestra Mensaje de salida de la App
    }
    //Muestra Mensaje de salida de la App
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // With cancelable false, back and taps outside do not dismiss the dialog, so the user must
        // pick yes or no.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(getString(R.string.Salir));
        alertDialogBuilder.setMessage(getString(R.string.EstaSeguro));
        alertDialogBuilder.setPositiveButton(getString(R.string.Si),
                new DialogInterface.OnClickListener() {
                    // finishAffinity finishes this activity and the ones below it in the task that
                    // share its affinity, so yes closes the app's screens instead of returning to
                    // a previous one.
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        //Se Sale de la Aplicacion
                        finishAffinity();
                    }
                });
        alertDialogBuilder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the dialog and leaves the selection screen as it was.
                dialog.dismiss();//No se sale de la Aplicacion/Actividad
            }
        });
        // crear alerta
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
