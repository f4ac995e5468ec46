/*
 * Exercises the saved-results list screen against operations seeded into storage by the store
 * helper. Each card must show its name and type and open the matching result screen. A toolbar
 * search filters cards by name, and drag and left-swipe gestures reorder and delete, with the
 * stored list checked after each. Gestures go straight to the list's ItemTouchHelper callback,
 * taken by reflection, instead of being simulated as touches, so each step is one direct call. The
 * main looper is idled before view holders are read so pending layout has run.
 */
package ralvolor.verlib_animalnutrition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ralvolor.verlib_animalnutrition.SavedResultsTest.store;
import static ralvolor.verlib_animalnutrition.SavedResultsTest.stored;
import static ralvolor.verlib_animalnutrition.Screens.follow;
import static ralvolor.verlib_animalnutrition.Screens.open;
import static ralvolor.verlib_animalnutrition.Screens.operation;
import static ralvolor.verlib_animalnutrition.Screens.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ralvolor.verlib_animalnutrition.Models.Operation;

/** The history: list, reopen, search, drag to reorder and swipe left to delete. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static HistorialActivity history() {
        HistorialActivity history = open(HistorialActivity.class);
        // Runs tasks queued on the paused main looper within the first 100 ms, so work posted at
        // start has run before a test reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return history;
    }

    private static RecyclerView list(Activity history) {
        return history.findViewById(R.id.id_MRVL_MyRecyclerViewList);
    }

    private static View card(Activity history, int position) {
        // Idling first lets pending layout bind the holder. Without it,
        // findViewHolderForAdapterPosition can return null and the itemView access throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list(history).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(List<Operation> operations) {
        List<String> names = new ArrayList<>();
        for (Operation operation : operations) {
            names.add(operation.getName());
        }
        return names;
    }

    /** The callback the list's ItemTouchHelper runs for a drag step or a swipe. */
    private static ItemTouchHelper.Callback gestures(Activity history) {
        // ItemTouchHelper registers itself as an item decoration when attached, so index 0 holds
        // it as long as no other decoration is added first.
        ItemTouchHelper helper = (ItemTouchHelper) list(history).getItemDecorationAt(0);
        // mCallback is a private field of the androidx class, read by name. The gesture calls
        // below go to it directly.
        return ReflectionHelpers.getField(helper, "mCallback");
    }

    private static SearchView search(Activity history) {
        Toolbar bar = history.findViewById(androidx.appcompat.R.id.action_bar);
        // Expanding first opens the search view as a user tap would, before any query is set.
        bar.getMenu().findItem(R.id.app_bar_search).expandActionView();
        return (SearchView) bar.getMenu().findItem(R.id.app_bar_search).getActionView();
    }

    private static int visibility(Activity history, int id) {
        return history.findViewById(id).getVisibility();
    }

    @Test
    public void listsSavedOperationsAndReopensEachInItsResultScreen() {
        // Row i pairs the result screen for operation i with that screen's name field, matching
        // the store order and the "Verlib i+1" type check.
        Object[][] screens = {
                {ResultadoMetodoDeSustitucionSimpleActivity.class, R.id.id_ET_EditarNombreMetodoDeSustitucionSimple},
                {ResultadoDobleCuadradoDePearsonActivity.class, R.id.id_ET_EditarNombreDobleCuadradoDePearson},
                {ResultadoDobleCuadradoDePearsonDosActivity.class, R.id.id_ET_EditarNombreDobleCuadradoDePearsonDos},
                {ResultadoMetodoDeIngredientesNecesariosActivity.class,
                        R.id.id_ET_EditarNombreMetodoDeIngredientesNecesarios}};
        store(operation("Uno", "Verlib 1"), operation("Dos", "Verlib 2"), operation("Tres", "Verlib 3"),
                operation("Cuatro", "Verlib 4"));
        for (int i = 0; i < screens.length; i++) {
            // A fresh list screen is opened on each pass because clicking a card moves on to a
            // result screen.
            HistorialActivity history = history();
            assertEquals(View.GONE, visibility(history, R.id.id_TV_MensajeHistorial));
            View card = card(history, i);
            String name = stored().get(i).getName();
            assertEquals(name, ((TextView) card.findViewById(R.id.id_TV_OperationName)).getText().toString());
            assertEquals("Verlib " + (i + 1),
                    ((TextView) card.findViewById(R.id.id_TV_OperationType)).getText().toString());
            card.performClick();

            Activity result = follow(history);
            assertEquals(screens[i][0], result.getClass());
            assertEquals(name, text(result, (Integer) screens[i][1]));
        }
    }

    @Test
    public void showsTheEmptyMessageWhenNothingIsSaved() {
        HistorialActivity history = history();
        assertEquals(View.VISIBLE, visibility(history, R.id.id_TV_MensajeHistorial));
        assertEquals(View.GONE, visibility(history, R.id.id_MRVL_MyRecyclerViewList));
    }

    @Test
    public void searchFiltersByNameAndShowsTheNoResultMessage() {
        store(operation("Vacas lecheras", "Verlib 1"), operation("Cerdos", "Verlib 2"),
                operation("vacas secas", "Verlib 3"));
        HistorialActivity history = history();
        SearchView search = search(history);

        // Mixed case and surrounding spaces still match both "vacas" names. Matches keep their
        // stored order, so the second card is "vacas secas".
        search.setQuery(" VACAS ", false);
        assertEquals(2, list(history).getAdapter().getItemCount());
        assertEquals("vacas secas", ((TextView) card(history, 1).findViewById(R.id.id_TV_OperationName)).getText().toString());

        // Submitting a query with no match hides the list and shows the second message, not the
        // empty-history one.
        search.setQuery("ovejas", true);
        assertEquals(0, list(history).getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(history, R.id.id_MRVL_MyRecyclerViewList));
        assertEquals(View.VISIBLE, visibility(history, R.id.id_TV_MensajeHistorialDos));

        search.setQuery("", false);
        assertEquals(3, list(history).getAdapter().getItemCount());
        assertEquals(View.GONE, visibility(history, R.id.id_TV_MensajeHistorialDos));
    }

    @Test
    public void searchWithNothingSavedShowsTheNoResultMessageOnSubmit() {
        HistorialActivity history = history();
        search(history).setQuery("vacas", true);
        assertEquals(View.VISIBLE, visibility(history, R.id.id_TV_MensajeHistorialDos));
        assertEquals(View.GONE, visibility(history, R.id.id_TV_MensajeHistorial));
    }

    /** One drag step swaps a card with its neighbour; within a search the same two swap in the store. */
    private static void dragFirstOntoSecond(HistorialActivity history) {
        RecyclerView list = list(history);
        card(history, 0);
        gestures(history).onMove(list, list.findViewHolderForAdapterPosition(0),
                list.findViewHolderForAdapterPosition(1));
    }

    @Test
    public void draggingACardStoresTheNewOrderAlsoWithinASearch() {
        store(operation("Vaca 1", "Verlib 1"), operation("Cerdo", "Verlib 2"), operation("Vaca 2", "Verlib 3"));
        HistorialActivity history = history();
        dragFirstOntoSecond(history);
        assertEquals(List.of("Cerdo", "Vaca 1", "Vaca 2"), names(stored()));

        search(history).setQuery("vaca", false);
        // Under the "vaca" filter the two visible cards are store entries 1 and 2, so the swap
        // moves Vaca 2 ahead of Vaca 1 and leaves Cerdo first.
        dragFirstOntoSecond(history);
        assertEquals(List.of("Cerdo", "Vaca 2", "Vaca 1"), names(stored()));
    }

    @Test
    public void swipingLeftDeletesAndTheLastDeletionBringsBackTheEmptyMessage() {
        store(operation("Vaca 1", "Verlib 1"), operation("Cerdo", "Verlib 2"), operation("Vaca 2", "Verlib 3"));
        HistorialActivity history = history();
        SearchView search = search(history);
        search.setQuery("vaca", false);
        RecyclerView list = list(history);
        card(history, 0);
        // Swiping the first filtered card removes Vaca 1 from the store, not the store's first
        // entry, Cerdo.
        gestures(history).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);

        assertEquals(history.getString(R.string.ArchivoEliminado), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Cerdo", "Vaca 2"), names(stored()));
        assertEquals(1, list.getAdapter().getItemCount());

        search.setQuery("", false);
        // With the filter cleared, two swipes at position 0 delete the remaining entries one after
        // the other.
        for (int left = 2; left > 0; left--) {
            card(history, 0);
            gestures(history).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        }
        assertEquals(0, stored().size());
        assertEquals(View.GONE, visibility(history, R.id.id_MRVL_MyRecyclerViewList));
        assertEquals(View.VISIBLE, visibility(history, R.id.id_TV_MensajeHistorial));
        assertFalse(search.isEnabled());
    }

    @Test
    public void swipingPaintsARedBackgroundWithTheDeleteIcon() {
        store(operation("Vacas", "Verlib 1"));
        HistorialActivity history = history();
        RecyclerView list = list(history);
        View card = card(history, 0);
        List<Integer> colours = new ArrayList<>();
        List<Bitmap> icons = new ArrayList<>();
        // Records the background colour and icon drawn during the swipe without painting anything,
        // so the draw calls can be counted.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                colours.add(paint.getColor());
            }

            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                icons.add(bitmap);
            }
        };
        // A dX of -30 is a short leftward swipe, the direction this test uses for deleting.
        gestures(history).onChildDraw(canvas, list, list.findViewHolderForAdapterPosition(0), -30f, 0f,
                ItemTouchHelper.ACTION_STATE_SWIPE, true);

        // The lists hold every call made, so equality with one element rules out extra background
        // or icon draws.
        assertEquals(List.of(0xFFC30000), colours);
        assertEquals(1, icons.size());
        assertEquals(48, icons.get(0).getWidth());
        assertEquals(-30f, card.getTranslationX(), 0f);
    }
}
