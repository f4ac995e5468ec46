package ralvolor.verlib_animalnutrition;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Slide;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

public class SplashScreenActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Slide salida=new Slide(Gravity.BOTTOM);
            salida.setInterpolator(new LinearInterpolator());
            salida.setDuration(0);
            getWindow().setExitTransition(salida);
        }
        // After 1500 ms this opens HomeActivity and finishes the splash, so back cannot return to
        // it. Handler() binds to the looper of the thread creating the activity, the main thread.
        handler.postDelayed(new Runnable(){
            @Override public void run() {
                final Intent intent =new Intent(SplashScreenActivity.this, HomeActivity.class);
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(SplashScreenActivity.this).toBundle());
                finish();
            }
        }, 1500);
    }

    /** Leaving the splash before the delay ends cancels the start of HomeActivity. */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
