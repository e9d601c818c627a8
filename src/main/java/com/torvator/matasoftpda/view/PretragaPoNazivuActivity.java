/*
 * Lets the user search goods by name and pick one, handing its code back to the calling activity.
 * The caller passes the extras "magacin" and "remote". When remote is "1", the Enter key posts the
 * query to the server's nadji_po_nazivu endpoint; otherwise it builds %-wrapped patterns and
 * queries the local database in a background AsyncTask. Both paths replace listaRoba and install a
 * new PretragaPoNazivuAdapter over that same list, so list positions on screen match indices in
 * listaRoba. A long press finishes the activity with that row's trimmed ro_sifra as the "sifra"
 * result.
 */
package com.torvator.matasoftpda.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.PretragaPoNazivuAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.dao.RobaDAO;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.utils.Fn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PretragaPoNazivuActivity extends ListActivity implements AdapterView.OnItemClickListener {
    private static String TAG = "APP";
    /**
     * Warehouse sent with each server search, taken from the "magacin" extra.
     */
    private String magacin = "";
    /**
     * Taken from the "remote" extra; only the exact string "1" selects the server search, and any
     * other value uses the local database.
     */
    private String remote = "";
    private EditText editTextPretraga;
    private Roba roba;
    private PretragaPoNazivuAdapter listAdapter;
    /**
     * Current result rows, replaced on each search and read by position in the long-click handler.
     */
    private List<Roba> listaRoba;
    private AppDatabase appDb;
    private Fn fn;
    private RequestQueue requestQueue;
    private String baseUrl = "";
    private SweetAlertDialog progressWait;
    /**
     * Kept so the anonymous listeners and the inner task can pass the activity where a Context is
     * needed.
     */
    private PretragaPoNazivuActivity thisActivity;
    private TextView textViewHeder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pretraga_po_nazivu);
        thisActivity = this;
        textViewHeder = findViewById(R.id.textViewHeder);

        editTextPretraga = findViewById(R.id.editTextPretraga);
        fn = new Fn(thisActivity);
        requestQueue = Volley.newRequestQueue(thisActivity);
        appDb = AppDatabase.getAppDatabase(this);
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        // The activity has to be started with an Intent carrying these extras, because the Bundle
        // is used without a check.
        Bundle b = getIntent().getExtras();
        magacin = b.getString("magacin");
        remote = b.getString("remote");

        // Plain clicks do nothing; only a long press selects a row.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // position indexes listaRoba directly, which holds because the current adapter was
                // built from that same list.
                returnIntent.putExtra("sifra", listaRoba.get(position).getRo_sifra().trim());
                setResult(RESULT_OK, returnIntent);
                finish();
                // Returning false leaves the long press unconsumed, so a normal click may follow,
                // which here does nothing.
                return false;
            }
        });

        // A release inside the field's right padding band clears the text, takes focus and forces
        // the keyboard open. The event is then consumed so the field does not handle that tap
        // itself.
        editTextPretraga.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // getRawX is compared with getRight minus getTotalPaddingRight; with right 700 and
                // padding 60, any release at x 640 or more clears the field.
                if (event.getRawX() >= (editTextPretraga.getRight() - editTextPretraga.getTotalPaddingRight())) {
                    editTextPretraga.setText("");
                    editTextPretraga.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    return true;
                }
            }
            return false;
        });

        editTextPretraga.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search and is consumed; its key-up and all
                // other keys return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (remote.equals("1")) {
                            pronadjiRobu();
                        } else {
                            // Splits on single spaces: "ab cd" gives "ab" and "cd", while "ab  cd"
                            // gives "ab", "" and "cd", and the empty middle token becomes the
                            // pattern "%%".
                            String[] sifra = editTextPretraga.getText().toString().trim().split(" ");
                            List<String> likeSifra = new ArrayList<String>();
                            for (int i = 0; i < sifra.length; i++) {
                                // Each token is uppercased and wrapped in %, so "ab" becomes
                                // "%AB%".
                                likeSifra.add("%" + sifra[i].toUpperCase() + "%");
                            }

                            // Every pattern is at least "%%", so this check is what stops blank
                            // input: after trimming, "".split(" ") gives one empty token whose
                            // pattern is "%%".
                            if (!likeSifra.get(0).equals("") && !likeSifra.get(0).equals("%%")) {
                                // The query takes exactly four patterns, so shorter lists are
                                // padded with copies of the first: "ab cd" becomes %AB%, %CD%,
                                // %AB%, %AB%. With five or more tokens only the first four are
                                // passed.
                                if (likeSifra.size() == 1) {
                                    likeSifra.add(likeSifra.get(0));
                                    likeSifra.add(likeSifra.get(0));
                                    likeSifra.add(likeSifra.get(0));
                                } else if (likeSifra.size() == 2) {
                                    likeSifra.add(likeSifra.get(0));
                                    likeSifra.add(likeSifra.get(0));
                                } else if (likeSifra.size() == 3) {
                                    likeSifra.add(likeSifra.get(0));
                                }
                                // The first argument is the first token as typed, before
                                // uppercasing and wrapping, followed by the four patterns.
                                new PronadjiArtikalPoNazivu(appDb).execute(sifra[0], likeSifra.get(0), likeSifra.get(1), likeSifra.get(2), likeSifra.get(3));
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        hideKeyboard();
    }

    /**
     * Hides the keyboard for the focused view. When nothing has focus, getCurrentFocus returns
     * null and the resulting exception is swallowed, leaving the keyboard as it was.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) thisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(thisActivity.getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        } catch (Exception e) {

        }
    }

    /**
     * Runs the local name search off the main thread and installs its result on the main thread.
     */
    public class PronadjiArtikalPoNazivu extends AsyncTask<String, String, List<Roba>> {
        private final RobaDAO robaDao;

        public PronadjiArtikalPoNazivu(AppDatabase instance) {
            robaDao = instance.robaDAO();
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<Roba> doInBackground(String... params) {
            // Runs on a background thread, where the database query may block. params are the raw
            // first token and then the four patterns, in the order the Enter handler passes them.
            return appDb.robaDAO().getRobaPoSifriNazivu(params[0], params[1], params[2], params[3], params[4]);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(List<Roba> roba) {
            //ovde osteti pozvati adapter
            listaRoba = roba;
            listAdapter = new PretragaPoNazivuAdapter(thisActivity, listaRoba);
            setListAdapter(listAdapter);
            hideKeyboard();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads when the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Only called when remote is "1"; posts the warehouse and trimmed search text, then rebuilds
     * the list from the returned array.
     */
    private void pronadjiRobu() {

        JSONObject jsonBodyObj = new JSONObject();
        JSONArray jsonBodyArr = new JSONArray();
        try {
            jsonBodyObj.put("ro_magacin", magacin);
            jsonBodyObj.put("ro_naziv", editTextPretraga.getText().toString().trim()); //mora biti array
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The single object is sent inside an array, for example
        // [{"ro_magacin":"M1","ro_naziv":"abc"}].
        jsonBodyArr.put(jsonBodyObj);

        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST,
                baseUrl + "api/roba/nadji_po_nazivu",
                jsonBodyArr,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("APP", "nadji_po_nazivu:" + response);
                        // A new list is built for every response, so an empty array clears the
                        // shown results.
                        listaRoba = new ArrayList<Roba>();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                // Each element is re-parsed from its string form; an element that
                                // is not a JSON object throws JSONException and is skipped.
                                JSONObject object = new JSONObject(response.get(i).toString());
                                Roba roba = new Roba();

                                try {
                                    roba.setRo_sifra(object.get("ro_sifra").toString());
                                    roba.setRo_naziv(object.get("ro_naziv").toString().trim());
                                    // Numbers are parsed from their string form, so 12.5 and
                                    // "12.5" both give 12.5. A JSON null becomes "null" and throws
                                    // NumberFormatException, so that row is logged and left out.
                                    roba.setRo_magcena(Double.parseDouble(object.get("ro_magcena").toString()));
                                    roba.setRo_kol(Double.parseDouble(object.get("ro_kol").toString()));
                                    roba.setRo_jm(object.get("ro_jm").toString());
                                    // A row is added only after all five fields have been read, so
                                    // partly mapped rows never reach the list.
                                    listaRoba.add(roba);
                                } catch (Exception e) {
                                    Log.e(TAG, "nadji_po_nazivu: " + e.toString());
                                }
                            } catch (JSONException err) {
                                Log.e(TAG, "Invalid JSON Object.");
                            } catch (Exception e) {
                                System.out.println("EXCEPTION: " + e.toString());
                            }
                        }

                        //refresh the list
                        listAdapter = new PretragaPoNazivuAdapter(thisActivity, listaRoba);
                        setListAdapter(listAdapter);
                        hideKeyboard();

                        // Dismissed only when a progress dialog has been set; this method does not
                        // open one.
                        if (progressWait != null) {
                            progressWait.dismissWithAnimation();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressWait != null) {
                            progressWait.dismissWithAnimation();
                        }
                        // The first of TimeoutError, AuthFailureError or UnknownHost found in the
                        // error text picks the localized message; otherwise the raw error string
                        // is shown.
                        String errorMessage = error.toString().contains("TimeoutError") ? getResources().getString(R.string.server_timeout) : error.toString().contains("AuthFailureError") ? getResources().getString(R.string.server_auth_error) : error.toString().contains("UnknownHost") ? getResources().getString(R.string.server_bad_address) : error.toString();

                        final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getResources().getString(R.string.greska))
                                .setContentText(errorMessage)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });

                        // The content view is changed in onShow, once the dialog has been shown,
                        // giving ten wrapped lines for long error text.
                        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                TextView text = dlg.findViewById(R.id.content_text);
                                text.setMaxLines(10);
                                text.setLines(10);
                                text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                text.setSingleLine(false);
                            }
                        });
                        dlg.show();
                    }
                }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                //add the authorization token in the headers of api request
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        // A single attempt with a 10000 ms timeout and no retries or backoff; a slower reply ends
        // in the TimeoutError branch above.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(10000,   // 10 sekundi time out
                0,
                0.0F));
        requestQueue.add(jsonObjReq);
    }
}
