/*
 * Shows a courier's delivery documents as a swipe-to-refresh list that is loaded from the server
 * with an authenticated JSON POST. pronadjiDokumenta runs at start-up, on each swipe, and 500 ms
 * after the map screen returns; every run replaces listaDok and the list adapter. Admin mode ("1")
 * asks the server for everything and keeps every record, while other users keep only records whose
 * status is "0". A long press stores the pressed document and opens MapsActivityCurrentPlace with
 * that document's details, but for non-admins only when the GPS provider is on.
 */
package com.torvator.matasoftpda.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.DostavaAdapter;
import com.torvator.matasoftpda.entity.Dostava;
import com.torvator.matasoftpda.entity.Odvajaci;
import com.torvator.matasoftpda.utils.Fn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain item taps do nothing; all the work is in the long-press listener, the network callbacks
 * and the refresh triggers set up in onCreate.
 */
public class DostavaActivity extends ListActivity implements AdapterView.OnItemClickListener {

    private ZXingScannerView mScannerView;
    private static String TAG = "APP";
    private Fn fn;
    /**
     * Anonymous listeners and callbacks use this reference, because inside them a bare this would
     * be the listener object rather than the activity.
     */
    private DostavaActivity thisActivity;
    /**
     * Rebuilt on every successful response and handed to the adapter as it is, so a long-press
     * position indexes the same list that is on screen.
     */
    private List<Dostava> listaDok;
    /**
     * The document under the last long press; the map intent reads its number, amount and address.
     */
    private Dostava robDokCekiranje;
    private List<Odvajaci> listaOdvajaca;
    private DostavaAdapter listAdapter;
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeToRefresh;
    private SweetAlertDialog progressWait;
    private ImageView imageViewOsvezi;
    private TextView textViewHeder;

