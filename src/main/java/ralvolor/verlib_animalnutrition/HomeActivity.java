/*
 * Shows a start screen on which a ViewFlipper cycles through three drawables, swapping every 2000
 * ms with slide-in and slide-out animations. On API 21 and above it also sets a 2500 ms slide-up
 * enter transition. onCreate must assign Vista before FlipperImages runs, because each call adds a
 * view to it. Button handlers open SeleccionVerlibActivity or the system locale settings.
 */
package ralvolor.verlib_animalnutrition;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

public class HomeActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate. FlipperImages dereferences it, so it must not run before that
     * assignment.
     */
    ViewFlipper Vista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide StartSlide = new Slide(Gravity.BOTTOM);
            StartSlide.setInterpolator(new DecelerateInterpolator()).setDuration(2500);
            getWindow().setEnterTransition(StartSlide);

            Fade EndFade = new Fade(Fade.OUT);
            EndFade.setInterpolator(new LinearInterpolator()).setDuration(0);
            getWindow().setExitTransition(EndFade);
        }

        int imagenes[] = {R.drawable.imagen1,R.drawable.imagen2,R.drawable.imagen3};
        Vista = findViewById(R.id.id_VF_Vista);
        // Images are added in array order, which is the order the flipper shows them.
        for (int i =0;i<imagenes.length;i++){
            FlipperImages(imagenes[i]);

        }

    }
    /**
     * Each call appends one ImageView and then sets the same interval, auto-start and animations
     * again, so the end settings stay the same however many images are added.
     */
    public void FlipperImages(int Imagen){
        ImageView Imagenes = new ImageView(this);
        Imagenes.setBackgroundResource(Imagen);

        Vista.addView(Imagenes);
        Vista.setFlipInterval(2000);
        Vista.setAutoStart(true);

        Vista.setInAnimation(this, android.R.anim.slide_in_left);
        Vista.setOutAnimation(this, android.R.anim.slide_out_right);
    }
    public void Iniciar(View view) {
        Intent Seleccion = new Intent(HomeActivity.this, SeleccionVerlibActivity.class);
        // finish() removes this screen from the back stack after the selection screen is started.
        startActivity(Seleccion, ActivityOptionsCompat.makeSceneTransitionAnimation(HomeActivity.this).toBundle());
        Toast.makeText(HomeActivity.this, getString(R.string.Bienvenidos), Toast.LENGTH_SHORT).show();
        finish();
    }
    public void Idioma(View view) {
        Intent Idioma = new Intent(Settings.ACTION_LOCALE_SETTINGS);
        // A device with no activity for this action would otherwise make startActivity throw
        // ActivityNotFoundException.
        if(Idioma.resolveActivity(getPackageManager()) != null ){
            startActivity(Idioma, ActivityOptionsCompat.makeSceneTransitionAnimation(HomeActivity.this).toBundle());
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes this activity and the activities below it in the task that share its affinity,
        // instead of just popping this one.
        finishAffinity();
    }
}
