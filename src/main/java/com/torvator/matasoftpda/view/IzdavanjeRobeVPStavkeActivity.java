/*
 * Runs the screen for issuing goods against one document, identified by the branch, document type
 * and number passed in the intent. The chain starts in onCreate and moves through asynchronous
 * callbacks: ucitajMagacine loads the document's warehouses and lets the user pick some,
 * ucitajOdvajace picks the picker, proveriLozinkuOdvajaca optionally checks that picker's
 * password, and ucitajStavke loads the lines into listaStavki. A scan goes through onBarkodEnter,
 * which finds the row; Enter in the quantity field checks the tolerance and the commercial pack,
 * and upisiStavku then upisiStavkuNaServer post the quantity in thousandths and mark the row
 * checked. Fields such as robaZaUpis, skeniranArtikal, barkod_kol, trebovano, magaciniZaDok and
 * sifraOdvajaca carry data between these steps, so each must be set before the step that reads it.
 * zatvoriDokument sends status "3" and returns the result to the caller.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.IzdavanjeRobeVPStavkeAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Barkod;
import com.torvator.matasoftpda.entity.Magacini;
import com.torvator.matasoftpda.entity.Odvajaci;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.StatusMessage;
import com.torvator.matasoftpda.utils.Fn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IzdavanjeRobeVPStavkeActivity extends AppCompatActivity implements IzdavanjeRobeRazlikeActivity.OnButtonEventListener {
    /**
     * Helper for permissions (getDozvola), shared preferences, toasts with sounds, dialogs and the
     * log file; created first in onCreate because almost every later step reads a permission or a
     * preference through it.
     */
    private Fn fn;
    private TextView textBrojStavki, sumaListe;
    private EditText editTextBarkod, editTextKolicina, editTextPaleta;
    private TextView textViewArtikalNaziv, textViewPaletaStavki, textViewPaletaMasa, textViewVrednost, textViewTipUnosa;
    /**
     * Document identity from the intent extras; rd_siffil, rd_sifdok and rd_brojdok are sent as
     * the keys in every server request, and rd_sifdok also chooses how quantities are parsed and
     * offered ("1R", "24", "0C").
     */
    private String rd_siffil, rd_sifdok, rd_brojdok, rd_sifmpob, km_naziv;
    private Button buttonReset, buttonPaletaPlus, buttonPaletaMinus;
    private Button buttonPonistiRed, buttonPonistiSve, buttonZakljucaj, buttonVerifikujStavke;
    private TextView textViewHeader;
    /**
     * df prints two decimals with grouping, for pallet mass and value; df2 prints a whole number
     * with no decimals, for piece (KOM) quantities, so 12.0 shows as "12".
     */
    private DecimalFormat df, df2;
    /**
     * Row of listaStavki matched by the last successful scan; the quantity Enter handler and the
     * delayed runnable in onBarkodEnter read its unit, pack size and quantities.
     */
    private Roba skeniranArtikal;
    private IzdavanjeRobeVPStavkeActivity thisActivity;
    private static String TAG = "APP";
    /**
     * Document lines from get_stavke, rebuilt on each load; rows are changed in place after a
     * successful write and the adapter built over this list is then told to refresh.
     */
    private List<Roba> listaStavki;
    private List<Magacini> listaMagacina;
    private List<Odvajaci> listaOdvajaca;
    private SweetAlertDialog progressWait;
    private IzdavanjeRobeVPStavkeAdapter izdavanjeVPStavkeAdapter;
    private ListView lv;
    private boolean barkodFocus = false, kolicinaFocus = false;
    private Handler handler = new Handler();
    /**
     * Index of the row the user tapped or selected, -1 when none; the reset-row button needs it
     * above -1, and barcode entry and initView set it back to -1.
     */
    private int selektovanRed = -1;
    private RequestQueue requestQueue;
    private IzdavanjeRobeRazlikeActivity.OnButtonEventListener onButtonEventListener;
    private boolean listaPoslata = false;
    private int brojStavkiListe = 0, brojCekiranihStavkiListe = 0;
    private double selektovanaCena = 0;
    private List<Roba> listaPredPr = new ArrayList<>();
    private List<Predpr> listaPredPrSlanje = new ArrayList<>();
    private ArrayList stavkaZaPredPr;
    private Vibrator vibrator;
    /**
     * Row that the next write sends: its ro_sifra names the item and ro_izlaz2 holds the quantity
     * in thousandths as text. The quantity handler, both reset dialogs and buttonEvent set it, and
     * the server response handler reads it again to update the list.
     */
    private Roba robaZaUpis = new Roba();
    /**
     * Index in listaStavki of the last scanned row; resetView reselects it so the list stays at
     * the item just handled.
     */
    private int pozicijaUTabeli = -1;
    private String popisSifDok = "", popisMagacin = "";
    private String baseUrl = "";
    /**
     * Warehouse codes chosen for the document, each quoted and followed by a comma, for example
     * "'A','B',"; ucitajStavke removes the final comma before sending it, and every line write
     * sends it as ro_magacin.
     */
    private String magaciniZaDok = "";
    private boolean samoBarkod = false;
    /**
     * Picker code and name; "99" and an empty name stand when no picker is chosen or the server
     * returns none. Each line write sends the code, and closing sends "code name".
     */
    private String sifraOdvajaca = "99", nazivOdvajaca = "";
    /**
     * Raised by the reset-all dialog just before the write and lowered as soon as the request body
     * is built.
     */
    private boolean svePonisti = false;
    private String dokumentIzdavanje = "";
    /**
     * Units per scanned barcode, read from the local barcode table when PDAIzlazBarkodKol is "1",
     * otherwise 1. The entered quantity is multiplied by it before sending: entering 2 with a
     * value of 6 sends 12 units, "12000" in thousandths.
     */
    private double barkod_kol = 1;
    /**
     * Set by sumirajListu once every row is checked; the close button then skips its own count of
     * checked rows.
     */
    private boolean cekirano_sve = false;
    /**
     * Requested quantity of the row being written, found by the quantity handler; upisiStavku
     * compares the issued amount with it and then sets it back to 0.
     */
    private Double trebovano = 0d;
    private FloatingActionButton buttonSkener;
    private CheckBox checkBoxKoristiSkener;
    private Drawable pozadina;
    private AppDatabase appDb;
    /**
     * Permission flags read once in onCreate: use barcode unit counts, and clear the quantity when
     * an already checked item is scanned again.
     */
    private boolean koristi_barkod_kol = false, reset_kol_kod_ponovljenog = false;
    /**
     * Write attempt number, 1 or 2; a network error on attempt 1 resends once, and upisiStavku
     * sets it back to 1 for each new write.
     */
    private int upis_stavke_pokusaj = 1;
    /**
     * True when the quantity field was already filled from a weighed barcode or deliberately
     * cleared; the delayed runnable in onBarkodEnter then skips the offered default and lowers the
     * flag.
     */
    private boolean reset_kol_uradjen = false;
    /**
     * Time in milliseconds of the last barcode entry; the quantity handler measures the 5000 ms
     * gate from it.
     */
    private long zadnjiUnosMiliseknde = 0;
    /**
     * Text of the row quantity worked out in the delayed runnable of onBarkodEnter, used when
     * offering a default quantity.
     */
    private String izlaz = "";

    /**
     * Reads permissions and preferences, binds views and listeners, reads the document from the
     * intent and starts the load chain; the listeners need the permission flags and the intent
     * values that are set here before any user input can reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        fn = new Fn(thisActivity);
        // PDAIzlazBC "1" restricts entry to real barcodes for most items; see the length check in
        // onBarkodEnter.
        samoBarkod = fn.getDozvola("PDAIzlazBC").equals("1");
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        setContentView(R.layout.activity_izdavanje_robe_vpstavke);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        requestQueue = Volley.newRequestQueue(this);
        // Default symbols follow the device locale, so decimal and grouping characters in the
        // pallet labels depend on it; grouping size 3 puts a separator every three digits.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        df = new DecimalFormat("###,###,##0.00", symbols);
        df2 = new DecimalFormat("0", symbols);
        df.setGroupingSize(3);
        popisSifDok = fn.getSharedPrefs("popis_sifdok");
        popisMagacin = fn.getSharedPrefs("popis_magacin");
        appDb = AppDatabase.getAppDatabase(this);
        koristi_barkod_kol = fn.getDozvola("PDAIzlazBarkodKol").equals("1");
        reset_kol_kod_ponovljenog = fn.getDozvola("PDAResetKolPonovljenaStavka").equals("1");
        textViewTipUnosa = (TextView) findViewById(R.id.textViewTipUnosa);
        if (samoBarkod == true) {
            textViewTipUnosa.setText("Barkod: ");
        }
        buttonSkener = (FloatingActionButton) findViewById(R.id.buttonSkener);
        checkBoxKoristiSkener = (CheckBox) findViewById(R.id.checkBoxKoristiSkener);
        // The camera scanner button and its auto-restart checkbox appear only in on-screen
        // keyboard mode ("koristi_tastaturu" equal to "1").
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            buttonSkener.setVisibility(View.GONE);
            checkBoxKoristiSkener.setVisibility(View.GONE);
        }
        buttonSkener.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PokreniSkener();
            }
        });
        lv = (ListView) findViewById(R.id.list_view);
        // When the list's layout animation starts, the list gets the fade-in animation.
        lv.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                lv.setAnimation(AnimationUtils.loadAnimation(thisActivity, R.anim.fadein));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        editTextBarkod = (EditText) findViewById(R.id.editTextBarkod);
        editTextKolicina = (EditText) findViewById(R.id.editTextKolicina);
        editTextPaleta = (EditText) findViewById(R.id.editTextPaleta);
        textViewArtikalNaziv = (TextView) findViewById(R.id.textViewArtikalNaziv);
        textBrojStavki = (TextView) findViewById(R.id.textViewStavki);
        sumaListe = (TextView) findViewById(R.id.textViewSuma);
        buttonZakljucaj = (Button) findViewById(R.id.buttonZakljucaj);
        buttonPonistiRed = (Button) findViewById(R.id.buttonPonistiRed);
        buttonPonistiSve = (Button) findViewById(R.id.buttonPonistiSve);
        buttonVerifikujStavke = (Button) findViewById(R.id.buttonVerifikujStavke);
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        lv.setClickable(true);
        lv.setLongClickable(true);
        // Keeps selektovanRed in step with keyboard or trackball selection; the click listener
        // below covers touch.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selektovanRed = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selektovanRed = -1;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selektovanRed = i;
            }
        });
        // Without on-screen keyboard mode the three inputs take no soft keyboard and no IME input,
        // but they stay focusable, so a hardware scanner or keypad still reaches the key listeners
        // and Enter triggers the handlers.
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            editTextKolicina.setInputType(InputType.TYPE_NULL);
            editTextKolicina.setFocusable(true);
            editTextKolicina.setRawInputType(InputType.TYPE_NULL);
            editTextKolicina.setShowSoftInputOnFocus(false);
            editTextBarkod.setInputType(InputType.TYPE_NULL);
            editTextBarkod.setRawInputType(InputType.TYPE_NULL);
            editTextBarkod.setFocusable(true);
            editTextBarkod.setShowSoftInputOnFocus(false);
            editTextPaleta.setInputType(InputType.TYPE_NULL);
            editTextPaleta.setFocusable(true);
            editTextPaleta.setRawInputType(InputType.TYPE_NULL);
            editTextPaleta.setShowSoftInputOnFocus(false);
        }
        textViewPaletaStavki = (TextView) findViewById(R.id.textViewPaletaStavki);
        textViewPaletaStavki.setText("");
        textViewPaletaMasa = (TextView) findViewById(R.id.textViewPaletaMasa);
        textViewPaletaMasa.setText("");
        textViewVrednost = (TextView) findViewById(R.id.textViewVrednost);
        textViewVrednost.setText("");
        // PDAIzdavanjeVrednostPal "1" shows the pallet value label and shrinks the pallet labels
        // to size 10 so all three fit; otherwise the value is hidden and the other two use size
        // 14.
        if (fn.getDozvola("PDAIzdavanjeVrednostPal").equals("1")){
            textViewPaletaStavki.setTextSize(10);
            textViewPaletaMasa.setTextSize(10);
            textViewVrednost.setTextSize(10);
            textViewVrednost.setVisibility(View.VISIBLE);
        } else {
            textViewPaletaStavki.setTextSize(14);
            textViewPaletaMasa.setTextSize(14);
            textViewVrednost.setTextSize(10);
            textViewVrednost.setVisibility(View.GONE);
        }
        // activate Barkod EditText events
        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of Enter runs the lookup, so one press is not handled twice;
                // returning false leaves the event to the default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }
                    onBarkodEnter();
                }
                return false;
            }
        });
        // Gaining focus marks the barcode field as active with the m_edittext2 background and the
        // quantity field as inactive, and opens the soft keyboard in keyboard mode.
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    barkodFocus = true;
                    kolicinaFocus = false;
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        ShowKeyboard(editTextBarkod);
                    }
                }
            }
        });
        // activate Kolicina EditText events
        editTextKolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus does nothing here; resetView and onBarkodEnter set the backgrounds
                // themselves.
                if (hasFocus) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        ShowKeyboard(editTextKolicina);
                    }
                }
            }
        });
        // Enter in the quantity field validates the amount against the requested quantity and the
        // commercial pack, then writes it; the event is always consumed so the field does not also
        // handle Enter.
        editTextKolicina.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Time gate: for one specific PDATerTreb_pib value, an Enter less than 5000 ms
                    // after the scan is refused with an error beep when the row's requested
                    // quantity differs from its pack size; scheduleCounter announces when the wait
                    // is over.
                    long trenutno_vreme = System.currentTimeMillis();
                    if (fn.getDozvola("PDATerTreb_pib").equals("100547541") && trenutno_vreme - zadnjiUnosMiliseknde < 5000 && Double.parseDouble(skeniranArtikal.getRo_izlaz()) != skeniranArtikal.getRo_pak()) {
                        try {
                            playSound(R.raw.beep_error);
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            // PDAZaokruziKP "1" requires the quantity to be a whole multiple of
                            // the pack size, checked below.
                            boolean zaokruzi = fn.getDozvola("PDAZaokruziKP").equals("1");
                            // A non-number throws here and ends in the catch below, which shows
                            // the exception text.
                            double kolicina = Double.parseDouble(editTextKolicina.getText().toString());
                            if (kolicina > 0) {
                                // da li je u ovom trebovanju?
                                robaZaUpis = new Roba();
                                // A fresh Roba keeps the write separate from the list row; only
                                // unit, code and quantity are sent.
                                robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
                                robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
                                // kolicina se salje u hiljaditim delovima
                                if (rd_sifdok.equalsIgnoreCase("1R")) {
                                    // Quantity times 1000 times barkod_kol, cut to an int: "1.5"
                                    // with barkod_kol 1 gives "1500", "2" with barkod_kol 6 gives
                                    // "12000".
                                    robaZaUpis.setRo_izlaz2("" + (int) (Double.parseDouble(editTextKolicina.getText().toString()) * 1000 * barkod_kol));
                                } else {
                                    robaZaUpis.setRo_izlaz2("" + (int) (Double.parseDouble(editTextKolicina.getText().toString()) * 1000 * barkod_kol));
                                }
                                // kontrolisati unetu kolicinu sa onim sto je zatrebovano
                                trebovano = 0d;
                                // Both start at 100, which allows no more than the requested
                                // amount.
                                Double procent_odstupanja = 100d;
                                Double dozvola = 100d;
                                Roba trebovanaStavka = null;
                                // Finds the first row with the same code; its requested quantity
                                // becomes the limit and its pack size is used for the rounding
                                // check.
                                for (int s = 0; s < listaStavki.size(); s++) {
                                    if (listaStavki.get(s).getRo_sifra().equals(robaZaUpis.getRo_sifra())) {
                                        trebovano = Double.parseDouble(listaStavki.get(s).getRo_izlaz());
                                        trebovanaStavka = listaStavki.get(s);
                                        break;
                                    }
                                }
                                // Pieces (KOM) and every other unit have separate permission
                                // values; each is read as a percentage of the requested quantity.
                                if (trebovanaStavka.getRo_jm().equals("KOM")) {
                                    dozvola = Double.parseDouble(fn.getDozvola("PDAIzdavanjeProcOdstupanjaKOM"));
                                    procent_odstupanja = dozvola;
                                } else {
                                    dozvola = Double.parseDouble(fn.getDozvola("PDAIzdavanjeProcOdstupanjaKG"));
                                    procent_odstupanja = dozvola;
                                }
                                // A configured 0 means the same as 100, so the message then shows
                                // 0% allowed excess.
                                if (procent_odstupanja == 0) {
                                    procent_odstupanja = 100d;
                                    dozvola = 100d;
                                }
                                // The limit is requested × percentage / 100 in whole units: with
                                // 10 requested and 110, up to 11 passes and 12 is refused; with
                                // 100, anything above 10 is refused.
                                if (Double.parseDouble(editTextKolicina.getText().toString()) * barkod_kol > trebovano * (procent_odstupanja / 100)) {
                                    fn.poruka("Uneta količina prelazi granicu dozvoljenog prekoračenja od " + (procent_odstupanja == 100d ? "0" : dozvola) + "%", "short", "beep_error");
                                    // The 300 ms delay lets the error toast appear first; then the
                                    // field is focused and selected so the user can type over the
                                    // wrong amount.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            editTextKolicina.requestFocus();
                                            editTextKolicina.selectAll();
                                        }
                                    }, 300);
                                } else {
                                    // The pack check runs only for a positive quantity and when
                                    // PDAZaokruziKP is on; the value is taken back from
                                    // thousandths, so barkod_kol is already included.
                                    if (Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000 > 0 && zaokruzi) {
                                        double kolicina_vrediJe = Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000;
                                        double kp = trebovanaStavka.getRo_pak();
                                        // The remainder must be about zero: pack 6 with 12 gives 0
                                        // and passes, with 10 gives 4 and is refused; 0.001
                                        // absorbs floating-point noise.
                                        if (kolicina_vrediJe % kp > 0.001) {
                                            fn.poruka("Uneta količina nije usaglašena sa komercijalnim pakovanjem (KP:" + kp + ")", "short", "beep_error");
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    editTextKolicina.requestFocus();
                                                    editTextKolicina.selectAll();
                                                }
                                            }, 300);
                                        } else {
                                            upisiStavku();
                                        }
                                    } else {
                                        upisiStavku();
                                    }
                                }
                            } else {
                                // Zero or a negative amount never reaches the server.
                                fn.poruka("Količina treba da je veća od nule", "short", "beep_error");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editTextKolicina.requestFocus();
                                        editTextKolicina.selectAll();
                                    }
                                }, 300);
                            }
                        } catch (Exception e) {
                            fn.poruka(e.toString(), "long", "beep_error");
                        }
                    }
                    // Enter is consumed whether the write was started or refused.
                    return true;
                }
                return false;
            }
        });
        // Only the background shows which field is active; pallet focus does not change
        // barkodFocus or kolicinaFocus.
        editTextPaleta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextPaleta.setBackgroundResource(R.drawable.m_edittext2);
                } else {
                    editTextPaleta.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });
        // activate Paleta EditText events
        editTextPaleta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // Enter in the pallet field reloads the item count, mass and value of the typed
                // pallet number from the server.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    ucitajPodatkeZaPaletu();
                }
                return false;
            }
        });
        // Reset clears the current scan and returns to barcode entry without writing anything.
        buttonReset = (Button) findViewById(R.id.buttonReset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetView();
            }
        });
        // get INTENT data
        Bundle extras = getIntent().getExtras();
        // The extras are read without a null check, so the caller must always pass the document
        // keys.
        rd_siffil = extras.getString("rd_siffil");
        rd_sifdok = extras.getString("rd_sifdok");
        rd_brojdok = extras.getString("rd_brojdok");
        rd_sifmpob = extras.getString("rd_sifmpob");
        km_naziv = extras.getString("km_naziv");
        // SET HEADER Name
        textViewHeader = (TextView) findViewById(R.id.textViewHeader);
        // A header prefix for the three known document types; any other type gets no prefix.
        String _dok = "";
        if (rd_sifdok.equals("1R")) {
            _dok = "MP Treb ";
        } else if (rd_sifdok.equals("24")) {
            _dok = "VP Prof. ";
        } else if (rd_sifdok.equals("0C")) {
            _dok = "VP Otp. ";
        }

        // dokumentIzdavanje is kept as the header text; the picker's name is appended to the
        // header later, when one is chosen.
        dokumentIzdavanje = _dok + rd_siffil + " " + rd_brojdok + " MP: " + rd_sifmpob + " " + km_naziv;
        textViewHeader.setText(dokumentIzdavanje);
        // buttons
        buttonPonistiRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting one row needs a row chosen in the list; otherwise a warning asks the
                // user to pick one.
                if (selektovanRed > -1) {
                    // selektovan red u listi
                    robaZaUpis = izdavanjeVPStavkeAdapter.getItem(selektovanRed);
                    // Confirmation shows code, name and ro_kol; on confirm the row's issued
                    // quantity is sent as "0" through the usual write path.
                    SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dlg.setTitleText(getResources().getString(R.string.izdavanje_reset));
                    dlg.setContentText(getResources().getString(R.string.izdavanje_reset_stavke) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " [" + robaZaUpis.getRo_kol() + "]");
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setConfirmText(getResources().getString(R.string.da));
                    dlg.setCancelText(getResources().getString(R.string.odustani));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // posalji poruku o promeni
                            robaZaUpis.setRo_izlaz2("0");
                            // upisiStavku may ask first when the amount is below trebovano;
                            // otherwise it goes straight to the server.
                            upisiStavku();
                            dlg.dismissWithAnimation();
                        }
                    });
                    dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dlg.dismissWithAnimation();
                        }
                    });
                    dlg.show();
                } else {
                    fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.popis_izaberi_stavku), SweetAlertDialog.WARNING_TYPE);
                }
            }
        });
        buttonPonistiSve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset-all sends an empty code with quantity "0"; on success the response handler
                // goes through every row that is not yet checked instead of one row.
                SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                dlg.setTitleText(getResources().getString(R.string.izdavanje_reset));
                dlg.setContentText(getResources().getString(R.string.izdavanje_reset_sve));
                dlg.setCanceledOnTouchOutside(false);
                dlg.setConfirmText(getResources().getString(R.string.da));
                dlg.setCancelText(getResources().getString(R.string.odustani));
                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // posalji poruku o promeni
                        robaZaUpis = new Roba();
                        robaZaUpis.setRo_sifra("");
                        robaZaUpis.setRo_izlaz2("0");
                        // The flag goes back to false in upisiStavkuNaServer once the request body
                        // is built.
                        svePonisti = true;
                        upisiStavku();
                        dlg.dismissWithAnimation();
                    }
                });
                dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dlg.dismissWithAnimation();
                    }
                });
                dlg.show();
            }
        });
        buttonZakljucaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PDAIzlazZatvara "0" forbids closing from this device: the notice's OK only
                // closes the screen and the document status is left unchanged.
                if (fn.getDozvola("PDAIzlazZatvara").equals("0")) {
                    SweetAlertDialog dialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dialog.setTitleText(getResources().getString(R.string.info));
                    dialog.setContentText(getResources().getString(R.string.izdavanje_zatvoriti_zabrana));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setConfirmText(getResources().getString(R.string.ok));
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    });
                    dialog.show();
                } else {
                    SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dlg.setTitleText(getResources().getString(R.string.info));
                    dlg.setContentText(getResources().getString(R.string.izdavanje_zatvoriti));
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setConfirmText(getResources().getString(R.string.da));
                    dlg.setCancelText(getResources().getString(R.string.ne));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dlg.dismissWithAnimation();
                            // Counts rows whose ro_cekirano is "1"; closing needs that count to
                            // equal the adapter's row count unless cekirano_sve was already set.
                            int cekirano = 0;
                            for (int s = 0; s < listaStavki.size(); s++) {
                                if (listaStavki.get(s).getRo_cekirano().equals("1")) {
                                    cekirano++;
                                }
                            }
                            if (!cekirano_sve) {
                                if (cekirano != izdavanjeVPStavkeAdapter.getCount()) {
                                    fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), getResources().getString(R.string.izdavanje_nije_cekirano_sve), SweetAlertDialog.ERROR_TYPE);
                                } else {
                                    zatvoriDokument();
                                }
                            } else {
                               zatvoriDokument();
                            }
                        }
                    });
                    dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dlg.dismissWithAnimation();
                        }
                    });
                    dlg.show();
                }
            }
        });
        // Opens the differences dialog over listaStavki with this activity as listener, so a row
        // chosen there comes back through buttonEvent.
        buttonVerifikujStavke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IzdavanjeRobeRazlikeActivity razlike = new IzdavanjeRobeRazlikeActivity(thisActivity, listaStavki, thisActivity);
                razlike.show();
            }
        });

        // Pallet numbering starts at 1; the plus and minus buttons keep it between 1 and 99 and
        // reload the pallet totals after each change.
        editTextPaleta.setText("1");
        buttonPaletaPlus = (Button) findViewById(R.id.buttonPaletaPlus);
        buttonPaletaPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editTextPaleta.getText().toString().trim();
                    // A non-numeric pallet field makes parseInt throw and the click does nothing.
                    int broj = Integer.parseInt(editTextPaleta.getText().toString().trim());
                    broj++;
                    // At 99 a further plus would give 100, so the field is left as it is.
                    if (broj < 100) {
                        editTextPaleta.setText("" + broj);
                        ucitajPodatkeZaPaletu();
                    }
                } catch (Exception e) {
                }
            }
        });
        buttonPaletaMinus = (Button) findViewById(R.id.buttonPaletaMinus);
        buttonPaletaMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    editTextPaleta.getText().toString().trim();
                    int broj = Integer.parseInt(editTextPaleta.getText().toString().trim());
                    broj--;
                    // At 1 a further minus would give 0, so the field is left as it is.
                    if (broj > 0) {
                        editTextPaleta.setText("" + broj);
                        ucitajPodatkeZaPaletu();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Starts the chain warehouses → picker → lines; each step calls the next from its own
        // callback.
        ucitajMagacine();
        // Pallet totals load in parallel with the chain, for the pallet number just set to 1.
        ucitajPodatkeZaPaletu();
    }

    /**
     * Looks up the units per barcode in the local database off the main thread and stores the
     * value in barkod_kol as a side effect.
     */
    public class GetBarkodKolAsync extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // If no row exists or the read fails, the exception is ignored and barkod_kol
                // keeps the 1 set before the call.
                Barkod barkod = appDb.barkodDAO().getKolZaBarkod(strings[0]);
                barkod_kol = barkod.getBc_kol();
            } catch (Exception e) {

            }
            // The value returns as text, for example "6.0".
            return barkod_kol + "";
        }

        /**
         * Runs on the main thread after the caller's current work ends, so it appends to the item
         * name set there: "6.0" becomes " BC_KOL:6".
         */
        protected void onPostExecute(String result) {
            textViewArtikalNaziv.setText(textViewArtikalNaziv.getText().toString().trim() + " BC_KOL:" + (int) Double.parseDouble(result));
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    /**
     * Matches the scanned text against the loaded lines, checking each row in turn: first its
     * space-separated barcodes or an exact item code, then its catalogue numbers, then a weighed
     * barcode's PLU. The first row that matches wins. On a match it moves input to the quantity
     * field and offers a default amount. Returns true for non-empty input and false after
     * resetting for empty input.
     */
    private boolean onBarkodEnter() {
        // A new scan cancels any row chosen for a reset.
        if (selektovanRed > -1) {
            selektovanRed = -1;
        }
        lv.setSelection(-1);
        lv.clearChoices();
        robaZaUpis = new Roba();
        // Starts the 5000 ms window checked by the quantity handler.
        zadnjiUnosMiliseknde = System.currentTimeMillis();
        // Runnables posted from here on run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        if (!editTextBarkod.getText().toString().trim().equals("")) {
            int iArtikal = -1;
            boolean isArtikalNadjen = false;
            for (int y = 0; y < listaStavki.size(); y++) {
                // Each of these fields can hold several values separated by spaces; split gives
                // one candidate per value.
                String[] arrayBarkodova = listaStavki.get(y).getRo_barkod().split(" ");
                String[] arrayKataloski = listaStavki.get(y).getRo_katbroj().split(" ");
                String[] arrayPlu = listaStavki.get(y).getRo_plu().split(" ");
                for (int i = 0; i < arrayBarkodova.length; i++) {
                    // The item code is compared with the untrimmed input, while barcodes are
                    // compared trimmed.
                    if (arrayBarkodova[i].trim().equals(editTextBarkod.getText().toString().trim()) || listaStavki.get(y).getRo_sifra().equals(editTextBarkod.getText().toString())) {
                        iArtikal = y;
                        isArtikalNadjen = true;
                        break;
                    }
                }
                if (!isArtikalNadjen) {
                    for (int i = 0; i < arrayKataloski.length; i++) {
                        if (arrayKataloski[i].trim().equals(editTextBarkod.getText().toString().trim())) {
                            iArtikal = y;
                            isArtikalNadjen = true;
                            break;
                        }
                    }
                }
                if (!isArtikalNadjen) {
                    // Weighed barcode: exactly 13 characters starting with 25, 26, 27 or 28. For
                    // "2512345012340" the PLU is "12345" and the quantity is 01234 / 1000 = 1.234.
                    if (editTextBarkod.getText().toString().trim().length() == 13 && (editTextBarkod.getText().toString().trim().startsWith("25") || editTextBarkod.getText().toString().trim().startsWith("26") || editTextBarkod.getText().toString().trim().startsWith("27") || editTextBarkod.getText().toString().trim().startsWith("28"))) {
                        // vagani barkod: PLU na pozicijama 2-7, kolicina na pozicijama 7-12
                        String plu = editTextBarkod.getText().toString().trim().substring(2, 7);
                        Double kolicina = Double.parseDouble(editTextBarkod.getText().toString().trim().substring(7, 12)) / 1000;
                        //idemo da nadjemo plu u listi
                        for (int i = 0; i < arrayPlu.length; i++) {
                            if (arrayPlu[i].trim().equals(plu)) {
                                iArtikal = y;
                                isArtikalNadjen = true;
                                // The quantity from the label is put in the field, and the flag
                                // stops the delayed runnable from overwriting it.
                                reset_kol_uradjen = true;
                                editTextKolicina.setText("" + kolicina);
                                break;
                            }
                        }
                    }
                }
                // Stops at the first matching row, so when rows share a barcode the earlier one is
                // used.
                if (isArtikalNadjen) {
                    break;
                }
            }
            if (isArtikalNadjen) {
                // PRIKAZI INFORMACIJE
                skeniranArtikal = listaStavki.get(iArtikal);
                // pozicijaUTabeli and finalPozicija both hold the row index; the runnables below
                // need a final copy.
                pozicijaUTabeli = iArtikal;
                final int finalPozicija = iArtikal;
                // With samoBarkod on, a row that has a barcode and is not in KG must be entered as
                // an 8- or 13-character code; a 4-character item code is refused and the view is
                // reset.
                if (samoBarkod && !skeniranArtikal.getRo_barkod().equals("") && !skeniranArtikal.getRo_jm().equals("KG") && editTextBarkod.getText().toString().trim().length() != 8 && editTextBarkod.getText().toString().trim().length() != 13) {
                    editTextBarkod.setText("");
                    fn.poruka("Dozvoljen unos samo BARKODA", "short", "beep_error");
                    resetView();
                } else {
                    // Back to 1 before each lookup, so a previous scan's unit count is never
                    // reused.
                    barkod_kol = 1;
                    if (koristi_barkod_kol) {
                        try {
                            // get() blocks until the lookup ends, so barkod_kol is set before the
                            // default quantity is worked out below.
                            new GetBarkodKolAsync().execute(editTextBarkod.getText().toString().trim()).get();
                        } catch (Exception e) {
                        }
                    }
                    // A repeated scan of a checked row warns with a beep and a 1 s vibration; with
                    // PDAResetKolPonovljenaStavka on, the quantity is cleared and left blank.
                    if (skeniranArtikal.getRo_cekirano().equals("1")) {
                        fn.poruka("Artikal je ranije već čekiran!", "short", "beep_error");
                        vibrator.vibrate(1000);
                        if (reset_kol_kod_ponovljenog) {
                            editTextKolicina.setText("");
                            reset_kol_uradjen = true;
                        }
                    }
                    // The highlight moves to the quantity field; the barcode field is disabled so
                    // further scanner input can't change the code while the quantity is entered.
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                    editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                    editTextPaleta.setBackgroundResource(R.drawable.m_edittext);
                    editTextBarkod.setEnabled(false);
                    editTextKolicina.setEnabled(true);
                    barkodFocus = false;
                    kolicinaFocus = true;
                    textViewArtikalNaziv.setText(skeniranArtikal.getRo_naziv() + " (" + skeniranArtikal.getRo_jm() + ")");
                    // After 300 ms the default quantity is filled in and the row is highlighted;
                    // the delay lets the field and adapter state settle after the changes above.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            izlaz = "";
                            // Server values may use a comma as the decimal mark; dots are needed
                            // for parsing.
                            skeniranArtikal.setRo_izlaz2(skeniranArtikal.getRo_izlaz2().replace(",", "."));
                            // For pieces the value is parsed as an integer and printed whole. For
                            // "1R" the value already issued (ro_izlaz2) is used; for other types
                            // the requested value (ro_izlaz), or ro_izlaz2 when ro_izlaz is empty.
                            if (skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                                if (rd_sifdok.equalsIgnoreCase("1R")) {
                                    izlaz = "" + df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz2()));
                                } else {
                                    if (skeniranArtikal.getRo_izlaz().equalsIgnoreCase("")) {
                                        izlaz = "" + df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz2()));
                                    } else {
                                        izlaz = "" + df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz()));
                                    }
                                }
                            } else {
                                if (rd_sifdok.equalsIgnoreCase("1R")) {
                                    izlaz = "" + Double.parseDouble(skeniranArtikal.getRo_izlaz2());
                                } else {
                                    if (skeniranArtikal.getRo_izlaz().equalsIgnoreCase("")) {
                                        izlaz = "" + Double.parseDouble(skeniranArtikal.getRo_izlaz2());
                                    } else {
                                        izlaz = "" + Double.parseDouble(skeniranArtikal.getRo_izlaz());
                                    }
                                }
                            }
                            // PDAIzlazNudi chooses the offered amount: "Treb" offers the recorded
                            // quantity, "KP" the pack size, anything else leaves the field blank.
                            if (!reset_kol_uradjen) {
                                String kol_dozvola = fn.getDozvola("PDAIzlazNudi");
                                if (kol_dozvola.equals("Treb")) {
                                    if (skeniranArtikal.getRo_jm().equals("KOM")) {
                                        if (!rd_sifdok.equals("24") && !rd_sifdok.equals("0C")) {
                                            // For types other than "24" and "0C": pieces show
                                            // ro_izlaz2 as it is, other units show ro_izlaz2 /
                                            // barkod_kol. For "24" and "0C": pieces show izlaz /
                                            // barkod_kol, for example 24 / 6 → "4", and other
                                            // units show izlaz unchanged.
                                            editTextKolicina.setText(df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz2())));
                                        } else {
                                            editTextKolicina.setText(df2.format(Double.parseDouble(izlaz) / barkod_kol));
                                        }
                                    } else {
                                        if (!rd_sifdok.equals("24") && !rd_sifdok.equals("0C")) {
                                            editTextKolicina.setText("" + Double.parseDouble(skeniranArtikal.getRo_izlaz2()) / barkod_kol);
                                        } else {
                                            editTextKolicina.setText(izlaz);
                                        }
                                    }
                                } else if (kol_dozvola.equals("KP")) {
                                    // The pack size is offered only when the requested quantity
                                    // equals exactly one pack; otherwise the field is left blank.
                                    if (Double.parseDouble(skeniranArtikal.getRo_izlaz()) == skeniranArtikal.getRo_pak()) {
                                        editTextKolicina.setText(df2.format(skeniranArtikal.getRo_pak()));
                                    } else {
                                        // For the same PDATerTreb_pib value as the time gate, a
                                        // signal is scheduled for when the 5 s wait ends.
                                        if (fn.getDozvola("PDATerTreb_pib").equals("100547541")) {
                                            if (Double.parseDouble(skeniranArtikal.getRo_izlaz()) != skeniranArtikal.getRo_pak()) {
                                                scheduleCounter();
                                            }
                                        }
                                        editTextKolicina.setText("");
                                    }
                                } else {
                                    //blank ako se nista ne nudi
                                    editTextKolicina.setText("");
                                }
                            }
                            // The flag only protects one scan, so it is lowered every time.
                            reset_kol_uradjen = false;
                            editTextKolicina.requestFocus();
                            editTextKolicina.selectAll();
                            // The row may be off screen, in which case a fresh view from the
                            // adapter gets the arrows rather than the one shown; setSelectedItem
                            // and setSifra then let the adapter mark the row itself.
                            View view = getViewByPosition(pozicijaUTabeli, lv);
                            TextView textViewCekirano = (TextView) view.findViewById(R.id.textViewCekirano);
                            textViewCekirano.setBackgroundResource(R.drawable.ic_arrow_left);
                            TextView textViewCekirano2 = (TextView) view.findViewById(R.id.textViewCekirano2);
                            textViewCekirano2.setBackgroundResource(R.drawable.ic_arraow_right);
                            textViewCekirano2.setVisibility(View.VISIBLE);
                            izdavanjeVPStavkeAdapter.setSelectedItem(finalPozicija);
                            izdavanjeVPStavkeAdapter.setSifra(skeniranArtikal.getRo_sifra());
                            izdavanjeVPStavkeAdapter.notifyDataSetChanged();
                        }
                    }, 300);
                    // Scrolls to the row after 600 ms, which is after the 300 ms runnable has
                    // refreshed the adapter.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv.setSelection(finalPozicija);
                        }
                    }, 600);
                }
            } else {
                // No row matched; the barcode field is focused and selected again so the next scan
                // replaces the text.
                fn.poruka("Artikal ne postoji u bazi", "short", "beep_error");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editTextKolicina.setText("");
                        editTextBarkod.selectAll();
                        editTextBarkod.requestFocus();
                    }
                }, 300);
            }
            return true;
        } else {
            // An empty Enter just returns to a clean barcode entry.
            resetView();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns the same result text as a close but with "zatvoren" "0", so the caller can
        // tell the document is still open.
        Intent intent = getIntent();
        // pass some "result" back to the main thread
        intent.putExtra("result", getResources().getString(R.string.izdavanje_zakljucaj_ok));
        intent.putExtra("zatvoren", "0");
        // set result and finish this Activity
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds a new adapter over listaStavki after each load and clears any chosen row, since its
     * index would refer to the old list.
     */
    public void initView() {
        // SET ADAPTER
        izdavanjeVPStavkeAdapter = new IzdavanjeRobeVPStavkeAdapter(thisActivity, listaStavki);
        lv.setAdapter(izdavanjeVPStavkeAdapter);
        izdavanjeVPStavkeAdapter.notifyDataSetChanged();
        if (selektovanRed > -1) {
            selektovanRed = -1;
        }
    }

    /**
     * Writes robaZaUpis, first asking the user when PDAManjeIzdatoInfo is "1" and the amount is
     * below trebovano; otherwise it sends at once. Every path leaves trebovano at 0.
     */
    private void upisiStavku() {
        // Each new write gets one automatic retry.
        upis_stavke_pokusaj = 1;
        // Compares whole units: "8000" is 8, so with 10 requested the dialog appears.
        if (fn.getDozvola("PDAManjeIzdatoInfo").equals("1") && Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000 < trebovano) {
            playSound(R.raw.beepbeep);
            SweetAlertDialog manjeIzdatoInfo;
            manjeIzdatoInfo = fn.dlgMsgYesNo(thisActivity, "Manje izdato!", "Trebovano: " + df2.format(trebovano) + " a izdato: " + df2.format(Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000), SweetAlertDialog.NORMAL_TYPE, "Nazad", "Nastavi");
            // Cleared before the user answers, so a later write can't compare against this row's
            // request.
            trebovano = 0d;
            // The confirm button returns to quantity entry with an empty, enabled field and
            // nothing sent; the cancel button below sends the write.
            manjeIzdatoInfo.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    manjeIzdatoInfo.dismissWithAnimation();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editTextKolicina.setText("");
                            editTextKolicina.setEnabled(true);
                            editTextKolicina.requestFocus();
                        }
                    }, 200);
                }
            });
            manjeIzdatoInfo.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    manjeIzdatoInfo.dismissWithAnimation();
                    upisiStavkuNaServer();
                }
            });
        } else {
            // No shortfall check needed: the write goes straight to the server.
            trebovano = 0d;
            upisiStavkuNaServer();
        }
    }

    /**
     * Posts one line write as a one-element JSON array. A progress dialog is shown and stored in
     * progressWait, and the response or error handler dismisses it.
     */
    private void upisiStavkuNaServer() {
        progressWait = fn.dlgMsg(thisActivity, "Samo trenutak", getResources().getString(R.string.izdavanje_upis_stavke), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject requestObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // An empty pallet field becomes "1", so the line is always booked to a pallet.
            if (editTextPaleta.getText().toString().trim().equals("")) {
                editTextPaleta.setText("1");
            }
            requestObject.put("rd_siffil", rd_siffil);
            requestObject.put("rd_sifdok", rd_sifdok);
            requestObject.put("rd_brojdok", rd_brojdok);
            requestObject.put("ro_sifra", robaZaUpis.getRo_sifra());
            requestObject.put("ro_izlaz", robaZaUpis.getRo_izlaz2());
            requestObject.put("ro_paleta", !editTextPaleta.getText().toString().equals("") ? editTextPaleta.getText().toString().trim() : "1");
            requestObject.put("ro_odvajac", sifraOdvajaca);
            requestObject.put("ro_magacin", magaciniZaDok);
            // Reset-all is a one-shot request; the flag drops once the body is built.
            svePonisti = false;
        } catch (JSONException e) {
            progressWait.dismissWithAnimation();
            fn.appendLog("api/vbrprom/vp_izdavanje_robe/upis_stavke priprema parametara greska:" + e.toString());
        }
        jsonArray.put(requestObject);
        // On success the local list is updated to match the server; on st_status false nothing
        // local changes and an error is shown.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/vbrprom/vp_izdavanje_robe/upis_stavke", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWait.dismissWithAnimation();
                Log.d(TAG, "vp_izdavanje_robe_upis_stavke:" + response);
                StatusMessage info = new StatusMessage();
                try {
                    // Only the first element's st_status is read; a response that can't be parsed
                    // is logged and nothing else happens.
                    JSONObject responseObj = new JSONObject(response.get(0).toString());
                    info.setSt_status(Boolean.parseBoolean(responseObj.get("st_status").toString()));
                } catch (Exception e) {
                    fn.appendLog("api/vbrprom/vp_izdavanje_robe/upis_stavke upis stavke:" + e.toString());
                    Log.d(TAG, "GRESKA  api/vbrprom/vp_izdavanje_robe/upis_stavke: " + e.toString());
                    return;
                }
                if (info.isSt_status()) {
                    // promeniti u listi ono sto je u robaZaUpis
                    if (!robaZaUpis.getRo_sifra().equals("")) {
                        // The matching row takes the sent quantity back from thousandths, "12000"
                        // → "12" for pieces and "1500" → "1.5" otherwise, is marked checked and
                        // beeps; the pallet totals are reloaded because the line was booked to the
                        // current pallet.
                        for (int i = 0; i < listaStavki.size(); i++) {
                            if (listaStavki.get(i).getRo_sifra().equals(robaZaUpis.getRo_sifra())) {
                                Roba stavka = listaStavki.get(i);
                                // kolicina stize u hiljaditim delovima
                                if (stavka.getRo_jm().equalsIgnoreCase("KOM")) {
                                    stavka.setRo_izlaz2("" + (int) (Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000));
                                } else {
                                    stavka.setRo_izlaz2("" + Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000);
                                }
                                stavka.setRo_cekirano("1");
                                listaStavki.set(i, stavka);
                                fn.poruka("", "", "beep_ok");
                                ucitajPodatkeZaPaletu();
                                break;
                            }
                        }
                    } else {
                        // Empty code (reset-all): every row not yet checked takes the sent value,
                        // which is 0, and is marked checked; rows already checked are left alone.
                        for (int i = 0; i < listaStavki.size(); i++) {
                            Roba stavka = listaStavki.get(i);
                            if (!stavka.getRo_cekirano().equals("1")) {
                                if (stavka.getRo_jm().equalsIgnoreCase("KOM")) {
                                    stavka.setRo_izlaz2("" + (int) (Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000));
                                } else {
                                    stavka.setRo_izlaz2("" + Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000);
                                }
                                stavka.setRo_cekirano("1");
                                listaStavki.set(i, stavka);
                            }
                        }

                    }
                    // Refresh the rows, recount checked rows (which may open the all-checked
                    // dialog) and go back to barcode entry.
                    izdavanjeVPStavkeAdapter.notifyDataSetChanged();
                    sumirajListu();
                    resetView();
                } else {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(getResources().getString(R.string.greska));
                    alertDialog.setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku");
                    alertDialog.show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String greska;
                // The Volley error text is matched by substring to show a translated message; any
                // other error shows its raw text.
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                fn.appendLog("api/vbrprom/vp_izdavanje_robe/upis_stavke ERROR:" + greska);
                // The first network failure resends the same robaZaUpis once; only the second
                // failure shows the dialog.
                if (upis_stavke_pokusaj == 1) {
                    upis_stavke_pokusaj = 2;
                    upisiStavkuNaServer();
                    return;
                }
                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(greska)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // Ten lines let long error texts fit in the dialog.
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView content = (TextView) info.findViewById(R.id.content_text);
                        content.setMaxLines(10);
                        content.setLines(10);
                        content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        content.setSingleLine(false);
                    }
                });
                info.show();
            }
        }) {
            // Every request here sends JSON and the stored bearer token from shared preferences.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
        };
        // 10 s timeout and zero Volley retries, so the only retry is the manual one above.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Sets the document status to "3" on the server and, on success, returns to the caller with
     * "zatvoren" "1".
     */
    private void zatvoriDokument() {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.izdavanje_zatvaranje), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject requestObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            requestObject.put("rd_siffil", rd_siffil);
            requestObject.put("rd_sifdok", rd_sifdok);
            requestObject.put("rd_brojdok", rd_brojdok);
            requestObject.put("rd_status", "3");
            // The picker's code and name are stored with the status, for example "99 " when none
            // was chosen.
            requestObject.put("rd_temp1", sifraOdvajaca + " " + nazivOdvajaca);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(requestObject);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/robdok/promena_statusa", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWait.dismissWithAnimation();
                Log.d(TAG, "api/robdok/promena_statusa:" + response);
                StatusMessage info = new StatusMessage();
                try {
                    JSONObject responseObj = new JSONObject(response.get(0).toString());
                    info.setSt_status(Boolean.parseBoolean(responseObj.get("st_status").toString()));
                } catch (Exception e) {
                    Log.d(TAG, "GRESKA api/robdok/promena_statusa: " + e.toString());
                    return;
                }
                // Only a true st_status finishes the screen; false leaves it open with an error.
                if (info.isSt_status()) {
                    Intent intent = getIntent();
                    // pass some "result" back to the main thread
                    intent.putExtra("result", getResources().getString(R.string.izdavanje_zakljucaj_ok));
                    intent.putExtra("zatvoren", "1");
                    // set result and finish this Activity
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText(getResources().getString(R.string.greska));
                    alertDialog.setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku");
                    alertDialog.show();
                }
                progressWait.dismissWithAnimation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String greska;
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(greska)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView content = (TextView) info.findViewById(R.id.content_text);
                        content.setMaxLines(10);
                        content.setLines(10);
                        content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        content.setSingleLine(false);
                    }
                });
                info.show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Loads the document's warehouses, fills magaciniZaDok from them and then calls
     * ucitajOdvajace; cancelling the choice closes the screen.
     */
    private void ucitajMagacine() {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("rd_siffil", rd_siffil);
            jsonObject.put("rd_sifdok", rd_sifdok);
            jsonObject.put("rd_brojdok", rd_brojdok);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/vbrprom/vp_izdavanje_robe/magacini_dok", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "vp_izdavanje_robe_magacini_dok:" + response);
                // A row missing a field is logged and skipped; the rest are kept.
                listaMagacina = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = new JSONObject(response.get(i).toString());
                        Magacini magacini = new Magacini();
                        try {
                            magacini.setMg_sifra(obj.get("mg_sifra").toString());
                            magacini.setMg_opis(obj.get("mg_opis").toString());
                            magacini.setMg_tip(obj.get("mg_tip").toString());
                            magacini.setMg_fil(obj.get("mg_fil").toString());
                            listaMagacina.add(magacini);
                        } catch (Exception e) {
                            Log.e(TAG, "vp_izdavanje_robe_magacini_dok: " + e.toString());
                            Log.e(TAG, "red : " + i);
                            Log.e(TAG, "red : " + obj.get("ro_sifra").toString());
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Invalid JSON Object.");
                    } catch (Exception e) {
                        System.out.println("EXCEPTION: " + e.toString());
                    }
                }
                progressWait.dismissWithAnimation();
                // ako ima jedan magacin ne treba birati
                if (listaMagacina.size() > 0) {
                    // Labels are "code description", and all start unticked.
                    String[] nizMagacina = new String[listaMagacina.size()];
                    boolean[] boolNizMagacina = new boolean[listaMagacina.size()];
                    for (int i = 0; i < listaMagacina.size(); i++) {
                        String dodati = listaMagacina.get(i).getMg_sifra() + " " + listaMagacina.get(i).getMg_opis();
                        nizMagacina[i] = dodati;
                        boolNizMagacina[i] = false;
                    }
                    magaciniZaDok = "";
                    // A single warehouse is used without asking.
                    if (nizMagacina.length == 1) {
                        magaciniZaDok += "'" + listaMagacina.get(0).getMg_sifra() + "',";
                        ucitajOdvajace();
                    } else {
                        // PDAModPresNalOdv "2" only changes the dialog title to sectors.
                        String dlg_tekst = fn.getDozvola("PDAModPresNalOdv").equals("2") ? "Izaberite sektore" : "Izaberite magacine";
                        // The dialog writes each tick into boolNizMagacina, so the OK handler
                        // reads the choices from that array. Because each setter replaces the
                        // previous one, the later "OK" and "Odustani" handlers are the ones used.
                        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity).setTitle(dlg_tekst)
                                .setMultiChoiceItems(nizMagacina, boolNizMagacina, new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                                    }
                                }).setCancelable(false)
                                .setPositiveButton("Ok", null)
                                .setNegativeButton("Odustani", null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Ticking none leaves magaciniZaDok empty, the same as
                                        // having no warehouses.
                                        for (int i = 0; i < boolNizMagacina.length; i++) {
                                            if (boolNizMagacina[i]) {
                                                magaciniZaDok += "'" + listaMagacina.get(i).getMg_sifra() + "',";
                                            }
                                        }
                                        dialog.cancel();
                                        ucitajOdvajace();
                                    }
                                }).setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Cancelling the warehouse choice ends the screen without
                                        // loading lines.
                                        dialog.cancel();
                                        progressWait.dismissWithAnimation();
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.show();
                    }
                } else {
                    // With no warehouses returned, the lines are requested with an empty warehouse
                    // filter.
                    magaciniZaDok = "";
                    ucitajOdvajace();
                }
                progressWait.dismissWithAnimation();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String greska;
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(greska)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView content = (TextView) info.findViewById(R.id.content_text);
                        content.setMaxLines(10);
                        content.setLines(10);
                        content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        content.setSingleLine(false);
                    }
                });
                info.show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Loads the pickers and has the user choose one, with an optional password check, before
     * ucitajStavke; with none returned the "99" default is used.
     */
    private void ucitajOdvajace() {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_odvajaca), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // The endpoint gets an empty object, since the picker list does not depend on the
        // document.
        jsonArray.put(jsonObject);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/vbrprom/vp_izdavanje_robe/get_odvajaci", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWait.dismissWithAnimation();
                // A row missing a field is logged and skipped.
                listaOdvajaca = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = new JSONObject(response.get(i).toString());
                        Odvajaci odvajaci = new Odvajaci();
                        try {
                            odvajaci.setSo_sifra(obj.get("so_sifra").toString());
                            odvajaci.setSo_ime(obj.get("so_ime").toString());
                            odvajaci.setSo_prezime(obj.get("so_prezime").toString());
                            if (obj.get("so_lozinka") != null) {
                                odvajaci.setSo_lozinka(obj.get("so_lozinka").toString());
                            }
                            listaOdvajaca.add(odvajaci);
                        } catch (Exception e) {
                            Log.e(TAG, "odvajaci: " + e.toString());
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Invalid JSON Object.");
                    } catch (Exception e) {
                        System.out.println("EXCEPTION: " + e.toString());
                    }
                }
                if (listaOdvajaca.size() > 0) {
                    String[] nizOdvajaca = new String[listaOdvajaca.size()];
                    boolean[] boolNizOdvajaca = new boolean[listaOdvajaca.size()];
                    for (int i = 0; i < listaOdvajaca.size(); i++) {
                        String dodati = listaOdvajaca.get(i).getSo_sifra() + " " + listaOdvajaca.get(i).getSo_ime() + " " + listaOdvajaca.get(i).getSo_prezime();
                        nizOdvajaca[i] = dodati;
                        boolNizOdvajaca[i] = false;
                    }
                    // The defaults are set before the choice, so cancelling leaves "99" in place
                    // until finish takes effect.
                    sifraOdvajaca = "99";
                    nazivOdvajaca = "";
                    if (listaOdvajaca.size() == 0) {
                        ucitajStavke();
                    } else {
                        // Tapping a name picks it at once, closes the list, adds the name to the
                        // header and continues; the dialog can't be dismissed without a choice
                        // except by "Odustani", which closes the screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity).setTitle("Izaberite odvajaca")
                                .setSingleChoiceItems(nizOdvajaca, -1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                        Odvajaci od = listaOdvajaca.get(i);
                                        sifraOdvajaca = od.getSo_sifra();
                                        nazivOdvajaca = od.getSo_ime() + " " + od.getSo_prezime();
                                        textViewHeader.setText(textViewHeader.getText() + " (" + od.getSo_ime() + " " + od.getSo_prezime() + ")");
                                        // PDACekirantPrijava "1" requires the chosen picker's
                                        // password before the lines load.
                                        if (fn.getDozvola("PDACekirantPrijava").equals("1")) {
                                            proveriLozinkuOdvajaca();
                                        } else {
                                            ucitajStavke();
                                        }
                                    }
                                }).setCancelable(false).setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.show();
                    }
                } else {
                    // With no pickers the lines load with code "99".
                    sifraOdvajaca = "99";
                    nazivOdvajaca = "";
                    ucitajStavke();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String greska;
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(greska)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView content = (TextView) info.findViewById(R.id.content_text);
                        content.setMaxLines(10);
                        content.setLines(10);
                        content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        content.setSingleLine(false);
                    }
                });
                info.show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Shows a numeric password prompt in place of the dialog's own buttons; only a match with the
     * chosen picker's so_lozinka loads the lines, and "Odustani" closes the screen.
     */
    private void proveriLozinkuOdvajaca() {
        // A one-element array because the click listener can't assign a local variable.
        final boolean[] ok = new boolean[1];
        ok[0] = false;
        final SweetAlertDialog alertDialog;
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        View mView = inflater.inflate(R.layout.dlg_unos_podatka, null);
        alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Validacija odvajača").setCustomView(mView);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The library's confirm button is hidden so the custom "Prihvati" button is the
                // only way to accept.
                Button btnConfirm = alertDialog.findViewById(R.id.confirm_button);
                btnConfirm.setVisibility(View.GONE);
                final EditText editTextPodatak = mView.findViewById(R.id.editTextPodatak);
                editTextPodatak.setInputType(InputType.TYPE_CLASS_NUMBER);
                editTextPodatak.setHint("Unesite lozinku");
                editTextPodatak.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                });
                Button buttonPrihvati = (Button) mView.findViewById(R.id.buttonPrihvati);
                buttonPrihvati.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The typed text is trimmed and compared with the password of the picker
                        // whose code matches sifraOdvajaca.
                        for (int i = 0; i < listaOdvajaca.size(); i++) {
                            if (listaOdvajaca.get(i).getSo_sifra().equals(sifraOdvajaca)) {
                                if (listaOdvajaca.get(i).getSo_lozinka().equals(editTextPodatak.getText().toString().trim())) {
                                    ok[0] = true;
                                    break;
                                }
                            }
                        }
                        // A wrong password shows a warning and leaves the prompt open for another
                        // try.
                        if (!ok[0]) {
                            fn.dlgMsg(thisActivity, "UPOZORENJE", "Lozinka nije ispravna za odabranog odvajača\nOvaj dokument mora ovaj PDA uređaj da završi!\nPokušajte ponovo", SweetAlertDialog.WARNING_TYPE);
                        } else {
                            alertDialog.dismissWithAnimation();
                            ucitajStavke();
                        }
                    }
                });
                Button buttonOdustani = (Button) mView.findViewById(R.id.buttonOdustani);
                buttonOdustani.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismissWithAnimation();
                        finish();
                    }
                });
            }
        });
        // Touching outside can't skip the check.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Loads the document lines for the chosen warehouses into a new listaStavki, binds them to the
     * list, recounts checked rows and then reports to the server that picking has started.
     */
    private void ucitajStavke() {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_odvajaca), SweetAlertDialog.PROGRESS_TYPE);
        // Removes the comma after the last code: "'A','B'," becomes "'A','B'". An empty value is
        // sent unchanged.
        if (!magaciniZaDok.equalsIgnoreCase("")) {
            // skloniti poslednji zarez iz stringa
            magaciniZaDok = magaciniZaDok.substring(0, magaciniZaDok.length() - 1);
        }
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("rd_siffil", rd_siffil);
            jsonObject.put("rd_sifdok", rd_sifdok);
            jsonObject.put("rd_brojdok", rd_brojdok);
            jsonObject.put("rd_sifmpob", magaciniZaDok);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/vbrprom/vp_izdavanje_robe/get_stavke", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A new list on each load; rows whose fields fail to parse are logged and left
                // out.
                listaStavki = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject obj = new JSONObject(response.get(i).toString());
                        Roba roba = new Roba();
                        try {
                            roba.setRo_sifra(obj.get("ro_sifra").toString());
                            roba.setRo_naziv(obj.get("ro_naziv").toString());
                            roba.setRo_tp(Double.parseDouble(obj.get("ro_tp").toString()));
                            roba.setRo_pak(Double.parseDouble(obj.get("ro_pak").toString()));
                            roba.setRo_tppal(Double.parseDouble(obj.get("ro_tppal").toString()));
                            roba.setRo_barkod(obj.get("ro_barkod").toString());
                            roba.setRo_katbroj(obj.get("ro_katbroj").toString());
                            roba.setRo_jm(obj.get("ro_jm").toString());
                            // For "1R" the requested quantity arrives in thousandths with dots
                            // that are removed: "12.000" becomes 12000 / 1000 = 12, printed whole
                            // for pieces. An empty value becomes "0".
                            if (rd_sifdok.equalsIgnoreCase("1R")) {
                                // zatrebovano
                                if (obj.get("ro_izlaz").toString().replace(".", "").equalsIgnoreCase("")) {
                                    roba.setRo_izlaz("0");
                                } else {
                                    if (obj.get("ro_jm").toString().equalsIgnoreCase("KOM")) {
                                        roba.setRo_izlaz(df2.format(Double.parseDouble(obj.get("ro_izlaz").toString().replace(".", "")) / 1000));
                                    } else {
                                        roba.setRo_izlaz("" + Double.parseDouble(obj.get("ro_izlaz").toString().replace(".", "")) / 1000);
                                    }
                                }
                            } else {
                                // For other types the requested quantity is already in units;
                                // pieces are cut to an int, so "24.0" becomes "24".
                                if (obj.get("ro_jm").toString().equalsIgnoreCase("KOM")) {
                                    roba.setRo_izlaz("" + (int) Double.parseDouble(obj.get("ro_izlaz").toString()));
                                } else {
                                    roba.setRo_izlaz("" + Double.parseDouble(obj.get("ro_izlaz").toString()));
                                }
                            }
                            // A JSON null arrives as the text "null" and is stored as an empty
                            // string, meaning not checked.
                            roba.setRo_cekirano(obj.get("ro_cekirano").toString().equals("null") ? "" : obj.get("ro_cekirano").toString());
                            roba.setRo_plu(obj.get("ro_plu").toString());
                            roba.setRo_kol(Double.parseDouble(obj.get("ro_kol").toString()));
                            // ro_kol is appended to the display name in brackets, for example
                            // "Name(5)".
                            roba.setRo_naziv(roba.getRo_naziv() + "(" + obj.get("ro_kol").toString() + ")");
                            // The issued quantity always arrives in thousandths: 1500 becomes
                            // "1.5", and for pieces 12000 becomes "12".
                            if (obj.get("ro_izlaz2").toString().replace(".", "").equalsIgnoreCase("")) {
                                roba.setRo_izlaz2("0");
                            } else {
                                Double q = Double.parseDouble(obj.get("ro_izlaz2").toString());
                                if (obj.get("ro_jm").toString().equalsIgnoreCase("KOM")) {
                                    roba.setRo_izlaz2(df2.format(q / 1000));
                                } else {
                                    roba.setRo_izlaz2("" + q / 1000);
                                }
                            }
                            // A missing or null price is left unset on the row.
                            if (obj.get("ro_magcena") != null && !obj.get("ro_magcena").toString().equals("null")) {
                                roba.setRo_magcena(Double.parseDouble(obj.get("ro_magcena").toString()));
                            }
                            listaStavki.add(roba);
                        } catch (Exception e) {
                            Log.e(TAG, "vp_izdavanje_robe_stavke: " + e.toString());
                            Log.e(TAG, "red : " + i);
                            Log.e(TAG, "red : " + obj.get("ro_sifra").toString());
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Invalid JSON Object.");
                    } catch (Exception e) {
                        System.out.println("EXCEPTION: " + e.toString());
                    }
                }
                // initView comes before resetView because resetView uses the adapter.
                if (listaStavki.size() > 0) {
                    initView();
                    resetView();
                }
                // With no adapter yet, sumirajListu does nothing; if every loaded row is already
                // checked it opens the completion dialog at once.
                sumirajListu();
                if (listaStavki.size() == 0) {
                    initView();
                }
                progressWait.dismissWithAnimation();
                // Reports that picking started; nothing waits for the answer.
                upisiPocetakOdvajanja();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String greska;
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(greska)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView content = (TextView) info.findViewById(R.id.content_text);
                        content.setMaxLines(10);
                        content.setLines(10);
                        content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        content.setSingleLine(false);
                    }
                });
                info.show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Asks the server for the current pallet's item count, mass and value and fills the three
     * labels; nothing is sent when fn.connected reports no connection.
     */
    private void ucitajPodatkeZaPaletu() {
        if (!fn.connected(true)) {
            return;
        }
        StringRequest sr = new StringRequest(Request.Method.POST, baseUrl + "api/vbrprom/vp_izdavanje_robe/paleta_info", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response:" + response);
                try {
                    // The status message carries "count#mass#value", for example "5#12.5#1000",
                    // shown as "Stavki: 5", "Masa: 12.50kg" and a value with two decimals.
                    StatusMessage info = new Gson().fromJson(response, StatusMessage.class);
                    if (info.isSt_status()) {
                        String[] podaci = info.getSt_message().split("#");
                        textViewPaletaStavki.setText("Stavki: " + podaci[0]);
                        textViewPaletaMasa.setText("Masa: " + df.format(Double.parseDouble(podaci[1])) + "kg");
                        textViewVrednost.setText("Vred: " + df.format(Double.parseDouble(podaci[2])));
                    } else {
                        // A false status clears the count and mass and shows "0.00" as the value.
                        textViewPaletaStavki.setText("");
                        textViewPaletaMasa.setText("");
                        textViewVrednost.setText("0.00");
                    }
                } catch (Exception e) {
                    // A reply that can't be parsed, or has fewer than three parts, shows a generic
                    // error dialog.
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText(getResources().getString(R.string.markice_izlog_greska_upis)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    }).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String greska;
                if (error.toString().contains("TimeoutError")) {
                    greska = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    greska = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    greska = getResources().getString(R.string.server_bad_address);
                } else {
                    greska = error.toString();
                }
                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(greska)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView content = (TextView) info.findViewById(R.id.content_text);
                        content.setMaxLines(10);
                        content.setLines(10);
                        content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        content.setSingleLine(false);
                    }
                });
                info.show();

            }
        }) {
            // The body is built by hand because StringRequest sends no JSON itself; getBytes uses
            // the platform's default charset.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                byte[] jsonData = null;
                try {
                    JSONObject body = new JSONObject();
                    // The document key is the three fields joined with no separator, for example
                    // "01" + "24" + "123" → "0124123".
                    body.put("vp_filsdbrdok", rd_siffil + rd_sifdok + rd_brojdok);
                    body.put("vp_paleta", editTextPaleta.getText().toString());
                    jsonData = body.toString().getBytes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonData;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }

        };
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(sr);
    }

    /**
     * Counts checked rows, shows "Čekirano\n3/10", and when all rows are checked sets cekirano_sve
     * and opens the differences dialog; nothing happens before an adapter exists.
     */
    private void sumirajListu() {
        if (izdavanjeVPStavkeAdapter != null) {
            int cekirano = 0;
            for (int s = 0; s < listaStavki.size(); s++) {
                if (listaStavki.get(s).getRo_cekirano().equals("1")) {
                    cekirano++;
                }
            }
            textBrojStavki.setText("Čekirano\n" + cekirano + "/" + izdavanjeVPStavkeAdapter.getCount());
            // With an empty document both counts are 0, so it is treated as all checked.
            if (cekirano == izdavanjeVPStavkeAdapter.getCount()) {
                fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.izdavanje_cekirano_sve), SweetAlertDialog.SUCCESS_TYPE);
                cekirano_sve = true;
                IzdavanjeRobeRazlikeActivity razlike = new IzdavanjeRobeRazlikeActivity(thisActivity, listaStavki, thisActivity);
                razlike.show();
            }
        }
    }

    public interface OnButtonEventListener {
        public void buttonEvent(String sifra);
    }

    /**
     * Called back by the differences dialog with an item code; asks to reset that row to 0 in the
     * same way as the reset-row button. An empty code or an unknown code does nothing.
     */
    @Override
    public void buttonEvent(String sifra) {
        if (!sifra.equals("")) {
            for (int s = 0; s < listaStavki.size(); s++) {
                if (listaStavki.get(s).getRo_sifra().equals(sifra)) {
                    // The index found in listaStavki is used to read from the adapter, so both
                    // must hold the rows in the same order.
                    robaZaUpis = izdavanjeVPStavkeAdapter.getItem(s);
                    SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dlg.setTitleText(getResources().getString(R.string.izdavanje_reset));
                    dlg.setContentText(getResources().getString(R.string.izdavanje_reset_stavke) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " [" + robaZaUpis.getRo_kol() + "]");
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setConfirmText(getResources().getString(R.string.da));
                    dlg.setCancelText(getResources().getString(R.string.odustani));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // posalji poruku o promeni
                            robaZaUpis.setRo_izlaz2("0");
                            // The same write path as a single-row reset, including the optional
                            // shortfall prompt.
                            upisiStavku();
                            dlg.dismissWithAnimation();
                        }
                    });
                    dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dlg.dismissWithAnimation();
                        }
                    });
                    dlg.show();
                    return;
                }
            }
        }
    }

    /**
     * Handles the scanner result: the barcode goes into the field and onBarkodEnter runs after a
     * delay; a cancel returns to barcode entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("barkod");
                editTextBarkod.setText(result);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBarkodEnter();
                    }
                }, 500);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                resetView();
            }
        } else if (requestCode == 2) {
            // Code 2 is the one PokreniSkener starts. The soft keyboard is kept off the quantity
            // field while the keyboard is hidden at 100 ms and the scan is processed at 300 ms,
            // then it is allowed again.
            if (resultCode == Activity.RESULT_OK) {
                if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                    editTextKolicina.setShowSoftInputOnFocus(false);
                }
                String result = data.getStringExtra("barkod");
                editTextBarkod.setText(result.trim());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(thisActivity);
                    }
                }, 100);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBarkodEnter();
                        editTextKolicina.setShowSoftInputOnFocus(true);
                    }
                }, 300);
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                resetView();
            }
        }
    }

    /**
     * Returns to a clean barcode entry, keeping the last scanned row selected. The field changes
     * come after 200 ms and a second keyboard request after 400 ms, so they follow focus and list
     * updates already queued. With the auto-scan checkbox on, the camera scanner opens again,
     * giving one scan after another.
     */
    private void resetView() {
        izdavanjeVPStavkeAdapter.setSifra("");
        izdavanjeVPStavkeAdapter.notifyDataSetChanged();
        // pozicijaUTabeli is -1 until the first scan.
        izdavanjeVPStavkeAdapter.setSelectedItem(pozicijaUTabeli);
        lv.setSelection(pozicijaUTabeli);
        editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
        editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
        barkodFocus = true;
        kolicinaFocus = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textViewArtikalNaziv.setText("");
                editTextKolicina.setText("");
                editTextKolicina.setEnabled(false);
                editTextBarkod.setText("");
                editTextBarkod.setEnabled(true);
                editTextBarkod.requestFocus();
                ShowKeyboard(editTextBarkod);
            }
        }, 200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowKeyboard(editTextBarkod);
            }
        }, 400);
        if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            if (checkBoxKoristiSkener.isChecked()) {
                PokreniSkener();
            }
        }
    }

    /**
     * Returns the on-screen view for a list position when it is visible; otherwise the adapter
     * makes a fresh view that is not shown.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        // With the first visible position 5 and 4 children, positions 5 to 8 are on screen;
        // position 7 maps to child 2.
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Tells the server that picking of this document has begun; success and failure are both
     * ignored.
     */
    private void upisiPocetakOdvajanja() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("rd_siffil", rd_siffil);
            jsonObject.put("rd_sifdok", rd_sifdok);
            jsonObject.put("rd_brojdok", rd_brojdok);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/robdok/promena_pocetka_trebovanja", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * In keyboard mode only, asks for the soft keyboard on the given field without forcing it.
     */
    private void ShowKeyboard(EditText et) {
        if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Static so it works with any activity; it only needs a window token, not this screen's
     * fields.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Request code 2 routes the result to the matching branch in onActivityResult.
     */
    private void PokreniSkener() {
        Intent intent = new Intent(thisActivity, BarcodeScanningActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Runs one ping command off the main thread and returns its output as text, or an empty string
     * on failure.
     */
    public class PingServer extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            String str = "";
            try {
                java.lang.Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 8.8.8.8");
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                int i;
                char[] buffer = new char[4096];
                StringBuffer output = new StringBuffer();
                // Reads the process output in 4096-character chunks until the stream ends.
                while ((i = reader.read(buffer)) > 0) {
                    output.append(buffer, 0, i);
                }
                reader.close();
                str = output.toString();
            } catch (Exception e) {
                Log.d("APP", "ERROR:" + e.toString());
            }
            return str;
        }

        /**
         * Logs the output and starts a new ping, so once started the task repeats one run after
         * another.
         */
        protected void onPostExecute(String result) {
            Log.d("APP", result);
            new PingServer().execute();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }
    }

    private void izmeniStavku() {
    }

    private void izmeniSve() {
    }

    private void verifikujStavke(){
    }

    /**
     * Pairs with the 5000 ms gate in the quantity handler: toast, 2 s vibration and a success
     * sound once the wait has passed.
     */
    public void scheduleCounter() {
        // nakon 5 sekundi javi da je unos dozvoljen
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fn.poruka("Moze Unos", "short", "");
                vibrator.vibrate(2000);
                playSound(R.raw.success2);
            }
        }, 5000);
    }

    /**
     * Plays a raw resource through a new MediaPlayer for each call; the player releases itself
     * when playback ends, and any failure is only printed.
     */
    private void playSound(int sound_name) {
        try {
            MediaPlayer mp = new MediaPlayer();
            // The descriptor can be closed once setDataSource has taken the file data.
            AssetFileDescriptor afd = getResources().openRawResourceFd(sound_name);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            mp.start();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the Volley dispatchers so queued requests are no longer processed once the screen
        // is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
