/*
 * Shows a delivery report for a date range: summary totals in a header, a list of couriers, and
 * the delivery details for the courier the user taps. onCreate picks the server address, wires the
 * date picker, list and swipe listeners, sets the range to today, and calls getDostava. On
 * success, getDostava chains to getDostavljaciZaPeriod, and a courier tap calls
 * getDostavljaciStavkeZaPeriod. All three POST to the same server with a bearer token and share
 * datum_od/datum_do, the progressWait dialog and listaDok. The average delivery time needs
 * priprema_minuta from the summary response, so the courier request must run after getDostava
 * succeeds.
 */
package com.torvator.matasoftpda.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.DostavaAdapterDostavljacDetalji;
import com.torvator.matasoftpda.adapter.DostavaAdapterDostavljacStavke;
import com.torvator.matasoftpda.entity.Dostava;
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

public class DostavaIzvestajActivity  extends AppCompatActivity {

    private Calendar now;
    private Fn fn;
    private RequestQueue requestQueue;
    /**
     * Replaced by a new list on each courier-list or detail response; reassigning it leaves the
     * list object handed to the earlier adapter unchanged.
     */
    private List<Dostava> listaDok;
    /**
     * Pattern with grouping and two fixed decimals, using the device locale's symbols.
     */
    private DecimalFormat df_prikaz        = new DecimalFormat("###,###,##0.00");
    private DecimalFormatSymbols formatSymbols =new DecimalFormatSymbols();
    /**
     * Set up in onCreate with '.' grouping and ',' decimal symbols: df for money amounts, df2 for
     * whole minute counts.
     */
    private DecimalFormat df,df2;
    private DostavaIzvestajActivity thisActivity;
    private DostavaAdapterDostavljacStavke listAdapter;
    private DostavaAdapterDostavljacDetalji listAdapterDetalji;
    private ListView listDostavljaci;
    private ListView listDostavljacStavke;
    private LinearLayout llHeaderData;
    private TextView textViewBrojDostava;
    private TextView textViewBrojIsporuceno;
    private TextView textViewBrojNaIsporuci;
    private TextView textViewVremePriprema;
    private TextView textViewDatum;
    private TextView textViewVremeIsporuka;
    private TextView textViewVrednost;
    private TextView textViewIzabraniDostavljac;
    private SwipeRefreshLayout swipeToRefresh;
    private String baseUrl = "";
    private List<MPObjekt> listaObjekata = new ArrayList<>();
    private String objektiZaPrikaz = "";
    /**
     * Holds the summary's dost_minuta total, which getDostavljaciZaPeriod divides by the number of
     * kept couriers.
     */
    private long priprema_minuta;
    /**
     * One dialog reference shared by all loads; each new load replaces it, and whichever response
     * arrives dismisses the current one.
     */
    private SweetAlertDialog progressWait;
    /**
     * Range bounds in the "db" format of fn.datumDBView; every request sends these, and only the
     * date picker or onCreate changes them.
     */
    private String datum_od, datum_do;
    private String izabran_dostavljac = "";
    private Button buttonPromeniDatum;
    /**
     * Courier picked in the first list; its do_sifdo supplies the courier code for the detail
     * request.
     */
    private Dostava izabranDostvljac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        now = Calendar.getInstance();
        setContentView(R.layout.activity_dostava_izvestaj);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        fn = new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);

        // A server set through Fn.getDozvola takes priority; only when it returns "0" does the
        // stored "server" preference supply the host, and either way the base URL ends with a
        // slash for the api paths.
        if (!Fn.getDozvola("PDAFoodServer").equals("0")) {
            baseUrl = "http://" + Fn.getDozvola("PDAFoodServer") + "/";
        } else {
            baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        }

        llHeaderData = findViewById(R.id.llHeaderData);
        textViewBrojDostava         = findViewById(R.id.textViewBrojDostava);
        textViewVremePriprema       = findViewById(R.id.textViewVremePriprema);
        textViewVremeIsporuka       = findViewById(R.id.textViewVremeIsporuka);
        textViewVrednost            = findViewById(R.id.textViewVrednost);
        // Hidden until the summary request succeeds, so stale or empty totals are not shown.
        llHeaderData.setVisibility(View.GONE);

        textViewIzabraniDostavljac            = findViewById(R.id.textViewIzabraniDostavljac);
        listDostavljaci   = findViewById(R.id.listView1);
        listDostavljaci.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The chosen courier is stored before the request because
                // getDostavljaciStavkeZaPeriod reads it from the field rather than a parameter.
                izabranDostvljac = (Dostava) listAdapter.getItem(position);
                textViewIzabraniDostavljac.setText(izabranDostvljac.getDo_sifdo());
                // Dialog is opened before the request so its response listener has something to
                // dismiss.
                progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_detalja), SweetAlertDialog.PROGRESS_TYPE);
                getDostavljaciStavkeZaPeriod();
            }
        });

        listDostavljacStavke   = findViewById(R.id.listView2);
        textViewDatum      = (TextView) findViewById(R.id.textViewDatum);
        buttonPromeniDatum = (Button) findViewById(R.id.buttonPromeniDatum);
        buttonPromeniDatum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {

                                // The picker reports months zero-based, hence +1; the "db" form
                                // goes to the server, and the "" form below is for display.
                                datum_od = fn.datumDBView(dayStart, monthStart+1, yearStart, "db");
                                datum_do = fn.datumDBView(dayEnd, monthEnd+1, yearEnd, "db");

                                String  datum_od_izvestaj = fn.datumDBView(dayStart, monthStart+1, yearStart, "");
                                String  datum_do_izvestaj = fn.datumDBView(dayEnd, monthEnd+1, yearEnd, "");

                                progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_pazara), SweetAlertDialog.PROGRESS_TYPE);
                                // A single-day range shows one date on the button; otherwise it
                                // shows "from-to".
                                buttonPromeniDatum.setText((datum_od_izvestaj.equals(datum_do_izvestaj)) ? datum_od_izvestaj : datum_od_izvestaj + "-" + datum_do_izvestaj);
                                // Clearing the selected courier and detail list keeps details from
                                // an old range from showing beside totals for the new range.
                                textViewIzabraniDostavljac.setText("");
                                listDostavljacStavke.setAdapter(null);
                                getDostava();
                            }
                        });

                smoothDateRangePickerFragment.show(getFragmentManager(), "Izbor datumskog opsega");

            }
        });

        // With these symbols, df turns 1234.5 into "1.234,5" (up to two decimals), while df2's "0"
        // pattern prints whole numbers with no fraction part.
        formatSymbols.setGroupingSeparator('.');
        formatSymbols.setDecimalSeparator(',');
        df  = new DecimalFormat("###,##0.##", formatSymbols);
        df2 = new DecimalFormat("0", formatSymbols);
        df.setGroupingSize(3);
        df2.setGroupingSize(3);
        // Initial load covers today only: datum_od and datum_do get the same date, and the button
        // and label show its display form.
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dostava), SweetAlertDialog.PROGRESS_TYPE);
        datum_od = fn.datumDBView(now.get(Calendar.DATE), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), "db");
        datum_do = datum_od;
        fn.datumDBView(now.get(Calendar.DATE), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), "");
        textViewDatum.setText("Datum: " + fn.datumDBView(now.get(Calendar.DATE), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), ""));
        buttonPromeniDatum.setText(fn.datumDBView(now.get(Calendar.DATE), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR), ""));
        textViewIzabraniDostavljac.setText("");
        listDostavljacStavke.setAdapter(null);
        getDostava();

        // Pull-to-refresh reloads the current range; the spinner is stopped in the response
        // handlers.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    textViewIzabraniDostavljac.setText("");
                    listDostavljacStavke.setAdapter(null);
                    getDostava();
            }
        });

    }

    /**
     * Fetches the report totals for datum_od..datum_do as one JSON object and, on success, fills
     * the header and starts the courier request.
     */
    private void getDostava() {
        JSONObject jsonBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonBody.put("datum_od", datum_od);
            jsonBody.put("datum_do", datum_do);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonBody);
        // Method 1 is Volley's POST; the body is the JSON object with both dates.
        JsonObjectRequest sr = new JsonObjectRequest(
                1,baseUrl+"api/robdok/dostava_od_do",
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressWait.dismissWithAnimation();
                        // The whole response maps onto one Dostava, which only supplies the
                        // summary fields read below.
                        Dostava m = new Gson().fromJson(response.toString(), Dostava.class);
                        textViewBrojDostava.setText(m.getUkupno_priprema() + "");
                        textViewVrednost.setText(df.format(m.getDo_iznos()));
                        textViewVremePriprema.setText(df2.format(m.getPriprema_minuta()));
                        // Kept for the average: the per-courier request divides this total by the
                        // number of couriers it keeps.
                        priprema_minuta = m.getDost_minuta();
                        llHeaderData.setVisibility(View.VISIBLE);
                        // Chained here, not started in parallel, so priprema_minuta is already set
                        // when the courier response computes the average.
                        getDostavljaciZaPeriod();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure hides the header and ends the swipe spinner, since the courier
                // request that would normally end it is never sent.
                progressWait.dismissWithAnimation();
                swipeToRefresh.setRefreshing(false);
                llHeaderData.setVisibility(View.GONE);
                String message = "";
                // Errors are sorted by the text of error.toString(): timeout, authorization or
                // unknown host get a localized message; anything else shows the raw error text.
                if (error.toString().contains("TimeoutError")) {
                    message = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    message = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    message = getResources().getString(R.string.server_bad_address);
                } else {
                    message = error.toString();
                }
                SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                // The dialog's content view exists only once it is shown, so the ten-line
                // multi-line layout for long messages is applied in onShow.
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView text = (TextView) info.findViewById(R.id.content_text);
                        text.setMaxLines(10);
                        text.setLines(10);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        text.setSingleLine(false);
                    }
                });
                info.show();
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
        // 60-second timeout with zero retries and backoff multiplier 0, so a slow server produces
        // one TimeoutError instead of repeated POSTs.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        requestQueue.add(sr);
    }

    /**
     * Fetches the per-courier rows for the range, fills the courier list and shows the average
     * delivery time.
     */
    private void getDostavljaciZaPeriod() {
        JSONObject jsonBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonBody.put("datum_od", datum_od);
            jsonBody.put("datum_do", datum_do);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonBody);
        // The body is a JSON array holding the date object, as this endpoint's request type
        // expects.
        JsonArrayRequest sr = new JsonArrayRequest(
                1,
                baseUrl+"api/robdok/get_dostavljac_za_period",
                jsonArray,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("APP", "vp_dostava_robe:" + response);
                        listaDok = new ArrayList<Dostava>();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject json = new JSONObject(response.get(i).toString());
                                Dostava m = new Gson().fromJson(response.get(i).toString(), Dostava.class);
                                // Couriers with no delivered orders are left out of the list and
                                // of the divisor below.
                                if (m.getUkupno_dostavljeno() > 0) {
                                    listaDok.add(m);
                                }
                            }
                            // Integer division of the total by the kept couriers: 125 minutes over
                            // 4 couriers gives 31; with none kept it shows 0 instead of dividing
                            // by zero.
                            textViewVremeIsporuka.setText(df2.format(listaDok.size() > 0 ? priprema_minuta / listaDok.size() : 0));
                        } catch (Exception ex) {
                            System.out.println("EXCEPTION: " + ex.toString());
                        }
                        listAdapter = new DostavaAdapterDostavljacStavke(thisActivity, listaDok);
                        listDostavljaci.setAdapter(listAdapter);
                        // The dialog reference is checked before dismissing; it can be null only
                        // if no load ever assigned it.
                        if (progressWait != null) {
                            progressWait.dismissWithAnimation();
                        }
                        // This is where a successful refresh ends the swipe spinner.
                        swipeToRefresh.setRefreshing(false);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                progressWait.dismissWithAnimation();
                // Hides the summary header as well, so totals are not left beside an empty courier
                // list.
                llHeaderData.setVisibility(View.GONE);
                String message = "";
                if (error.toString().contains("TimeoutError")) {
                    message = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    message = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    message = getResources().getString(R.string.server_bad_address);
                } else {
                    message = error.toString();
                }
                SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView text = (TextView) info.findViewById(R.id.content_text);
                        text.setMaxLines(10);
                        text.setLines(10);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        text.setSingleLine(false);
                    }
                });
                info.show();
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
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        requestQueue.add(sr);
    }

    /**
     * Fetches the delivery rows for the selected courier in the current range and shows them in
     * the second list.
     */
    private void getDostavljaciStavkeZaPeriod() {
        JSONObject jsonBody = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Only the text before the first space of do_sifdo is sent as the courier code, e.g.
            // "12 ABC" sends "12"; this requires izabranDostvljac to be set.
            jsonBody.put("dostavljac", izabranDostvljac.getDo_sifdo().split(" ")[0]);
            jsonBody.put("datum_od", datum_od);
            jsonBody.put("datum_do", datum_do);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonBody);
        JsonArrayRequest sr = new JsonArrayRequest(
                1,
                baseUrl+"api/robdok/get_dostavljac_detalji_za_period",
                jsonArray,
                new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("APP", "vp_dostava_robe:" + response);
                        // Every row is kept here, with no delivered-count filter, unlike the
                        // courier list.
                        listaDok = new ArrayList<Dostava>();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                Dostava m = new Gson().fromJson(response.get(i).toString(), Dostava.class);
                                listaDok.add(m);
                            }
                        } catch (Exception ex) {
                            System.out.println("EXCEPTION: " + ex.toString());
                        }
                        // The detail list is replaced on each courier tap.
                        listAdapterDetalji = new DostavaAdapterDostavljacDetalji(thisActivity, listaDok);
                        listDostavljacStavke.setAdapter(listAdapterDetalji);
                        if (progressWait != null) {
                            progressWait.dismissWithAnimation();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // A failed detail load leaves the header and courier list as they were and only
                // reports the error.
                progressWait.dismissWithAnimation();
                String message = "";
                if (error.toString().contains("TimeoutError")) {
                    message = getResources().getString(R.string.server_timeout);
                } else if (error.toString().contains("AuthFailureError")) {
                    message = getResources().getString(R.string.server_auth_error);
                } else if (error.toString().contains("UnknownHost")) {
                    message = getResources().getString(R.string.server_bad_address);
                } else {
                    message = error.toString();
                }
                SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(getResources().getString(R.string.greska))
                        .setContentText(message)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                info.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        TextView text = (TextView) info.findViewById(R.id.content_text);
                        text.setMaxLines(10);
                        text.setLines(10);
                        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        text.setSingleLine(false);
                    }
                });
                info.show();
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
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
        requestQueue.add(sr);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed for a
        // destroyed activity.
        requestQueue.stop();
        super.onDestroy();
    }

}
