/*
 * Shows the result of a two-ingredient substitution calculation, which arrives in the launching
 * intent as an Operation serialized to JSON, and lets the user name, rename, delete, share or
 * export it. Saved operations are kept as one JSON list in the "cacheData" preferences under
 * "operationsList". onCreate loads that list and looks for the stored entry whose name matches the
 * incoming operation. The button listeners then change that list and write it back through
 * updateSharedPreferenceOperationsList. Whether the screen opens in save mode or in edit/delete
 * mode depends on whether the incoming operation already has a name, and isEditing records which
 * path the save button takes.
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
 * State set up in onCreate is read later by the click listeners, so the saved list and the
 * incoming operation are loaded before any listener is attached.
 */
public class ResultadoMetodoDeSustitucionSimpleActivity extends AppCompatActivity {

    /**
     * Extra key under which the caller passes the operation as a Gson JSON string; onCreate reads
     * it back with the same key.
     */
    public static final String KEY_OPERATION_OBJECT = "operationObject";

    /**
     * Kept as fields because initButtons and the listeners toggle their visibility after onCreate
     * returns.
     */
    private ImageButton EDITAR, GUARDAR, BORRAR;
    private EditText EDITARNOMBRE;
    /**
     * operationFromIntent is the copy deserialized from the intent. operationFromList is the
     * element of operationsList with the same name, or null when none matched, and it is the
     * object that rename, delete and share act on.
     */
    private Operation operationFromIntent, operationFromList;
    /**
     * Whole saved history, loaded in onCreate and rewritten in full on each save, rename or
     * delete.
     */
    private List<Operation> operationsList;
    /**
     * Set only by the edit button; it tells the save button to rename the stored entry instead of
     * adding a new one.
     */
    private boolean isEditing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_metodo_de_sustitucion_simple);

        // Zero durations make both fades finish immediately; window transitions are only set on
        // API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade(Fade.IN).setInterpolator(new AccelerateInterpolator()).setDuration(0));  //Establecemos la transicion de entrada
            getWindow().setExitTransition(new Fade(Fade.OUT).setInterpolator(new LinearInterpolator()).setDuration(0));  // Transicion de salida
        }

        EDITARNOMBRE = findViewById(R.id.id_ET_EditarNombreMetodoDeSustitucionSimple);
        EDITAR = findViewById(R.id.id_B_EditarMetodoDeSustitucionSimple);
        GUARDAR = findViewById(R.id.id_B_GuardarMetodoDeSustitucionSimple);
        BORRAR = findViewById(R.id.id_B_BorrarMetodoDeSustitucionSimple);
        // Share, export and the result labels stay local because only onCreate and its listeners
        // use them.
        ImageButton COMPARTIR = findViewById(R.id.id_B_CompartirMetodoDeSustitucionSimple);
        ImageButton EXPORTAR = findViewById(R.id.id_B_ExportarMetodoDeSustitucionSimple);
        TextView PORC1 = findViewById(R.id.id_TV_PORC1);
        TextView PORC2 = findViewById(R.id.id_TV_PORC2);
        TextView SUMAPORC = findViewById(R.id.id_TV_SUMAPORC);
        TextView OKPORC = findViewById(R.id.id_TV_OKPORC);
        TextView KGREAL1 = findViewById(R.id.id_TV_KGREAL1);
        TextView KGREAL2 = findViewById(R.id.id_TV_KGREAL2);
        TextView SUMAKGREAL = findViewById(R.id.id_TV_SUMAKGREAL);
        TextView OKKGREAL = findViewById(R.id.id_TV_OKKGREAL);
        TextView NUTREAL1 = findViewById(R.id.id_TV_NUTREAL1);
        TextView NUTREAL2 = findViewById(R.id.id_TV_NUTREAL2);
        TextView SUMANUTREAL = findViewById(R.id.id_TV_SUMANUTREAL);
        TextView OKNUTREAL = findViewById(R.id.id_TV_OKNUTREAL);


        operationsList = new ArrayList<>();
        // Same preferences file and key that updateSharedPreferenceOperationsList writes. An empty
        // string means nothing has been saved yet, so the list stays empty instead of being
        // parsed.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("cacheData", Context.MODE_PRIVATE);
        String json = prefs.getString("operationsList", "");
        if (!json.isEmpty()) {
            // The TypeToken keeps the generic element type, so Gson builds Operation objects
            // rather than generic maps.
            Type type = new TypeToken<List<Operation>>() {
            }.getType();
            operationsList = new Gson().fromJson(json, type);
        }


        // The launching screen must supply this extra, since the following lines call methods on
        // the deserialized result straight away.
        String jsonOperation = getIntent().getStringExtra(KEY_OPERATION_OBJECT);
        operationFromIntent = new Gson().fromJson(jsonOperation, Operation.class);  //recibimos del intent, el objeto operation serializado en un string y deserializado con gson
        final String NAME = operationFromIntent.getName();
        // Each value is turned into a string once, and the same strings feed the equality checks,
        // the labels and the shared text, so all three agree digit for digit.
        final String Resultado1 = Double.toString(operationFromIntent.getValor1());
        final String Resultado2 = Double.toString(operationFromIntent.getValor2());
        final String Resultado3 = Double.toString(operationFromIntent.getValor3());
        String Resultado4 = Double.toString(operationFromIntent.getValor4());
        final String Resultado5 = Double.toString(operationFromIntent.getValor5());
        final String Resultado6 = Double.toString(operationFromIntent.getValor6());
        final String Resultado7 = Double.toString(operationFromIntent.getValor7());
        String Resultado8 = Double.toString(operationFromIntent.getValor8());
        final String Resultado9 = Double.toString(operationFromIntent.getValor9());
        final String Resultado10 = Double.toString(operationFromIntent.getValor10());
        final String Resultado11 = Double.toString(operationFromIntent.getValor11());
        String Resultado12 = Double.toString(operationFromIntent.getValor12());

        // Matching is by exact name and the first match wins. The save button refuses a blank name
        // and a name held by another entry, so a freshly calculated, unnamed result normally finds
        // no match here and stays null.
        operationFromList = null;  //inicializar operationFromList en null
        for (Operation operation : operationsList) {
            if (operation.getName().equals(operationFromIntent.getName())) { //si el usuario ya dio un nombre a esta operación, proporcionar el objeto Operation que ya está guardado, desde la lista de operaciones
                operationFromList = operation;
                break;
            }
        }

        // initButtons reads only operationFromIntent, so save mode or edit mode depends on the
        // incoming name, not on whether a stored match was found.
        initButtons();

        // Each pair is compared as the text produced by Double.toString, which amounts to exact
        // equality. For example, 100.0 against 100.0 shows OK!, while 100.0 against
        // 99.99999999999999 shows the other label, although the two differ only by rounding.
        if (Resultado3.equals(Resultado4)) {
            OKPORC.setText("OK!");
        } else {
            OKPORC.setText("E#.001");
        }

        if (Resultado7.equals(Resultado8)) {
            OKKGREAL.setText("OK!");
        } else {
            OKKGREAL.setText("E#.001");
        }

        if (Resultado11.equals(Resultado12)) {
            OKNUTREAL.setText("OK!");
        } else {
            OKNUTREAL.setText("E#.001");
        }


        // %.8s keeps the first eight characters without rounding. For example, 33.333333333333336
        // shows as 33.33333 and 0.1666666666 as 0.166666. A value in scientific form such as
        // 1.2345678E-5 becomes 1.234567 and loses its exponent.
        PORC1.setText(String.format("%.8s", Resultado1));
        PORC2.setText(String.format("%.8s", Resultado2));
        SUMAPORC.setText(String.format("%.8s", Resultado3));
        KGREAL1.setText(String.format("%.8s", Resultado5));
        KGREAL2.setText(String.format("%.8s", Resultado6));
        SUMAKGREAL.setText(String.format("%.8s", Resultado7));
        NUTREAL1.setText(String.format("%.8s", Resultado9));
        NUTREAL2.setText(String.format("%.8s", Resultado10));
        SUMANUTREAL.setText(String.format("%.8s", Resultado11));






        //Listener
        EDITAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to the same button layout as an unnamed result and makes the name field
                // editable by touch, so a new name can be typed.
                EDITAR.setVisibility(View.GONE);
                GUARDAR.setVisibility(View.VISIBLE);
                BORRAR.setVisibility(View.GONE);
                EDITARNOMBRE.setFocusableInTouchMode(true);

                isEditing = true;
            }
        });




        BORRAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertDialog();
            }
        });




        GUARDAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed, so a name made only of spaces counts as empty and reaches
                // the final toast.
                if (!EDITARNOMBRE.getText().toString().trim().isEmpty()) { //si el usuario ya ingresó el nombre proporcionado para la operación
                    String i = EDITARNOMBRE.getText().toString().trim();
                    // A name that another stored operation has is refused, so lookups by name keep
                    // finding this entry.
                    if (Operation.isNameTakenByAnother(operationsList, operationFromList, i)) {
                        Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                    } else if (isEditing) {  //si el usuario está editando el nombre el valor de isEditing es true y este if se ejecuta
                        if (operationFromList != null) {  //si el usuario ya dio un nombre a este objeto, solamente lo editamos y actualizamos la lista guardada
                            // Renaming changes the object inside operationsList itself, so writing
                            // the whole list stores the new name. When no stored entry matched,
                            // this branch does nothing.
                            operationFromList.setName(i);
                            updateSharedPreferenceOperationsList();
                            Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, SeleccionVerlibActivity.class);
                            Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                            // Every successful action ends this way: it opens
                            // SeleccionVerlibActivity with the scene transition and finishes, so
                            // back does not return to this result.
                            startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoMetodoDeSustitucionSimpleActivity.this).toBundle());
                            finish();
                        }
                    } else {  //si el usuario NO está editando, es porque la operación es nueva
                        // operationFromList was looked up by the name the operation arrived with;
                        // the name just typed is checked above.
                        if (operationFromList != null) {  //la operación ya existe en la lista, no se guarda de nuevo
                            Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                        } else {
                            // The intent's object becomes the stored entry, so its name is set
                            // before it is added and the list is written.
                            operationFromIntent.setName(i);  //establecemos el nombre proporcionado por el usuario
                            operationsList.add(operationFromIntent);  //agregamos este objeto a la lista de operaciones
                            updateSharedPreferenceOperationsList();
                            Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, SeleccionVerlibActivity.class);
                            Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                            startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoMetodoDeSustitucionSimpleActivity.this).toBundle());
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                }
            }
        });






        COMPARTIR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gson writes a null object as the text "null", so the check below lets only an
                // operation found in the saved list be shared.
                String json = new Gson().toJson(operationFromList);
                Intent sendIntent = new Intent();
                // The message uses NAME from the intent and the full, untruncated strings, so it
                // can carry more digits than the on-screen labels.
                sendIntent.setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                        .putExtra(Intent.EXTRA_TEXT, NAME + "\n\n" + getString(R.string.PorcentajeReal) + "   " + Resultado3 + "\n" + getString(R.string.ING1R) + " >> " + Resultado1 + "\n" + getString(R.string.ING2R) + " >> " + Resultado2 + "\n\n" + getString(R.string.PesoReal) + "   " + Resultado7 + "\n" + getString(R.string.ING1R) + " >> " + Resultado5 + "\n" + getString(R.string.ING2R) + " >> " + Resultado6 + "\n\n" + getString(R.string.ProteinaReal) + "   " + Resultado11 + "\n" + getString(R.string.ING1R) + " >> " + Resultado9 + "\n" + getString(R.string.ING2R) + " >> " + Resultado10 + "\n\n" +
                                "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" + getString(R.string.RalvolorVerlibMensaje2) + "\n" + getString(R.string.TextoAcercaDeVerlib))
                        .setType("text/plain");
                if (!json.equals("null")) {  //Si la operación está guardada en la lista, podemos compartir
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.ResultadoCompartir)));
                } else {  //Si NO está guardada, NO podemos compartir
                    Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.GuardeParaEnviar), Toast.LENGTH_SHORT).show();
                }

            }
        });




        EXPORTAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Below API 19 PdfDocument is unavailable, and the export button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PdfDocument document = new PdfDocument();
                // The page is the size of the window's root view in pixels, and that view draws
                // itself onto the page canvas. The PDF is therefore a single-page picture of the
                // screen as shown, buttons included.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(v.getRootView().getWidth(), v.getRootView().getHeight(), 1).create();
                PdfDocument.Page page = document.startPage(pageInfo);
                View content = v.getRootView();
                if (content != null) {
                    content.draw(page.getCanvas());
                }
                document.finishPage(page);

                // The file name is fixed in the app's external cache directory, so each export
                // overwrites the previous file.
                File pdfFile = new File(getExternalCacheDir(), "Ralvolor Verlib.pdf");
                // try-with-resources closes the stream on both paths. On failure the document is
                // closed in the catch, and the method returns before a URI is built.
                try (FileOutputStream outputStream = new FileOutputStream(pdfFile)) {
                    document.writeTo(outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    document.close();
                    Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.ErrorAlExportar), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Closing releases the document's resources. The document must not be used after
                // this.
                document.close();  //Cerrar el documento despues de haberlo modificado

                // FileProvider turns the file into a content URI. getUriForFile throws
                // IllegalArgumentException unless a provider with this authority is declared and
                // its paths include the external cache directory.
                Uri uri = FileProvider.getUriForFile(ResultadoMetodoDeSustitucionSimpleActivity.this,getApplicationContext().getPackageName() + ".provider", pdfFile);

                Intent sendIntent = new Intent();
                // The read-grant flag lets the app that receives the share open the content URI
                // without any file permission of its own.
                sendIntent.setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.RalvolorVerlib) + "\n\n" +
                                "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" + getString(R.string.RalvolorVerlibMensaje2) + "\n" + getString(R.string.TextoAcercaDeVerlib))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra(Intent.EXTRA_STREAM, uri)
                        .setType("application/pdf");
                // Checks that some app can handle a PDF send before opening the chooser; otherwise
                // only a toast is shown.
                if (sendIntent.resolveActivity(getPackageManager()) != null){
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.ExportarPDF)));
                }else{
                    Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.ServicioNoValido), Toast.LENGTH_SHORT).show();
                }
            }

            }
        });



    }





    //INFLAR EL MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items from overflow_uno are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.overflow_uno,menu);
        return super.onCreateOptionsMenu(menu);
    }
    //SELECCION DE ITEMS DEL MENU
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each id is tested with a separate if, and every path still falls through to the
        // superclass.
        int id = item.getItemId();

        if(id == R.id.id_MI_ItemIdioma){
            // The system language settings screen may be absent on some devices, hence the
            // resolveActivity check. The other two items open screens of this app and are started
            // directly.
            Intent main = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            if (main.resolveActivity(getPackageManager()) != null) {
                startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            }
        }

        if(id == R.id.id_MI_ItemValoraLaAplicacion){
            Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, ValoraLaAplicacionActivity.class);
            startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }

        if(id == R.id.id_MI_ItemAcercaDeVerlib){
            Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, AcercaDeVerlibActivity.class);
            startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * These handlers take a View so the layout's onClick attributes can call them. This one and
     * NuevoUno finish this screen, while Historial leaves it on the back stack.
     */
    public void SeleccionVerlib(View view) {   //onClick del boton SeleccionVerlib
        Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, SeleccionVerlibActivity.class);
        startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

    public void Historial(View view) {   //onClick del boton Historial
        Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, HistorialActivity.class);
        startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }

    public void NuevoUno(View view) {  //onClick del boton NuevoUno
        // Opens the input screen for a new calculation.
        Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, MetodoDeSustitucionSimpleActivity.class);
        startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

    @Override
    public void onBackPressed(){
        // Back always leads to SeleccionVerlibActivity rather than to whichever screen opened this
        // one.
        Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, SeleccionVerlibActivity.class);
        startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoMetodoDeSustitucionSimpleActivity.this).toBundle());
        finish();
    }




    private void initButtons(){
        // The name is checked without trimming. An empty name means an unsaved result, which gets
        // save mode with an editable field. Any other name means a saved one: the field is locked
        // and filled, and edit and delete are offered.
        if(operationFromIntent.getName().isEmpty()) { //el campo de texto está vacío, o sea no vamos a editar ni borrar una operación... podemos guardarla
            EDITAR.setVisibility(View.GONE);
            GUARDAR.setVisibility(View.VISIBLE);
            BORRAR.setVisibility(View.GONE);
            EDITARNOMBRE.setFocusableInTouchMode(true);
        } else{  //el campo de texto ya tiene un nombre, o sea podemos editar y borrar una operacion
            EDITAR.setVisibility(View.VISIBLE);
            GUARDAR.setVisibility(View.GONE);
            BORRAR.setVisibility(View.VISIBLE);
            EDITARNOMBRE.setFocusable(false);
            EDITARNOMBRE.setText(operationFromIntent.getName());
        }

    }





    private void updateSharedPreferenceOperationsList(){
        // The whole list is serialized and replaces the stored text each time. apply updates the
        // in-memory preferences at once and writes the file in the background.
        String json = new Gson().toJson(operationsList);
        SharedPreferences sp = getApplicationContext().getSharedPreferences("cacheData", Context.MODE_PRIVATE);
        sp.edit().putString("operationsList", json).apply();
    }





    private void showAlertDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(ResultadoMetodoDeSustitucionSimpleActivity.this);
        // Not cancelable, so the dialog closes only through Yes or No.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.Eliminar));
        builder.setMessage(getString(R.string.EstaSeguroEliminar));
        builder.setPositiveButton(getString(R.string.Si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // List.remove matches by equals, and operationFromList was taken from this very
                // list, so the stored entry is removed. With no stored entry nothing is removed,
                // yet the toast and navigation below still run.
                if (operationFromList != null) {
                    operationsList.remove(operationFromList);  //borramos el objeto de la lista
                    updateSharedPreferenceOperationsList();
                }
                Intent main = new Intent(ResultadoMetodoDeSustitucionSimpleActivity.this, SeleccionVerlibActivity.class);
                Toast.makeText(ResultadoMetodoDeSustitucionSimpleActivity.this, getString(R.string.ArchivoEliminado), Toast.LENGTH_SHORT).show();
                startActivity(main, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoMetodoDeSustitucionSimpleActivity.this).toBundle());
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No leaves the list and the screen unchanged.
                dialog.dismiss();
            }
        });

        builder.create().show();
    }




}
