package ralvolor.verlib_animalnutrition;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ralvolor.verlib_animalnutrition.Models.Operation;

/** Drives the real screens as a user does: types, clicks and opens the activity a screen started. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity an intent names, the way Android does for a started intent. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that {@code from} started last. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return open(next);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the button with this text, the way its layout's android:onClick is reached. */
    static void press(Activity screen, String text) {
        Button button = find(screen.findViewById(android.R.id.content), text);
        assertNotNull(screen.getClass().getSimpleName() + " has no button " + text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An operation as a form builds it; an empty name means it is not saved yet. */
    static Operation operation(String name, String type) {
        double[] v = new double[28];
        for (int i = 0; i < v.length; i++) {
            v[i] = (i + 1) * 1.25;
        }
        return new Operation(name, type, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10],
                v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19], v[20], v[21], v[22], v[23],
                v[24], v[25], v[26], v[27]);
    }

    /** Opens a result screen with the JSON a form (empty name) or the history (saved name) sends. */
    static Activity result(Class<?> screen, Operation operation) {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("operationObject", new Gson().toJson(operation)));
    }
}
