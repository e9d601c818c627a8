/*
 * Runs a handheld-scanner screen that keeps a server-side list of items and their quantities. It
 * loads the list from the server and shows it. The user scans or types a barcode, and the server
 * looks up the matching article. The user then enters a quantity, which is posted back, and the
 * list is reloaded and the inputs are cleared. The lookup stores the article code in sifra, and
 * robaZaUpis carries the code and quantity to the write call. Every request shares one Volley
 * queue and one progress dialog field, sends a bearer token from shared preferences, and turns
 * network errors into a readable dialog.
 */
package com.torvator.matasoftpda.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.ReversAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Magacini;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.StatusMessage;
import com.torvator.matasoftpda.utils.Fn;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity holds the screen state, the list shown in the ListView and the four server
 * calls that read or change that list.
 */
public class ReversActivity extends AppCompatActivity {

    /**
     * Log tag used by some handlers; others pass the same text "APP" directly.
     */
    private static String TAG = "APP";
    /**
     * Kept so that anonymous listeners can pass the activity as a Context, because inside them
     * `this` refers to the listener object.
     */
    private ReversActivity thisActivity;
    private Fn fn;
    private ListView lv;
    private ReversAdapter reversAdapter;
    private List<Roba> listaStavki;
    private RequestQueue requestQueue;
    private TextView textViewHeader, sumaListe, textViewArtikalNaziv, textBrojStavki, textViewTipUnosa;
    private EditText editTextBarkod,editTextKolicina;
    private InputMethodManager imm;
    /**
     * barkodFocus and kolicinaFocus record which input field was last made active; they are set by
     * the focus listeners, getArtikal and resetView.
     */
    private boolean barkodFocus = false;
    private boolean kolicinaFocus = false;
    private Vibrator vibrator;
    private Handler handler = new Handler();
    /**
     * Index of the selected row in the list, or -1 when none is selected; the reset button acts
     * only when it is above -1.
     */
    private int selektovanRed = -1;
    private boolean listaPoslata = false;
    private int brojStavkiListe = 0;
    private int brojCekiranihStavkiListe = 0;
    private double selektovanaCena = 0;
    /**
     * robaZaMarkicu holds the article parsed from the last barcode lookup response.
     */
    private Roba skeniranArtikal, robaZaMarkicu;
    private ArrayList stavkaZaPredPr;
    private List<Roba> listaPredPr = new ArrayList<>();
    private List<Predpr> listaPredPrSlanje = new ArrayList<>();
    /**
     * The item the next upisiStavku call sends; only its code and quantity are read there, and
     * each path that sends replaces it with a fresh Roba first.
     */
    private Roba robaZaUpis = new Roba();
    /**
     * df always shows two decimals, so a stock of 7 is shown as 7.00, with the separator taken
     * from the device's default-locale symbols.
     */
    private DecimalFormat df;
    /**
     * df2 formats to a whole number; DecimalFormat rounds half-even by default, so 2.5 gives 2 and
     * 3.5 gives 4.
     */
    private DecimalFormat df2;
    private String popisSifDok = "XX";
    private String popisMagacin = "";
    /**
     * Progress dialog of the most recent request; each request overwrites it, so a callback
     * dismisses whichever dialog the field holds when it runs.
     */
    private SweetAlertDialog progressWait;
    private List<Magacini> listaMagacina;
    private Button buttonPonistiRed;
    /**
     * Server root that every API path is appended to; filled in onCreate.
     */
    private String baseUrl = "";
    /**
     * Warehouse codes picked in ucitajMagacine, each wrapped in single quotes and followed by a
     * comma.
     */
    private String magaciniZaDok = "";
    /**
     * rd_brojdok, rd_siffil and rd_sifdok identify the document that zatvoriDokument and
     * ucitajMagacine send to the server.
     */
    private String rd_brojdok;
    private String rd_siffil = "00";
    private String rd_sifdok = "XX";
    private AppDatabase appDb;
    /**
     * True only when the permission flag "PDAIzlazBC" equals "1"; in the code here it changes only
     * the input-type label.
     */
    private boolean samoBarkod = false;
    /**
     * Article code from the last successful barcode lookup; it is set to empty when a lookup finds
     * nothing, and the quantity Enter handler copies it into robaZaUpis.
     */
    private String sifra ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is created first because the server address and preferences below are read
        // through it.
        super.onCreate(savedInstanceState);
        thisActivity=this;

