/*
 * Shows a screen of image buttons, each opening an external web page through an ACTION_VIEW intent
 * wrapped in a system chooser. onCreate sets instant fade transitions and wires each button to its
 * public handler. Each handler calls a matching Started helper that returns false when
 * startActivity throws ActivityNotFoundException. On false the handler tries a second time, and if
 * that also fails it shows the ServicioNoValido toast. Leaving the screen, through its close
 * method or back, opens a new selection screen and finishes this one.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

public class ValoraLaAplicacionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valora_la_aplicacion);
        //        *************************   TRANSICION ENTRE PANTALLAS    *****************************************
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            // A 0 ms duration makes both fades finish at once, matching the selection screen so
            // moving between the two screens looks the same in both directions.
            int mDuracionFadeOFadeIn=0;
            Fade tran1=new Fade(Fade.IN);
            tran1.setInterpolator(new AccelerateInterpolator());
            tran1.setDuration(mDuracionFadeOFadeIn);
            getWindow().setEnterTransition(tran1);
            Fade tran2 =new Fade(Fade.OUT);
            tran2.setInterpolator(new LinearInterpolator());
            tran2.setDuration(mDuracionFadeOFadeIn);
            getWindow().setExitTransition(tran2);
        }

        // findViewById looks the id up in activity_valora_la_aplicacion; if the layout lacked it
        // the result would be null and setOnClickListener would throw a NullPointerException, so
        // each id here must exist in that layout.
        ImageButton iB_Facebook=findViewById(R.id.id_IB_FacebookWeb);
        iB_Facebook.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener only forwards to the public handler, keeping the handler callable
                // on its own with any View.
                onClickFacebook(v);
            }
        });
        ImageButton iB_Instagram =findViewById(R.id.id_IB_InstagramWeb);
        iB_Instagram.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickInstagram(v);
            }
        });
        ImageButton iB_Twitter = findViewById(R.id.id_IB_TwitterWeb);
        iB_Twitter.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickTwitter(v);
            }
        });
        ImageButton iB_YouTube = findViewById(R.id.id_IB_YouTubeWeb);
        iB_YouTube.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickYouTube(v);
            }
        });
        ImageButton iB_Ralvolor = findViewById(R.id.id_IB_ralvolorWeb);
        iB_Ralvolor.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickRalvolor(v);
            }
        });
        ImageButton iB_Playstore = findViewById(R.id.id_IB_PlayStoreWeb);
        iB_Playstore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickPlayStore(v);
            }
        });
    }
    //***********************************************************************************************
//                              INICIO METODO QUE LLAMA A FACEBOOK APP
//***********************************************************************************************
    private boolean StartedFacebook(Intent intent) {
        try {
            // createChooser wraps the view intent so the system shows its app picker with this
            // title instead of going straight to a remembered default app.
            startActivity(Intent.createChooser(intent, "Facebook >>"));
            return true;
        } catch (ActivityNotFoundException e) {
            // Turning the exception into false keeps it from crashing the activity and lets the
            // caller retry and then fall back to a toast.
            return false;
        }
    }

    public void onClickFacebook(View view) {
        //Open app facebook
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An ACTION_VIEW intent with an https URI can be handled by a browser or by an installed
        // app registered for that host.
        intent.setData(Uri.parse("https://www.facebook.com/ExampleApps-000000000000000/"));
        // First try; on false the same data is set again and the start is attempted a second time
        // before giving up.
        if (!StartedFacebook(intent)) {
            intent.setData(Uri.parse("https://www.facebook.com/ExampleApps-000000000000000/"));
            if (!StartedFacebook(intent)) {
                // Reached only when both attempts return false; the message comes from the
                // ServicioNoValido string resource and shows briefly.
                Toast.makeText(this, getString(R.string.ServicioNoValido),  Toast.LENGTH_SHORT).show();
            }
        }
    }
//***********************************************************************************************
//                              FINAL METODO QUE LLAMA A FACEBOOK APP
//***********************************************************************************************

//***********************************************************************************************
//                              INICIO METODO QUE LLAMA A INSTAGRAM APP
//***********************************************************************************************
    private boolean StartedInstagram(Intent intent) {
        try {
            // Same pattern as the helper above, with its own chooser title; a failure to start
            // returns false rather than throwing.
            startActivity(Intent.createChooser(intent, "Instagram >>"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onClickInstagram(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The query after the path is part of the page address handed to the viewer, not something
        // this code reads.
        intent.setData(Uri.parse("https://www.instagram.com/exampleapps/?hl=es-la"));
        if (!StartedInstagram(intent)) {
            intent.setData(Uri.parse("https://www.instagram.com/exampleapps/?hl=es-la"));
            if (!StartedInstagram(intent)) {
                // Shown only after both chooser starts failed for this page.
                Toast.makeText(this, getString(R.string.ServicioNoValido),  Toast.LENGTH_SHORT).show();
            }
        }
    }
//***********************************************************************************************
//                              FINAL METODO QUE LLAMA A INSTAGRAM APP
//***********************************************************************************************

//***********************************************************************************************
//                              INICIO METODO QUE LLAMA A TWITTER APP
//***********************************************************************************************
    private boolean StartedTwitter(Intent intent) {
        try {
            // Chooser title for this service; the try and catch give the handler a true or false
            // result.
            startActivity(Intent.createChooser(intent, "Twitter >>"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onClickTwitter(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Same two-try flow as the other handlers: set data, start through the helper, retry once,
        // then toast.
        intent.setData(Uri.parse("https://twitter.com/ExampleApps"));
        if (!StartedTwitter(intent)) {
            intent.setData(Uri.parse("https://twitter.com/ExampleApps"));
            if (!StartedTwitter(intent)) {
                Toast.makeText(this, getString(R.string.ServicioNoValido),  Toast.LENGTH_SHORT).show();
            }
        }
    }
//***********************************************************************************************
//                              FINAL METODO QUE LLAMA A TWITTER APP
//***********************************************************************************************

//***********************************************************************************************
//                              INICIO METODO QUE LLAMA A YouTube APP
//***********************************************************************************************
    private boolean StartedYouTube(Intent intent) {
        try {
            // A failure surfaces here as ActivityNotFoundException and becomes false for the
            // caller.
            startActivity(Intent.createChooser(intent, "YouTube >>"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onClickYouTube(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The channel page is opened with ACTION_VIEW like every other button on this screen.
        intent.setData(Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
        if (!StartedYouTube(intent)) {
            intent.setData(Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
            if (!StartedYouTube(intent)) {
                Toast.makeText(this, getString(R.string.ServicioNoValido),  Toast.LENGTH_SHORT).show();
            }
        }
    }
//***********************************************************************************************
//                              FINAL METODO QUE LLAMA A YouTube APP
//***********************************************************************************************

//***********************************************************************************************
//                              INICIO METODO QUE LLAMA A WEB DEL DESARROLLADOR
//***********************************************************************************************
    private boolean StartedRalvolor(Intent intent) {
        try {
            // The chooser title names this page; the result feeds the retry in the handler below.
            startActivity(Intent.createChooser(intent, "ExampleApps >>"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onClickRalvolor(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens a plain web page, so any installed browser can handle it.
        intent.setData(Uri.parse("https://exampleapps.example/"));
        if (!StartedRalvolor(intent)) {
            intent.setData(Uri.parse("https://exampleapps.example/"));
            if (!StartedRalvolor(intent)) {
                Toast.makeText(this, getString(R.string.ServicioNoValido),  Toast.LENGTH_SHORT).show();
            }
        }
    }
//***********************************************************************************************
//                              FINAL METODO QUE LLAMA A WEB DEL DESARROLLADOR
//***********************************************************************************************

//***********************************************************************************************
//                              INICIO METODO QUE LLAMA A WEB PlayStore Manager
//***********************************************************************************************
    private boolean StartedPlayStore(Intent intent) {
        try {
            // Same start-and-report helper, used only by the store handler below.
            startActivity(Intent.createChooser(intent, "Google Play >>"));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void onClickPlayStore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The page is opened as an https address through ACTION_VIEW, so a browser or any app
        // registered for that host can show it.
        intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
        if (!StartedPlayStore(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
            if (!StartedPlayStore(intent)) {
                // Last fallback for this button; the screen stays open behind the toast.
                Toast.makeText(this, getString(R.string.ServicioNoValido),  Toast.LENGTH_SHORT).show();
            }
        }
    }
//***********************************************************************************************
//                              FINAL METODO QUE LLAMA A WEB PlayStore Manager
//***********************************************************************************************

    public void CerrarValoraLaAplicacion(View view) {
        // Starts a new selection screen with the transition bundle and finishes this one, so this
        // screen does not stay in the back stack.
        startActivity(new Intent(this, SeleccionVerlibActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back does the same as the close method instead of the default behaviour, so it always
        // lands on a new selection screen, whose own back then shows the exit dialog.
        startActivity(new Intent(this, SeleccionVerlibActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }
}
