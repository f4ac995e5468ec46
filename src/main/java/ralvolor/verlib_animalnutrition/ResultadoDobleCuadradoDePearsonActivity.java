/*
 * Shows one calculation result, four rows of three values plus a sum and a check label, from an
 * Operation passed as JSON in the launching intent, and lets the user name, rename, delete, share
 * or export it as a PDF. onCreate reads the whole operation list from the "cacheData" shared
 * preferences and decodes the intent operation. It then links that operation to the stored entry
 * with the same name, if any. Save and delete act on that entry and write the full list back
 * through updateSharedPreferenceOperationsList. initButtons must run after the intent operation is
 * decoded, because an empty name puts the screen in save mode. Saving, deleting, back,
 * SeleccionVerlib and NuevoDos finish this activity after starting the next one.
 */
package ralvolor.verlib_animalnutrition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.Fade;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ralvolor.verlib_animalnutrition.Models.Operation;

/**
 * The screen has two modes: save mode shows only GUARDAR with an editable name field, view mode
 * shows EDITAR and BORRAR with a read-only name; initButtons picks the starting mode and EDITAR
 * switches to save mode.
 */
public class ResultadoDobleCuadradoDePearsonActivity extends AppCompatActivity {
    //constante con el nombre de la "llave" utilizada para pasar el objeto operation entre las activities
    public static final String KEY_OPERATION_OBJECT = "operationObject";

    //variable con valor true cuando se entra en modo edición
    private boolean isEditing=false;

    //cuadros de edición y botones
    private EditText EDITARNOMBRE;
    /**
     * These three buttons are toggled between VISIBLE and GONE, never disabled, so exactly the
     * buttons of the current mode are on screen.
     */
    private ImageButton EDITAR;
    private ImageButton GUARDAR;
    private ImageButton BORRAR;

    //objetos operation utilizados para trabajar
    private Operation operationFromList; //! objeto desde la SharedPreferences
    /**
     * Its valor fields supply every number on screen and in the shared text, and it is the object
     * appended to the list when an unnamed result is saved.
     */
    private Operation operationFromIntent; //! objeto desde la explicit intent
    /**
     * Holds the decoded stored list, or stays empty when nothing is stored; operationFromList
     * points at one of its elements, so renaming that element and re-serialising this list is how
     * a rename is saved.
     */
    private List<Operation> operationsList; //! lista de todas las Operacions existentes

