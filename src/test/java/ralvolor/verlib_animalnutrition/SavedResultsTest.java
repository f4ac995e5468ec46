/*
 * Robolectric tests for the four result screens that save, rename, delete, share and export an
 * operation. The saved list lives in the app's shared preferences as a Gson JSON array of
 * Operation under the app's list key, and store and stored write and read it directly, so each
 * test can set up and check the list without going through the history screen. Screens.result
 * opens a result screen with a JSON operation whose empty name marks it unsaved, and id builds a
 * view id from a button prefix plus the screen's suffix, so one loop covers all four layouts. Most
 * tests reset the list with store at the start of each pass.
 */
package ralvolor.verlib_animalnutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralvolor.verlib_animalnutrition.Screens.click;
import static ralvolor.verlib_animalnutrition.Screens.follow;
import static ralvolor.verlib_animalnutrition.Screens.open;
import static ralvolor.verlib_animalnutrition.Screens.operation;
import static ralvolor.verlib_animalnutrition.Screens.text;
import static ralvolor.verlib_animalnutrition.Screens.type;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ralvolor.verlib_animalnutrition.Models.Operation;

/** Saving, renaming, deleting, sharing and exporting results on the four result screens. */
@RunWith(RobolectricTestRunner.class)
public class SavedResultsTest {

    /** Each result screen with the type its form writes and the suffix of its view ids. */
    private static final Object[][] RESULTS = {
            {ResultadoMetodoDeSustitucionSimpleActivity.class, "Verlib 1", "MetodoDeSustitucionSimple"},
            {ResultadoDobleCuadradoDePearsonActivity.class, "Verlib 2", "DobleCuadradoDePearson"},
            {ResultadoDobleCuadradoDePearsonDosActivity.class, "Verlib 3", "DobleCuadradoDePearsonDos"},
            {ResultadoMetodoDeIngredientesNecesariosActivity.class, "Verlib 4", "MetodoDeIngredientesNecesarios"}};

    /**
     * Writes the given operations as a JSON array with commit, which is synchronous, so a screen
     * opened afterwards reads them; with no arguments it writes an empty array, which stored reads
     * back as an empty list.
     */
    static void store(Operation... operations) {
        prefs().edit().putString(SeleccionVerlibActivity.KEY_OPERATIONS_LIST,
                new Gson().toJson(operations)).commit();
    }

    static List<Operation> stored() {
        // A missing key reads as the empty string and gives a new empty list; otherwise the
        // TypeToken lets Gson build a List of Operation rather than of maps.
        String json = prefs().getString(SeleccionVerlibActivity.KEY_OPERATIONS_LIST, "");
        return json.isEmpty() ? new ArrayList<>()
                : new Gson().fromJson(json, new TypeToken<List<Operation>>() {}.getType());
    }

