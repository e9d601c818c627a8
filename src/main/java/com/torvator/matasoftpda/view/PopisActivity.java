/*
 * Runs an on-device stock-count screen. A code or barcode is typed or scanned into the first field
 * and looked up through the AppDatabase DAOs. The operator then enters a quantity, and also a
 * price when the "PDAPopisCena" permission is "1". Each entry is stored as a Predpr row and shown
 * at the top of the list. The document type and warehouse held in popisSifDok and popisMagacin
 * scope every load, insert, delete and send. Database work runs in AsyncTask subclasses whose
 * onPostExecute updates the views, and these tasks pass state to each other through activity
 * fields such as skeniranArtikal, robaZaUpis and ispravka. Sending turns the stored rows into
 * JSON, posts them with Volley, and on success offers to clear the device list.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.PopisUnosAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.dao.BarkodDAO;
import com.torvator.matasoftpda.dao.PredprDAO;
import com.torvator.matasoftpda.dao.RobaDAO;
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

public class PopisActivity extends AppCompatActivity {

    private static String TAG = "APP";
    /**
     * Formats with two decimals and '.' as the decimal separator. The grouping character still
     * comes from the default locale's symbols, so under an English locale 1234.5 prints as
     * "1,234.50".
     */
    private DecimalFormat df;
    /**
     * Uses the same symbols with no decimals and is used for the list total. DecimalFormat rounds
     * half-even by default, so 351.6 prints as "352".
     */
    private DecimalFormat df2;
    private FloatingActionButton buttonSkener;
    private Button buttonObrisiListu;
    private Button buttonObrisiSelektovanuStavku;
    private Button buttonPosaljiPopis;
    private Button buttonReset;
    private EditText editTextBarkod;
    private EditText editTextKolicina;
    private EditText editTextCena;

    private TextView textViewArtikalNaziv;
    private TextView textViewNazivH;
    private TextView textViewCenaHeader;
    private TextView textBrojStavki;
    private TextView sumaListe;

    private LinearLayout footer;

    private ListView lv;
    private PopisUnosAdapter popisListAdapter;
    private RelativeLayout rl;
    private SweetAlertDialog progressWait;
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted
     * through it below runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Index of the selected list row, or -1 for none. Delete-selected reads it, and most entry and
     * reload paths reset it to -1.
     */
    private int selektovanRed = -1;
    /**
     * Backing list handed to PopisUnosAdapter. GetPredPrAsync replaces it on a background thread
     * before initView builds an adapter over it, and ObrisiSveAsync swaps in an empty one.
     */
    private List<Roba> listaPredPr = new ArrayList<>();
    private List<Predpr> listaPredPrSlanje = new ArrayList<>();
    private AppDatabase appDb;

    /**
     * Holds the entry currently being written or acted on. The long-press and delete paths point
     * it at an existing list entry, and upisiStavku rebuilds it from the form before
     * DodajStavkuAsync reads it in the background. DodajStavkuAsync also writes the new row id
     * back into it.
     */
    private Roba robaZaUpis = new Roba();
    /**
     * The entry under correction. IzmeniStavkuAsync sets it, and DodajStavkuAsync deletes its old
     * row only while it is non-null and has the same code as the new entry. resetView clears it.
     */
    private Roba ispravka;
    /**
     * Last article found by PronadjiArtikalPoSifri, or null when the lookup found nothing. The
     * quantity handling reads its unit, and SumaStavkeAsync reads its code.
     */
    private Roba skeniranArtikal;

    private PopisActivity thisActivity;
    private Fn fn;
    private RequestQueue requestQueue;

    /**
     * Read once in onCreate; every query, insert, delete and send below filters on these two
     * values.
     */
    private String popisSifDok = "";
    private String popisMagacin = "";
    private boolean unosCene = false;

    private Vibrator vibrator;
    private CheckBox checkBoxKoristiSkener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisActivity = this;
        fn = new Fn(thisActivity);
        // fn.deleteLog is called here on open and again in sumirajListu whenever the item count
        // reaches a multiple of 100.
        fn.deleteLog();

        // Price entry is on only when fn.getDozvola("PDAPopisCena") returns exactly "1". It adds a
        // price step after the quantity and stores the typed price on each row.
        unosCene = Fn.getDozvola("PDAPopisCena").equals("1");

        setContentView(R.layout.activity_popis);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        vibrator  = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        requestQueue = Volley.newRequestQueue(this);

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');

        df = new DecimalFormat("#,##0.00", otherSymbols);
        df.setGroupingSize(3);

        df2 = new DecimalFormat("#,##0", otherSymbols);
        df2.setGroupingSize(3);

        this.popisSifDok = fn.getSharedPrefs("popis_sifdok");
        this.popisMagacin = fn.getSharedPrefs("popis_magacin");

        buttonPosaljiPopis = findViewById(R.id.buttonPosaljiPopis);

        // Builds the button label from the document type. With type "26" and warehouse 3 the label
        // reads "POŠALJI za MP: 3", and "04" gives "POŠALJI za VP". Any other type leaves a plain
        // "POŠALJI", and "0H" is then given its own label just below.
        String tipPopisa = "";
        if(popisSifDok.equals("26")) {
            tipPopisa = " za MP: " + popisMagacin;
        } else if (popisSifDok.equals("04")) {
            tipPopisa = " za VP";
        }
        buttonPosaljiPopis.setText("POŠALJI" + tipPopisa);

        if(popisSifDok.equals("0H")) {
            buttonPosaljiPopis.setText("Šalji podatke");
            buttonPosaljiPopis.setTextSize(14);
        }


        appDb = AppDatabase.getAppDatabase(this);

        lv = findViewById(R.id.list_view);
        // Whenever the list's layout animation starts, the list also gets the fadein animation.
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

        textViewNazivH = findViewById(R.id.textViewNazivH);
        textViewNazivH.setText("Naziv");

        checkBoxKoristiSkener = findViewById(R.id.checkBoxKoristiSkener);

        editTextBarkod = findViewById(R.id.editTextBarkod);
        // When "PDAPopisKatBroj" is "0", the barcode field gets the 12-key raw input type. The
        // keyboard-off block below can still replace it with TYPE_NULL.
        if(Fn.getDozvola("PDAPopisKatBroj").equals("0")) {
            editTextBarkod.setRawInputType(Configuration.KEYBOARD_12KEY);
        }

        editTextKolicina = findViewById(R.id.editTextKolicina);
        editTextKolicina.setRawInputType(Configuration.KEYBOARD_12KEY);

        textViewCenaHeader = findViewById(R.id.textViewCenaHeader);
        editTextCena = findViewById(R.id.editTextCena);
        // The price field starts disabled and is enabled only by the price step of the quantity
        // ENTER handler.
        editTextCena.setEnabled(false);
        editTextCena.setRawInputType(Configuration.KEYBOARD_12KEY);

        textViewArtikalNaziv = findViewById(R.id.textViewArtikalNaziv);
        textBrojStavki = findViewById(R.id.textViewStavki);
        sumaListe = findViewById(R.id.textViewSuma);
        buttonObrisiListu = findViewById(R.id.buttonObrisiListu);
        buttonObrisiSelektovanuStavku = findViewById(R.id.buttonObrisiSelektovanuStavku);
        buttonReset = findViewById(R.id.buttonReset);
        buttonSkener = findViewById(R.id.buttonSkener);
        footer = findViewById(R.id.footer);

        // Unless the "koristi_tastaturu" value is "1", the camera scanner button is hidden. The
        // same value gates every soft-keyboard show and hide in this class.
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            buttonSkener.setVisibility(View.GONE);
        }
        buttonSkener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PokreniSkener();
            }
        });


        // With that setting off, all three fields can still take focus and receive hardware key
        // events, but they never raise the soft keyboard.
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            // disable tastaturu za sve inpute
            editTextBarkod.setInputType(InputType.TYPE_NULL);
            editTextBarkod.setRawInputType(InputType.TYPE_NULL);
            editTextBarkod.setFocusable(true);
            editTextBarkod.setShowSoftInputOnFocus(false);

            editTextKolicina.setInputType(InputType.TYPE_NULL);
            editTextKolicina.setRawInputType(InputType.TYPE_NULL);
            editTextKolicina.setFocusable(true);
            editTextKolicina.setShowSoftInputOnFocus(false);

            editTextCena.setInputType(InputType.TYPE_NULL);
            editTextCena.setRawInputType(InputType.TYPE_NULL);
            editTextCena.setFocusable(true);
            editTextCena.setShowSoftInputOnFocus(false);
        }

        // obrada klika na stavku liste
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        lv.setClickable(true);
        lv.setLongClickable(true);
        // Keeps selektovanRed in step with keypad selection and sets it back to -1 when nothing is
        // selected. The click listener below covers touch.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selektovanRed = (int) position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selektovanRed = -1;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selektovanRed = (int) position;
            }
        });
        // A long press starts a correction. After the user confirms, it loads the entry into the
        // form, shows the article's counted totals, and passes the entry to IzmeniStavkuAsync.
        // That task marks the entry as ispravka, so the next save replaces its row instead of
        // adding a second one.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
                selektovanRed = (int) pos;
                robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);

                final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                dlg.setTitleText(getResources().getString(R.string.popis_ispravka));
                dlg.setContentText("Ispraviti (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " [" + robaZaUpis.getRo_kol() + "]");
                dlg.setCanceledOnTouchOutside(false);
                dlg.setConfirmText(getResources().getString(R.string.ispravi));
                dlg.setCancelText(getResources().getString(R.string.odustani));
                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        editTextBarkod.setText(robaZaUpis.getRo_sifra());

                        editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                        editTextCena.setEnabled(false);
                        editTextCena.setBackgroundResource(R.drawable.m_edittext);
                        // A fractional quantity is shown with two decimals and a whole one without
                        // any, so 2.5 shows as "2.50" and 3.0 as "3".
                        if(robaZaUpis.getRo_kol() % 1 != 0) {
                            editTextKolicina.setText(df.format(robaZaUpis.getRo_kol()));
                        } else {
                            editTextKolicina.setText("" + (int)robaZaUpis.getRo_kol());
                        }
                        editTextKolicina.requestFocus();
                        editTextKolicina.selectAll();
                        editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                        editTextKolicina.setEnabled(true);
                        ShowKeyboard(editTextKolicina);

                        textViewArtikalNaziv.setText(robaZaUpis.getRo_naziv());

                        // skeniranArtikal must point at the entry before SumaStavkeAsync starts,
                        // because that task reads its code in the background. AsyncTask.execute
                        // runs tasks one after another, so IzmeniStavkuAsync then works on the
                        // same robaZaUpis.
                        skeniranArtikal = robaZaUpis;
                        new SumaStavkeAsync(appDb).execute();
                        new IzmeniStavkuAsync(appDb).execute();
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
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        // unos na barkod
        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // ENTER is acted on only for ACTION_DOWN, so one key press starts one lookup.
                // Returning false lets the field's own key handling run as well.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }

                    onBarkodEnter();
                }
                return false;
            }
        });
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The m_edittext2 background marks the active field, so gaining focus moves the
                // highlight here and away from the other fields.
                if (hasFocus)
                {
                    editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                    editTextCena.setBackgroundResource(R.drawable.m_edittext);
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                } else
                {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);

                }
            }
        });

        // unos kolicine
        editTextKolicina.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            }
        });
        // Validates the quantity, then either saves right away or, in price mode, moves to the
        // price field after 400 ms. On failure, focus returns to the quantity field after 300 ms.
        // Returning true consumes ENTER.
        editTextKolicina.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }
                    // The list selection is dropped, so delete-selected needs a fresh choice after
                    // each entry.
                    if(selektovanRed > -1) {
                        selektovanRed = -1;
                    }
                    lv.setSelection(-1);
                    lv.clearChoices();

                    try {
                        // For unit "KOM" the text is first cut to a whole number, so "3.7" becomes
                        // "3". A non-numeric entry throws at this point and ends in the catch,
                        // which clears the field. For other units, unparsable text makes
                        // proveriKolicinu return false and only refocuses the field.
                        if (skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                            editTextKolicina.setText("" + (int) Double.parseDouble(editTextKolicina.getText().toString()));
                        }

                        if(proveriKolicinu()) {
                            if (!unosCene) {
                                upisiStavku();
                            } else {
                                // The quantity is locked and the highlight moves to the
                                // now-enabled price field. The quantity text stays in place, so
                                // upisiStavku can read it when the price is confirmed.
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        editTextKolicina.setEnabled(false);
                                        editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                                        editTextCena.setBackgroundResource(R.drawable.m_edittext2);
                                        editTextCena.setEnabled(true);
                                        editTextCena.selectAll();
                                        editTextCena.requestFocus();
                                        ShowKeyboard(editTextCena);
                                    }
                                }, 400);
                            }

                        } else {
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    editTextKolicina.selectAll();
                                    editTextKolicina.requestFocus();
                                    ShowKeyboard(editTextKolicina);
                                }
                            }, 300);
                        }

                    } catch(Exception e) {
                        fn.poruka("Količina mora biti broj", "long", "beep_error");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                editTextKolicina.setText("");
                                editTextKolicina.selectAll();
                                editTextKolicina.requestFocus();
                                ShowKeyboard(editTextKolicina);
                            }
                        }, 300);
                    }

                    return true;
                }
                return false;
            }
        });

        // unos cene
        editTextCena.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                    editTextCena.setBackgroundResource(R.drawable.m_edittext2);
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                } else
                {
                    editTextCena.setBackgroundResource(R.drawable.m_edittext);

                }
            }
        });
        editTextCena.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }

                    // Rechecks the quantity before saving. upisiStavku then checks that both
                    // values are above zero.
                    if(proveriKolicinu()) {
                        upisiStavku();
                    } else {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                editTextKolicina.selectAll();
                                editTextKolicina.requestFocus();
                                ShowKeyboard(editTextKolicina);
                            }
                        }, 300);
                    }

                    return true;
                }
                return false;
            }
        });

        // brisi selektovanu stavku sa liste
        buttonObrisiSelektovanuStavku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selektovanRed > -1) {
                    robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);

                    // Pitaj korisnika da li zeli da brise stavku
                    final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dlg.setTitleText(getResources().getString(R.string.popis_brisi_stavku_header));
                    dlg.setContentText(getResources().getString(R.string.popis_brisi_stavku) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " [" + robaZaUpis.getRo_kol() + "]");
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setConfirmText(getResources().getString(R.string.da));
                    dlg.setCancelText(getResources().getString(R.string.odustani));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);
                            new ObrisiStavkuAsync(appDb).execute();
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
                    // ako korisnik ne selektuje stavku, zatrai da selektuje
                    fn.dlgMsg(thisActivity,
                            getResources().getString(R.string.info),
                            getResources().getString(R.string.popis_izaberi_stavku), SweetAlertDialog.WARNING_TYPE);
                }

            }
        });

        // brisi celu listu
        buttonObrisiListu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pitaj korisnika za isbrisi svu listu
                final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                dlg.setTitleText(getResources().getString(R.string.popis_brisi_stavku_header));
                dlg.setContentText(getResources().getString(R.string.popis_brisi_sve));
                dlg.setCanceledOnTouchOutside(false);
                dlg.setConfirmText(getResources().getString(R.string.da));
                dlg.setCancelText(getResources().getString(R.string.odustani));
                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dlg.dismissWithAnimation();
                        final SweetAlertDialog dlg2 = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                        dlg2.setTitleText(getResources().getString(R.string.popis_brisi_stavku_header));
                        dlg2.setContentText(getResources().getString(R.string.popis_brisi_sve_drugi_put));
                        dlg2.setCanceledOnTouchOutside(false);
                        dlg2.setConfirmText(getResources().getString(R.string.odustani));
                        dlg2.setCancelText(getResources().getString(R.string.obrisi));
                        dlg2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dlg2.dismissWithAnimation();
                            }
                        });
                        dlg2.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                dlg2.dismissWithAnimation();
                                new ObrisiSveAsync(appDb).execute();
                            }
                        });
                        dlg2.show();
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

        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetView();
            }
        });

        // salji popis na server
        buttonPosaljiPopis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popisListAdapter.getCount() > 0) {
                    final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dlg.setTitleText(popisSifDok.equals("0H") ? "Pošalji podatke?" : "Pošalji popisnu listu?");
                    dlg.setConfirmText("Da");
                    dlg.setCancelText(getResources().getString(R.string.odustani));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dlg.dismissWithAnimation();
                            progressWait = fn.dlgMsg(thisActivity,
                                    getResources().getString(R.string.molim_sacekajte),
                                    popisSifDok.equals("0H") ? "Slanje podataka" : "Slanje popisne liste",
                                    SweetAlertDialog.PROGRESS_TYPE);
                            new PosaljiPopisnuListuAsync(appDb).execute();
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
                    fn.dlgMsg(thisActivity,
                            getResources().getString(R.string.info),
                            getResources().getString(R.string.popis_slanje_nema), SweetAlertDialog.WARNING_TYPE);
                }
            }
        });

        // Loads the stored list for this document type. Its onPostExecute builds the adapter,
        // updates the totals and resets the form, so the list stays empty until it finishes.
        new GetPredPrAsync(appDb).execute();

        // An unknown document type leaves the message empty.
        String poruka = "";
        if(popisSifDok.equals("26")) {
            poruka = "Radite popis za MP: " + popisMagacin;
        } else if (popisSifDok.equals("04")) {
            poruka = "Radite popis za VP";
        } else if (popisSifDok.equals("0H")) {
            poruka = "Radite Prenos VP=>MP";
        }

        fn.dlgMsg(this, "INFO", poruka, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Returns true only for a parsable quantity of 99999 or less. For example, "100000" clears the
     * field and warns, while unparsable text returns false with no message. Zero and negative
     * values pass here and are rejected in upisiStavku.
     */
    private boolean proveriKolicinu() {
        // ako je preko maksimuma da se prosledi korisniku
        boolean flag = false;
        try {
            if(Double.parseDouble(editTextKolicina.getText().toString()) > 99999.0) {
                editTextKolicina.setText("");
                fn.poruka("Prevelika ili neispravna količina", "long", "beep_error");
            } else {
                flag = true;
            }
        } catch (Exception e) {

        }

        return flag;
    }

    /**
     * Builds the entry to save from skeniranArtikal and the form, then passes it to
     * DodajStavkuAsync. The quantity must be above zero, and in price mode so must the price; each
     * failure warns and refocuses after 400 ms. Without price entry, the article's stored price is
     * kept. Any exception here, including an unparsable price, ends in the catch's log line and
     * price message.
     */
    private void upisiStavku() {
        try {

            if(Double.parseDouble(editTextKolicina.getText().toString()) <= 0L) {
                fn.poruka("Količina treba da je veća od nule", "short", "beep_error");
                handler.postDelayed(new Runnable() {
                    public void run() {
                        editTextKolicina.requestFocus();
                        editTextKolicina.selectAll();
                        ShowKeyboard(editTextKolicina);
                    }
                }, 400);

                return;
            }


            if(unosCene) {
                if(Double.parseDouble(editTextCena.getText().toString()) <= 0L) {
                    fn.poruka("Cena treba da je veća od nule", "short", "beep_error");
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            editTextCena.requestFocus();
                            editTextCena.selectAll();
                        }
                    },400);

                    return;

                }
            }

            // upisi stavuk u bazu
            robaZaUpis = new Roba();
            robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
            robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
            robaZaUpis.setRo_naziv(skeniranArtikal.getRo_naziv());

            // For unit "KOM" the quantity is cut to a whole number, so "2.9" is stored as 2.
            if(this.skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                robaZaUpis.setRo_kol((int) Double.parseDouble(editTextKolicina.getText().toString()));
            } else {
                robaZaUpis.setRo_kol(Double.parseDouble(editTextKolicina.getText().toString()));
            }

            if (!unosCene){
                robaZaUpis.setRo_magcena(skeniranArtikal.getRo_magcena());
            } else {
                robaZaUpis.setRo_magcena(Double.parseDouble(editTextCena.getText().toString().trim()));
            }

            new DodajStavkuAsync(appDb).execute();

        } catch (Exception e) {
            Log.d(TAG, "Upis kolicine: " + e.toString());
            fn.poruka("Cena mora biti broj", "long", "beep_error");
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with entries on the list asks for confirmation first. The entries stay in the
        // database and are reloaded on the next visit by GetPredPrAsync.
        if(popisListAdapter != null && popisListAdapter.getCount() > 0) {
            final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
            dlg.setTitleText(getResources().getString(R.string.info));
            dlg.setContentText(getResources().getString(R.string.popis_ima_stavke));
            dlg.setCanceledOnTouchOutside(false);
            dlg.setConfirmText(getResources().getString(R.string.da));
            dlg.setCancelText(getResources().getString(R.string.ne));
            dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    dlg.dismissWithAnimation();
                    finish();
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
            finish();
        }
    }

    /**
     * Builds the adapter over the list loaded by GetPredPrAsync and clears the selection. When the
     * list is not empty and "PDASaljiPopisNaUlaz" is "1", it offers to send at once, using the
     * same path as the send button.
     */
    public void initView() {
        // napravi adapter
        popisListAdapter = new PopisUnosAdapter(thisActivity, listaPredPr);
        lv.setAdapter(popisListAdapter);
        popisListAdapter.notifyDataSetChanged();

        if(selektovanRed > -1) {
            selektovanRed = -1;
        }

        // ako je podesavanje ukljuceno
        if(popisListAdapter.getCount() > 0) {
            if(Fn.getDozvola("PDASaljiPopisNaUlaz").equals("1")) {
                final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                dlg.setTitleText(popisSifDok.equals("0H") ? "Pošalji podatke?" : "Pošalji popisnu listu?");
                dlg.setConfirmText("Da");
                dlg.setCancelText(getResources().getString(R.string.odustani));
                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dlg.dismissWithAnimation();
                        progressWait = fn.dlgMsg(thisActivity,
                                getResources().getString(R.string.molim_sacekajte),
                                popisSifDok.equals("0H") ? "Slanje podataka" : "Slanje popisne liste",
                                SweetAlertDialog.PROGRESS_TYPE);
                        new PosaljiPopisnuListuAsync(appDb).execute();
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request code 1 returns from the name search with the extra "sifra", and code 2 from the
        // camera scanner with the extra "barkod". Both fill the barcode field and run
        // onBarkodEnter after a delay. A scan closed with result code 0 (RESULT_CANCELED) resets
        // the form.
        switch(requestCode) {
            case (1):
                if (resultCode == Activity.RESULT_OK) {
                    String sifra = data.getStringExtra("sifra");
                    editTextBarkod.setText(sifra.trim());

                    hideKeyboard(thisActivity);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onBarkodEnter();
                        }
                    }, 500);
                }
                break;

            case (2):
                if (resultCode == Activity.RESULT_OK) {
                    // In keyboard mode, focusing the quantity field does not raise the soft
                    // keyboard while the scanned value is being processed. The setting is turned
                    // back on 300 ms later, together with the onBarkodEnter call.
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        editTextKolicina.setShowSoftInputOnFocus(false);
                    }

                    String barkod = data.getStringExtra("barkod");
                    editTextBarkod.setText(barkod.trim());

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
                if(resultCode == 0) {
                    resetView();
                }

                break;
        }
    }

    /**
     * Weight read from a weighed-goods barcode in onBarkodEnter, or 0. PronadjiArtikalPoSifri
     * fills the quantity with it when it is positive.
     */
    double masa = 0d;
    /**
     * The entries "0", "*" and "#" open the name search for this warehouse; anything else is
     * looked up as a code or barcode. Always returns true.
     */
    private boolean onBarkodEnter() {
        if(selektovanRed > -1) {
            selektovanRed = -1;
        }
        lv.setSelection(-1);
        lv.clearChoices();

        masa = 0d;
        if (editTextBarkod.getText().toString().trim().equals("0")
                || editTextBarkod.getText().toString().trim().equals("*")
                || editTextBarkod.getText().toString().trim().equals("#")) {
            Intent intent = new Intent(thisActivity, PretragaPoNazivuActivity.class);
            intent.putExtra("magacin", popisMagacin);
            intent.putExtra("remote", "0");
            startActivityForResult(intent, 1);
        } else {
            robaZaUpis = new Roba();
            String sifra = editTextBarkod.getText().toString().trim();

            // odsek za masu
            if(editTextBarkod.getText().toString().trim().length() == 13) {
                String barkodPun = editTextBarkod.getText().toString().trim();

                if(barkodPun.substring(0,2).equals("25") ||
                        barkodPun.substring(0,2).equals("26") ||
                        barkodPun.substring(0,2).equals("27")) {

                    try {
                        String masaString = barkodPun.substring(7,12);
                        this.masa = Double.parseDouble(masaString) / 1000;
                        sifra = sifra.substring(0, 7) + "000000";
                        Log.d(TAG, "masa: " + barkodPun.substring(7,12) + " - " + this.masa);
                    } catch (NumberFormatException e) {
                        this.masa = 0d;
                    }
                }
            }
            // odsek za masu kraj

            new PronadjiArtikalPoSifri(appDb).execute(sifra);
        }
        

        return true;
    }

    /**
     * Hides the soft keyboard of the view that currently has focus. Does nothing when no view is
     * focused.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts the JSON array text to api/predpr/popis_upis on the configured server over plain http,
     * with the token as a bearer header. The server's first array element is read as a
     * StatusMessage. Only isSt_status true counts as success, and it offers ObrisiSveAsync to
     * clear the device copy.
     */
    private void saljiPodatke(String data_popis) {
        JSONArray data_popis_array = null;
        JSONObject dataPopisObj = new JSONObject();
        try {
            data_popis_array = new JSONArray(data_popis);
            dataPopisObj.put("popisna_lista", data_popis);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String addr = "http://" + fn.getSharedPrefs("server") + "/";
        JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.POST,
                addr + "api/predpr/popis_upis",
                data_popis_array,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressWait.dismissWithAnimation();
                        StatusMessage statusMessage = null;

                        // An empty or null response is shown as a failure to reach a correctly
                        // configured server, and the device list is kept.
                        if (response != null && response.length() > 0) {
                            try {
                                JSONObject jo = response.getJSONObject(0);
                                JsonParser jsonParser = new JsonParser();
                                JsonElement jsonElement = jsonParser.parse(jo.toString());
                                statusMessage = new Gson().fromJson(jsonElement, StatusMessage.class);
                            } catch (Exception e) {
                                Log.d(TAG, "Losi podaci u konverziji sa servera");
                            }

                            if (statusMessage != null && statusMessage.isSt_status()) {
                                fn.poruka("", "", "success");

                                // nudi korisniku brisanje stavki sa uredjaja
                                final SweetAlertDialog infoOk = new SweetAlertDialog(thisActivity, SweetAlertDialog.SUCCESS_TYPE);
                                infoOk.setTitleText(getResources().getString(R.string.info));
                                infoOk.setConfirmText(getResources().getString(R.string.popis_brisi_uredjaj));
                                infoOk.setCancelText(getResources().getString(R.string.odustani));
                                infoOk.setContentText(getResources().getString(R.string.popis_poslat));
                                infoOk.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        infoOk.dismissWithAnimation();
                                        new ObrisiSveAsync(appDb).execute();
                                    }
                                });
                                infoOk.show();

                            } else {
                                fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), getResources().getString(R.string.popis_nije_poslat), SweetAlertDialog.ERROR_TYPE);
                            }
                        } else {
                            progressWait.dismissWithAnimation();
                            fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), "Neuspelo slanje. Proverite da li je server ispravno podešen", SweetAlertDialog.ERROR_TYPE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                Log.e(TAG, error.toString());
                String msg = error.toString();

                // Errors are sorted by the text of error.toString(). Timeouts, auth failures and
                // client errors get their own messages, and anything else shows that text itself.
                if (error.toString().contains("TimeoutError")) msg = "Server se ne odaziva proverite podešavanja";
                else if (error.toString().contains("AuthFailureError")) msg = "Neispravan token";
                else if (error.toString().contains("ClientError")) msg = "Greška na serveru";

                SweetAlertDialog pDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText("Greška")
                        .setContentText(msg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        }).show();
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        // One attempt with a 180000 ms (three minute) timeout and no retries, so a slow server is
        // never sent the list a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 0.0f));
        requestQueue.add(stringRequest);
        // The listener removes itself after the first finished request. The removal is posted to
        // the handler, so the queue's listener list is left unchanged while the queue is still
        // notifying it.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
                                                    @Override
                                                    public void onRequestFinished(Request<String> request) {
                                                        final RequestQueue.RequestFinishedListener<String> ovaj = this;
                                                        handler.post(new Runnable() {
                                                            public void run() {
                                                                requestQueue.removeRequestFinishedListener(ovaj);
                                                            }
                                                        });
                                                    }
                                                });
    }

    /**
     * Totals quantity times price over all entries and shows it with df2. For example, 2 × 150.5
     * plus 1.25 × 40 gives 351, shown as "Suma\n351". The item count is shown below it.
     */
    private void sumirajListu() {
        double suma = 0;
        for (int i=0; i<popisListAdapter.getCount(); i++) {
            suma += popisListAdapter.getItem(i).getRo_kol() * popisListAdapter.getItem(i).getRo_magcena();
        }
        sumaListe.setText("Suma\n" + df2.format(suma));
        textBrojStavki.setText("Stavki\n" + popisListAdapter.getCount());

        // obrisi log svakih 100 stavki
        if(popisListAdapter.getCount() > 0 && popisListAdapter.getCount() % 100 == 0) {
            fn.deleteLog();
        }
    }

    /**
     * Clears the correction mark at once, then after 350 ms empties and disables quantity and
     * price and returns focus to an empty barcode field. The delay lets pending key and dialog
     * handling finish before the fields change.
     */
    private void resetView() {
        ispravka = null;
        editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
        handler.postDelayed(new Runnable() {
            public void run() {
                editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                editTextCena.setBackgroundResource(R.drawable.m_edittext);
                textViewArtikalNaziv.setText("");
                editTextKolicina.setEnabled(false);
                editTextKolicina.setText("");
                editTextCena.setEnabled(false);
                editTextCena.setText("");
                editTextBarkod.setEnabled(true);
                editTextBarkod.setText("");
                editTextBarkod.requestFocus();
                ShowKeyboard(editTextBarkod);
            }
        }, 350);
    }

    /**
     * Shows the soft keyboard for the field only when the "koristi_tastaturu" value is "1".
     */
    private void ShowKeyboard(EditText et){
        if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void PokreniSkener() {
        // Request code 2 routes the scanner's result to the second case in onActivityResult.
        startActivityForResult(new Intent(thisActivity, BarcodeScanningActivity.class), 2);
    }


    // START ASYNC TASKS

    public class PronadjiArtikalPoSifri extends AsyncTask<String, String, String> {
        private final RobaDAO robaDao;
        private final BarkodDAO barkodDao;
        private final PredprDAO predprDao;

        public PronadjiArtikalPoSifri(AppDatabase instance) {
            robaDao = instance.robaDAO();
            barkodDao = instance.barkodDAO();
            predprDao = instance.predprDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... robaObj) {
            // Text of six characters or fewer is treated as an article code, and longer text as a
            // barcode. Both are upper-cased before the lookup, so "ab12" is searched as "AB12".
            if(robaObj[0].length() <= 6) {
                skeniranArtikal = appDb.robaDAO().getRobaPoSifri(robaObj[0].toUpperCase()); // ako fali nesto robi vraca null
            } else {
                skeniranArtikal = appDb.robaDAO().getRobaPoBarkodu(robaObj[0].toUpperCase()); // ako fali nesto robi vraca null
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... string) {

        }

        @Override
        protected void onPostExecute(String string) {
            // A null result or an article without a code counts as not found. After 400 ms the
            // user is warned, both value fields are cleared, and the barcode text is selected for
            // re-entry.
            if(skeniranArtikal == null || skeniranArtikal.getRo_sifra() == null ) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        fn.poruka("Artikal ne postoji u bazi", "short", "beep_error");
                        editTextKolicina.setText("");
                        editTextCena.setText("");
                        editTextBarkod.selectAll();
                        editTextBarkod.requestFocus();
                        ShowKeyboard(editTextBarkod);
                    }
                }, 400);

            } else {
                editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                editTextCena.setBackgroundResource(R.drawable.m_edittext);
                editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                editTextCena.setEnabled(false);
                editTextKolicina.setEnabled(true);

                textViewArtikalNaziv.setText(skeniranArtikal.getRo_naziv());
                new SumaStavkeAsync(appDb).execute();
                // The price is shown with two decimals only when it has a fractional part, so 12.5
                // shows as "12.50" and 40.0 as "40".
                if(skeniranArtikal.getRo_magcena() % 1 > 0) {
                    editTextCena.setText(df.format(skeniranArtikal.getRo_magcena()));
                } else {
                    editTextCena.setText("" + (int) skeniranArtikal.getRo_magcena());
                }

                // A decoded weight becomes the default quantity, for example "1.234". Otherwise
                // the field keeps whatever it held.
                if(masa > 0) {
                    editTextKolicina.setText("" + masa);
                }

                // Staged with quantity 0. At save time upisiStavku replaces this object with a new
                // one built from the form.
                robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
                robaZaUpis.setRo_naziv(skeniranArtikal.getRo_naziv());
                robaZaUpis.setRo_magcena(skeniranArtikal.getRo_magcena());
                robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
                robaZaUpis.setRo_kol(0);

                handler.postDelayed(new Runnable() {
                    public void run() {
                        editTextKolicina.selectAll();
                        editTextKolicina.requestFocus();
                        ShowKeyboard(editTextKolicina);
                    }
                }, 400);
            }
        }

    }

    /**
     * Collects every stored row for the current article in this document type and warehouse. It
     * appends their total and the individual counts to the article name line.
     */
    public class SumaStavkeAsync extends AsyncTask<String, String, List<Predpr>> {
        private final PredprDAO predprDao;

        public SumaStavkeAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<Predpr> doInBackground(String... objekat) {
            List<Predpr> lista = appDb.predprDAO().getAllZaSifru(popisSifDok, popisMagacin, skeniranArtikal.getRo_sifra());
            return lista;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(List<Predpr> listaStavki) {
            double ukupnoKolicina = 0;
            String kolicinePopisa = "";
            // For unit "KOM", rows of 2 and 3 give "Popis: 5 (2, 3)". For other units, 1.5 and
            // 0.25 give "Popis: 1.75 (1.5, 0.25)". With no rows, nothing is appended.
            for (int i=0; i<listaStavki.size(); i++) {
                ukupnoKolicina += listaStavki.get(i).getKolicina();
                if(skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                    kolicinePopisa += (int) listaStavki.get(i).getKolicina() + ", ";
                } else {
                    kolicinePopisa += listaStavki.get(i).getKolicina() + ", ";
                }
            }

            String ukupnoKolicinaString = "" + ukupnoKolicina;

            if(skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                ukupnoKolicinaString = "" + (int) ukupnoKolicina;
            }

            // Drops the trailing ", " left after the last count.
            if(kolicinePopisa.length() > 2) {
                kolicinePopisa = kolicinePopisa.substring(0, kolicinePopisa.length() - 2);
            }

            if(kolicinePopisa.length() > 0)
                textViewArtikalNaziv.setText(textViewArtikalNaziv.getText().toString() + "\r\n" + "Popis: " + ukupnoKolicinaString + " (" + kolicinePopisa + ")");
        }
    }

    /**
     * Loads the stored entries for this document type and pairs each with its stored row. The
     * row's quantity and id are copied in, and that id is what later deletes and corrections use.
     */
    public class GetPredPrAsync extends AsyncTask<String, String, String> {
        private final PredprDAO predprDao;

        public GetPredPrAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... str) {
            listaPredPr = appDb.predprDAO().getAllPopis(popisSifDok);

            List<Predpr> listaPredPrZals = appDb.predprDAO().getAllPopisPredPr(popisSifDok);

            // Each entry takes the first still-unclaimed row with the same code, and the claimed
            // row is removed. For example, two entries for code A and rows A(id 5, qty 2) and A(id
            // 9, qty 3) receive id 5 and id 9 in that order. An entry with no matching row keeps
            // its own values.
            for( int i=0; i<listaPredPr.size(); i++ ) {
                for ( int j=0; j<listaPredPrZals.size(); j++ ) {
                    if(listaPredPr.get(i).getRo_sifra().equals(listaPredPrZals.get(j).getSifra())) {
                        Roba predpr = listaPredPr.get(i);
                        predpr.setRo_kol(listaPredPrZals.get(j).getKolicina());
                        predpr.setRo_id(listaPredPrZals.get(j).getId());
                        listaPredPr.set(i, predpr);
                        listaPredPrZals.remove(j);
                        break;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String string) {
            // The adapter must exist before sumirajListu reads its count, and resetView then puts
            // focus on the barcode field. In keyboard mode with the scanner box checked, the
            // camera scanner opens at once.
            initView();
            sumirajListu();
            resetView();

            if(fn.getSharedPrefs("koristi_tastaturu").equals("1") && checkBoxKoristiSkener.isChecked()) {
                PokreniSkener();
            }
        }

    }

    /**
     * Deletes the database row whose id is in robaZaUpis, then removes that entry from the list,
     * updates the totals and resets the form.
     */
    public class ObrisiStavkuAsync extends AsyncTask<String, String, Predpr> {
        private final PredprDAO predprDao;

        public ObrisiStavkuAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Predpr doInBackground(String... str) {
            Predpr pr = new Predpr();
            try {
                // If the lookup or the delete throws, the error is only logged, and the entry is
                // still taken off the list in onPostExecute.
                pr = predprDao.getPoId(robaZaUpis.getRo_id());
                appDb.predprDAO().deleteOne(pr);
            } catch (Exception e) {
                Log.d("APP", "Brisanje stavke greska: " + e.toString());
            }
            return pr;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(Predpr prStavka) {
            popisListAdapter.remove(robaZaUpis);
            popisListAdapter.notifyDataSetChanged();

            sumirajListu();

            if(selektovanRed > -1) {
                lv.clearChoices();
                selektovanRed = -1;
            }

            resetView();
        }

    }

    /**
     * Reads every row to send for this document type on a background thread. It then converts them
     * with Gson and starts the HTTP post on the UI thread.
     */
    public class PosaljiPopisnuListuAsync extends AsyncTask<String, String, String> {
        private final PredprDAO predprDao;
        public PosaljiPopisnuListuAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... str) {
            listaPredPrSlanje = appDb.predprDAO().getAllPopisSlanje(popisSifDok);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String string) {
            String listaPredPrJsonString = new GsonBuilder().create().toJson(listaPredPrSlanje);
            saljiPodatke(listaPredPrJsonString);
        }

    }

    /**
     * Deletes every stored row for this document type and replaces the list and adapter with empty
     * ones. sumirajListu then shows a total of 0 and 0 items.
     */
    public class ObrisiSveAsync extends AsyncTask<String, String, String> {
        private final PredprDAO predprDao;
        public ObrisiSveAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... string) {
            Log.d(TAG, "Obrisi sve popis: " + popisSifDok);
            appDb.predprDAO().deleteAllPopis(popisSifDok);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String string) {
            listaPredPr = new ArrayList<>();
            popisListAdapter = new PopisUnosAdapter(thisActivity, listaPredPr);
            popisListAdapter.notifyDataSetChanged();

            lv.setAdapter(popisListAdapter);
            lv.invalidateViews();
            sumirajListu();

            if(selektovanRed > -1) {
                selektovanRed = -1;
            }
        }

    }

    /**
     * Inserts robaZaUpis as a new row tagged with the document type and warehouse. When a
     * correction of the same code is pending, it first deletes the old row.
     */
    public class DodajStavkuAsync extends AsyncTask<String, String, Predpr>{
        private final PredprDAO predprDao;
        private final RobaDAO robaDao;

        public DodajStavkuAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
            robaDao = instance.robaDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Predpr doInBackground(String... artikal) {
            Predpr stavka = new Predpr();
            stavka.setSifra(robaZaUpis.getRo_sifra());
            stavka.setKolicina(robaZaUpis.getRo_kol());

            if(unosCene) {
                // In price mode the price is kept as thousandths in ppr_brrac, so 12.5 is stored
                // as "12500". The cast drops any smaller fraction. The article's stored price is
                // also updated through robaDao.setCena.
                stavka.setPpr_brrac("" + (int)(robaZaUpis.getRo_magcena() * 1000));
                robaDao.setCena(robaZaUpis.getRo_sifra(), robaZaUpis.getRo_magcena());
            }
            stavka.setPpr_sifdok(popisSifDok);
            stavka.setPpr_mpo(popisMagacin);
            stavka.setPpr_dob("");
            // The old row is deleted only when the corrected entry has the same code. Saving a
            // different article clears ispravka, so the earlier entry stays.
            if (ispravka != null && ispravka.getRo_sifra().equals(stavka.getSifra()))
                predprDao.deleteOne(predprDao.getPoId(ispravka.getRo_id()));
            else
                ispravka = null;

            // The new row id goes into both the row and robaZaUpis, so a later delete or
            // correction of this entry finds it.
            long last_id = appDb.predprDAO().insertOne(stavka);

            stavka.setId(last_id);
            robaZaUpis.setRo_id(last_id);

            return stavka;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(Predpr pr) {
            // A non-negative id counts as a successful insert.
            if(pr.getId() >= 0) {
                fn.poruka("", "short", "beep_ok");

                // When a correction is pending, its old entry leaves the list before the new one
                // goes to position 0, so each stored row keeps exactly one list entry. The newest
                // entry always appears at the top.
                popisListAdapter.remove(ispravka);
                popisListAdapter.insert(robaZaUpis, 0);
                popisListAdapter.notifyDataSetChanged();

                sumirajListu();

                selektovanRed = -1;
                lv.requestFocusFromTouch();
                lv.setSelection(0);

                resetView();

                // In keyboard mode with the scanner box checked, the camera scanner reopens after
                // each save, which allows continuous scanning.
                if(fn.getSharedPrefs("koristi_tastaturu").equals("1") && checkBoxKoristiSkener.isChecked()) {
                    PokreniSkener();
                }
            } else {
                fn.poruka("Količina treba da je veća od nule", "long", "error");
            }
        }

    }

    /**
     * Loads the stored row for the long-pressed entry and marks that entry as ispravka. It then
     * puts the row's code, quantity and price into the form and repeats the article lookup, which
     * unlocks the quantity field for the new value.
     */
    public class IzmeniStavkuAsync extends AsyncTask<String, String, Predpr> {
        private final PredprDAO predprDao;

        public IzmeniStavkuAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Predpr doInBackground(String... string) {
            Predpr pr = predprDao.getPoId(robaZaUpis.getRo_id());
            // The price is rebuilt from thousandths for display, so 12.5 becomes "12500" and is
            // shown again as "12.50".
            pr.setPpr_brrac("" + (int)(robaZaUpis.getRo_magcena() * 1000));
            ispravka = robaZaUpis;
            return pr;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(Predpr prStavka) {

            editTextBarkod.setText(prStavka.getSifra());

            if(prStavka.getKolicina() % 1 != 0) {
                editTextKolicina.setText(df.format(prStavka.getKolicina()));
            } else {
                editTextKolicina.setText("" + (int) prStavka.getKolicina());
            }
            editTextCena.setText(df.format((Integer.parseInt(prStavka.getPpr_brrac())) / 1000.0));
            editTextKolicina.setEnabled(false);
            editTextCena.setEnabled(false);

            editTextBarkod.requestFocus();
            masa = 0d;
            // masa is cleared first so the repeated lookup does not overwrite the quantity just
            // restored. The lookup's onPostExecute then re-enables and focuses the quantity field.
            new PronadjiArtikalPoSifri(appDb).execute(editTextBarkod.getText().toString().trim());

            // A new object is used because the old robaZaUpis is still an entry in the list.
            // PronadjiArtikalPoSifri fills this new object when it finishes.
            robaZaUpis = new Roba();
            popisListAdapter.notifyDataSetChanged();

            sumirajListu();

            if(selektovanRed > -1) {
                lv.clearChoices();
                selektovanRed = -1;
            }
        }

    }
 // END ASYNC TASKS

    @Override
    protected void onDestroy() {
        // Stops the Volley queue so no more requests are dispatched once the screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
