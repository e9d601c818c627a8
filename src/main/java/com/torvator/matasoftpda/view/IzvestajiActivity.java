/*
 * Report screen: the user picks a report type and filters (branch, team, salesperson, producer,
 * type, customer, dates and, for one report, articles), and the result appears in a table with
 * fixed header row and column. The spinner listeners in onCreate write plain code strings into
 * fields (dokument, poslovnica, tim, saradnik, proi, tip). The filter button reads those fields
 * and calls one getData method chosen by the two-character report code. Each getData method posts
 * a JSON array to a server endpoint through Volley, turns the reply into Izvestaji objects with
 * Gson, fills listColumnHeaderMain and listCellMain, and calls setData, which copies them into
 * matrica for MatrixTableAdapter. Lookup lists come from the local AppDatabase in AsyncTask
 * subclasses; onCreate waits on some of them with get().
 */
package com.torvator.matasoftpda.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.IzvestajiArtikliAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Izvestaji;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.SifProi;
import com.torvator.matasoftpda.entity.SifTip;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.view.izvestaji.IzvestajiChartActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the date picker callback, so both date buttons share one onDateSet. The od_dana_set
 * and do_dana_set flags decide which date that callback updates.
 */
public class IzvestajiActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Helper used throughout for shared preferences, dialogs, number formatters, date conversion
     * and the connectivity check.
     */
    private Fn fn;
    /**
     * Kept so anonymous listeners and inner classes can pass the activity as a Context or as the
     * date picker listener without qualifying this.
     */
    private IzvestajiActivity thisActivity;
    private Button buttonNazad, buttonFilter, buttonOdDana, buttonDoDana, buttonResetFilter, buttonSelectDeselect;
    private Button buttonSviArtikli;
    private Spinner spinnerIzvestaj, spinnerPoslovnica, spinnerTim, spinnerPutnik, spinnerProi, spinnerTip, spinnerKupac;
    private LinearLayout llFilter;
    private TableFixHeaders tableFixHeaders;
    private ArrayAdapter adapterPoslovnica, adapterTim, adapterPutnik;
    private ImageView ivUp, ivDown;
    /**
     * Captured once in onCreate. It supplies today's default dates and the starting date of both
     * pickers. It is not moved when the user picks a date, so each picker opens on today.
     */
    private Calendar now;
    /**
     * baseUrl is built once from the "server" preference; every endpoint path such as
     * "api/izvestaji/duznici" is appended to it.
     */
    private String baseUrl = "", datum;
    /**
     * Created in onCreate and stopped in onDestroy. Every report and lookup request goes through
     * this one queue.
     */
    private RequestQueue requestQueue;
    /**
     * Holds only the most recent progress dialog. Each getData method overwrites it, and its
     * response and error listeners dismiss whatever it holds when they run. The Roba tasks also
     * dismiss it if it is still showing.
     */
    private SweetAlertDialog progressWait;
    private AppDatabase appDb;
    private Gson gson;

    /**
     * Header and cell lists that each response handler replaces wholesale. setData reads them, so
     * they must be assigned before setData is called.
     */
    private List<String> listColumnHeaderMain = new ArrayList<>();
    private List<String> listRowHeaderMain = new ArrayList<>();
    private List<List<String>> listCellMain = new ArrayList<List<String>>();

    /**
     * od_dana and do_dana hold the dates in the form sent to the server and saved in preferences,
     * year-month-day with a two-digit month and day; datum_tabela is written into the matrix
     * corner in setData.
     */
    private String od_dana = "", do_dana = "", datum_tabela;
    /**
     * Exactly one of these is true after a date button is tapped; onDateSet writes only the date
     * whose flag is set.
     */
    private boolean od_dana_set, do_dana_set;
    /**
     * Current filter codes taken from the spinners. An empty string means the filter is not
     * applied and is sent to the server as an empty value.
     */
    private String dokument = "", poslovnica = "", tim = "", saradnik = "", proi = "", tip = "";

    /**
     * Written by the Roba tasks on their background thread and read in their onPostExecute to
     * build the article list adapter.
     */
    private List<Roba> listRoba;

    /**
     * Rows are the column header row, then one row per record, then an optional sum row. Columns
     * match the header count. The table adapter reads it with a shift of one in each direction.
     */
    private String[][] matrica;
    private IzvestajiArtikliAdapter adapterArtikli;
    private ListView lv;
    /**
     * Article codes (getRo_sifra) of the checked list rows. It is rebuilt from the ListView's
     * checked positions on each click and sent as "artikli" for the R1 report.
     */
    private List<String> listaIzabranihArtikala = new ArrayList<>();
    /**
     * Tells the table adapter whether the last body row is a sum row to paint red. It is reset to
     * true on every load and set to false only for R1, which has no sum row.
     */
    private boolean imaSumaKolone = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to landscape and keeps it awake, so the wide report table is not relaid
        // out or interrupted while a long request runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izvestaji);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        thisActivity = this;
        requestQueue = Volley.newRequestQueue(this);
        appDb = AppDatabase.getAppDatabase(this);

        fn = new Fn(thisActivity);
        // Every request URL is this plain-HTTP prefix plus a path, built from the "server"
        // preference read once here.
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        gson = new Gson();


        now = Calendar.getInstance();

        buttonNazad = (Button) findViewById(R.id.buttonNazad);
        buttonFilter = (Button) findViewById(R.id.buttonFilter);    // 'FILTER' or 'UCITAJ PODATKE'
        buttonOdDana = (Button) findViewById(R.id.buttonOdDana);
        buttonDoDana = (Button) findViewById(R.id.buttonDoDana);

        buttonNazad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(thisActivity, IzvestajiChartActivity.class);
                startActivity(intent);
            }
        });

        // Initial button labels are day.month.year without zero padding, for example 5.3 followed
        // by the year; they are replaced below with the saved or default dates.
        buttonOdDana.setText(now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR));
        buttonDoDana.setText(now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR));

        // Zero-pads by taking the unused tail of "00": month 3 gives "3" of length 1, so
        // "00".substring(1) is "0" and the result is "03"; month 12 has length 2, so substring(2)
        // is empty and "12" stays. The same happens for the day.
        String m = ((now.get(Calendar.MONTH) + 1) + "");
        m = "00".substring(m.length()) + m;
        String d = (now.get(Calendar.DATE) + "");
        d = "00".substring(d.length()) + d;
        // Today's date as the default range; these values are overwritten further down if dates
        // were saved by an earlier load.
        od_dana = now.get(Calendar.YEAR) + "-" + m + "-" + d;
        do_dana = now.get(Calendar.YEAR) + "-" + m + "-" + d;

        buttonOdDana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags are set before the picker opens so that onDateSet knows this tap was
                // for the start date.
                od_dana_set = true;
                do_dana_set = false;
                // The picker is created with the activity as listener and starts on today's date
                // from now, not on the currently chosen od_dana.
                DatePickerDialog dpd = DatePickerDialog.newInstance(thisActivity, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.autoDismiss(true);
                dpd.show(getFragmentManager(), "DatePickerDialog");
            }
        });
        buttonDoDana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                od_dana_set = false;
                do_dana_set = true;
                DatePickerDialog dpd = DatePickerDialog.newInstance(thisActivity, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.autoDismiss(true);
                dpd.show(getFragmentManager(), "DatePickerDialog");
            }
        });

        // popuniti spinnere iz baze/interneta
        List<String> listSpinnerContent = new ArrayList<String>();
        // The branch filter is the first two characters of the selected item. The blank item that
        // getMaticniPodaci puts at index 0 clears the filter.
        spinnerPoslovnica = (Spinner) findViewById(R.id.spinnerPoslovnica);
        spinnerPoslovnica.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String filter = spinnerPoslovnica.getSelectedItem().toString().trim();
                if (!filter.equals(""))
                    poslovnica = filter.substring(0, 2);
                else
                    poslovnica = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerTim = (Spinner) findViewById(R.id.spinnerTim);
        spinnerTim.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The whole trimmed team text becomes the filter. The blank first entry maps back
                // to an empty filter.
                String filter = spinnerTim.getSelectedItem().toString().trim();
                if (!filter.equals(""))
                    tim = filter.trim();
                else
                    tim = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerPutnik = (Spinner) findViewById(R.id.spinnerPutnik);
        spinnerPutnik.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The salesperson filter is the third '#'-separated field of the item text; the
                // blank first entry clears it without splitting.
                String filter = spinnerPutnik.getSelectedItem().toString().trim();
                if (!filter.trim().equals(""))
                    saradnik = filter.split("#")[2];
                else
                    saradnik = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerProi = (Spinner) findViewById(R.id.spinnerProi);
        spinnerProi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Items have the form "code # name", built further down, so the first split field
                // trimmed is the producer code. The "SVE" entry has an empty code and counts as no
                // producer. The chosen articles are cleared on every change because the article
                // list is about to be replaced.
                String filter[] = spinnerProi.getSelectedItem().toString().split("#");
                listaIzabranihArtikala.clear();
                if (!filter[0].trim().equals("")) {
                    proi = filter[0].trim();
                    // Loads the producer's articles off the UI thread. Its onPostExecute resets
                    // the type spinner to index 0, which re-enters the type listener below.
                    new RobaGetProiAsync().execute(proi);
                } else {
                    proi = "";
                    if (adapterArtikli != null) {
                        // The list is cleared only when the type filter is also empty. When a type
                        // task resets this spinner to index 0, tip still holds the chosen type, so
                        // the articles that task just loaded stay in place.
                        if (tip.equals("")) {
                            adapterArtikli.clear();
                            adapterArtikli.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerTip = (Spinner) findViewById(R.id.spinnerTip);
        spinnerTip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String filter[] = spinnerTip.getSelectedItem().toString().split("#");
                // A chosen type clears proi at once. RobaGetTipAsync then resets the producer
                // spinner, whose listener sees tip set and keeps the article list.
                if (!filter[0].trim().equals("")) {
                    tip = filter[0].trim();
                    proi = "";
                    new RobaGetTipAsync().execute(tip);
                } else {
                    tip = "";
                    if (adapterArtikli != null) {
                        if (proi.equals("")) {
                            adapterArtikli.clear();
                            adapterArtikli.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerIzvestaj = (Spinner) findViewById(R.id.spinnerIzvestaj);
        spinnerIzvestaj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The report code is the first two characters, for example "R1" from "R1 Prodaja
                // artikla po putniku". Any non-blank choice enables the load button. Only R1 uses
                // article selection, so for every other report the producer and type spinners are
                // reset and the article list and checks are cleared.
                String filter = spinnerIzvestaj.getSelectedItem().toString().trim();
                if (!filter.equals("")) {
                    dokument = spinnerIzvestaj.getSelectedItem().toString().substring(0, 2);
                    buttonFilter.setEnabled(true);
                    if (!dokument.equals("R1")) {
                        spinnerProi.setSelection(0);
                        spinnerTip.setSelection(0);
                        lv.clearChoices();
                        if (adapterArtikli != null) {
                            adapterArtikli.clear();
                            adapterArtikli.notifyDataSetChanged();
                        }
                    }
                } else {
                    // With no report chosen the load button is disabled and any article selection
                    // is dropped.
                    buttonFilter.setEnabled(false);
                    lv.clearChoices();
                    if (adapterArtikli != null) {
                        adapterArtikli.clear();
                        adapterArtikli.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerKupac = (Spinner) findViewById(R.id.spinnerKupac);

        // Three independent asynchronous POSTs; each fills its own spinner whenever its reply
        // arrives, in no fixed order. Nothing else in onCreate waits for them.
        getMaticniPodaci("poslovnica");
        getMaticniPodaci("tim");
        getMaticniPodaci("sarad");


        // Report choices, each starting with its two-character code, with a blank entry at index
        // 0. "TR" is offered only when the "sr_izv" preference is "0".
        listSpinnerContent = new ArrayList<String>();
        listSpinnerContent.add("");
        listSpinnerContent.add("0D Prodaja po ter.treb.");
        listSpinnerContent.add("24 Prodaja po profakturama");
        listSpinnerContent.add("02 Prodaja po računima");
        listSpinnerContent.add("RP Rang kupca po prodaji");
        listSpinnerContent.add("RU Rang kupca po uplati");
        listSpinnerContent.add("IZ Izvod");
        listSpinnerContent.add("DZ Dužnici");
        listSpinnerContent.add("R1 Prodaja artikla po putniku");
        if (fn.getSharedPrefs("sr_izv").equals("0"))
            listSpinnerContent.add("TR Tekući račun");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, listSpinnerContent);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinnerIzvestaj.setAdapter(adapter);
        // Restores the last used report. sacuvajParametreIzvestaja saves the whole item text, so
        // the first item starting with that text is the one saved before.
        for (int x = 0; x < adapter.getCount(); x++) {
            if (adapter.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_izvestaj"))) {
                spinnerIzvestaj.setSelection(x);
                break;
            }
        }

        List<Komit> listKupac;
        try {
            // get() blocks until the background database read finishes, so the customer spinner
            // can be filled right away. Any exception from the task leaves an empty list instead.
            listKupac = new UcitajKupceAsync().execute().get();
        } catch (Exception e) {
            listKupac = new ArrayList<Komit>();
        }
        listSpinnerContent = new ArrayList<String>();
        // Each item is "sifra # naziv" with double quotes stripped from the name. The "SVE"
        // placeholder from UcitajKupceAsync comes first.
        for (int n = 0; n < listKupac.size(); n++)
            listSpinnerContent.add(listKupac.get(n).getKm_sifra() + " # " + listKupac.get(n).getKm_naziv().replace("\"", ""));

        adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, listSpinnerContent);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinnerKupac.setAdapter(adapter);
        for (int x = 0; x < adapter.getCount(); x++) {
            if (adapter.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_kupac"))) {
                spinnerKupac.setSelection(x);
                break;
            }
        }

        List<SifProi> listSifProi;
        try {
            // Same blocking pattern as for customers. The "code # name" text built here is what
            // the producer listener splits on '#' to get the code.
            listSifProi = new UcitajProiAsync().execute().get();
        } catch (Exception e) {
            listSifProi = new ArrayList<SifProi>();
        }
        listSpinnerContent = new ArrayList<String>();
        for (int n = 0; n < listSifProi.size(); n++)
            listSpinnerContent.add(listSifProi.get(n).getSp_sifra() + " # " + listSifProi.get(n).getSp_naziv().replace("\"", ""));

        adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, listSpinnerContent);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinnerProi.setAdapter(adapter);
        for (int x = 0; x < adapter.getCount(); x++) {
            if (adapter.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_proi"))) {
                spinnerProi.setSelection(x);
                break;
            }
        }

        List<SifTip> listSifTip = new ArrayList<SifTip>();
        try {
            // Same blocking pattern for product types. The first '#' field of each item is what
            // the type listener reads as the code.
            listSifTip = new UcitajTipAsync().execute().get();
        } catch (Exception e) {
            listSifTip = new ArrayList<SifTip>();
        }
        listSpinnerContent = new ArrayList<String>();
        for (int n = 0; n < listSifTip.size(); n++)
            listSpinnerContent.add(listSifTip.get(n).getSt_sifra() + " # " + listSifTip.get(n).getSt_naziv().replace("\"", ""));

        adapter = new ArrayAdapter<String>(this, R.layout.spinner_text, listSpinnerContent);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinnerTip.setAdapter(adapter);
        for (int x = 0; x < adapter.getCount(); x++) {
            if (adapter.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_tip"))) {
                spinnerTip.setSelection(x);
                break;
            }
        }


        llFilter = (LinearLayout) findViewById(R.id.llFilter);
        tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);
        // Disabled until a report is chosen. The report spinner's listener enables it again when a
        // non-blank report is selected, including one restored from preferences.
        buttonFilter = (Button) findViewById(R.id.buttonFilter);
        buttonFilter.setEnabled(false);
        buttonFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a report code nothing can be loaded, so a notice is shown and the report
                // spinner is opened for the user.
                if (dokument.equals("")) {
                    fn.dlgMsg(thisActivity, "OBAVEŠTENJE", "Odaberite tip izveštaja za prikaz", SweetAlertDialog.NORMAL_TYPE);
                    spinnerIzvestaj.performClick();
                } else {
                    // R1 sends the selected article codes, so it refuses to load with none
                    // checked.
                    if (dokument.equals("R1") && listaIzabranihArtikala.size() == 0) {
                        fn.dlgMsg(thisActivity, "OBAVEŠTENJE", "Za odabrani izveštaj morate odabrati jedan ili više artikala", SweetAlertDialog.NORMAL_TYPE);
                        return;
                    }
                    // The button text works as the mode flag. "FILTER" means the table is showing,
                    // so this tap brings the filter panel back and relabels the button. Any other
                    // text means the panel is showing, so this tap loads data. setData sets the
                    // text back to "FILTER".
                    if (buttonFilter.getText().equals("FILTER")) {
                        llFilter.setVisibility(View.VISIBLE);
                        tableFixHeaders.setVisibility(View.GONE);
                        buttonFilter.setText("Učitaj podatke");
                        buttonOdDana.setEnabled(true);
                        buttonDoDana.setEnabled(true);
                        ivDown.setVisibility(View.GONE);
                        ivUp.setVisibility(View.INVISIBLE);
                        // The select-all button only makes sense when an article list from a
                        // producer or type is loaded.
                        if (proi.equals("") && tip.equals(""))
                            buttonSelectDeselect.setVisibility(View.GONE);
                        else
                            buttonSelectDeselect.setVisibility(View.VISIBLE);
                    } else {
                        // Parameters are saved before the request, so the next visit restores them
                        // even if the request fails.
                        sacuvajParametreIzvestaja();

                        // Dates are locked while a report is loading. They are unlocked again when
                        // the reply is empty or when the filter panel is reopened.
                        buttonOdDana.setEnabled(false);
                        buttonDoDana.setEnabled(false);

                        // Cleared again only in the R1 branch, because only that report has no sum
                        // row for the table adapter to colour.
                        imaSumaKolone = true;
                        // Dispatches on the report code. Every branch except TR and DZ passes the
                        // date range, DZ passes only branch, team and salesperson, and TR sends no
                        // filters.
                        if (dokument.equals("TR"))
                            getDataTR();
                        else if (dokument.equals("IZ"))
                            getDataIzvod(poslovnica, tim, saradnik, od_dana, do_dana);
                        else if (dokument.equals("0D") || dokument.equals("24") || dokument.equals("02"))
                            getDataTerenskaProdaja(dokument, poslovnica, tim, saradnik, od_dana, do_dana);
                        else if (dokument.equals("RP"))
                            getDataRangPoPrometu(poslovnica, tim, saradnik, od_dana, do_dana);
                        else if (dokument.equals("RU"))
                            getDataRangPoUplati(poslovnica, tim, saradnik, od_dana, do_dana);
                        else if (dokument.equals("R1"))                             // Prodaja artikla po putniku
                        {
                            imaSumaKolone = false;
                            getDataProdajaArtiklaPoKomerc(listaIzabranihArtikala, poslovnica, tim, saradnik, od_dana, do_dana);
                        } else if (dokument.equals("DZ"))
                            getDuznici(poslovnica, tim, saradnik);
                    }
                }

            }
        });
        ivDown = (ImageView) findViewById(R.id.imageViewDown);
        ivDown.setVisibility(View.GONE);
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to the table so the scroll runs after any pending layout. The huge offset
                // simply scrolls as far down as the table allows.
                tableFixHeaders.post(new Runnable() {
                    @Override
                    public void run() {
                        tableFixHeaders.scrollBy(0, 1000000);
                    }
                });
            }
        });
        ivUp = (ImageView) findViewById(R.id.imageViewUp);
        ivUp.setVisibility(View.INVISIBLE);
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollTo(0, 0) returns the table to its first row, also after layout.
                tableFixHeaders.post(new Runnable() {
                    @Override
                    public void run() {
                        tableFixHeaders.scrollTo(0, 0);
                    }
                });
            }
        });

        lv = (ListView) findViewById(R.id.listView);
        lv.setClickable(true);
        lv.setLongClickable(true);
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only logs the checked articles; the list sent with the R1 request is built in
                // the click listener below.
                SparseBooleanArray checkedPositions = lv.getCheckedItemPositions();
                for (int j = 0; j < checkedPositions.size(); j++) {
                    if (checkedPositions.valueAt(j)) {
                        Roba artikal = (Roba) adapterArtikli.getItem(j);
                        Log.d("APP", j + " " + artikal.getRo_sifra());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SparseBooleanArray checkedPositions = lv.getCheckedItemPositions();
                // Rebuilt from scratch on every click. In the checked-positions array keyAt is the
                // list position and valueAt says whether it is still checked, since unchecked rows
                // can stay in the array as false. For example, rows 2 and 5 checked give a list of
                // exactly those two article codes.
                listaIzabranihArtikala.clear();
                for (int j = 0; j < checkedPositions.size(); j++) {
                    if (checkedPositions.valueAt(j)) {
                        // kljuc je pozicija artikla u listi
                        Roba artikal = (Roba) adapterArtikli.getItem(checkedPositions.keyAt(j));
                        Log.d("APP", j + " " + artikal.getRo_sifra());
                        listaIzabranihArtikala.add(artikal.getRo_sifra());
                    }
                }

            }
        });
        // Returning false leaves the long press unconsumed, so the list's normal handling still
        // applies.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                return false;
            }
        });


        buttonSelectDeselect = (Button) findViewById(R.id.buttonSelectDeselect);
        buttonSelectDeselect.setVisibility(View.GONE);
        buttonSelectDeselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label is the toggle state. "Izaberi sve" checks every row and
                // rebuilds the list with every article code in adapter order. The other label
                // clears all checks and empties the list.
                if (buttonSelectDeselect.getText().toString().equals("Izaberi sve")) {
                    buttonSelectDeselect.setText("Poništi izbor");
                    listaIzabranihArtikala.clear();
                    for (int n = 0; n < lv.getAdapter().getCount(); n++) {
                        lv.setItemChecked(n, true);
                        Roba artikal = (Roba) adapterArtikli.getItem(n);
                        listaIzabranihArtikala.add(artikal.getRo_sifra());
                    }
                    adapterArtikli.notifyDataSetChanged();
                } else {
                    buttonSelectDeselect.setText("Izaberi sve");
                    lv.clearChoices();
                    adapterArtikli.notifyDataSetChanged();
                    listaIzabranihArtikala.clear();
                }
            }
        });

        // Restores the dates saved by the last load or reset. An empty saved value falls back to
        // today's padded date computed above. The labels are produced by fn.datumDBUI from the
        // stored form.
        od_dana = fn.getSharedPrefs("iz_datum_od");
        do_dana = fn.getSharedPrefs("iz_datum_do");
        if (od_dana.equals(""))
            od_dana = now.get(Calendar.YEAR) + "-" + m + "-" + d;
        buttonOdDana.setText(fn.datumDBUI(od_dana));
        if (do_dana.equals(""))
            do_dana = now.get(Calendar.YEAR) + "-" + m + "-" + d;
        buttonDoDana.setText(fn.datumDBUI(do_dana));

        buttonResetFilter = (Button) findViewById(R.id.buttonResetFilter);
        buttonResetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each setSelection(0) picks the blank or "SVE" entry, and the spinner listeners
                // then clear their filter codes. The dates are not reset. Saving right away makes
                // the next visit start from this cleared state.
                spinnerIzvestaj.setSelection(0);
                spinnerKupac.setSelection(0);
                spinnerPoslovnica.setSelection(0);
                spinnerTim.setSelection(0);
                spinnerPutnik.setSelection(0);
                spinnerProi.setSelection(0);
                spinnerTip.setSelection(0);

                if (adapterArtikli != null) {
                    adapterArtikli.clear();
                    adapterArtikli.notifyDataSetChanged();
                }
                sacuvajParametreIzvestaja();
            }
        });

        buttonSviArtikli = (Button) findViewById(R.id.buttonSviArtikli);
        buttonSviArtikli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads every article regardless of producer or type. The task also resets both of
                // those spinners.
                new RobaGetAllAsync().execute();
            }
        });
    }

    /**
     * Inflates the report menu into the action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.izvestaji_menu, menu);
        return true;
    }

    /**
     * Only the datum_od item reacts, with a short toast. true is returned for every item, so no
     * selection is passed on.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.datum_od) {
            Toast.makeText(this, "Refresh selected", Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * Fetches one lookup table by name and fills its spinner. Nothing is sent when
     * fn.connected(true) reports no connection. The request body is a one-element array holding
     * {"tabela": name}, and the reply is an array whose elements become spinner items after a
     * blank first entry.
     */
    private void getMaticniPodaci(final String tabela)
    {
        if (!fn.connected(true))
            return;

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        try {
            jsonObject.put("tabela", tabela);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<String> listSpinnerContent;
                try {
                    listSpinnerContent = new ArrayList<String>();
                    listSpinnerContent.add("");
                    // Each reply element is used as-is through toString; the branch, team and
                    // salesperson listeners later parse this text by position or by '#'.
                    for (int n = 0; n < jsonArray.length(); n++)
                        listSpinnerContent.add(jsonArray.get(n).toString());

                    if (tabela.equals("poslovnica")) {
                        adapterPoslovnica = new ArrayAdapter<String>(thisActivity, R.layout.spinner_text, listSpinnerContent);
                        adapterPoslovnica.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        spinnerPoslovnica.setAdapter(adapterPoslovnica);
                        // The saved choice is applied first. For some values of "sr_izv" it is
                        // then overridden and locked below.
                        for (int x = 0; x < adapterPoslovnica.getCount(); x++)
                            if (adapterPoslovnica.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_posl"))) {
                                spinnerPoslovnica.setSelection(x);
                                break;
                            }
                        // When "sr_izv" is "3" or "2" the branch is forced to the one in the
                        // "poslovnica" preference and the spinner is disabled, so the user cannot
                        // report on another branch. For "1" and "0" it stays free.
                        if (fn.getSharedPrefs("sr_izv").equals("3") || fn.getSharedPrefs("sr_izv").equals("2")) {       // konkretni tim
                            for (int x = 0; x < adapterPoslovnica.getCount(); x++) {
                                if (adapterPoslovnica.getItem(x).toString().startsWith(fn.getSharedPrefs("poslovnica"))) {
                                    spinnerPoslovnica.setSelection(x);
                                    spinnerPoslovnica.setEnabled(false);
                                    break;
                                }
                            }
                        } else if (fn.getSharedPrefs("sr_izv").equals("1")) {   // svi
                        } else if (fn.getSharedPrefs("sr_izv").equals("0")) {   // opsti tim
                        }
                    } else if (tabela.equals("tim")) {
                        adapterTim = new ArrayAdapter<String>(thisActivity, R.layout.spinner_text, listSpinnerContent);
                        adapterTim.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        spinnerTim.setAdapter(adapterTim);
                        for (int x = 0; x < adapterTim.getCount(); x++) {
                            if (adapterTim.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_tim"))) {
                                spinnerTim.setSelection(x);
                                break;
                            }
                        }

                        // For "3" and "2" the team is forced to the "sr_tim" preference and
                        // locked, replacing any saved team choice.
                        if (fn.getSharedPrefs("sr_izv").equals("3")) {       // konkretni tim
                            for (int x = 0; x < adapterTim.getCount(); x++) {
                                if (adapterTim.getItem(x).toString().startsWith(fn.getSharedPrefs("sr_tim"))) {
                                    spinnerTim.setSelection(x);
                                    spinnerTim.setEnabled(false);
                                    break;
                                }
                            }
                        } else if (fn.getSharedPrefs("sr_izv").equals("2")) // sve za tim
                        {
                            for (int x = 0; x < adapterTim.getCount(); x++) {
                                if (adapterTim.getItem(x).toString().startsWith(fn.getSharedPrefs("sr_tim"))) {
                                    spinnerTim.setSelection(x);
                                    spinnerTim.setEnabled(false);
                                    break;
                                }
                            }
                        } else if (fn.getSharedPrefs("sr_izv").equals("1")) {   // svi
                        } else if (fn.getSharedPrefs("sr_izv").equals("0")) {   // opsti tim
                        }
                    } else if (tabela.equals("sarad")) {
                        adapterPutnik = new ArrayAdapter<String>(thisActivity, R.layout.spinner_text, listSpinnerContent);
                        adapterPutnik.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                        spinnerPutnik.setAdapter(adapterPutnik);
                        for (int x = 0; x < adapterPutnik.getCount(); x++) {
                            if (adapterPutnik.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_putnik"))) {
                                spinnerPutnik.setSelection(x);
                                break;
                            }
                        }
                        // For "3" the salesperson entry whose third '#' field equals the
                        // "sr_sifra" preference is selected and locked. Entries with an empty
                        // first field, such as the blank first item, are skipped because they have
                        // no third field to compare.
                        if (fn.getSharedPrefs("sr_izv").equals("3"))          // konkretni komercijalista
                        {
                            for (int x = 0; x < adapterPutnik.getCount(); x++) {
                                String pom[] = adapterPutnik.getItem(x).toString().split("#");
                                if (pom[0].trim().equals(""))
                                    continue;
                                if (pom[2].trim().equals(fn.getSharedPrefs("sr_sifra"))) {
                                    spinnerPutnik.setSelection(x);
                                    spinnerPutnik.setEnabled(false);
                                    break;
                                }
                            }
                        } else if (fn.getSharedPrefs("sr_izv").equals("2")) {   // sve za tim
                            // For "2" the list is narrowed to a blank entry plus entries whose
                            // first field equals "sr_tim" or whose second field equals the
                            // "poslovnica" preference. Entries without a '#' are left out. The
                            // narrowed adapter replaces the full one, and the saved salesperson is
                            // not reselected here.
                            List<String> listPutnik = new ArrayList<String>();
                            listPutnik.add("");
                            for (int j = 0; j < listSpinnerContent.size(); j++) {
                                String pom2[] = listSpinnerContent.get(j).split("#");
                                if (pom2.length > 1)
                                    if (pom2[0].equals(fn.getSharedPrefs("sr_tim"))
                                            || pom2[1].equals(fn.getSharedPrefs("poslovnica")))
                                        listPutnik.add(listSpinnerContent.get(j));
                            }
                            adapterPutnik = new ArrayAdapter<String>(thisActivity, R.layout.spinner_text, listPutnik);
                            adapterPutnik.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                            spinnerPutnik.setAdapter(adapterPutnik);
                        } else if (fn.getSharedPrefs("sr_izv").equals("1")
                                || fn.getSharedPrefs("sr_izv").equals("0")) {   // svi, opsti komercijalista
                            // For "1" and "0" the full list, blank entry included, is copied into
                            // a fresh adapter and the saved salesperson is reselected by prefix.
                            List<String> listPutnik = new ArrayList<String>();
                            for (int j = 0; j < listSpinnerContent.size(); j++) {
                                String pom2[] = listSpinnerContent.get(j).split("#");
                                listPutnik.add(listSpinnerContent.get(j));
                            }
                            adapterPutnik = new ArrayAdapter<String>(thisActivity, R.layout.spinner_text, listPutnik);
                            adapterPutnik.setDropDownViewResource(R.layout.simple_spinner_dropdown);
                            spinnerPutnik.setAdapter(adapterPutnik);
                            for (int x = 0; x < adapterPutnik.getCount(); x++) {
                                if (adapterPutnik.getItem(x).toString().startsWith(fn.getSharedPrefs("iz_putnik"))) {
                                    spinnerPutnik.setSelection(x);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        };

        // The error text is matched by substring to pick a localized message: timeout,
        // authentication, unknown host, or otherwise the raw error text.
        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // Once the dialog is shown, its content view is made multi-line and ten lines tall
                // so long error texts are not cut to one line.
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();
            }
        };

        // POST with the JSON array as body. The headers set the JSON content type and a bearer
        // token read from the "token" preference on each send.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/maticni_podaci", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 20 sec, bez ponavljanja
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (od_dana_set) {
            od_dana = fn.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            buttonOdDana.setText(fn.datumDBView(dayOfMonth, monthOfYear + 1, year, ""));
        } else if (do_dana_set) {
            do_dana = fn.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            buttonDoDana.setText(fn.datumDBView(dayOfMonth, monthOfYear + 1, year, ""));
        }
    }

    /**
     * Serves the three sales reports 0D, 24 and 02 through one endpoint; the code goes in the
     * "dokument" field. The progress dialog is stored in progressWait so that the listeners can
     * dismiss it.
     */
    private void getDataTerenskaProdaja(final String dokument, String poslovnica, String tim, String saradnik, String od_dana, String do_dana) {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonObject.put("dokument", dokument);
            jsonObject.put("poslovnica", poslovnica);
            jsonObject.put("tim", tim);
            jsonObject.put("saradnik", saradnik);
            jsonObject.put("od_dana", od_dana);
            jsonObject.put("do_dana", do_dana);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                Log.d("APP", "izvestaj:" + jsonArray);
                List<String> listColumnHeader = new ArrayList<>();
                List<List<String>> listCell = new ArrayList<List<String>>();
                List<Izvestaji> listData = new ArrayList<>();
                try {
                    Type listType = new TypeToken<List<Izvestaji>>() {
                    }.getType();        // konvertujem respons u listu objekata Izvestaji
                    // If parsing throws, listData stays the empty list created above, so the
                    // handler falls through to the no-data warning.
                    listData = gson.fromJson(jsonArray.toString(), listType);

                    listColumnHeader.clear();
                    listCell.clear();
                    listColumnHeader.add("Saradnik");
                    listColumnHeader.add("Broj");
                    listColumnHeader.add("Mag vred.");
                    listColumnHeader.add("Rabat");
                    listColumnHeader.add("Rab %");
                    listColumnHeader.add("Vrednost");
                    listColumnHeader.add("Masa(T)");

                    // Running totals for the sum row. The rabat percentage is recomputed from the
                    // running totals on every record instead of being summed, so the final value
                    // is the total rabat over the total stock value: rabat 20 and 10 over values
                    // 200 and 100 give 100 * 30 / 300 = 10.
                    double suma_mag_vred = 0, suma_rabat = 0, suma_rabproc = 0,
                            suma_vrednost = 0, suma_tona = 0, suma_broj_dok = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        try {
                            List<String> pom = new ArrayList<>();
                            pom.add(listData.get(i).getIz_saradnik());
                            pom.add("" + listData.get(i).getIz_brojdokumenata());
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_magvred()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_rabat()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_rabproc()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_vrednost()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_tona()));
                            listCell.add(pom);

                            suma_broj_dok += listData.get(i).getIz_brojdokumenata();
                            suma_mag_vred += listData.get(i).getIz_magvred();
                            suma_rabat += listData.get(i).getIz_rabat();
                            suma_rabproc = 100 * (suma_rabat / suma_mag_vred);
                            suma_vrednost += listData.get(i).getIz_vrednost();
                            suma_tona += listData.get(i).getIz_tona();
                        } catch (Exception e) {
                            Log.e("APP", "izlaz_dok_datum: " + e.toString());
                        }
                    }
                    List<String> sum_line_red = new ArrayList<>();
                    // Sum row: the document count is formatted as a whole number and the other
                    // totals with the decimal formatter, in the same column order as the headers.
                    sum_line_red.add("SUMA");
                    sum_line_red.add("" + fn.df_ceo.format(suma_broj_dok));
                    sum_line_red.add("" + fn.df_decimal.format(suma_mag_vred));
                    sum_line_red.add("" + fn.df_decimal.format(suma_rabat));
                    sum_line_red.add("" + fn.df_decimal.format(suma_rabproc));
                    sum_line_red.add("" + fn.df_decimal.format(suma_vrednost));
                    sum_line_red.add("" + fn.df_decimal.format(suma_tona));
                    listCell.add(sum_line_red);

                } catch (Exception e) {
                    fn.appendLog(e.toString());
                }
                // Published to the fields that setData reads; this has to happen before setData
                // runs.
                listColumnHeaderMain = listColumnHeader;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();
                // With no records a warning is shown, and its confirm button unlocks the date
                // pickers.
                if (listData.size() == 0) {
                    SweetAlertDialog sz = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    sz.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.izvestaj_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    buttonOdDana.setEnabled(true);
                                    buttonDoDana.setEnabled(true);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                if (listData.size() > 0)
                    setData(listData.size() + 2, listColumnHeader.size());      // + 2 zbog reda naslova kolona i reda sume
                else {
                    buttonOdDana.setEnabled(true);
                    buttonDoDana.setEnabled(true);
                }
            }
        };

        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed first so the error dialog is not shown
                // underneath it.
                progressWait.dismissWithAnimation();
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();

            }
        };

        // Sales report endpoint; a two-minute timeout with no retries is set below.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/izlaz_dok_datum", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 2 minute
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    /**
     * The TR report sends an empty filter object, so the server decides the scope without any
     * branch, team or date parameters.
     */
    private void getDataTR() {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<String> listColumnHeader = new ArrayList<>();
                List<List<String>> listCell = new ArrayList<List<String>>();
                List<Izvestaji> listData = new ArrayList<>();
                try {
                    Type listType = new TypeToken<List<Izvestaji>>() {
                    }.getType();        // konvertujem respons u listu objekata Izvestaji
                    listData = gson.fromJson(jsonArray.toString(), listType);

                    listColumnHeader.clear();
                    listCell.clear();
                    listColumnHeader.add("Banka");
                    listColumnHeader.add("Duguje");
                    listColumnHeader.add("Potražuje");
                    listColumnHeader.add("Saldo");

                    // Debit, credit and saldo are each summed from the server values; saldo is not
                    // recomputed as debit minus credit here.
                    double suma_dug = 0, suma_pot = 0, suma_saldo = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        try {
                            List<String> pom = new ArrayList<>();
                            pom.add(listData.get(i).getIz_banka());
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_dug()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_pot()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_saldo()));
                            listCell.add(pom);

                            suma_dug += listData.get(i).getIz_dug();
                            suma_pot += listData.get(i).getIz_pot();
                            suma_saldo += listData.get(i).getIz_saldo();
                        } catch (Exception e) {
                            Log.e("APP", "tekuci?racun: " + e.toString());
                        }
                    }

                    // Four-cell sum row aligned with the four columns: "SUMA" under Banka, then
                    // the three totals.
                    List<String> sum_line_red = new ArrayList<>();
                    sum_line_red.add("SUMA");
                    sum_line_red.add("" + fn.df_decimal.format(suma_dug));
                    sum_line_red.add("" + fn.df_decimal.format(suma_pot));
                    sum_line_red.add("" + fn.df_decimal.format(suma_saldo));
                    listCell.add(sum_line_red);

                } catch (Exception e) {
                    fn.appendLog(e.toString());
                }
                listColumnHeaderMain = listColumnHeader;
                listCellMain = listCell;

                // Same ending as the sales report: dismiss progress, warn and unlock the dates
                // when empty, otherwise build the table with header and sum rows added.
                progressWait.dismissWithAnimation();
                if (listData.size() == 0) {
                    SweetAlertDialog sz = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    sz.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.izvestaj_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    buttonOdDana.setEnabled(true);
                                    buttonDoDana.setEnabled(true);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                if (listData.size() > 0)
                    setData(listData.size() + 2, listColumnHeader.size());      // + 2 zbog reda naslova kolona i reda sume
                else {
                    buttonOdDana.setEnabled(true);
                    buttonDoDana.setEnabled(true);
                }
            }
        };

        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();

            }
        };

        // Bank account endpoint, same headers and two-minute timeout as the other reports.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/tekuci_racun", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 2 minute
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    /**
     * Statement report for the chosen branch, team, salesperson and date range; it has no document
     * code.
     */
    private void getDataIzvod(String poslovnica, String tim, String saradnik, String od_dana, String do_dana) {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonObject.put("poslovnica", poslovnica);
            jsonObject.put("tim", tim);
            jsonObject.put("saradnik", saradnik);
            jsonObject.put("od_dana", od_dana);
            jsonObject.put("do_dana", do_dana);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<String> listColumnHeader = new ArrayList<>();
                List<List<String>> listCell = new ArrayList<List<String>>();
                List<Izvestaji> listData = new ArrayList<>();
                try {
                    Type listType = new TypeToken<List<Izvestaji>>() {
                    }.getType();        // konvertujem respons u listu objekata Izvestaji
                    listData = gson.fromJson(jsonArray.toString(), listType);

                    listColumnHeader.clear();
                    listCell.clear();
                    listColumnHeader.add("Komitent");
                    listColumnHeader.add("Datum");
                    listColumnHeader.add("Duguje");
                    listColumnHeader.add("Potražuje");


                    double suma_dug = 0, suma_pot = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        try {
                            List<String> pom = new ArrayList<>();
                            pom.add(listData.get(i).getIz_komit());
                            // Dates from the server are converted with fn.datumDBUI into the same
                            // display form the date buttons use.
                            pom.add(fn.datumDBUI(listData.get(i).getIz_datum()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_dug()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_pot()));
                            listCell.add(pom);

                            suma_dug += listData.get(i).getIz_dug();
                            suma_pot += listData.get(i).getIz_pot();
                        } catch (Exception e) {
                            Log.e("APP", "izlaz_dok_datum: " + e.toString());
                        }
                    }
                    // The sum row starts with a blank cell and puts "SUMA" under the date column,
                    // so the two totals line up under Duguje and Potražuje.
                    List<String> sum_line_red = new ArrayList<>();
                    sum_line_red.add("");
                    sum_line_red.add("SUMA");
                    sum_line_red.add("" + fn.df_decimal.format(suma_dug));
                    sum_line_red.add("" + fn.df_decimal.format(suma_pot));
                    listCell.add(sum_line_red);

                } catch (Exception e) {
                    fn.appendLog(e.toString());
                }
                listColumnHeaderMain = listColumnHeader;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();
                if (listData.size() == 0) {
                    SweetAlertDialog sz = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    sz.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.izvestaj_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    buttonOdDana.setEnabled(true);
                                    buttonDoDana.setEnabled(true);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                // Header and sum rows make two more matrix rows than records, as in the other
                // reports with totals.
                if (listData.size() > 0)
                    setData(listData.size() + 2, listColumnHeader.size());      // + 2 zbog reda naslova kolona i reda sume
                else {
                    buttonOdDana.setEnabled(true);
                    buttonDoDana.setEnabled(true);
                }
            }
        };

        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();

            }
        };

        // Statement endpoint, same request setup as the other reports.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/izvod", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 2 minute
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    /**
     * Customer ranking by turnover. Rows stay in the order the server returns; no sorting is done
     * here.
     */
    private void getDataRangPoPrometu(String poslovnica, String tim, String saradnik, String od_dana, String do_dana) {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonObject.put("poslovnica", poslovnica);
            jsonObject.put("tim", tim);
            jsonObject.put("saradnik", saradnik);
            jsonObject.put("od_dana", od_dana);
            jsonObject.put("do_dana", do_dana);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<String> listColumnHeader = new ArrayList<>();
                List<List<String>> listCell = new ArrayList<List<String>>();
                List<Izvestaji> listData = new ArrayList<>();
                try {
                    Type listType = new TypeToken<List<Izvestaji>>() {
                    }.getType();        // konvertujem respons u listu objekata Izvestaji
                    listData = gson.fromJson(jsonArray.toString(), listType);

                    listColumnHeader.clear();
                    listCell.clear();
                    listColumnHeader.add("Komitent");
                    listColumnHeader.add("Mesto");
                    listColumnHeader.add("Saldo");


                    // Only saldo is totalled. The sum row puts "SUMA" under Mesto and the total
                    // under Saldo.
                    double suma_saldo = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        try {
                            List<String> pom = new ArrayList<>();
                            pom.add(listData.get(i).getIz_komit());
                            pom.add(listData.get(i).getIz_mesto());
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_saldo()));
                            listCell.add(pom);

                            suma_saldo += listData.get(i).getIz_saldo();
                        } catch (Exception e) {
                            Log.e("APP", "getDataRangPoPrometu: " + e.toString());
                        }
                    }
                    List<String> sum_line_red = new ArrayList<>();
                    sum_line_red.add("");
                    sum_line_red.add("SUMA");
                    sum_line_red.add("" + fn.df_decimal.format(suma_saldo));
                    listCell.add(sum_line_red);

                } catch (Exception e) {
                    fn.appendLog(e.toString());
                }
                listColumnHeaderMain = listColumnHeader;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();
                if (listData.size() == 0) {
                    SweetAlertDialog sz = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    sz.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.izvestaj_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    buttonOdDana.setEnabled(true);
                                    buttonDoDana.setEnabled(true);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                // With records the table is built; otherwise the dates are unlocked directly, in
                // addition to the warning's confirm handler.
                if (listData.size() > 0)
                    setData(listData.size() + 2, listColumnHeader.size());      // + 2 zbog reda naslova kolona i reda sume
                else {
                    buttonOdDana.setEnabled(true);
                    buttonDoDana.setEnabled(true);
                }
            }
        };

        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();

            }
        };

        // Turnover ranking endpoint; the request body has the same fields as the payment ranking.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/rang_po_prometu", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 2 minute
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    /**
     * Customer ranking by payment. Request, columns and sum row are built the same way as the
     * turnover ranking; only the endpoint differs.
     */
    private void getDataRangPoUplati(String poslovnica, String tim, String saradnik, String od_dana, String do_dana) {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonObject.put("poslovnica", poslovnica);
            jsonObject.put("tim", tim);
            jsonObject.put("saradnik", saradnik);
            jsonObject.put("od_dana", od_dana);
            jsonObject.put("do_dana", do_dana);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<String> listColumnHeader = new ArrayList<>();
                List<List<String>> listCell = new ArrayList<List<String>>();
                List<Izvestaji> listData = new ArrayList<>();
                try {
                    Type listType = new TypeToken<List<Izvestaji>>() {
                    }.getType();        // konvertujem respons u listu objekata Izvestaji
                    listData = gson.fromJson(jsonArray.toString(), listType);

                    listColumnHeader.clear();
                    listCell.clear();
                    listColumnHeader.add("Komitent");
                    listColumnHeader.add("Mesto");
                    listColumnHeader.add("Saldo");


                    // Saldo total for the sum row, built per record exactly as in the turnover
                    // ranking.
                    double suma_saldo = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        try {
                            List<String> pom = new ArrayList<>();
                            pom.add(listData.get(i).getIz_komit());
                            pom.add(listData.get(i).getIz_mesto());
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_saldo()));
                            listCell.add(pom);

                            suma_saldo += listData.get(i).getIz_saldo();
                        } catch (Exception e) {
                            Log.e("APP", "getDataRangPoUplati: " + e.toString());
                        }
                    }
                    List<String> sum_line_red = new ArrayList<>();
                    sum_line_red.add("");
                    sum_line_red.add("SUMA");
                    sum_line_red.add("" + fn.df_decimal.format(suma_saldo));
                    listCell.add(sum_line_red);

                } catch (Exception e) {
                    fn.appendLog(e.toString());
                }
                listColumnHeaderMain = listColumnHeader;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();
                if (listData.size() == 0) {
                    SweetAlertDialog sz = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    sz.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.izvestaj_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    buttonOdDana.setEnabled(true);
                                    buttonDoDana.setEnabled(true);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                if (listData.size() > 0)
                    setData(listData.size() + 2, listColumnHeader.size());      // + 2 zbog reda naslova kolona i reda sume
                else {
                    buttonOdDana.setEnabled(true);
                    buttonDoDana.setEnabled(true);
                }
            }
        };

        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();

            }
        };

        // Payment ranking endpoint.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/rang_po_uplati", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 2 minute
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    /**
     * R1 report: sales of the chosen articles per salesperson. Besides the usual filters it sends
     * an "artikli" array with one {"sifra": code} object per code in listaIzabranihArtikala, in
     * selection order.
     */
    private void getDataProdajaArtiklaPoKomerc(List<String> listaArtikala, String poslovnica, String tim, String saradnik, String od_dana, String do_dana) {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            JSONArray arr = new JSONArray();
            for (int i = 0; i < listaArtikala.size(); i++) {
                JSONObject sifraA = new JSONObject();
                try {
                    sifraA.put("sifra", listaArtikala.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arr.put(sifraA);
            }
            jsonObject.put("poslovnica", poslovnica);
            jsonObject.put("tim", tim);
            jsonObject.put("saradnik", saradnik);
            jsonObject.put("od_dana", od_dana);
            jsonObject.put("do_dana", do_dana);
            jsonObject.put("artikli", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<String> listColumnHeader = new ArrayList<>();
                List<List<String>> listCell = new ArrayList<List<String>>();
                List<Izvestaji> listData = new ArrayList<>();
                try {
                    Type listType = new TypeToken<List<Izvestaji>>() {
                    }.getType();        // konvertujem respons u listu objekata Izvestaji
                    listData = gson.fromJson(jsonArray.toString(), listType);

                    listColumnHeader.clear();
                    listCell.clear();
                    listColumnHeader.add("Saradnik");
                    listColumnHeader.add("Artikal");
                    listColumnHeader.add("Broj Dok.");
                    listColumnHeader.add("Komada");
                    listColumnHeader.add("Vrednost");
                    listColumnHeader.add("Udeo %");

                    // No totals are kept, so no sum row is added. This matches imaSumaKolone being
                    // false for this report, so the table does not paint a last row red.
                    for (int i = 0; i < listData.size(); i++) {
                        try {
                            List<String> pom = new ArrayList<>();
                            pom.add(listData.get(i).getIz_saradnik());
                            pom.add(listData.get(i).getIz_roba());
                            pom.add(listData.get(i).getIz_brojdokumenata() + "");
                            pom.add(fn.df_ceo.format(listData.get(i).getIz_komada()));
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_saldo()));
                            // The share is saldo divided by vrednost times 100, for example 250 of
                            // 1000 gives 25. Dividing doubles by a zero vrednost gives Infinity or
                            // NaN, not an exception, so such a row is still added.
                            pom.add(fn.df_decimal_simple.format(listData.get(i).getIz_saldo() / listData.get(i).getIz_vrednost() * 100));
                            listCell.add(pom);
                        } catch (Exception e) {
                            Log.e("APP", "getDataProdajaArtiklaPoKomerc: " + e.toString());
                        }
                    }
                } catch (Exception e) {
                    fn.appendLog(e.toString());
                }
                listColumnHeaderMain = listColumnHeader;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();
                // Emptiness is checked on the built rows here, while the table decision below
                // checks the parsed records.
                if (listCell.size() == 0) {
                    SweetAlertDialog sz = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    sz.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.izvestaj_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    buttonOdDana.setEnabled(true);
                                    buttonDoDana.setEnabled(true);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                // Only the header row is added. For example 4 records give 5 matrix rows and
                // getRowCount reports 4.
                if (listData.size() > 0)
                    setData(listData.size() + 1, listColumnHeader.size());      // + 1 zbog reda naslova kolona
                else {
                    buttonOdDana.setEnabled(true);
                    buttonDoDana.setEnabled(true);
                }
            }
        };

        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();

            }
        };

        // Article-per-salesperson endpoint.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/rang_prod_artikal_komerc", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 2 minute
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    /**
     * Debtor list. Only branch, team and salesperson are sent, so the date range plays no part in
     * this report.
     */
    private void getDuznici(String poslovnica, String tim, String saradnik) {
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArr = new JSONArray();

        try {
            jsonObject.put("poslovnica", poslovnica);
            jsonObject.put("tim", tim);
            jsonObject.put("saradnik", saradnik);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArr.put(jsonObject);
        final Response.Listener<JSONArray> respListener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<String> listColumnHeader = new ArrayList<>();
                List<List<String>> listCell = new ArrayList<List<String>>();
                List<Izvestaji> listData = new ArrayList<>();
                try {
                    Type listType = new TypeToken<List<Izvestaji>>() {
                    }.getType();        // konvertujem respons u listu objekata Izvestaji
                    listData = gson.fromJson(jsonArray.toString(), listType);

                    listColumnHeader.clear();
                    listCell.clear();
                    listColumnHeader.add("Šifra");
                    listColumnHeader.add("Komitent");
                    listColumnHeader.add("Saldo");

                    // One row per debtor with customer code, name and saldo. The sum row puts
                    // "SUMA" under Komitent and the saldo total under Saldo.
                    double suma_saldo = 0;
                    for (int i = 0; i < listData.size(); i++) {
                        try {
                            List<String> pom = new ArrayList<>();
                            pom.add(listData.get(i).getIz_komit_sifra());
                            pom.add(listData.get(i).getIz_komit());
                            pom.add(fn.df_decimal.format(listData.get(i).getIz_saldo()));
                            listCell.add(pom);

                            suma_saldo += listData.get(i).getIz_saldo();
                        } catch (Exception e) {
                            Log.e("APP", "getDuznici: " + e.toString());
                        }
                    }
                    List<String> sum_line_red = new ArrayList<>();
                    sum_line_red.add("");
                    sum_line_red.add("SUMA");
                    sum_line_red.add("" + fn.df_decimal.format(suma_saldo));
                    listCell.add(sum_line_red);

                } catch (Exception e) {
                    fn.appendLog(e.toString());
                }
                listColumnHeaderMain = listColumnHeader;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();
                if (listData.size() == 0) {
                    SweetAlertDialog sz = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    sz.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.izvestaj_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    buttonOdDana.setEnabled(true);
                                    buttonDoDana.setEnabled(true);
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                if (listData.size() > 0)
                    setData(listData.size() + 2, listColumnHeader.size());      // + 2 zbog reda naslova kolona i reda sume
                else {
                    buttonOdDana.setEnabled(true);
                    buttonDoDana.setEnabled(true);
                }
            }
        };

        final Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String display = error.toString();
                if (error.toString().contains("TimeoutError"))
                    display = getResources().getString(R.string.server_timeout);    // nemoguce povezati server
                else if (error.toString().contains("AuthFailureError"))
                    display = getResources().getString(R.string.server_auth_error); // autentifikacija nije uspesna
                else if (error.toString().contains("UnknownHost"))
                    display = getResources().getString(R.string.server_bad_address);// pogresna adresa IP ili naziv servera

                final SweetAlertDialog info;
                info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE);
                info.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(display)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView tv = (TextView) info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();

            }
        };

        // Debtors endpoint.
        JsonArrayRequest jsArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/duznici", jsonArr, respListener, errListener) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };

        // timeout da bude 2 minute
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0.0F));
        requestQueue.add(jsArrayRequest);
    }

    /**
     * Copies the header and cell lists into matrica with row 0 as headers and data shifted down by
     * one, then shows the table and switches the button back to "FILTER" mode. redova must be at
     * least the cell row count plus one and kolona at least the widest row, or the copy indexes
     * past the array.
     */
    private void setData(int redova, int kolona) {
        int rowCount = redova;
        int columnCount = kolona;
        matrica = new String[rowCount][columnCount];

        // The corner cell gets datum_tabela first, but the header loop below writes header 0 into
        // the same cell, so with any headers the corner shows the first header.
        matrica[0][0] = datum_tabela;
        for (int i = 0; i < listColumnHeaderMain.size(); i++)
            matrica[0][i] = listColumnHeaderMain.get(i);

        for (int i = 0; i < listCellMain.size(); i++) {
            List<String> pom = listCellMain.get(i);
            for (int j = 0; j < pom.size(); j++) {
                String x;
                x = pom.get(j).toString();
                matrica[i + 1][j] = x;
            }
        }

        // A new adapter is built on every load, so the table always reflects the latest matrica.
        MatrixTableAdapter<String> tableAdapter = new MatrixTableAdapter<String>(thisActivity, matrica);
        tableFixHeaders.setAdapter(tableAdapter);

        // The filter panel is hidden and the table shown. Setting "FILTER" flips the load button
        // back to its panel-toggle role, and the article select-all button is hidden with the
        // panel.
        llFilter.setVisibility(View.GONE);
        tableFixHeaders.setVisibility(View.VISIBLE);
        buttonFilter.setText("FILTER");
        ivDown.setVisibility(View.VISIBLE);
        ivUp.setVisibility(View.VISIBLE);
        buttonSelectDeselect.setVisibility(View.GONE);

    }

    /**
     * Table adapter over a 2D array whose row 0 and column 0 are the fixed headers. The code
     * treats row or column -1 as a header and reads table[row + 1][column + 1], so body cell (0,
     * 0) shows table[1][1] and the header at (-1, -1) shows table[0][0].
     */
    private class MatrixTableAdapter<T> extends BaseTableAdapter {
        private final Context context;
        private final float density;
        private static final int HEIGHT_DIP = 36;
        private LayoutInflater inflater;
        private T[][] table;
        /**
         * Widths in dp for the R1 report, indexed by column + 1, so the six entries cover header
         * column -1 through column 4 of the six R1 columns.
         */
        private final int widths_R1[] = {150, 200, 80, 60, 100, 60};

        public MatrixTableAdapter(Context context, T[][] table) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);


            Resources resources = context.getResources();
            // Screen density turns the dp sizes into pixels, for example 150 dp at density 2
            // becomes 300 px.
            this.density = resources.getDisplayMetrics().density;

            this.setInformation(table);
        }

        public void setInformation(T[][] table) {
            this.table = table;
        }

        @Override
        public int getRowCount() {
            // One less than the array size because row 0 is the fixed header row: a 5-row matrix
            // reports 4 body rows.
            return table.length - 1;
        }

        @Override
        public int getColumnCount() {
            // Column 0 of the array is the fixed first column, so a 7-column matrix reports 6
            // scrolling columns.
            return table[0].length - 1;
        }



        /* Fill Data*/
        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            TextView textView;
            // A fresh TextView is created on every call; convertView is not reused.
            textView = new TextView(context);
            ((TextView) textView).setTextSize(15);
            ((TextView) textView).setGravity(Gravity.CENTER_VERTICAL);

            // Cells that were never filled in matrica show "-".
            if (this.table[row + 1][column + 1] == null) ((TextView) textView).setText("-");
            else ((TextView) textView).setText(this.table[row + 1][column + 1].toString());

                  /* Colors */
            if (row == -1) {
                ((TextView) textView).setBackgroundResource(R.color.blue_my);
                ((TextView) textView).setTextColor(ColorStateList.valueOf(Color.WHITE));

                // Header row: blue with white text. The first two columns are centred and the rest
                // are right-aligned above the numbers.
                if (column == -1 || column == 0)
                    ((TextView) textView).setGravity(Gravity.CENTER);
                else
                    ((TextView) textView).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            } else {
                // In the body the fixed first column is left-aligned. Other cells are
                // right-aligned if their text parses as a number after commas are removed, for
                // example "1,234.50" becomes 1234.50; text such as "SUMA" fails to parse and is
                // left-aligned.
                if (column == -1)
                    ((TextView) textView).setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                else {
                    try {
                        double numd = Double.parseDouble(((TextView) textView).getText().toString().replaceAll(",", ""));
                        ((TextView) textView).setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                    } catch (Exception e) {
                        ((TextView) textView).setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    }
                }
                // The last body row is the sum row only when imaSumaKolone is set, and is then
                // painted red. Other rows alternate green and orange by row parity.
                if(row==getRowCount()-1 && imaSumaKolone) {
                    ((TextView) textView).setBackgroundResource(android.R.color.holo_red_dark);
                    ((TextView) textView).setTextColor(ColorStateList.valueOf(Color.WHITE));
                }
                else if (row % 2 == 0) {
                    ((TextView) textView).setBackgroundResource(android.R.color.holo_green_dark);
                    ((TextView) textView).setTextColor(ColorStateList.valueOf(Color.WHITE));
                } else {
                    ((TextView) textView).setBackgroundResource(android.R.color.holo_orange_dark);
                    ((TextView) textView).setTextColor(ColorStateList.valueOf(Color.WHITE));
                }
            }

            // Any body cell shows a toast with table[row + 1][1], the row's value in body column
            // 0, whichever cell was tapped. The header row ignores taps.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (row > -1) {
                        Toast.makeText(context, "Single click: " + table[row + 1][1].toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (row > -1) {
                        Toast.makeText(context, "LONG click: " + table[row + 1][1].toString(), Toast.LENGTH_LONG).show();
                    }

                    // Returning true consumes the long press, so the short click toast does not
                    // follow it.
                    return true;
                }
            });

            return textView;
        }

        @Override
        public int getWidth(int column) {
            // R1 uses its own width table. Other reports use 150 dp for the fixed first column and
            // 100 dp for every other column.
            if (dokument.equals("R1"))
                return Math.round(widths_R1[column + 1] * density);
            if (column == -1) {
                return Math.round(150 * density);
            } else {
                return Math.round(100 * density);
            }
        }

        @Override
        public int getHeight(int row) {
            // Header row is 25 dp tall and body rows 40 dp, both converted with density.
            if (row == -1) {
                return Math.round(25 * density);
            }

            return Math.round(40 * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Every cell uses the same single view type.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

    /**
     * Reads all producers and inserts a placeholder with an empty code and "SVE" at index 0, so
     * the first spinner item means no producer filter.
     */
    public class UcitajProiAsync extends AsyncTask<String, String, List<SifProi>> {
        @Override
        protected List<SifProi> doInBackground(String... strings) {
            List<SifProi> listProi = appDb.sifProiDAO().getAll();
            listProi.add(0, new SifProi("", "SVE"));
            return listProi;
        }
    }

    /**
     * Same as for producers: all types plus a leading "SVE" entry with an empty code.
     */
    public class UcitajTipAsync extends AsyncTask<String, String, List<SifTip>> {
        @Override
        protected List<SifTip> doInBackground(String... strings) {
            List<SifTip> listTip = appDb.sifTipDAO().getAll();
            listTip.add(0, new SifTip("", "SVE"));
            return listTip;
        }
    }

    /**
     * All customers with a leading "SVE" entry with an empty code, used by the customer spinner.
     */
    public class UcitajKupceAsync extends AsyncTask<String, String, List<Komit>> {
        @Override
        protected List<Komit> doInBackground(String... args) {
            List<Komit> listKomit = appDb.komitDAO().getAll();
            listKomit.add(0, new Komit("", "SVE"));
            return listKomit;
        }
    }

    /**
     * Loads every article into the shared listRoba field; onPostExecute reads that field, which is
     * the same list it returns.
     */
    public class RobaGetAllAsync extends AsyncTask<String, String, List<Roba>> {
        @Override
        protected List<Roba> doInBackground(String... strings) {
            listRoba = appDb.robaDAO().getAll();
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> list) {
            // Clearing both codes and resetting both spinners makes the list independent of any
            // producer or type filter.
            proi = "";
            tip = "";
            spinnerProi.setSelection(0);
            spinnerTip.setSelection(0);

            // The adapter is installed 100 ms later, so the spinner callbacks from the two
            // setSelection(0) calls, which clear adapterArtikli when both codes are empty, run
            // against the old adapter first and do not wipe the full list.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapterArtikli = new IzvestajiArtikliAdapter(thisActivity, listRoba);
                    lv.setAdapter(adapterArtikli);
                    adapterArtikli.notifyDataSetChanged();
                    // Select-all is offered only for a non-empty list, and its label is reset to
                    // the select state because nothing in the new list is checked.
                    if (adapterArtikli.getCount() > 0) {
                        buttonSelectDeselect.setVisibility(View.VISIBLE);
                        buttonSelectDeselect.setText("Izaberi sve");
                    } else
                        buttonSelectDeselect.setVisibility(View.GONE);

                    if (progressWait != null)
                        if (progressWait.isShowing())
                            progressWait.dismissWithAnimation();
                }
            }, 100);
        }
    }

    public class RobaGetProiAsync extends AsyncTask<String, String, List<Roba>> {
        @Override
        protected List<Roba> doInBackground(String... strings) {
            // strings[0] is the producer code passed by the producer listener.
            listRoba = appDb.robaDAO().getPoProi(strings[0]);
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> list) {
            // Clears the type filter. The type listener triggered by setSelection(0) sees proi
            // still set and keeps this new list.
            tip = "";
            spinnerTip.setSelection(0);
            adapterArtikli = new IzvestajiArtikliAdapter(thisActivity, listRoba);
            lv.setAdapter(adapterArtikli);
            adapterArtikli.notifyDataSetChanged();
            if (adapterArtikli.getCount() > 0) {
                buttonSelectDeselect.setVisibility(View.VISIBLE);
                buttonSelectDeselect.setText("Izaberi sve");
            } else
                buttonSelectDeselect.setVisibility(View.GONE);

            if (progressWait != null)
                if (progressWait.isShowing())
                    progressWait.dismissWithAnimation();
        }
    }

    public class RobaGetTipAsync extends AsyncTask<String, String, List<Roba>> {
        @Override
        protected List<Roba> doInBackground(String... strings) {
            // strings[0] is the type code passed by the type listener.
            listRoba = appDb.robaDAO().getPoTipu(strings[0]);
            return listRoba;
        }

        @Override
        protected void onPostExecute(List<Roba> list) {
            // Mirror of the producer task: proi is cleared, and the producer listener leaves the
            // list in place because tip is set. That listener does, however, clear the chosen
            // article codes.
            proi = "";
            spinnerProi.setSelection(0);
            adapterArtikli = new IzvestajiArtikliAdapter(thisActivity, listRoba);
            lv.setAdapter(adapterArtikli);
            adapterArtikli.notifyDataSetChanged();
            if (adapterArtikli.getCount() > 0) {
                buttonSelectDeselect.setVisibility(View.VISIBLE);
                buttonSelectDeselect.setText("Izaberi sve");
            } else
                buttonSelectDeselect.setVisibility(View.GONE);

            if (progressWait != null)
                if (progressWait.isShowing())
                    progressWait.dismissWithAnimation();
        }
    }

    /**
     * Saves the full item text of each spinner, so the startsWith checks in onCreate and
     * getMaticniPodaci find the same item next time. Called before every load and on reset.
     */
    private void sacuvajParametreIzvestaja() {
        fn.setStringSharedPrefs("iz_izvestaj", spinnerIzvestaj.getSelectedItem().toString());
        fn.setStringSharedPrefs("iz_kupac", spinnerKupac.getSelectedItem().toString());
        fn.setStringSharedPrefs("iz_posl", spinnerPoslovnica.getSelectedItem().toString());
        fn.setStringSharedPrefs("iz_tim", spinnerTim.getSelectedItem().toString());
        // Only the first 12 characters of a non-blank salesperson item are kept, and a blank item
        // is stored as an empty string; restoration then matches by prefix.
        fn.setStringSharedPrefs("iz_putnik", spinnerPutnik.getSelectedItem().toString().trim().length() > 0 ? spinnerPutnik.getSelectedItem().toString().substring(0, 12) : "");
        fn.setStringSharedPrefs("iz_proi", spinnerProi.getSelectedItem().toString());
        fn.setStringSharedPrefs("iz_tip", spinnerTip.getSelectedItem().toString());
        // Dates are stored in the same form that is sent to the server and that onCreate restores
        // into od_dana and do_dana.
        fn.setStringSharedPrefs("iz_datum_od", od_dana);
        fn.setStringSharedPrefs("iz_datum_do", do_dana);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers as the activity is destroyed, before the superclass
        // call.
        requestQueue.stop();
        super.onDestroy();
    }
}