    /**
     * Opens the same preference file, in the same mode, that the app's selection screen names.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(SeleccionVerlibActivity.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static Activity result(Object[] screen, Operation operation) {
        return Screens.result((Class<?>) screen[0], operation);
    }

    /**
     * Appends the screen suffix to a prefix, for example "id_B_Guardar" and
     * "DobleCuadradoDePearson" give id_B_GuardarDobleCuadradoDePearson; getIdentifier returns 0
     * when no such id exists.
     */
    private static int id(Object[] screen, String button) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(button + screen[2], "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * FileProvider caches its roots in a static map, which outlives one test's files directory in
     * Robolectric's shared class loader; an app process keeps one directory for its life.
     */
    @Before
    public void forgetFileProviderRoots() {
        // The whole map is cleared before each test, so the export test builds its content URI
        // from roots of the current files directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void savingAComputedResultStoresItAndOpensSelection() {
        // With 100, 14, 9 and 44 typed, the expected first value is (44 − 14) / (44 − 9) × 100 =
        // 30 / 35 × 100 ≈ 85.714285.
        Activity form = open(MetodoDeSustitucionSimpleActivity.class);
        type(form, R.id.id_ET_KGRACION_INICIO, "100");
        type(form, R.id.id_ET_NUTRIENTE_INICIO, "14");
        type(form, R.id.id_ET_INGREDIENTEDOS_INICIO, "9");
        type(form, R.id.id_ET_INGREDIENTEUNO_INICIO, "44");
        click(form, R.id.id_B_CalcularMetodoDeSustitucionSimple);
        Activity result = follow(form);
        // Spaces around the name are typed on purpose; the stored name must be the trimmed
        // "Terneros".
        type(result, R.id.id_ET_EditarNombreMetodoDeSustitucionSimple, "  Terneros  ");
        click(result, R.id.id_B_GuardarMetodoDeSustitucionSimple);

        assertEquals(result.getString(R.string.OperacionExitosa), toast());
        assertEquals(SeleccionVerlibActivity.class, follow(result).getClass());
        assertTrue(result.isFinishing());
        List<Operation> saved = stored();
        assertEquals(1, saved.size());
        assertEquals("Terneros", saved.get(0).getName());
        assertEquals("Verlib 1", saved.get(0).getType());
        // Compared within 0.0001, since the stored value is a double.
        assertEquals(85.714285, saved.get(0).getValor1(), 0.0001);
    }

    @Test
    public void everyResultScreenRefusesABlankNameAndSavesUnderItsType() {
        for (Object[] screen : RESULTS) {
            // Empties the stored list so each screen's pass starts from nothing.
            store();
            Activity result = result(screen, operation("", (String) screen[1]));
            // A name of only spaces must be refused with the invalid-name toast, starting nothing
            // and storing nothing.
            type(result, id(screen, "id_ET_EditarNombre"), "   ");
            click(result, id(screen, "id_B_Guardar"));
            assertEquals(result.getString(R.string.IngreseNombreValido), toast());
            assertNull(shadowOf(result).getNextStartedActivity());
            assertTrue(stored().isEmpty());

            // A real name then saves under the screen's own type, for example "Lote Verlib 3" with
            // type "Verlib 3".
            type(result, id(screen, "id_ET_EditarNombre"), "Lote " + screen[1]);
            click(result, id(screen, "id_B_Guardar"));
            assertEquals(result.getString(R.string.OperacionExitosa), toast());
            assertEquals(SeleccionVerlibActivity.class, follow(result).getClass());
            assertEquals("Lote " + screen[1], stored().get(0).getName());
            assertEquals(screen[1], stored().get(0).getType());
        }
    }

    @Test
    public void reopenedResultIsReadOnlyUntilEditedAndRenamesTheStoredEntry() {
        for (Object[] screen : RESULTS) {
            // Two entries are stored, and the screen reopens the second, as history does when it
            // sends a saved name.
            store(operation("Vacas", (String) screen[1]), operation("Cerdos", (String) screen[1]));
            Activity result = result(screen, operation("Cerdos", (String) screen[1]));
            assertEquals("Cerdos", text(result, id(screen, "id_ET_EditarNombre")));
            // A reopened result hides Guardar until Editar is pressed.
            assertEquals(View.GONE, result.findViewById(id(screen, "id_B_Guardar")).getVisibility());

            click(result, id(screen, "id_B_Editar"));
            assertEquals(View.VISIBLE, result.findViewById(id(screen, "id_B_Guardar")).getVisibility());
            type(result, id(screen, "id_ET_EditarNombre"), "Cerdos de engorde");
            click(result, id(screen, "id_B_Guardar"));

            // The rename replaces the entry in place: Vacas stays first and the second entry gets
            // the new name rather than a third being added.
            assertEquals("Vacas", stored().get(0).getName());
            assertEquals("Cerdos de engorde", stored().get(1).getName());
            assertEquals(SeleccionVerlibActivity.class, follow(result).getClass());
        }
    }

    @Test
    public void saveAndRenameRefuseANameAnotherStoredResultHas() {
        for (Object[] screen : RESULTS) {
            // Vacas and Cerdos are already stored; taking either name again must be refused.
            store(operation("Vacas", (String) screen[1]), operation("Cerdos", (String) screen[1]));
            Activity result = result(screen, operation("", (String) screen[1]));
            // A new, unsaved result may not take a stored name: the toast is the invalid-name one
            // and the list stays at two entries.
            type(result, id(screen, "id_ET_EditarNombre"), "Vacas");
            click(result, id(screen, "id_B_Guardar"));
            assertEquals(result.getString(R.string.IngreseNombreValido), toast());
            assertEquals(2, stored().size());

            // Renaming Cerdos to Vacas is refused the same way, leaving the stored name unchanged
            // and starting nothing.
            Activity reopened = result(screen, operation("Cerdos", (String) screen[1]));
            click(reopened, id(screen, "id_B_Editar"));
            type(reopened, id(screen, "id_ET_EditarNombre"), "Vacas");
            click(reopened, id(screen, "id_B_Guardar"));
            assertEquals(result.getString(R.string.IngreseNombreValido), toast());
            assertEquals("Cerdos", stored().get(1).getName());
            assertNull(shadowOf(reopened).getNextStartedActivity());
        }
    }

    @Test
    public void deleteAsksFirstAndRemovesTheEntryOnYes() {
        for (Object[] screen : RESULTS) {
            store(operation("Vacas", (String) screen[1]), operation("Cerdos", (String) screen[1]));
            Activity result = result(screen, operation("Cerdos", (String) screen[1]));
            // Delete must ask first; answering no keeps both entries and starts nothing.
            click(result, id(screen, "id_B_Borrar"));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Idles so the dialog's listener and dismissal run before the list is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, stored().size());
            assertNull(shadowOf(result).getNextStartedActivity());

            // Answering yes removes only the open entry, shows the deleted toast and opens the
            // selection screen.
            click(result, id(screen, "id_B_Borrar"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(result.getString(R.string.ArchivoEliminado), toast());
            assertEquals(1, stored().size());
            assertEquals("Vacas", stored().get(0).getName());
            assertEquals(SeleccionVerlibActivity.class, follow(result).getClass());
        }
    }

    @Test
    public void shareSendsTheSavedResultsValuesAsText() {
        for (Object[] screen : RESULTS) {
            store(operation("Ovejas", (String) screen[1]));
            // The opened operation carries the values (i + 1) × 1.25 from Screens.operation, so
            // its first value is 1.25.
            Activity result = result(screen, operation("Ovejas", (String) screen[1]));
            click(result, id(screen, "id_B_Compartir"));

            Intent chooser = shadowOf(result).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            // The text starts with the name, a blank line and the PorcentajeReal label, and lists
            // the ING1R label with " >> 1.25".
            assertTrue(text, text.startsWith("Ovejas\n\n" + result.getString(R.string.PorcentajeReal)));
            assertTrue(text, text.contains(result.getString(R.string.ING1R) + " >> 1.25\n"));
        }
    }

    @Test
    public void shareRefusesAnUnsavedResult() {
        for (Object[] screen : RESULTS) {
            // An empty name means unsaved, and sharing is refused with the save-first toast and no
            // started intent.
            Activity result = result(screen, operation("", (String) screen[1]));
            click(result, id(screen, "id_B_Compartir"));
            assertEquals(result.getString(R.string.GuardeParaEnviar), toast());
            assertNull(shadowOf(result).getNextStartedActivity());
        }
    }

    @Test
    public void exportWritesThePdfAndOffersItThroughTheFileProvider() throws Exception {
        // Registers an activity with a filter for a PDF send, so the share intent the export
        // builds has something to resolve.
        ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.Open");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_SEND);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(reader);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(reader, pdf);

        for (Object[] screen : RESULTS) {
            Activity result = result(screen, operation("", (String) screen[1]));
            // The file is deleted first so a PDF left by the previous screen's pass cannot satisfy
            // the read below.
            File file = new File(result.getExternalCacheDir(), "Ralvolor Verlib.pdf");
            file.delete();
            click(result, id(screen, "id_B_Exportar"));

            // Under Robolectric the bytes come from ShadowPdfDocument, which writes plain ASCII
            // with one blank page per finished page.
            String written = new String(Files.readAllBytes(file.toPath()), "US-ASCII");
            View root = result.getWindow().getDecorView();
            assertTrue(written, written.startsWith("%PDF-") && written.endsWith("%%EOF\n"));
            // One page, with a MediaBox equal to the decor view's width and height, shows the page
            // was sized from the whole screen.
            assertTrue(written, written.contains("/Count 1 ")
                    && written.contains("/MediaBox [0 0 " + root.getWidth() + " " + root.getHeight() + "]"));
            Intent chooser = shadowOf(result).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("application/pdf", send.getType());
            // The PDF is offered as a content URI of the app's FileProvider authority, with a read
            // grant so the receiving app can open it.
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertNotNull(uri);
            assertEquals("content", uri.getScheme());
            assertEquals("ralvolor.verlib_animalnutrition.provider", uri.getAuthority());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void exportWithNothingToTakeAPdfShowsAToast() {
        // No activity is registered for a PDF send in this test, so the export shows the
        // invalid-service toast and starts nothing.
        Activity result = result(RESULTS[0], operation("", "Verlib 1"));
        click(result, R.id.id_B_ExportarMetodoDeSustitucionSimple);
        assertEquals(result.getString(R.string.ServicioNoValido), toast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