    /**
     * Binds the views, loads the stored list and the intent operation, fills the table and check
     * labels, and wires the buttons; the views and operationFromIntent must be set before
     * initButtons runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_doble_cuadrado_de_pearson);

        //animaciones de transición entre actividades
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Both fades last 0 ms, so scene-transition launches from this screen switch
            // activities with no visible fade; they are set only on Lollipop and later, where
            // window transitions exist.
            Fade fade = new Fade(Fade.IN);
            fade.setInterpolator(new AccelerateInterpolator());
            fade.setDuration(0);
            getWindow().setEnterTransition(fade);

            fade = new Fade(Fade.OUT);
            fade.setInterpolator(new LinearInterpolator());
            fade.setDuration(0);
            getWindow().setExitTransition(fade);
        }

        //asignacion de los botones
        EDITARNOMBRE = findViewById(R.id.id_ET_EditarNombreDobleCuadradoDePearson);
        EDITAR = findViewById(R.id.id_B_EditarDobleCuadradoDePearson);
        GUARDAR = findViewById(R.id.id_B_GuardarDobleCuadradoDePearson);
        BORRAR = findViewById(R.id.id_B_BorrarDobleCuadradoDePearson);
        // Share and export are used only inside onCreate, so they are locals rather than fields.
        ImageButton compartir = findViewById(R.id.id_B_CompartirDobleCuadradoDePearson);
        ImageButton exportar = findViewById(R.id.id_B_ExportarDobleCuadradoDePearson);

        //asignacion de tvs
        TextView PORC_1 = findViewById(R.id.id_TV_PORC1);
        TextView PORC_2 = findViewById(R.id.id_TV_PORC2);
        TextView PORC_3 = findViewById(R.id.id_TV_PORC3);
        TextView PORC_SUMA = findViewById(R.id.id_TV_SUMAPORC);
        TextView OK_PORC = findViewById(R.id.id_TV_OKPORC);

        TextView KG_REAL_1 = findViewById(R.id.id_TV_KGREAL1);
        TextView KG_REAL_2 = findViewById(R.id.id_TV_KGREAL2);
        TextView KG_REAL_3 = findViewById(R.id.id_TV_KGREAL3);
        TextView KG_REAL_SUMA = findViewById(R.id.id_TV_SUMAKGREAL);
        TextView OK_KG_REAL = findViewById(R.id.id_TV_OKKGREAL);

        TextView NUT_1_REAL_1 = findViewById(R.id.id_TV_NUTREAL1);
        TextView NUT_1_REAL_2 = findViewById(R.id.id_TV_NUTREAL2);
        TextView NUT_1_REAL_3 = findViewById(R.id.id_TV_NUTREAL3);
        TextView NUT_1_REAL_SUMA = findViewById(R.id.id_TV_SUMANUTREAL);
        TextView OK_NUT_1_REAL = findViewById(R.id.id_TV_OKNUTREAL);

        TextView NUT_2_REAL_1 = findViewById(R.id.id_TV_NUTDOSREAL1);
        TextView NUT_2_REAL_2 = findViewById(R.id.id_TV_NUTDOSREAL2);
        TextView NUT_2_REAL_3 = findViewById(R.id.id_TV_NUTDOSREAL3);
        TextView NUT_2_REAL_SUMA = findViewById(R.id.id_TV_SUMANUTDOSREAL);
        TextView OK_NUT_2_REAL = findViewById(R.id.id_TV_OKNUTDOSREAL);

        //obtención de la lista
        operationsList = new ArrayList<>();
        // The same file name and key are written by updateSharedPreferenceOperationsList, so the
        // list read here is whatever the last save or delete left.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("cacheData", Context.MODE_PRIVATE);
        // A missing key yields the empty default, which keeps operationsList as the new empty
        // ArrayList created above.
        String jsonOperationsList = preferences.getString("operationsList", "");

        if (!jsonOperationsList.isEmpty()) {
            // A TypeToken is needed because List<Operation> is erased at runtime, and without it
            // Gson would not know to build Operation elements.
            Type type = new TypeToken<List<Operation>>(){}.getType();
            operationsList = new Gson().fromJson(jsonOperationsList, type);
        }

        //crear un objeto operation desde los strings del intent y guardar en la variable operationFromIntent
        String jsonOperation = getIntent().getStringExtra(KEY_OPERATION_OBJECT);
        Gson gson = new Gson();
        // The extra holds an Operation as JSON; its name is empty for a result that has not been
        // saved, which initButtons uses to choose save mode.
        operationFromIntent = gson.fromJson(jsonOperation, Operation.class);

        //obtengo todos los datos del objeto de la explicit intent y los cambio a string para uso en los textviews
        String nombreOperacion = operationFromIntent.getName();
        // Mapping of the twenty values: 1 to 3 and 4 are the percentage cells and their sum, 5 to
        // 8 the weights, 9 to 12 and 13 to 16 the two nutrient rows, and 17 to 20 the check values
        // compared with the four sums.
        String P1 = Double.toString(operationFromIntent.getValor1());
        String P2 = Double.toString(operationFromIntent.getValor2());
        String P3 = Double.toString(operationFromIntent.getValor3());
        String P_SUMA = Double.toString(operationFromIntent.getValor4());
        String KG1 = Double.toString(operationFromIntent.getValor5());
        String KG2 = Double.toString(operationFromIntent.getValor6());
        String KG3 = Double.toString(operationFromIntent.getValor7());
        String KG_SUMA = Double.toString(operationFromIntent.getValor8());
        String NUT1_1 = Double.toString(operationFromIntent.getValor9());
        String NUT1_2 = Double.toString(operationFromIntent.getValor10());
        String NUT1_3 = Double.toString(operationFromIntent.getValor11());
        String NUT1_SUMA = Double.toString(operationFromIntent.getValor12());
        String NUT2_1 = Double.toString(operationFromIntent.getValor13());
        String NUT2_2 = Double.toString(operationFromIntent.getValor14());
        String NUT2_3 = Double.toString(operationFromIntent.getValor15());
        String NUT2_SUMA = Double.toString(operationFromIntent.getValor16());
        String CHECK_PORC = Double.toString(operationFromIntent.getValor17());
        String CHECK_KG_REAL = Double.toString(operationFromIntent.getValor18());
        String CHECK_NUT_1_REAL = Double.toString(operationFromIntent.getValor19());
        String CHECK_NUT_2_REAL = Double.toString(operationFromIntent.getValor20());

        // una vez obtenidos los string de los valores del objeto, obtengo el objeto desde la lista de Operacions con el mismo nombre
        operationFromList = null;
        // Names are the only key: the first stored operation whose name equals the intent
        // operation's name becomes operationFromList, and with no match it stays null, which save,
        // share and delete all test.
        for (Operation operation : operationsList) {
            if (operation.getName().equals(operationFromIntent.getName())) {
                operationFromList = operation;
                break;
            }
        }

        //asigno el estado inicial de los botones
        initButtons();

        //Asigno las etiquetas OK o Error para los diferentes cálculos
        if(P_SUMA.equals(CHECK_PORC))
            OK_PORC.setText("OK!");
        else
            OK_PORC.setText("E#.001");

        // Like the percentage check, each match is on the printed strings, so a sum of 100.0
        // against a check of 99.99999999999999 shows "E#.001" although they differ by about 1e-14.
        if(KG_SUMA.equals(CHECK_KG_REAL))
            OK_KG_REAL.setText("OK!");
        else
            OK_KG_REAL.setText("E#.001");

        if(NUT1_SUMA.equals(CHECK_NUT_1_REAL))
            OK_NUT_1_REAL.setText("OK!");
        else
            OK_NUT_1_REAL.setText("E#.001");

        if(NUT2_SUMA.equals(CHECK_NUT_2_REAL))
            OK_NUT_2_REAL.setText("OK!");
        else
            OK_NUT_2_REAL.setText("E#.001");

        //Establezco el valor acortado a 8 caracteres en cada tv
        PORC_1.setText(String.format("%.8s", P1));
        // As on the line above, %.8s cuts the text to its first eight characters without rounding:
        // 33.333333333333336 shows as 33.33333 and 0.123456789 as 0.123456, while 50.0 is shown
        // whole.
        PORC_2.setText(String.format("%.8s", P2));
        PORC_3.setText(String.format("%.8s", P3));
        PORC_SUMA.setText(String.format("%.8s", P_SUMA));
        KG_REAL_1.setText(String.format("%.8s", KG1));
        KG_REAL_2.setText(String.format("%.8s", KG2));
        KG_REAL_3.setText(String.format("%.8s", KG3));
        KG_REAL_SUMA.setText(String.format("%.8s", KG_SUMA));
        NUT_1_REAL_1.setText(String.format("%.8s", NUT1_1));
        NUT_1_REAL_2.setText(String.format("%.8s", NUT1_2));
        NUT_1_REAL_3.setText(String.format("%.8s", NUT1_3));
        NUT_1_REAL_SUMA.setText(String.format("%.8s", NUT1_SUMA));
        NUT_2_REAL_1.setText(String.format("%.8s", NUT2_1));
        NUT_2_REAL_2.setText(String.format("%.8s", NUT2_2));
        NUT_2_REAL_3.setText(String.format("%.8s", NUT2_3));
        NUT_2_REAL_SUMA.setText(String.format("%.8s", NUT2_SUMA));

        //listener del botón EDITAR
        EDITAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to save mode for a rename; isEditing makes the GUARDAR handler rename
                // the matched stored entry instead of adding a new one.
                EDITAR.setVisibility(View.GONE);
                GUARDAR.setVisibility(View.VISIBLE);
                BORRAR.setVisibility(View.GONE);
                EDITARNOMBRE.setFocusableInTouchMode(true);
                isEditing=true;
            }
        });

        //listener del botón BORRAR
        BORRAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed here; removal waits for the confirmation in showAlertDialog.
                showAlertDialog();
            }
        });

        //listener del botón GUARDAR
        GUARDAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is trimmed before both the empty check and its use, so a name of only
                // spaces is refused and "  Mix 1 " is saved as "Mix 1".
                if (!EDITARNOMBRE.getText().toString().trim().isEmpty()) {

                    String nuevoNombre = EDITARNOMBRE.getText().toString().trim();

                    // When not editing, this is a result that has not been saved yet. It is added
                    // to the list only if no stored entry matched the original name at startup;
                    // otherwise the user is asked for a valid name.
                    // A name that another stored operation has is refused, so lookups by name keep
                    // finding this entry.
                    if (Operation.isNameTakenByAnother(operationsList, operationFromList, nuevoNombre)) {
                        Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                    } else if (!isEditing) {

                        if (operationFromList != null) {
                            Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                        } else {
                            // The typed name is set on the intent's object before it is appended,
                            // so the stored entry carries that name.
                            operationFromIntent.setName(nuevoNombre);
                            operationsList.add(operationFromIntent);
                            // Persists the whole list at once; apply queues the disk write, so the
                            // navigation below does not wait for it.
                            updateSharedPreferenceOperationsList();
                            Intent intent = new Intent(ResultadoDobleCuadradoDePearsonActivity.this, SeleccionVerlibActivity.class);
                            Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                            startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
                            // Finishing removes this screen, so back from the selection screen
                            // does not return to the result just saved.
                            finish();
                        }
                    } else if (operationFromList != null) {
                        // operationFromList is an element of operationsList, so renaming it here
                        // changes the list that is serialised on the next line.
                        operationFromList.setName(nuevoNombre);
                        updateSharedPreferenceOperationsList();

                        Intent intent = new Intent(ResultadoDobleCuadradoDePearsonActivity.this, SeleccionVerlibActivity.class);
                        Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
                        finish();
                    }
                } else {

                    // Reached in either mode for an empty or whitespace-only name.
                    Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //listener del botón compartir
        compartir.setOnClickListener((v) -> {
            //Convierte el objeto operation de la lista a Json ("null" si no está guardado)
            String jsonOperation1 = new Gson().toJson(operationFromList);
            // The shared text uses the full Double.toString values, so it can show more digits
            // than the eight-character cells on screen.
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                    .putExtra(Intent.EXTRA_TEXT, nombreOperacion
                            + "\n\n" + getString(R.string.PorcentajeReal) + "   " + P_SUMA + "\n" + getString(R.string.ING1R)+ " >> " + P1 + "\n" + getString(R.string.ING2R)+ " >> " + P2 + "\n" + getString(R.string.ING3R)+ " >> " + P3
                            + "\n\n" + getString(R.string.PesoReal) + "   " + KG_SUMA + "\n" + getString(R.string.ING1R)+ " >> " + KG1 + "\n" + getString(R.string.ING2R)+ " >> " + KG2 + "\n" + getString(R.string.ING3R)+ " >> " + KG3
                            + "\n\n" + getString(R.string.EnergiaReal) + "   " + NUT1_SUMA + "\n" + getString(R.string.ING1R)+ " >> " + NUT1_1 + "\n" + getString(R.string.ING2R)+ " >> " + NUT1_2 + "\n" + getString(R.string.ING3R)+ " >> " + NUT1_3
                            + "\n\n" + getString(R.string.ProteinaReal) + "   " + NUT2_SUMA + "\n" + getString(R.string.ING1R)+ " >> " + NUT2_1 + "\n" + getString(R.string.ING2R)+ " >> " + NUT2_2 + "\n" + getString(R.string.ING3R)+ " >> " + NUT2_3
                            +"\n\n" + "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" + getString(R.string.RalvolorVerlibMensaje2) + "\n" + getString(R.string.TextoAcercaDeVerlib)) /** mensaje compartido con valores importantes**/
                    .setType("text/plain");

