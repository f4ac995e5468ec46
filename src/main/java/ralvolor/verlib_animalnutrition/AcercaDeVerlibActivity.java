/*
 * Shows the about screen and connects its buttons to outside apps: sharing a text message, writing
 * a feedback email with device details, and opening a help page in a browser. Each action builds
 * an implicit intent and starts it through a system chooser, so the user picks the app that
 * handles it. Closing the screen, by button or by the back key, starts the selection screen and
 * finishes this one instead of returning to the screen that opened it.
 */
package ralvolor.verlib_animalnutrition;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

public class AcercaDeVerlibActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de_verlib);

        // Window transitions need API 21, so older devices skip this block. Both fades have zero
        // duration, so the screen changes with no visible animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade(Fade.IN).setInterpolator(new AccelerateInterpolator()).setDuration(0));
            getWindow().setExitTransition(new Fade(Fade.OUT).setInterpolator(new LinearInterpolator()).setDuration(0));
        }

        TextView PoliticaUno = findViewById(R.id.id_TV_PoliticaUnoAcercaDeVerlib);
        ImageButton Compartir = findViewById(R.id.id_B_CompartirAplicacion);
        ImageButton Comentar = findViewById(R.id.id_B_ComentarAplicacion);

        Compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareApp();
            }
        });

        Comentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedBack();
            }
        });

        PoliticaUno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLinkUno(view);
            }
        });
    }

    /**
     * Builds a plain-text send intent whose body is three string resources joined around the store
     * link, separated by blank lines. Any exception while building or starting it is caught and
     * ignored, so nothing appears on screen if sharing fails.
     */
    private void ShareApp(){
        try{
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.RalvolorVerlib));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.RalvolorVerlibMensaje) + "\n\nhttps://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition\n\n" + getString(R.string.RalvolorVerlibMensaje2) + "\n" + getString(R.string.TextoAcercaDeVerlib));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.RalvolorVerlibCompartir)));
        }catch(Exception e){
        }
    }
    private void FeedBack(){
        try {
            // SENDTO with a mailto URI limits the choice to email apps. The body starts with two
            // blank lines for the user's message, then brand, model, "V" and the Android release
            // with no separators. For example, brand acme, model X1 and release 13 give acmeX1V13.
            Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
            feedbackIntent.setData(Uri.parse("mailto:soporte@app.example"));
            String AndroidVersion = Build.VERSION.RELEASE;
            String PhoneManufacturer = Build.BRAND;
            String PhoneModel = Build.MODEL;
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.RalvolorVerlibFeedBack));
            feedbackIntent.putExtra(Intent.EXTRA_TEXT,"\n\n"+PhoneManufacturer+PhoneModel+"V"+AndroidVersion+"\n"+getString(R.string.TextoAcercaDeVerlib));
            startActivity(Intent.createChooser(feedbackIntent, getString(R.string.RalvolorVerlibFeedBack)));
        }
        catch (Exception e){
        }
    }
    /**
     * Returns false only when no activity can handle the chooser; any other exception reaches the
     * caller.
     */
    private boolean StartedLinkUno(Intent intent) {
        try {
            startActivity(Intent.createChooser(intent, "Google >>"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
    /**
     * Opens the help page. If the first attempt finds no handler it tries once more, and if that
     * also fails it shows a short toast.
     */
    public void onClickLinkUno(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://support.google.com/googleplay/answer/6034670?p=about_play&visit_id=637203274628060492-1561678353&rd=1"));
        if (!StartedLinkUno(intent)) {
            intent.setData(Uri.parse("https://support.google.com/googleplay/answer/6034670?p=about_play&visit_id=637203274628060492-1561678353&rd=1"));
            if (!StartedLinkUno(intent)) {
                Toast.makeText(this, getString(R.string.ServicioNoValido), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Starts the selection screen with a scene-transition bundle and then finishes, so this screen
     * does not stay on the back stack.
     */
    public void CerrarAcercaDeVerlib(View view){
        Intent Destino = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(AcercaDeVerlibActivity.this).toBundle());
        finish();
    }
    /**
     * Replaces the default back behaviour with the same navigation as the close button.
     */
    @Override
    public void onBackPressed(){
        Intent Destino = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(Destino, ActivityOptionsCompat.makeSceneTransitionAnimation(AcercaDeVerlibActivity.this).toBundle());
        finish();
    }
}
