/*
 * Robolectric tests that open each screen through the Screens helpers, press buttons by their
 * label or pick action-bar menu items by id, then read back which activity the screen asked to
 * start and whether it is finishing. The FORMS and RESULTS tables feed the menu and navigation-bar
 * tests, and result screens are opened with an unsaved operation built by Screens.operation. Every
 * check reads the screen shadow's next started intent, which also removes it, so each action runs
 * on a freshly opened screen. The menu and answer helpers idle the main looper after acting, so
 * posted click handlers run before the assertions.
 */
package ralvolor.verlib_animalnutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralvolor.verlib_animalnutrition.Screens.press;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * Home, the selection screen, the overflow menu and navigation bar of every form and result, About
 * and Rate, clicked as a user does and read back from the started intents.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The share text from About must contain this store address; the test checks containment, not
     * equality.
     */
    private static final String STORE_LINK =
            "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition";

    /**
     * Each form screen has Selección, Historial and Back in its bar but no Nuevo, so checkBar is
     * called for these with a null result row and a null fresh-form class.
     */
    private static final List<Class<? extends Activity>> FORMS = Arrays.asList(
            MetodoDeSustitucionSimpleActivity.class, DobleCuadradoDePearsonActivity.class,
            DobleCuadradoDePearsonDosActivity.class, MetodoDeIngredientesNecesariosActivity.class,
            MetodoDeIngredientesNecesariosDosActivity.class,
            MetodoDeIngredientesNecesariosTresActivity.class);

    /** Result screen, its type, and the fresh form its "Nuevo" button opens. */
    private static final Object[][] RESULTS = {
        {ResultadoMetodoDeSustitucionSimpleActivity.class, "Verlib 1",
            MetodoDeSustitucionSimpleActivity.class},
        {ResultadoDobleCuadradoDePearsonActivity.class, "Verlib 2",
            DobleCuadradoDePearsonActivity.class},
        {ResultadoDobleCuadradoDePearsonDosActivity.class, "Verlib 3",
            DobleCuadradoDePearsonDosActivity.class},
        {ResultadoMetodoDeIngredientesNecesariosActivity.class, "Verlib 4",
            MetodoDeIngredientesNecesariosActivity.class},
    };

    /**
     * Iniciar shows the welcome toast, finishes Home and starts the selection screen; Back on Home
     * finishes it.
     */
    @Test
    public void homeIniciarOpensSelectionWithWelcomeAndBackEndsTheTask() {
        HomeActivity home = Screens.open(HomeActivity.class);
        press(home, "Iniciar");
        assertEquals(home.getString(R.string.Bienvenidos), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertEquals(SeleccionVerlibActivity.class, Screens.follow(home).getClass());

        // A second Home is opened because the first is already finishing and its started intent
        // has been consumed by follow.
        HomeActivity again = Screens.open(HomeActivity.class);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void selectionButtonsOpenTheirScreens() {
        // Columns are button label, expected started screen, and whether the selection screen
        // finishes; only Selección, which reopens selection itself, finishes it.
        Object[][] buttons = {
            {"Sustitución simple (Verlib 1)", MetodoDeSustitucionSimpleActivity.class, false},
            {"Doble cuadrado de Pearson, 3 ingredientes (Verlib 2)",
                DobleCuadradoDePearsonActivity.class, false},
            {"Doble cuadrado de Pearson, 4 ingredientes (Verlib 3)",
                DobleCuadradoDePearsonDosActivity.class, false},
            {"Ingredientes necesarios (Verlib 4)", MetodoDeIngredientesNecesariosActivity.class, false},
            {"Historial", HistorialActivity.class, false},
            {"Selección", SeleccionVerlibActivity.class, true},
        };
        for (Object[] b : buttons) {
            // A fresh selection screen is opened for each button, since a press may finish it and
            // follow removes the intent it started.
            Activity selection = Screens.open(SeleccionVerlibActivity.class);
            press(selection, (String) b[0]);
            assertEquals(b[0] + " finishes", b[2], selection.isFinishing());
            assertEquals((String) b[0], b[1], Screens.follow(selection).getClass());
        }
    }

    @Test
    public void selectionBackAsksBeforeClosing() {
        Activity selection = Screens.open(SeleccionVerlibActivity.class);
        selection.onBackPressed();
        // Back does not close the screen directly; it must show a confirmation dialog, which is
        // read as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(selection.isFinishing());
        // Answering no dismisses the dialog, keeps the screen open and starts nothing.
        answer(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(selection.isFinishing());
        assertNull(shadowOf(selection).getNextStartedActivity());

        // A second Back raises a new dialog, and answering yes finishes the screen.
        selection.onBackPressed();
        answer(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(selection.isFinishing());
    }

    @Test
    public void localeSettingsOpenOnlyWhenSomethingResolvesThem() {
        // Both Home's Idioma button and the selection screen's Idioma menu item are checked, first
        // with nothing registered for the locale-settings action.
        HomeActivity home = Screens.open(HomeActivity.class);
        Activity selection = Screens.open(SeleccionVerlibActivity.class);
        press(home, "Idioma");
        menu(selection, R.id.id_MI_ItemIdioma);
        // With no activity resolving the action, neither screen may start an intent.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(selection).getNextStartedActivity());

        // After a match is registered, the same two actions must start the locale-settings intent,
        // and neither screen finishes.
        allowLocaleSettings();
        press(home, "Idioma");
        menu(selection, R.id.id_MI_ItemIdioma);
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(Settings.ACTION_LOCALE_SETTINGS,
                shadowOf(selection).getNextStartedActivity().getAction());
        assertFalse(home.isFinishing() || selection.isFinishing());
    }

    @Test
    public void overflowMenuOfEveryScreenOpensLanguageRateAndAbout() {
        // The locale-settings match is registered first because the Idioma item is asserted to
        // start an intent on every screen below.
        allowLocaleSettings();
        List<Activity> screens = new ArrayList<>();
        screens.add(Screens.open(SeleccionVerlibActivity.class));
        for (Class<? extends Activity> form : FORMS) {
            screens.add(Screens.open(form));
        }
        // Result screens are opened with an unsaved operation of their own type, so each reaches
        // its own layout and menu.
        for (Object[] r : RESULTS) {
            screens.add(result(r));
        }
        for (Activity screen : screens) {
            String name = screen.getClass().getSimpleName();
            // Each of the three items is checked right after it is picked, so every
            // getNextStartedActivity call sees only the intent that item started.
            menu(screen, R.id.id_MI_ItemIdioma);
            assertEquals(name, Settings.ACTION_LOCALE_SETTINGS,
                    shadowOf(screen).getNextStartedActivity().getAction());
            menu(screen, R.id.id_MI_ItemValoraLaAplicacion);
            assertStarted(name, screen, ValoraLaAplicacionActivity.class);
            menu(screen, R.id.id_MI_ItemAcercaDeVerlib);
            assertStarted(name, screen, AcercaDeVerlibActivity.class);
            assertFalse(name, screen.isFinishing());
        }
    }

    @Test
    public void navigationBarOfFormsAndResultsGoesWhereEachScreenSays() {
        // Forms pass no result row and no fresh class, so checkBar runs three actions for each:
        // Selección, Historial and Back.
        for (Class<? extends Activity> form : FORMS) {
            checkBar(form, null, null);
        }
        for (Object[] r : RESULTS) {
            // The cast is unchecked because the table is Object[][]; the first column always holds
            // a result screen class.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) r[0];
            // For result screens the third column is the form that Nuevo must open, so four
            // actions are checked.
            checkBar(type, r, (Class<?>) r[2]);
        }
    }

    @Test
    public void aboutSharesTheAppMailsFeedbackAndOpensThePolicy() {
        AcercaDeVerlibActivity about = Screens.open(AcercaDeVerlibActivity.class);
        // Share, feedback and the policy link each start a chooser, and chosen unwraps the intent
        // it offers.
        Screens.click(about, R.id.id_B_CompartirAplicacion);
        Intent share = chosen(about);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_LINK));

        Screens.click(about, R.id.id_B_ComentarAplicacion);
        Intent mail = chosen(about);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback must be a SENDTO intent with a mailto URI, so only mail apps handle it.
        assertEquals("mailto", mail.getData().getScheme());

        Screens.click(about, R.id.id_TV_PoliticaUnoAcercaDeVerlib);
        Intent policy = chosen(about);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("support.google.com", policy.getData().getHost());
        assertFalse(about.isFinishing());
    }

    @Test
    public void rateButtonsEachOpenTheirOwnPage() {
        // Button id paired with the host its page must open.
        Object[][] pages = {
            {R.id.id_IB_FacebookWeb, "www.facebook.com"},
            {R.id.id_IB_InstagramWeb, "www.instagram.com"},
            {R.id.id_IB_TwitterWeb, "twitter.com"},
            {R.id.id_IB_YouTubeWeb, "www.youtube.com"},
            {R.id.id_IB_ralvolorWeb, "exampleapps.example"},
            {R.id.id_IB_PlayStoreWeb, "play.google.com"},
        };
        ValoraLaAplicacionActivity rate = Screens.open(ValoraLaAplicacionActivity.class);
        Set<String> hosts = new HashSet<>();
        for (Object[] page : pages) {
            Screens.click(rate, (Integer) page[0]);
            Intent view = chosen(rate);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(page[1], view.getData().getHost());
            hosts.add(view.getData().getHost());
        }
        // Six distinct hosts for six buttons means no two buttons open the same page.
        assertEquals(pages.length, hosts.size());
        assertFalse(rate.isFinishing());
    }

    @Test
    public void linksShowServicioNoValidoWhenNothingOpensThem() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checking on, Robolectric makes starting an intent that nothing resolves
        // throw ActivityNotFoundException as a device does, so each click must be handled by the
        // screen with a toast.
        shadowOf(app).checkActivities(true);
        AcercaDeVerlibActivity about = Screens.open(AcercaDeVerlibActivity.class);
        ValoraLaAplicacionActivity rate = Screens.open(ValoraLaAplicacionActivity.class);
        String invalid = app.getString(R.string.ServicioNoValido);
        // Row s of links holds the ids clicked on screens[s]: the policy link on About, then the
        // six page buttons on Rate.
        int[][] links = {
            {R.id.id_TV_PoliticaUnoAcercaDeVerlib},
            {R.id.id_IB_FacebookWeb, R.id.id_IB_InstagramWeb, R.id.id_IB_TwitterWeb,
                R.id.id_IB_YouTubeWeb, R.id.id_IB_ralvolorWeb, R.id.id_IB_PlayStoreWeb},
        };
        Activity[] screens = {about, rate};
        // Counts toasts expected so far; each click must add exactly one, so after the seven
        // clicks the count is seven.
        int toasts = 0;
        for (int s = 0; s < screens.length; s++) {
            for (int id : links[s]) {
                Screens.click(screens[s], id);
                assertEquals(++toasts, ShadowToast.shownToastCount());
                assertEquals(invalid, ShadowToast.getTextOfLatestToast());
                // A failed link must not leave a recorded started intent behind.
                assertNull(shadowOf(screens[s]).getNextStartedActivity());
            }
        }
    }

    @Test
    public void aboutAndRateCloseAndBackReturnToSelection() {
        List<Class<? extends Activity>> pages =
                Arrays.asList(AcercaDeVerlibActivity.class, ValoraLaAplicacionActivity.class);
        for (Class<? extends Activity> type : pages) {
            Activity page = Screens.open(type);
            // Cerrar and Back both have to start the selection screen and finish the page; Back is
            // checked on a fresh page because Cerrar already finished the first one.
            press(page, "Cerrar");
            assertStarted(type.getSimpleName() + " Cerrar", page, SeleccionVerlibActivity.class);
            assertTrue(page.isFinishing());

            Activity back = Screens.open(type);
            back.onBackPressed();
            assertStarted(type.getSimpleName() + " Back", back, SeleccionVerlibActivity.class);
            assertTrue(back.isFinishing());
        }
    }

    /**
     * Selección and Back open the selection screen and finish; Historial keeps the screen below
     * history; a result's Nuevo opens a fresh form and finishes.
     */
    private static void checkBar(Class<? extends Activity> type, Object[] result, Class<?> fresh) {
        // Each row is button label (null means the Back key), expected started screen, and whether
        // the screen must finish.
        Object[][] actions = {
            {"Selección", SeleccionVerlibActivity.class, true},
            {"Historial", HistorialActivity.class, false},
            {null, SeleccionVerlibActivity.class, true},
            {"Nuevo", fresh, true},
        };
        for (Object[] a : actions) {
            // A null target marks an action the screen does not have; for forms that is Nuevo,
            // because fresh is null.
            if (a[1] == null) {
                continue;
            }
            // A new screen is opened for each action, since the previous one may be finishing and
            // its started intent has been consumed.
            Activity screen = result == null ? Screens.open(type) : result(result);
            // Label for assertion messages, for example "ResultadoDobleCuadradoDePearsonActivity
            // Nuevo" or "...Activity Back".
            String what = type.getSimpleName() + " " + (a[0] == null ? "Back" : a[0]);
            if (a[0] == null) {
                screen.onBackPressed();
            } else {
                press(screen, (String) a[0]);
            }
            assertStarted(what, screen, (Class<?>) a[1]);
            assertEquals(what + " finishes", a[2], screen.isFinishing());
        }
    }

    private static Activity result(Object[] row) {
        // The empty name makes the operation unsaved; row[1] is the type string such as "Verlib
        // 2".
        return Screens.result((Class<?>) row[0], Screens.operation("", (String) row[1]));
    }

    /**
     * Registers a match for the locale-settings intent in the shadow package manager, so a lookup
     * for that action finds an activity.
     */
    private static void allowLocaleSettings() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.LocaleSettings";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Settings.ACTION_LOCALE_SETTINGS), settings);
    }

    private static void assertStarted(String what, Activity from, Class<?> to) {
        // Reading the next started intent also removes it, so each call checks one start only.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(what + " started nothing", next);
        // Compares the component class name, so the started intent must be explicit; one with no
        // component would fail with an exception here rather than an assertion.
        assertEquals(what, to.getName(), next.getComponent().getClassName());
    }

    /** The intent offered in the chooser {@code from} started last. */
    private static Intent chosen(Activity from) {
        // Removes the last started intent, requires it to be a chooser and returns the intent
        // wrapped in its EXTRA_INTENT.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no chooser started", next);
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        return next.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Clicks the item in the screen's real action-bar menu, as a tap on the overflow entry. */
    private static void menu(Activity screen, int id) {
        // Runs pending main-looper work first so the action-bar menu is built before an item is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // AppCompat's decor holds the app bar as a Toolbar with this id; its menu is the one the
        // overflow shows.
        Toolbar bar = screen.findViewById(androidx.appcompat.R.id.action_bar);
        assertNotNull(screen.getClass().getSimpleName() + " menu lacks " + id,
                bar.getMenu().findItem(id));
        // Performing the item by id with no flags dispatches it as a tap on the menu entry would.
        bar.getMenu().performIdentifierAction(id, 0);
        // Idles again so work the item handler posts runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
