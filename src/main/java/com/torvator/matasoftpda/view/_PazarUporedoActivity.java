/*
 * Shows a table that compares each object's amounts across two date ranges, fetched from the
 * server and closed by a SUM row. onCreate sets both ranges from today's date and calls
 * getPazarUporedo. That method's POST reply is parsed into row headers, column headers and cell
 * lists held in the activity's fields. popuniTabelu then copies those lists into the String matrix
 * that MatrixTableAdapter draws. Tapping the header row opens a dialog for choosing new ranges and
 * fetching again, while a long press on any cell filters objects and rebuilds the table and its
 * SUM row from the last reply, with no new request.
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

/**
 * Activity that holds all state of the comparison screen; it implements the date-set listener so
 * the two-step from/to picker in onDateSet reports back here.
 */
public class _PazarUporedoActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    private DecimalFormat df_prikaz = new DecimalFormat("###,###,##0");
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
    /**
     * df formats percentages, e.g. 20 gives "20.00"; df2 formats amounts with ',' grouping and '.'
     * decimals, e.g. 1234567.5 gives "1,234,567.50"; both are built in onCreate once the symbols
     * are set.
     */
    private DecimalFormat df, df2;

    private JSONArray jsonArrayMag;

    private Calendar now;

    private Fn utils;
    private String baseUrl = "";
    private SweetAlertDialog progressWait;
    private _PazarUporedoActivity thisActivity;

    /**
     * Header and cell lists of the last reply; onResponse replaces them all at once, and the
     * object filter selects its rows from them.
     */
    private List<String> listColumnHeaderMain = new ArrayList<String>();
    private List<String> listRowHeaderMain = new ArrayList<String>();
    /**
     * listCell is rebuilt for each reply and then published as listCellMain; each inner list holds
     * one object's cells in display form, with the SUM row last.
     */
    private List<List<String>> listCell, listCellMain = new ArrayList<List<String>>();

    /**
     * Bounds of the two compared ranges in server form (yyyy-MM-dd, as the Period 2 picker parses
     * them); the pair ending in 2 is the comparison range.
     */
    private String datum_do, datum_od, datum_do2, datum_od2;
    /**
     * Text of the top-left matrix cell; the click handler compares a row's first cell to it to
     * recognise the header row.
     */
    private String datum_tabela;
    private String period = ""; // period 1 ili 2 iz dialoga

    private Button buttonPromeniDatum;
    private TextView textViewDatum;

    private RequestQueue requestQueue;

    private TableFixHeaders tableFixHeaders;

    /**
     * Matrix handed to the adapter: row 0 and column 0 hold headers, so data cell (r, c) is at
     * [r+1][c+1].
     */
    private String[][] matrica;
    /**
     * Objects offered in the long-press filter; filled only while the list is empty, so only the
     * first non-empty reply adds to it.
     */
    private List<MPObjekt> listaObjekata = new ArrayList<>();
    /**
     * Comma-terminated codes of the objects ticked in the filter, e.g. "A,C,"; it is reset on each
     * long press and built when OK is pressed.
     */
    private String objektiZaPrikaz = "";

    /**
     * Row headers of the current filtered view; the filter dialog pre-ticks objects found here, so
     * on the first long press nothing is ticked.
     */
    List<String> _listRowHeaderMain = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        thisActivity = this;

        // Captured once; the first ranges and the start year of the end picker in onDateSet are
        // based on this instant.
        now = Calendar.getInstance();

        setContentView(R.layout.activity_pazar_zbirno);

        tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);

        utils = new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);
        // The server host comes from the "server" shared preference, and every request path is
        // appended to this base.
        baseUrl = "http://" + utils.getSharedPrefs("server") + "/";

        textViewDatum = (TextView) findViewById(R.id.textViewDatum);
        buttonPromeniDatum = (Button) findViewById(R.id.buttonPromeniDatum);

        formatSymbols.setDecimalSeparator('.');
        formatSymbols.setGroupingSeparator(',');
        df = new DecimalFormat("0.00", formatSymbols);
        df2 = new DecimalFormat("##,###,##0.00", formatSymbols);
        df.setGroupingSize(3);
        df2.setGroupingSize(3);

        // The progress dialog is created before the first fetch because both Volley callbacks
        // dismiss it without checking.
        progressWait = utils.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte)
                , getResources().getString(R.string.preuzimanje_pazara)
                , SweetAlertDialog.PROGRESS_TYPE);

        // Both ends of the first range start as today, so the first fetch covers a single day; the
        // second range is derived from it through utils.godinuRanije.
        datum_do = datum_od = utils.datumDBView(now.get(Calendar.DATE), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), "db");
        datum_od2 = utils.godinuRanije(datum_od);
        datum_do2 = utils.godinuRanije(datum_do);

        datum_tabela = "Datum";
        // The label uses the "" variant of datumDBView for display, while the fields above keep
        // the "db" form sent to the server.
        textViewDatum.setText("Datum: " + utils.datumDBView(now.get(Calendar.DATE), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), ""));

        // The first fetch starts at once; the table stays empty until onResponse calls
        // popuniTabelu.
        getPazarUporedo();
    }

    /**
     * Copies the given row headers and cell rows, plus the shared column headers, into a new
     * matrica and installs a fresh adapter. Sizes come from the lists: three objects plus SUM and
     * three column headers give a 5 x 4 matrix. The guard reads the listCellMain field, so lists
     * passed in by the filter are copied only while a reply is loaded.
     */
    private void popuniTabelu(List<String> listRowHeaderMain, List<List<String>> listCellMain) {
        int rows = listRowHeaderMain.size() + 1;
        int columns = listColumnHeaderMain.size() + 1;
        matrica = new String[rows][columns];
        // The corner is set even with no data, so after an empty reply the matrix is 1 x 1 and the
        // adapter reports zero rows and columns.
        matrica[0][0] = datum_tabela;
        if (this.listCellMain.size() > 0) {
            for (int i = 0; i < listColumnHeaderMain.size(); i++) {
                matrica[0][i + 1] = listColumnHeaderMain.get(i);
            }
            for (int i = 0; i < listRowHeaderMain.size(); i++) {
                matrica[i + 1][0] = listRowHeaderMain.get(i);
            }

            // A failure while copying is only logged; the matrix filled so far is still shown, and
            // cells never set stay null, which the adapter prints as "-".
            try {
                for (int i = 0; i < listCellMain.size(); i++) {
                    List<String> value = listCellMain.get(i);
                    for (int j = 0; j < value.size(); j++) {
                        matrica[i + 1][j + 1] = (String) value.get(j).toString();
                    }
                }
            } catch (Exception e) {
                Log.d("APP", "Greska kod ucitavanja martice: " + e.toString());
            }
        }

        // A new adapter is set each time so the table redraws with the new dimensions.
        MatrixTableAdapter adapter = new MatrixTableAdapter(thisActivity, matrica);
        tableFixHeaders.setAdapter(adapter);
    }

    /**
     * Sends the four range dates as a one-element JSON array to api/robdok/pazar_uporedo and turns
     * the reply into the header and cell lists. The reply is read as an array of rows, each
     * holding an object code, then the range-1 and range-2 amounts, then a last column that is not
     * summed. Amounts are totalled into a SUM row whose last cell is computed again from those
     * totals.
     */
    private void getPazarUporedo() {

        JSONObject jsonParam = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            jsonParam.put("rd_datum1_od", datum_od);
            jsonParam.put("rd_datum1_do", datum_do);
            jsonParam.put("rd_datum2_od", datum_od2);
            jsonParam.put("rd_datum2_do", datum_do2);
            // The time bound is always sent empty.
            jsonParam.put("rd_vreme_do", "");
        } catch (JSONException e) {
            // A failed put only prints the stack trace; the request is still sent with the keys
            // set so far.
            e.printStackTrace();
        }
        jsonArray.put(jsonParam);

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/robdok/pazar_uporedo", jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("APP", "pazar_uporedo:" + response);

                List<String> listRowHeader = new ArrayList<String>();
                List<String> listColumnHeader = new ArrayList<String>();
                listCell = new ArrayList<List<String>>();

                try {
                    // On an empty reply every list stays empty, and the no-data warning below is
                    // shown.
                    if (response.length() > 0) {

                        // inicijalizacija arrayova
                        listColumnHeader.clear();
                        listRowHeader.clear();
                        listCell.clear();
                        // The first row's width sizes the totals array; with 4-entry rows tmp has
                        // 4 slots, of which only slots 0 and 1 receive sums and the rest stay 0.0.
                        int ukupno_kolona = ((JSONArray) response.get(0)).length();
                        Double tmp[] = new Double[ukupno_kolona];
                        for (int i = 0; i < ((JSONArray) response.get(0)).length(); i++) {
                            tmp[i] = 0.0;
                        }

                        // sabiraju se kolone po objektima (bez prve i poslednje kolone)
                        JSONArray jsonArration;
                        for (int k = 0; k < response.length(); k++) {
                            jsonArration = (JSONArray) response.get(k);
                            try {
                                // Skips index 0 (the code) and the last column, so for [code,
                                // "1500", "1200", "+25.00%"] it adds 1500 to tmp[0] and 1200 to
                                // tmp[1]; a non-numeric value stops only that row's summing.
                                for (int i = 1; i < jsonArration.length() - 1; i++) {
                                    tmp[i - 1] += Double.parseDouble(jsonArration.getString(i));
                                }
                            } catch (Exception e) {
                                Log.d("APP", "pazar_zbirno: " + e.toString());
                            }
                        }

                        // puni se row prozor za prvu kolonu - objekti
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                String raw = ((JSONArray) response.get(i)).getString(0);
                                listRowHeader.add(raw);
                            }
                            // The extra "SUM" header pairs with the totals row appended last to
                            // listCell, so headers and cell rows line up by index.
                            listRowHeader.add("SUM");
                        } catch (Exception e) {
                            Log.d("APP", "GRESKA: " + e.toString());
                        }

                        // puni se column prozor za prvu liniju - naziv kolona
                        String d1 = utils.datumDBUIShort(datum_od) + " - " + utils.datumDBUIShort(datum_do);
                        String d2 = utils.datumDBUIShort(datum_od2) + " - " + utils.datumDBUIShort(datum_do2);
                        // Each range header shows its start and end on separate lines, and the
                        // third header names the last, unsummed column.
                        listColumnHeader.add(utils.datumDBUIShort(datum_od) + "\n" + utils.datumDBUIShort(datum_do));
                        listColumnHeader.add(utils.datumDBUIShort(datum_od2) + "\n" + utils.datumDBUIShort(datum_do2));
                        listColumnHeader.add("Rast\nPad");
                        // True only when no objects are known yet, so the filter's object list
                        // comes from the first non-empty reply alone.
                        boolean listaPuna = false;
                        if (listaObjekata.size() == 0) listaPuna = true;

                        // upis podataka u listu
                        for (int i = 0; i < response.length(); i++) {
                            jsonArration = (JSONArray) response.get(i);

                            //puni listu objekata
                            if (listaPuna) {
                                listaObjekata.add(new MPObjekt(jsonArration.getString(0)));
                            }
                            try {
                                List<String> tmpList = new ArrayList<String>();
                                // ostala po kolonama
                                for (int j = 1; j < jsonArration.length(); j++) {
                                    // Values starting with a sign are kept as text; all others are
                                    // parsed and regrouped with df2, e.g. "1500" becomes
                                    // "1,500.00".
                                    if (jsonArration.getString(j).startsWith("-") || jsonArration.getString(j).startsWith("+")) {
                                        tmpList.add(jsonArration.getString(j));
                                    } else {
                                        double pom = Double.parseDouble(jsonArration.getString(j));
                                        tmpList.add((df2.format(pom)) + "");
                                    }
                                }
                                listCell.add(tmpList);
                            } catch (Exception e) {
                                Log.e("APP", "pazar_uporedo: " + e.toString());
                                List<String> rawList = new ArrayList<String>();
                                for (int j = 1; j < jsonArration.length(); j++) {
                                    rawList.add(jsonArration.optString(j));
                                }
                                listCell.add(rawList);
                            }
                        }

                        // puni se red sa sumama po kolonama
                        List<String> sum = new ArrayList<>();
                        for (int i = 0; i < ukupno_kolona; i++) {
                            sum.add((df2.format(tmp[i])) + "");
                        }
                        // racuna se rast pad
                        double p1 = Double.parseDouble(sum.get(0).replace(",", ""));
                        double p2 = Double.parseDouble(sum.get(1).replace(",", ""));
                        // A percentage is computed only when both totals are positive.
                        if (p1 > 0 && p2 > 0) {
                            if (p1 > p2) {
                                sum.set(2, df.format((p1 - p2) * 100 / p2) + "%");
                            } else {
                                sum.set(2, "-" + df.format((p2 - p1) * 100 / p2) + "%");
                            }
                        } else {
                            sum.add(df.format(0));
                        }
                        listCell.add(sum);
                    }

                } catch (JSONException e) {
                    Log.e("APP", "Invalid JSON Object.");
                } catch (Exception e) {
                    Log.d("APP: ", e.toString());
                }

                // The lists are published even after a caught exception, so the table shows
                // whatever rows were parsed up to that point.
                listColumnHeaderMain = listColumnHeader;
                listRowHeaderMain = listRowHeader;

                listCellMain = listCell;
                progressWait.dismissWithAnimation();
                // No rows means the reply was empty or parsing failed before any row was added;
                // the warning is shown, and the table is still redrawn with only its corner cell.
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
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed first so it never stays over the error dialog.
                progressWait.dismissWithAnimation();
                String poruka = error.toString();
                // The error's text is matched by class name: a timeout, an auth failure and an
                // unknown host get their own messages, and any other error shows its raw toString.
                if (error.toString().contains("TimeoutError")) {
                    poruka = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    poruka = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    poruka = getResources().getString(R.string.server_bad_address);
                }

                SweetAlertDialog dialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(poruka)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        });

                // The content TextView is adjusted once the dialog is shown, allowing up to ten
                // lines for long raw error texts.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {

                        TextView textView = (TextView) dialog.findViewById(R.id.content_text);
                        textView.setMaxLines(10);
                        textView.setLines(10);
                        textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setSingleLine(false);
                    }
                });

                dialog.show();
            }

        }) {

            @Override
            public Map getHeaders() throws AuthFailureError {

                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + utils.getSharedPrefs("token"));
                return headers;
            }


        };

        // A 60-second timeout with zero retries, so a slow server ends in the timeout message and
        // the POST is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        requestQueue.add(request);
    }

    /**
     * Two-step range selection: the picker tagged "DatePickerDialog" supplies a start date and
     * then opens a second picker tagged "DatePickerDialog2" for the end date. The period field
     * decides whether the first or the second range is written. monthOfYear is zero-based, hence
     * the +1.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if (view.getTag().equals("DatePickerDialog")) {
            if (period.equals("Period 1")){
                datum_od = utils.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            }else{
                datum_od2 = utils.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            }
            // The end picker opens one year before now, whichever range is being edited.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(thisActivity, now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.autoDismiss(true);
            datePickerDialog.setTitle(period + " do Datuma");
            datePickerDialog.show(getFragmentManager(), "DatePickerDialog2");
        } else {
            if (period.equals("Period 1")){
                datum_do = utils.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            }else{
                datum_do2 = utils.datumDBView(dayOfMonth, monthOfYear + 1, year, "db");
            }
        }

    }

    /**
     * Draws matrica for TableFixHeaders, which asks for row -1 and column -1 for the header strip
     * and header column, so every lookup is shifted by one into the matrix. Cells also carry click
     * and long-click actions that read and change the activity's fields.
     */
    class MatrixTableAdapter<T> extends BaseTableAdapter {

        private final Context context;
        private T table[][];
        private LayoutInflater inflater;
        private final float density;
        private final static int HEIGHT_DIP = 36;

        public MatrixTableAdapter(Context context, T table[][]) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            Resources resources = context.getResources();
            this.density = resources.getDisplayMetrics().density;
            setInformation(table);
        }

        public void setInformation(T table[][]) {
            this.table = table;
        }

        @Override
        public int getRowCount() {
            // Leaves out the header row, so the SUM row has index getRowCount() - 1.
            return table.length - 1;
        }

        @Override
        public int getColumnCount() {
            // The column count is taken from the header row, which popuniTabelu always creates
            // through the corner cell.
            return table[0].length - 1;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is not reused, so styles set
            // here never carry over between cells.
            TextView view = new TextView(context);
            view.setTextSize(15);
            view.setGravity(Gravity.CENTER_VERTICAL);

            // Cells that were never filled, such as those of a row shorter than the header, show
            // "-".
            if (table[row+1][column+1] == null) {
                ((TextView) view).setText("-");
            } else {
                ((TextView) view).setText(table[row+1][column+1].toString());
            }

            // header boja
            if (row == -1) {
                ((TextView) view).setBackgroundResource(R.color.blue_my);
                TextView tv = ((TextView) view);
                tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
                // The corner cell (row and column both -1) is drawn dark red over the blue header
                // colour; other header cells are right-aligned above the numbers.
                if (column == -1) {
                    view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    view.setBackgroundColor(getColor(android.R.color.holo_red_dark));
                } else {
                    view.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }

            } else {
                // poravnanje za prvu kolonu - imena objekata (LEFT) ili ostale (RIGHT)
                if (column == -1) {
                    // Object codes are left-aligned and numbers right-aligned.
                    view.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else {
                    view.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }

                // The last data row is the SUM row added by onResponse or by the filter, so it is
                // drawn red.
                if ((row) == getRowCount() - 1) {
                    ((TextView) view).setBackgroundResource(android.R.color.holo_red_dark);
                    TextView tv = ((TextView) view);
                    tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
                } else {
                    // Data rows alternate green and orange by row index, with white text on both.
                    if (row % 2 == 0) {
                        ((TextView) view).setBackgroundResource(android.R.color.holo_green_dark);
                        TextView tv = ((TextView) view);
                        tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        if (table[row + 1][column + 1].toString().startsWith("-")) {
                            tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        }
                    } else {
                        ((TextView) view).setBackgroundResource(android.R.color.holo_orange_dark);
                        TextView tv = ((TextView) view);
                        tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        if (table[row + 1][column + 1].toString().startsWith("-")) {
                            tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
                        }
                    }

                }
            }


            // Only header-row cells react: table[row+1][0] equals datum_tabela for row -1, unless
            // an object code is literally "Datum".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // klikom na zaglavlje tabele bira se novi period
                    if (table[row+1][0].toString().equals(datum_tabela)){
                        // The dialog's own confirm button is hidden in onShow, and the layout's
                        // buttonFilter and buttonOdustani take its place.
                        View mView = LayoutInflater.from(thisActivity).inflate(R.layout.dlg_pazar_filter, null);
                        SweetAlertDialog alertDialog = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText("Izbor perioda za upoređivanje")
                                .setCustomView(mView);
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {

                                alertDialog.findViewById(R.id.confirm_button).setVisibility(View.GONE);
                                TextView textViewPeriod1 = (TextView) mView.findViewById(R.id.textViewPeriod1);
                                TextView textViewPeriod2 = (TextView) mView.findViewById(R.id.textViewPeriod2);
                                textViewPeriod1.setText(utils.datumDBUI(datum_od) + " - " + utils.datumDBUI(datum_do));
                                textViewPeriod1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Choosing Period 1 also derives Period 2 from it through
                                        // godinuRanije, so the ranges stay paired unless Period 2
                                        // is then picked separately.
                                        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();

                                        builder.setTitleText("Period 1");
                                        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
                                        picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");

                                        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                                            @Override
                                            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                                                // The selected range comes back as epoch
                                                // milliseconds; utcDatum turns each end into the
                                                // yyyy-MM-dd server form and into the dd.MM.yyyy
                                                // display form.
                                                datum_od = utils.utcDatum(selection.first, "yyyy-MM-dd");
                                                datum_do = utils.utcDatum(selection.second, "yyyy-MM-dd");
                                                textViewPeriod1.setText(utils.utcDatum(selection.first, "dd.MM.yyyy") +
                                                        " - " + utils.utcDatum(selection.second, "dd.MM.yyyy"));
                                                datum_od2 = utils.godinuRanije(datum_od);
                                                datum_do2 = utils.godinuRanije(datum_do);
                                                textViewPeriod2.setText(utils.datumDBUI(datum_od2) + " - " + utils.datumDBUI(datum_do2));
                                            }
                                        });
                                    }
                                });
                                textViewPeriod2.setText(utils.datumDBUI(datum_od2) + " - " + utils.datumDBUI(datum_do2));
                                textViewPeriod2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        MaterialDatePicker.Builder<Pair<Long, Long>> builder = MaterialDatePicker.Builder.dateRangePicker();

                                        builder.setTitleText("Period 2");

                                        // The Period 2 picker opens at the current datum_od2,
                                        // parsed from its yyyy-MM-dd text: "2023-05-17" gives year
                                        // 2023, month index 4, day 17.
                                        CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder();

                                        Calendar calendarEnd = Calendar.getInstance();
                                        calendarEnd.set(Integer.parseInt(datum_od2.substring(0, 4)),
                                                Integer.parseInt(datum_od2.substring(5, 7)) - 1,
                                                Integer.parseInt(datum_od2.substring(8)));

                                        constraintsBuilderRange.setOpenAt(calendarEnd.getTimeInMillis());

                                        builder.setCalendarConstraints(constraintsBuilderRange.build());

                                        MaterialDatePicker<Pair<Long, Long>> picker = builder.build();
                                        picker.show(getSupportFragmentManager(), "MATERIAL_DATE_PICKER");

                                        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>>() {
                                            @Override
                                            public void onPositiveButtonClick(Pair<Long, Long> selection) {
                                                datum_od2 = utils.utcDatum(selection.first, "yyyy-MM-dd");
                                                datum_do2 = utils.utcDatum(selection.second, "yyyy-MM-dd");
                                                textViewPeriod2.setText(utils.utcDatum(selection.first, "dd.MM.yyyy") +
                                                        " - " + utils.utcDatum(selection.second, "dd.MM.yyyy"));
                                            }
                                        });
                                    }
                                });

                                Button buttonFilter = (Button) mView.findViewById(R.id.buttonFilter);
                                buttonFilter.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Filter closes the dialog, creates a new progress dialog
                                        // because the last reply dismissed the old one, and
                                        // fetches again with the edited dates.
                                        alertDialog.dismissWithAnimation();
                                        progressWait = utils.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte),
                                                getResources().getString(R.string.preuzimanje_pazara),
                                                SweetAlertDialog.PROGRESS_TYPE);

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
                        // Outside touches are ignored, so the dialog closes only through Filter or
                        // Odustani.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                    }

                }
            });

            // Object filter: lists the codes in listaObjekata and lets the user tick some. It then
            // rebuilds the table from the last reply's rows for those codes, with a new SUM row,
            // and sends no request.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    String[] listItems = new String[listaObjekata.size()];
                    final boolean[] itemsSelected = new boolean[listaObjekata.size()];
                    for (int i = 0; i < listaObjekata.size(); i++) {
                        listItems[i] = listaObjekata.get(i).getMo_sifobj();
                        // Codes present in the current filtered view start ticked.
                        if (_listRowHeaderMain.contains(listaObjekata.get(i).getMo_sifobj())) {
                            itemsSelected[i] = true;
                        } else {
                            itemsSelected[i] = false;
                        }
                    }

                    objektiZaPrikaz = "";
                    // A one-element array lets the neutral-button listener flip it; true means the
                    // next press ticks everything.
                    final boolean[] sve = {true};

                    AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                    builder.setTitle("Izaberite objekte");

                    // itemsSelected is passed as the checked-state array, and AlertDialog writes
                    // each toggle back into it; the OK handler reads that array.
                    builder.setMultiChoiceItems(listItems, itemsSelected, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                            // kada se cekira u multilist pozove se ova metoda
                        }
                    });

                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // With codes A, B and C and only A and C ticked, objektiZaPrikaz
                            // becomes "A,C,"; the split below drops the trailing empty piece.
                            for (int i = 0; i < itemsSelected.length; i++) {
                                if (itemsSelected[i]) {
                                    objektiZaPrikaz = objektiZaPrikaz + listaObjekata.get(i).getMo_sifobj() + ",";
                                }
                            }

                            dialog.cancel();

                            // indeksi selektovanih objekata iz trenutne liste listCellMain
                            List<String> selectionListIndeksIzListCellMainOdListecellMain = new ArrayList<>();
                            String[] sifreObjekata = objektiZaPrikaz.split(",");

                            // Codes are matched against listRowHeaderMain, which gives row indices
                            // into listCellMain because both lists are built in the same order.
                            for (int i = 0; i < sifreObjekata.length; i++) {
                                for (int j = 0; j < listRowHeaderMain.size(); j++) {
                                    if (listRowHeaderMain.get(j).equals(sifreObjekata[i]))
                                        selectionListIndeksIzListCellMainOdListecellMain.add(j + "");
                                }
                            }

                            List<List<String>> _listCellMain = new ArrayList<>();
                            _listRowHeaderMain.clear();
                            int idx = 0;
                            Double[] suma = new Double[]{0.0, 0.0};

                            // iz trenutne liste uzima se red ako mu je indeks medju selektovanim objektima
                            for (int i = 0; i < listCellMain.size(); i++) {

                                // For row i, idx becomes i only when i is among the selected
                                // indices; otherwise it stays -1 and the row is skipped.
                                idx = -1;
                                for (int j = 0; j < selectionListIndeksIzListCellMainOdListecellMain.size(); j++) {
                                    if (Integer.parseInt(selectionListIndeksIzListCellMainOdListecellMain.get(j).toString()) == i) {
                                        idx = i;
                                        break;
                                    }

                                }
                                if (idx > -1) {
                                    _listCellMain.add(listCellMain.get(idx));
                                    _listRowHeaderMain.add(listRowHeaderMain.get(idx));
                                    // The two range amounts are summed again from their display
                                    // strings with the grouping commas removed, e.g. "1,500.00"
                                    // adds 1500.0.
                                    suma[0] += Double.parseDouble(listCellMain.get(idx).get(0).replaceAll(",", ""));
                                    suma[1] += Double.parseDouble(listCellMain.get(idx).get(1).replaceAll(",", ""));
                                }

                            }

                            // racuna sumu
                            List<String> sum = new ArrayList<>(listCellMain.get(listCellMain.size() - 1));
                            // The SUM row is copied from the last row of listCellMain so any other
                            // cells keep their values. Its two totals and its percentage are then
                            // replaced using the same formula as onResponse: totals of 300 and 400
                            // give "-25.00%".
                            sum.set(0, "" + df2.format(suma[0]));
                            sum.set(1, "" + df2.format(suma[1]));
                            if (suma[0] > 0 && suma[1] > 0) {
                                if (suma[0] > suma[1]) {
                                    sum.set(2, df.format((suma[0] - suma[1]) * 100 / suma[1]) + "%");
                                } else {
                                    sum.set(2, "-" + df.format((suma[1] - suma[0]) * 100 / suma[1]) + "%");
                                }
                            } else {
                                // Unless both totals are positive, the percentage cell shows
                                // "0.00" with no sign or percent mark.
                                sum.set(2, df.format(0));
                            }
                            _listCellMain.add(sum);
                            _listRowHeaderMain.add(listRowHeaderMain.get(listRowHeaderMain.size() - 1));

                            // Only the SUM header left means nothing was ticked, so the table is
                            // left as it is and an error message is shown.
                            if (_listRowHeaderMain.size() == 1)
                                utils.poruka("Morate izabrati najmanje jedan objekat", "long", "error");
                            else
                                popuniTabelu(_listRowHeaderMain, _listCellMain);


                        }
                    });

                    builder.setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            progressWait.dismissWithAnimation();
                        }
                    });

                    // The neutral button gets an empty listener here and its real handler after
                    // show(); AlertDialog closes itself after its own button listeners, while a
                    // click listener set on the Button view keeps it open.
                    builder.setNeutralButton("Izaberi sve", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                    neutralButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Updates both the ListView's checks and itemsSelected, because
                            // setItemChecked does not write to the array; then swaps the label
                            // between "Poništi sve" and "Izaberi sve".
                            ListView lw = dialog.getListView();
                            for (int i = 0; i < lw.getCount(); i++) {
                                lw.setItemChecked(i, sve[0]);
                                itemsSelected[i] = sve[0];
                            }
                            neutralButton.setText(sve[0] ? "Poništi sve" : "Izaberi sve");
                            sve[0] = !sve[0];
                        }

                    });

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

            return view;
        }

        @Override
        public int getItemViewType(int row, int column) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getHeight(int row) {
            // Fixed row height of 35 dp; at density 2.0 that is 70 px.
            return Math.round(35 * density);
        }

        @Override
        public int getWidth(int column) {
            // The header column is 40 dp wide, column 2 (the last, unsummed one) 60 dp, and the
            // range columns 100 dp; at density 3.0 that is 120, 180 and 300 px.
            if (column == -1) {
                return Math.round(40 * density);
            } else {
                if (column == 2) {
                    return Math.round(60 * density);
                } else {
                    return Math.round(100 * density);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue means no further queued requests are dispatched once the activity is
        // destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}
