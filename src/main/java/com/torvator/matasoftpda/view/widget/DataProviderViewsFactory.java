/*
 * Supplies the rows of the widget list and keeps them current by polling a server. onCreate starts
 * a repeating timer. On each tick, if the device is connected and the time is between 06:00 and
 * 23:59, it posts today's date as JSON to the report endpoint with a bearer token. The response
 * replaces the item list, and per-document totals are summed over all rows. Those totals and the
 * sync time are then pushed to every widget of the provider, and the list is told to redraw, which
 * runs getCount and getViewAt again over the new rows.
 */
package com.torvator.matasoftpda.view.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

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
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Izvestaji;
import com.torvator.matasoftpda.utils.Fn;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DataProviderViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context mContext;
    /**
     * Widget id taken from the binding intent, or INVALID_APPWIDGET_ID if absent. It is stored,
     * but each refresh updates every widget of the provider, not just this one.
     */
    private int mAppWidgetId;
    /**
     * Rows shown by the list. It starts empty, so getCount returns 0 until the first reply, and
     * each successful response replaces it entirely.
     */
    private List<Izvestaji> mListViewItems = new ArrayList<Izvestaji>();
    private RequestQueue requestQueue;
    private Fn fn;
    private String baseUrl = "";
    /**
     * These are static, so a single timer and task are shared by every factory instance in the
     * process.
     */
    private static Timer timer;
    private static TimerTask timerTask;


    /**
     * Totals over all rows, reset before each summation. masasuma is kept in raw units and divided
     * by 1000 only for display.
     */
    public double dok1suma = 0;
    public double dok2suma = 0;
    public double dok3suma = 0;
    public double masasuma = 0;

    public DataProviderViewsFactory(Context context, Intent intent) {

        mContext = context;
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        requestQueue = Volley.newRequestQueue(mContext);
        fn = new Fn(mContext);
        baseUrl = "http://"  + fn.getSharedPrefs("server") + "/";

    }

    // Called when your factory is first constructed. The same factory may be shared across multiple
    // RemoteViewAdapters depending on the intent passed.
    public void onCreate() {
        // Polling starts as soon as the factory exists, and the first request fires about one
        // second later.
        startTimer();
    }

    // Called when notifyDataSetChanged() is triggered on the remote adapter. This allows a
    // RemoteViewsFactory to respond to data changes by updating any internal references.
    // Note: expensive tasks can be safely performed synchronously within this method, and a
    // loading view will be displayed on the remote adapter until it returns.
    public void onDataSetChanged() {
    }

    /**
     * Cancels the shared timer and stops this factory's request queue.
     */
    public void onDestroy() {
        stoptimertask();
        requestQueue.stop();
    }

    public int getCount() {

        return mListViewItems.size();
    }

    // Given the position (index) of a WidgetItem in the array, use the item's text value in
    // combination with the app widget item XML file to construct a RemoteViews object.
    public RemoteViews getViewAt(int position) {
        // position will always range from 0 to getCount() - 1.

        // Construct a RemoteViews item based on the app widget item XML file, and set the
        // text based on the position.
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.admin_widget_red);

        // Set the row values
        rv.setTextViewText(R.id.textViewSaradnik, mListViewItems.get(position).getIz_saradnik());

        // Each document field is a '#'-separated string: index 1 is the count, index 2 the amount,
        // and for the third field index 3 the mass. For example, x#4#1520#2500 shows 4, the
        // formatted 1520, and 2500/1000 = 2.5. A missing part or an unparsable number throws and
        // is logged. The row is still returned, and any views not yet set keep their layout
        // defaults.
        try
        {
            // A null field shows zeros for both the count and the amount.
            if (mListViewItems.get(position).getIz_dok1() != null){
                String[] parts = mListViewItems.get(position).getIz_dok1().split("#");
                rv.setTextViewText(R.id.textViewDok1Broj, parts[1]);
                rv.setTextViewText(R.id.textViewDok1Iznos, fn.df_ceo.format(Double.parseDouble(parts[2])));
            }else{
                rv.setTextViewText(R.id.textViewDok1Broj, "0");
                rv.setTextViewText(R.id.textViewDok1Iznos, "0");
            }

            if (mListViewItems.get(position).getIz_dok2() != null){
                String[] parts2 = mListViewItems.get(position).getIz_dok2().split("#");
                rv.setTextViewText(R.id.textViewDok2Broj, parts2[1]);
                rv.setTextViewText(R.id.textViewDok2Iznos, fn.df_ceo.format(Double.parseDouble(parts2[2])));
            }else{
                rv.setTextViewText(R.id.textViewDok2Broj, "0");
                rv.setTextViewText(R.id.textViewDok2Iznos, "0");
            }

            if (mListViewItems.get(position).getIz_dok3() != null){
                String[] parts3 = mListViewItems.get(position).getIz_dok3().split("#");
                rv.setTextViewText(R.id.textViewDok3Broj, parts3[1]);
                rv.setTextViewText(R.id.textViewDok3Iznos, fn.df_ceo.format(Double.parseDouble(parts3[2])));
                rv.setTextViewText(R.id.textViewDok4Iznos, fn.df_decimal_simple.format(Double.parseDouble(parts3[3])/1000));
            }else{
                rv.setTextViewText(R.id.textViewDok3Broj, "0");
                rv.setTextViewText(R.id.textViewDok3Iznos, "0");
                rv.setTextViewText(R.id.textViewDok4Iznos, "0");
            }

        }catch(Exception e){
            Log.d("APP", "Puko kod upisa na UI: " + e.toString());
        }

        // Return the RemoteViews object.
        return rv;
    }

    /**
     * Returning null lets the system use its default loading view while rows are built.
     */
    public RemoteViews getLoadingView() {

        return null;
    }

    /**
     * All rows use one layout. Ids equal positions and are reported as stable.
     */
    public int getViewTypeCount() {
        return 1;
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean hasStableIds() {
        return true;
    }

    public void initializeTimerTask() {
        // Each tick runs on the Timer's own thread, not the main thread.
        timerTask = new TimerTask() {
            public void run() {

                // The window runs from today 06:00:00 to 23:59:00 in device time, with both ends
                // included. At 05:59 or 23:59:30 the tick sends nothing, and it also sends nothing
                // when offline.
                final Date actual = Calendar.getInstance().getTime();
                Calendar calendar_start = Calendar.getInstance();
                calendar_start.setTime(new Date());
                calendar_start.set(Calendar.HOUR_OF_DAY, 6);
                calendar_start.set(Calendar.MINUTE, 0);
                calendar_start.set(Calendar.SECOND, 0);

                Calendar calendar_end = Calendar.getInstance();
                calendar_end.setTime(new Date());
                calendar_end.set(Calendar.HOUR_OF_DAY, 23);
                calendar_end.set(Calendar.MINUTE, 59);
                calendar_end.set(Calendar.SECOND, 0);

                if (fn.connected(false) && (!actual.before(calendar_start.getTime()) && !actual.after(calendar_end.getTime()))) {

                    JSONObject authJson = new JSONObject();


                    JSONArray jsonArray = new JSONArray();
                    try {

                        // The poslovnica, tim and saradnik values are empty strings, and only
                        // today's date is filled in. The body is a one-element JSON array.
                        authJson.put("poslovnica", "");
                        authJson.put("tim", "");
                        authJson.put("saradnik", "");
                        authJson.put("datum", fn.dateFormater.format(actual));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonArray.put(authJson);

                    // Volley runs the request off the tick thread and delivers both callbacks on
                    // the main thread.
                    JsonArrayRequest post = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/izvestaji/widget_terenska_prodaja", jsonArray,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    Log.d("APP", "Stiglo sa servisa: " + response.toString());
                                    try {

                                        Gson gsonz = new Gson();
                                        Type listType = new TypeToken<List<Izvestaji>>(){}.getType();

                                        // Gson maps each JSON object to an Izvestaji. If parsing
                                        // throws, the catch below runs and the previous list stays
                                        // in place.
                                        mListViewItems = gsonz.fromJson(response.toString(), listType);

                                        // Reset so each response is summed from scratch instead of
                                        // being added to the last one.
                                        dok1suma = 0;
                                        dok2suma = 0;
                                        dok3suma = 0;
                                        masasuma = 0;

                                        // Two rows with dok1 amounts 100 and 250 give dok1suma
                                        // 350. A null field adds nothing to its total.
                                        for (Izvestaji ent : mListViewItems
                                        ) {

                                            if (ent.getIz_dok1() != null){
                                                String[] parts = ent.getIz_dok1().split("#");
                                                dok1suma += Double.parseDouble(parts[2]);
                                            }

                                            if (ent.getIz_dok2() != null){
                                                String[] parts2 = ent.getIz_dok2().split("#");
                                                dok2suma += Double.parseDouble(parts2[2]);
                                            }

                                            if (ent.getIz_dok3() != null){
                                                String[] parts3 = ent.getIz_dok3().split("#");
                                                dok3suma += Double.parseDouble(parts3[2]);
                                                masasuma += Double.parseDouble(parts3[3]);
                                            }
                                        }

                                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                                        // Targets every widget instance of the provider.
                                        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(mContext, AdminWidgetProvider.class));

                                        // Used as a partial update, so only the text views set
                                        // here change. The list adapter and click template set in
                                        // onUpdate stay in place.
                                        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.admin_widget);

                                        rv.setTextViewText(R.id.textViewDok1Ukupno, "" + fn.df_ceo.format(dok1suma));
                                        rv.setTextViewText(R.id.textViewDok2Ukupno, "" + fn.df_ceo.format(dok2suma));
                                        rv.setTextViewText(R.id.textViewDok3Ukupno, "" + fn.df_ceo.format(dok3suma));
                                        rv.setTextViewText(R.id.textViewMasaUkupno, "" + fn.df_decimal_simple.format(masasuma/1000));
                                        //set vreme

                                        rv.setTextViewText(R.id.syncTime, fn.dateFormaerShort.format(Calendar.getInstance().getTime()));

                                        // Triggers onDataSetChanged and then fresh getCount and
                                        // getViewAt calls, which read the list just assigned.
                                        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.listViewWidget);
                                        appWidgetManager.partiallyUpdateAppWidget(ids, rv);

                                    } catch (Exception e) {
                                        Log.d("APP", "Greska preuzimanje u list: " + e.toString());
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("APP", "volley error: " + error.toString());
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


                    // Uses a 120 s timeout with zero retries and no backoff, so a failed post is
                    // not repeated until the next tick.
                    post.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 0));
                    requestQueue.add(post);
                }
            }
        };
    }

    /**
     * Cancels any existing timer first, so calling this twice does not leave two timers polling.
     * The first run comes after 1 s, then one every 30 s.
     */
    public void startTimer() {
        Log.d("APP", "Starting timer");
        stoptimertask();
        timer = new Timer();

        initializeTimerTask();

        Log.d("APP", "Scheduling...");
        timer.schedule(timerTask, 1000, 30000);
    }

    /**
     * A cancelled Timer cannot take new tasks. Nulling the field makes a second call a no-op and
     * lets startTimer create a new Timer.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