            // Gson writes a null object as the text "null", so sharing goes ahead only when a
            // stored entry matched the name at startup; a fresh result must be saved first, and
            // saving finishes this activity.
            if(!jsonOperation1.equals("null"))
                startActivity(Intent.createChooser(sendIntent, getString(R.string.ResultadoCompartir)));
            else{
                Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.GuardeParaEnviar), Toast.LENGTH_SHORT).show();
            }
        });


        //listener del botón exportar
        exportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PdfDocument is available only from KitKat, so on older versions this button does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    //Creo el documento pdf, y determino el tamaño de la página con los tamaños de la vista raiz
                    PdfDocument document = new PdfDocument();
                    // The root view's pixel width and height become the page size, giving a single
                    // page, number 1, that matches the window.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(v.getRootView().getWidth(), v.getRootView().getHeight(), 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);

                    //obtengo una referencia de la vista raiz y la dibujo en la página del pdf
                    View content = v.getRootView();
                    if (content != null) {
                        // Drawing the root view onto the page canvas captures what is currently
                        // displayed, including the buttons and the name field.
                        content.draw(page.getCanvas());
                    }

                    document.finishPage(page);

                    // The file name is fixed, so each export overwrites the previous PDF in the
                    // app's external cache directory.
                    File file = new File(getExternalCacheDir(), "Ralvolor Verlib" + ".pdf");

                    // try-with-resources closes the stream whether or not writing succeeds; on
                    // failure the document is closed too and the handler returns before any share
                    // intent is built.
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        document.writeTo(outputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        document.close();
                        Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.ErrorAlExportar), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Closing releases the document once its bytes are in the file; the file
                    // itself stays for the receiving app.
                    document.close();

                    // FileProvider turns the cache file into a content URI; the authority is the
                    // package name plus ".provider" and must match a provider declared with that
                    // authority, otherwise getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(ResultadoDobleCuadradoDePearsonActivity.this, getApplicationContext().getPackageName() + ".provider", file);

                    Intent sendIntent = new Intent();
                    // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the PDF through the
                    // content URI.
                    sendIntent.setAction(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                            .putExtra(Intent.EXTRA_TEXT, getString(R.string.RalvolorVerlib) + "\n\n" + "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" + getString(R.string.RalvolorVerlibMensaje2) + "\n" + getString(R.string.TextoAcercaDeVerlib))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .putExtra(Intent.EXTRA_STREAM, uri)
                            .setType("application/pdf");

                    // resolveActivity returns null when no installed app accepts an
                    // application/pdf send, and then a toast is shown instead of the chooser.
                    if (sendIntent.resolveActivity(getPackageManager()) != null)
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.ExportarPDF)));
                    else{
                        Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.ServicioNoValido), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the overflow_uno menu; its items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.overflow_uno, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The three checks are separate ifs, but an item id can match at most one, and every item
        // still reaches super at the end.
        int id = item.getItemId();

        if(id == R.id.id_MI_ItemIdioma){
            // Opens the system language settings; the resolveActivity check skips it on devices
            // with no such screen.
            Intent intent2 = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            if (intent2.resolveActivity(getPackageManager()) != null) {
                startActivity(intent2, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
            }
        }

        if(id == R.id.id_MI_ItemValoraLaAplicacion){
            startActivity(new Intent(ResultadoDobleCuadradoDePearsonActivity.this, ValoraLaAplicacionActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
        }

        if(id == R.id.id_MI_ItemAcercaDeVerlib){
            startActivity(new Intent(ResultadoDobleCuadradoDePearsonActivity.this, AcercaDeVerlibActivity.class), ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * intent a la activity SeleccionVerlib
     */
    public void SeleccionVerlib(View view) {
        // Starts the selection screen and finishes this one; the View parameter fits the signature
        // of click handlers declared in a layout.
        Intent intent = new Intent(ResultadoDobleCuadradoDePearsonActivity.this, SeleccionVerlibActivity.class);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

    /**
     * Opens the history screen without finishing, so this activity stays on the back stack beneath
     * it.
     */
    public void Historial (View view) {
        Intent intent = new Intent(this, HistorialActivity.class);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
    }

    /**
     * Starts DobleCuadradoDePearsonActivity and finishes this one, so this result is not kept
     * beneath the new screen.
     */
    public void NuevoDos (View view) {
        Intent intent = new Intent(this, DobleCuadradoDePearsonActivity.class);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
        finish();
    }


    /**
     * Este método override hace que el botón atrás vuelva a la activity SeleccionVerlib
     */
    @Override
    public void onBackPressed() {
        // Back always leads to the selection screen, whatever activity opened this one, and
        // finishing keeps copies of this screen from piling up.
        Intent intent = new Intent(ResultadoDobleCuadradoDePearsonActivity.this,SeleccionVerlibActivity.class);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
        finish();
    }

    /**
     * Método para establecer y ocultar los botones de resultados de la activity actual
     */
    private void initButtons(){

        // An empty name marks a result that has not been saved, so the field is left editable and
        // blank for the user to fill.
        if(operationFromIntent.getName().isEmpty()){
            EDITAR.setVisibility(View.GONE);
            GUARDAR.setVisibility(View.VISIBLE);
            BORRAR.setVisibility(View.GONE);
            EDITARNOMBRE.setFocusableInTouchMode(true);
        }
        else{
            EDITAR.setVisibility(View.VISIBLE);
            GUARDAR.setVisibility(View.GONE);
            BORRAR.setVisibility(View.VISIBLE);
            // For a saved operation the field shows its name but cannot take focus until EDITAR
            // calls setFocusableInTouchMode(true).
            EDITARNOMBRE.setFocusable(false);
            EDITARNOMBRE.setText(operationFromIntent.getName());
        }
    }

    /**
     * Método para escribir la shared preference con las alteraciones hechas a la lista de Operacions
     */
    private void updateSharedPreferenceOperationsList(){
        // Uses the same file and key that onCreate reads, and replaces the entire stored list with
        // the current in-memory one.
        SharedPreferences myPreferences = getApplicationContext().getSharedPreferences("cacheData", Context.MODE_PRIVATE);
        String jsonOperationsList = new Gson().toJson(operationsList);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a screen started right after reads the new list.
        myPreferences.edit().putString("operationsList", jsonOperationsList).apply();
    }

    /**
     * Este método es llamado cuando se da click al botón BORRAR y constuye un AlertDialog
     */
    private void showAlertDialog(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ResultadoDobleCuadradoDePearsonActivity.this);
        // Not cancelable, so back or a tap outside cannot dismiss it; only the Si or No button
        // closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(getString(R.string.Eliminar));
        alertDialogBuilder.setMessage(getString(R.string.EstaSeguroEliminar));
        alertDialogBuilder.setPositiveButton(getString(R.string.Si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A result that was never stored has nothing to remove, yet the deleted message
                // and navigation still run, which discards the unsaved result.
                if (operationFromList != null){
                    // The argument is the element taken from this same list in onCreate, so the
                    // stored entry is removed before the list is persisted.
                    operationsList.remove(operationFromList);
                    updateSharedPreferenceOperationsList();
                }
                Intent intent = new Intent(ResultadoDobleCuadradoDePearsonActivity.this, SeleccionVerlibActivity.class);
                Toast.makeText(ResultadoDobleCuadradoDePearsonActivity.this, getString(R.string.ArchivoEliminado), Toast.LENGTH_SHORT).show();
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonActivity.this).toBundle());
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