        fn = new Fn(thisActivity);
        samoBarkod = Fn.getDozvola("PDAIzlazBC").equals("1");
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";

        // UCITAJ KOMPONENTE EKRANA
        setContentView(R.layout.activity_revers);
        // Locks the screen to portrait so the activity is not recreated by rotation while requests
        // are in flight.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // UPALI
        // EKRAN

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // KOLA PREUZIMANJA
        requestQueue = Volley.newRequestQueue(this);

        // INICIJALIZUJ OBJEKTE
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // Both formatters use the default-locale symbols, so output follows the device's decimal
        // separator.
        df = new DecimalFormat("0.00", otherSymbols);
        df2 = new DecimalFormat("0", otherSymbols);
        df.setGroupingSize(3);

        // The stock-count document code and warehouse are read from shared preferences.
        popisSifDok = fn.getSharedPrefs("popis_sifdok");
        popisMagacin = fn.getSharedPrefs("popis_magacin");

        // Obtains the local database handle through AppDatabase's static accessor.
        appDb = AppDatabase.getAppDatabase(this);


        // VEZE S KOMPONENTAMA


        textViewTipUnosa = (TextView) findViewById(R.id.textViewTipUnosa);

        // With the barcode-only permission the input label reads "Barkod: "; otherwise the label
        // from the layout stays.
        if (samoBarkod) {
            textViewTipUnosa.setText("Barkod: ");
        }

        lv = (ListView) findViewById(R.id.list_view);
        // Starts the fadein animation on the list each time the list's layout animation starts.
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
        textViewArtikalNaziv = (TextView) findViewById(R.id.textViewArtikalNaziv);
        textBrojStavki = (TextView) findViewById(R.id.textViewStavki);
        sumaListe = (TextView) findViewById(R.id.textViewSuma);
        buttonPonistiRed = (Button) findViewById(R.id.buttonPonistiRed);

        // AdapterView keeps a single item-selected listener, so the one set further down replaces
        // this empty one.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });


        // DA LI JE NESTO SELEKTOVANO U LISTVIEW
        lv.setClickable(true);
        lv.setLongClickable(true);


