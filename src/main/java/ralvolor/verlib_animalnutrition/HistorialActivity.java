/*
 * Shows the saved calculation history, loaded from the JSON list in the SharedPreferences file
 * "cacheData" under the key "operationsList". The full list lives in operationsList, while
 * operationListCopy is the filtered list handed to the RecyclerView adapter. The search view
 * rebuilds that copy by name. Rows can be dragged to reorder or swiped left to delete; each change
 * is applied to both lists and the full list is written back to preferences. Tapping a row
 * serializes it and opens the result screen for its type, and empty-state and no-result messages
 * replace the list as its content changes.
 */
package ralvolor.verlib_animalnutrition;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ralvolor.verlib_animalnutrition.Adapters.AdapterRecyclerViewList;
import ralvolor.verlib_animalnutrition.Models.Operation;

public class HistorialActivity extends AppCompatActivity {

    /**
     * The complete history in stored order; it is what gets persisted, so a filter never drops
     * hidden items from storage.
     */
    private List<Operation> operationsList;
    /**
     * The filtered list given to the adapter; it is cleared and refilled in place and then the
     * adapter is notified.
     */
    private List<Operation> operationListCopy;
    private RecyclerView mRecyclerView;
    /**
     * Created only when the history is non-empty at startup, so it stays null otherwise.
     */
    private AdapterRecyclerViewList mRecyclerViewAdapter;
    /**
     * Reused on every swipe frame to paint the delete background and icon.
     */
    private Paint paint;
    private TextView textViewEmptyData,textViewNoSearchResult;
    /**
     * Assigned in onCreateOptionsMenu, so it exists only once the menu has been built.
     */
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historial);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            Fade fade = new Fade(Fade.IN);
            fade.setInterpolator(new AccelerateInterpolator());
            fade.setDuration(0);
            getWindow().setEnterTransition(fade);

            fade = new Fade(Fade.OUT);
            fade.setInterpolator(new LinearInterpolator());
            fade.setDuration(0);
            getWindow().setExitTransition(fade);

        }

        paint = new Paint();
        operationsList=new ArrayList<>();
        operationListCopy=new ArrayList<>();

        //Obtener los datos de las preferencias compartidas, la condición if esta por si no hay nada guardado y obtenemos un valor vacio
        SharedPreferences cacheData=getApplicationContext().getSharedPreferences("cacheData",Context.MODE_PRIVATE);
        // A missing key returns "", which leaves both lists empty and the empty-data message
        // showing.
        String strOperationsListJsonResponse=cacheData.getString("operationsList","");
        if(!strOperationsListJsonResponse.isEmpty()){

            Gson objectGson = new Gson();
            Type type = new TypeToken<List<Operation>>(){}.getType();
            // The TypeToken lets Gson rebuild a List<Operation> rather than a list of generic
            // maps; the parsed list replaces the empty one created above.
            operationsList=objectGson.fromJson(strOperationsListJsonResponse,type);
            // The copy starts with every item, so before any search the list shows everything.
            operationListCopy.addAll(operationsList);
        }

        textViewEmptyData=findViewById(R.id.id_TV_MensajeHistorial);
        mRecyclerView=findViewById(R.id.id_MRVL_MyRecyclerViewList);
        textViewNoSearchResult=findViewById(R.id.id_TV_MensajeHistorialDos);

        textViewNoSearchResult.setVisibility(View.GONE);

        if(operationsList.size()>0){

            textViewEmptyData.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager=new LinearLayoutManager(this);

            // Tapping a row maps its type tag to a result activity; an unknown tag falls back to
            // the selection screen.
            mRecyclerViewAdapter=new AdapterRecyclerViewList(operationListCopy, new AdapterRecyclerViewList.OnItemCLickListener() {
                @Override
                public void onItemCLick(Operation itemOperationObjectClick) {

                    Intent intent=null;

                    switch (itemOperationObjectClick.getType()){

                        case "Verlib 1":
                            intent=new Intent(HistorialActivity.this,ResultadoMetodoDeSustitucionSimpleActivity.class);
                            break;

                        case "Verlib 2":
                            intent=new Intent(HistorialActivity.this,ResultadoDobleCuadradoDePearsonActivity.class);
                            break;

                        case "Verlib 3":
                            intent=new Intent(HistorialActivity.this,ResultadoDobleCuadradoDePearsonDosActivity.class);
                            break;

                        case "Verlib 4":
                            intent=new Intent(HistorialActivity.this,ResultadoMetodoDeIngredientesNecesariosActivity.class);
                            break;

                            default:
                            intent=new Intent(HistorialActivity.this,SeleccionVerlibActivity.class);
                            break;

                    }

                    // The chosen screen receives the item as JSON under "operationObject", the
                    // same extra DobleCuadradoDePearsonDosActivity sends.
                    Gson objGson = new Gson();
                    String operationObjetoJsonString = objGson.toJson(itemOperationObjectClick);
                    intent.putExtra("operationObject",operationObjetoJsonString);
                    startActivity(intent,ActivityOptionsCompat.makeSceneTransitionAnimation(HistorialActivity.this).toBundle());
                    // The history closes once a result screen is launched.
                    finish();
                }
            });

            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mRecyclerViewAdapter);

            // Habilitamos las funciones de mover y eliminar items deslizando
            enableCardMoveFunctions();


        } else {

            // With no items, neither the adapter nor the swipe helper is set up, and only the
            // empty message shows.
            textViewEmptyData.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Esto es para poder cargar el xml que contiene el icono para la barra de busqueda
        getMenuInflater().inflate(R.menu.searchview,menu);

        SearchManager searchManager=(SearchManager)getSystemService(Context.SEARCH_SERVICE);
        searchView=(SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        // The searchable configuration is looked up for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                //Aqui se procesaría el querysubmit
                //Procedemos a filtrar la coincidencia
                if(operationsList.size()>0){

                    // Filtering runs only when the history has items, which is also when
                    // mRecyclerViewAdapter exists, because filterByName notifies it.
                    filterByName(query);

                } else {
                    // On submit with no history, the no-result message replaces the empty-data
                    // one; a later text change restores the empty-data message.
                    textViewNoSearchResult.setVisibility(View.VISIBLE);
                    textViewEmptyData.setVisibility(View.GONE);

                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                //Aqui se procesaría el rastreo cada vez que se cambia el texto
                //Procedemos a filtrar la coincidencia
                if(operationsList.size()>0){

                    // Runs on every keystroke, including clearing the box, which passes "" and
                    // restores the full list.
                    filterByName(newText);
                } else {
                    textViewNoSearchResult.setVisibility(View.GONE);
                    textViewEmptyData.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Rebuilds operationListCopy from operationsList: an empty pattern restores everything;
     * otherwise the pattern and each name are trimmed and lower-cased, and an item is kept when
     * its name contains the pattern. For example, " Mix " becomes "mix" and matches a name "Big
     * Mix 2". The emptiness test runs before the trim, so a pattern of spaces trims to "" and
     * keeps every item, because every string contains "".
     */
    public void filterByName(String namePattern) {

        //Procedemos a eliminar todo el arraylist mutado
        operationListCopy.clear();

        if(namePattern.isEmpty()) {
            operationListCopy.addAll(operationsList);
        } else {

            //Vamos a hacer una coincidencia con namePattern
            namePattern=namePattern.trim().toLowerCase();

            for(Operation currentOperation : operationsList){

                // A null name would throw here, so every stored Operation needs a name.
                String currentName=currentOperation.getName().trim().toLowerCase();
                if(currentName.contains(namePattern)){
                    operationListCopy.add(currentOperation);
                }

            }
        }


        //Procedemos a actualizar el mRecyclerViewAdapter
        mRecyclerViewAdapter.notifyDataSetChanged();

        // Visibility switches only when the result flips between having and lacking matches, so
        // repeated searches with the same outcome leave the views alone.
        if(operationListCopy.size()>0){

            if(mRecyclerView.getVisibility() == View.GONE) {

                mRecyclerView.setVisibility(View.VISIBLE);
                textViewNoSearchResult.setVisibility(View.GONE);
            }

        } else {

            if(mRecyclerView.getVisibility() == View.VISIBLE){

                mRecyclerView.setVisibility(View.GONE);
                textViewNoSearchResult.setVisibility(View.VISIBLE);
            }

        }



    }

    /**
     * Writes the full operationsList, not the filtered copy, so hidden items survive a reorder or
     * delete made during a search; apply() saves in the background.
     */
    private void updateSharedPreferenceOperationsList() {

        SharedPreferences cacheData=getApplicationContext().getSharedPreferences("cacheData",Context.MODE_PRIVATE);
        SharedPreferences.Editor myEditor =cacheData.edit();

        Gson objGson=new Gson();
        String operationsListJsonString=objGson.toJson(operationsList);
        myEditor.putString("operationsList",operationsListJsonString).apply();

    }

    /**
     * Builds an ItemTouchHelper callback that allows dragging in all four directions and swiping
     * only to the left, then attaches it to the list.
     */
    private void enableCardMoveFunctions() {

        ItemTouchHelper.SimpleCallback simpleCallback=new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, ItemTouchHelper.LEFT) {

            // Margin and corner radius are converted from 2 dp and 10 dp to pixels for the screen
            // density; at density 3, 2 dp is 6 px.
            final float ITEM_VIEW_MARGIN= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,HistorialActivity.this.getResources().getDisplayMetrics());

            final float ITEM_VIEW_CORNER_RADIUS=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,HistorialActivity.this.getResources().getDisplayMetrics());

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

                // Positions index operationListCopy. After the swap there, the same two objects
                // are looked up in operationsList with indexOf and swapped as well, so a later
                // filterByName rebuild keeps the new order, and every move is saved at once.
                final int fromPos = viewHolder.getAdapterPosition();
                final int targetPos = target.getAdapterPosition();

                // move item in `fromPos` to `targetPos` in adapter.
                Collections.swap(operationListCopy,fromPos,targetPos);
                //Colocamos un arreglo general para cuando se quiera hacer una busqueda, la función onQueryTextChange, vuelva a cargar el objeto clonado y nuevamente se pierdan nuestros cambios
                Collections.swap(operationsList,operationsList.indexOf(operationListCopy.get(fromPos)),operationsList.indexOf(operationListCopy.get(targetPos)));
                recyclerView.getAdapter().notifyItemMoved(fromPos,targetPos);
                //Aqui vamos a actualizar los cambios realizados en el arreglo de preferencias compartidas
                HistorialActivity.this.updateSharedPreferenceOperationsList();

                // Returning false tells ItemTouchHelper not to call onMoved; the adapter was
                // already notified above.
                return false;

            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

                // The position indexes the copy, so the object is first fetched from the copy and
                // removed from operationsList, and only then removed from the copy by index.
                final int positionToRemoveFromAdapter=viewHolder.getAdapterPosition();

                switch (direction){

                    // Only LEFT swipes are enabled, so this is the only case handled.
                    case ItemTouchHelper.LEFT:

                        //Procedemos a eliminar el item en el arrayList de Operations
                        operationsList.remove(operationListCopy.get(positionToRemoveFromAdapter));
                        //Luego procedemos a remover el objeto
                        operationListCopy.remove(positionToRemoveFromAdapter);
                        //Aqui vamos a actualizar los cambios realizados en el arreglo de preferencias compartidas
                        HistorialActivity.this.updateSharedPreferenceOperationsList();
                        //Luego mostramos el cambio usando mRecyclerViewAdapter
                        mRecyclerViewAdapter.notifyItemRemoved(positionToRemoveFromAdapter);
                        //Mostramos un mensaje tipo Toast, de que se elimino el item
                        Toast.makeText(HistorialActivity.this,HistorialActivity.this.getString(R.string.ArchivoEliminado),Toast.LENGTH_SHORT).show();

                        //Le cambiamos al RecyclerView al textView si operationList esta vacio, esto para que no se muestre el RecyclerView cuando se haya borrado todo, tanto el arreglo principal como su copia
                        if(operationsList.isEmpty()) {

                            // Once the last item is gone, the list is swapped for the empty
                            // message and search is disabled; the visibility test keeps this from
                            // repeating.
                            if(mRecyclerView.getVisibility()==View.VISIBLE){
                                mRecyclerView.setVisibility(View.GONE);
                                textViewEmptyData.setVisibility(View.VISIBLE);
                                searchView.setEnabled(false);
                            }

                        } else {

                            // The list and search are restored only if they had been hidden.
                            if(mRecyclerView.getVisibility()==View.GONE){
                                mRecyclerView.setVisibility(View.VISIBLE);
                                textViewEmptyData.setVisibility(View.GONE);
                                searchView.setEnabled(true);
                            }

                        }

                        break;
                }

            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Custom drawing happens only while swiping and only for a leftward offset (dX <
                // 0); drags fall through to the default drawing.
                if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

                    View itemView=viewHolder.itemView;

                    float height=(float)itemView.getBottom()-itemView.getTop();
                    // The icon is a square one third of the row height, so a 90 px row gives a 30
                    // px icon.
                    float width=height/3;
                    float xBorderPadding=10.0f;

                    if(dX<0){

                        //Dibujar el RectF
                        paint.setColor(Color.rgb(195,0,0));
                        // The left edge sits at right + dX·10, so the red background grows ten
                        // times faster than the swipe (a 20 px swipe already covers 200 px); the
                        // other sides are inset by ITEM_VIEW_MARGIN.
                        RectF background = new RectF(itemView.getRight()+dX*xBorderPadding,itemView.getTop()+ITEM_VIEW_MARGIN,itemView.getRight()-ITEM_VIEW_MARGIN,itemView.getBottom()-ITEM_VIEW_MARGIN);
                        c.drawRoundRect(background,ITEM_VIEW_CORNER_RADIUS,ITEM_VIEW_CORNER_RADIUS,paint);

                        //Trabajar con el resource de vector drawable
                        Bitmap bitmap = getBitmapFromVectorDrawable();
                        paint.setColor(Color.rgb(242,242,242));
                        // The icon occupies the middle third of the row vertically and sits one
                        // icon width in from the right edge; for the 90 px row it spans 30–60 px
                        // down and 60–30 px left of the right edge.
                        RectF destino=new RectF(itemView.getRight()-2*width,itemView.getTop()+width,itemView.getRight()-width,itemView.getBottom()-width);
                        c.drawBitmap(bitmap,null,destino,paint);

                    }


                }
                // The superclass call moves the row by dX, so the painted background shows in the
                // space the row uncovers.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            // Rasterizes the vector delete icon at its intrinsic size into an ARGB bitmap that
            // drawBitmap then scales into the target rectangle; below API 21 the drawable is first
            // wrapped and mutated through DrawableCompat. It runs on every swipe frame.
            Bitmap getBitmapFromVectorDrawable() {

                Drawable drawable = ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.ic_delete_swipe);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    drawable = (DrawableCompat.wrap(drawable)).mutate();
                }

                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                return bitmap;
            }

        };

        //Procedemos agregar las funciones al RecyclerView
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(simpleCallback);
        // Attaching registers the callback's touch handling and drawing with mRecyclerView.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);


    }
}
