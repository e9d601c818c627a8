/*
 * Shows a table of takings per object for a date range. It posts the range to the server's
 * pazar_zbirno endpoint and turns the returned rows into row headers, four fixed money columns and
 * a closing SUMA row. It then hands a header-bordered string matrix to a fixed-header table.
 * onCreate starts with today's date and calls getPazarZbirno, whose success callback stores the
 * lists in fields and calls popuniTabelu; on the first load it also filters rows by the "mp_food"
 * extra against the PDAFoodObjekti permission string. Tapping a header cell opens a date range
 * picker that reloads the data, and long-pressing any cell opens a multi-choice dialog whose picks
 * go through objektiZaPrikaz into showFilteredData, which recomputes the bottom totals for the
 * chosen rows only.
 */
package com.torvator.matasoftpda.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.MPObjekt;
import com.torvator.matasoftpda.utils.Fn;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between the Volley callbacks, the table adapter's click handlers and
 * showFilteredData, all running on the main thread. The *Main lists hold the latest full response,
 * while _listRowHeaderMain and matrica reflect what is currently drawn.
 */
public class PazarZbirnoActivity extends AppCompatActivity {
    /* Pravljenje instanci potrebnih objekata */
    private Fn fn;
    /**
     * Captured once in onCreate and used only for today's default range and label.
     */
    private Calendar now;
    private PazarZbirnoActivity thisActivity;
    private TableFixHeaders tableFixHeaders;

    private DecimalFormat df;
    /**
     * df2 is the format used for every displayed amount; showFilteredData strips its grouping
     * commas again before parsing values back.
     */
    private DecimalFormat df2;
    private DecimalFormat df_prikaz = new DecimalFormat("###,###,##0.00");
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();

    private String baseUrl = "";

    private SweetAlertDialog progressWait;
    private JSONArray jsonArrayMag;
    /**
     * Range bounds in the server ("db") format, sent as rd_datum1 and rd_datum2; both start as
     * today and are replaced by the range picker.
     */
    private String datum_od;
    private String datum_do;
    /**
     * Label shown in the table's top-left cell; getView also compares a row's header with it to
     * recognise taps on the header row.
     */
    private String datum_tabela;
    private Button buttonPromeniDatum;
    private TextView textViewDatum;

    //lista koja skuplja naziv kolona iz tabele
    private List<String> listColumnHeaderMain = new ArrayList<>();

    //Lista naziva za redove za tabelu
    private List<String> listRowHeaderMain = new ArrayList<String>();

    //Interna lista koja skuplja podatke za celije tabele
    private List<List<String>> listCell;

    //Lista sa podacima za celije tabele
    private List<List<String>> listCellMain = new ArrayList<>();

    //Matrica koja skuplja podatke za tabelu
    private String[][] matrica;
    //Pravim listu potrebnih objekata koji se filtriraju
    private List<MPObjekt> listaObjekata = new ArrayList<>();
    /**
     * Comma-terminated list of object codes to show, e.g. "A,B,". It is rebuilt from the mp_food
     * rule on the first load and from the selection dialog afterwards, and read by
     * showFilteredData.
     */
    private String objektiZaPrikaz = "";
    //Pravimo internu listu za prikaz tabele koja sadrzi samo izabrane objekte
    List<String> _listRowHeaderMain = new ArrayList<>();
    /**
     * One queue for the activity's requests, stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    /**
     * Stays true until the user confirms the selection dialog; while true, each response reapplies
     * the mp_food rule, afterwards the user's last non-empty choice is reapplied instead.
     */
    private boolean firstFilter = true;

    /**
     * Read from the launching intent: "food" keeps only objects found in filterObjekata, "mp"
     * keeps only those not found, any other value shows every object.
     */
    private String mp_food = "";
    /**
     * Matched with String.contains, so a code counts as listed when it appears anywhere inside
     * this string.
     */
    private String filterObjekata = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        now = Calendar.getInstance();
        setContentView(R.layout.activity_pazar_zbirno);

        tableFixHeaders = (TableFixHeaders) findViewById(R.id.table);

