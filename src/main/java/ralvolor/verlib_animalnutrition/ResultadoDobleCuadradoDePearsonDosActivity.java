/*
 * Shows the 24 values of one calculation result, which arrives as a Gson JSON string in the
 * launching intent, and lets the user name, rename, delete, share or export it. The values appear
 * in four groups, each made of four values, a sum, and a check label that compares that sum with a
 * further value. onCreate loads the whole stored list of operations from SharedPreferences and
 * decodes the intent's operation. It then looks for a stored entry with the same name
 * (operationFromList), and that lookup decides whether saving adds, renames or is refused.
 * initButtons picks the unsaved or saved button state from the name, and
 * updateSharedPreferenceOperationsList rewrites the whole list after each change.
 */
package ralvolor.verlib_animalnutrition;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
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

public class ResultadoDobleCuadradoDePearsonDosActivity extends AppCompatActivity {

    /**
     * Intent extra key under which the caller must put the operation as a JSON string; onCreate
     * reads it with getStringExtra and decodes it with Gson.
     */
    public static final String KEY_OPERATION_OBJECT = "operationObject";
    /**
     * At any moment only one of EDITAR and GUARDAR is visible, and BORRAR is visible only together
     * with EDITAR: initButtons sets the first state and the EDITAR click switches to the
     * GUARDAR-only state.
     */
    private ImageButton EDITAR, GUARDAR, BORRAR;
    private EditText EDITARNOMBRE;
    /**
     * The whole stored list, decoded from key "operationsList" in the "cacheData" preferences; it
     * is changed in place and then written back whole.
     */
    private List<Operation> operationsList;
    /**
     * operationFromList is the list element whose name equals the intent operation's name, or
     * null, and it is the same object held in operationsList, so renaming or removing it changes
     * the list itself. operationFromIntent is a separate object built by Gson from the intent
     * extra.
     */
    private Operation operationFromList, operationFromIntent;
    /**
     * Set only by the EDITAR click; GUARDAR uses it to tell a rename of a stored entry from a
     * first save.
     */
    private boolean isEditing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_doble_cuadrado_de_pearson_dos);

        // Both window fades get a duration of zero, so entering and leaving show no visible fade;
        // the check is there because window transitions exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Fade enterFade = new Fade(Fade.IN);
            enterFade.setInterpolator(new AccelerateInterpolator());
            enterFade.setDuration(0);
            getWindow().setEnterTransition(enterFade);

            Fade leaveFade = new Fade(Fade.OUT);
            leaveFade.setInterpolator(new LinearInterpolator());
            leaveFade.setDuration(0);
            getWindow().setExitTransition(leaveFade);
        }

        EDITARNOMBRE = findViewById(R.id.id_ET_EditarNombreDobleCuadradoDePearsonDos);
        EDITAR = findViewById(R.id.id_B_EditarDobleCuadradoDePearsonDos);
        GUARDAR = findViewById(R.id.id_B_GuardarDobleCuadradoDePearsonDos);
        BORRAR = findViewById(R.id.id_B_BorrarDobleCuadradoDePearsonDos);
        ImageButton Compartir = findViewById(R.id.id_B_CompartirDobleCuadradoDePearsonDos);
        ImageButton Exportar = findViewById(R.id.id_B_ExportarDobleCuadradoDePearsonDos);

        // Four rows of views: values 1 to 4 with sum 5, values 6 to 9 with sum 10, values 11 to 14
        // with sum 15, and values 16 to 19 with sum 20, each row with its own check label.
        TextView Tv_PORCEN1 = findViewById(R.id.id_TV_PORC1);
        TextView Tv_PORCEN2 = findViewById(R.id.id_TV_PORC2);
        TextView Tv_PORCEN3 = findViewById(R.id.id_TV_PORC3);
        TextView Tv_PORCEN4 = findViewById(R.id.id_TV_PORC4);

        TextView Tv_SUMAPORCEN = findViewById(R.id.id_TV_SUMAPORC);
        TextView Tv_OKPORCEN = findViewById(R.id.id_TV_OKPORC);

        TextView Tv_CANTIDADKG1 = findViewById(R.id.id_TV_KGREAL1);
        TextView Tv_CANTIDADKG2 = findViewById(R.id.id_TV_KGREAL2);
        TextView Tv_CANTIDADKG3 = findViewById(R.id.id_TV_KGREAL3);
        TextView Tv_CANTIDADKG4 = findViewById(R.id.id_TV_KGREAL4);

        TextView Tv_SUMACANTIDADKG = findViewById(R.id.id_TV_SUMAKGREAL);
        TextView Tv_OKCANTIDADKG = findViewById(R.id.id_TV_OKKGREAL);

        TextView Tv_NUTRIENTE1 = findViewById(R.id.id_TV_NUTREAL1);
        TextView Tv_NUTRIENTE2 = findViewById(R.id.id_TV_NUTREAL2);
        TextView Tv_NUTRIENTE3 = findViewById(R.id.id_TV_NUTREAL3);
        TextView Tv_NUTRIENTE4 = findViewById(R.id.id_TV_NUTREAL4);

        TextView Tv_SUMANUTRIENTE = findViewById(R.id.id_TV_SUMANUTREAL);
        TextView Tv_OKNUTRIENTE = findViewById(R.id.id_TV_OKNUTREAL);

        TextView Tv_NUTRIENTEDOS1 = findViewById(R.id.id_TV_NUTDOSREAL1);
        TextView Tv_NUTRIENTEDOS2 = findViewById(R.id.id_TV_NUTDOSREAL2);
        TextView Tv_NUTRIENTEDOS3 = findViewById(R.id.id_TV_NUTDOSREAL3);
        TextView Tv_NUTRIENTEDOS4 = findViewById(R.id.id_TV_NUTDOSREAL4);

        TextView Tv_SUMANUTRIENTEDOS = findViewById(R.id.id_TV_SUMANUTDOSREAL);
        TextView Tv_OKNUTRIENTEDOS = findViewById(R.id.id_TV_OKNUTDOSREAL);

        // Starting with an empty list means that when nothing is stored yet (the default is an
        // empty string), the name lookup and a later add still work.
        operationsList = new ArrayList<>();
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cacheData", MODE_PRIVATE);
        String json = sharedPreferences.getString("operationsList", "");
        if (!json.isEmpty()) {
            // The anonymous TypeToken subclass keeps the generic type List<Operation>, so Gson
            // builds Operation elements instead of generic maps.
            Type type = new TypeToken<List<Operation>>() {
            }.getType();
            operationsList = new Gson().fromJson(json, type);
        }

        String jsonObj = getIntent().getStringExtra(KEY_OPERATION_OBJECT);
        operationFromIntent = new Gson().fromJson(jsonObj, Operation.class);

        // These strings are final so the Compartir listener can capture them. Double.toString
        // gives, for example, 12.5 as "12.5" and 1.0E-5 in exponent form.
        final String Nombre = operationFromIntent.getName();
        final String Resultado1 = Double.toString(operationFromIntent.getValor1());
        final String Resultado2 = Double.toString(operationFromIntent.getValor2());
        final String Resultado3 = Double.toString(operationFromIntent.getValor3());
        final String Resultado4 = Double.toString(operationFromIntent.getValor4());
        final String Resultado5 = Double.toString(operationFromIntent.getValor5());
        final String Resultado6 = Double.toString(operationFromIntent.getValor6());
        final String Resultado7 = Double.toString(operationFromIntent.getValor7());
        final String Resultado8 = Double.toString(operationFromIntent.getValor8());
        final String Resultado9 = Double.toString(operationFromIntent.getValor9());
        final String Resultado10 = Double.toString(operationFromIntent.getValor10());
        final String Resultado11 = Double.toString(operationFromIntent.getValor11());
        final String Resultado12 = Double.toString(operationFromIntent.getValor12());
        final String Resultado13 = Double.toString(operationFromIntent.getValor13());
        final String Resultado14 = Double.toString(operationFromIntent.getValor14());
        final String Resultado15 = Double.toString(operationFromIntent.getValor15());
        final String Resultado16 = Double.toString(operationFromIntent.getValor16());
        final String Resultado17 = Double.toString(operationFromIntent.getValor17());
        final String Resultado18 = Double.toString(operationFromIntent.getValor18());
        final String Resultado19 = Double.toString(operationFromIntent.getValor19());
        final String Resultado20 = Double.toString(operationFromIntent.getValor20());
        final String Resultado21 = Double.toString(operationFromIntent.getValor21());
        final String Resultado22 = Double.toString(operationFromIntent.getValor22());
        final String Resultado23 = Double.toString(operationFromIntent.getValor23());
        final String Resultado24 = Double.toString(operationFromIntent.getValor24());

        // The match is on the exact, case-sensitive name, and the break keeps the first match.
        // When the intent's operation was never saved, no entry matches and operationFromList
        // stays null, which later makes GUARDAR append a new entry and makes Compartir refuse to
        // share.
        operationFromList = null;
        for (Operation operation : operationsList) {
            if (operation.getName().equals(operationFromIntent.getName())) {
                operationFromList = operation;
                break;
            }
        }

        // Must run after the buttons and the name field are looked up and operationFromIntent is
        // decoded, because initButtons uses all of them.
        initButtons();

        // Each check compares the printed forms from Double.toString, so two values match only if
        // they print identically: 100.0 against 100.00000000000001 shows the error label. Sum 5 is
        // checked against value 21, sum 10 against 22, sum 15 against 23 and sum 20 against 24.
        if (Resultado5.equals(Resultado21)) {
            Tv_OKPORCEN.setText("OK!");
        } else {
            Tv_OKPORCEN.setText("E#.001");
        }

        if (Resultado10.equals(Resultado22)) {
            Tv_OKCANTIDADKG.setText("OK!");
        } else {
            Tv_OKCANTIDADKG.setText("E#.001");
        }

        if (Resultado15.equals(Resultado23)) {
            Tv_OKNUTRIENTE.setText("OK!");
        } else {
            Tv_OKNUTRIENTE.setText("E#.001");
        }

        if (Resultado20.equals(Resultado24)) {
            Tv_OKNUTRIENTEDOS.setText("OK!");
        } else {
            Tv_OKNUTRIENTEDOS.setText("E#.001");
        }

        // "%.8s" cuts the string to at most 8 characters without rounding, so "33.333333333333336"
        // is shown as "33.33333" and "12.5" is shown unchanged.
        Tv_PORCEN1.setText(String.format("%.8s", Resultado1));
        Tv_PORCEN2.setText(String.format("%.8s", Resultado2));
        Tv_PORCEN3.setText(String.format("%.8s", Resultado3));
        Tv_PORCEN4.setText(String.format("%.8s", Resultado4));

        Tv_SUMAPORCEN.setText(String.format("%.8s", Resultado5));

        Tv_CANTIDADKG1.setText(String.format("%.8s", Resultado6));
        Tv_CANTIDADKG2.setText(String.format("%.8s", Resultado7));
        Tv_CANTIDADKG3.setText(String.format("%.8s", Resultado8));
        Tv_CANTIDADKG4.setText(String.format("%.8s", Resultado9));

        Tv_SUMACANTIDADKG.setText(String.format("%.8s", Resultado10));

        Tv_NUTRIENTE1.setText(String.format("%.8s", Resultado11));
        Tv_NUTRIENTE2.setText(String.format("%.8s", Resultado12));
        Tv_NUTRIENTE3.setText(String.format("%.8s", Resultado13));
        Tv_NUTRIENTE4.setText(String.format("%.8s", Resultado14));

        Tv_SUMANUTRIENTE.setText(String.format("%.8s", Resultado15));

        Tv_NUTRIENTEDOS1.setText(String.format("%.8s", Resultado16));
        Tv_NUTRIENTEDOS2.setText(String.format("%.8s", Resultado17));
        Tv_NUTRIENTEDOS3.setText(String.format("%.8s", Resultado18));
        Tv_NUTRIENTEDOS4.setText(String.format("%.8s", Resultado19));

        Tv_SUMANUTRIENTEDOS.setText(String.format("%.8s", Resultado20));

        // Entering edit mode only unlocks the name field and swaps the buttons; nothing stored
        // changes until GUARDAR is pressed. setFocusableInTouchMode(true) also makes the field
        // focusable again after initButtons turned focus off.
        EDITAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EDITAR.setVisibility(View.GONE);
                GUARDAR.setVisibility(View.VISIBLE);
                BORRAR.setVisibility(View.GONE);
                EDITARNOMBRE.setFocusableInTouchMode(true);
                isEditing = true;
            }
        });

        BORRAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });

        // The outcome depends on the checks in order. An empty trimmed name is refused. A name
        // held by another entry is refused. In edit mode, a stored entry is renamed. Outside edit
        // mode, an already stored entry is refused, and otherwise the operation is appended. Each
        // success persists the list, shows a toast, opens SeleccionVerlibActivity and finishes
        // this screen.
        GUARDAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EDITARNOMBRE.getText().toString().trim().isEmpty()) {
                    String newName = EDITARNOMBRE.getText().toString().trim();
                    // A name that another stored operation has is refused, so lookups by name keep
                    // finding this entry.
                    if (Operation.isNameTakenByAnother(operationsList, operationFromList, newName)) {
                        Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                    } else if (isEditing) {
                        if (operationFromList != null) {
                            // The renamed object is the one inside operationsList, so serializing
                            // the list right after writes the new name.
                            operationFromList.setName(newName);
                            updateSharedPreferenceOperationsList();
                            Intent siguiente = new Intent(ResultadoDobleCuadradoDePearsonDosActivity.this, SeleccionVerlibActivity.class);
                            Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                            ActivityCompat.startActivity(ResultadoDobleCuadradoDePearsonDosActivity.this, siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
                            finish();
                        }
                    } else {
                        if (operationFromList != null) {
                            // Outside edit mode a matching stored entry means this operation is
                            // already saved, so a second add is refused with the same invalid-name
                            // message.
                            Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                        } else {
                            // First save: the name goes onto the intent's operation, which then
                            // becomes a new list element.
                            operationFromIntent.setName(newName);
                            operationsList.add(operationFromIntent);
                            updateSharedPreferenceOperationsList();
                            Intent siguiente = new Intent(ResultadoDobleCuadradoDePearsonDosActivity.this, SeleccionVerlibActivity.class);
                            Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                            ActivityCompat.startActivity(ResultadoDobleCuadradoDePearsonDosActivity.this, siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Compartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gson serializes null to the text "null", so sharing is allowed only when a
                // stored entry matched the name, that is, after the operation has been saved.
                String json = new Gson().toJson(operationFromList);
                Intent Mensaje = new Intent();
                // The text uses the strings captured in onCreate: the name, then each group's sum
                // followed by its four values, each on its own line.
                Mensaje.setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                        .putExtra(Intent.EXTRA_TEXT, Nombre + "\n\n" +
                                getString(R.string.PorcentajeReal) + "   " + Resultado5 + "\n" + getString(R.string.ING1R) + " >> " + Resultado1 + "\n" + getString(R.string.ING2R) + " >> " + Resultado2 + "\n" + getString(R.string.ING3R) + " >> " + Resultado3 + "\n" + getString(R.string.ING4R) + " >> " + Resultado4 + "\n\n" +
                                getString(R.string.PesoReal) + "   " + Resultado10 + "\n" + getString(R.string.ING1R) + " >> " + Resultado6 + "\n" + getString(R.string.ING2R) + " >> " + Resultado7 + "\n" + getString(R.string.ING3R) + " >> " + Resultado8 + "\n" + getString(R.string.ING4R) + " >> " + Resultado9 + "\n\n" +
                                getString(R.string.EnergiaReal) + "   " + Resultado15 + "\n" + getString(R.string.ING1R) + " >> " + Resultado11 + "\n" + getString(R.string.ING2R) + " >> " + Resultado12 + "\n" + getString(R.string.ING3R) + " >> " + Resultado13 + "\n" + getString(R.string.ING4R) + " >> " + Resultado14 + "\n\n" +
                                getString(R.string.ProteinaReal) + "   " + Resultado20 + "\n" + getString(R.string.ING1R) + " >> " + Resultado16 + "\n" + getString(R.string.ING2R) + " >> " + Resultado17 + "\n" + getString(R.string.ING3R) + " >> " + Resultado18 + "\n" + getString(R.string.ING4R) + " >> " + Resultado19 + "\n\n" +
                                "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" +
                                getString(R.string.RalvolorVerlibMensaje2) + "\n" +
                                getString(R.string.TextoAcercaDeVerlib))
                        .setType("text/plain");
                if (!json.equals("null")) {
                    startActivity(Intent.createChooser(Mensaje, getString(R.string.ResultadoCompartir)));
                } else {
                    Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.GuardeParaEnviar), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Exportar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PdfDocument exists only from API 19, so on older systems the button does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    PdfDocument document = new PdfDocument();
                    // One page, numbered 1, sized to the root view's current pixel width and
                    // height. Drawing the root view onto its canvas makes the PDF a snapshot of
                    // the whole window as it is shown.
                    PdfDocument.PageInfo.Builder pageInfoBuilder = new PdfDocument.PageInfo.Builder(v.getRootView().getWidth(), v.getRootView().getHeight(), 1);
                    PdfDocument.PageInfo pageInfo = pageInfoBuilder.create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    View content = v.getRootView();
                    if (content != null) {
                        Canvas canvas = page.getCanvas();
                        content.draw(canvas);
                    }
                    document.finishPage(page);
                    // The file name is fixed and kept in the app's external cache directory, so
                    // each export overwrites the previous file.
                    File filePath = new File(getExternalCacheDir(), "Ralvolor Verlib.pdf");
                    // Try-with-resources closes the stream. On an IOException the document is
                    // closed and the method returns before any share intent is built, so the
                    // document is closed on both paths.
                    try (FileOutputStream fos = new FileOutputStream(filePath)) {
                        document.writeTo(fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                        document.close();
                        Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.ErrorAlExportar), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    document.close();
                    // The authority, the package name plus ".provider", must match a FileProvider
                    // registered for the app, or getUriForFile throws IllegalArgumentException.
                    Uri documentUri = FileProvider.getUriForFile(ResultadoDobleCuadradoDePearsonDosActivity.this, getApplicationContext().getPackageName() + ".provider", filePath);
                    Intent intent = new Intent();
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI
                    // given in EXTRA_STREAM.
                    intent.setAction(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                            .putExtra(Intent.EXTRA_TEXT, getString(R.string.RalvolorVerlib) + "\n\n" +
                                    "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" +
                                    getString(R.string.RalvolorVerlibMensaje2) + "\n" +
                                    getString(R.string.TextoAcercaDeVerlib))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .putExtra(Intent.EXTRA_STREAM, documentUri)
                            .setType("application/pdf");
                    // resolveActivity returns null when no installed app can handle the send
                    // intent, and then the user gets a toast instead of a chooser.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(intent, getString(R.string.ExportarPDF)));
                    } else {
                        Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.ServicioNoValido), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu){
        // Fills the action bar's overflow menu with the shared menu resource.
        getMenuInflater().inflate(R.menu.overflow_uno, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The three checks are independent, and an item that matches none of them is left to the
        // superclass.
        int id = item.getItemId();

        if (id == R.id.id_MI_ItemIdioma) {
            // System language settings open only if some activity handles that action.
            Intent idioma = new Intent(Settings.ACTION_LOCALE_SETTINGS);
            if (idioma.resolveActivity(getPackageManager()) != null) {
                startActivity(idioma, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
            }
        }

        if (id == R.id.id_MI_ItemValoraLaAplicacion) {
            Intent valora = new Intent(this, ValoraLaAplicacionActivity.class);
            startActivity(valora, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
        }

        if (id == R.id.id_MI_ItemAcercaDeVerlib) {
            Intent acerca = new Intent(this, AcercaDeVerlibActivity.class);
            startActivity(acerca, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This public method takes a View, the signature a layout click handler needs. It goes to
     * SeleccionVerlibActivity and finishes this screen.
     */
    public void SeleccionVerlib (View v){
        Intent Seleccion = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(Seleccion, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
        finish();
    }

    /**
     * Unlike the other navigation methods it does not call finish, so this screen stays on the
     * back stack below the history screen.
     */
    public void Historial (View v){
        Intent Siguiente = new Intent(this, HistorialActivity.class);
        startActivity(Siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
    }

    /**
     * Opens the input screen for a new calculation and finishes this one.
     */
    public void NuevoTres (View v){
        Intent Siguiente = new Intent(this, DobleCuadradoDePearsonDosActivity.class);
        startActivity(Siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent Siguiente = new Intent(this, SeleccionVerlibActivity.class);
        startActivity(Siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
        finish();
    }

    /**
     * An empty name marks an unsaved operation: only GUARDAR is shown and the field can be typed
     * into. A named operation shows EDITAR and BORRAR with the name filled in, and
     * setFocusable(false) also clears touch-mode focus, so the field stays locked until EDITAR.
     */
    private void initButtons(){
        if (operationFromIntent.getName().isEmpty()){
            EDITAR.setVisibility(View.GONE);
            GUARDAR.setVisibility(View.VISIBLE);
            BORRAR.setVisibility(View.GONE);
            EDITARNOMBRE.setFocusableInTouchMode(true);
        } else {
            EDITAR.setVisibility(View.VISIBLE);
            GUARDAR.setVisibility(View.GONE);
            BORRAR.setVisibility(View.VISIBLE);
            EDITARNOMBRE.setFocusable(false);
            EDITARNOMBRE.setText(operationFromIntent.getName());
        }
    }

    /**
     * Serializes the whole list and overwrites the same file and key that onCreate reads. apply()
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    private void updateSharedPreferenceOperationsList(){
        String json = new Gson().toJson(operationsList);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("cacheData", MODE_PRIVATE);
        sharedPreferences.edit().putString("operationsList", json).apply();
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Si or No.
     */
    private void showAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ResultadoDobleCuadradoDePearsonDosActivity.this);
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.Eliminar));
        builder.setMessage(getString(R.string.EstaSeguroEliminar));
        builder.setPositiveButton(getString(R.string.Si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A stored entry is removed and the list persisted. When nothing was stored, the
                // confirmation, toast and navigation still happen, with no stored change.
                if (operationFromList != null) {
                    operationsList.remove(operationFromList);
                    updateSharedPreferenceOperationsList();
                }

                Intent siguiente = new Intent(ResultadoDobleCuadradoDePearsonDosActivity.this, SeleccionVerlibActivity.class);
                Toast.makeText(ResultadoDobleCuadradoDePearsonDosActivity.this, getString(R.string.ArchivoEliminado), Toast.LENGTH_SHORT).show();
                ActivityCompat.startActivity(ResultadoDobleCuadradoDePearsonDosActivity.this, siguiente, ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoDobleCuadradoDePearsonDosActivity.this).toBundle());
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog and leaves the screen and the stored list unchanged.
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
