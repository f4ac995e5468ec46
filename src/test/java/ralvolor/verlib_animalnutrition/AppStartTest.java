/*
 * Starts the app the way the launcher does, lets the splash screen's delay run out on
 * Robolectric's clock, and checks that the splash finished and started the home screen. A
 * recursive helper then prints the visible view tree of that screen to standard output, so the log
 * shows what a user would see.
 */
package ralvolor.verlib_animalnutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start (README): launches the manifest's MAIN/LAUNCHER activity as Android does, lets
 * the splash's 1500 ms pass and prints the screen that then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsHomeAfterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launch activity declared in the manifest, so the test follows whatever the
        // manifest names instead of a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Screens.open(launch);
        // Advances the paused main looper by 1500 ms so tasks posted with that delay run. With
        // less time, no next activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        Activity shown = Screens.open(next);

        System.out.println("Now showing: " + shown.getClass().getSimpleName());
        print(shown.findViewById(android.R.id.content), "  ");
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals(3, ((ViewFlipper) shown.findViewById(R.id.id_VF_Vista)).getChildCount());
    }

    /**
     * Returns before recursing, so a view that is invisible or gone hides its whole subtree from
     * the output.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ViewFlipper) {
            line += " holding " + ((ViewGroup) view).getChildCount() + " images";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