        // Tracks selection made by keys or trackball; losing the selection sets the index back to
        // -1.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selektovanRed = position;

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                selektovanRed = -1;
            }
        });

        // A tap on a row records its position, which is what the reset button reads.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long selekcija)
            {
                selektovanRed = position;
            }
        });


        // Clears the selected row when the barcode field gains focus, so the reset button needs a
        // fresh pick.
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    barkodFocus = true;
                    kolicinaFocus = false;
                    if (selektovanRed > -1) {
                        selektovanRed = -1;
                    } // if selektovan red
                }
            }
        });


        // Enter pressed in the barcode field starts a lookup. Before it, the selection is cleared
        // and robaZaUpis is replaced, so no data from an earlier item can be sent.
        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (selektovanRed > -1) {
                        selektovanRed = -1;
                    }
                    lv.setSelection(-1);
                    lv.clearChoices();
                    robaZaUpis = new Roba();
                    getArtikal();
                } // if
                // Returning false lets the key event continue to the field's default handling.
                return false;
            }
        });

        // A view keeps one focus listener, so this one is what runs when the barcode field gains
        // focus. It highlights the barcode field and unhighlights the quantity field, and it does
        // not clear the selected row.
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    barkodFocus = true;
                    kolicinaFocus = false;
                }
            }
        });


        // The quantity field's focus listener does nothing on either focus change.
        editTextKolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {


                }
            }
        });


        // Enter pressed in the quantity field sends the scanned article with the typed amount. The
        // event is consumed in every case, whether the amount is valid, zero or unreadable.
        editTextKolicina.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                {
                    try
                    {
                        // Double.parseDouble accepts a dot as the decimal mark, so "3.5" becomes
                        // 3.5, while "3,5" or empty text throws and ends in the "Neispravna
                        // količina" message.
                        if (Double.parseDouble(editTextKolicina.getText().toString()) > 0)
                        {
                            robaZaUpis = new Roba();
                            // The code comes from the last barcode lookup, not from the barcode
                            // text, so the quantity always goes to the article the server last
                            // returned.
                            robaZaUpis.setRo_sifra(sifra);
                            robaZaUpis.setRo_kol(Double.parseDouble(editTextKolicina.getText().toString()));

                            upisiStavku();

                        } else {
                            // For zero or a negative amount, e.g. "0" or "-2", nothing is sent.
                            // The field gets focus back with its text selected, 300 ms later
                            // through the handler.
                            fn.poruka("Količina treba da je veća od nule", "short", "beep_error");

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    editTextKolicina.requestFocus();
                                    editTextKolicina.selectAll();
                                }
                            }, 300);
                        }
                    } // try
                    catch(Exception e)
                    {
                        System.out.println(e.toString());
                        fn.poruka("Neispravna količina", "short", "beep_error");
                    } // catch


                    // Returning true consumes the Enter key so the field does no default handling
                    // of it.
                    return true;


                } // if
                return false;
            }
        });


        textViewHeader = (TextView) findViewById(R.id.textViewHeader);

        // The reset button sends the selected row's code with quantity 0.00 after the user
        // confirms.
        buttonPonistiRed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (selektovanRed > -1)
                {
                    // The row is taken from the adapter at the stored position, so the position
                    // must refer to the list the current adapter was built from; initView resets
                    // it whenever a new adapter is set.
                    Roba selektovanaRoba = (Roba) reversAdapter.getItem(selektovanRed);
                    robaZaUpis = new Roba();
                    robaZaUpis.setRo_sifra(selektovanaRoba.getRo_sifra());
                    robaZaUpis.setRo_naziv(selektovanaRoba.getRo_naziv());
                    robaZaUpis.setRo_kol(0.00);

                    final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dlg.setTitleText(getResources().getString(R.string.izdavanje_reset));
                    // The confirmation text shows the code in parentheses followed by the trimmed
                    // name.
                    dlg.setContentText(getResources().getString(R.string.izdavanje_reset_stavke) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + "]");
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setConfirmText(getResources().getString(R.string.da));
                    dlg.setCancelText(getResources().getString(R.string.odustani));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // upisiStavku reads robaZaUpis when the user confirms, not when the
                            // dialog opens, so a scan in between would change what is sent.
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

                } // if selektovan red
                else
                {
                    // With no row selected, a warning dialog asks the user to pick one and nothing
                    // is sent.
                    fn.dlgMsg(thisActivity,getResources().getString(R.string.info), getResources().getString(R.string.popis_izaberi_stavku),SweetAlertDialog.WARNING_TYPE);
                } // else selektovan red
            } // onClick
        });

        // The first load of the list; each successful write triggers the same load again.
        ucitajStavke();

    } // onCreate

    /**
     * Back always returns RESULT_OK with the result text on the launching intent, whether or not
     * anything was written.
     */
    @Override
    public void onBackPressed()
    {
        Intent data = getIntent();
        data.putExtra("result", getResources().getString(R.string.izdavanje_zakljucaj_ok));
        setResult(RESULT_OK,data);
        finish();
    }

    /**
     * Builds a new adapter over listaStavki on every load rather than updating the old one. It
     * clears the selected index because positions from the previous list no longer apply.
     */
    public void initView()
    {
        reversAdapter = new ReversAdapter(thisActivity, listaStavki);
        lv.setAdapter(reversAdapter);
        reversAdapter.notifyDataSetChanged();
        if (selektovanRed > -1) {
            selektovanRed = -1;
        }
    } // initView

    /**
     * Posts one item, the code and quantity from robaZaUpis, to api/predpr/revers/set. On success
     * it reloads the list and resets the inputs; a failed status, bad reply or network error shows
     * an error dialog.
     */
    private void upisiStavku()
    {

        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.izdavanje_upis_stavke), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject postParamsItem = new JSONObject();
        JSONArray parentObject = new JSONArray();

        JsonArrayRequest jsonRequest = null;

        String API_CALL = "api/predpr/revers/set";