    private String dokument = "";
    private String baseUrl = "";
    private String brojdok = "";
    private String sifraOdvajaca = "99";
    private String nazivOdvajaca = "";
    /**
     * "1" turns on admin mode: the GPS check is skipped, the server is sent "admin" as the
     * courier, and the status filter is not applied.
     */
    private String admin = "";
    private String dostavljac = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dostava);
        thisActivity = this;

        mScannerView = new ZXingScannerView(this);
        swipeToRefresh = findViewById(R.id.swipeToRefresh);
        textViewHeder = findViewById(R.id.textViewHeder);
        fn = new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";

        // The launching intent must carry extras, and admin must be non-null, because admin.equals
        // is called on it without a null check.
        Bundle extras = getIntent().getExtras();
        admin = extras.getString("admin");
        dostavljac = extras.getString("dostavljac");

        textViewHeder.setText("DOSTAVA");

        getListView().setOnItemClickListener(this);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                robDokCekiranje = listaDok.get(i);
                LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                // Only the GPS provider is checked; network-based location does not count, and
                // admins bypass the check entirely.
                if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !admin.equals("1")) {
                    fn.dlgMsg(thisActivity, "GPS", "GPS lokacija nije aktivna", SweetAlertDialog.WARNING_TYPE);
                } else {
                    Intent intent = new Intent(thisActivity, MapsActivityCurrentPlace.class);
                    intent.putExtra("brojdok", robDokCekiranje.getDo_brojdok());
                    intent.putExtra("iznos", ""+robDokCekiranje.getDo_iznos());
                    intent.putExtra("adresa", ""+robDokCekiranje.getDo_adresa());
                    intent.putExtra("dostavljac", dostavljac);
                    intent.putExtra("naziv_dostavljaca", nazivOdvajaca);
                    intent.putExtra("admin", admin);
                    // Request code 1 is not checked on return; onActivityResult reloads the list
                    // for any result, including a cancelled one.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.side_navigation_fade_in, R.anim.side_navigation_fade_out);
                }
                return false;
            }
        });

        // This dialog covers only the first load; both network callbacks dismiss it, while later
        // refreshes rely on the swipe spinner.
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);
        pronadjiDokumenta();
        hideKeyboard();

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pronadjiDokumenta();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the map screen triggers a reload after a 500 ms delay, so a document
        // whose status changed there drops out of or updates in the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pronadjiDokumenta();
            }
        }, 500);
    }

    /**
     * Tries twice to close the soft keyboard: the first attempt swallows the exception thrown when
     * nothing has focus, and the second guards against a null focus view explicitly.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(thisActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e){}

        View view = thisActivity.getCurrentFocus();
        if(view != null){
            final InputMethodManager inputManager = (InputMethodManager) thisActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts a one-element array such as [{"dostavljac":"admin"}] for admins, or the courier code
     * otherwise, and fills the list from the array of documents that comes back.
     */
    private void pronadjiDokumenta() {
            JSONObject jsonParams = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            try {
                jsonParams.put("dostavljac", admin.equals("1") ? "admin" : dostavljac);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonParams);

            JsonArrayRequest arrReq = new JsonArrayRequest(com.android.volley.Request.Method.POST, baseUrl + "api/robdok/dostava_robe", jsonArray,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, "vp_dostava_robe:" + response);
                            // A fresh list per response means earlier results are replaced, never
                            // appended to.
                            listaDok = new ArrayList<Dostava>();

                            for (int i = 0; i < response.length(); i++) {
                                // Each element is parsed inside its own try, so one malformed
                                // record is skipped and the remaining records still load.
                                try {
                                    SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd");
                                    JSONObject jsonObject = new JSONObject(response.get(i).toString());
                                    Dostava dokumenta = new Gson().fromJson(response.get(i).toString(), Dostava.class);
                                    // Non-admins keep only records with status "0"; a record with
                                    // no status throws on equals and falls into the generic catch
                                    // below, so it is dropped.
                                    if (admin.equals("1") || dokumenta.getDo_status().equals("0")) listaDok.add(dokumenta);
                                } catch (JSONException e) {
                                    Log.e(TAG, "Invalid JSON Object.");
                                } catch (Exception e) {
                                    System.out.println("EXCEPTION: " + e.toString());
                                }
                            }
                            // A new adapter is built each time rather than notifying the old one,
                            // which keeps it bound to the new listaDok.
                            listAdapter = new DostavaAdapter(thisActivity, listaDok);
                            setListAdapter(listAdapter);
                            hideKeyboard();
                            if (progressWait != null) progressWait.dismissWithAnimation();
                            // Cleared on every completion, whether or not the load was started by
                            // a swipe.
                            swipeToRefresh.setRefreshing(false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            if (progressWait != null) progressWait.dismissWithAnimation();
                            swipeToRefresh.setRefreshing(false);
                            String toastMessage;
                            // Errors are classified by searching the text of the error's string
                            // form; anything that does not match is shown as that raw text.
                            if (volleyError.toString().contains("TimeoutError")) {
                                toastMessage = getResources().getString(R.string.server_timeout);

                            } else if (volleyError.toString().contains("AuthFailureError")) {
                                toastMessage = getResources().getString(R.string.server_auth_error);

                            } else if (volleyError.toString().contains("UnknownHost")) {
                                toastMessage = getResources().getString(R.string.server_bad_address);

                            } else {
                                toastMessage = volleyError.toString();
                            }

                            // Exceptions raised while building or showing the dialog are
                            // swallowed, so the error path cannot itself crash the activity.
                            try {
                                final SweetAlertDialog sDlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(getResources().getString(R.string.greska))
                                        .setContentText(toastMessage)
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        });

                                // The content view is widened to ten multi-line lines once the
                                // dialog is showing, so long raw error text stays readable.
                                sDlg.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        TextView contentText = (TextView) sDlg.findViewById(cn.pedant.SweetAlert.R.id.content_text);
                                        contentText.setMaxLines(10);
                                        contentText.setLines(10);
                                        contentText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                        contentText.setSingleLine(false);
                                    }
                                });
                                sDlg.show();
                            } catch (Exception e) {}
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

            // A 30-second timeout with zero retries and no backoff multiplier means each POST is
            // attempted once.
            arrReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0f));
            requestQueue.add(arrReq);
    }

    /**
     * On API 19 and above, location counts as enabled when the system location mode is anything
     * other than off, and a failed settings read returns false; older versions treat any non-empty
     * allowed-providers string as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before teardown, so requests still waiting in the queue
        // are not sent after the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}
