/*
 * Lets the user pick goods from the local database and enter a quantity and a discount for each
 * one, building the lines of the document held in Const.zapocetoTrebovanje. Goods can be found by
 * code or name fragments, by barcode, by manufacturer, by group, or from the lines already
 * entered. Discount and payment term come from the customer's sales conditions. Each keypad edit
 * copies the chosen item into that shared header object, and a Gson clone of it is inserted into
 * or deleted from the database. PronadjiZapoceto then reloads the lines returned by nadjiZapoceto,
 * recomputes base, discount, VAT and total, and writes the ordered quantity onto matching rows.
 * The finish button opens a summary dialog that can close the document, cancel it, or close it and
 * post its lines to the server.
 */
package com.torvator.matasoftpda.view.prodaja;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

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
import com.google.gson.reflect.TypeToken;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.TerenskaProdajaUnosAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.ProdUsl;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.RobaZaliha;
import com.torvator.matasoftpda.entity.SifProi;
import com.torvator.matasoftpda.entity.SifTip;
import com.torvator.matasoftpda.entity.VbrProm;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.utils.VolleyResponseListener;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the keypad buttons (digits, dot and the two clear buttons)
 * share one handler. All other widgets get anonymous listeners in onCreate.
 */
public class TerenskaProdajaUnosActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    Vibrator vibrator;
    private SweetAlertDialog progressWait;
    TerenskaProdajaUnosActivity thisActivity;
    /**
     * Holds the most recently created instance. It is assigned in onCreate and never cleared, so
     * getInstance returns null only before the first onCreate.
     */
    private static TerenskaProdajaUnosActivity instance;

    private LinearLayout llStavkaDetalji1;
    private LinearLayout llStavkaDetalji2;
    private LinearLayout llUnosUnos;
    private LinearLayout llUnosUnos2;
    private LinearLayout llDigitron;

    private EditText editTextNazivArtikla;
    private TextView textViewSumaTrebovanja;

    private ViewHolder holder;
    private ImageButton buttonPronadji;
    private Switch switchKorpa;

    private ListView lv;
    private RequestQueue requestQueue;
    private String baseUrl = "";
    /**
     * Index of the tapped or selected list row. -1 means none, and each search result task puts it
     * back to -1 because its rows belong to the previous list.
     */
    private int selektovanRed = -1;
    private TerenskaProdajaUnosAdapter unosAdapter;
    /**
     * Rows currently shown in the list. Each search task replaces it in doInBackground and wraps
     * it in a new adapter in onPostExecute. PronadjiZapoceto and RekalkulacijaKorpeAsync write
     * ordered quantities into these same objects.
     */
    private List<Roba> listRoba;
    /**
     * Either "kolicina" or "rabat": decides which of the two fields the keypad digits go to. It is
     * set by tapping a field, by either clear button, and back to "kolicina" on every row tap.
     */
    private String izabranUnos = "kolicina";
    private TextView textViewPoslednjaProdaja;
    private EditText editTextKolicina;
    private EditText editTextRabat;
    private LinearLayout llUnos;
    /**
     * Gate for writing lines to the database: azurirajListuProdatihStavki always updates the
     * header but starts UpisiStavkuAsync only while this is true. A row tap sets it false before
     * loading an existing line's values, so they are not written straight back; every keypad press
     * sets it true again.
     */
    private boolean azuriraj = true;
    /**
     * Item being edited. It is null until a row is tapped and is reset to null by the search
     * button. Both text watchers dereference it, so any text change made while it is null would
     * throw.
     */
    private Roba izabranArtikal;
    /**
     * Two decimals with ',' grouping and '.' decimal separator regardless of locale, for example
     * 1234.5 becomes "1,234.50". Used for all money totals.
     */
    private DecimalFormat df;
    /**
     * Whole-number format used for KOM quantities, for example 3.0 becomes "3".
     */
    private DecimalFormat df2;
    /**
     * One-decimal format used for other units, for example 2.0 becomes "2.0" and 1.75 becomes
     * "1.8".
     */
    private DecimalFormat df3;
    /**
     * Code of the item whose line was last deleted, set when a zero quantity is written. Reload
     * and basket code use it to blank that row's "ordered" label, then reset it to "".
     */
    private String obrisanaSifra = "";

    private Button button0;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private Button buttonTacka;
    private Button buttonXKol;
    private Button buttonXRabat;
    private Button buttonNazad;
    private Button buttonNapred;

    private DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Today's date as yyyy-MM-dd, taken once in onCreate. UpisiStavkuAsync stamps it as both
     * vp_datum and vp_dan on every written line, so a screen left open past midnight keeps the
     * earlier date.
     */
    private String datum = "";

    private SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm:ss");
    InputMethodManager imm;

    private Button buttonEnter;
    /**
     * Lines returned by nadjiZapoceto. Null until the first PronadjiZapoceto finishes; read by the
     * row tap, the forward button and posaljiTrebovanje.
     */
    private List<VbrProm> listaZapocetihStavki;
    /**
     * Sales conditions for the header's customer code. Null until PreuzmiProdajneUsloveAsync
     * finishes; podesiProdajneUslove needs it loaded.
     */
    private List<ProdUsl> listaProdUsl;

    private AppDatabase appDb;
    private Fn fn;

    private AutoCompleteTextView autoProi;
    private AutoCompleteTextView autoTip;

    private Button buttonPoslednjaProdajaStavke;
    private ImageView ivDown;
    private ImageView ivUp;

    TextView zbir;


    /**
     * Totals filled by PronadjiZapoceto and RekalkulacijaKorpeAsync. The *_suma fields and suma
     * hold sums over all lines and feed the closing dialog; osnovica, rabat and pdv are left
     * holding the last line's values.
     */
    private double osnovica = 0;
    private double osnovica_suma = 0;
    private double suma = 0;
    private double rabat = 0;
    private double rabat_suma = 0;
    private double pdv = 0;
    private double pdv_suma = 0;
    private int stavki = 0;

    boolean postoji = false;


    /**
     * Returns the instance stored by onCreate, which may be a finished activity if no newer one
     * was created.
     */
    public static TerenskaProdajaUnosActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terenska_prodaja_unos);

        instance = this;
        // Locks portrait and keeps the screen on while this activity is in front.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        thisActivity = this;
        appDb = AppDatabase.getAppDatabase(this);
        fn = new Fn(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        datum = dateFormater.format( Calendar.getInstance().getTime());

        // The server preference is read once here, so a changed setting takes effect only when the
        // activity is recreated.
        baseUrl = "http://"+fn.getSharedPrefs("server")+"/";
        requestQueue = Volley.newRequestQueue(this);

        // This first reload usually finishes before any search, so with listRoba still null it
        // only computes the totals.
        new PronadjiZapoceto().execute();

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        decimalFormatSymbols.setDecimalSeparator('.');
        // setDecimalSeparatorAlwaysShown(true) has no visible effect with the fixed ".00" but
        // keeps the point even if the pattern changes.
        df = new DecimalFormat("###,###,##0.00",decimalFormatSymbols);
        df.setDecimalSeparatorAlwaysShown(true);

        df2 = new DecimalFormat("0",decimalFormatSymbols);
        df2.setDecimalSeparatorAlwaysShown(false);

        df3 = new DecimalFormat("0.0",decimalFormatSymbols);
        df3.setDecimalSeparatorAlwaysShown(false);


        imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        llUnos = (LinearLayout) findViewById(R.id.llUnos);
        // Asks the server for stock with an empty item code. The reply is applied to every local
        // item in the background and does not refresh the current list.
        getZalihaRobe("");

        autoProi = (AutoCompleteTextView) findViewById(R.id.autocomplete_proi);
        autoProi.setHint("Proizvođač");
        // Tapping the manufacturer box clears its text and turns the basket switch off, which
        // empties the list.
        autoProi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoProi.setText("");
                switchKorpa.setChecked(false);
            }
        });

        // Picking a manufacturer clears the other two filters and loads that manufacturer's goods.
        autoProi.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                autoTip.setText("");
                editTextNazivArtikla.setText("");
                String selectedItem = parent.getItemAtPosition(position).toString();
                // Entries are built by UcitajProiAsync as "code # name", so the part before "#" is
                // the code, for example "12 # Name" gives "12".
                String proi = selectedItem.split("#")[0].trim();
                new RobaGetProiAsync().execute(proi);
                // Toggles the soft keyboard; if it was already showing, this hides it.
                InputMethodManager imm = (android.view.inputmethod.InputMethodManager)getSystemService(TerenskaProdajaUnosActivity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });

        autoTip = (AutoCompleteTextView) findViewById(R.id.autocomplete_tip);
        autoTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoTip.setText("");
                switchKorpa.setChecked(false);
            }
        });
        // Picking a group works like picking a manufacturer: the other filters are cleared and
        // RobaGetTipAsync loads that group's goods.
        autoTip.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                autoProi.setText("");
                editTextNazivArtikla.setText("");
                String selectedItem = parent.getItemAtPosition(position).toString();
                // Same "code # name" split as for manufacturers, with entries built by
                // UcitajTipAsync.
                String tip = selectedItem.split("#")[0].trim();
                new RobaGetTipAsync().execute(tip);
                InputMethodManager imm = (android.view.inputmethod.InputMethodManager)getSystemService(TerenskaProdajaUnosActivity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
        autoTip.setHint("Robna grupa");

        ivDown = findViewById(R.id.imageViewDown);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to the list defers the scroll until the list has laid out its current
                // adapter.
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Select the last row so it will scroll into view...
                        lv.setSelection(unosAdapter.getCount() - 1);
                    }
                });
            }
        });

        ivUp = findViewById(R.id.imageViewUp);
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv.post(new Runnable() {
                    @Override
                    public void run() {
                        // Select the first row so it will scroll into view...
                        lv.setSelection(0);
                    }
                });
            }
        });

        llStavkaDetalji1 = (LinearLayout) findViewById(R.id.llStavkaDetalji1);
        llUnosUnos = (LinearLayout) findViewById(R.id.llUnosUnos);
        llUnosUnos2 = (LinearLayout) findViewById(R.id.llUnosUnos2);
        llDigitron = (LinearLayout) findViewById(R.id.llDigitron);

        // Detail, input and keypad panels stay hidden until a row is tapped. Search, basket
        // toggling and the search button hide them again.
        llStavkaDetalji1.setVisibility(View.INVISIBLE);
        llUnosUnos.setVisibility(View.INVISIBLE);
        llUnosUnos2.setVisibility(View.INVISIBLE);
        llDigitron.setVisibility(View.INVISIBLE);

        llStavkaDetalji2 = (LinearLayout) findViewById(R.id.llStavkaDetalji2);

        // Only kol is ever written to this holder, by the reload tasks, as a scratch value.
        holder = new ViewHolder();

        editTextNazivArtikla = (EditText)findViewById(R.id.editTextNaziv);
        editTextNazivArtikla.setHint("Šifra/BC/Deo naziva");
        editTextNazivArtikla.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter runs the search. Any other key event clears the manufacturer and group
                // boxes so only the text filter is active. Returning false lets the EditText still
                // handle the key.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) &&
                        (i == KeyEvent.KEYCODE_ENTER)) {
                    buttonPronadji.performClick();
                }else {
                    if (!autoProi.getText().toString().equals("")){
                        autoProi.setText("");
                    }
                    if (!autoTip.getText().toString().equals("")){
                        autoTip.setText("");
                    }
                }
                return false;
            }
        });
        textViewSumaTrebovanja = (TextView)findViewById(R.id.textViewSumaTrebovanja);

        lv = (ListView)findViewById(R.id.listView);

        textViewPoslednjaProdaja = (TextView)findViewById(R.id.textViewPoslednjaProdaja);
        editTextKolicina = (EditText)findViewById(R.id.editTextKolicina);
        editTextRabat = (EditText)findViewById(R.id.editTextRabat);

        button0 = (Button) findViewById(R.id.button0);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        buttonTacka = (Button) findViewById(R.id.buttonTacka);
        buttonXKol = (Button) findViewById(R.id.buttonXKol);
        buttonXRabat = (Button) findViewById(R.id.buttonXRabat);
        buttonNazad = (Button) findViewById(R.id.buttonNazad);
        // The forward button is bound to the buttonSpecifikacija view id.
        buttonNapred = (Button) findViewById(R.id.buttonSpecifikacija);

        // All thirteen keypad buttons go to onClick below, which switches on the view id.
        button0.setOnClickListener(this);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        buttonTacka.setOnClickListener(this);
        buttonXKol.setOnClickListener(this);
        buttonXRabat.setOnClickListener(this);

        buttonPoslednjaProdajaStavke = (Button) findViewById(R.id.buttonPoslednjaProdajaStavke);

        buttonPronadji = (ImageButton) findViewById(R.id.buttonPronadji);
        // Search handler: clears the other filters and the selected item, hides the entry panels
        // and the keyboard, and shows a progress dialog. The result task dismisses that dialog.
        buttonPronadji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoProi.setText("");
                autoTip.setText("");
                switchKorpa.setChecked(false);
                izabranArtikal = null;
                llStavkaDetalji1.setVisibility(View.INVISIBLE);
                llUnosUnos.setVisibility(View.INVISIBLE);
                llUnosUnos2.setVisibility(View.INVISIBLE);
                llDigitron.setVisibility(View.INVISIBLE);
                imm.hideSoftInputFromWindow(editTextNazivArtikla.getWindowToken(), 0);
                progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.tertreb_pretraga), SweetAlertDialog.PROGRESS_TYPE);
                String deoNaziva = editTextNazivArtikla.getText().toString().trim();
                // The text is split on single spaces and each word becomes an upper-case LIKE
                // pattern, for example "ab cd" becomes "%AB%" and "%CD%". Two spaces in a row give
                // an empty word, which becomes "%%".
                String [] nazivi = deoNaziva.split(" ");
                List<String> listaNazivi = new ArrayList<String>();
                for (int i=0;i<nazivi.length;i++) {
                    listaNazivi.add("%"+nazivi[i].toUpperCase()+"%");
                }
                // Empty text still yields one word, because "".split(" ") returns [""], so the
                // first pattern is "%%" and all goods are loaded.
                if (listaNazivi.get(0).equals("") || listaNazivi.get(0).equals("%%")){
                    new RobaGetAllAsync().execute();
                }else {
                    // Treated as a barcode when the first word has 8 or 13 characters and parses
                    // as a long, for example "12345678". "1234567A" fails parseLong and falls back
                    // to the name search. The barcode task receives the wrapped pattern
                    // "%12345678%", not the bare digits.
                    boolean barkod = false;
                    try {
                        if (nazivi[0].length() == 8 || nazivi[0].length() == 13) {
                            Long.parseLong(nazivi[0]);
                            barkod = true;
                        }
                    } catch (Exception ex) {
                        barkod = false;
                    }

                    if (barkod == false) {
                        // Pads the list to four patterns by repeating the first one, for example
                        // "ab cd" gives %AB%, %CD%, %AB%, %AB%. Words after the fourth are
                        // dropped.
                        if (listaNazivi.size() == 1) {
                            listaNazivi.add(listaNazivi.get(0));
                            listaNazivi.add(listaNazivi.get(0));
                            listaNazivi.add(listaNazivi.get(0));
                        } else if (listaNazivi.size() == 2) {
                            listaNazivi.add(listaNazivi.get(0));
                            listaNazivi.add(listaNazivi.get(0));
                        } else if (listaNazivi.size() == 3) {
                            listaNazivi.add(listaNazivi.get(0));
                        }

                        // The first argument is the raw first word, followed by the four patterns,
                        // matching the five parameters of getRobaPoSifriNazivu.
                        new GetRobaPoSifriNazivuAsync().execute(nazivi[0],listaNazivi.get(0),listaNazivi.get(1),listaNazivi.get(2),listaNazivi.get(3));

                    }else{
                        // Pretraga po barkodu
                        new GetRobaPoBarkoduTrebovanjeAsync().execute(listaNazivi.get(0).trim());
                    }
                }
            }
        });



        // Pozicije u listi
        lv.setClickable(true);
        lv.setLongClickable(true);

        // Keeps selektovanRed in step with keyboard or trackball selection; losing the selection
        // puts it back to -1.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selektovanRed = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selektovanRed = -1;
            }
        });

        // Pozicije u listi
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row tap: loads the item, asks the server for its last sale, fills the two fields
                // from an existing line or from defaults, and opens the keypad with quantity
                // active.
                selektovanRed = position;

                izabranArtikal = (Roba) unosAdapter.getItem(selektovanRed);
                // Looks the tapped code up again in listRoba and takes the first match, so the
                // instance edited below is the one held in listRoba.
                Roba selektovaniArtikal = listRoba.stream().filter(item -> izabranArtikal.getRo_sifra().equals(item.getRo_sifra())).collect(Collectors.toList()).get(0);

                // The lookup runs asynchronously and fills the last-sale label when the reply
                // arrives.
                preuzmiPoslednjuProdaju(Const.zapocetoTrebovanje.getVp_kom(), Const.zapocetoTrebovanje.getVp_sifmpob(), selektovaniArtikal.getRo_sifra());

                // An existing line for this code prefills quantity and discount. azuriraj is set
                // false first so the watchers do not write those same values back.
                List<VbrProm> podValuta = listaZapocetihStavki.stream().filter(item -> selektovaniArtikal.getRo_sifra().equals(item.getVp_sifra())).collect(Collectors.toList());
                if (podValuta.size()>0){
                    double kolicina = podValuta.get(0).getVp_kol();
                    double rabat = podValuta.get(0).getVp_rabat();

                    azuriraj = false;
                    editTextKolicina.setText(formatNumber(selektovaniArtikal.getRo_jm(),""+kolicina));
                    editTextRabat.setText(formatNumber(selektovaniArtikal.getRo_jm(),""+rabat));
                }else{
                    // No line yet: quantity resets to "0". If azuriraj is still true from an
                    // earlier keypad press, the watcher writes quantity zero, which takes the
                    // delete path in UpisiStavkuAsync.
                    editTextKolicina.setText("0");
                    List<Roba> robaStavka = listRoba.stream().filter(item -> selektovaniArtikal.getRo_sifra().equals(item.getRo_sifra())).collect(Collectors.toList());
                    if (robaStavka.size()>0){
                        // The discount set by podesiProdajneUslove is shown truncated to an int,
                        // for example 5.0 becomes "5".
                        editTextRabat.setText(""+(int)robaStavka.get(0).getRo_rabat());
                    }
                }

                // KOM items take whole quantities only, so the decimal point button is disabled
                // for them.
                if (selektovaniArtikal.getRo_jm().equals("KOM")){
                    buttonTacka.setEnabled(false);
                }else{
                    buttonTacka.setEnabled(true);
                }

                postoji = false;

                llStavkaDetalji1.setVisibility(View.VISIBLE);
                llUnosUnos.setVisibility(View.VISIBLE);
                llUnosUnos2.setVisibility(View.VISIBLE);
                llDigitron.setVisibility(View.VISIBLE);

                // Quantity starts as the active field, marked by a red text colour and the
                // m_edittext2 background; the discount field gets the normal style.
                izabranUnos = "kolicina";
                editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                editTextKolicina.setTextColor(getColor(R.color.red));

                editTextRabat.setBackgroundResource(R.drawable.m_edittext);
                editTextRabat.setTextColor(getColor(R.color.black));
            }

        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                selektovanRed = position;
                // Returning false lets the long click continue to any other handler after the row
                // index is stored.
                return false;
            }
        });

        editTextKolicina.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The dot button is enabled only for non-KOM items whose text has no '.' yet.
                // Empty text, or a KOM item, disables it.
                if (s.length()>0 && izabranArtikal.getRo_jm().equalsIgnoreCase("KOM") == false) {
                    if (s.toString().contains(".")) {
                        buttonTacka.setEnabled(false);
                    } else {
                        buttonTacka.setEnabled(true);
                    }
                }else{
                    buttonTacka.setEnabled(false);
                }
                // Empty text counts as zero, for example "" gives 0, which deletes the line when
                // writing is enabled. A lone "." would make parseDouble throw.
                izabranArtikal.setRo_kol(getKolicina().equals("")?0:Double.parseDouble(getKolicina()));
                azurirajListuProdatihStavki(getKolicina().equals("")?0:Double.parseDouble(getKolicina()), getRabat().equals("")?0:Double.parseDouble(getRabat()));
            }
        });

        // Tapping the quantity field makes it the keypad target and swaps the highlight styles.
        editTextKolicina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                izabranUnos = "kolicina";
                editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                editTextKolicina.setTextColor(getColor(R.color.red));

                editTextRabat.setBackgroundResource(R.drawable.m_edittext);
                editTextRabat.setTextColor(getColor(R.color.black));
            }
        });

        editTextRabat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Any discount change also rewrites the line, using the current quantity; empty
                // text in either field counts as zero.
                azurirajListuProdatihStavki(getKolicina().equals("")?0:Double.parseDouble(getKolicina()), getRabat().equals("")?0:Double.parseDouble(getRabat()));
            }
        });

        editTextRabat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                izabranUnos = "rabat";
                editTextRabat.setBackgroundResource(R.drawable.m_edittext2);
                editTextRabat.setTextColor(getColor(R.color.red));

                editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                editTextKolicina.setTextColor(getColor(R.color.black));
            }
        });

        // Returns to TerenskaProdajaZaglavljeActivity with a slide animation and finishes this
        // screen. The header object in Const is left as it is.
        buttonNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(thisActivity, TerenskaProdajaZaglavljeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                finish();
            }
        });

        buttonNapred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish dialog opens only once lines have been loaded and at least one
                // exists; otherwise a warning is shown.
                if (listaZapocetihStavki!=null && listaZapocetihStavki.size()!=0) {
                    krajTrebovanja();
                }else{
                    fn.dlgMsg(thisActivity,"Upozorenje","Nemate otkucanu ni jednu stavku!",SweetAlertDialog.WARNING_TYPE);
                }
            }
        });

        switchKorpa = findViewById(R.id.switchKorpa);
        switchKorpa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // On: clears all three filters and lists the goods from RobaGetKorpaAsync. The
                // text clearing does not reset the switch, because no text watcher is attached to
                // those boxes.
                if (b){
                    llStavkaDetalji1.setVisibility(View.INVISIBLE);
                    llUnosUnos.setVisibility(View.INVISIBLE);
                    llUnosUnos2.setVisibility(View.INVISIBLE);
                    llDigitron.setVisibility(View.INVISIBLE);

                    autoProi.setText("");
                    autoTip.setText("");
                    editTextNazivArtikla.setText("");

                    new RobaGetKorpaAsync().execute();
                }else{
                    // Off: hides the entry panels and shows an empty list, with a new adapter over
                    // a new empty listRoba.
                    llStavkaDetalji1.setVisibility(View.INVISIBLE);
                    llUnosUnos.setVisibility(View.INVISIBLE);
                    llUnosUnos2.setVisibility(View.INVISIBLE);
                    llDigitron.setVisibility(View.INVISIBLE);
                    List<Roba> listaRobe = new ArrayList<Roba>();
                    listRoba = listaRobe;
                    unosAdapter = new TerenskaProdajaUnosAdapter(thisActivity, listRoba);
                    lv.setAdapter(unosAdapter);
                    unosAdapter.notifyDataSetChanged();
                }
            }
        });

        // When there are lines to import, a progress dialog is shown; PreuzmiProdajneUsloveAsync
        // dismisses it after its delayed basket switch.
        if (Const.listaUvoz.size()>0){
            progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.tertreb_uvoz), SweetAlertDialog.PROGRESS_TYPE);
        }

        // AsyncTask.execute runs tasks one at a time in submission order on the default executor,
        // so the sales conditions and the import start only after the reload and both lookup lists
        // have loaded.
        new PronadjiZapoceto().execute();
        new UcitajProiAsync().execute();
        new UcitajTipAsync().execute();
        new PreuzmiProdajneUsloveAsync().execute();
    }

    @Override
    public void onClick(View view) {

        // Vibrates for 100 ms. Setting azuriraj true makes every keypad edit write the line again.
        vibrator.vibrate(100);
        azuriraj = true;

        // Update the output text view  on the basis of button press
        switch (view.getId()) {
            // Zero is ignored when the field is empty or "0", so no leading zeros appear. "0." is
            // not "0", so "0." becomes "0.0".
            case R.id.button0:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")){
                        editTextKolicina.setText(editTextKolicina.getText().toString()+"0");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "0");
                    }
                }
                break;
            // Digits 1 to 9 replace an empty or "0" field and are appended otherwise, for example
            // "0" then 5 gives "5", and "12" then 5 gives "125". Every digit case below follows
            // this rule for the active field.
            case R.id.button1:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "1");
                    }else{
                        editTextKolicina.setText("1");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "1");
                    }else{
                        editTextRabat.setText("1");
                    }
                }
                break;
            case R.id.button2:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "2");
                    }else{
                        editTextKolicina.setText("2");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "2");
                    }else{
                        editTextRabat.setText("2");
                    }
                }
                break;
            case R.id.button3:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "3");
                    }else{
                        editTextKolicina.setText("3");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "3");
                    }else{
                        editTextRabat.setText("3");
                    }
                }
                break;
            case R.id.button4:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "4");
                    }else{
                        editTextKolicina.setText("4");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "4");
                    }else{
                        editTextRabat.setText("4");
                    }
                }
                break;
            case R.id.button5:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "5");
                    }else{
                        editTextKolicina.setText("5");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "5");
                    }else{
                        editTextRabat.setText("5");
                    }
                }
                break;
            case R.id.button6:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "6");
                    }else{
                        editTextKolicina.setText("6");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "6");
                    }else{
                        editTextRabat.setText("6");
                    }
                }
                break;
            case R.id.button7:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "7");
                    }else{
                        editTextKolicina.setText("7");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "7");
                    }else{
                        editTextRabat.setText("7");
                    }
                }
                break;
            case R.id.button8:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "8");
                    }else{
                        editTextKolicina.setText("8");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "8");
                    }else{
                        editTextRabat.setText("8");
                    }
                }
                break;
            case R.id.button9:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("0") && !getKolicina().equals("")) {
                        editTextKolicina.setText(editTextKolicina.getText().toString() + "9");
                    }else{
                        editTextKolicina.setText("9");
                    }
                }else{
                    if (!getRabat().equals("0") && !getRabat().equals("")) {
                        editTextRabat.setText(editTextRabat.getText().toString() + "9");
                    }else{
                        editTextRabat.setText("9");
                    }
                }
                break;
            // The point applies only to quantity. Empty text becomes "0." and a second point is
            // ignored. With discount active the button does nothing.
            case R.id.buttonTacka:
                if (izabranUnos.equals("kolicina")){
                    if (!getKolicina().equals("")){
                        if (!getKolicina().contains(".")) {
                            editTextKolicina.setText(editTextKolicina.getText().toString() + ".");
                        }
                    }else{
                        editTextKolicina.setText("0.");
                    }
                }
                break;
            // Setting "0" fires the quantity watcher, which writes quantity zero and so deletes
            // the line. The quantity field also becomes the active target.
            case R.id.buttonXKol:
                editTextKolicina.setText("0");
                izabranUnos = "kolicina";
                editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                editTextKolicina.setTextColor(getColor(R.color.red));

                editTextRabat.setBackgroundResource(R.drawable.m_edittext);
                editTextRabat.setTextColor(getColor(R.color.black));
                break;
            // Clears the discount to "0", which the watcher writes with the current quantity, and
            // makes discount the active field.
            case R.id.buttonXRabat:
                editTextRabat.setText("0");
                izabranUnos = "rabat";
                editTextRabat.setBackgroundResource(R.drawable.m_edittext2);
                editTextRabat.setTextColor(getColor(R.color.red));

                editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                editTextKolicina.setTextColor(getColor(R.color.black));
                break;
        }
    }

    /**
     * Both getters trim, so the "0" and "" comparisons in onClick ignore surrounding spaces.
     */
    private String getKolicina(){
        return editTextKolicina.getText().toString().trim();
    }
    private String getRabat(){
        return editTextRabat.getText().toString().trim();
    }
    /**
     * Line value minus a percentage discount, for example price 100, quantity 3 and discount 10
     * give 300 - 30 = 270, shown as "270.00". Any non-numeric argument makes parseDouble throw.
     */
    private void izracunajZbir(String cena, String kol, String rab){

        double d_cena = Double.parseDouble(cena);
        double d_kol = Double.parseDouble(kol);
        double d_rab = Double.parseDouble(rab);

        zbir.setText(""+df.format(d_cena*d_kol-d_rab/100*(d_cena*d_kol)));

    }

    /**
     * Returns a stateful filter that passes only the first element for each key, for example keys
     * A, B, A give true, true, false. The backing map belongs to this one predicate, so reuse it
     * for one stream only.
     */
    public static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) {
        Map<Object, Boolean> map = new ConcurrentHashMap<>();
        return t -> map.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

    /**
     * Copies the chosen item and the given quantity and discount into the shared header object,
     * which serves as the template for the line. The item's payment term goes into vp_pon as text,
     * later read back as a day count.
     */
    public void azurirajListuProdatihStavki(Double kol, Double rab){
        Const.zapocetoTrebovanje.setVp_sifra(izabranArtikal.getRo_sifra());
        Const.zapocetoTrebovanje.setVp_kol(kol);
        Const.zapocetoTrebovanje.setVp_magacin(izabranArtikal.getRo_magacin());
        Const.zapocetoTrebovanje.setVp_magcena(izabranArtikal.getRo_magcena());
        Const.zapocetoTrebovanje.setVp_siftar(izabranArtikal.getRo_siftar());
        Const.zapocetoTrebovanje.setVp_proctar(izabranArtikal.getRo_proctar());
        Const.zapocetoTrebovanje.setVp_masa(izabranArtikal.getRo_masa());
        Const.zapocetoTrebovanje.setVp_rabat(rab);
        Const.zapocetoTrebovanje.setVp_pon(""+izabranArtikal.getRo_valuta());
        // Every written line has status "1" and transfer flag "0".
        Const.zapocetoTrebovanje.setVp_status("1");
        Const.zapocetoTrebovanje.setVp_prenos("0");

        // When azuriraj is false only the header changes and nothing reaches the database.
        if (azuriraj) {
            new UpisiStavkuAsync().execute();
        }
    }

    /**
     * Loads all manufacturers and feeds the manufacturer box with "code # name" entries.
     */
    public class UcitajProiAsync extends AsyncTask<String, String, List<SifProi>> {

        @Override
        protected List<SifProi> doInBackground(String... strings) {
            return appDb.sifProiDAO().getAll();
        }

        @Override
        protected void onPostExecute(List<SifProi> listProi) {
            List<String> listKomint = new ArrayList<String>();
            for (int i=0;i<listProi.size();i++){
                // Double quotes are removed from names; the " # " separator is what the item click
                // handler splits on.
                listKomint.add(listProi.get(i).getSp_sifra()+" # "+listProi.get(i).getSp_naziv().replace("\"",""));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(thisActivity, R.layout.list_item_komit, listKomint);
            autoProi.setAdapter(adapter);

        }
    }

    /**
     * Same as UcitajProiAsync, but for groups, feeding the group box.
     */
    public class UcitajTipAsync extends AsyncTask<String, String, List<SifTip>> {

        @Override
        protected List<SifTip> doInBackground(String... strings) {
            return appDb.sifTipDAO().getAll();
        }

        @Override
        protected void onPostExecute(List<SifTip> listTip) {
            List<String> listKomint = new ArrayList<String>();
            for (int i=0;i<listTip.size();i++){
                listKomint.add(listTip.get(i).getSt_sifra()+" # "+listTip.get(i).getSt_naziv().replace("\"",""));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(thisActivity, R.layout.list_item_komit, listKomint);
            autoTip.setAdapter(adapter);

        }
    }

    /**
     * Sets discount and payment term on every row of listRoba from listaProdUsl, which must
     * already be loaded. A condition whose pu_siftip equals the item's ro_proi wins and stops the
     * scan. A condition with an empty pu_siftip supplies the defaults, which carry over to later
     * items.
     */
    private void podesiProdajneUslove(){

        // Defaults stay 0 when no condition has an empty pu_siftip, so items without a match get
        // discount 0 and term 0.
        double siftipRabat = 0;
        int siftipValuta = 0;
        for (int i = 0; i < listRoba.size(); i++) {
            boolean robaImaRabat = false;
            for (int u = 0; u < listaProdUsl.size(); u++) {
                Roba r = listRoba.get(i);
                ProdUsl pu = listaProdUsl.get(u);
                // Only conditions scanned up to the match update the defaults. For example, with
                // ("",3,30) and ("P1",10,60), an item with proi P1 gets 10/60 and one with P2 gets
                // 3/30.
                if (pu.getPu_siftip().equals("")){
                    siftipRabat = pu.getPu_rabat();
                    siftipValuta = pu.getPu_valuta();
                }
                String robaSifra = r.getRo_sifra();
                String robaSiftip = r.getRo_proi();
                if (listaProdUsl.get(u).getPu_siftip().equals(robaSiftip)) {
                    // The discount is truncated to an int, for example 7.5 becomes 7.
                    r.setRo_rabat((int)pu.getPu_rabat());
                    r.setRo_valuta(pu.getPu_valuta());
                    listRoba.set(i,r);
                    robaImaRabat = true;
                    break;
                }
            }
            // No matching condition: the item takes the defaults found so far, including those
            // left from earlier items.
            if (robaImaRabat==false){
                Roba r = listRoba.get(i);
                r.setRo_rabat((int)siftipRabat);
                r.setRo_valuta(siftipValuta);
                listRoba.set(i,r);
            }
        }
    }

    /**
     * Takes five arguments: the raw first word and four LIKE patterns, as prepared by the search
     * button or repeated item codes from the import.
     */
    public class GetRobaPoSifriNazivuAsync extends AsyncTask<String, String, List<Roba>> {

        @Override
        protected List<Roba> doInBackground(String... deo_naziva) {
            // listRoba is replaced on the background thread, and discounts are applied before the
            // UI sees it.
            listRoba = appDb.robaDAO().getRobaPoSifriNazivu(deo_naziva[0],deo_naziva[1],deo_naziva[2],deo_naziva[3],deo_naziva[4]);
            podesiProdajneUslove();
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> lr) {
            // Builds a new adapter over the new list, then reloads the lines so ordered rows get
            // their label.
            unosAdapter = new TerenskaProdajaUnosAdapter(thisActivity, listRoba);
            lv.setAdapter(unosAdapter);
            unosAdapter.notifyDataSetChanged();
            new PronadjiZapoceto().execute();

            if(selektovanRed > -1){
                selektovanRed = -1;
            }

            // progressWait may be absent on the import path, hence the null and showing checks.
            if (progressWait !=null && progressWait.isShowing()){
                progressWait.dismissWithAnimation();
            }
        }
    }

    /**
     * Barcode lookup with the same result handling as the name search.
     */
    public class GetRobaPoBarkoduTrebovanjeAsync extends AsyncTask<String, String, List<Roba>> {

        @Override
        protected List<Roba> doInBackground(String... deo_naziva) {
            listRoba = appDb.robaDAO().getRobaPoBarkoduTrebovanje(deo_naziva[0]);
            podesiProdajneUslove();
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> lr) {
            unosAdapter = new TerenskaProdajaUnosAdapter(thisActivity, listRoba);
            lv.setAdapter(unosAdapter);
            unosAdapter.notifyDataSetChanged();

            new PronadjiZapoceto().execute();

            if(selektovanRed > -1){
                selektovanRed = -1;
            }

            if (progressWait !=null && progressWait.isShowing()){
                progressWait.dismissWithAnimation();
            }

        }
    }

    public class RobaGetAllAsync extends AsyncTask<String, String, List<Roba>> {
        @Override
        protected List<Roba> doInBackground(String... strings) {
            // Unlike the other search tasks, this one applies sales conditions in onPostExecute,
            // after the adapter has been built.
            listRoba = appDb.robaDAO().getAll();
            return listRoba;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(List<Roba> lr) {
            unosAdapter = new TerenskaProdajaUnosAdapter(thisActivity, listRoba);
            lv.setAdapter(unosAdapter);
            unosAdapter.notifyDataSetChanged();
            new PronadjiZapoceto().execute();

            if(selektovanRed > -1){
                selektovanRed = -1;
            }
            podesiProdajneUslove();
            // Dismissed without a null check; the search button creates progressWait just before
            // starting this task.
            progressWait.dismissWithAnimation();
        }
    }

    /**
     * Loads goods for one group code, applies conditions and shows them like the other search
     * tasks.
     */
    public class RobaGetTipAsync extends AsyncTask<String, String, List<Roba>> {

        @Override
        protected List<Roba> doInBackground(String... tip) {
            listRoba = appDb.robaDAO().getPoTipu(tip[0]);
            podesiProdajneUslove();
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> lr) {
            unosAdapter = new TerenskaProdajaUnosAdapter(thisActivity, listRoba);
            lv.setAdapter(unosAdapter);
            unosAdapter.notifyDataSetChanged();
            new PronadjiZapoceto().execute();

            if(selektovanRed > -1){
                selektovanRed = -1;
            }
            if (progressWait !=null && progressWait.isShowing()){
                progressWait.dismissWithAnimation();
            }
        }
    }

    /**
     * Loads goods for one manufacturer code, otherwise the same as RobaGetTipAsync.
     */
    public class RobaGetProiAsync extends AsyncTask<String, String, List<Roba>> {

        @Override
        protected List<Roba> doInBackground(String... proi) {
            listRoba = appDb.robaDAO().getPoProi(proi[0]);
            podesiProdajneUslove();
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> lr) {
            unosAdapter = new TerenskaProdajaUnosAdapter(thisActivity, listRoba);
            lv.setAdapter(unosAdapter);
            unosAdapter.notifyDataSetChanged();
            new PronadjiZapoceto().execute();

            if(selektovanRed > -1){
                selektovanRed = -1;
            }
            if (progressWait !=null && progressWait.isShowing()){
                progressWait.dismissWithAnimation();
            }
        }
    }

    /**
     * Loads the goods returned by getKorpa, shown while the basket switch is on.
     */
    public class RobaGetKorpaAsync extends AsyncTask<String, String, List<Roba>> {

        @Override
        protected List<Roba> doInBackground(String... strings) {
            listRoba = appDb.robaDAO().getKorpa();
            podesiProdajneUslove();
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> lr) {
            unosAdapter = new TerenskaProdajaUnosAdapter(thisActivity, listRoba);
            lv.setAdapter(unosAdapter);
            unosAdapter.notifyDataSetChanged();
            new PronadjiZapoceto().execute();

            if(selektovanRed > -1){
                selektovanRed = -1;
            }
            if (progressWait !=null && progressWait.isShowing()){
                progressWait.dismissWithAnimation();
            }
        }
    }

    private void procitajPodatke(String sifra, String naziv, String[] listaNazivi){

    }

    private void updateView(int index, String kolicina){
    }

    /**
     * Per-row value holder with zero or empty defaults.
     */
    static public class ViewHolder{
        String sifra = "";
        String nazivArtikla = "";
        String jm ="";
        double cena=0;
        double rabat=0;
        double kol=0;
        double zaliha = 0;
    }
    /**
     * Returns the on-screen row view for a position. For example, with the first visible row at 10
     * and 8 children, positions 10 to 17 map to children 0 to 7. Position 20 gets a fresh view
     * from the adapter, so text set on it is not shown.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Reloads the lines returned by nadjiZapoceto, recomputes all totals from zero, and marks rows
     * of the current list with their ordered quantity.
     */
    public class PronadjiZapoceto extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            listaZapocetihStavki = appDb.vbrPromDAO().nadjiZapoceto();
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // Resetting first is needed because the loop only adds to the sums.
            osnovica = 0;
            osnovica_suma = 0;
            suma = 0;
            rabat = 0;
            rabat_suma = 0;
            pdv = 0;
            pdv_suma = 0;
            stavki = 0;

            if (listRoba!=null){
                for (int i = 0; i < listaZapocetihStavki.size(); i++) {
                    // Per line: base = qty × price, discount = base × rab / 100, VAT = (base −
                    // discount) × rate / 100, total = (base − discount) × (1 + rate / 100). For
                    // example qty 2, price 50, rab 10, rate 20 give base 100, discount 10, VAT 18,
                    // total 108.
                    osnovica = listaZapocetihStavki.get(i).getVp_kol() * listaZapocetihStavki.get(i).getVp_magcena();
                    osnovica_suma += osnovica;
                    rabat = osnovica * listaZapocetihStavki.get(i).getVp_rabat() / 100;
                    rabat_suma += rabat;
                    pdv = (osnovica - rabat) * (listaZapocetihStavki.get(i).getVp_proctar() / 100);
                    pdv_suma += pdv;
                    suma += (osnovica - rabat) * (1 + listaZapocetihStavki.get(i).getVp_proctar() / 100);


                    // Only the first row with the line's code is updated; its ro_kol is set and
                    // the visible view gets "poručeno:" plus the quantity.
                    for (int u = 0; u < listRoba.size(); u++) {
                        if (listaZapocetihStavki.get(i).getVp_sifra().equals(listRoba.get(u).getRo_sifra())) {
                            View v = getViewByPosition(u, lv);
                            holder.kol = listaZapocetihStavki.get(i).getVp_kol();
                            listRoba.get(u).setRo_kol(holder.kol);
                            ((TextView)v.findViewById(R.id.textViewPoruceno)).setText("poručeno:"+holder.kol);
                            unosAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                // Labels are cleared for the deleted code only when no lines remain; otherwise the
                // adapter refresh is relied on for that row.
                if (listaZapocetihStavki.size() == 0) {
                    for (int u = 0; u < listRoba.size(); u++) {
                        if (obrisanaSifra.equals(listRoba.get(u).getRo_sifra())) {
                            obrisanaSifra = "";
                            View v = getViewByPosition(u, lv);
                            ((TextView)v.findViewById(R.id.textViewPoruceno)).setText("");
                            unosAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }else{
                // No list has been shown yet, so only the totals are computed.
                for (int i = 0; i < listaZapocetihStavki.size(); i++) {
                    osnovica = listaZapocetihStavki.get(i).getVp_kol() * listaZapocetihStavki.get(i).getVp_magcena();
                    osnovica_suma += osnovica;
                    rabat = osnovica * listaZapocetihStavki.get(i).getVp_rabat() / 100;
                    rabat_suma += rabat;
                    pdv = (osnovica - rabat) * (listaZapocetihStavki.get(i).getVp_proctar() / 100);
                    pdv_suma += pdv;
                    suma += (osnovica - rabat) * (1 + listaZapocetihStavki.get(i).getVp_proctar() / 100);
                }
            }

            // The total includes VAT and is formatted with df, for example 1234.5 gives "SUMA:
            // 1,234.50".
            textViewSumaTrebovanja.setText("SUMA: "+df.format(suma));
        }
    }

    /**
     * KOM quantities get no decimals and others get one, for example ("KOM","3.0") gives "3" and
     * ("KG","2.0") gives "2.0".
     */
    private String formatNumber(String jm, String number){

        if (jm.equals("KOM")){
            return df2.format(Double.parseDouble(number));
        }else {
            return df3.format(Double.parseDouble(number));
        }
    }

    private void preuzmiPoslednjuProdaju(String kupac, String magacin, String artikalSifra) {

        // Nothing is requested when fn.connected(false) returns false, so the last-sale label
        // keeps its previous text.
        if (fn.connected(false)==false){
            return;
        }

        String url = baseUrl+"api/vbrprom/get_prodaja_sifra";
        // Written with single quotes, which JSONObject accepts; getBody parses it and sends it
        // back with double quotes.
        String urlParams = "{\'km_sifra\':\'"+kupac+"\', \'km_sifobj\':\'"+magacin+"\', \'km_sifart\':\'"+artikalSifra+"\'}";

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>(){
            @Override
            public void onResponse(final String response) {

                try {
                    String res = response.toString();
                    JSONObject jsonObject = new JSONObject(res);
                    String datum = jsonObject.get("km_datprod").toString().trim();
                    String kol = jsonObject.get("km_artkol").toString().trim();
                    // Reads km_datprod and km_artkol, and formats the quantity by the unit of the
                    // item selected when the reply arrives.
                    if (izabranArtikal.getRo_jm().equals("KOM")){
                        kol = df2.format(Double.parseDouble(kol));
                    }else {
                        kol = df3.format(Double.parseDouble(kol));
                    }

                    // A KOM quantity of zero formats as "0" and shows the "/" marker instead of a
                    // sale.
                    if (datum!=null && !kol.equals("0")){
                        // Takes characters 8 to 9 and 5 to 6 of a yyyy-MM-dd value to show it as
                        // day.month.
                        String datumProdaje = datum.substring(8,10)+"."+datum.substring(5,7);
                        textViewPoslednjaProdaja.setText("Prodaja: "+datumProdaje+" "+kol+" "+izabranArtikal.getRo_jm());
                        buttonPoslednjaProdajaStavke.setVisibility(View.VISIBLE);
                    }else {
                        textViewPoslednjaProdaja.setText("Prodaja: /");
                        buttonPoslednjaProdajaStavke.setVisibility(View.INVISIBLE);
                    }

                }catch (Exception e){
                    // Any parse failure, such as a missing key or a short date, also shows "/" and
                    // hides the detail button.
                    textViewPoslednjaProdaja.setText("Prodaja: /");
                    buttonPoslednjaProdajaStavke.setVisibility(View.INVISIBLE);
                    Log.d("APP", "Neuspelo ucitavanje istorije prodaje");
                }
            }

        }, new Response.ErrorListener(){
            // Maps the error's text to a localized message for timeout, auth and unknown host, and
            // shows the raw text for anything else.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressWait != null){
                    progressWait.dismissWithAnimation();
                }

                String errStr = "";
                if (error.toString().contains("TimeoutError")) {
                    errStr = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    errStr = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    errStr = getResources().getString(R.string.server_bad_address);
                } else {
                    errStr = error.toString();
                }
                textViewPoslednjaProdaja.setText("Prodaja: /");
                buttonPoslednjaProdajaStavke.setVisibility(View.INVISIBLE);
                fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), errStr, SweetAlertDialog.ERROR_TYPE);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                try {
                    JSONObject kupacArtikal = null;
                    // Returns null when parsing fails, so the request goes out with no body.
                    kupacArtikal = new JSONObject(urlParams);
                    return kupacArtikal.toString().getBytes();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            // Sends the stored token as a Bearer header on every attempt.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json; charset=utf-8");
                headers.put("Authorization","Bearer "+ fn.getSharedPrefs("token"));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // 20 second timeout with zero retries, so each lookup is sent once.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                0f));
        requestQueue.add(sr);
    }

    /**
     * Deletes the lines through deleteZapoceto, replaces the header with a new empty VbrProm, and
     * closes the screen.
     */
    public class PonistiTrebovanjeAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            appDb.vbrPromDAO().deleteZapoceto();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Const.zapocetoTrebovanje = new VbrProm();
            finish();
        }
    }

    /**
     * Marks the document number as sent, then shows a success dialog whose dismissal resets the
     * header and finishes.
     */
    public class OznaciTrebovanjePoslatoAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... s) {
            appDb.vbrPromDAO().upisiPoslatoTrebovanje(Const.zapocetoTrebovanje.getVp_brojdok());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            fn.dlgMsg(thisActivity,"Info","Trebovanje uspešno poslato",SweetAlertDialog.SUCCESS_TYPE).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Const.zapocetoTrebovanje = new VbrProm();
                    finish();
                }
            });
        }
    }
    /**
     * Only closes the document in the background; the caller waits with get() before continuing.
     */
    public class ZatvoriTrebovanjeAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... s) {
            appDb.vbrPromDAO().zatvoriTrebovanje(Const.zapocetoTrebovanje.getVp_brojdok());
            return null;
        }
    }

    /**
     * s[0] is the type code, "0C" when the cash checkbox is ticked and "0D" otherwise; s[1] is the
     * trimmed note.
     */
    public class PromenaTipaTrebovanjeAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... s) {
            appDb.vbrPromDAO().promeniTrebovanje(s[0],Const.zapocetoTrebovanje.getVp_brojdok(), s[1]);
            return null;
        }
    }

    /**
     * Writes one line: a zero quantity deletes it, any other quantity inserts it. The result is
     * true when the line was deleted.
     */
    public class UpisiStavkuAsync extends AsyncTask<String, String, Boolean> {
        private final VbrProm stavka;

        /**
         * Runs on the calling thread when the task is created, so the stamps and the snapshot
         * reflect the header at that moment.
         */
        public UpisiStavkuAsync() {
            Date date = Calendar.getInstance().getTime();

            Const.zapocetoTrebovanje.setVp_datum(datum);
            Const.zapocetoTrebovanje.setVp_dan(datum);
            Const.zapocetoTrebovanje.setVp_vreme(timeFormater.format(date));
            Gson gson = new Gson();
            // A Gson round trip makes a separate copy, so later changes to the shared header do
            // not alter the line queued for writing.
            stavka = gson.fromJson(gson.toJson(Const.zapocetoTrebovanje), VbrProm.class);
        }

        @Override
        protected Boolean doInBackground(String... s) {
            // Remembers the deleted code so the row's label can be cleared afterwards.
            if (stavka.getVp_kol() == 0) {
                obrisanaSifra = stavka.getVp_sifra();
                appDb.vbrPromDAO().deleteOne(stavka);
            } else {
                appDb.vbrPromDAO().insertOne(stavka);
            }
            return stavka.getVp_kol() == 0;
        }
        @Override
        protected void onPostExecute(Boolean brisanje) {
            // In basket mode the deleted item's row label is cleared at once. The reload below
            // then refreshes totals and the other labels.
            if (switchKorpa.isChecked()){
                for (int u = 0; u < listRoba.size(); u++) {
                    if (obrisanaSifra.equals(listRoba.get(u).getRo_sifra())) {
                        obrisanaSifra = "";
                        View v = getViewByPosition(u, lv);
                        ((TextView)v.findViewById(R.id.textViewPoruceno)).setText("");
                        unosAdapter.notifyDataSetChanged();
                    }
                }
            }
            new PronadjiZapoceto().execute();
        }
    }

    /**
     * Loads sales conditions for the header's customer, then imports any lines waiting in
     * Const.listaUvoz.
     */
    public class PreuzmiProdajneUsloveAsync extends AsyncTask<List<String>, String, String> {

        @Override
        protected String doInBackground(List<String>... strings) {
            listaProdUsl = appDb.prodUslDAO().getAllPoSifkom(Const.zapocetoTrebovanje.getVp_kom());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Each import entry is looked up by code, with the same code passed in all five slots.
            // get() waits for the result, and an entry that fails is logged and skipped.
            for (int i=0;i<Const.listaUvoz.size();i++){
                String sifra = Const.listaUvoz.get(i).getVp_sifra();
                double kolicina = Const.listaUvoz.get(i).getVp_kol();
                try {
                    List<Roba> artikal = new GetRobaPoSifriNazivuAsync().execute(sifra ,sifra,sifra,sifra,sifra).get();
                    // Only the first match is used. Its quantity comes from the import and it
                    // becomes the selected item.
                    if (artikal.size()>0){
                        artikal.get(0).setRo_kol(kolicina);
                        izabranArtikal = new Roba();
                        izabranArtikal = artikal.get(0);
                        listRoba = new ArrayList<>();
                        listRoba.add(izabranArtikal);
                        // listRoba holds just this item here, so the conditions set its discount
                        // and payment term before the line is written.
                        podesiProdajneUslove();
                        izabranArtikal.setRo_valuta(listRoba.get(0).getRo_valuta());

                        // azuriraj is still true unless a row tap cleared it, so each imported
                        // line is written through UpisiStavkuAsync.
                        azurirajListuProdatihStavki(listRoba.get(0).getRo_kol(), listRoba.get(0).getRo_rabat());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // After an import the list is emptied so it runs only once. After 500 ms the basket
            // switch turns on, listing the imported goods, and the progress dialog is dismissed.
            if (Const.listaUvoz.size()>0){
                Const.listaUvoz = new ArrayList<>();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchKorpa.setChecked(true);
                        if (progressWait != null && progressWait.isShowing()){
                            progressWait.dismissWithAnimation();
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Loads rows through podvaluteZapocetogTrebovanja for the header's document number;
     * krajTrebovanja uses them for the due-date list.
     */
    public class UcitajPodvaluteAsync extends AsyncTask<String, String, List<VbrProm>> {

        @Override
        protected List<VbrProm> doInBackground(String... s) {
            return  appDb.vbrPromDAO().podvaluteZapocetogTrebovanja(Const.zapocetoTrebovanje.getVp_brojdok());
        }
    }

    /**
     * Sets stock on every local item from the server's list, using the first entry with the same
     * code. Items with no entry keep their stored stock, and all items are written back in one
     * update.
     */
    public class RobaGetAllUpdateZalihaAsync extends AsyncTask<List<RobaZaliha>, String, List<Roba>> {
        @Override
        protected List<Roba> doInBackground(List<RobaZaliha>... robazaliha) {
            try{
                // rukovanje greškom NULL
                List<Roba> lr = appDb.robaDAO().getAll();
                // The nested scan compares every item with every stock entry, so cost grows with
                // their product.
                for (Roba rb:lr) {
                    for (RobaZaliha zaliha:robazaliha[0]) {
                        if (rb.getRo_sifra().equals(zaliha.getRo_sifra())){
                            rb.setRo_zaliha(zaliha.getRo_kol());
                            break;
                        }
                    }
                }
                // Any exception in the lookup, matching or update is swallowed and the task
                // returns null.
                Roba[] ar = lr.toArray(new Roba[lr.size()]);
                appDb.robaDAO().updateRobaZaliha(ar);
            }catch (Exception e){}
            return null;
        }
    }

    /**
     * Posts a one-element JSON array holding {"ro_sifra": robaSifra} and passes the returned array
     * to RobaGetAllUpdateZalihaAsync.
     */
    private void getZalihaRobe(String robaSifra){

        String url = baseUrl+"api/roba/all_zaliha";

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("ro_sifra", robaSifra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);

        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                Request.Method.POST,
                url,
                jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        int kolicina = response.length();
                        try {
                            // The TypeToken carries the generic list type so Gson can build
                            // RobaZaliha objects; a parse failure is logged through fn.appendLog.
                            Type founderSetType = new TypeToken<List<RobaZaliha>>(){}.getType();
                            List<RobaZaliha> artikli = new Gson().fromJson(response.toString(), founderSetType);
                            new RobaGetAllUpdateZalihaAsync().execute(artikli);

                        } catch (Exception e) {
                            fn.appendLog(e.toString());
                        }
                    }
                },
                new Response.ErrorListener(){
                    // Errors are ignored; stock simply stays as stored.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer "+ fn.getSharedPrefs("token"));
                return headers;
            }
        };
        // 120 second timeout with zero retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                0,
                0f));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Builds the finish dialog: totals from the last reload, a due-date list, a note and a cash
     * choice, plus close, cancel and back buttons.
     */
    private void krajTrebovanja(){
        List<VbrProm> listaStavki = new ArrayList<>();
        try {
            // Waits for the rows; on failure the list stays empty and no due dates are shown.
            listaStavki = new UcitajPodvaluteAsync().execute().get();
        }catch (Exception e){
            Log.d("APP","ucitavanje zapocetih stavki:"+e.toString());
        }

        View dlg = LayoutInflater.from(thisActivity).inflate(R.layout.dlg_trebovanje_kraj, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setView(dlg);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final TextView tvInteretStatus = (TextView) dlg.findViewById(R.id.textViewInteretStatus);

        TextView tvOsnovica = (TextView) dlg.findViewById(R.id.tvOsnovica);
        TextView tvRabat = (TextView) dlg.findViewById(R.id.tvRabat);
        TextView tvPDV = (TextView) dlg.findViewById(R.id.tvPDV);
        TextView tvUkupno = (TextView) dlg.findViewById(R.id.tvUkupno);

        final Button buttonZatvori = (Button) dlg.findViewById(R.id.buttonZatvori);
        final Button buttonPonisti = (Button) dlg.findViewById(R.id.buttonPonisti);
        final Button buttonOdustani = (Button) dlg.findViewById(R.id.buttonOdustani);

        EditText editTextValute = (EditText) dlg.findViewById(R.id.editTextValute);
        final EditText editTextNapomena = (EditText) dlg.findViewById(R.id.editTextNapomena);
        final CheckBox checkboxKes = (CheckBox) dlg.findViewById(R.id.checkboxKes);

        // Upozorenje kada nema veze ka centrali
        if (fn.connected(false)) {
            // The warning line is hidden when fn.connected(false) returns true and shown
            // otherwise.
            tvInteretStatus.setVisibility(View.GONE);
        }else{
            tvInteretStatus.setVisibility(View.VISIBLE);
        }
        // These totals come from the last PronadjiZapoceto run, so they match the lines as last
        // reloaded.
        tvOsnovica.setText(df.format(osnovica_suma));
        tvRabat.setText(df.format(rabat_suma));
        tvPDV.setText(df.format(pdv_suma));
        tvUkupno.setText(df.format(suma));

        String datum = "";
        Calendar cal = Calendar.getInstance();
        String val = "Dospeće valuta\n";
        // Each row adds its vp_pon value as days to its vp_datum, then shows the date with the
        // vp_pomocno3 amount. For example, vp_pon "30" shows a date 30 days after the line date.
        for (int i=0;i<listaStavki.size();i++){
            try{
                cal.setTime(fn.dateFormater.parse(listaStavki.get(i).getVp_datum()));
                cal.add(Calendar.DAY_OF_MONTH,Integer.parseInt(listaStavki.get(i).getVp_pon()));
                datum = fn.dateFormaterUI.format(cal.getTime());
            }catch (Exception e){
                // If the date or the day count fails to parse, the raw vp_datum is shown instead.
                datum = listaStavki.get(i).getVp_datum();
            }
            val += datum+" "+fn.df_decimal.format(Double.parseDouble(listaStavki.get(i).getVp_pomocno3()))+"\n";
        }
        editTextValute.setText(val);

        // Close handler. The order is type and note, reload, then close, each waited on with
        // get(), so the lines posted later are the ones loaded before closing.
        buttonZatvori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                try {
                    new PromenaTipaTrebovanjeAsync().execute(checkboxKes.isChecked()?"0C":"0D", editTextNapomena.getText().toString().trim()).get();
                    new PronadjiZapoceto().execute().get();
                    new ZatvoriTrebovanjeAsync().execute().get();
                    // When fn.connected(false) returns true the user is asked whether to send now;
                    // otherwise an info dialog follows, then a reset and finish.
                    if (fn.connected(false)){
                        SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                        pDialog.setTitleText(getResources().getString(R.string.tertreb_zatvoreno));
                        pDialog.setContentText(getResources().getString(R.string.tertreb_posalji));
                        pDialog.setConfirmText("Da");
                        pDialog.setCancelText(getResources().getString(R.string.odustani));

                        // Confirm: fetches a token through fn.getToken, stores it, then posts. A
                        // literal "null" token shows an authorization warning and posts nothing.
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog interentDialog) {
                                pDialog.dismissWithAnimation();
                                VolleyResponseListener listener = new VolleyResponseListener() {
                                    @Override
                                    public void onResponse(Object response) {
                                        try {
                                            // Pošalji trebovanje
                                            if (progressWait!=null && progressWait.isShowing()){
                                                progressWait.dismissWithAnimation();
                                            }
                                            JSONObject obj = new JSONObject(response.toString());
                                            String token = obj.get("token").toString().trim();
                                            if (token.equals("null")){
                                                fn.dlgMsg(thisActivity,"Greška","Neuspela autorizacija uređaja. Proverite podešavanja i preuzmite ponovo parametre",SweetAlertDialog.WARNING_TYPE);
                                            }else {
                                                fn.setStringSharedPrefs("token",token);
                                                posaljiTrebovanje();
                                            }

                                        } catch (Exception e) {
                                            fn.appendLog(""+e.toString());
                                        }
                                    }
                                };

                                progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.provera_autorizacije_header), SweetAlertDialog.PROGRESS_TYPE);
                                fn.getToken(listener, progressWait);
                            }
                        });
                        // Declining leaves the document closed and unsent, then resets the header
                        // and finishes on dismiss.
                        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog interentDialog) {
                                pDialog.dismissWithAnimation();
                                fn.dlgMsg(thisActivity,getString(R.string.info),"Trebovanje je zatvoreno ali nije poslato, imate ga u arhivi",SweetAlertDialog.WARNING_TYPE).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        Const.zapocetoTrebovanje = new VbrProm();
                                        finish();
                                    }
                                });
                            }
                        });
                        pDialog.show();
                    }else{
                         fn.dlgMsg(thisActivity,getString(R.string.info),"Trebovanje je zatvoreno ali nije poslato jer nemate vezu ka centrali. Imate trebovanje u arhivi",SweetAlertDialog.WARNING_TYPE).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Const.zapocetoTrebovanje = new VbrProm();
                                finish();
                            }
                        });
                    }
                }catch (Exception exc){

                }
            }
        });

        // Cancel asks for confirmation, then PonistiTrebovanjeAsync deletes the lines and closes
        // the screen.
        buttonPonisti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                pDialog.setTitleText(getResources().getString(R.string.tertreb_ponisti));
                pDialog.setConfirmText("Da");
                pDialog.setCancelText(getResources().getString(R.string.odustani));
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismissWithAnimation();
                        new PonistiTrebovanjeAsync().execute();
                    }
                });
                pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        pDialog.dismissWithAnimation();
                    }
                });
                pDialog.show();
            }
        });

        // Closes only the dialog and leaves the lines as they are.
        buttonOdustani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }


    /**
     * Posts listaZapocetihStavki as a JSON array, as reloaded in the close handler, and logs the
     * payload first.
     */
    private void posaljiTrebovanje(){

        Gson gson = new Gson();
        String trebovanje = gson.toJson(listaZapocetihStavki);
        fn.appendLog("SALJEM TREBOVANJE: "+trebovanje);

        progressWait = fn.dlgMsg(thisActivity,getResources().getString(R.string.molim_sacekajte),getResources().getString(R.string.tertreb_slanje),SweetAlertDialog.PROGRESS_TYPE);
        String URL = baseUrl+"api/vbrprom/vp_trebovanje/upisi";
        // A response whose st_status is "true" marks the document sent. Any other value, or a
        // parse failure, shows an error, resets the header and finishes.
        StringRequest sr = new StringRequest(Request.Method.POST,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressWait.dismissWithAnimation();

                    Log.d("APP","API vraceno:"+response);
                    JSONObject jsonObject = new JSONObject(response.toString());
                    boolean res = Boolean.parseBoolean(jsonObject.get("st_status").toString());

                    if (res == true) {
                        new OznaciTrebovanjePoslatoAsync().execute();
                    }else{
                        fn.appendLog("NEUSPELO SLANJE TREBOVANJA, GRESKA NA SERVERU");
                        fn.dlgMsg(thisActivity,"Info","Neuspelo slanje trebovanja. Zovite podršku",SweetAlertDialog.ERROR_TYPE).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                Const.zapocetoTrebovanje = new VbrProm();
                                finish();
                            }
                        });
                    }
                }catch(Exception ex) {
                    fn.appendLog("NEUSPELO SLANJE GRESKA: "+ex.toString());
                    Log.d("APP","Neuspelo slanje trebovanja:"+ex.toString());
                    fn.dlgMsg(thisActivity,"Info","Neuspelo slanje trebovanja. Zovite podršku",SweetAlertDialog.ERROR_TYPE).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Const.zapocetoTrebovanje = new VbrProm();
                            finish();
                        }
                    });
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressWait!=null){
                    progressWait.dismissWithAnimation();
                }
                // Same error mapping as the last-sale lookup, plus a server message for client
                // errors.
                String errStr = "";
                if (error.toString().contains("TimeoutError")) {
                    errStr = getResources().getString(R.string.server_timeout);
                } else if(error.toString().contains("AuthFailureError")) {
                    errStr = getResources().getString(R.string.server_auth_error);
                }else if(error.toString().contains("UnknownHost")) {
                    errStr = getResources().getString(R.string.server_bad_address);
                } else if(error.toString().contains("ClientError")) {
                    errStr = "Greška na serveru";
                }else{
                    errStr = error.toString();
                }
                // Confirming the error resets the header and finishes. The content text is set to
                // show up to 10 lines over several rows so long messages stay readable.
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errStr)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                Const.zapocetoTrebovanje = new VbrProm();
                                finish();
                            }
                        });
                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        TextView textView = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(0x00020000);
                        textView.setSingleLine(false);
                    }
                });
                sweetAlertDialog.show();
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                try {
                    // The Gson string is parsed and serialized again; a parse failure sends no
                    // body.
                    JSONArray jsonArray = new JSONArray(trebovanje);
                    return jsonArray.toString().getBytes();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type","application/json; charset=utf-8");
                headers.put("Authorization","Bearer "+ fn.getSharedPrefs("token"));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // 30 second timeout with zero retries, so a post that times out is reported, not resent.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                0f));
        requestQueue.add(sr);

    }

    /**
     * Repeats PronadjiZapoceto's reload and total calculation exactly; a change to one calculation
     * must be made in the other to keep both the same.
     */
    public class RekalkulacijaKorpeAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            listaZapocetihStavki = appDb.vbrPromDAO().nadjiZapoceto();
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            osnovica = 0;
            osnovica_suma = 0;
            suma = 0;
            rabat = 0;
            rabat_suma = 0;
            pdv = 0;
            pdv_suma = 0;
            stavki = 0;

            if (listRoba!=null){
                for (int i = 0; i < listaZapocetihStavki.size(); i++) {
                    osnovica = listaZapocetihStavki.get(i).getVp_kol() * listaZapocetihStavki.get(i).getVp_magcena();
                    osnovica_suma += osnovica;
                    rabat = osnovica * listaZapocetihStavki.get(i).getVp_rabat() / 100;
                    rabat_suma += rabat;
                    pdv = (osnovica - rabat) * (listaZapocetihStavki.get(i).getVp_proctar() / 100);
                    pdv_suma += pdv;
                    suma += (osnovica - rabat) * (1 + listaZapocetihStavki.get(i).getVp_proctar() / 100);


                    for (int u = 0; u < listRoba.size(); u++) {
                        if (listaZapocetihStavki.get(i).getVp_sifra().equals(listRoba.get(u).getRo_sifra())) {
                            View v = getViewByPosition(u, lv);
                            holder.kol = listaZapocetihStavki.get(i).getVp_kol();
                            listRoba.get(u).setRo_kol(holder.kol);
                            ((TextView)v.findViewById(R.id.textViewPoruceno)).setText("poručeno:"+holder.kol);
                            unosAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                if (listaZapocetihStavki.size() == 0) {
                    for (int u = 0; u < listRoba.size(); u++) {
                        if (obrisanaSifra.equals(listRoba.get(u).getRo_sifra())) {
                            obrisanaSifra = "";
                            View v = getViewByPosition(u, lv);
                            ((TextView)v.findViewById(R.id.textViewPoruceno)).setText("");
                            unosAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }else{
                for (int i = 0; i < listaZapocetihStavki.size(); i++) {
                    osnovica = listaZapocetihStavki.get(i).getVp_kol() * listaZapocetihStavki.get(i).getVp_magcena();
                    osnovica_suma += osnovica;
                    rabat = osnovica * listaZapocetihStavki.get(i).getVp_rabat() / 100;
                    rabat_suma += rabat;
                    pdv = (osnovica - rabat) * (listaZapocetihStavki.get(i).getVp_proctar() / 100);
                    pdv_suma += pdv;
                    suma += (osnovica - rabat) * (1 + listaZapocetihStavki.get(i).getVp_proctar() / 100);
                }
            }

            textViewSumaTrebovanja.setText("SUMA: "+df.format(suma));
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests do not call back into this
        // finished activity.
        requestQueue.stop();
        super.onDestroy();
    }
}