// FORMIRAJ ARRAY - NIZ JSONObjekata (ROBA) KOJE PARSUJEME U STRING
        try {

            // Gson turns a one-element Predpr list into a JSON array string. Parsing that string
            // back gives parentObject, so the item object is the array's first element.
            Gson gson = new GsonBuilder().create();
            Predpr predprStavka = new Predpr();

            predprStavka.setSifra(robaZaUpis.getRo_sifra());
            predprStavka.setKolicina(robaZaUpis.getRo_kol());

            listaPredPrSlanje = new ArrayList<Predpr>();
            listaPredPrSlanje.add(predprStavka);
            String gsonOut;
            gsonOut = gson.toJson(listaPredPrSlanje);
            parentObject = new JSONArray(gsonOut);
            // The same list is also stored as a string under "popisna_lista". After the put below,
            // the body is a two-element array: the item object followed by {"popisna_lista":
            // "<that string>"}.
            postParamsItem.put("popisna_lista",gsonOut);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ISPOSTAVI RENDER SAMO PRVOG PARAMETRA KOJI JE ARRAY
        parentObject.put(postParamsItem);
        // KREIRAJ VOLLEY REQUEST
        jsonRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + API_CALL, parentObject,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressWait.dismissWithAnimation();
                        Log.d("APP", "revers upis:" + response);
                        StatusMessage odgovor = new StatusMessage();
                        // UZMI PRVI PARAMETAR - RENDER A ZATIM GA POSTAVI I DEKODIRAJ SA STATUS CODE

                        try {
                            // Only the first element of the reply is read. Its st_status text goes
                            // through Boolean.parseBoolean, so "true" in any letter case means
                            // success and any other value means failure.
                            JSONObject jsonObject = new JSONObject(response.get(0).toString());
                            odgovor.setSt_status(Boolean.parseBoolean(jsonObject.get("st_status").toString()));

                        } // try
                        catch(Exception e)
                        {
                            Log.d(TAG,"GRESKA  api/predpr/set: " + e.toString());
                            (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku")
                                    .show();
                            return;

                        } // catch

                        // ODGOVOR SA SERVERA - USPEH?
                        if (odgovor.isSt_status() == true)
                        {
                            // On success the list is fetched again, which opens its own progress
                            // dialog, and the inputs go back to barcode entry; the return skips
                            // the code below.
                            ucitajStavke();
                            resetView();
                            return;


                            // USPEH
                        } // if status upisa je am
                        else
                        {
                            (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku")
                                    .show();
                        } // else status upisa nije am
                        progressWait.dismissWithAnimation();

                    } // onResponse
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressWait.dismissWithAnimation();


                String errorString = error.toString();
                // The error is matched by substring of its text, so a TimeoutError,
                // AuthFailureError or UnknownHost message is replaced by a localized string, and
                // any other error is shown as raw text.
                if (errorString.contains("TimeoutError"))
                    errorString = getResources().getString(R.string.server_timeout);
                else if (errorString.contains("AuthFailureError"))
                    errorString = getResources().getString(R.string.server_auth_error);
                else if (errorString.contains("UnknownHost"))
                    errorString = getResources().getString(R.string.server_bad_address);

                final SweetAlertDialog info = (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errorString)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // Once the dialog is shown, its content text view is switched to ten multi-line
                // rows so a long error message is not cut to one line.
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textView = (TextView) info.findViewById(R.id.content_text);
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });
                info.show();

            } // onErrorResponse
        }) {


            // The bearer token is read from shared preferences each time Volley asks for the
            // headers, so a token changed meanwhile is picked up.
            @Override
            public Map getHeaders() throws AuthFailureError {
                Map headerMap = new HashMap();
                headerMap.put("Content-Type", "application/json; charset=UTF-8");
                headerMap.put("Authorization","Bearer " + fn.getSharedPrefs("token"));

                return headerMap;

            } // metoda getHeaders


        }; // KREIRANJE VOLLEY REQUESTA

        // A 10-second timeout with zero retries, so each call is tried once; the backoff
        // multiplier has no effect with no retries.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonRequest);

    } // upisiStavku

    /**
     * Asks the server to set the status of the document named by the rd_ fields to "3". On success
     * the activity closes with RESULT_OK and the result text, the same result that back produces.
     */
    private void zatvoriDokument()
    {

        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.izdavanje_zatvaranje), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject postParamsItem = new JSONObject();
        JSONArray parentObject = new JSONArray();

        JsonArrayRequest jsonRequest = null;

        String API_CALL = "api/robdok/promena_statusa";


