/*
 * Shows one operation's result, which arrives in the intent as JSON. From this screen the user can
 * name and save the result, rename or delete its saved copy, share it as text, or export the
 * screen as a PDF. onCreate first loads the saved list from the cacheData preferences. It then
 * parses the intent's Operation and finds the saved entry with the same name. Only after that does
 * it set up the buttons, so initButtons and every listener can read operationFromIntent and
 * operationFromList. Save, rename and delete change operationsList, write the whole list back, and
 * return to SeleccionVerlibActivity.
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

public class ResultadoMetodoDeIngredientesNecesariosActivity extends
        AppCompatActivity {

    /**
     * Intent extra key. Its value must be the JSON of one Operation; onCreate parses it with Gson.
     */
    public static final String KEY_OPERATION_OBJECT = "operationObject";
    private EditText EDITARNOMBRE;
    private ImageButton EDITAR;
    private ImageButton GUARDAR;
    private ImageButton BORRAR;
    /**
     * Starts false and becomes true only after the edit button is tapped. The save listener uses
     * it to decide between renaming the stored entry and adding the incoming operation as a new
     * one.
     */
    private boolean isEditing = false;

    /**
     * Every saved operation, as read from the preferences. This in-memory copy is changed first
     * and then written back in full by updateSharedPreferenceOperationsList.
     */
    private List<Operation> operationsList;
    /**
     * The saved entry whose name equals the incoming operation's name, or null when none matches.
     * Rename, delete and share all act on this instance, not on operationFromIntent.
     */
    private Operation operationFromList;
    private Operation operationFromIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_metodo_de_ingredientes_necesarios);

        // Transiciones de entrada y salida para actividades.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both fades have a duration of zero, so entering and leaving this activity shows no
            // visible fade. The block runs only on Lollipop and later, where window transitions
            // exist.
            Fade fadein = new Fade(Fade.IN);
            fadein.setInterpolator(new AccelerateInterpolator());
            fadein.setDuration(0);
            getWindow().setEnterTransition(fadein);

            Fade fadeout = new Fade(Fade.OUT);
            fadeout.setInterpolator(new LinearInterpolator());
            fadeout.setDuration(0);
            getWindow().setExitTransition(fadeout);
        }

        EDITARNOMBRE = findViewById(R.id.id_ET_EditarNombreMetodoDeIngredientesNecesarios);
        EDITAR = findViewById(R.id.id_B_EditarMetodoDeIngredientesNecesarios);
        GUARDAR = findViewById(R.id.id_B_GuardarMetodoDeIngredientesNecesarios);
        BORRAR = findViewById(R.id.id_B_BorrarMetodoDeIngredientesNecesarios);
        // COMPARTIR is final because the share listener's anonymous class refers to it.
        final ImageButton COMPARTIR = findViewById(R.id.id_B_CompartirMetodoDeIngredientesNecesarios);
        ImageButton EXPORTARCOMOPDF = findViewById(R.id.id_B_ExportarMetodoDeIngredientesNecesarios);


        TextView TVPORC1 = findViewById(R.id.id_TV_PORC1);
        TextView TVPORC2 = findViewById(R.id.id_TV_PORC2);
        TextView TVPORC3 = findViewById(R.id.id_TV_PORC3);
        TextView TVPORC4 = findViewById(R.id.id_TV_PORC4);
        TextView TVSUMAPORC = findViewById(R.id.id_TV_SUMAPORC);
        TextView TVKG1 = findViewById(R.id.id_TV_KGREAL1);
        TextView TVKG2 = findViewById(R.id.id_TV_KGREAL2);
        TextView TVKG3 = findViewById(R.id.id_TV_KGREAL3);
        TextView TVKG4 = findViewById(R.id.id_TV_KGREAL4);
        TextView TVSUMAKG = findViewById(R.id.id_TV_SUMAKGREAL);
        TextView TVEN1 = findViewById(R.id.id_TV_NUTREAL1);
        TextView TVEN2 = findViewById(R.id.id_TV_NUTREAL2);
        TextView TVEN3 = findViewById(R.id.id_TV_NUTREAL3);
        TextView TVEN4 = findViewById(R.id.id_TV_NUTREAL4);
        TextView TVSUMAEN = findViewById(R.id.id_TV_SUMANUTREAL);
        TextView TVPROT1 = findViewById(R.id.id_TV_NUTDOSREAL1);
        TextView TVPROT2 = findViewById(R.id.id_TV_NUTDOSREAL2);
        TextView TVPROT3 = findViewById(R.id.id_TV_NUTDOSREAL3);
        TextView TVPROT4 = findViewById(R.id.id_TV_NUTDOSREAL4);
        TextView TVSUMAPROT = findViewById(R.id.id_TV_SUMANUTDOSREAL);
        TextView TVOKPORC = findViewById(R.id.id_TV_OKPORC);
        TextView TVOKKG = findViewById(R.id.id_TV_OKKGREAL);
        TextView TVOKEN = findViewById(R.id.id_TV_OKNUTREAL);
        TextView TVOKPROT = findViewById(R.id.id_TV_OKNUTDOSREAL);
        TextView TVPROT5 = findViewById(R.id.id_TV_NUTDOSCINCO);
        TextView TVPORC5 = findViewById(R.id.id_TV_PORC5);
        TextView TVKG5 = findViewById(R.id.id_TV_KGREAL5);
        TextView TVREDUCCION = findViewById(R.id.id_TV_RESULTADOESPACIODERESERVA);

        // Starts empty so the code below has a list to search and append to when nothing has been
        // saved yet.
        operationsList = new ArrayList<>();

        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences("cacheData", Context.MODE_PRIVATE);
        String jsonOperationsList = sharedPreferences.getString("operationsList", "");
        // An empty string is the getString default, meaning the key has never been written; the
        // list then stays the empty ArrayList.
        if (!jsonOperationsList.isEmpty()) {
            Type type = new TypeToken<List<Operation>>() {}.getType();
            operationsList = new Gson().fromJson(jsonOperationsList, type);
        }

        final String operationJsonString = getIntent().getStringExtra(KEY_OPERATION_OBJECT);
        // Everything shown on screen comes from this parsed copy. onCreate dereferences it
        // immediately, so the activity depends on the extra being present and valid JSON.
        operationFromIntent = new Gson().fromJson(operationJsonString, Operation.class);

        final String operationName = operationFromIntent.getName();

        // Each value is turned into its Double.toString form once. The same strings serve the OK
        // checks, the eight-character display and the share text, so all three show the same
        // digits.
        final String valor1 = Double.toString(operationFromIntent.getValor1());
        final String valor2 = Double.toString(operationFromIntent.getValor2());
        final String valor3 = Double.toString(operationFromIntent.getValor3());
        final String valor4 = Double.toString(operationFromIntent.getValor4());
        final String valor5 = Double.toString(operationFromIntent.getValor5());
        final String valor6 = Double.toString(operationFromIntent.getValor6());
        final String valor7 = Double.toString(operationFromIntent.getValor7());
        final String valor8 = Double.toString(operationFromIntent.getValor8());
        final String valor9 = Double.toString(operationFromIntent.getValor9());
        final String valor10 = Double.toString(operationFromIntent.getValor10());
        final String valor11 = Double.toString(operationFromIntent.getValor11());
        final String valor12 = Double.toString(operationFromIntent.getValor12());
        final String valor13 = Double.toString(operationFromIntent.getValor13());
        final String valor14 = Double.toString(operationFromIntent.getValor14());
        final String valor15 = Double.toString(operationFromIntent.getValor15());
        final String valor16 = Double.toString(operationFromIntent.getValor16());
        final String valor17 = Double.toString(operationFromIntent.getValor17());
        final String valor18 = Double.toString(operationFromIntent.getValor18());
        final String valor19 = Double.toString(operationFromIntent.getValor19());
        final String valor20 = Double.toString(operationFromIntent.getValor20());
        final String valor21 = Double.toString(operationFromIntent.getValor21());
        final String valor22 = Double.toString(operationFromIntent.getValor22());
        final String valor23 = Double.toString(operationFromIntent.getValor23());
        final String valor24 = Double.toString(operationFromIntent.getValor24());
        final String valor25 = Double.toString(operationFromIntent.getValor25());
        final String valor26 = Double.toString(operationFromIntent.getValor26());
        final String valor27 = Double.toString(operationFromIntent.getValor27());
        final String valor28 = Double.toString(operationFromIntent.getValor28());

        // Picks the first saved operation with the same name. A mismatch stores null and a match
        // breaks out of the loop, so the field ends as either the match or null. With an empty
        // list the loop body never runs and the field keeps its default of null.
        for (Operation operation : operationsList) {
            if (operation.getName().equals(operationFromIntent.getName())) {
                operationFromList = operation;
                break;
            } else {
                operationFromList = null;
            }
        }

        // Must run after operationFromIntent is parsed, because the choice between a new result
        // and a saved one depends on whether its name is empty.
        initButtons();

        // Each total is compared with a check value by their text, not numerically. For example,
        // "100.0" against "100.0" shows OK!, while "100.0" against "99.99999999999999" shows the
        // error code. The same pattern repeats for the kg, energy and second-nutrient totals.
        if (valor5.equals(valor25)) {
            TVOKPORC.setText("OK!");
        } else {
            TVOKPORC.setText("E#.001");
        }

        if (valor10.equals(valor26)) {
            TVOKKG.setText("OK!");
        } else {
            TVOKKG.setText("E#.001");
        }

        if (valor15.equals(valor27)) {
            TVOKEN.setText("OK!");
        } else {
            TVOKEN.setText("E#.001");
        }

        if (valor20.equals(valor28)) {
            TVOKPROT.setText("OK!");
        } else {
            TVOKPROT.setText("E#.001");
        }

        // The %.8s format keeps at most the first eight characters of the string and does no
        // rounding. For example, "33.333333333333336" becomes "33.33333". A value such as "1.0E-4"
        // is short enough to stay whole.
        TVPORC1.setText(String.format("%.8s", valor1));
        TVPORC2.setText(String.format("%.8s", valor2));
        TVPORC3.setText(String.format("%.8s", valor3));
        TVPORC4.setText(String.format("%.8s", valor4));
        TVSUMAPORC.setText(String.format("%.8s", valor5));

        TVKG1.setText(String.format("%.8s", valor6));
        TVKG2.setText(String.format("%.8s", valor7));
        TVKG3.setText(String.format("%.8s", valor8));
        TVKG4.setText(String.format("%.8s", valor9));
        TVSUMAKG.setText(String.format("%.8s", valor10));

        TVEN1.setText(String.format("%.8s", valor11));
        TVEN2.setText(String.format("%.8s", valor12));
        TVEN3.setText(String.format("%.8s", valor13));
        TVEN4.setText(String.format("%.8s", valor14));
        TVSUMAEN.setText(String.format("%.8s", valor15));

        TVPROT1.setText(String.format("%.8s", valor16));
        TVPROT2.setText(String.format("%.8s", valor17));
        TVPROT3.setText(String.format("%.8s", valor18));
        TVPROT4.setText(String.format("%.8s", valor19));
        TVSUMAPROT.setText(String.format("%.8s", valor20));
        TVPROT5.setText(String.format("%.8s", valor21));
        TVPORC5.setText(String.format("%.8s", valor22));
        TVKG5.setText(String.format("%.8s", valor23));
        TVREDUCCION.setText(String.format("%.8s", valor24));

        // Editing only changes which buttons are visible and makes the name field editable.
        // Nothing is saved until the save button is tapped.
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

        // Deleting goes through a confirmation dialog; see showAlertDialog.
        BORRAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });

        GUARDAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name is refused before any list change. Only the
                // trimmed text is ever stored.
                if (!EDITARNOMBRE.getText().toString().trim().isEmpty()) {
                    String texto = EDITARNOMBRE.getText().toString().trim();
                    // isEditing is set only by the edit button. When it is set, the stored entry
                    // is renamed in place. Otherwise the incoming operation is added as a new
                    // entry.
                    // A name that another stored operation has is refused, so lookups by name keep
                    // finding this entry.
                    if (Operation.isNameTakenByAnother(operationsList, operationFromList, texto)) {
                        Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                    } else if (isEditing) {
                        // When isEditing is set but no saved entry matched, nothing is saved, no
                        // message is shown and the screen stays open.
                        if (operationFromList != null) {
                            operationFromList.setName(texto);
                            updateSharedPreferenceOperationsList();
                            Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                            startActivity(
                                    new Intent(ResultadoMetodoDeIngredientesNecesariosActivity.this, SeleccionVerlibActivity.class),
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoMetodoDeIngredientesNecesariosActivity.this).toBundle());
                            finish();
                        }
                    } else {
                        // Outside edit mode, a saved entry with the incoming name means this
                        // result is already stored, so it is not added a second time.
                        if (operationFromList != null) {
                            Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                        } else {
                            operationFromIntent.setName(texto);

                            // The incoming operation, now carrying the typed name, is appended to
                            // the list. The whole list is then written back, and the activity
                            // finishes so the saved state is what the next screen reads.
                            operationsList.add(operationFromIntent);
                            updateSharedPreferenceOperationsList();
                            Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.OperacionExitosa), Toast.LENGTH_SHORT).show();
                            startActivity(
                                    new Intent(ResultadoMetodoDeIngredientesNecesariosActivity.this, SeleccionVerlibActivity.class),
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoMetodoDeIngredientesNecesariosActivity.this).toBundle());
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.IngreseNombreValido), Toast.LENGTH_SHORT).show();
                }
            }
        });


        COMPARTIR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gson turns a null object into the text "null". The check further down therefore
                // lets sharing go ahead only when this result has a saved entry in the list.
                String operationJson = new Gson().toJson(operationFromList);

                Intent sendIntent = new Intent();
                // The plain-text body lists the operation name, then four groups of ingredient
                // values, each headed by its total. The groups are percentages (valor1–5), kg
                // (valor6–10), energy (valor11–15) and protein (valor16–20). It ends with the
                // reserve-space values valor27, valor22 and valor23, followed by fixed app text.
                sendIntent.setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                        .putExtra(Intent.EXTRA_TEXT, operationName + "\n\n" +
                                getString(R.string.PorcentajeReal) + "   " + valor5 + "\n" +
                                getString(R.string.ING1R) + " >> " + valor1 + "\n" +
                                getString(R.string.ING2R) + " >> " + valor2 + "\n" +
                                getString(R.string.ING3R) + " >> " + valor3 + "\n" + getString(R.string.ING4R) + " >> " + valor4 + "\n\n" +
                                getString(R.string.PesoReal) + "   " + valor10 + "\n" +
                                getString(R.string.ING1R) + " >> " + valor6 + "\n" +
                                getString(R.string.ING2R) + " >> " + valor7 + "\n" +
                                getString(R.string.ING3R) + " >> " + valor8 + "\n" + getString(R.string.ING4R) + " >> " + valor9 + "\n\n" +
                                getString(R.string.EnergiaReal) + "   " + valor15 + "\n" +
                                getString(R.string.ING1R) + " >> " + valor11 + "\n" +
                                getString(R.string.ING2R) + " >> " + valor12 + "\n" +
                                getString(R.string.ING3R) + " >> " + valor13 + "\n" + getString(R.string.ING4R) + " >> " + valor14 + "\n\n" +
                                getString(R.string.ProteinaReal) + "   " + valor20 + "\n" +
                                getString(R.string.ING1R) + " >> " + valor16 + "\n" +
                                getString(R.string.ING2R) + " >> " + valor17 + "\n" +
                                getString(R.string.ING3R) + " >> " + valor18 + "\n" + getString(R.string.ING4R) + " >> " + valor19 + "\n\n" +
                                getString(R.string.EnergiaReal) + "   " + valor27 + "   (" + getString(R.string.EspacioDeReserva) + ")\n" +
                                getString(R.string.PorcentajeReal) + "\n" +
                                getString(R.string.ING5R) + " >> " + valor22 + "\n" +
                                getString(R.string.PesoReal) + "\n" +
                                getString(R.string.ING5R) + " >> " + valor23 + "\n\n" +
                                "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" +
                                getString(R.string.RalvolorVerlibMensaje2) + "\n" + getString(R.string.TextoAcercaDeVerlib))
                        .setType("text/plain");

                if (!operationJson.equals("null")) {
                    Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.ResultadoCompartir));
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.GuardeParaEnviar), Toast.LENGTH_SHORT).show();
                }

            }
        });

        EXPORTARCOMOPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below KitKat the PdfDocument API does not exist, so on those versions the button
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    PdfDocument pdfDocument = new PdfDocument();

                    // The single page is sized to the root view in pixels. Drawing that root view
                    // onto the page's canvas captures the whole screen as currently laid out, not
                    // only the result table.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(v.getRootView().getWidth(), v.getRootView().getHeight(), 1).create();
                    PdfDocument.Page page = pdfDocument.startPage(pageInfo);

                    View content = v.getRootView();
                    if (content != null) {
                        content.draw(page.getCanvas());
                    }
                    // The page must be finished before writeTo. The document is closed on both the
                    // failure path and the success path to release its resources.
                    pdfDocument.finishPage(page);


                    // The file name is fixed and lives in the external cache directory, so each
                    // export overwrites the previous one.
                    File file = new File(getExternalCacheDir(), "Ralvolor Verlib.pdf");
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        pdfDocument.writeTo(outputStream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        pdfDocument.close();
                        Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.ErrorAlExportar), Toast.LENGTH_SHORT).show();
                        // After a write failure the method returns early, so no share intent is
                        // built for a missing or partial file.
                        return;
                    }

                    pdfDocument.close();

                    // The authority must match a FileProvider declared with that name, and the
                    // file's folder must be one that provider exposes; otherwise getUriForFile
                    // throws. The content URI is used so that other apps can read the file through
                    // the grant below.
                    Uri uri = FileProvider.getUriForFile(ResultadoMetodoDeIngredientesNecesariosActivity.this,
                            getApplicationContext().getPackageName() + ".provider", file);


                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EnvioDesdeRalvolorVerlib))
                            .putExtra(Intent.EXTRA_TEXT, getString(R.string.RalvolorVerlib) + "\n\n" +
                                    "https://play.google.com/store/apps/details?id=ralvolor.ralvolor.verlib_animalnutrition" + "\n\n" +
                                    getString(R.string.RalvolorVerlibMensaje2) + "\n" + getString(R.string.TextoAcercaDeVerlib))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .putExtra(Intent.EXTRA_STREAM, uri)
                            .setType("application/pdf");

                    // The chooser is opened only if some installed app can handle a PDF send.
                    // Otherwise a toast is shown.
                    if (sendIntent.resolveActivity(getPackageManager()) != null) {
                        Intent intent = Intent.createChooser(sendIntent, getString(R.string.ExportarPDF));
                        startActivity(intent);
                    } else {
                        Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.ServicioNoValido), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    // Menú Overflow.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.overflow_uno, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three ifs are independent checks of the same id. Every path still falls through to
        // the superclass call.
        int id = item.getItemId();

        if (id == R.id.id_MI_ItemIdioma) {
            // The system language settings are opened only when a handler exists, so devices
            // without that screen ignore the item.
            Intent intent = new Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
            }
        }

        if (id == R.id.id_MI_ItemValoraLaAplicacion) {
            startActivity(new Intent(ResultadoMetodoDeIngredientesNecesariosActivity.this, ValoraLaAplicacionActivity.class),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }

        if (id == R.id.id_MI_ItemAcercaDeVerlib) {
            startActivity(new Intent(ResultadoMetodoDeIngredientesNecesariosActivity.this, AcercaDeVerlibActivity.class),
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler bound by name from the layout. It goes to the selection screen and finishes,
     * so this result is not left on the back stack.
     */
    public void SeleccionVerlib(View view) {
        startActivity(new Intent(this, SeleccionVerlibActivity.class),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

    /**
     * Unlike the other two handlers, this one keeps the activity on the back stack, so back from
     * the history screen returns here.
     */
    public void Historial(View view) {
        startActivity(new Intent(this, HistorialActivity.class),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }

    /**
     * Starts a fresh calculation in MetodoDeIngredientesNecesariosActivity and finishes this
     * screen.
     */
    public void NuevoCuatro(View view) {
        startActivity(new Intent(this, MetodoDeIngredientesNecesariosActivity.class),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

    /**
     * Back does not return to the previous activity. It always goes to the selection screen and
     * closes this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SeleccionVerlibActivity.class),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        finish();
    }

    /**
     * An empty name means the result has not been named yet. The screen then opens ready to save,
     * with the name field editable. A non-empty name puts the screen in view mode: the name is
     * shown read-only, with edit and delete available.
     */
    private void initButtons() {
        if (operationFromIntent.getName().isEmpty()) {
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
     * Serializes the whole list and replaces the single "operationsList" value that onCreate
     * reads. apply updates the in-memory preferences at once and writes to disk in the background.
     */
    private void updateSharedPreferenceOperationsList() {
        String operationListJson = new Gson().toJson(operationsList);
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences("cacheData", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("operationsList", operationListJson).apply();
    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through Yes or No and never by tapping outside
        // it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(getString(R.string.Eliminar));
        alertDialogBuilder.setMessage(getString(R.string.EstaSeguroEliminar));

        alertDialogBuilder.setPositiveButton(getString(R.string.Si), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the very instance found in the list. When there is no saved entry,
                // nothing is written, but the deleted message is still shown and the screen still
                // returns to the selection screen.
                if (operationFromList != null) {
                    operationsList.remove(operationFromList);
                    updateSharedPreferenceOperationsList();
                }
                Toast.makeText(ResultadoMetodoDeIngredientesNecesariosActivity.this, getString(R.string.ArchivoEliminado), Toast.LENGTH_SHORT).show();
                startActivity(
                        new Intent(ResultadoMetodoDeIngredientesNecesariosActivity.this, SeleccionVerlibActivity.class),
                        ActivityOptionsCompat.makeSceneTransitionAnimation(ResultadoMetodoDeIngredientesNecesariosActivity.this).toBundle());
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the dialog; the list and the screen are left as they were.
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }
}