        fn = new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);
        baseUrl = "http://"+fn.getSharedPrefs("server")+"/";

        mp_food = getIntent().getExtras().getString("mp_food");
        filterObjekata = Fn.getDozvola("PDAFoodObjekti");

        textViewDatum = (TextView) findViewById(R.id.textViewDatum);

        buttonPromeniDatum = (Button) findViewById(R.id.buttonPromeniDatum);

        // Fixed separators make the output independent of the device locale: '.' for decimals, ','
        // for grouping.
        formatSymbols.setDecimalSeparator('.');
        formatSymbols.setGroupingSeparator(',');
        df = new DecimalFormat("0.00",formatSymbols);
        // df2 example: 1234.5 is formatted as "1,234.50".
        df2 = new DecimalFormat("##,###,##0.00",formatSymbols);
        df.setGroupingSize(3);
        df2.setGroupingSize(3);

        // Progress dialog for the first load; both Volley callbacks dismiss it.
        progressWait = fn.dlgMsg(thisActivity,getResources().getString(R.string.molim_sacekajte),getResources().getString(R.string.preuzimanje_pazara), SweetAlertDialog.PROGRESS_TYPE);

        // Both bounds start as today in server format, so the first request covers a single day.
        datum_od = datum_do = fn.datumDBView(now.get(Calendar.DATE),now.get(now.MONTH)+1,now.get(Calendar.YEAR),"db");
        String datum = fn.datumDBView(now.get(Calendar.DATE),now.get(now.MONTH)+1,now.get(Calendar.YEAR),"");
        // The corner label drops the last four characters of the display date and appends the last
        // two digits of the year.
        datum_tabela = datum.substring(0,datum.length()-4)+(now.get(Calendar.YEAR)+"").substring(2);

        textViewDatum.setText("Datum: "+fn.datumDBView(now.get(Calendar.DATE),now.get(now.MONTH)+1,now.get(Calendar.YEAR),""));

        // The request is asynchronous; the table is filled later, in the response callback.
        getPazarZbirno();
    }

    /**
     * Builds a matrix one row and one column larger than the data: row 0 holds the corner label
     * and column headers, column 0 holds the row headers, and cell [r+1][c+1] holds value (r,c).
     * For example, two objects plus SUMA with four columns give a 4x5 matrix. Column headers come
     * from the field, rows and cells from the arguments, so the same method draws both the full
     * and the filtered view.
     */
    private void popuniTabelu(List<String> listRowHeaderMain, List<List<String>>listCellMain)
    {
        matrica = new String[listRowHeaderMain.size()+1][listColumnHeaderMain.size()+1];

        matrica[0][0] = datum_tabela;
        // Checks the full data in the field, not the argument; with no data the header lists are
        // empty too, so the matrix is 1x1 with only the corner filled.
        if(this.listCellMain.size()>0)
        {



            /* Punjenje matrice tabele sa nazivima kolona */
            for (int i = 0; i < listColumnHeaderMain.size(); i++)
                matrica[0][i+1] = listColumnHeaderMain.get(i);

            /* Punjenje matrice tabele sa nazivima redova */
            for (int i1 = 0; i1 < listRowHeaderMain.size(); i1++)
                matrica[i1+1][0] = listRowHeaderMain.get(i1);

            /* Punjenje matrice tabele sa podacima */
            try {
                // A row with more values than there are column headers runs past the matrix width;
                // the exception stops filling and leaves the remaining cells null, which the
                // adapter shows as "-".
                for (int i2 = 0; i2 < listCellMain.size(); i2++) {
                    List<String> pom2 = listCellMain.get(i2);

                    for (int i3 = 0; i3 < pom2.size(); i3++) {

                        String podatak2 = pom2.get(i3).toString();
                        matrica[i2+1][i3+1] = podatak2;
                    }
                }
            }
            catch(Exception ex)
            {
                Log.d("APP","Greska kod ucitavanja martice: "+ex.toString());
            }

        }

        // A new adapter is set on each call, which redraws the whole table.
        MatrixTableAdapter adapter = new MatrixTableAdapter<String>(thisActivity,matrica);
        tableFixHeaders.setAdapter(adapter);


    }

    private void getPazarZbirno()
    {
        JSONObject pom = new JSONObject();
        JSONArray pom2 = new JSONArray();
        //Pravimo JSON objekat za slanje
        try {
            pom.put("rd_datum1",
                    datum_od);
            pom.put("rd_datum2",
                    datum_do);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is a one-element JSON array wrapping the date object. The reply is an array of
        // rows, each an array whose element 0 is the object code and whose further elements are
        // the amounts.
        pom2.put(pom);
        //Slanje JSON objekta na server
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(Request.Method.POST, baseUrl+"api/robdok/pazar_zbirno" , pom2, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                Log.d("APP", "pazar_zbirno:" + response);
                // Fresh lists are built for each response and swapped into the fields only after
                // parsing ends.
                List<String> listColumnHeaderCustom = new ArrayList<>();
                List<String> listRowHeaderCustom = new ArrayList<>();
                listCell = new ArrayList<>();

                try {


                    if (response.length()>0) {
                        listColumnHeaderCustom.clear();
                        listRowHeaderCustom.clear();
                        listCell.clear();

                        //************Skupljanje zajedničkog zbira na dnu tabele u vidu matrice**************//
                        Double[] podaci_zbir = new Double[((JSONArray) response.get(0)).length()-1];

                        for(int i4=0;i4<((JSONArray) response.get(0)).length()-1;i4++)
                            podaci_zbir[i4] = 0.0;

                        listaObjekata.clear();
                        //************Skupljanje zajedničkog zbira na dnu tabele u vidu matrice**************//

                        //Prvo uzimamo vrednosti u podaci_zbir
                        for (int i2 = 0; i2 < response.length(); i2++)
                        {
                            JSONArray pom2 = (JSONArray) response.get(i2);
                            try {
                                int i4=0;
                                // Amount i3 is added to total i3-1. Example: rows
                                // [A,"100.5","100","0.5","0"] and [B,"200","150","50","0"] give
                                // totals 300.5, 250, 50.5, 0. A non-numeric value or a row longer
                                // than the first throws, and that row's remaining amounts are
                                // skipped.
                                for (int i3 = 1; i3 < pom2.length(); i3++) {
                                    podaci_zbir[i4] = podaci_zbir[i4]+Double.parseDouble(pom2.getString(i3));
                                    i4++;
                                }
                            } catch (Exception ex) {
                                Log.d("APP", "pazar_zbirno: " + ex.toString());
                            }
                        }

                        try
                        {
                            for (int i2 = 0; i2 < response.length(); i2++)
                                listRowHeaderCustom.add(((JSONArray) response.get(i2)).getString(0));
                            // The extra header labels the totals row appended to listCell at the
                            // end.
                            listRowHeaderCustom.add("SUMA");
                        }
                        catch (Exception ex)
                        {
                            Log.d("APP","GRESKA: "+ex.toString());
                        }

                        // Four fixed headers; showFilteredData sums exactly four values per row,
                        // matching these columns.
                        listColumnHeaderCustom.add("Ukupno");
                        listColumnHeaderCustom.add("Gotovina");
                        listColumnHeaderCustom.add("Kartica");
                        listColumnHeaderCustom.add("Ček");

                        for (int i = 0; i < response.length(); i++) {
                            JSONArray pom = (JSONArray) response.get(i);
                            // Every row's code is recorded even if formatting its amounts fails
                            // below, so the selection dialog lists all returned objects.
                            listaObjekata.add(new MPObjekt(pom.getString(0)));
                            try {
                                List<String> pom2 = new ArrayList<>();
                                for (int i3 = 1; i3 < pom.length(); i3++) {
                                    // Values starting with a sign are kept as sent; others are
                                    // reformatted with df2, e.g. "1234.5" becomes "1,234.50".
                                    if(pom.getString(i3).startsWith("-") || pom.getString(i3).startsWith("+"))
                                    {
                                        pom2.add(pom.getString(i3));
                                    }
                                    else {

                                        pom2.add(""+df2.format(Double.parseDouble(pom.getString(i3)))+"");
                                    }
                                }
                                // A row is added only after all of its amounts have converted.
                                listCell.add(pom2);
                            } catch (Exception ex) {
                                Log.e("APP", "pazar_zbirno: " + ex.toString());
                            }
                        }

                        //Pravimo sumirani red za dno tabele
                        List<String> podaci_zbir_dno = new ArrayList<>();
                        for (int i = 0; i<podaci_zbir.length; i++) {
                            // Totals use the same format, e.g. 300.5 becomes "300.50".
                            podaci_zbir_dno.add(df2.format(podaci_zbir[i])+"");
                        }

                        // The totals row is always last; showFilteredData and the adapter's red
                        // last row rely on that position.
                        listCell.add(podaci_zbir_dno);

                    }
                } catch (JSONException ex) {
                    Log.e("APP", "Invalid JSON Object.");
                } catch (Exception ex) {
                    System.out.println("EXCEPTION: " + ex.toString());
                }

                // From here on, showFilteredData and the selection dialog work from this response.
                listColumnHeaderMain = listColumnHeaderCustom;
                listRowHeaderMain = listRowHeaderCustom;
                listCellMain = listCell;

                progressWait.dismissWithAnimation();


                // Empty only when the server returned no rows or parsing failed before the totals
                // row was added.
                if(listCell.size()==0)
                {
                    SweetAlertDialog alert = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
                    alert.setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.pazar_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                }

                // The full table is drawn first; a filter below then redraws it with the chosen
                // rows only.
                popuniTabelu(listRowHeaderMain,listCellMain);
                // On the first load with a mode set, objektiZaPrikaz is rebuilt from the mode
                // rule. For example, with filterObjekata "01,02" and mode "food", codes 01 and 02
                // are kept and the rest hidden. After a user choice, the last non-empty selection
                // is reapplied to the reloaded data instead.
                if(firstFilter && !mp_food.equals("") && listCell.size() > 0)
                {
                    objektiZaPrikaz = "";
                    for(int i=0;i<listaObjekata.size();i++)
                    {
                        String obj_sifra = listaObjekata.get(i).getMo_sifobj();
                        if(mp_food.equals("food") && filterObjekata.contains(obj_sifra))
                            objektiZaPrikaz = objektiZaPrikaz+obj_sifra+",";
                        if(mp_food.equals("mp") && !filterObjekata.contains(obj_sifra))
                            objektiZaPrikaz = objektiZaPrikaz+obj_sifra+",";
                    }
                    showFilteredData();
                }
                else if(!firstFilter && !objektiZaPrikaz.equals("") && listCell.size() > 0)
                    showFilteredData();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String a = "";

                // The error kind is recognised from the class name inside error.toString();
                // anything unmatched is shown as that string.
                if(error.toString().contains("TimeoutError"))
                {
                    a = getResources().getString(R.string.server_timeout);
                }

                else if(error.toString().contains("AuthFailureError"))
                    a = getResources().getString(R.string.server_auth_error);

                else if(error.toString().contains("UnknownHost"))
                    a = getResources().getString(R.string.server_bad_address);

                else
                    a = error.toString();

                final SweetAlertDialog alert = new SweetAlertDialog(thisActivity,SweetAlertDialog.ERROR_TYPE);
                alert.setTitleText(getResources().getString(R.string.greska))
                        .setContentText(a)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                            }
                        });
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The content view exists only once the dialog is shown, so the ten-line,
                        // multi-line setup is done here to fit long raw error texts.
                        TextView text = (TextView) alert.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                        text.setMaxLines(10);
                        text.setLines(10);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        text.setSingleLine(false);
                    }
                });
                alert.show();
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                // Every request carries the JSON content type and the bearer token stored under
                // "token" in shared preferences.
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));

                return headers;
            }
        };
        // A 60 s timeout with zero retries and a zero backoff multiplier, so a slow server yields
        // a single TimeoutError.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                0,
                0));
        requestQueue.add(jsonObjectRequest);
    }

    /* Pravljenje Custom Adapter klase za komunikaciju izmedju Java klase i XML tabele */
    class MatrixTableAdapter<T> extends BaseTableAdapter {

        private final Context context;
        private T[][] table;
        private LayoutInflater inflater;
        private final float density;
        private static final int HEIGHT_DIP = 36;

        /**
         * Wraps the matrix from popuniTabelu. The table widget addresses headers as row -1 and
         * column -1, so every index is shifted by one into the matrix. Density converts the dp
         * sizes in getWidth and getHeight to pixels.
         */
        public MatrixTableAdapter(Context context, T[][] table) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            density = metrics.density;

            setInformation(table);
        }

        public void setInformation(T[][] table) {
            this.table = table;
        }

        @Override
        public int getRowCount() {
            // Excludes the header row: a 4x5 matrix reports 3 rows and 4 columns.
            return table.length-1;
        }

        @Override
        public int getColumnCount() {
            // table[0] exists because popuniTabelu allocates at least one row.
            return table[0].length-1;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            // Each cell gets a new TextView carrying its text, colours and both click handlers.
            TextView v = new TextView(context);

            v.setTextSize(15);
            v.setGravity(Gravity.CENTER_VERTICAL);

            // Empty matrix slots show "-"; row -1 with column -1 maps to the corner label in
            // matrica[0][0].
            if(table[row+1][column+1] == null)
                v.setText("-");
            else
                v.setText(table[row+1][column+1].toString());

            //Oblikovanje zaglavlja za kolone
            if(row == -1) {
                // Header cells are blue with white text; the corner is red and centred, and column
                // headers are right-aligned like the amounts below them.
                v.setBackgroundResource(R.color.blue_my);
                v.setTextColor(ColorStateList.valueOf(Color.WHITE));
                if (column == -1) {
                    v.setGravity(Gravity.CENTER);
                    v.setBackgroundColor(getColor(android.R.color.holo_red_dark));
                }
                else
                    v.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            else {
                // In body rows, object codes are left-aligned and amounts right-aligned.
                if (column == -1)
                    v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                else
                    v.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                // The last body row is the SUMA row and is drawn red; other rows alternate green
                // (even) and orange (odd).
                if(row == (getRowCount()-1))//Ako je poslednji red
                {
                    v.setBackgroundResource(android.R.color.holo_red_dark);
                    v.setTextColor(ColorStateList.valueOf(Color.WHITE));
                }
                else if(row%2==0)
                {
                    v.setBackgroundResource(android.R.color.holo_green_dark);
                    v.setTextColor(ColorStateList.valueOf(Color.WHITE));
                }

                else
                {
                    v.setBackgroundResource(android.R.color.holo_orange_dark);

                    v.setTextColor(ColorStateList.valueOf(Color.WHITE));
                }

            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // For the header row, table[0][0] is datum_tabela, so tapping the corner or
                    // any column header opens the date range picker; a body row matches only if
                    // its object code equals the label.
                    if(table[row+1][0].toString().equals(datum_tabela))
                    {
                        SmoothDateRangePickerFragment smoothDateRangePickerFragment =
                                SmoothDateRangePickerFragment.newInstance(
                                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                                            @Override
                                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                                       int yearStart, int monthStart,
                                                                       int dayStart, int yearEnd,
                                                                       int monthEnd, int dayEnd) {

                                                // The picker's months are zero-based, hence +1; both
                                                // bounds are converted to server format before the
                                                // request is repeated.
                                                datum_od = fn.datumDBView(dayStart,monthStart+1,yearStart,"db");
                                                datum_do = fn.datumDBView(dayEnd,monthEnd+1,yearEnd,"db");
                                                String datum = fn.datumDBView(dayStart,monthStart+1,yearStart,"");
                                                String datum2 = fn.datumDBView(dayEnd,monthEnd+1,yearEnd,"");
                                                // Range label: each display date loses its last five
                                                // characters, the two are joined by "-", and "."
                                                // plus the start year's last two digits is appended.
                                                datum_tabela = datum.substring(0,datum.length()-5)+"-"+datum2.substring(0,datum2.length()-5)+"."+(yearStart+"").substring(2);
                                                // A new progress dialog is made for this reload,
                                                // because the previous one was dismissed by the last
                                                // callback.
                                                progressWait = fn.dlgMsg(thisActivity,getResources().getString(R.string.molim_sacekajte),getResources().getString(R.string.preuzimanje_pazara), SweetAlertDialog.PROGRESS_TYPE);
                                                getPazarZbirno();
                                            }
                                        });
                        smoothDateRangePickerFragment.show(getFragmentManager(), "Izbor datumskog opsega");
                    }

                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    /* PRAVIMO LISTU SA RADNIM CENTRIMA -- OBJECTIVES */
                    String[] objekti_names = new String[listaObjekata.size()];

                    //Pravimo Boolean Array koji sadrzi koji je checkbox selected
                    boolean[] objekti_selected = new boolean[listaObjekata.size()];


                    for(int i=0;i<listaObjekata.size();i++)
                    {
                        objekti_names[i] = listaObjekata.get(i).getMo_sifobj();

                        //Da li se objekat vec prikazuje u tabeli
                        if (_listRowHeaderMain.contains(listaObjekata.get(i).getMo_sifobj()))
                            objekti_selected[i] = true;
                        else
                            objekti_selected[i] = false;

                    }

                    // Cleared here and rebuilt only by OK. izaberi is a one-element array so the
                    // neutral-button listener can flip it.
                    objektiZaPrikaz = "";
                    final boolean izaberi[] = {true};
                    AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                    builder.setTitle("Izaberite objekte");
                    // The empty listener is enough: the platform dialog writes each tick back into
                    // objekti_selected, which OK and the neutral button read.
                    builder.setMultiChoiceItems(objekti_names, objekti_selected, new DialogInterface.OnMultiChoiceClickListener() {
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        }
                    });
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Builds the comma-terminated list, e.g. ticks on A and C give "A,C,",
                            // then marks the choice as user-made so reloads keep it.
                            for(int i=0; i<objekti_selected.length; i++)
                            {
                                if(objekti_selected[i] == true)
                                {
                                    objektiZaPrikaz = objektiZaPrikaz+listaObjekata.get(i).getMo_sifobj()+",";
                                }
                            }

                            dialog.cancel();
                            firstFilter = false;
                            showFilteredData();

                        }
                    });
                    builder.setNegativeButton("Odustani", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            progressWait.dismissWithAnimation();
                        }
                    });

                    builder.setNeutralButton("Izaberi sve", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    // Replacing the neutral button's listener after show keeps the dialog open
                    // when it is pressed. The first press checks every item and relabels the
                    // button "Poništi sve"; the next clears them all.
                    final Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                    neutralButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            ListView lw = dialog.getListView();
                            for(int i=0; i<lw.getCount(); i++)
                            {
                                lw.setItemChecked(i,izaberi[0]);
                                objekti_selected[i] = izaberi[0];
                            }
                            neutralButton.setText(izaberi[0]?"Poništi sve":"Izaberi sve");
                            izaberi[0] = !izaberi[0];

                        }

                    });

                    return true;
                }
            });


            return v;
        }

        @Override
        public int getWidth(int column) {
            // Every column is 100 dp wide, e.g. 200 px at density 2.
            return Math.round(100 * density);
        }

        @Override
        public int getHeight(int row) {
            // The header row is 25 dp and other rows 35 dp; at density 2 that is 50 and 70 px.
            return Math.round((row == -1 ? 25 : 35) * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            // All cells share one view type, matching the count of one below.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

    }



    /**
     * Redraws the table with only the objects named in objektiZaPrikaz and a totals row recomputed
     * from them. Codes are matched exactly against the full row headers, and matching rows are
     * copied in their original order. Their four amounts are summed after the grouping commas are
     * stripped. Returns early when there is no data.
     */
    public void showFilteredData()
    {
        if(listCellMain.size()==0)
            return;
        List<String> listaPozicija = new ArrayList<>();
        // split drops trailing empty strings, so "A,B," gives [A, B]; an empty selection gives
        // [""], which matches no object.
        String a[] = objektiZaPrikaz.split(",");
        for(int i=0;i<a.length;i++)
        {
            for(int i2=0;i2<listRowHeaderMain.size();i2++)
            {
                if(listRowHeaderMain.get(i2).equals(a[i]))
                {
                    listaPozicija.add(i2+"");
                }

            }

        }

        List<List<String>> listaCelija = new ArrayList<>();
        _listRowHeaderMain.clear();
        // Four slots, one per fixed column.
        Double[] podaci_zbir_dno = new Double[]{0.0,0.0,0.0,0.0};

        //Punim novu listu - _ListRowHeaderMain sa podacima po izabranim filterima
        for(int i2=0;i2<listCellMain.size();i2++)
        {
            int ind =-1;
            for(int i3=0;i3<listaPozicija.size();i3++)
            {
                if(Integer.parseInt(listaPozicija.get(i3).toString()) == i2)
                {
                    ind = i2;
                }

            }
            if(ind>-1) {

                listaCelija.add(listCellMain.get(ind));
                _listRowHeaderMain.add(listRowHeaderMain.get(ind));
                // Removing commas lets both formatted and as-sent values parse, e.g. "1,234.50"
                // gives 1234.5 and "-10" gives -10.
                for(int k=0;k<podaci_zbir_dno.length;k++)
                    podaci_zbir_dno[k] = podaci_zbir_dno[k]+Double.parseDouble(listCellMain.get(ind).get(k).replaceAll(",", ""));
            }
        }

        //Pravimo sumirani red za dno tabele
        List<String> podaci_zbir_dno_s = listCellMain.get(listCellMain.size()-1);

        // The totals row of the full list is overwritten in place with the filtered totals. Later
        // filters are unaffected, because they sum only object rows.
        for(int k=0;k<podaci_zbir_dno.length;k++)
            podaci_zbir_dno_s.set(k,""+df2.format(podaci_zbir_dno[k]));


        listaCelija.add(podaci_zbir_dno_s);

        // Adds the SUMA header to match the totals row.
        _listRowHeaderMain.add(listRowHeaderMain.get(listRowHeaderMain.size()-1));



        // Only the SUMA header means no object matched: a message is shown via fn.poruka and the
        // current table stays as drawn.
        if(_listRowHeaderMain.size()==1) {
            fn.poruka("Morate izabrati najmanje jedan objekat", "long", "error");
        }
        else
            popuniTabelu(_listRowHeaderMain,listaCelija);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down, so pending requests are
        // not processed further.
        requestQueue.stop();
        super.onDestroy();
    }
}
