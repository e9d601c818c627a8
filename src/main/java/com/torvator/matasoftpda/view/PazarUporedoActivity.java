/*
 * Loads two-period comparison figures per object code from the server's api/robdok/pazar_uporedo
 * endpoint and shows them in a fixed-header table with a SUM row. onCreate sets the first range to
 * today and the second to fn.godinuRanije of it, then calls getPazarUporedo, whose response
 * handler fills the shared row-header and cell lists and hands them to popuniTabelu. popuniTabelu
 * copies those lists into the matrica grid, which MatrixTableAdapter renders, offset by one for
 * the header row and column. Tapping the header row opens a dialog to pick new ranges and reload.
 * Long-pressing a cell, or the mp_food start filter, builds the comma list objektiZaPrikaz, from
 * which a filtered table with recomputed SUM totals is drawn.
 */
package com.torvator.matasoftpda.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.MPObjekt;
import com.torvator.matasoftpda.utils.Fn;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PazarUporedoActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Grid view whose adapter is replaced on every popuniTabelu call.
     */
    private TableFixHeaders tableFixHeaders;
    /**
     * Plain two-decimal format with '.' as decimal separator, used for the filtered SUM row's
     * percentages.
     */
    private DecimalFormat df;
    private DecimalFormat df_prikaz = new DecimalFormat("###,###,##0");
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
    /**
     * Volley queue created in onCreate and stopped in onDestroy, so responses that arrive after
     * the activity is gone are not delivered.
     */
    private RequestQueue requestQueue;
    /**
     * Progress dialog created in onCreate and again before each reload; the response and error
     * listeners dismiss whichever instance is current.
     */
    private SweetAlertDialog progressWait;
    private Fn fn;
    private JSONArray jsonArrayMag;
    private PazarUporedoActivity thisActivity;
    private DecimalFormat df2;
    private DecimalFormat df3;
    private Calendar now;
    private String baseUrl = "";
    /**
     * Grid handed to the adapter: row 0 holds the column headers and column 0 the row headers,
     * with matrica[0][0] set to datum_tabela.
     */
    private String[][] matrica;
    /**
     * Six column headers from the last response; popuniTabelu sizes the grid's width from this
     * list, not from the cell rows.
     */
    private List<String> listColumnHeaderMain = new ArrayList<String>();
    private List<String> listRowHeaderMain = new ArrayList<String>();
    /**
     * Unfiltered cell rows of the last response, SUM row last; popuniTabelu checks that this list,
     * not its argument, is non-empty before filling.
     */
    private List<List<String>> listCellMain = new ArrayList<List<String>>();
    /**
     * Holds the same list as listCellMain after a response; the filters read rows from it and edit
     * its last (SUM) row in place.
     */
    private List<List<String>> listCell;
    private String period = "";
    /**
     * Object codes taken from column 0 of the first non-empty response; later reloads keep this
     * list, so the long-press dialog always offers the first load's objects.
     */
    private List <MPObjekt> listaObjekata = new ArrayList<MPObjekt>();
    private TextView textViewDatum;
    /**
     * Comma-terminated object codes to show, e.g. "12,15,"; an empty value leaves only the SUM row
     * and triggers the "select at least one object" message.
     */
    private String objektiZaPrikaz = "";
    private String datum_tabela;
    /**
     * Row headers of the filtered table currently shown, SUM last; the long-press dialog
     * pre-checks the objects listed here.
     */
    List <String> _listRowHeaderMain = new ArrayList<String>();
    /**
     * True until the user confirms the long-press object dialog; while true, each response
     * reapplies the mp_food start filter instead of the user's selection.
     */
    private boolean firstFilter = true;
    /**
     * Intent extra: "food" keeps the objects whose codes appear in filterObjekata, "mp" keeps the
     * rest, and an empty value shows all rows.
     */
    private String mp_food = "";
    private String filterObjekata = "";
    private Button buttonPromeniDatum;
    /**
     * Period 1 as database-format date strings posted as rd_datum1_od/rd_datum1_do.
     */
    private String datum_od, datum_do;
    /**
     * Period 2, posted as rd_datum2_od/rd_datum2_do; by default fn.godinuRanije of the Period 1
     * dates.
     */
    private String datum_od2, datum_do2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        now = Calendar.getInstance();
        setContentView(R.layout.activity_pazar_zbirno);
        tableFixHeaders = findViewById(R.id.table);
        fn = new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);
        // Every request URL is built from this prefix, so the "server" preference is expected to
        // hold a host, optionally with a port, and no scheme.
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        Bundle extras = getIntent().getExtras();
        // Assumes the launching intent carries extras; getExtras() returns null otherwise and
        // getString would throw.
        mp_food = extras.getString("mp_food");
        filterObjekata = Fn.getDozvola("PDAFoodObjekti");
        textViewDatum = findViewById(R.id.textViewDatum);
        buttonPromeniDatum = findViewById(R.id.buttonPromeniDatum);
        // With '.' as decimal and ',' as grouping separator, df2 formats 1234.5 as "1,234.50" and
        // df3 as "1,235"; the handlers later swap these characters for display.
        formatSymbols.setDecimalSeparator('.');
        formatSymbols.setGroupingSeparator(',');
        df = new DecimalFormat("0.00", formatSymbols);
        df2 = new DecimalFormat("##,###,##0.00", formatSymbols);
        df3 = new DecimalFormat("##,###,##0", formatSymbols);
        df.setGroupingSize(3);
        df2.setGroupingSize(3);
        df3.setGroupingSize(3);
        progressWait = fn.dlgMsg(thisActivity,getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_pazara), SweetAlertDialog.PROGRESS_TYPE);
        // The chained assignment gives all four dates today's value; the next two lines then move
        // the second range.
        datum_od2 = datum_od = datum_do = datum_do2 = fn.datumDBView(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), "db");
        datum_od2 = fn.godinuRanije(datum_od);
        datum_do2 = fn.godinuRanije(datum_do);
        datum_tabela = "Datum";
        textViewDatum.setText("Datum: " + fn.datumDBView(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), ""));

        // The first request runs with the progress dialog created just above; its listeners
        // dismiss it.
        getPazarUporedo();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    private void popuniTabelu(List<String> listRowHeaderMain, List<List<String>> listCell) {
        // One extra row and column for the headers; e.g. 3 objects plus SUM and 6 column headers
        // give a 5×7 grid, and cells left unset stay null and render as "-".
        matrica = new String[listRowHeaderMain.size() + 1][listColumnHeaderMain.size() + 1];
        matrica[0][0] = datum_tabela;
        // Sad kad napunimo matricu vrednostima popunjavamo tabelu
        if ((listCellMain.size() > 0)) {
            // Headers are written only when the last full response had cells; otherwise the grid
            // holds just matrica[0][0] and the adapter's body is all "-".
            for (int i = 0; i < listColumnHeaderMain.size(); i++) {

                matrica[0][i + 1] = listColumnHeaderMain.get(i);
            }
            for (int i = 0; i < listRowHeaderMain.size(); i++) {

                matrica[i + 1][0] = listRowHeaderMain.get(i);
            }

            try {
                // Cell row i goes to grid row i + 1, after the header row; an exception stops the
                // copy and the partly filled grid is still shown.
                for (int i = 0; i < listCell.size(); i++) {
                    List<String> redulja = listCell.get(i);
                    for (int j = 0; j < redulja.size(); j++) {
                        String vrednost = redulja.get(j).toString();
                        matrica[i + 1][j + 1] = vrednost;
                    }
                }
            } catch (Exception e) {
                Log.d("APP", "Greska kod ucitavanja martice: " + e.toString());
            }
        }
        // A new adapter over the fresh grid replaces the previous one, so each call redraws the
        // whole table.
        MatrixTableAdapter adapter = new MatrixTableAdapter<String>(thisActivity, matrica);
        tableFixHeaders.setAdapter(adapter);

    }

    private void getPazarUporedo() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        // The server receives a one-element array with both ranges; rd_vreme_do is always sent
        // empty.
        try {
            jsonObject.put("rd_datum1_od", datum_od);
            jsonObject.put("rd_datum1_do", datum_do);
            jsonObject.put("rd_datum2_od", datum_od2);
            jsonObject.put("rd_datum2_do", datum_do2);
            jsonObject.put("rd_vreme_do", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        final JsonArrayRequest jar = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/robdok/pazar_uporedo", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("APP", "pazar_uporedo:" + response);
                List<String> listColumnHeaderMaxCol = new ArrayList<String>();
                List<String> listRowHeader = new ArrayList<String>();
                // A new list is created for each response, so the field listCell and later
                // listCellMain point to this response's rows.
                listCell = new ArrayList<List<String>>();
                try {
                    if (response.length() > 0) {
                        listColumnHeaderMaxCol.clear();
                        listRowHeader.clear();
                        listCell.clear();
                        // Column sums are sized from the first row's length, so all rows are read
                        // as having the same width as the first.
                        int listCellVelicina = ((JSONArray) response.get(0)).length();
                        Double tmp[] = new Double[listCellVelicina];
                        for (int j = 0; j < ((JSONArray) response.get(0)).length(); j++) {
                            tmp[j] = 0.0;
                        }
                        for (int i = 0; i < response.length(); i++) {
                            JSONArray jsonArrayRed = (JSONArray) response.get(i);
                            int k = 0;
                            try {
                                // Sums values from index 1 up to, but not including, the last
                                // element; percentage strings containing "%" add nothing, and a
                                // parse failure stops that row's sums at the failing column.
                                for (int j = 1; j < jsonArrayRed.length() - 1; j++) {
                                    if (jsonArrayRed.getString(j).contains("%")) {
                                        tmp[k] += 0;
                                    } else {
                                        tmp[k] += Double.parseDouble(jsonArrayRed.getString(j));
                                    }
                                    k++;
                                }
                            } catch (Exception e) {
                                Log.d("APP", "pazar_zbirno: " + e.toString());
                            }
                        }

                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONArray jsonArrayRed = (JSONArray) response.get(i);
                                // Column 0 of each row is its object code, which the filters later
                                // match against objektiZaPrikaz.
                                listRowHeader.add(jsonArrayRed.getString(0));
                            }
                            // The extra header lines up with the SUM row appended at the end of
                            // listCell.
                            listRowHeader.add("SUM");
                        } catch (Exception e) {
                            Log.d("APP", "GRESKA: " + e.toString());
                        }

                        String datum_od_db = fn.datumDBUIShort(datum_od) + " - " + fn.datumDBUIShort(datum_do);
                        String datum_od2_db = fn.datumDBUIShort(datum_od2) + " - " + fn.datumDBUIShort(datum_do2);

                        // Headers are three lines each: metric name plus range start and end, or
                        // "Rast"/"Pad" for the change columns.
                        listColumnHeaderMaxCol.add ("Promet" + "\n" + fn.datumDBUIShort(datum_od) + "\n" + fn.datumDBUIShort(datum_do));
                        listColumnHeaderMaxCol.add ("Promet" + "\n" + fn.datumDBUIShort(datum_od2) + "\n" + fn.datumDBUIShort(datum_do2));
                        listColumnHeaderMaxCol.add ("Promet" + "\n" + "Rast" + "\n" + "Pad");
                        listColumnHeaderMaxCol.add ("RUC" + "\n" + fn.datumDBUIShort(datum_od) + "\n" + fn.datumDBUIShort(datum_do));
                        listColumnHeaderMaxCol.add ("RUC" + "\n" + fn.datumDBUIShort(datum_od2) + "\n" + fn.datumDBUIShort(datum_do2));
                        listColumnHeaderMaxCol.add ("RUC" + "\n" + "Rast" + "\n" + "Pad");



                        // kad prvi put ucitavamo pravimo i listu objekata
                        boolean prviput = listaObjekata.size() == 0;
                        // listaObjekata is filled only while it is empty, so the object list comes
                        // from the first non-empty response.
                        for (int i = 0; i < response.length(); i++) {
                            JSONArray jsonArrayRed = (JSONArray) response.get(i);
                            // Each object code here is the same column 0 value used as the row
                            // header.
                            if (prviput) listaObjekata.add(new MPObjekt(jsonArrayRed.getString(0)));
                            try {
                                List<String> listCellRow = new ArrayList<String>();
                                int col = 1;

                                // col always equals j, so every element after the code becomes one
                                // cell.
                                for (int j = 1; j < jsonArrayRed.length(); j++) {
                                    // Signed values are copied as text with '.' turned into ',';
                                    // unsigned ones are rounded to whole numbers and get '.' as
                                    // thousands separator, e.g. "1234567.8" becomes "1.234.568".
                                    if ((jsonArrayRed.getString(col).startsWith("-")) || (jsonArrayRed.getString(col).startsWith("+"))) {
                                        listCellRow.add(jsonArrayRed.getString(col).replace('.', ','));
                                    } else {
                                        listCellRow.add(df3.format(Double.parseDouble(jsonArrayRed.getString(col))).replace(',','.'));
                                    }
                                    col++;
                                }
                                listCell.add(listCellRow);
                            } catch (Exception e) {
                                // A row whose value fails to parse is dropped completely, so
                                // listCell can have fewer rows than listRowHeader.
                                Log.e("APP", "pazar_uporedo: " + e.toString());
                            }

                        }

                        // Obracunsa podrsumu procente i A, B, C & D

                        List<String> listCellRow = new ArrayList<String>();
                        // SUM row starts as df3-formatted totals with ',' grouping, which the next
                        // lines strip with replace(",", "") before parsing.
                        for (int k = 0; k < listCellVelicina; k++) {
                            listCellRow.add(df3.format(tmp[k]));
                        }
                        // procenat

                        double dbl1_0 = Double.parseDouble(listCellRow.get(0).replace(",", ""));
                        // Index 0 is the period 1 total and index 1 the period 2 total; index 2
                        // gets their change.
                        double dbl2_0 = Double.parseDouble(listCellRow.get(1).replace(",", ""));
                        // Change relative to period 2, e.g. 1500 vs 1200 gives 300 * 100 / 1200 =
                        // 25 and "25,00%", while 900 vs 1200 gives "-25,00%"; if either total is
                        // not positive the cell is "0".
                        if ((dbl1_0 > 0) && (dbl2_0 > 0)) {
                            if (dbl1_0 > dbl2_0) {
                                listCellRow.set(2, df2.format((dbl1_0 - dbl2_0) * 100 / dbl2_0).replace('.', ',') + "%");
                            } else {
                                listCellRow.set(2, "-" + df2.format((dbl2_0 - dbl1_0) * 100 / (dbl2_0)).replace('.', ',') + "%");
                            }
                        } else {
                            listCellRow.set(2, df3.format(0));
                        }

                        // procenat

                        double dbl1_1 = Double.parseDouble(listCellRow.get(3).replace(",", ""));
                        // Same computation for the second metric: indexes 3 and 4 feed the change
                        // at index 5, which falls back to "0.00".
                        double dbl2_1 = Double.parseDouble(listCellRow.get(4).replace(",", ""));
                        if ((dbl1_1 > 0) && (dbl2_1 > 0)) {
                            if (dbl1_1 > dbl2_1) {
                                listCellRow.set(5, df2.format((dbl1_1 - dbl2_1) * 100 / dbl2_1).replace('.', ',') + "%");
                            } else {
                                listCellRow.set(5, "-" + df2.format((dbl2_1 - dbl1_1) * 100 / (dbl2_1)).replace('.', ',') + "%");
                            }
                        } else {
                            listCellRow.set(5, df2.format(0));
                        }

                        // Reformats the totals with '.' grouping to match the data rows, leaving
                        // the two percentage cells untouched.
                        for (int k = 0; k < listCellRow.size(); k++) {
                            if ((k != 2) && (k != 5)) {
                                listCellRow.set(k, df3.format(tmp[k]).replace(',', '.'));
                            }
                        }

                        listCell.add(listCellRow);

                    }
                } catch (JSONException e) {
                    Log.e("APP", "Invalid JSON Object.");
                } catch (Exception e) {
                    Log.d("APP: ", e.toString());
                }
                // Published only after parsing, so the filters and the table see this response's
                // lists even when parsing failed part way.
                listColumnHeaderMain = listColumnHeaderMaxCol;
                listRowHeaderMain = listRowHeader;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();
                // iskoacimo ukoliko fale podaci
                if (listCell.size() == 0) {
                    new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.pazar_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }
                popuniTabelu(listRowHeaderMain, listCellMain);
                // On the first filter pass mp_food selects objects by whether filterObjekata
                // contains each code; with mp_food empty the full table stays.
                if (firstFilter && listCell.size() > 0) {
                    if (!mp_food.equals("")) {
                        objektiZaPrikaz = "";
                        for (int i = 0; i < listaObjekata.size(); i++) {
                            String mo_sifobj = listaObjekata.get(i).getMo_sifobj();
                            if (mp_food.equals("food") && filterObjekata.contains(mo_sifobj)) {
                                objektiZaPrikaz = objektiZaPrikaz + mo_sifobj + ",";
                            }
                            if (mp_food.equals("mp") && !filterObjekata.contains(mo_sifobj)) {
                                objektiZaPrikaz = objektiZaPrikaz + mo_sifobj + ",";
                            }
                        }
                        showFilteredData();
                    }
                } else if (!firstFilter && !objektiZaPrikaz.equals("") && listCell.size() > 0) {
                    showFilteredData();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String serverError = "";
                // Matches on the error's toString text to choose a localized message; other errors
                // show their text as-is.
                if (error.toString().contains("TimeoutError")) {
                    serverError = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    serverError = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    serverError = getResources().getString(R.string.server_bad_address);
                } else {
                    serverError = error.toString();
                }
                final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(serverError)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });

                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Content text is forced to ten lines so long server messages stay
                        // readable.
                        TextView textView = (TextView) info.findViewById(R.id.content_text);
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });
                info.show();
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                // Bearer token is read from shared preferences on every request, so a changed
                // token applies to the next reload.
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        // 1,800,000 ms is 30 minutes; with zero retries and a 0.0 backoff multiplier a slow report
        // is waited for once and never resent.
        int socketTimeout = 1800000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 0.0F);
        jar.setRetryPolicy(policy);
        requestQueue.add(jar);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int yearDatum, int monthOfYearDatum, int dayOfMonthDatum) {
        // The first picker, tagged "DatePickerDialog", sets a range start and opens a second
        // picker for the end; any other tag sets the end date.
        if (datePickerDialog.getTag().equals("DatePickerDialog")) {
            if (period.equals("Period 1"))  {
                // The picker's month is zero-based, hence the +1 before building the
                // database-format date.
                datum_od = fn.datumDBView(dayOfMonthDatum, monthOfYearDatum+1, yearDatum, "db");
            } else {
                datum_od2 =  fn.datumDBView(dayOfMonthDatum, monthOfYearDatum+1, yearDatum, "db");
            }
            // The end-date picker opens at the same day one year before today.
            DatePickerDialog datePickerDialog2 = DatePickerDialog.newInstance(thisActivity, now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            datePickerDialog2.autoDismiss(true);
            datePickerDialog2.setTitle(period + " do Datuma");
            datePickerDialog2.show(getFragmentManager(), "DatePickerDialog2");
        } else {
            if (period.equals("Period 1"))  {
                datum_do = fn.datumDBView(dayOfMonthDatum, monthOfYearDatum+1,  yearDatum, "db");
            } else {
                datum_do2 =  fn.datumDBView(dayOfMonthDatum, monthOfYearDatum+1, yearDatum, "db");
            }
        }
    }

    public void showFilteredData() {
        // Collects row positions in listRowHeaderMain whose header equals a selected code;
        // positions are stored as strings and parsed again below.
        List <String> indexiZaPrikaz = new ArrayList<String>();
        String[] objekti = objektiZaPrikaz.split(",");
        for (int i = 0; i < objekti.length; i++) {
            for (int j = 0; j < listRowHeaderMain.size(); j++) {
                if (listRowHeaderMain.get(j).equals(objekti[i])) {
                    indexiZaPrikaz.add(j + "");
                }
            }
        }
        List<List<String>> listCell = new ArrayList<List<String>>();
        _listRowHeaderMain.clear();
        // Running totals for period 1 and 2 of the first metric (cells 0, 1) and of the second
        // metric (cells 3, 4); the change cells are recomputed from these.
        Double tmp[] = new Double[4];
        tmp[0] = 0.0; tmp[1] = 0.0; tmp[2] = 0.0; tmp[3] = 0.0;

        for (int i = 0; i < this.listCell.size(); i++) {
            int trazeniIndex = -1;
            inner:
            for (int j = 0; j < indexiZaPrikaz.size(); j++) {
                // A row is kept only if its position is among the selected ones; the SUM row is
                // matched only if "SUM" itself is in objektiZaPrikaz.
                if (Integer.parseInt(indexiZaPrikaz.get(j).toString()) == i) {
                    trazeniIndex = i;
                    break inner;
                }
            }
            if (trazeniIndex > -1) {
                listCell.add(this.listCell.get(trazeniIndex));
                _listRowHeaderMain.add(this.listRowHeaderMain.get(trazeniIndex));
                // Display text is turned back into a number: '.' thousands separators are removed
                // and ',' becomes '.', so "1.234.567" parses as 1234567.
                String vrednost0 = this.listCell.get(trazeniIndex).get(0).replace(".","");
                String vrednost1 = this.listCell.get(trazeniIndex).get(1).replace(".","");
                String vrednost2 = this.listCell.get(trazeniIndex).get(3).replace(".","");
                String vrednost3 = this.listCell.get(trazeniIndex).get(4).replace(".","");
                tmp[0] += Double.parseDouble(vrednost0.replace(",","."));
                tmp[1] += Double.parseDouble(vrednost1.replace(",","."));
                tmp[2] += Double.parseDouble(vrednost2.replace(",","."));
                tmp[3] += Double.parseDouble(vrednost3.replace(",","."));
            }
        }

        //izracunavamo procente
        List<String> listCellRow = this.listCell.get(this.listCell.size()-1);
        // Sad punimo clanove A, B, C i D

        listCellRow.set(0, df3.format(tmp[0]).replace(',','.'));
        // The SUM row is the list object held in listCell, so these edits also replace the totals
        // in the unfiltered data.
        listCellRow.set(1, df3.format(tmp[1]).replace(',','.'));

        listCellRow.set(3, df3.format(tmp[2]).replace(',','.'));
        listCellRow.set(4, df3.format(tmp[3]).replace(',','.'));
        // Defaults used when a total is not positive; the checks below overwrite them with a
        // percentage.
        listCellRow.set(2, df3.format(0));
        listCellRow.set(5, df2.format(0));

        // procenat

        if ((tmp[0] > 0) && (tmp[1] > 0)) {
            // Same change rule as the full table but with two-decimal df, e.g. 800 vs 1000 gives
            // "-20,00%".
            if (tmp[0] > tmp[1]) {
                listCellRow.set(2, df.format((tmp[0] - tmp[1]) * 100 / tmp[1]).replace('.', ',') + "%");
            } else {
                listCellRow.set(2, "-" + df.format((tmp[1] - tmp[0]) * 100 / (tmp[1])).replace('.', ',') + "%");
            }
        }
        // procenat

        if ((tmp[2] > 0) && (tmp[3] > 0)) {
            if (tmp[2] > tmp[3]) {
                listCellRow.set(5, df.format((tmp[2] - tmp[3]) * 100 / tmp[3]).replace('.', ',') + "%");
            } else {
                listCellRow.set(5, "-" + df.format((tmp[3] - tmp[2]) * 100 / (tmp[3])).replace('.', ',') + "%");
            }
        }


        listCell.add(listCellRow);
        // The SUM header comes from the unfiltered list's last entry, so the filtered table keeps
        // the same label.
        _listRowHeaderMain.add(listRowHeaderMain.get(listRowHeaderMain.size() - 1));

        // Size 1 means no object matched and only SUM would remain, so a message is shown instead
        // of the table.
        if (_listRowHeaderMain.size() == 1) {
            fn.poruka("Morate izabrati najmanje jedan objekat","long","error");
        } else {
            popuniTabelu(_listRowHeaderMain, listCell);
        }
    }

    /**
     * Adapts a header-plus-body grid to TableFixHeaders, which asks for the fixed header row and
     * column as index -1; every lookup therefore adds one to reach the grid.
     */
    class MatrixTableAdapter<T> extends BaseTableAdapter {

        private T[][] table;
        private static final int HEIGHT_DIP = 36;
        private final Context context;
        private LayoutInflater inflater;

        private final float density;

        public MatrixTableAdapter(Context context, T[][] table) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
            final Resources resources = context.getResources();
            density = resources.getDisplayMetrics().density;
            setInformation(table);
        }

        public void setInformation(T[][] table) {
            this.table = table;
        }

        @Override
        public int getRowCount() {
            // Header row excluded, e.g. a 5×7 grid gives 4 body rows and 6 body columns.
            return table.length - 1;
        }

        @Override
        public int getColumnCount() {
            return table[0].length - 1;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {

            TextView textView;

            // A new view is built on every call and convertView is not reused, so each scroll
            // creates fresh TextViews and listeners.
            textView = new TextView(context);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if (table[row+1][column+1] == null) {
                textView.setText("-");
            } else {
                textView.setText(table[row+1][column+1].toString());
            }

            // Header row: blue with small white text; the corner cell at column -1 gets a red
            // background instead.
            if (row == -1) {
                textView.setBackgroundResource(R.color.blue_my);
                textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                textView.setTextSize(12);
                if (column == -1) {
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    textView.setBackgroundColor(getColor(android.R.color.holo_red_dark));
                } else {
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
            } else {
                textView.setTextSize(15);
                if (column == -1) {
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }
                // The last body row is the SUM row and is drawn red; other rows alternate green
                // (even) and orange (odd).
                if (row == (getRowCount() - 1)) {
                    textView.setBackgroundResource(android.R.color.holo_red_dark);
                    textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                } else {
                    if ((row %2) == 0) {
                        textView.setBackgroundResource(android.R.color.holo_green_dark);
                        textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        // Negative values get the same white text as the rest of the row.
                        if (String.valueOf(table[row+1][column+1]).startsWith("-")) {
                            textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        }
                    } else {
                        textView.setBackgroundResource(android.R.color.holo_orange_dark);
                        textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        if (String.valueOf(table[row+1][column+1]).startsWith("-")) {
                            textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        }
                    }
                }
            }

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the header row matches, because popuniTabelu writes datum_tabela into
                    // matrica[0][0]; a tap there opens the period dialog.
                    if (table[row+1][0].toString().equals(datum_tabela)) {
                        View mView = LayoutInflater.from(thisActivity).inflate(R.layout.dlg_pazar_filter, null);
                        final SweetAlertDialog alertDialog = new SweetAlertDialog (thisActivity, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("Izbor perioda za upoređivanje")
                                .setCustomView(mView);
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                // The dialog's own confirm button is hidden; the custom view's
                                // Filter and Odustani buttons replace it.
                                alertDialog.findViewById(R.id.confirm_button).setVisibility(View.GONE);
                                TextView textViewPeriod1 = mView.findViewById(R.id.textViewPeriod1);
                                TextView textViewPeriod2 = mView.findViewById(R.id.textViewPeriod2);
                                textViewPeriod1.setText(fn.datumDBUI(datum_od) + " - " + fn.datumDBUI(datum_do));
                                textViewPeriod1.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MaterialDatePicker.Builder<Pair<Long, Long>> builder =
                                                MaterialDatePicker.Builder.dateRangePicker();
                                        builder.setTitleText("Period 1");
                                        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
                                        picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
                                        picker.addOnPositiveButtonClickListener(
                                                new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                                            @Override
                                            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                                                // Selection values are UTC epoch milliseconds,
                                                // converted to database and display date strings.
                                                datum_od = fn.utcDatum(selection.first, "yyyy-MM-dd");
                                                datum_do = fn.utcDatum(selection.second, "yyyy-MM-dd");
                                                textViewPeriod1.setText(fn.utcDatum(selection.first, "dd.MM.yyyy") + " - " +
                                                        fn.utcDatum(selection.second, "dd.MM.yyyy"));
                                                // Choosing Period 1 moves Period 2 to
                                                // fn.godinuRanije of the new dates and refreshes its
                                                // label.
                                                datum_od2 = fn.godinuRanije(datum_od);
                                                datum_do2 = fn.godinuRanije(datum_do);
                                                textViewPeriod2.setText(fn.datumDBUI(datum_od2) + " - " + fn.datumDBUI(datum_do2));
                                            }
                                        });
                                    }
                                });

                                textViewPeriod2.setText(fn.datumDBUI(datum_od2) + " - " + fn.datumDBUI(datum_do2));
                                textViewPeriod2.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MaterialDatePicker.Builder<Pair<Long, Long>> builder =
                                                MaterialDatePicker.Builder.dateRangePicker();
                                        builder.setTitleText("Period 2");
                                        CalendarConstraints.Builder constraintBuilderRange = new CalendarConstraints.Builder();
                                        Calendar calendar = Calendar.getInstance();
                                        // Reads year, month and day from the yyyy-MM-dd string so
                                        // the range picker opens on Period 2's start month; the
                                        // month is made zero-based for Calendar.
                                        calendar.set(Integer.parseInt(datum_od2.substring(0, 4)), Integer.parseInt(datum_od2.substring(5, 7)) - 1, Integer.parseInt(datum_od2.substring(8, 10)));
                                        constraintBuilderRange.setOpenAt(calendar.getTimeInMillis());
                                        builder.setCalendarConstraints(constraintBuilderRange.build());
                                        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
                                        picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
                                        picker.addOnPositiveButtonClickListener(
                                                new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                                            @Override
                                            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                                                datum_od2 = fn.utcDatum(selection.first, "yyyy-MM-dd");
                                                datum_do2 = fn.utcDatum(selection.second, "yyyy-MM-dd");
                                                textViewPeriod2.setText(fn.utcDatum(selection.first, "dd.MM.yyyy") + " - " +
                                                        fn.utcDatum(selection.second, "dd.MM.yyyy"));
                                            }
                                        });
                                    }
                                });

                                Button dugmeFilter = mView.findViewById(R.id.buttonFilter);
                                dugmeFilter.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismissWithAnimation();
                                        // A new progress dialog replaces the one dismissed after
                                        // the last response, since the listeners dismiss the
                                        // current instance.
                                        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_pazara), SweetAlertDialog.PROGRESS_TYPE);
                                        // Reloads with the dates now in the fields; if the user
                                        // has already picked objects, that selection is reapplied
                                        // to the response.
                                        getPazarUporedo();
                                    }
                                });
                                Button dugmeOdustani = mView.findViewById(R.id.buttonOdustani);
                                dugmeOdustani.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismissWithAnimation();
                                    }
                                });

                            }
                        });
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }
                }
            });


