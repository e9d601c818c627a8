/*
 * Fetches one day's amounts from a server and shows them as a fixed-header table, with rows for
 * time slots and columns for objects. The user can change the day or narrow the columns to chosen
 * objects. onCreate and onDateSet set the date fields, open a progress dialog and call
 * getPazarSat. That method's response listener turns the JSON rows into header and cell lists,
 * adds row and column sums and percentages, and passes the result to popuniTabelu, which packs it
 * into a string matrix for MatrixTableAdapter. The adapter's header taps reopen the date picker,
 * and its long presses open an object chooser that feeds showFilteredData, which rebuilds the
 * table from the chosen columns only. The fields listColumnHeaderMain, listRowHeaderMain,
 * listCellMain, listaObjekata and objektiZaPrikaz are written by the response listener and read by
 * the filters.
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.reflect.Array;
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

public class PazarSatActivity extends AppCompatActivity
        implements DatePickerDialog.OnDateSetListener{

    private Fn appUtilities;

    private Button buttonPromeniDatum;
    private TextView textViewDatum;
    /**
     * Set once in onCreate and never moved afterwards, so the date picker always opens on the day
     * the screen was created, not on the day last chosen.
     */
    private Calendar now;
    private PazarSatActivity thisActivity;
    private JSONArray jsonArrayMag;
    private TableFixHeaders tableFixHeaders;
    /**
     * The date in the "db" form of datumDBView, sent to the server as rd_datum in each request
     * body.
     */
    private String datum;
    /**
     * Shown in the table's top-left corner; the adapter's tap handler compares a row's first entry
     * with it to recognise the header row.
     */
    private String datum_tabela;
    /**
     * A new dialog is created before every request and dismissed in both the success and the error
     * listener.
     */
    private SweetAlertDialog progressWait;

    private DecimalFormat df_prikaz = new DecimalFormat("###,###,##0.00");

    /**
     * Fixed '.' decimal and ',' grouping separators, so strings made by df2 can be parsed back
     * with Double.parseDouble after removing commas, whatever the device locale.
     */
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();

    /**
     * Two-decimal format used for the percentages that the filter methods write.
     */
    private DecimalFormat df;
    /**
     * Grouped two-decimal format used for every amount and for the unfiltered percentages; for
     * example 1234.5 becomes "1,234.50".
     */
    private DecimalFormat df2;

    private RequestQueue requestQueue;
    private String baseUrl="";

    /**
     * Row 0 holds the column headers, column 0 holds the row headers, and [0][0] holds
     * datum_tabela; the cells start at [1][1].
     */
    private String[][] matrica;
    /**
     * The unfiltered table as last received: listCellMain has one list per row header, each with
     * one string per column header.
     */
    private List<String> listColumnHeaderMain = new ArrayList<>();
    private List<String> listRowHeaderMain = new ArrayList<>();
    private List<List<String>> listCellMain=new ArrayList<>();
    private List<List<String>> listCell;
    /**
     * Objects taken from the first response row, one per value column and in column order; the
     * chooser lists them and the filters index them by position.
     */
    private List<MPObjekt> listaObjekata = new ArrayList<MPObjekt>();
    /**
     * Comma-terminated list of the object codes to keep, such as "01,03,"; an empty string means
     * there is no user selection to re-apply.
     */
    private String objektiZaPrikaz="";

    /**
     * Headers of the filtered table; the chooser uses them to pre-check the objects that are
     * currently shown.
     */
    List<String> _listColumnHeaderMain = new ArrayList<String>();


    /**
     * Stays true until the user confirms the chooser. While it is true, each response applies the
     * mp_food filter; after that, the user's objektiZaPrikaz is re-applied instead.
     */
    private boolean firstFilter = true;
    /**
     * Read from the intent. "food" or "mp" picks an initial filter, and an empty string leaves the
     * full table.
     */
    private String mp_food="";
    /**
     * Checked with String.contains, so an object code counts as listed when it appears anywhere in
     * this text.
     */
    String filterObjekata="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        now = Calendar.getInstance();
        setContentView(R.layout.activity_pazar_sat);
        tableFixHeaders = findViewById(R.id.table);
        appUtilities=new Fn(thisActivity);
        // One queue per activity, stopped in onDestroy.
        requestQueue= Volley.newRequestQueue(thisActivity);
        baseUrl="http://"+appUtilities.getSharedPrefs("server")+"/";
        // The starting intent must carry an extras bundle with mp_food, because the response
        // listener calls equals on this value.
        mp_food=getIntent().getExtras().getString("mp_food");
        filterObjekata=Fn.getDozvola("PDAFoodObjekti");
        textViewDatum = findViewById(R.id.textViewDatum);
        buttonPromeniDatum = findViewById(R.id.buttonPromeniDatum);
        // Set before df and df2 are built, since their constructors take the symbols as they are
        // at that moment.
        formatSymbols.setDecimalSeparator('.');
        formatSymbols.setGroupingSeparator(',');
        df = new DecimalFormat("0.00",formatSymbols);
        df2 = new DecimalFormat("##,###,##0.00",formatSymbols);
        df.setGroupingSize(3);
        df2.setGroupingSize(3);

        progressWait=appUtilities.dlgMsg(thisActivity,getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_pazara),SweetAlertDialog.PROGRESS_TYPE);

        // Calendar months start at 0, hence the +1.
        datum = appUtilities.datumDBView(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH)+1, now.get(Calendar.YEAR),"db");

        String datumtabela=appUtilities.datumDBView(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH)+1, now.get(Calendar.YEAR),"");
        // Replaces the last four characters of the view-form date with the last two digits of the
        // year, so the corner cell shows a shorter year.
        datum_tabela=datumtabela.substring(0,datumtabela.length()-4)+(now.get(Calendar.YEAR)+"").substring(2);

        textViewDatum.setText("Datum: "+appUtilities.datumDBView(now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH)+1, now.get(Calendar.YEAR),""));

        // The first load is for today; the response listener fills the table.
        getPazarSat();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no pending request is handled after the activity is
        // gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is 0-based, so it is shifted the same way as in onCreate.
        datum = appUtilities.datumDBView(dayOfMonth, monthOfYear+1, year,"db");

        String datumtabela=appUtilities.datumDBView(dayOfMonth, monthOfYear+1, year,"");
        datum_tabela=datumtabela.substring(0,datumtabela.length()-4)+(year+"").substring(2);

        textViewDatum.setText("Datum: "+appUtilities.datumDBView(dayOfMonth, monthOfYear+1, year,""));

        // The previous progress dialog was dismissed by the last response, so a fresh one is shown
        // for this request.
        progressWait=appUtilities.dlgMsg(thisActivity,getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_pazara),SweetAlertDialog.PROGRESS_TYPE);
        // If the user has already confirmed a selection, the response listener re-applies it to
        // the new day's data.
        getPazarSat();
    }

    /**
     * Row headers come from the listRowHeaderMain field, not a parameter, so filtered calls keep
     * the same rows while replacing the columns. With all lists empty, the matrix is 1x1, holding
     * only the date, and the adapter reports zero rows and columns.
     */
    private void popuniTabelu(List<String> listColumnHeaderMain, List<List<String>> listCellMain){
        // One extra row and one extra column hold the headers.
        matrica = (String[][]) Array.newInstance(String.class,(listRowHeaderMain.size() + 1), (listColumnHeaderMain.size() + 1));

        matrica[0][0]=datum_tabela;
        for(int i=0;i<listColumnHeaderMain.size();i++)
            matrica[0][i+1]=listColumnHeaderMain.get(i);

        for(int i=0;i<listRowHeaderMain.size();i++)
            matrica[i+1][0]=listRowHeaderMain.get(i);


        // Each cell row must have at least as many entries as there are column headers; any extra
        // entries are ignored.
        for(int i=0;i<listCellMain.size();i++){
            List<String> reda = listCellMain.get(i);
            for(int j=0;j<listColumnHeaderMain.size();j++){
                String cell=reda.get(j).toString();
                matrica[i+1][j+1]=cell;
            }
        }

        // A new adapter is installed on every call rather than the old one being updated.
        MatrixTableAdapter matrixAdapter = new MatrixTableAdapter(thisActivity, matrica);
        ((TableFixHeaders) tableFixHeaders).setAdapter(matrixAdapter);
    }


    private void getPazarSat(){
        // The body is a one-element array holding an object with rd_datum, because
        // JsonArrayRequest posts a JSON array.
        JSONObject filterPodataka=new JSONObject();
        JSONArray filterPodataka1=new JSONArray();
        try {
            filterPodataka.put("rd_datum",datum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        filterPodataka1.put(filterPodataka);


        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, baseUrl+"api/robdok/pazar_sat",  filterPodataka1, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                int rn;
                int mp;
                Double vrsta;
                double total;
                Double[] percentTotal;
                Double[] vrstaTotal;
                Double[] totalTotal;
                List<String> listColumnHeader = new ArrayList<>();
                List<String> listGridDate = new ArrayList<>();
                List<String> listRowHeader = new ArrayList<>();
                listCell = new ArrayList<>();
                Log.d("APP","pazar_sat:"+response);
                try {      // extract JSONArray
                    if(response.length() > 0) {     // non-empty array (table)
                        listColumnHeader.clear();

                        listRowHeader.clear();
                        listCell.clear();


                        // One slot per row plus a last slot for the grand total.
                        vrstaTotal = new Double[response.length()+1];
                        for (rn = 0; rn < response.length()+1; rn++) {
                            vrstaTotal[rn] = 0.0;
                        }

                        percentTotal = new Double[response.length()+1];
                        for (rn = 0; rn < response.length()+1; rn++) {
                            percentTotal[rn] = 0.0;
                        }
                        // A parse error stops summing that row and is only logged, so the row
                        // keeps the partial sum reached so far.
                        for (rn = 0; rn < response.length(); rn++) {
                            JSONArray reda = (JSONArray) response.get(rn);
                            try {
                                for (mp = 1; mp < reda.length(); mp++) {
                                    vrstaTotal[rn]+=Double.parseDouble(reda.getString(mp).split("#")[1]);
                                }
                            } catch (Exception e) {
                                Log.e("APP", "pazar_sat: " + e.toString());
                            }
                        }

                        // the last slot holds the sum of all rows
                        total = 0.0;
                        for (rn = 0; rn < response.length(); rn++) {
                            total += vrstaTotal[rn];
                        }
                        vrstaTotal[response.length()] = total;


                        // Sized to the first row's length, which gives one slot per value column
                        // plus one for the grand total; value column mp goes to slot mp-1.
                        totalTotal = new Double[(((JSONArray) response.get(0)).length())];
                        for (rn = 0; rn < ((JSONArray) response.get(0)).length(); rn++) {
                            totalTotal[rn] = 0.0;
                        }

                        for (rn = 0; rn < response.length(); rn++) {
                            JSONArray reda = (JSONArray) response.get(rn);
                            try {
                                for (mp = 1; mp < reda.length(); mp++) {
                                    totalTotal[mp - 1] += Double.parseDouble(reda.getString(mp).split("#")[1]);
                                }
                            } catch (Exception e) {
                                Log.e("APP", "pazar_sat: " + e.toString());
                            }
                        }

                        // the last column total holds the sum of all columns
                        total = 0.0;
                        for (mp = 0; mp < totalTotal.length - 1; mp++) {
                            total += totalTotal[mp];
                        }
                        totalTotal[totalTotal.length - 1] = total;
                        for (rn = 0; rn < response.length()+1; rn++) {
                            // Each row's share of the grand total in percent; the extra last slot
                            // divides the grand total by itself. A zero total gives NaN or
                            // Infinity, not an exception.
                            percentTotal[rn] = (vrstaTotal[rn] / total) * 100;
                        }

                        try {
                            for(int i=0; i< response.length(); i++) {
                                // Slot k becomes the label "k-(k+1)", with each number padded to
                                // two digits; for example 8 gives "08-09" and 12 gives "12-13".
                                int k = Integer.parseInt(((JSONArray) response.get(i)).getString(0));
                                String text = "";
                                if (k < 10) {
                                    text = "0" + k + "-";
                                } else
                                    text = k + "-";

                                if ((k + 1) < 10)
                                    text += "0" + (k + 1);
                                else
                                    text += "" + (k + 1);
                                listRowHeader.add(text);
                            }
                            // This header labels the totals row that is appended to listCell after
                            // the loop below.
                            listRowHeader.add("SUMA");
                        } catch (Exception e) {
                            Log.d("APP", "GRESKA: " + e.toString());
                        }

                        try {
                            for (mp = 1; mp < ((JSONArray) response.get(0)).length(); mp++) {
                                // The header text is the part before '#' in each first-row cell.
                                listColumnHeader.add((((JSONArray) response.get(0)).getString(mp)).split("#")[0]);
                            }
                            // These two headers match the row sum and percentage appended to every
                            // cell row below.
                            listColumnHeader.add("SUMA");
                            listColumnHeader.add("%/DAN");

                        } catch (Exception e) {
                            Log.d("APP", "GRESKA: " + e.toString());
                        }

                        // The list is rebuilt on every response, so prviObjekat is always true
                        // here, and the size check in the loop lets only the first row fill it.
                        listaObjekata.clear();
                        boolean prviObjekat = false;
                        if (listaObjekata.size() == 0)
                            prviObjekat = true;

                        for (rn = 0; rn < response.length(); rn++) {
                            final JSONArray reda = (JSONArray) response.get(rn);
                            if (prviObjekat == true && listaObjekata.size() == 0) {
                                for (mp = 1; mp < reda.length(); mp++) {
                                    String MPCel = reda.getString(mp);
                                    // The object code is the two characters at indexes 2 and 3 of
                                    // the cell string; for example, "MP07#15.5" gives "07". The
                                    // filters later look for a header equal to "MP" plus this
                                    // code.
                                    String MPSif = MPCel.substring(2, 4);
                                    MPObjekt MPObj = new MPObjekt(MPSif);
                                    listaObjekata.add(MPObj);

                                }

                            }

                            try {
                                List<String> listaVrednosti = new ArrayList<>();
                                // Values are reformatted with df2, so the filters must remove
                                // commas before parsing them.
                                for (mp = 1; mp < reda.length(); mp++) {
                                    vrsta = Double.parseDouble(reda.getString(mp).split("#")[1]);
                                    int kolona = mp;
                                    int vrsta_ind = rn;
                                    String key = vrsta_ind + "-" + kolona;
                                    listaVrednosti.add(df2.format(vrsta) + "");
                                }
                                String key = rn + "-" + reda.length();

                                // Every data row ends with its SUMA and %/DAN entries, giving it
                                // one entry per column header.
                                listaVrednosti.add(df2.format(vrstaTotal[rn]));
                                listaVrednosti.add(df2.format(percentTotal[rn]));
                                listCell.add(listaVrednosti);
                            } catch (Exception e) {
                                Log.e("APP", "pazar_sat: " + e.toString());
                            }
                        }
                        // The totals row holds the column sums, the grand total under SUMA, and an
                        // empty string under %/DAN.
                        List<String> listaVrednosti = new ArrayList<>();
                        for (rn = 0; rn < totalTotal.length; rn++) {
                            listaVrednosti.add(df2.format(totalTotal[rn]));
                        }
                        listaVrednosti.add("");
                        listCell.add(listaVrednosti);
                    }
                } catch (JSONException e) {
                    Log.e("APP", "Invalid JSON Object.");
                } catch (Exception e) {
                    System.out.println("EXCEPTION: " + e.toString());
                }
                // The fields are replaced even when parsing failed partway, so the table shows
                // whatever was built.
                listColumnHeaderMain = listColumnHeader;
                listRowHeaderMain=listRowHeader;
                listCellMain=listCell;
                progressWait.dismissWithAnimation();
                // Even with no data the warning is shown and popuniTabelu still runs, which leaves
                // only the date corner.
                if(listCell.size()==0){
                    SweetAlertDialog sa = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.info))
                            .setContentText(getResources().getString(R.string.pazar_nema_podataka))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                    sa.show();
                }
                popuniTabelu(listColumnHeaderMain,listCellMain);
                 // The initial filter: "food" keeps objects whose code occurs in filterObjekata,
                 // and "mp" keeps the rest.
                 if (firstFilter==true && !mp_food.equals("") && listCell.size() > 0) {
                     objektiZaPrikaz="";
                     for(int i=0;i<listaObjekata.size();i++){
                         String mo_sifobj = listaObjekata.get(i).getMo_sifobj();
                         if(mp_food.equals("food") && filterObjekata.contains(mo_sifobj)){
                             objektiZaPrikaz+=mo_sifobj+",";
                         }
                         if(mp_food.equals("mp") && !filterObjekata.contains(mo_sifobj)){
                             objektiZaPrikaz+=mo_sifobj+",";
                         }
                     }
                     showFilteredData();
                } else if (!firstFilter && !objektiZaPrikaz.equals("") && listCell.size() > 0) {
                     // After the user has confirmed a selection, the same codes are applied to
                     // each newly loaded day.
                     showFilteredData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWait.dismissWithAnimation();
                String errMsg="";
                // The message is chosen by substrings of the error's string form; any other error
                // is shown as that string.
                if(error.toString().contains("TimeoutError"))
                    errMsg=getResources().getString(R.string.server_timeout);
                else if(error.toString().contains("AuthFailureError"))
                    errMsg=getResources().getString(R.string.server_auth_error);
                else if(error.toString().contains("UnknownHost"))
                    errMsg=getResources().getString(R.string.server_bad_address);
                else
                    errMsg=error.toString();
                final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(errMsg)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // Once the dialog is shown, its content text is widened to 10 lines so long error
                // texts fit.
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        TextView tv= info.findViewById(R.id.content_text);
                        tv.setMaxLines(10);
                        tv.setLines(10);
                        tv.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        tv.setSingleLine(false);
                    }
                });
                info.show();
            }
        }){
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer "+appUtilities.getSharedPrefs("token"));
                return headers;
            }
        };

        // A 60-second timeout, no retries and no backoff, so a slow server goes straight to the
        // error listener.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                0,
                0.0f));
        requestQueue.add(jsonArrayRequest);

    }




    /**
     * Presents a T[][] to TableFixHeaders, which addresses the fixed header row and column as
     * index -1, so every lookup adds 1 to reach the matrix index. Each cell view also carries the
     * date-picker tap and the object-chooser long press.
     */
    class MatrixTableAdapter<T> extends BaseTableAdapter {

        private static final int HEIGHT_DIP = 36;

        private final float density;

        private T[][] table;
        private final Context context;
        private LayoutInflater inflater;

        public MatrixTableAdapter(Context context, T[][] information){
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            final Resources resources = context.getResources();
            density = context.getResources().getDisplayMetrics().density;
            setInformation(information);
        }

        public void setInformation(T[][] information){
            this.table = information;
        }

        @Override
        public int getRowCount() {
            // Leaves out the header row; the SUMA row is counted.
            return table.length -1;
        }

        @Override
        public int getColumnCount() {
            // Reads row 0, so the matrix needs at least one row, which popuniTabelu always gives.
            return table[0].length -1 ;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            // convertView is ignored and a new TextView is built on every call, consistent with
            // the single view type below.
            final TextView textView = new TextView(context);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Null cells show "-".
            if (table[row+1][column+1]==null)
                textView.setText("-");
            else
                textView.setText(table[row+1][column+1].toString());

            // The header row is blue with white text; the corner cell is red and centred.
            if (row == -1)
            {
                textView.setBackgroundResource(R.color.blue_my);

                textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                if (column==-1){
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundColor(getColor(android.R.color.holo_red_dark));
                }
                else{
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
            }
            else
            {
                if (column==-1){
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                else{
                    textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

                // The last data row is the SUMA totals row, drawn in red.
                if(row==getRowCount()-1){
                    textView.setBackgroundResource(android.R.color.holo_red_dark);
                    textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                }
                else{
                    // Other rows alternate between green and orange by row parity.
                    if (row % 2 == 0) {
                        textView.setBackgroundResource(android.R.color.holo_green_dark);
                        textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                    }else{
                        textView.setBackgroundResource(android.R.color.holo_orange_dark);
                        textView.setTextColor(ColorStateList.valueOf(Color.WHITE));
                    }
                }
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the header row has datum_tabela as its first entry, so taps there open
                    // the picker seeded with now, and taps elsewhere do nothing.
                    if (table[row+1][0].toString().equals(datum_tabela)) {
                        DatePickerDialog dpd = DatePickerDialog.newInstance(thisActivity, now.get(Calendar.YEAR), now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH));
                        dpd.autoDismiss(true);
                        dpd.show(getFragmentManager(), "DatePickerDialog");
                    }
                }
            });

            textView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // One chooser item per object. An object is pre-checked when "MP" plus
                            // its code is a header of the filtered table, so nothing is checked
                            // before any filtering has run.
                            final String[] items = new String[listaObjekata.size()];
                            final boolean[] itemsSelected = new boolean[listaObjekata.size()];
                            for(int i=0;i<listaObjekata.size();i++){

                                items[i]=listaObjekata.get(i).getMo_sifobj();

                                if(_listColumnHeaderMain.contains("MP"+listaObjekata.get(i).getMo_sifobj())){
                                    itemsSelected[i] = true;
                                } else {
                                    itemsSelected[i] = false;
                                }
                            }
                            // Cleared so that OK rebuilds the selection from the checked items
                            // only. Cancel leaves it empty, so later reloads skip the
                            // user-selection branch.
                            objektiZaPrikaz = "";
                            final boolean[] allSelected={true};

                            AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
                            builder.setTitle("Izaberite objekte");
                            // The empty listener is enough, because the dialog writes each check
                            // into itemsSelected itself.
                            builder.setMultiChoiceItems(items, itemsSelected, new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                }
                            });

                            // The dialog closes only through its buttons.
                            builder.setCancelable(false);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // From now on, each reload re-applies this selection instead
                                    // of the mp_food filter.
                                    firstFilter = false;
                                    // With no loaded data there is nothing to filter.
                                    if (listCellMain.size() == 0) return;
                                    showFilteredData(itemsSelected);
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
                            // The neutral button's handler is replaced after show, so clicking it
                            // toggles the checks without closing the dialog.
                            Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                            neutralButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The first click checks every item, the next unchecks all,
                                    // and so on, keeping itemsSelected in step with the list.
                                    ListView lw = ((AlertDialog)dialog).getListView();
                                    for(int i =0; i < lw.getCount(); i++) {
                                        lw.setItemChecked(i, allSelected[0]);
                                        itemsSelected[i] = allSelected[0];
                                    }
                                    String buttonText = allSelected[0] ? "Poništi sve" : "Izaberi sve";
                                    neutralButton.setText(buttonText);
                                    allSelected[0] = !allSelected[0];
                                }
                            });
                            return true;
                        }
                    }
            );
            return textView;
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
        public int getWidth(int column) {
            // Every column is 100dp wide, scaled by the screen density.
            return Math.round(100*density);
        }

        @Override
        public int getHeight(int row) {
            // The header row is 25dp high and the other rows 35dp.
            return Math.round((row == -1 ? 25 : 35)*density);
        }

        public void showFilteredData(boolean[] itemsSelected){
            // Appends each checked object's code to objektiZaPrikaz, then filters the same way as
            // the outer showFilteredData.
            for(int j=0;j<itemsSelected.length;j++){
                if (itemsSelected[j] == true) {
                    objektiZaPrikaz += listaObjekata.get(j).getMo_sifobj()+",";
                }
            }

            // Finds the indexes of the columns whose header equals "MP" plus a kept code, in the
            // order the codes are listed.
            List<String> indMP = new ArrayList<String>();
            String[] sifObj=objektiZaPrikaz.split(",");
            for(int s=0;s<sifObj.length;s++){
                for(int i=0;i<listColumnHeaderMain.size();i++){
                    if(listColumnHeaderMain.get(i).equals("MP"+sifObj[s])){
                        indMP.add(i+"");
                    }
                }
            }
            _listColumnHeaderMain.clear();

            List<Integer> newIndMP= new ArrayList<Integer>();
            double vrsta = 0.0;

            for(int i=0;i<indMP.size();i++){
                newIndMP.add(Integer.parseInt(indMP.get(i)));
                _listColumnHeaderMain.add(listColumnHeaderMain.get(Integer.parseInt(indMP.get(i))));
            }
            // Rows are copied so listCellMain keeps the full data for the next filter.
            List<List<String>> newList = new ArrayList<List<String>>();
            List<List<String>> tempList = new ArrayList<List<String>>();
            for (List<String> s : listCellMain) {
                tempList.add(new ArrayList<String>(s));
            }
            for(int i=0;i<tempList.size();i++){
                List<String> reda = tempList.get(i);
                List<String> noviRedDB = new ArrayList<String>();
                vrsta = 0;
                for(int j=0;j<newIndMP.size();j++){
                    vrsta += Double.parseDouble(reda.get(Integer.parseInt(newIndMP.get(j).toString())).replaceAll(",",""));
                    noviRedDB.add(j,reda.get((Integer.parseInt(newIndMP.get(j).toString()))));
                }

                // The row's new sum is followed by a "0" placeholder, which the percentage loop
                // below replaces.
                noviRedDB.add(df2.format(vrsta));
                noviRedDB.add("0");
                for(int k=reda.size()-1;k>newIndMP.size();k--){
                }
                newList.add(noviRedDB);
            }
            // _listColumnHeaderMain holds only the chosen headers here, so its size is the index
            // of the new sum in the last, totals row.
            String ukTotal = newList.get(newList.size()-1).get(_listColumnHeaderMain.size());
            ukTotal=ukTotal.replaceAll(",","");
            double ukSum=Double.parseDouble(ukTotal);
            for(int i=0;i<newList.size();i++){
                List<String> reda = newList.get(i);
                double vr=Double.parseDouble(reda.get(reda.size()-2).toString().replaceAll(",",""));
                double rezultat=(vr/ukSum)*100;
                reda.set(reda.size()-1,df.format(rezultat));
            }
            // These match the two trailing entries added to every new row.
            _listColumnHeaderMain.add("SUMA");
            _listColumnHeaderMain.add("%/DAN");
            // only the two summary columns means no object was chosen
            if(_listColumnHeaderMain.size()==2)
                appUtilities.poruka("Morate izabrati najmanje jedan objekat","long","error");
            else
                popuniTabelu(_listColumnHeaderMain,newList);
        }
    }

    /**
     * Rebuilds the table keeping only the columns whose header equals "MP" plus a code in
     * objektiZaPrikaz. Each row gets its chosen cells, their new sum, and that sum as a percentage
     * of the totals row's new sum. Example: chosen cells "1,200.00" and "300.00" sum to
     * "1,500.00"; with a totals-row sum of 3000 the percentage is "50.00". A code listed twice
     * adds its column twice.
     */
    public void showFilteredData(){
        List<String> indMP = new ArrayList<String>();
        // split drops the trailing empty piece left by the final comma.
        String[] sifObj=objektiZaPrikaz.split(",");
        for(int s=0;s<sifObj.length;s++){
            for(int i=0;i<listColumnHeaderMain.size();i++){
                if(listColumnHeaderMain.get(i).equals("MP"+sifObj[s])){
                    indMP.add(i+"");
                }
            }
        }
        // Cleared so the headers describe only this filter's columns.
        _listColumnHeaderMain.clear();

        List<Integer> newIndMP= new ArrayList<Integer>();
        double vrsta = 0.0;

        // newIndMP holds the indexes as integers for reading the cell rows.
        for(int i=0;i<indMP.size();i++){
            newIndMP.add(Integer.parseInt(indMP.get(i)));
            _listColumnHeaderMain.add(listColumnHeaderMain.get(Integer.parseInt(indMP.get(i))));
        }
        List<List<String>> newList = new ArrayList<List<String>>();
        List<List<String>> tempList = new ArrayList<List<String>>();
        // Rows are copied so listCellMain stays untouched and later filters still start from the
        // full data.
        for (List<String> s : listCellMain) {
            tempList.add(new ArrayList<String>(s));
        }
        // This includes the totals row, whose chosen cells are column sums, so its new sum is the
        // grand total for the chosen objects.
        for(int i=0;i<tempList.size();i++){
            List<String> reda = tempList.get(i);
            List<String> noviRedDB = new ArrayList<String>();
            vrsta = 0;
            for(int j=0;j<newIndMP.size();j++){
                // Commas from df2 grouping are removed before parsing.
                vrsta += Double.parseDouble(reda.get(Integer.parseInt(newIndMP.get(j).toString())).replaceAll(",",""));
                noviRedDB.add(j,reda.get((Integer.parseInt(newIndMP.get(j).toString()))));
            }

            // The "0" placeholder is replaced with the percentage in the loop below.
            noviRedDB.add(df2.format(vrsta));
            noviRedDB.add("0");
            for(int k=reda.size()-1;k>newIndMP.size();k--){
            }
            newList.add(noviRedDB);
        }
        // The new sum in the totals row sits at the index equal to the number of chosen headers.
        String ukTotal = newList.get(newList.size()-1).get(_listColumnHeaderMain.size());
        ukTotal=ukTotal.replaceAll(",","");
        double ukSum=Double.parseDouble(ukTotal);
        // Each row's share of that total, including the totals row itself, is written over the
        // placeholder using df.
        for(int i=0;i<newList.size();i++){
            List<String> reda = newList.get(i);
            double vr=Double.parseDouble(reda.get(reda.size()-2).toString().replaceAll(",",""));
            double rezultat=(vr/ukSum)*100;
            reda.set(reda.size()-1,df.format(rezultat));
        }
        // These headers line up with the sum and percentage entries added to every row.
        _listColumnHeaderMain.add("SUMA");
        _listColumnHeaderMain.add("%/DAN");
        // only the two summary columns means no object was chosen
        if(_listColumnHeaderMain.size()==2)
            appUtilities.poruka("Morate izabrati najmanje jedan objekat","long","error");
        else
            popuniTabelu(_listColumnHeaderMain,newList);
    }
}