// FORMIRAJ PARAMETRE DOKUMENTA
        try {

            postParamsItem.put("rd_siffil", rd_siffil);
            postParamsItem.put("rd_sifdok", rd_sifdok);
            postParamsItem.put("rd_brojdok", rd_brojdok);
            postParamsItem.put("rd_status", "3");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ISPOSTAVI RENDER SAMO PRVOG PARAMETRA KOJI JE ARRAY
        parentObject.put(postParamsItem);
        // KREIRAJ VOLLEY REQUEST
        jsonRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + API_CALL, parentObject,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressWait.dismissWithAnimation();
                        // API_CALL is effectively final, so the anonymous listener can read it for
                        // its log lines.
                        Log.d("APP", API_CALL+":" + response);
                        StatusMessage odgovor = new StatusMessage();
                        // UZMI PRVI PARAMETAR - RENDER A ZATIM GA POSTAVI I DEKODIRAJ SA STATUS CODE

                        try {
                            JSONObject jsonObject = new JSONObject(response.get(0).toString());
                            odgovor.setSt_status(Boolean.parseBoolean(jsonObject.get("st_status").toString()));

                        } // try
                        catch(Exception e)
                        {
                            Log.d(TAG,"GRESKA " + API_CALL + ": " + e.toString());
                            return;

                        } // catch

                        // ODGOVOR SA SERVERA - USPEH?
                        if (odgovor.isSt_status() == true)
                        {

                            // Reuses the launching intent as the reply and finishes, so the caller
                            // receives the result extra.
                            Intent replyIntent = getIntent();
                            replyIntent.putExtra("result",getResources().getString(R.string.izdavanje_zakljucaj_ok));
                            setResult(RESULT_OK, replyIntent);
                            finish();


                            // USPEH
                        } // if status upisa je am
                        else
                        {
                            (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku")
                                    .show();
                        } // else status upisa nije am
                        progressWait.dismissWithAnimation();

                    } // onResponse
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressWait.dismissWithAnimation();


                String errorString = error.toString();
                if (errorString.contains("TimeoutError"))
                    errorString = getResources().getString(R.string.server_timeout);
                else if (errorString.contains("AuthFailureError"))
                    errorString = getResources().getString(R.string.server_auth_error);
                else if (errorString.contains("UnknownHost"))
                    errorString = getResources().getString(R.string.server_bad_address);

                final SweetAlertDialog info = (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errorString)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView textView = (TextView) info.findViewById(R.id.content_text);
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });
                info.show();

            } // onErrorResponse
        }) {


            @Override
            public Map getHeaders() throws AuthFailureError {
                Map headerMap = new HashMap();
                headerMap.put("Content-Type", "application/json; charset=UTF-8");
                headerMap.put("Authorization","Bearer " + fn.getSharedPrefs("token"));

                return headerMap;

            } // metoda getHeaders


        }; // KREIRANJE VOLLEY REQUESTA

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(jsonRequest);

    } // zatvoriDokument

    /**
     * Fetches the warehouses for the document named by the rd_ fields and shows them in a
     * multi-choice dialog. OK reloads the list; cancel closes the activity.
     */
    private void ucitajMagacine()
    {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte),  getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);
        String API_CALL = "api/vbrprom/vp_izdavanje_robe/magacini_dok";
        JSONObject postParamsItem = new JSONObject();
        JSONArray parentObject = new JSONArray();

        JsonArrayRequest jsonRequest = null;



        // FORMIRAJ PARAMETRE DOKUMENTA
        try {


            postParamsItem.put("rd_siffil",rd_siffil);
            postParamsItem.put("rd_sifdok",rd_sifdok);
            postParamsItem.put("rd_brojdok",rd_brojdok);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ISPOSTAVI RENDER SAMO PRVOG PARAMETRA KOJI JE ARRAY
        parentObject.put(postParamsItem);

        // KREIRAJ VOLLEY REQUEST
        jsonRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + API_CALL, parentObject,
            new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.d("APP", "vp_izdavanje_robe_magacini_dok:" + response);

                    // Each element needs mg_sifra, mg_opis, mg_tip and mg_fil; an element missing
                    // any of them is logged and left out, while the others are kept.
                    listaMagacina = new ArrayList<Magacini>();
                    // pretvori JSONObject u listu magacina
                    for (int i = 0; i < response.length(); ++i)
                    {
                        try
                        {
                            final JSONObject robaObject = new JSONObject(response.get(i).toString());
                            Magacini magacinLista = new Magacini();
                            try
                            {
                                magacinLista.setMg_sifra(robaObject.get("mg_sifra").toString());
                                magacinLista.setMg_opis(robaObject.get("mg_opis").toString());

                                magacinLista.setMg_tip(robaObject.get("mg_tip").toString());
                                magacinLista.setMg_fil(robaObject.get("mg_fil").toString());

                                listaMagacina.add(magacinLista);
                            }
                            catch (Exception e)
                            {
                                Log.e(TAG, "vp_izdavanje_robe_magacini_dok: " + e.toString());
                                Log.e(TAG, "red : " + i);
                                Log.e(TAG, "red : " + robaObject.get("ro_sifra").toString());


                            }

                        }
                        catch (JSONException e)
                        {
                            Log.e(TAG, "Invalid JSON Object.");
                        }
                        catch(Exception e)
                        {
                            System.out.println("EXCEPTION: " + e.toString());
                        }
                    } // for magacini


                    if (listaMagacina.size() > 0) {

                        // Each dialog row reads "<code> <description>"; every box starts
                        // unchecked.
                        final String[] items = new String[listaMagacina.size()];

                        final boolean[] itemsSelected = new boolean[listaMagacina.size()];

                        for (int k = 0; k < listaMagacina.size(); k++) {

                            items[k] = listaMagacina.get(k).getMg_sifra() + " " + listaMagacina.get(k).getMg_opis();
                            itemsSelected[k] = false;
                        }

                        // Cleared before the dialog opens, so picks from an earlier run are not
                        // carried over.
                        magaciniZaDok = "";

                        // The builder keeps one listener per button, so the later
                        // setPositiveButton and setNegativeButton calls with handlers are the ones
                        // in effect. The dialog cannot be dismissed by tapping outside it, so the
                        // user must press a button.
                        new AlertDialog.Builder(thisActivity)
                                .setTitle("Izaberite magacine")
                                .setMultiChoiceItems(items, itemsSelected, new DialogInterface.OnMultiChoiceClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {

                                    } // onClick
                                })
                                .setCancelable(false)
                                .setPositiveButton("Ok", null)
                                .setNegativeButton("Odustani", null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The dialog writes each toggle back into itemsSelected,
                                        // which this loop reads. For example, ticking warehouses A
                                        // and B gives "'A','B',", with a trailing comma.
                                        for (int q = 0; q < itemsSelected.length; q++) {
                                            if (itemsSelected[q] == true) {
                                                magaciniZaDok = magaciniZaDok + "'" + listaMagacina.get(q).getMg_sifra() + "',";
                                            } // if
                                        } // for

                                        dialog.cancel();
                                        // After the picks are built, the item list is loaded
                                        // again.
                                        ucitajStavke();
                                    }
                                })
                                .setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        progressWait.dismissWithAnimation();
                                        // Cancelling leaves the screen without setting a result.
                                        finish();
                                    } // onClick
                                })
                                .show();

                    } // if lista magacina nije prazna
                    else {
                        // With no warehouses returned, no dialog is shown and the selection string
                        // stays empty.
                        magaciniZaDok = "";
                    } //else


                    // The progress dialog closes as soon as the reply is handled, while the
                    // warehouse dialog may still be open.
                    progressWait.dismissWithAnimation();

                } // onResponse
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressWait.dismissWithAnimation();


                    String errorString = error.toString();
                    if (errorString.contains("TimeoutError"))
                        errorString = getResources().getString(R.string.server_timeout);
                    else if (errorString.contains("AuthFailureError"))
                        errorString = getResources().getString(R.string.server_auth_error);
                    else if (errorString.contains("UnknownHost"))
                        errorString = getResources().getString(R.string.server_bad_address);

                    final SweetAlertDialog info = (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(errorString)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    info.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView textView = (TextView) info.findViewById(R.id.content_text);
                            textView.setMaxLines(10);
                            textView.setLines(10);
                            textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textView.setSingleLine(false);
                        }
                    });
                    info.show();
                } // onErrorResponse
            }) {


                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map headerMap = new HashMap();
                    headerMap.put("Content-Type", "application/json; charset=UTF-8");
                    headerMap.put("Authorization","Bearer " + fn.getSharedPrefs("token"));

                    return headerMap;

                } // metoda getHeaders

            };

            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
            requestQueue.add(jsonRequest);
    } // ucitajMagacine




    /**
     * Loads the whole list from api/predpr/revers/all with a body of one empty object, [{}]. It
     * rebuilds the view from the reply, then resets the inputs.
     */
    private void ucitajStavke()
    {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte),  getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);
        String API_CALL = "api/predpr/revers/all";
        JSONObject postParamsItem = new JSONObject();
        JSONArray parentObject = new JSONArray();

        JsonArrayRequest jsonRequest = null;

        // SALJE SE PRAZAN OBJEKAT
        parentObject.put(postParamsItem);

        // KREIRAJ VOLLEY REQUEST
        jsonRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + API_CALL, parentObject,
            new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    Log.d("APP", "revers uzitaj:" + response);

                    // A fresh list on every load; the previous list is dropped along with its
                    // adapter in initView.
                    listaStavki = new ArrayList<Roba>();
                    // pretvori JSONObject u niz artikala
                    for (int i = 0; i < response.length(); ++i)
                    {
                        try
                        {
                            // Get current json object koji mi je artikal

                            final JSONObject robaObject = new JSONObject(response.get(i).toString());
                            Roba robaLista = new Roba();
                            try
                            {
                                // Each element needs ro_sifra, ro_naziv and ro_kol. ro_kol is read
                                // as text and parsed, so "2.000" gives 2.0. An element that fails
                                // any of these is logged and skipped, and the rest still load.
                                robaLista.setRo_sifra(robaObject.get("ro_sifra").toString());
                                robaLista.setRo_naziv(robaObject.get("ro_naziv").toString());

                                // DODAJ ROBE U LISTU ARTIKALA
                                double nk;
                                nk = Double.parseDouble(robaObject.get("ro_kol").toString());

                                robaLista.setRo_kol(nk);

                                listaStavki.add(robaLista);
                            }
                            catch (Exception e)
                            {
                                Log.e(TAG, "vp_izdavanje_robe_stavke: " + e.toString());
                                Log.e(TAG, "red : " + i);
                                Log.e(TAG, "red : " + robaObject.get("ro_sifra").toString());


                            }

                        }
                        catch (JSONException e)
                        {
                            Log.e(TAG, "Invalid JSON Object.");
                        }
                        catch(Exception e)
                        {
                            System.out.println("EXCEPTION: " + e.toString());
                        }
                    } // for stavke artikala

                    // The new adapter is set first, then the inputs are cleared and focus goes
                    // back to the barcode field.
                    initView();
                    resetView();


                    sumirajListu();
                    progressWait.dismissWithAnimation();

                } // onResponse
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    progressWait.dismissWithAnimation();


                    String errorString = error.toString();
                    if (errorString.contains("TimeoutError"))
                        errorString = getResources().getString(R.string.server_timeout);
                    else if (errorString.contains("AuthFailureError"))
                        errorString = getResources().getString(R.string.server_auth_error);
                    else if (errorString.contains("UnknownHost"))
                        errorString = getResources().getString(R.string.server_bad_address);

                    final SweetAlertDialog info = (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                            .setTitleText(getResources().getString(R.string.greska))
                            .setContentText(errorString)
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    info.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            TextView textView = (TextView) info.findViewById(R.id.content_text);
                            textView.setMaxLines(10);
                            textView.setLines(10);
                            textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                            textView.setSingleLine(false);
                        }
                    });
                    info.show();
                } // onErrorResponse
            }) {


                @Override
                public Map getHeaders() throws AuthFailureError {
                    Map headerMap = new HashMap();
                    headerMap.put("Content-Type", "application/json; charset=UTF-8");
                    headerMap.put("Authorization","Bearer " + fn.getSharedPrefs("token"));

                    return headerMap;

                } // metoda getHeaders

            };

            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
            requestQueue.add(jsonRequest);
    } // ucitajStavke





    /**
     * Looks up an article by the typed barcode at api/roba/get_markica_izlog. On a hit it shows
     * the name and stock and moves to quantity entry; on a miss it clears the inputs and returns
     * to barcode entry.
     */
    private void getArtikal()
    {
        // When Fn.connected(true) reports no connection, no request or progress dialog is created.
        if (!fn.connected(true)) return;

        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte),  getResources().getString(R.string.mpobj_preuzimanje), SweetAlertDialog.PROGRESS_TYPE);

        StringRequest sr = new StringRequest(Request.Method.POST,
                baseUrl + "api/roba/get_markica_izlog",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {



                        // response
                        Log.d("APP", "response:" + response);

                        try {
                            Gson gson = new Gson();
                            // Gson maps the reply onto Roba. A reply that is not a JSON object
                            // throws and goes to the error dialog below.
                            robaZaMarkicu = gson.fromJson(response, Roba.class);

                            // A non-null code means the article was found. The stock is shown
                            // through df, so 12.5 appears as "12.50". The quantity field is
                            // enabled and focused with its text selected, ready for the Enter
                            // handler.
                            if (robaZaMarkicu.getRo_sifra() != null) {
                                sifra = robaZaMarkicu.getRo_sifra();

                                textViewArtikalNaziv.setText(robaZaMarkicu.getRo_naziv() + " | Zaliha: " + df.format(robaZaMarkicu.getRo_kol()));
                                editTextKolicina.requestFocus();
                                editTextKolicina.selectAll();
                                editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);

                                kolicinaFocus = true;
                                editTextKolicina.setEnabled(true);
                                progressWait.dismissWithAnimation();
                            }


                            else {

                                // No code in the reply: sifra is cleared so the quantity step has
                                // no article. After 200 ms the name and barcode are cleared and
                                // the barcode field gets focus back.
                                sifra = "";
                                progressWait.dismissWithAnimation();
                                fn.poruka(getResources().getString(R.string.markice_izlog_nema), "short", "beep_error");
                                editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        textViewArtikalNaziv.setText("");
                                        editTextBarkod.setText("");
                                        editTextBarkod.requestFocus();

                                    }
                                }, 200);

                            }
                        }
                        catch (Exception e)
                        {

                            // Any failure while parsing or showing the reply ends here, with a
                            // lookup-error dialog; the inputs are left as they were.
                            progressWait.dismissWithAnimation();
                            Log.d("APP", e.toString());
                            final SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText(getResources().getString(R.string.markice_izlog_greska))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();

                                        }
                                    });

                            pDialog.show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWait.dismissWithAnimation();
                        // error
                        String errorString = error.toString();
                        if (errorString.contains("TimeoutError"))
                            errorString = getResources().getString(R.string.server_timeout);
                        else if (errorString.contains("AuthFailureError"))
                            errorString = getResources().getString(R.string.server_auth_error);
                        else if (errorString.contains("UnknownHost"))
                            errorString = getResources().getString(R.string.server_bad_address);

                        final SweetAlertDialog info = (new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE))
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(errorString)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                        info.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                TextView textView = (TextView) info.findViewById(R.id.content_text);
                                textView.setMaxLines(10);
                                textView.setLines(10);
                                textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                textView.setSingleLine(false);
                            }
                        });
                        info.show();
                    }
                }
        ){
            // The body is built when Volley calls getBody, so it holds the barcode text present at
            // send time, trimmed, as {"bc_barkod": "<text>"}.
            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] body = null;
                try {
                    JSONObject bodyObject = new JSONObject();
                    bodyObject.put("bc_barkod", editTextBarkod.getText().toString().trim());
                    // String.getBytes uses the platform default charset, which is UTF-8 on
                    // Android, matching the charset in the Content-Type header.
                    body = bodyObject.toString().getBytes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return body;
            }
            @Override
            public Map getHeaders() throws AuthFailureError {
                Map headerMap = new HashMap();
                headerMap.put("Content-Type", "application/json; charset=UTF-8");
                headerMap.put("Authorization","Bearer " + fn.getSharedPrefs("token"));

                return headerMap;
            }
        };



        // The same single-attempt policy as the other calls: 10 seconds and no retries.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
        requestQueue.add(sr);


    } // getArtikal





    /**
     * Puts the screen back into barcode entry. The field backgrounds and focus flags change at
     * once; the text clearing, disabling of the quantity field and refocus run 200 ms later on the
     * main thread through the handler.
     */
    private void resetView() {
        editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
        editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
        barkodFocus = true;
        kolicinaFocus = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textViewArtikalNaziv.setText("");
                editTextKolicina.setText("");
                // The quantity field stays disabled until the next successful lookup enables it,
                // so a quantity cannot be sent without a found article.
                editTextKolicina.setEnabled(false);

                editTextBarkod.setText("");
                editTextBarkod.setEnabled(true);
                editTextBarkod.requestFocus();

            }
        }, 200);
    }


    private void izmeniStavku() {
    }

    private void verifikujStavke() {
    }

    private void sumirajListu() {
    }



    private void izmeniSve() {
    }

    /**
     * Stops the request queue's dispatchers before the activity is torn down, so queued requests
     * are no longer sent from it.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
} // class
