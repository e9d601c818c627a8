/*
 * Runs an inventory count screen: an item code or barcode is typed or scanned, looked up in the
 * local Room database, given a quantity, and saved as a Predpr record for the document type and
 * warehouse read from shared preferences. Lookups, writes and deletions run in AsyncTask
 * subclasses that share the activity's fields (skeniranArtikal, robaZaUpis, ispravkaSifra, masa,
 * zadnjaKolicina), so the UI code must fill those fields before starting a task. Saved records
 * fill a list that supports correction by long click, deleting one entry or all entries, and
 * sending everything to a server as JSON over Volley. Entry goes from the barcode field to
 * quantity and, optionally, price, and resetView returns focus to the barcode field after each
 * save.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.PopisVisakManjakUnosAdapter;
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

public class PopisVisakManjakActivity extends AppCompatActivity {
private static String TAG = "APP";
    private AppDatabase appDb;
    private FloatingActionButton buttonSkener;
    private LinearLayout footer;
    private RelativeLayout rl;
    private ListView lv;
    private EditText editTextBarkod, editTextKolicina, editTextCena;
    private CheckBox checkBoxKoristiSkener;
    private TextView textViewNazivH,textViewArtikalNaziv,textBrojStavki,sumaListe, textViewCenaHeader;
    private Button buttonObrisiListu,buttonObrisiSelektovanuStavku, buttonReset, buttonPosaljiPopis;
    private Handler handler = new Handler();
    private Vibrator vibrator;
    private PopisVisakManjakUnosAdapter popisListAdapter;
    /**
     * Position of the list row chosen by click, long click or selection; -1 means no row, and the
     * delete-one button refuses to act while it is -1.
     */
    private int selektovanRed = -1;
    private DecimalFormat df, df2;
    private Fn fn;
    private PopisVisakManjakActivity thisActivity;
    /**
     * Rows shown in the list. GetPredPrAsync fills it from the database and ObrisiSveAsync
     * replaces it with a new empty list; the adapter is built directly over this list.
     */
    private List<Roba> listaPredPr=new ArrayList<>();
    /**
     * Records read just before sending; PosaljiPopisnuListuAsync fills it in the background and
     * serializes it on the UI thread.
     */
    private List<Predpr> listaPredPrSlanje=new ArrayList<>();
    /**
     * robaZaUpis is the item being saved, corrected or deleted, and async tasks read it after they
     * start. skeniranArtikal is the last lookup result and must be non-null before quantity entry,
     * saving or SumaStavkeAsync. robaZaKontrolu holds the server reply parsed in pronadjiStavku.
     */
    private Roba robaZaUpis=new Roba(), skeniranArtikal, robaZaKontrolu;
    /**
     * Code of the item loaded for correction. While it equals the scanned code, DodajStavkuAsync
     * replaces the stored quantity instead of adding to it; resetView clears it.
     */
    private String ispravkaSifra;
    /**
     * Document type and warehouse from shared preferences; the database queries and server
     * requests of this screen are scoped by them.
     */
    private String popisSifDok ="", popisMagacin ="";
    /**
     * When true, Enter in the quantity field moves to the price field before saving, and a price
     * of zero or less blocks the save.
     */
    private boolean unosCene=false;
    private RequestQueue requestQueue;
    private SweetAlertDialog progressWait;
    /**
     * masa is the weight decoded from a weighed-goods barcode, 0 when the barcode carries none,
     * and is used as the preset quantity. zadnjaKolicina is the stock figure from the server and
     * is reset to 0 before every request.
     */
    double masa=0, zadnjaKolicina=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thisActivity = this;
        fn = new Fn(thisActivity);
        fn.deleteLog();

        unosCene=false;

        setContentView(R.layout.activity_popis_visak_manjak);    // dynamic layout content load
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);       //ekran stalno upaljen

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        requestQueue = Volley.newRequestQueue(this);

        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols();           // nova instanca za formatiranje decimalnog zareza
        unusualSymbols.setDecimalSeparator('.');                                    // mora da koristi decimalnu tacku
        // Two-decimal pattern with '.' as the decimal separator, used for non-whole quantities and
        // prices; for example 2.5 is shown as 2.50. The grouping character comes from the default
        // locale's symbols.
        df = new DecimalFormat("#,##0.00",unusualSymbols);
        df.setGroupingSize(3);
        df2 = new DecimalFormat("#,##0",unusualSymbols);
        df2.setGroupingSize(3);

        // The document type decides the send button text and the start-up notice: 26 adds the
        // warehouse, 04 adds a VP label, and 0H swaps in a data-send label with a smaller text
        // size.
        popisSifDok = fn.getSharedPrefs("popis_sifdok");
        popisMagacin = fn.getSharedPrefs("popis_magacin");
        buttonPosaljiPopis = findViewById(R.id.buttonPosaljiPopis);
        String posaljiPopis = "";
        if (popisSifDok.equals("26")) {
            posaljiPopis = " za MP: " + popisMagacin;
        } else if (popisSifDok.equals("04")) {
            posaljiPopis = " za VP";
        }
        buttonPosaljiPopis.setText("POŠALJI" + posaljiPopis);
        if (popisSifDok.equals("0H")) {
            buttonPosaljiPopis.setText("Šalji podatke");
            buttonPosaljiPopis.setTextSize(14.0F );
    }
        appDb = AppDatabase.getAppDatabase(this);
        lv = findViewById(R.id.list_view);
        // Each time the list's layout animation starts, the fadein animation is set on the list
        // view.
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
        // When the permission value is 0 the barcode field gets a numeric 12-key keyboard; any
        // other value keeps the input type from the layout.
        if (Fn.getDozvola("PDAPopisKatBroj").equals("0")) {
            editTextBarkod.setRawInputType(Configuration.KEYBOARD_12KEY);
        }
        editTextKolicina = findViewById(R.id.editTextKolicina);
        // Quantity and price are always entered on the numeric keyboard, and the price field stays
        // disabled until the price step is reached.
        editTextKolicina.setRawInputType(Configuration.KEYBOARD_12KEY);
        textViewCenaHeader = findViewById(R.id.textViewCenaHeader);
        editTextCena = findViewById(R.id.editTextCena);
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
        // The scanner button is shown only when the keyboard preference is 1; otherwise input is
        // expected from hardware keys, as set up below.
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            buttonSkener.setVisibility(View.GONE);
        }
        buttonSkener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PokreniSkener();
            }
        });

        // Without the keyboard preference the three fields get no soft keyboard. TYPE_NULL and
        // setShowSoftInputOnFocus(false) keep the on-screen keyboard away, while the fields still
        // take focus and key events.
        if (!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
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

        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //ako je onItemSelected, mora da postoji i ova metoda, inace prijavljuje gresku
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //ako je onItemSelected, mora da postoji i ova metoda, inace prijavljuje gresku
            }
        });

        lv.setClickable(true);
        lv.setLongClickable(true);
        // Selection by D-pad or trackball and by touch both record the row in selektovanRed, which
        // the delete and correction actions read.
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

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                selektovanRed = position;
            }
        });

        // A long click starts a correction. After the user confirms, the row's code and quantity
        // go back into the fields and the stored record is reloaded. Returning false leaves the
        // long click unconsumed.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View v,int position, long id) {
                selektovanRed = position;
                // Adapter item at the pressed position; its ro_id links it to the stored Predpr
                // record that IzmeniStavkuAsync loads.
                robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);
                final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                dlg.setTitleText(getResources().getString(R.string.popis_ispravka));
                String ispraviti = "Ispraviti (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " [" + robaZaUpis.getRo_kol() + "]";
                dlg.setContentText(ispraviti);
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
                        // A whole quantity is shown without decimals, so 4.0 shows as 4; 2.5 goes
                        // through df and shows as 2.50.
                        if (robaZaUpis.getRo_kol() % 1 != 0) {
                            editTextKolicina.setText(df.format(robaZaUpis.getRo_kol()));
                        } else {
                            editTextKolicina.setText(""+(int) robaZaUpis.getRo_kol());
                        }
                        editTextKolicina.requestFocus();
                        editTextKolicina.selectAll();
                        editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                        editTextKolicina.setEnabled(true);
                        ShowKeyboard(editTextKolicina);
                        textViewArtikalNaziv.setText(robaZaUpis.getRo_naziv());
                        // Making the row the current item lets SumaStavkeAsync query by its code
                        // and gives a later save the code whose record it replaces.
                        skeniranArtikal = robaZaUpis;
                        // Both tasks are started with execute(), which on current Android runs
                        // them one after another in start order, so the counted amounts are read
                        // before the record is reloaded.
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
                return false;
            }
        });

        // Enter in the barcode field hides the soft keyboard when one is used and runs the lookup.
        // Returning false lets the key event reach the field as well.
        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }
                    onBarkodEnter();
                }
                return false;
            }
        });

        // The field with focus gets the m_edittext2 background and the other fields get the plain
        // one; this is how the screen marks the current step.
        editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                    editTextCena.setBackgroundResource(R.drawable.m_edittext);
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } else {
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });

        editTextKolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            }
        });

        // Enter in the quantity field validates the entry and then either saves it or moves to the
        // price step. The event is consumed (returns true), so the Enter does not also reach the
        // field.
        editTextKolicina.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }
                    // Any row selection is dropped before saving because the save puts a row at
                    // the top of the list, and the old position would then point at another row.
                    if (selektovanRed > -1) {
                        selektovanRed = -1;
                    }
                    lv.setSelection(-1);
                    lv.clearChoices();
                    try {
                        // For unit KOM the text is cut to a whole number before validation, so 3.7
                        // becomes 3. Non-numeric text throws here and lands in the catch below;
                        // for other units, non-numeric text makes proveriKolicinu return false
                        // instead.
                        if (skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                            editTextKolicina.setText(""+(int) Double.parseDouble(editTextKolicina.getText().toString()));
                        }
                        if (proveriKolicinu()) {                //Ako je kolicina u dozvoljenim granicama
                            // With price entry on, the quantity field is locked and focus moves to
                            // the price field after 400 ms; the save then happens on Enter in the
                            // price field.
                            if (!unosCene) {
                                upisiStavku();
                            } else {
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        editTextKolicina.setEnabled(false);
                                        editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                                        editTextCena.setBackgroundResource(R.drawable.m_edittext2);
                                        editTextCena.setEnabled(true);
                                        editTextCena.selectAll();
                                        editTextCena.requestFocus();
                                        ShowKeyboard(editTextCena);
                                        return;
                                    }
                                }, 400L);
                            }
                        } else {
                            // For an invalid quantity the text is selected again after 300 ms, so
                            // the next typing replaces it.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    editTextKolicina.selectAll();
                                    editTextKolicina.requestFocus();
                                    ShowKeyboard(editTextKolicina);
                                    return;
                                }
                            }, 300L);
                        }
                    } catch (Exception e) {
                        fn.poruka("Količina mora biti broj", "long", "beep_error");
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                editTextKolicina.setText("");
                                editTextKolicina.selectAll();
                                editTextKolicina.requestFocus();
                                ShowKeyboard(editTextKolicina);
                                return;
                            }
                        }, 300L);
                    }
                    return true;
                }
                return false;
            }
        });

        editTextCena.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
                    editTextCena.setBackgroundResource(R.drawable.m_edittext);
                    editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                } else {
                    editTextCena.setBackgroundResource(R.drawable.m_edittext);
                }
            }
        });

        // Enter in the price field re-checks the quantity and then saves; upisiStavku checks the
        // price itself.
        editTextCena.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                    hideKeyboard(thisActivity);
                }
                if (proveriKolicinu()) {
                    upisiStavku();
                } else {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            editTextKolicina.selectAll();
                            editTextKolicina.requestFocus();
                            ShowKeyboard(editTextKolicina);
                            return;
                        }
                    }, 300L);
                }
                return true;
                }
                return false;
            }
        });

        // Deleting one entry needs a selected row. On confirm the record to delete is read from
        // the adapter again, using the selected position at that moment.
        buttonObrisiSelektovanuStavku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog dlg;
                if (selektovanRed > -1) {
                    robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);
                    dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    dlg.setTitleText(getResources().getString(R.string.popis_brisi_stavku_header));
                    String izbrisiStavku = getResources().getString(R.string.popis_brisi_stavku) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim()  + " [" + robaZaUpis.getRo_kol() + "]";
                    dlg.setContentText(izbrisiStavku);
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
                    fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.popis_izaberi_stavku), SweetAlertDialog.WARNING_TYPE);
                }
            }
        });

        // Deleting all entries asks twice. In the second dialog the roles are swapped: the confirm
        // button carries the cancel label and only closes, while the cancel button carries the
        // delete label and runs ObrisiSveAsync.
        buttonObrisiListu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SweetAlertDialog dlg;
                dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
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

        // Sending needs at least one row in the list. Confirming shows a progress dialog kept in
        // progressWait, and saljiPodatke closes it when the reply or the error arrives.
        buttonPosaljiPopis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popisListAdapter.getCount() > 0) {
                    final SweetAlertDialog dlg;
                    dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
                    String tDa = "Pošalji popisnu listu?";
                    if (popisSifDok.equals("0H")) {
                        tDa = "Pošalji podatke?";
                    }
                    dlg.setTitleText(tDa);
                    dlg.setConfirmText("Da");
                    dlg.setCancelText(getResources().getString(R.string.odustani));
                    dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            dlg.dismissWithAnimation();
                            String tSalje = "Slanje popisne liste";
                            if (popisSifDok.equals("0H")) {
                                tSalje = "Slanje podataka";
                            }
                            progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), tSalje, SweetAlertDialog.PROGRESS_TYPE);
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
                    /*Info*/
                    fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.popis_slanje_nema), SweetAlertDialog.WARNING_TYPE);
                }
            }
        });

        // Loading the saved rows starts after every view and listener is set up, because its
        // onPostExecute builds the adapter and resets the fields.
        new GetPredPrAsync(appDb).execute();

        // The start-up notice names the count being done; for a document type other than 26, 04 or
        // 0H the text stays empty.
        String info = "";
        if (popisSifDok.equals("26")) {
            info = "Radite popis za MP: " + popisMagacin;
        } else {
            if (popisSifDok.equals("04")) {
                info = "Radite popis za VP";
            } else if (popisSifDok.equals("0H")) {
                info = "Radite Prenos VP=>MP";
            }
        }
        fn.dlgMsg(this, "INFO", info, SweetAlertDialog.WARNING_TYPE);
    }

    /**
     * Returns true only for a parseable quantity up to 99999. A larger value clears the field with
     * an error beep, and a parse failure returns false with no message. Zero passes here and is
     * rejected later in upisiStavku.
     */
    private boolean proveriKolicinu() {
        boolean isValid = false;
        try {
            double n = Double.parseDouble(editTextKolicina.getText().toString());
            if (n > 99999) {
                editTextKolicina.setText("");
                fn.poruka("Prevelika ili neispravna količina", "long", "beep_error");
            } else {
                isValid = true;
            }
        } catch (Exception e) {

        }
        return isValid;
    }

    /**
     * Saves the current entry. A zero quantity is rejected, and with price entry so is a price of
     * zero or less; the field is refocused after 400 ms. Otherwise code, unit and name are copied
     * from skeniranArtikal into a new robaZaUpis and DodajStavkuAsync is started. Any parse or
     * null failure is only logged.
     */
    private void upisiStavku() {
        try {
            if (Double.parseDouble(editTextKolicina.getText().toString()) == 0) {
            fn.poruka("Količina treba da je razlicita od nule", "short", "beep_error");
            handler.postDelayed(new Runnable() {
                public void run() {
                    editTextKolicina.requestFocus();
                    editTextKolicina.selectAll();
                    ShowKeyboard(editTextKolicina);
                    return;
                }
            }, 400L);
            return;
        }

        if (unosCene) {
            if (Double.parseDouble(editTextCena.getText().toString()) <= 0) {
                fn.poruka("Cena treba da je veća od nule", "short", "beep_error");
                handler.postDelayed(new Runnable() {
                    public void run() {
                        editTextCena.requestFocus();
                        editTextCena.selectAll();
                        return;
                    }
                }, 400L);
                return;
            }
        }
        // A new object is built so that an adapter row held in robaZaUpis is not overwritten;
        // DodajStavkuAsync then removes the old row by code and inserts this one.
        robaZaUpis = new Roba();
        robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
        robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
        robaZaUpis.setRo_naziv(skeniranArtikal.getRo_naziv());
        // KOM quantities are stored as whole numbers, so 2.9 is saved as 2.
        if (skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
            robaZaUpis.setRo_kol((int) Double.parseDouble(editTextKolicina.getText().toString()));
        } else {
            robaZaUpis.setRo_kol(Double.parseDouble(editTextKolicina.getText().toString()));
        }
        new DodajStavkuAsync(appDb).execute();

    } catch(Exception e){
        Log.d(TAG, "Upis kolicine: " + e.toString());
    }
}

    /**
     * Leaving with rows in the list asks first. Closing does not delete the stored records, so the
     * answer only decides whether the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (popisListAdapter.getCount() > 0) {
            final SweetAlertDialog dlg;
            dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
            dlg.setTitleText(getResources().getString(R.string.info));
            String izbrisiStavku = getResources().getString(R.string.popis_ima_stavke);
            dlg.setContentText(izbrisiStavku);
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
     * Binds a new adapter over listaPredPr and forgets any selected row; called once the rows are
     * loaded.
     */
    public void initView() {
        popisListAdapter = new PopisVisakManjakUnosAdapter(thisActivity, listaPredPr);
        lv.setAdapter(popisListAdapter);
        popisListAdapter.notifyDataSetChanged();
        if (selektovanRed > -1) {
            selektovanRed = -1;
        }
    }

    /**
     * Request code 1 is the name search started from onBarkodEnter, which returns the item code in
     * extra sifra. Request code 2 is the camera scanner from PokreniSkener, which returns extra
     * barkod. Either value is put in the barcode field and looked up as if Enter had been pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1)
        {
            if (resultCode == Activity.RESULT_OK) {
                String sifra = data.getStringExtra("sifra");
                editTextBarkod.setText(sifra.trim());
                hideKeyboard(thisActivity);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        onBarkodEnter();
                        return;
                    }
                }, 500L);
            }
        }
        else if(requestCode==2)
        {
            if (resultCode == Activity.RESULT_OK) {
                if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                    // While the scan result is handled, the quantity field must not open the soft
                    // keyboard. It is allowed again at 300 ms, right after the lookup starts.
                    editTextKolicina.setShowSoftInputOnFocus(false);
                }
                String barkod = data.getStringExtra("barkod");
                editTextBarkod.setText(barkod.trim());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideKeyboard(thisActivity);
                        return;
                    }
                }, 100L);
                // Order of steps: the keyboard is hidden at 100 ms and the lookup runs at 300 ms.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        onBarkodEnter();
                        editTextKolicina.setShowSoftInputOnFocus(true);
                        return;
                    }
                }, 300L);
            }
            // A cancelled scan clears the fields and returns focus to the barcode field.
            if (resultCode == Activity.RESULT_CANCELED) {
                resetView();
            }
        }

    }

    /**
     * Handles a finished barcode entry. The values 0, * or # open the name search for this
     * warehouse instead of a lookup. A code of 8 or 13 characters is treated as a barcode, and a
     * 13-digit code starting with 25, 26 or 27 also carries a weight. The resulting key is then
     * looked up in the background by PronadjiArtikalPoSifri. Always returns true.
     */
    private boolean onBarkodEnter() {
        if (selektovanRed > -1) {
            selektovanRed = -1;
        }
        lv.setSelection(-1);
        lv.clearChoices();
        // masa is cleared first so a weight from an earlier scan is never reused.
        masa=0;
        if ((editTextBarkod.getText().toString().trim().equals("0")) || (editTextBarkod.getText().toString().trim().equals("*")) || (editTextBarkod.getText().toString().trim().equals("#"))) {
            Intent intent = new Intent(thisActivity, PretragaPoNazivuActivity.class);
            intent.putExtra("magacin", popisMagacin);
            intent.putExtra("remote", "0");
            startActivityForResult(intent, 1); // activity is started with requestCode 1
        } else {
            robaZaUpis=new Roba();
            String barkod = editTextBarkod.getText().toString().trim();
            String sifra = editTextBarkod.getText().toString().trim();
            if ((editTextBarkod.getText().toString().trim().length() == 8) || (editTextBarkod.getText().toString().trim().length() == 13)) {
                barkod = editTextBarkod.getText().toString().trim();
                // barkod sa masom (prefiks 25-27) ima 13 cifara
                if (barkod.length() == 13 && ((barkod.substring(0,2).equals("25")) || (barkod.substring(0,2).equals("26")) || (barkod.substring(0,2).equals("27")))) {
                    // The weight is digits 8 to 12, read in thousandths. The lookup key keeps the
                    // first seven digits and zeroes the rest. Example: 2512345012340 gives 01234,
                    // so masa is 1.234 and the key is 2512345000000.
                    masa = Double.parseDouble(barkod.substring(7,12))/1000;
                    sifra = sifra.substring(0,7) + "000000";
                    Log.d(TAG,"masa: " + barkod.substring(7,12) + " - " + masa);
                }
            }
            // The key's length picks the query in the task: six characters or fewer search by item
            // code, and anything longer searches by barcode.
            new PronadjiArtikalPoSifri(appDb).execute(sifra);
        }
        return true;
    }

    /**
     * Hides the soft keyboard using the window of the view that has focus; nothing happens when no
     * view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Works like hideKeyboard but takes the view whose window token is used, so it does not depend
     * on which view has focus.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Looks up an item off the UI thread and, on success, prepares quantity entry. The result is
     * left in skeniranArtikal rather than returned, and onPostExecute reads it there.
     */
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
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected String doInBackground(String... artikal) {
            // The key is upper-cased before the query. Six characters or fewer is an item code;
            // anything longer is a barcode.
            if (artikal[0].length() <= 6)
                skeniranArtikal = appDb.robaDAO().getRobaPoSifri(artikal[0].toUpperCase());
            else
                skeniranArtikal = appDb.robaDAO().getRobaPoBarkodu(artikal[0].toUpperCase());
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            // An item counts as found when a row comes back with a code. The quantity field is
            // then enabled and highlighted, the name is shown, and SumaStavkeAsync appends the
            // amounts already counted.
            if ((skeniranArtikal != null) && (skeniranArtikal.getRo_sifra() != null)) {
                editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
                editTextCena.setBackgroundResource(R.drawable.m_edittext);
                editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
                editTextCena.setEnabled(false);
                editTextKolicina.setEnabled(true);
                textViewArtikalNaziv.setText(skeniranArtikal.getRo_naziv());                  //naziv artikla na dnu
                new SumaStavkeAsync(appDb).execute();

                // The item price goes into the price field; a whole value is shown without
                // decimals, and 12.5 shows as 12.50.
                if (skeniranArtikal.getRo_magcena() % 1 > 0) {
                    editTextCena.setText(df.format(skeniranArtikal.getRo_magcena()));
                } else {
                    editTextCena.setText(""+(int) skeniranArtikal.getRo_magcena());
                }

                // A weight from the barcode is preset as the quantity, for example 1.234, and the
                // user can still change it.
                if (masa > 0) {
                    editTextKolicina.setText(""+masa);
                }

                // robaZaUpis is filled from the found item with quantity 0, and pronadjiStavku
                // then asks the server for this item's stock.
                robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
                robaZaUpis.setRo_naziv(skeniranArtikal.getRo_naziv());
                robaZaUpis.setRo_magcena(skeniranArtikal.getRo_magcena());
                robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
                robaZaUpis.setRo_kol(0);
                pronadjiStavku();

                // Focus moves to quantity after 400 ms with its text selected, so the next digits
                // replace any preset weight.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        editTextKolicina.selectAll();
                        editTextKolicina.requestFocus();
                        ShowKeyboard(editTextKolicina);
                        return;
                    }
                }, 400L);

            } else {
                /*Artikal ne postoji u bazi*/
                handler.postDelayed(new Runnable() {
                    // When the item is not found, after 400 ms an error beep sounds, quantity and
                    // price are cleared, and focus returns to the barcode field with its text
                    // selected for a new scan.
                    public void run() {
                        fn.poruka("Artikal ne postoji u bazi", "short", "beep_error");
                        editTextKolicina.setText("");
                        editTextCena.setText("");
                        editTextBarkod.selectAll();
                        editTextBarkod.requestFocus();
                        ShowKeyboard(editTextBarkod);
                        return;
                    }
                }, 400L);
            }
        }
    }

    /**
     * Loads the saved count for this document type, merges it into the row list, then builds the
     * list view and resets the fields.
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
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected String doInBackground(String... params) {
            listaPredPr = appDb.predprDAO().getAllPopis(popisSifDok);          //treba da učita sva kreirana predpr_kala za popis
            List<Predpr> listaPredPrTmp=new ArrayList<>();
            listaPredPrTmp = appDb.predprDAO().getAllPopisPredPr(popisSifDok); //treba da učita sva predpr_kala za popis
            // Each stored record is matched to the first row with the same code. Its quantity and
            // id are copied onto that row, and the record is removed from the temporary list so it
            // cannot match a second row. Example: rows A and B with records B=3 and A=5 end as A=5
            // and B=3 whatever the order. Rows without a matching record keep what the first query
            // gave.
            for (int i = 0; i < listaPredPr.size(); i++) {
                for (int j = 0; j < listaPredPrTmp.size(); j++) {
                    if (listaPredPr.get(i).getRo_sifra().equals(listaPredPrTmp.get(j).getSifra())) {
                        Roba pom = listaPredPr.get(i);
                        pom.setRo_kol(listaPredPrTmp.get(j).getKolicina());
                        pom.setRo_id(listaPredPrTmp.get(j).getId());
                        listaPredPr.set(i, pom);
                        listaPredPrTmp.remove(j);
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            initView();
            sumirajListu();
            resetView();
            // With the keyboard preference at 1 and the auto-scan checkbox ticked, the camera
            // scanner opens as soon as loading ends.
            if ((fn.getSharedPrefs("koristi_tastaturu").equals("1")) && (checkBoxKoristiSkener.isChecked())) {
                PokreniSkener();
                }
        }
    }

    /**
     * Asks the server for details of the current item in this warehouse and keeps its mp_kol in
     * zadnjaKolicina. Resetting to 0 first means an offline device, an error, or a reply without
     * ro_sifra all leave 0. The reply arrives later on the UI thread, so a save made before it
     * arrives still sees 0.
     */
    private void pronadjiStavku() {
        zadnjaKolicina = 0;
        if (!fn.connected(true)) {
            return;
        }
        StringRequest sr = new StringRequest(Request.Method.POST,"http://" + fn.getSharedPrefs("server") + "/api/roba/get_stavka_detalji", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("APP", "response:" + response);
                try {
                    Gson gson = new Gson();
                    robaZaKontrolu = gson.fromJson(response, Roba.class);
                    // A reply without ro_sifra counts as not found; a reply that does not parse as
                    // Roba lands in the catch and is logged.
                    if (robaZaKontrolu.getRo_sifra() != null) {
                        zadnjaKolicina = robaZaKontrolu.getMp_kol();
                        Log.d("APP", "Zaliha je: " + zadnjaKolicina);
                    }
                } catch (Exception e) {
                    fn.appendLog("Kontrola i porucivanje: " + e.toString());
                    Log.d("APP", e.toString());
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String poruka="";
                        // Volley errors are told apart by the class name in their text: timeout,
                        // auth failure and unknown host get stored messages, and anything else
                        // shows the raw error text.
                        if (error.toString().contains("TimeoutError")) {
                            poruka = getResources().getString(R.string.server_timeout);
                        } else if (error.toString().contains("AuthFailureError")) {
                            poruka = getResources().getString(R.string.server_auth_error);
                        } else if (error.toString().contains("UnknownHost")) {
                            poruka = getResources().getString(R.string.server_bad_address);
                        } else {
                            poruka = error.toString();
                        }
                        SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(poruka)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                        // Once the dialog is shown, its content text is set to ten lines so long
                        // error texts are not cut to a single line.
                        info.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(final DialogInterface dialog) {
                                TextView content = (TextView) info.findViewById(R.id.content_text);
                                content.setMaxLines(10);
                                content.setLines(10);
                                content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                content.setSingleLine(false);
                            }
                        });
                        info.show();
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map hm = new HashMap();
                // The body is written with single quotes and passed through JSONObject, whose
                // parser accepts that form and whose toString writes standard double-quoted JSON.
                // A JSONException leaves a null body.
                final String requestBody = "{'ro_sifra':'" + skeniranArtikal.getRo_sifra() + "', 'ro_magacin':'" + popisMagacin + "'}";
                try {
                    return new JSONObject(requestBody).toString().getBytes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
        };
        // 20 s timeout and no retry, so a lost reply fails once instead of sending the request
        // again.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                0.0F));
        requestQueue.add(sr);
    }

    /**
     * Sends the serialized records as a JSON array body to api/predpr/popis_upis. The first
     * element of the reply is read as a StatusMessage: a true status offers to delete the copy on
     * the device, a false or unreadable status shows an error, and an empty reply points to the
     * server settings. Network errors are mapped to messages as in pronadjiStavku, with
     * ClientError added.
     */
    private void saljiPodatke(String data_popis) {
        JSONArray jsonar = null;
        JSONObject jo = new JSONObject();
        try {
            // If the text does not parse as an array, jsonar stays null and the request goes out
            // without a body.
            jsonar = new JSONArray(data_popis);
            jo.put("popisna_lista", data_popis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String URL = "http://" + fn.getSharedPrefs("server") + "/";
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, URL +"api/predpr/popis_upis" , jsonar,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWait.dismissWithAnimation();
                        // display response
                        if ((response != null) && (response.length() > 0)) {
                            StatusMessage statusMsg = null;
                            try {
                                JSONObject jo = response.getJSONObject(0);
                                JsonElement je = new JsonParser().parse(jo.toString());
                                statusMsg = new Gson().fromJson(je, StatusMessage.class);
                            } catch (Exception e) {
                                Log.d(TAG, "Losi podaci u konverziji sa servera");
                            }
                            // Only an explicit true status counts as success; a StatusMessage that
                            // failed to parse stays null and is treated as a failure.
                            if (statusMsg != null && statusMsg.isSt_status()) {
                                fn.poruka("", "", "success");
                                final SweetAlertDialog dlg;
                                dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.SUCCESS_TYPE);
                                dlg.setTitleText(getResources().getString(R.string.info));
                                dlg.setConfirmText(getResources().getString(R.string.popis_brisi_uredjaj));
                                dlg.setCancelText(getResources().getString(R.string.odustani));
                                dlg.setContentText(getResources().getString(R.string.popis_poslat));
                                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        dlg.dismissWithAnimation();
                                        // Deleting the device copy is offered only after the
                                        // server confirms the send.
                                        new ObrisiSveAsync(appDb).execute();
                                    }
                                });
                                dlg.show();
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
                // display error
                String msg = "";
                if (error.toString().contains("TimeoutError")) {
                    msg = "Server se ne odaziva proverite podešavanja";
                } else if (error.toString().contains("AuthFailureError")) {
                    msg = "Neispravan token";
                } else if (error.toString().contains("ClientError")) {
                    msg = "Greška na serveru";
                } else {
                    msg = error.toString();
                }
                new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Greška")
                        .setContentText(msg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        }).show();
            }
        })
        {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();

                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
         };

        // Three-minute timeout and no retry, because the whole list goes in one request and a
        // retry would send the whole list again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                180000,
                0,
                0.0F));
        requestQueue.add(jsonObjectRequest);

        // The listener removes itself after the first request that finishes on the queue. The
        // removal is posted to the handler instead of done inside the callback, so the queue's
        // listener list is not changed while the queue is going through it.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>(){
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
     * Reads every record to send for this document type in the background, then on the UI thread
     * serializes the list with Gson and passes the JSON text to saljiPodatke. The progress dialog
     * opened by the send button must already exist, since saljiPodatke closes it.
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
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected String doInBackground(String... params) {
            listaPredPrSlanje = appDb.predprDAO().getAllPopisSlanje(popisSifDok); //treba da učita sva predpr_kala za popis
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            Gson gson = new GsonBuilder().create();
            final String mojArray = gson.toJson(listaPredPrSlanje);
            saljiPodatke(mojArray);
        }
    }//end of async task

    /**
     * Writes the current entry. The earlier record for the same code in this document and
     * warehouse is deleted, and a new one is inserted with the combined quantity, so each code
     * keeps a single record. In correction mode, when the code equals ispravkaSifra, the old
     * quantity is dropped and the entered one replaces it. Returns the new record carrying the id
     * from the insert.
     */
    public class DodajStavkuAsync extends AsyncTask<String, String, Predpr> {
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
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected Predpr  doInBackground(String... artikal) {
            double trenutnoPopisana = 0;

            //Proverava da li je skenirana sifra vec uneta u PopisKalk i dohvata ukupnu kolicinu za tu sifru
            List<Predpr> predPopisiStavke = appDb.predprDAO().getAllZaSifru(popisSifDok, popisMagacin,skeniranArtikal.getRo_sifra());
            // Example: with 5 stored and 3 entered, the new record holds 8; when correcting that
            // same code, entering 3 gives 3. Only the first record found is merged and deleted.
            if (predPopisiStavke.size() > 0) {
                if (!skeniranArtikal.getRo_sifra().equals(ispravkaSifra))
                    trenutnoPopisana = predPopisiStavke.get(0).getKolicina();
                appDb.predprDAO().deleteOne(predPopisiStavke.get(0));  //brise prethodno unete stavke za robu
                robaZaUpis.setRo_id(predPopisiStavke.get(0).getId());
            }

            // insert u sqlite  'vrati id u slucaju greske (zbog unique) vraca -1 a ne izbacuje gresku
            Predpr pp = new Predpr();
            pp.setSifra(robaZaUpis.getRo_sifra());
            pp.setKolicina(robaZaUpis.getRo_kol() + trenutnoPopisana);
            robaZaUpis.setRo_kol(pp.getKolicina());
            // The stock figure from pronadjiStavku travels in the ro_magcena field of the list
            // row, and IzmeniStavkuAsync reads it back from there.
            robaZaUpis.setRo_magcena(zadnjaKolicina);
            pp.setPpr_sifdok(popisSifDok);
            pp.setPpr_mpo(popisMagacin);
            pp.setPpr_dob("");
            long novindex = appDb.predprDAO().insertOne(pp);
            pp.setId(novindex);
            robaZaUpis.setRo_id(novindex);
            return pp;
        }

        @Override
        protected void onPostExecute(final Predpr pp) {
            // An id of 0 or more means the insert went in. Any older row with the same code is
            // removed from the list, walking from the end so removals do not shift positions still
            // to be checked. The new row then goes on top and is selected.
            if (pp.getId() >= 0) {
                fn.poruka("", "short", "beep_ok");
                // ranije uneta stavka iste robe je obrisana iz baze, ukloni je i sa liste
                for (int i = popisListAdapter.getCount() - 1; i >= 0; i--) {
                    if (popisListAdapter.getItem(i).getRo_sifra().equals(robaZaUpis.getRo_sifra())) {
                        popisListAdapter.remove(popisListAdapter.getItem(i));
                    }
                }
                popisListAdapter.insert(robaZaUpis, 0);
                popisListAdapter.notifyDataSetChanged();
                sumirajListu();
                selektovanRed = -1;
                lv.requestFocusFromTouch();
                lv.setSelection(0);
                // After a save the fields are cleared. With the keyboard preference and auto-scan
                // ticked, the scanner opens for the next item.
                resetView();
                if ((fn.getSharedPrefs("koristi_tastaturu").equals("1")) && (checkBoxKoristiSkener.isChecked())) {
                    PokreniSkener();
                }
            } else {
               fn.poruka("Količina treba da je veća od nule", "long", "error");
            }
        }
    };

    /**
     * Only clears the total text; no total is computed here.
     */
    private void sumirajListu() {
        sumaListe.setText("");
    }

    /**
     * Shows the soft keyboard for the field only when the keyboard preference is 1; with hardware
     * input it does nothing.
     */
    private void ShowKeyboard(EditText et) {
        if (fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Returns to the start of an entry. Correction mode ends at once and the barcode field is
     * highlighted. After 350 ms, quantity and price are cleared and disabled, the name and barcode
     * are cleared, and focus goes to the barcode field.
     */
    private void resetView() {
        ispravkaSifra = null;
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
                return;
            }
        }, 350L);
    }

    /**
     * Opens the camera scanner with request code 2; its result is handled in onActivityResult.
     */
    private void PokreniSkener() {
        final Intent k = new Intent(PopisVisakManjakActivity.this, BarcodeScanningActivity.class);
        startActivityForResult(k, 2);
    }
    
    /**
     * Shows what has already been counted for the current item. The records for its code in this
     * document and warehouse are read in the background, summed, and appended under the item name
     * as a total plus the parts. KOM amounts are shown as whole numbers. Example: records 2 and 3
     * give Popis: 5 (2, 3). Nothing is appended when there is no record.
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
        protected void onProgressUpdate(String... progress) {

        }

        /**
         * skeniranArtikal must be set before this task starts, since the background thread reads
         * its code.
         */
        @Override
        protected List<Predpr>  doInBackground(String... artikal) {
            //Proverava da li je skenirana sifra vec uneta u PopisKalk i dohvata ukupnu kolicinu za tu sifru
            List<Predpr> predPopisiStavke = appDb.predprDAO().getAllZaSifru(popisSifDok, popisMagacin,skeniranArtikal.getRo_sifra());
            return predPopisiStavke;
        }

        @Override
        protected void onPostExecute(final List<Predpr> predPopisiStavke) {
            double suma = 0;
            String lista = "";
            for (int i = 0; i < predPopisiStavke.size(); i++) {
                suma += predPopisiStavke.get(i).getKolicina();
                if (skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                    lista += (int) predPopisiStavke.get(i).getKolicina() + ", ";
                } else {
                    lista += predPopisiStavke.get(i).getKolicina() + ", ";
                }
            }
            // Cuts off the trailing comma and space left by the loop.
            if (lista.length() > 2) {
                lista = lista.substring(0, lista.length() - 2);
            }

            String sumaS = (suma + "");
            if (skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM")) {
                sumaS = (int) suma + "";
            }
            if (lista.length() > 0) {
                textViewArtikalNaziv.setText(textViewArtikalNaziv.getText().toString() + "\r\nPopis: " + sumaS + " (" + lista + ")");
            }
        }
    }
    
    /**
     * Deletes every stored record of this document type, then binds a new adapter over a new empty
     * list.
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
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected String doInBackground(String... params) {
            Log.d(TAG, "Obrisi sve popis: " + popisSifDok);

            appDb.predprDAO().deleteAllPopis(popisSifDok);
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            // A new list replaces listaPredPr, so the adapter no longer shares the old list.
            listaPredPr = new ArrayList<Roba>();
            popisListAdapter = new PopisVisakManjakUnosAdapter(thisActivity, listaPredPr);
            popisListAdapter.notifyDataSetChanged();
            lv.setAdapter(popisListAdapter);
            lv.invalidateViews();

            sumirajListu();
            if (selektovanRed > -1) {
                selektovanRed = -1;
            }
        }
    }//end of async task

    /**
     * Deletes the stored record behind the chosen row, found by the row's ro_id. A failure is only
     * logged, and the row is still removed from the list in onPostExecute.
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
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected Predpr doInBackground(String... params) {
            Predpr predPopisDelete = new Predpr();
            try {
                predPopisDelete = predprDao.getPoId(robaZaUpis.getRo_id());
                appDb.predprDAO().deleteOne(predPopisDelete);
            } catch (Exception e) {
                Log.d("APP","Brisanje stavke greska: " + e.toString());
            }
            return predPopisDelete;
        }

        @Override
        protected void onPostExecute(final Predpr predPopisDelete) {
            // robaZaUpis is the adapter's own item, taken from getItem on confirm, so remove finds
            // this exact row.
            popisListAdapter.remove(robaZaUpis);
            popisListAdapter.notifyDataSetChanged();
            sumirajListu();
            if (selektovanRed > -1) {
                lv.clearChoices();
                selektovanRed = -1;
            }
            resetView();
        }
    }//end of async task

    /**
     * Loads the stored record of the row under correction and marks its code as ispravkaSifra, so
     * the next save replaces the quantity instead of adding to it. It then refills the fields from
     * the record. The stock figure kept in ro_magcena is written into ppr_brrac in thousandths,
     * for example 4.5 becomes 4500.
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
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected Predpr doInBackground(String... params) {
            Predpr prStavka = predprDao.getPoId(robaZaUpis.getRo_id());
            prStavka.setPpr_brrac("" + (int) (robaZaUpis.getRo_magcena()*1000));
            ispravkaSifra = prStavka.getSifra();
            return prStavka;
        }

        @Override
        protected void onPostExecute(final Predpr prStavka) {
            editTextBarkod.setText(prStavka.getSifra());
            if (prStavka.getKolicina() % 1 != 0) {
                editTextKolicina.setText(df.format(prStavka.getKolicina()));
            } else {
                editTextKolicina.setText(""+(int) prStavka.getKolicina());
            }
            // Integer.parseInt needs the whole-number text written in doInBackground; dividing by
            // 1000.0 gives the value back, so 4500 becomes 4.50.
            editTextCena.setText(df.format(Integer.parseInt(prStavka.getPpr_brrac())/1000.0));
            editTextKolicina.setEnabled(false);
            editTextCena.setEnabled(false);
            editTextBarkod.requestFocus();
            // The lookup started here enables quantity entry again. masa is zeroed first, so no
            // barcode weight overwrites the quantity being corrected.
            masa = 0;
            new PronadjiArtikalPoSifri(appDb).execute(editTextBarkod.getText().toString().trim());
            // robaZaUpis is replaced so it no longer holds the list row; when the lookup finishes,
            // it fills this new object with code, name, price and unit.
            robaZaUpis = new Roba();
            popisListAdapter.notifyDataSetChanged();
            sumirajListu();
            if (selektovanRed > -1) {
                lv.clearChoices();
                selektovanRed = -1;
            }
        }
    }//end of async task

    /**
     * Stops the request queue along with the screen, so pending Volley requests are not dispatched
     * afterwards.
     */
    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}