// Long klik
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // The dialog offers every object from listaObjekata, pre-checking those in the
                    // table now shown; before any filter has run none are checked.
                    final String[] listOfObjects = new String[listaObjekata.size()];
                    final boolean[] listOfOutMessages = new boolean[listaObjekata.size()];
                    for (int i = 0; i < listaObjekata.size(); i++) {
                        listOfObjects[i] = listaObjekata.get(i).getMo_sifobj();
                        if (_listRowHeaderMain.contains(listaObjekata.get(i).getMo_sifobj())) {
                            listOfOutMessages[i] = true;
                        } else {
                            listOfOutMessages[i] = false;
                        }
                    }
                    // Cleared here so the OK handler builds the selection from scratch.
                    objektiZaPrikaz = "";
                    final boolean []sve = new boolean[1];
                    sve[0] = true;
                    //dialog box
                    AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                    // Multi-choice dialog; AlertDialog writes each check change into
                    // listOfOutMessages, which the OK handler reads afterwards.
                    builder.setTitle("Izaberite objekte");

                    builder.setMultiChoiceItems(listOfObjects, listOfOutMessages, new DialogInterface.OnMultiChoiceClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        }                    });

                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            for (int i = 0; i < listOfOutMessages.length; i++) {
                                if (listOfOutMessages[i]) {
                                    objektiZaPrikaz = objektiZaPrikaz + listaObjekata.get(i).getMo_sifobj() + ",";
                                }

                            }
                            dialog.cancel();
                            firstFilter = false;
                            // With no loaded cells there is nothing to filter, though firstFilter
                            // is already false so a later reload applies this selection.
                            if (PazarUporedoActivity.this.listCell.size() == 0) return;
                            List <String> indexiZaPrikaz = new ArrayList<String>();
                            String[] objekti = objektiZaPrikaz.split(",");
                            for (int i = 0; i < objekti.length; i++) {
                                for (int j = 0; j < listRowHeaderMain.size(); j++) {
                                    if (listRowHeaderMain.get(j).equals(objekti[i])) {
                                        indexiZaPrikaz.add(j + "");
                                    }
                                }
                            }
                            List<List<String>> listCell = new ArrayList<List<String>>();
                            _listRowHeaderMain.clear();
                            Double tmp[] = new Double[4];
                            tmp[0] = 0.0; tmp[1] = 0.0; tmp[2] = 0.0; tmp[3] = 0.0;

                            // Same filtering and total recomputation as showFilteredData, reading
                            // the outer activity's listCell and editing its SUM row in place.
                            for (int i = 0; i < PazarUporedoActivity.this.listCell.size(); i++) {
                                int trazeniIndex = -1;
                                inner:
                                for (int j = 0; j < indexiZaPrikaz.size(); j++) {
                                    if (Integer.parseInt(indexiZaPrikaz.get(j).toString()) == i) {
                                        trazeniIndex = i;
                                        break inner;
                                    }
                                }
                                if (trazeniIndex > -1) {
                                    listCell.add(PazarUporedoActivity.this.listCell.get(trazeniIndex));
                                    _listRowHeaderMain.add(listRowHeaderMain.get(trazeniIndex));
                                    String vrednost0 = PazarUporedoActivity.this.listCell.get(trazeniIndex).get(0).replace(".","");
                                    String vrednost1 = PazarUporedoActivity.this.listCell.get(trazeniIndex).get(1).replace(".","");
                                    String vrednost2 = PazarUporedoActivity.this.listCell.get(trazeniIndex).get(3).replace(".","");
                                    String vrednost3 = PazarUporedoActivity.this.listCell.get(trazeniIndex).get(4).replace(".","");
                                    tmp[0] += Double.parseDouble(vrednost0.replace(",","."));
                                    tmp[1] += Double.parseDouble(vrednost1.replace(",","."));
                                    tmp[2] += Double.parseDouble(vrednost2.replace(",","."));
                                    tmp[3] += Double.parseDouble(vrednost3.replace(",","."));
                                }
                            }

                            //izracunavamo procente
                            List<String> listCellRow = PazarUporedoActivity.this.listCell.get(PazarUporedoActivity.this.listCell.size()-1);
                            // Sad punimo clanove A, B, C i D

                            listCellRow.set(0, df3.format(tmp[0]).replace(',','.'));
                            // Totals written back with '.' thousands separators, the same text
                            // form the filter parses on its next run.
                            listCellRow.set(1, df3.format(tmp[1]).replace(',','.'));

                            listCellRow.set(3, df3.format(tmp[2]).replace(',','.'));
                            listCellRow.set(4, df3.format(tmp[3]).replace(',','.'));
                            listCellRow.set(2, df3.format(0));
                            listCellRow.set(5, df2.format(0));

                            // procenat

                            if ((tmp[0] > 0) && (tmp[1] > 0)) {
                                // Percent change relative to period 2 for the first metric, e.g.
                                // 1500 vs 1200 gives "25,00%".
                                if (tmp[0] > tmp[1]) {
                                    listCellRow.set(2, df.format((tmp[0] - tmp[1]) * 100 / tmp[1]).replace('.', ',') + "%");
                                } else {
                                    listCellRow.set(2, "-" + df.format((tmp[1] - tmp[0]) * 100 / (tmp[1])).replace('.', ',') + "%");
                                }
                            }
                            // procenat

                            if ((tmp[2] > 0) && (tmp[3] > 0)) {
                                // Same rule for the second metric, written to index 5.
                                if (tmp[2] > tmp[3]) {
                                    listCellRow.set(5, df.format((tmp[2] - tmp[3]) * 100 / tmp[3]).replace('.', ',') + "%");
                                } else {
                                    listCellRow.set(5, "-" + df.format((tmp[3] - tmp[2]) * 100 / (tmp[3])).replace('.', ',') + "%");
                                }
                            }

                            listCell.add(listCellRow);
                            _listRowHeaderMain.add(listRowHeaderMain.get(listRowHeaderMain.size() - 1));

                            if (_listRowHeaderMain.size() == 1) {
                                fn.poruka("Morate izabrati najmanje jedan objekat","long","error");
                            } else {
                                popuniTabelu(_listRowHeaderMain, listCell);
                            }
                        }
                    });
                    builder.setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Also dismisses progressWait, which by now has normally been
                            // dismissed already by the last response.
                            progressWait.dismissWithAnimation();
                        }
                    });

                    builder.setNeutralButton("Izaberi sve", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    // The neutral listener is attached after show() because getButton returns null
                    // before the dialog is shown.
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    final Button neutralBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    // Replacing the button's own listener keeps the dialog open on tap; it checks
                    // or unchecks every row in the list and in the backing array together.
                    neutralBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ListView lv = dialog.getListView();
                            for (int i = 0; i < lv.getCount(); i++)
                                lv.setItemChecked(i, sve[0]);
                            for (int i = 0; i < listOfOutMessages.length; i++)
                                listOfOutMessages[i] = sve[0];

                            // sve[0] is true when the next tap selects all; the label switches to
                            // "Poništi sve" and the one-element array is flipped, since anonymous
                            // classes can only capture final variables.
                            neutralBtn.setText(sve[0] ? "Poništi sve" : "Izaberi sve");
                            sve[0] ^= true;
                        }
                    });

                    return true;
                }
            });
            return textView;
        }
        @Override
        public int getHeight(int row) {
            int height;
            // Header row 45 dp, body rows 35 dp, converted to pixels with the screen density.
            if (row == -1) {
                height = 45;
            } else height = 35;
            return Math.round(height * density);
        }

        @Override
        public int getWidth(int column) {
            int visina;
            // Row-header column 40 dp and column 2 (the first change column) 60 dp; every other
            // column is 100 dp.
            if (column == -1) visina = 40;
            else if (column == 2) visina = 60;
            else visina = 100;
            return Math.round(visina * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Every cell is a plain TextView, so one view type is reported.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

    }

}
