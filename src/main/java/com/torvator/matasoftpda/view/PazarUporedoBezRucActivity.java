/*
 * Fetches per-object values for two date ranges from the server and shows them in a grid with
 * fixed headers, a change column and a trailing SUM row. onCreate sets both ranges and calls
 * getPazarUporedo. Its response handler parses the rows into listColumnHeaderMain,
 * listRowHeaderMain and listCellMain, then passes them to popuniTabelu, which copies them into the
 * matrica grid read by MatrixTableAdapter. showFilteredData and the adapter's long-click dialog
 * narrow the shown rows to the codes in objektiZaPrikaz and rewrite the SUM row for that subset.
 * Tapping a header-row cell opens a dialog that edits the ranges and calls getPazarUporedo again,
 * so these fields are mutable state shared across callbacks.
 */
package com.torvator.matasoftpda.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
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

import java.lang.reflect.Array;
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

public class PazarUporedoBezRucActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private TextView textViewDatum;
    private Button buttonPromeniDatum;
    private PazarUporedoBezRucActivity thisActivity;
    private Calendar now;
    private Fn fn;
    private JSONArray jsonArrayMag;
    private DecimalFormat df_prikaz = new DecimalFormat("###,###,##0");
    /**
     * Configured in onCreate with '.' as decimal and ',' as grouping separator: df gives "0.00"
     * for percentages, df2 gives grouped two-decimal cell values such as "1,234.50", and df3 gives
     * grouped whole numbers.
     */
    private DecimalFormat df, df2, df3;
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
    private RequestQueue requestQueue;
    private SweetAlertDialog progressWait;
    private String baseUrl = "";
    /**
     * Header labels, row labels and cell rows of the last response. Row labels and cell rows match
     * index for index, and the last entry of each is the SUM row.
     */
    private List<String> listColumnHeaderMain = new ArrayList<>();
    private List<String> listRowHeaderMain = new ArrayList<>();
    private List<List<String>> listCellMain = new ArrayList<>();
    /**
     * Rebuilt as a new list by every response before being published as listCellMain.
     */
    private List<List<String>> listCell;
    private String period = "";
    /**
     * Filled only while empty, so it keeps the row codes of the first response that had rows, and
     * every later object list is built from it.
     */
    private List<MPObjekt> listaObjekata = new ArrayList<MPObjekt>();
    /**
     * Comma-terminated list of the row codes to keep in the table; showFilteredData and the
     * long-click dialog read it.
     */
    private String objektiZaPrikaz = "";
    /**
     * Labels of the rows currently shown after filtering, SUM included. The long-click dialog uses
     * it to pre-check its items.
     */
    List<String> _listRowHeaderMain = new ArrayList<String>();
    /**
     * Row 0 holds column headers and column 0 holds row labels; cells that are never written stay
     * null.
     */
    private String[][] matrica;
    /**
     * Start and end of the first range, then start and end of the second range. The period-2
     * picker parses datum_od2 by fixed positions as yyyy-MM-dd.
     */
    private String datum_od, datum_do, datum_od2, datum_do2;
    /**
     * Text of the corner cell. The click listener also compares a row's first cell against it to
     * detect the header row.
     */
    private String datum_tabela;
    /**
     * Stays true until the long-click dialog is confirmed. Until then, each response derives
     * objektiZaPrikaz from mp_food and filterObjekata.
     */
    private boolean firstFilter = true;
    /**
     * Read from the starting intent. Only "food" and "mp" trigger the automatic first filter.
     */
    private String mp_food = "";
    private String filterObjekata = "";
    private TableFixHeaders tableFixHeaders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        now = Calendar.getInstance();
        setContentView(R.layout.activity_pazar_zbirno);

        tableFixHeaders = findViewById(R.id.table);

        fn = new Fn(thisActivity);

        // The queue belongs to this activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(thisActivity);
        // Requests go over plain http to the host stored under "server".
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";

        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // The activity expects to be started with extras. Without any, getExtras() returns null
        // and this line throws.
        mp_food = extras.getString("mp_food");

        filterObjekata = Fn.getDozvola("PDAFoodObjekti");

        textViewDatum = findViewById(R.id.textViewDatum);
        buttonPromeniDatum = findViewById(R.id.buttonPromeniDatum);

        formatSymbols.setDecimalSeparator('.');
        formatSymbols.setGroupingSeparator(',');

        df = new DecimalFormat("0.00", formatSymbols);
        df2 = new DecimalFormat("##,###,##0.00", formatSymbols);
        df3 = new DecimalFormat("##,###,##0", formatSymbols);
        df.setGroupingSize(3);
        df2.setGroupingSize(3);
        df3.setGroupingSize(3);

        // Both response listeners dismiss progressWait, so a fresh dialog must be assigned before
        // each later request, as the filter button does.
        progressWait = fn.dlgMsg(thisActivity,
                thisActivity.getResources().getString(R.string.molim_sacekajte),
                thisActivity.getResources().getString(R.string.preuzimanje_pazara), SweetAlertDialog.PROGRESS_TYPE);

        // Calendar.MONTH is zero-based, hence the +1. Start and end are both today, so the first
        // load covers a single day.
        datum_do = datum_od = fn.datumDBView(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), "db");

        // Same period one year earlier
        datum_od2 = fn.godinuRanije(datum_od);
        datum_do2 = fn.godinuRanije(datum_do);
        datum_tabela = "Datum";

        // The label passes "" instead of "db" as the last argument, unlike the stored dates.
        textViewDatum.setText("Datum: " + fn.datumDBView(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), ""));

        getPazarUporedo();
    }

    /**
     * Copies header and cell lists into matrica and installs a new adapter. It is called with the
     * full lists after a response, and with a filtered row subset from showFilteredData and the
     * long-click dialog.
     */
    private void popuniTabelu(List<String> listRowHeader, List<List<String>> listCell) {
        // One extra column and row leave room for the row labels and column headers. For example,
        // 3 headers and 5 rows give a 6 x 4 matrix.
        int cols = listColumnHeaderMain.size() + 1;
        int rows = listRowHeader.size() + 1;
        // Equivalent to new String[rows][cols]. Cells left unset stay null and the adapter shows
        // them as "-".
        matrica = (String[][]) Array.newInstance(String.class, new int[] {rows, cols});

        matrica[0][0] = datum_tabela;
        // Tests listCellMain, not the listCell argument. When the last response produced no cells,
        // only the corner cell is filled.
        if (listCellMain.size() > 0) {
            for (int i = 0; i < listColumnHeaderMain.size(); i++) {
                matrica[0][i + 1] = listColumnHeaderMain.get(i);
            }
            for (int i = 0; i < listRowHeader.size(); i++) {
                matrica[i + 1][0] = listRowHeader.get(i);
            }
            // An exception while copying, such as a cell row longer than the column count, is only
            // logged. Cells copied so far stay, and the adapter is still installed.
            try {

                for (int i = 0; i < listCell.size(); i++) {
                    List<String> listCelll = listCell.get(i);
                    for (int j = 0; j < listCelll.size(); j++) {
                        String celll = listCelll.get(j).toString();
                        matrica[i + 1][j + 1] = celll;
                    }
                }
            }
            catch(Exception e) {
                Log.d("APP", "Greska kod ucitavanja martice: " + e.toString());
            }
        }

        // A new adapter each call replaces the whole grid instead of updating the old one.
        MatrixTableAdapter<String> adapter = new MatrixTableAdapter<String>(thisActivity, matrica);
        tableFixHeaders.setAdapter(adapter);
    }

    /**
     * Posts the four range dates and rebuilds all table state from the reply. The Listener turns
     * rows into formatted cells plus a SUM row, draws them, and then reapplies any object filter.
     * The ErrorListener shows a readable message.
     */
    private void getPazarUporedo() {

        // The body is a one-element array wrapping the parameter object; rd_vreme_do is always
        // sent empty.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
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

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST,
                this.baseUrl+"api/robdok/pazar_uporedo_bez_ruc",
                jsonArray,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("APP", "pazar_uporedo_bez_ruc:" + response);
                        List<String> listColumnHeader = new ArrayList<>();
                        List<String> listRowHeader = new ArrayList<>();
                        // Assigning a fresh list means an earlier listCellMain reference keeps its
                        // own rows.
                        listCell = new ArrayList<>();
                        try {
                            if (response.length() > 0) {
                                listColumnHeader.clear();
                                listRowHeader.clear();
                                listCell.clear();
                                // The column count comes from the first row only, so every row is
                                // assumed to be at least that long.
                                int cols = ((JSONArray) response.get(0)).length();
                                // A new Double[] holds nulls, so the next line zeroes it; adding
                                // to a null element would throw.
                                Double[] dobro = new Double[cols];
                                for (int kol = 0; kol < ((JSONArray) response.get(0)).length(); kol++) dobro[kol] = 0.0;
                                for (int row = 0; row < response.length(); row++) {
                                    JSONArray jsonArray2 = (JSONArray) response.get(row);
                                    int k = 0;
                                    try {
                                        // Skips element 0, the label, and the last element of each
                                        // row, adding the rest by position. A four-element row
                                        // adds elements 1 and 2 into dobro[0] and dobro[1]. A
                                        // non-numeric value ends that row's sum, and later rows
                                        // still count.
                                        for (int j = 1; j < jsonArray2.length() - 1; j++) {
                                            dobro[k] = dobro[k] + Double.parseDouble(jsonArray2.getString(j));
                                            k++;
                                        }
                                    } catch (Exception e) {
                                        Log.d("APP", "pazar_zbirno_bez_ruc: " + e.toString());
                                    }
                                }
                                try {
                                    for (int row = 0; row < response.length(); row++) {
                                        // Element 0 of each row becomes its label, and "SUM"
                                        // labels the totals row added after the loop.
                                        listRowHeader.add(((JSONArray) response.get(row)).getString(0));
                                    }
                                    listRowHeader.add("SUM");
                                } catch (Exception e) {
                                    Log.d("APP", "GRESKA: " + e.toString());
                                }

                                String Period1 = fn.datumDBUIShort(datum_od) + " - " + fn.datumDBUIShort(datum_do);
                                String Period2 = fn.datumDBUIShort(datum_od2) + " - " + fn.datumDBUIShort(datum_do2);
                                // Headers are range 1, range 2 and the change column; the "\n"
                                // puts start and end dates on separate lines.
                                listColumnHeader.add(fn.datumDBUIShort(datum_od) + "\n" + fn.datumDBUIShort(datum_do));
                                listColumnHeader.add(fn.datumDBUIShort(datum_od2) + "\n" + fn.datumDBUIShort(datum_do2));
                                listColumnHeader.add("Rast\nPad");

                                // Decided once before the loop, so listaObjekata is filled from
                                // every row of this response or from none.
                                boolean prviPut = (listaObjekata.size() == 0) ? true : false;
                                for (int row = 0; row < response.length(); row++) {
                                    JSONArray jsonArray2 = (JSONArray) response.get(row);
                                    if (prviPut) {
                                        MPObjekt mpObjekt = new MPObjekt(jsonArray2.getString(0));
                                        listaObjekata.add(mpObjekt);
                                    }
                                    try {
                                        List<String> listCellTemp = new ArrayList<>();
                                        for (int i = 1; i < jsonArray2.length(); i++) {
                                            // Values starting with "-" or "+" are kept exactly as
                                            // sent, including negative numbers. Others are
                                            // reformatted with df2, for example "1234.5" becomes
                                            // "1,234.50".
                                            if (jsonArray2.getString(i).startsWith("-") || jsonArray2.getString(i).startsWith("+")) {
                                                listCellTemp.add(jsonArray2.getString(i));
                                            } else {
                                                double dRow = Double.parseDouble(jsonArray2.getString(i));
                                                listCellTemp.add(df2.format(dRow) + "");
                                            }
                                        }
                                        listCell.add(listCellTemp);
                                    } catch (Exception e) {
                                        Log.e("APP", "pazar_uporedo_bez_ruc: " + e.toString());
                                    }
                                }

                                // One df2-formatted entry per column of the first row. Entries the
                                // summing loop never reached remain "0.00".
                                List<String> listCellTemp = new ArrayList<>();
                                for (int i = 0; i < cols; i++) {
                                    listCellTemp.add(df2.format(dobro[i]));
                                }

                                // The totals are read back from their formatted text, so the
                                // grouping commas are stripped first; "1,200.00" parses as 1200.
                                double dr_s1 = Double.parseDouble(listCellTemp.get(0).replace(",", ""));
                                double dr_s0 = Double.parseDouble(listCellTemp.get(1).replace(",", ""));
                                // Change of range 1 against range 2, relative to range 2. For 1200
                                // and 1000, (200 * 100) / 1000 gives "20.00%". For 800 and 1000,
                                // it gives "-20.00%".
                                if (dr_s1 > 0 && dr_s0 > 0) {
                                    if (dr_s1 > dr_s0) {
                                        listCellTemp.set(2, df.format((double) ((dr_s1 - dr_s0) * 100.0) / dr_s0) + "%");
                                    } else {
                                        listCellTemp.set(2, "-" + df.format((double) ((dr_s0 - dr_s1) * 100.0) / dr_s0) + "%");
                                    }
                                } else {
                                    // When either total is zero or negative, the cell becomes
                                    // "0.00" without a percent sign.
                                    listCellTemp.set(2, df.format(0));
                                }
                                listCell.add(listCellTemp);
                            }
                        } catch (JSONException e) {
                            Log.e("APP", "Invalid JSON Object.");
                        } catch (Exception e) {
                            Log.d("APP: ", e.toString());
                        }
                        listColumnHeaderMain = listColumnHeader;
                        listRowHeaderMain = listRowHeader;
                        listCellMain = listCell;
                        progressWait.dismissWithAnimation();
                        // The warning is shown, but the table is still redrawn below, with only
                        // the corner cell when there are no rows.
                        if (listCell.size() == 0) {
                            new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE)
                                    .setTitleText(getResources().getString(R.string.info))
                                    .setContentText(getResources().getString(R.string.pazar_nema_podataka))
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                        popuniTabelu(listRowHeaderMain, listCellMain);
                        // On the automatic first filter, "food" keeps codes found in
                        // filterObjekata and "mp" keeps codes not found there. contains is a
                        // substring test on the whole permission string.
                        if (firstFilter && !mp_food.equals("") && listCell.size() > 0) {
                            objektiZaPrikaz = "";
                            for (int i = 0; i < listaObjekata.size(); i++) {
                                String obj = listaObjekata.get(i).getMo_sifobj();
                                if (mp_food.equals("food")) {
                                    if (filterObjekata.contains(obj)) {
                                        objektiZaPrikaz += obj + ",";
                                    }
                                }
                                if (mp_food.equals("mp")) {
                                    if (!filterObjekata.contains(obj)) {
                                        objektiZaPrikaz += obj + ",";
                                    }
                                }
                            }
                            showFilteredData();
                        } else if (!firstFilter && !objektiZaPrikaz.equals("") && listCell.size() > 0) {
                            showFilteredData();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String msg = "";
                // The message is chosen by matching text in the error's string form. Anything
                // unmatched shows that string itself.
                if (error.toString().contains("TimeoutError")) {
                    msg = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    msg = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    msg = getResources().getString(R.string.server_bad_address);
                } else {
                    msg = error.toString();
                }
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(msg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // The content TextView exists only once the dialog is shown, so it is widened to
                // ten lines in onShow.
                sweetAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        TextView text =  (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                        text.setMaxLines(10);
                        text.setLines(10);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        text.setSingleLine(false);
                    }
                });
                sweetAlertDialog.show();
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                Map params = new HashMap();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return params;
            }
       };
        // 30 * 60000 ms is a 30-minute timeout, with no retries and no backoff. A server slower
        // than that ends in the TimeoutError message.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                30 * 60000,
                0,
                0f));
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Chains two pickers by tag. The first one, tagged "DatePickerDialog", sets a start date and
     * opens the second, tagged "DatePickerDialog2", which sets the end date. period selects
     * whether the first or the second range is changed.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (view.getTag().equals("DatePickerDialog")) {
            if (period.equals("Period 1")) {
                datum_od = fn.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            } else {
                datum_od2 = fn.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            }
            // The end-date picker opens one year before today.
            DatePickerDialog dpd = DatePickerDialog.newInstance(thisActivity, now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            dpd.autoDismiss(true);
            dpd.setTitle(period + " do Datuma");
            dpd.show(getFragmentManager(), "DatePickerDialog2");
        } else {
            if (period.equals("Period 1")) {
                datum_do = fn.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            } else {
                datum_do2 = fn.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            }
        }
    }

    /**
     * Keeps only the rows whose labels appear in objektiZaPrikaz, then recomputes the SUM row for
     * them. The long-click OK handler repeats the same steps after building a new selection.
     */
    public void showFilteredData() {
        List<String> redniBroj = new ArrayList<>();
        // split drops the empty piece after the final comma, so "A,B," yields ["A","B"].
        String[] objekti = objektiZaPrikaz.split(",");

        // Collects the index of every row label equal to a selected code, stored as strings.
        for (int i = 0; i < objekti.length; i++) {
            for (int j = 0; j < listRowHeaderMain.size(); j++)
                if (listRowHeaderMain.get(j).equals(objekti[i])) {
                    redniBroj.add("" + j);
                }
        }
        List<List<String>> listCelll = new ArrayList<>();
        _listRowHeaderMain.clear();
        Double[] sum = {0.00, 0.00};
        // Walks listCellMain in order, so kept rows follow the server's order rather than the
        // order of selection.
        for (int i = 0; i < listCellMain.size(); i++) {
            int j = 0;
            int rb = -1;
            for (j = 0; j < redniBroj.size(); j++) {
                if (Integer.parseInt(redniBroj.get(j).toString()) == i) {
                    rb = i;
                    break;
                }
            }
            if (rb > -1) {
                listCelll.add(listCellMain.get(rb));
                _listRowHeaderMain.add(listRowHeaderMain.get(rb));
                // Only the first two columns are summed, after removing grouping commas;
                // "1,500.00" and "2,000.00" add up to 3500.
                sum[0] += Double.parseDouble(listCellMain.get(rb).get(0).replaceAll(",", ""));
                sum[1] += Double.parseDouble(listCellMain.get(rb).get(1).replaceAll(",", ""));
            }
        }
        // Overwrites the SUM row inside listCellMain, so the full data's totals now hold the
        // subset's sums until the next response.
        List<String> tRow = listCellMain.get(listCellMain.size() - 1);
        tRow.set(0, "" + df2.format(sum[0]));
        tRow.set(1, "" + df2.format(sum[1]));

        // The same percentage rule as the response handler, applied to the subset sums.
        if (sum[0] > 0 && sum[1] > 0) {
            if (sum[0] > sum[1]) {
                tRow.set(2, df.format(((double) (sum[0] - sum[1]) * 100) / sum[1] ) + "%");
            } else {
                tRow.set(2, "-" + df.format(((double) (sum[1] - sum[0]) * 100) / sum[1]) + "%");
            }
        } else {
            tRow.set(2, df.format(0));
        }
        listCelll.add(tRow);
        _listRowHeaderMain.add(listRowHeaderMain.get(listRowHeaderMain.size() - 1));
        // Size 1 means only the SUM label remains, so nothing was matched, and the table is left
        // unchanged.
        if (_listRowHeaderMain.size() == 1) {
            fn.poruka("Morate izabrati najmanje jedan objekat", "long", "error");
        } else {
            popuniTabelu(_listRowHeaderMain, listCelll);
        }
    }

    /**
     * Serves cells of a String matrix to TableFixHeaders. Header cells arrive with row or column
     * -1, which is why every lookup adds one to both indexes.
     */
    class MatrixTableAdapter <T> extends BaseTableAdapter {

        private static final int HEIGHT_DIP = 36;

        private final Context context;
        /**
         * Holds the array passed in; popuniTabelu builds a new adapter instead of calling
         * setInformation.
         */
        private T[][] table;

        private LayoutInflater inflater;
        private final float density;

        public MatrixTableAdapter(final Context context, T[][] table) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            density = context.getResources().getDisplayMetrics().density;
            setInformation(table);
        }

        public void setInformation(T[][] table) {
            this.table = table;
        }


        @Override
        public int getRowCount() {
            // The header row is excluded from the count; the matrix always has at least row 0.
            return table.length - 1;
        }

        @Override
        public int getColumnCount() {
            return table[0].length - 1;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            View view = null;
            view = new TextView(context);

            TextView s = ((TextView) view);
            s.setTextSize(15);
            s.setGravity(Gravity.CENTER_VERTICAL);
            if (table[row + 1][column + 1] == null)
                s.setText("-");
            else
                s.setText(table[row + 1][column + 1].toString());

            // Header row is white on blue; its corner cell is left-aligned on dark red.
            if (row == -1) {
                s.setBackgroundResource(R.color.blue_my);
                ((TextView) s).setTextColor(ColorStateList.valueOf(Color.WHITE));
                if (column == -1) {
                    s.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    s.setBackgroundColor(getColor(android.R.color.holo_red_dark));
                } else {
                    s.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            } else {
                if (column == -1) {
                    // Row labels are left-aligned and values right-aligned.
                    s.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    s.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                // The last data row is the SUM row and is drawn on dark red.
                if (row == getRowCount() - 1) {
                    s.setBackgroundResource(android.R.color.holo_red_dark);
                    ((TextView) s).setTextColor(ColorStateList.valueOf(Color.WHITE));
                } else {
                    // The remaining rows alternate green and orange by row parity.
                    if (row % 2 == 0) {
                        s.setBackgroundResource(android.R.color.holo_green_dark);
                        ((TextView) s).setTextColor(ColorStateList.valueOf(Color.WHITE));
                        if (table[row + 1][column + 1].toString().startsWith("-")) {
                            ((TextView) s).setTextColor(ColorStateList.valueOf(Color.WHITE));
                        }
                    } else {
                        s.setBackgroundResource(android.R.color.holo_orange_dark);
                        ((TextView) s).setTextColor(ColorStateList.valueOf(Color.WHITE));
                        if (table[row + 1][column + 1].toString().startsWith("-")) {
                            ((TextView) s).setTextColor(ColorStateList.valueOf(Color.WHITE));
                        }
                    }
                }
            }

            s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // matrica[0][0] holds datum_tabela, so this holds for every cell of the header
                    // row, and a tap there opens the range dialog.
                    if (table[row + 1][0].toString().equals(datum_tabela)) {
                        LayoutInflater inflater = LayoutInflater.from(thisActivity);
                        View mView = inflater.inflate(R.layout.dlg_pazar_filter, null);
                        SweetAlertDialog alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("Izbor perioda za upoređivanje")
                                .setCustomView(mView);
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                // The standard confirm button is hidden, leaving buttonFilter and
                                // buttonOdustani as the only ways out. Touches outside are
                                // ignored, as set below.
                                alertDialog.findViewById(R.id.confirm_button).setVisibility(View.GONE);
                                TextView textViewPeriod1 = (TextView) mView.findViewById(R.id.textViewPeriod1);
                                TextView textViewPeriod2 = (TextView) mView.findViewById(R.id.textViewPeriod2);
                                textViewPeriod1.setText(fn.datumDBUI(datum_od) + " - " + fn.datumDBUI(datum_do));
                                textViewPeriod1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Picking range 1 also resets range 2 from it, so range 2
                                        // must be chosen after range 1 to keep a custom value.
                                        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
                                        builder.setTitleText("Period 1");
                                        final MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
                                        picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
                                        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                                            @Override
                                            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                                                // The picker returns UTC milliseconds, which are
                                                // converted to the yyyy-MM-dd form the request uses.
                                                datum_od = fn.utcDatum(selection.first, "yyyy-MM-dd");
                                                datum_do = fn.utcDatum(selection.second, "yyyy-MM-dd");
                                                textViewPeriod1.setText(fn.utcDatum(selection.first, "dd.MM.yyyy") + " - " + fn.utcDatum(selection.second, "dd.MM.yyyy"));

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
                                    public void onClick(View view) {
                                        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();
                                        builder.setTitleText("Period 2");

                                        CalendarConstraints.Builder constraintsBuilder = new CalendarConstraints.Builder();
                                        Calendar calendar = Calendar.getInstance();
                                        // Opens the picker at datum_od2, read by fixed positions:
                                        // year from 0-4, month from 5-7 and day from 8-10. The
                                        // month is lowered by one for Calendar.
                                        calendar.set(Integer.parseInt(datum_od2.substring(0, 4)), Integer.parseInt(datum_od2.substring(5, 7)) - 1, Integer.parseInt(datum_od2.substring(8, 10)));
                                        constraintsBuilder.setOpenAt(calendar.getTimeInMillis());
                                        builder.setCalendarConstraints(constraintsBuilder.build());

                                        final MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
                                        picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
                                        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                                            @Override
                                            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                                                datum_od2 = fn.utcDatum(selection.first, "yyyy-MM-dd");
                                                datum_do2 = fn.utcDatum(selection.second, "yyyy-MM-dd");
                                                textViewPeriod2.setText(fn.utcDatum(selection.first, "dd.MM.yyyy") + " - " + fn.utcDatum(selection.second, "dd.MM.yyyy"));
                                            }
                                        });
                                    }
                                });
                                Button buttonFilter = (Button) mView.findViewById(R.id.buttonFilter);
                                buttonFilter.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alertDialog.dismissWithAnimation();
                                        // A new progress dialog is needed because the previous one
                                        // was dismissed when the last response arrived.
                                        progressWait = fn.dlgMsg(thisActivity,
                                                getResources().getString(R.string.molim_sacekajte),
                                                getResources().getString(R.string.preuzimanje_pazara), SweetAlertDialog.PROGRESS_TYPE);
                                        getPazarUporedo();
                                    }
                                });
                                Button buttonOdustani = (Button) mView.findViewById(R.id.buttonOdustani);
                                buttonOdustani.setOnClickListener(new View.OnClickListener() {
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

            // Any cell's long click opens a checklist of every code in listaObjekata. Codes in the
            // currently shown rows start checked, so with no filter yet applied all items start
            // unchecked.
            s.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String[] _listaObjekata = new String[listaObjekata.size()];
                    boolean[] _listObjekata = new boolean[listaObjekata.size()];
                    for (int i = 0; i < listaObjekata.size(); i++) {
                        _listaObjekata[i] = listaObjekata.get(i).getMo_sifobj();
                        if (_listRowHeaderMain.contains(listaObjekata.get(i).getMo_sifobj())) {
                            _listObjekata[i] = true;
                        } else {
                            _listObjekata[i] = false;
                        }
                    }
                    // Cleared before the dialog opens. Cancelling leaves it empty, so a later
                    // reload with firstFilter false shows every row.
                    objektiZaPrikaz = "";
                    final boolean[] bsb = {true};
                    AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                    builder.setTitle("Izaberite objekte");

                    // The checked state is written into _listObjekata by the dialog itself
                    builder.setMultiChoiceItems(_listaObjekata, _listObjekata, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int indexSelected,
                                            boolean isChecked) {
                        }
                    });
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Reads the flags the dialog wrote into _listObjekata to build
                                    // the new comma-terminated selection.
                                    for (int i = 0; i < _listObjekata.length; i++) {
                                        if (_listObjekata[i]) objektiZaPrikaz += listaObjekata.get(i).getMo_sifobj() + ",";
                                    }
                                    dialog.cancel();
                                    // With no data there is nothing to filter; the selection is
                                    // kept, but firstFilter stays unchanged.
                                    if (listCellMain.size() == 0) return;
                                    // From now on, reloads reapply this selection instead of
                                    // deriving one from mp_food.
                                    firstFilter = false;
                                    // The same matching, summing and SUM-row rewrite as
                                    // showFilteredData, applied to the new selection.
                                    List<String> redniBroj = new ArrayList<>();
                                    String[] objekti = objektiZaPrikaz.split(",");

                                    for (int i = 0; i < objekti.length; i++) {
                                        for (int j = 0; j < listRowHeaderMain.size(); j++)
                                            if (listRowHeaderMain.get(j).equals(objekti[i])) {
                                                redniBroj.add("" + j);
                                            }
                                    }
                                    List<List<String>> listCelll = new ArrayList<>();
                                    _listRowHeaderMain.clear();
                                    Double[] sum = {0.00, 0.00};
                                    for (int i = 0; i < listCellMain.size(); i++) {
                                        int j = 0;
                                        int rb = -1;
                                        for (j = 0; j < redniBroj.size(); j++) {
                                            if (Integer.parseInt(redniBroj.get(j).toString()) == i) {
                                                rb = i;
                                                break;
                                            }
                                        }
                                        if (rb > -1) {
                                            listCelll.add(listCellMain.get(rb));
                                            _listRowHeaderMain.add(listRowHeaderMain.get(rb));
                                            sum[0] += Double.parseDouble(listCellMain.get(rb).get(0).replaceAll(",", ""));
                                            sum[1] += Double.parseDouble(listCellMain.get(rb).get(1).replaceAll(",", ""));
                                        }
                                    }
                                    List<String> tRow = listCellMain.get(listCellMain.size() - 1);

                                    tRow.set(0, "" + df2.format(sum[0]));
                                    tRow.set(1, "" + df2.format(sum[1]));

                                    if (sum[0] > 0 && sum[1] > 0) {
                                        if (sum[0] > sum[1]) {
                                            tRow.set(2, df.format(((double) (sum[0] - sum[1]) * 100) / sum[1]) + "%");
                                        } else {
                                            tRow.set(2, "-" + df.format(((double) (sum[1] - sum[0]) * 100) / sum[1]) + "%");
                                        }
                                    } else {
                                        tRow.set(2, df.format(0));
                                    }
                                    listCelll.add(tRow);
                                    _listRowHeaderMain.add(listRowHeaderMain.get(listRowHeaderMain.size() - 1));
                                    if (_listRowHeaderMain.size() == 1) {
                                        fn.poruka("Morate izabrati najmanje jedan objekat", "long", "error");
                                    } else {
                                        popuniTabelu(_listRowHeaderMain, listCelll);
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "Odustani",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Cancel also dismisses progressWait, whatever dialog that
                                    // field currently holds.
                                    progressWait.dismissWithAnimation();
                                }
                            });

                    // Real handler is set on the button after show() so the dialog stays open
                    builder.setNeutralButton(
                            "Izaberi sve",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    // Buttons exist only after show(), which is why the handler is attached here.
                    final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);;
                    neutralButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Updates the visible checks and _listObjekata together, since the OK
                            // handler reads only the array.
                            ListView dialogList = dialog.getListView();
                            for (int j = 0; j < dialogList.getCount(); j++) {
                                dialogList.setItemChecked(j, bsb[0]);
                                _listObjekata[j] = bsb[0];
                            }
                            // The label names the next action: after checking all it offers to
                            // clear all, and bsb flips for the next press.
                            neutralButton.setText(bsb[0] ? "Poništi sve" : "Izaberi sve");
                            bsb[0] = !bsb[0];
                        }
                    });
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

            return view;
        }

        @Override
        public int getItemViewType(int i, int i1) {
            // Every cell is the same plain TextView, so a single view type is reported.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getHeight(final int row) {
            // 35 dp scaled by display density; at density 2.0 each row is 70 px.
            return Math.round(35 * density);
        }

        @Override
        public int getWidth(final int column) {
            // The label column is 40 dp, the third value column (the change column) is 60 dp and
            // the others are 100 dp. At density 2.0 that is 80, 120 and 200 px.
            if (column == -1) return Math.round(40 * density);
            if (column == 2) return Math.round(60 * density);
            return Math.round(100 * density);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is destroyed, so queued requests are
        // not processed afterwards.
        requestQueue.stop();
        super.onDestroy();
    }
}
