/*
 * Shows an about dialog with two raw text resources, the second rendered as HTML with clickable
 * links, a button that opens an identification dialog, and a field for sending a message to the
 * server's mail endpoint. The server address and bearer token come from fn.getSharedPrefs. The
 * address is read in onCreate; the token is read when a request is sent. Sending goes through
 * three stages: a yes/no confirmation, a connectivity check, then posaljiEmail. posaljiEmail shows
 * a progress dialog, posts a JSON body through a Volley queue and replaces the progress with a
 * success or error dialog. The queue's dispatchers follow the dialog's onStart and onStop.
 */
package com.torvator.matasoftpda.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.StatusMessage;
import com.torvator.matasoftpda.utils.Fn;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OProgramu extends Dialog {

    /**
     * Static so that the static readRawTextFile can reach resources; every constructor call
     * overwrites it, so readRawTextFile only works after at least one dialog has been created and
     * then uses the most recently passed Context.
     */
    private static Context mContext;
    private Button buttonZatvori;
    private Fn fn;
    private String baseUrl = "";
    private RequestQueue requestQueue;
    /**
     * Opened by posaljiEmail and closed by whichever Volley listener runs; each send overwrites
     * the reference.
     */
    private SweetAlertDialog progressWait;
    private EditText editTextPoruka;
    private Button buttonPosaljiPoruku;
    private InputMethodManager imm;
    private Button buttonIdentifikacija;

    public OProgramu(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_o_programu);

        fn = new Fn(mContext);
        // Read once when the dialog is first created, so a server changed while this instance
        // exists is not picked up.
        baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
        // Volley.newRequestQueue returns a queue that is already running; onStart and onStop below
        // then restart and stop its dispatchers along with the dialog.
        requestQueue = Volley.newRequestQueue(mContext);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        TextView legal = findViewById(R.id.legal_text);
        // readRawTextFile returns null on a read failure, in which case the view shows no text.
        legal.setText(readRawTextFile(R.raw.legal));

        TextView info = findViewById(R.id.info_text);
        // The raw file is parsed as HTML first; Linkify then scans the resulting text for web,
        // email, phone and map patterns and makes them clickable.
        info.setText(Html.fromHtml(readRawTextFile(R.raw.info)));
        Linkify.addLinks(info, Linkify.ALL);

        //dugme ZATVORI -----------------------------------------------------------------------------
        buttonZatvori = findViewById(R.id.buttonZatvori);
        buttonZatvori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dismiss();
            }
        });

        //dugme IDENTIFIKACIJA ----------------------------------------------------------------------------
        buttonIdentifikacija = findViewById(R.id.buttonIdentifikacija);
        buttonIdentifikacija.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new identification dialog is built on every click, so nothing from an earlier
                // one is reused.
                Identifikacija dlg = new Identifikacija(mContext);
                dlg.setTitle("Vaši identifikacioni podaci");
                dlg.show();
            }
        });

        //EditText na dnu za slanje poruke
        editTextPoruka = findViewById(R.id.editTextPoruka);
        // The watcher refers to buttonPosaljiPoruku, which is only assigned further down; that
        // works because afterTextChanged fires on edits made after onCreate has returned.
        editTextPoruka.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so sending is enabled only when trimming
                // leaves at least one character; clearing the field after a successful send
                // disables it again through this same path.
                if (s.toString().trim().equals("")) {
                    buttonPosaljiPoruku.setEnabled(false);
                } else {
                    buttonPosaljiPoruku.setEnabled(true);
                }
            }
        });

        //dugme POSALJI PORUKU ---------------------------------------------------------------------------------------------------------------
        buttonPosaljiPoruku = findViewById(R.id.buttonPosaljiPoruku);
        buttonPosaljiPoruku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editTextPoruka.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //hide keyboard
                final SweetAlertDialog dlg = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE);
                dlg.setTitleText("Potvrdjujete slanje emaila?");
                dlg.setConfirmText(getContext().getResources().getString(R.string.da));
                dlg.setCancelText(getContext().getResources().getString(R.string.ne));
                dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The text is read only after confirmation and is trimmed, so surrounding
                        // whitespace is not sent.
                        dlg.dismissWithAnimation();
                        //send email
                        if (fn.connected(true)) {
                            String message = editTextPoruka.getText().toString().trim();
                            posaljiEmail(message);
                        }
                    }
                });
                dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dlg.dismissWithAnimation();
                    }
                });
                dlg.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the dispatchers each time the dialog becomes visible, pairing with stop in
        // onStop.
        requestQueue.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dispatching pauses while the dialog is not visible; requests already queued wait in the
        // queue until the next onStart.
        requestQueue.stop();
    }

    /**
     * Reads a raw resource line by line through the static mContext and puts '\n' after every
     * line, including the last. A file with lines "a" and "b" yields "a\nb\n", and an empty file
     * yields "". Returns null if a read throws, and the reader is closed in every case.
     */
    public static String readRawTextFile(int resId) {
        InputStream inputStream = mContext.getResources().openRawResource(resId);

        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text.toString();
    }

    /**
     * Returns as soon as the request is queued; the outcome arrives later on the main thread
     * through one of the two listeners. Each listener first dismisses progressWait.
     */
    public void posaljiEmail(final String message) {

        progressWait = fn.dlgMsg(getContext(), getContext().getResources().getString(R.string.molim_sacekajte), getContext().getResources().getString(R.string.email_slanje), SweetAlertDialog.PROGRESS_TYPE);

        JSONObject jsonBodyObj = new JSONObject();
        try {
            // The body is HTML: a bold greeting, then the stored sr_naziv and firma values as h4
            // headings and the message as h3. For message "Hi", sr_naziv "A" and firma "B" it ends
            // "<h4>A</h4>\n\n<h4>(B)</h4>\n\n<h3>Hi</h3>".
            String st_header = "<b>Poruka sa telefona,</b>\n\n<h4>" + fn.getSharedPrefs("sr_naziv") + "</h4>\n\n<h4>(" + fn.getSharedPrefs("firma") + ")</h4>\n\n";
            String st_body = st_header + "<h3>" + message + "</h3>";
            jsonBodyObj.put("sr_naziv", fn.getSharedPrefs("sr_naziv"));
            jsonBodyObj.put("subject", "Kontakt sa telefona");
            jsonBodyObj.put("body", st_body);
            jsonBodyObj.put("receiver_email", "podrska@mail.example#Podrska");
            jsonBodyObj.put("html", true);
            jsonBodyObj.put("attachment", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                baseUrl + "api/mail/send_message",
                jsonBodyObj,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("APP", "response:" + response);

                        try {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass captures StatusMessage as the type
                            // Gson maps the response into.
                            Type founderSetType = new TypeToken<StatusMessage>() {
                            }.getType();
                            StatusMessage statusMessage = gson.fromJson(response.toString(), founderSetType);
                            progressWait.dismissWithAnimation();
                            // Only a true st_status counts as success; the server's st_message is
                            // then shown and the field is cleared.
                            if (statusMessage.isSt_status()) {
                                fn.dlgMsg(getContext(), "OBAVEŠTENJE", statusMessage.getSt_message(), SweetAlertDialog.SUCCESS_TYPE);
                                editTextPoruka.setText("");
                                imm.hideSoftInputFromWindow(editTextPoruka.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); //hide keyboard
                            } else {
                                fn.dlgMsg(getContext(), "GREŠKA", "Neuspelo slanje emaila. Obratite se tehničkoj podršci  putem telefona", SweetAlertDialog.ERROR_TYPE);
                            }
                        } catch (Exception e) {
                            System.out.println("EXCEPTION: " + e.toString());
                            progressWait.dismissWithAnimation();
                            fn.dlgMsg(getContext(), "GREŠKA", "Neuspelo slanje emaila. Obratite se tehničkoj podršci  putem telefona", SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressWait.dismissWithAnimation();

                        // The first substring found in the error's toString picks the text.
                        // TimeoutError gives server_timeout, AuthFailureError gives
                        // server_auth_error, and UnknownHost gives server_bad_address; anything
                        // else shows the raw error string.
                        String errorMessage = error.toString().contains("TimeoutError") ? getContext().getResources().getString(R.string.server_timeout) : error.toString().contains("AuthFailureError") ? getContext().getResources().getString(R.string.server_auth_error) : error.toString().contains("UnknownHost") ? getContext().getResources().getString(R.string.server_bad_address) : error.toString();


                        final SweetAlertDialog dlg = new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(getContext().getResources().getString(R.string.greska))
                                .setContentText(errorMessage)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });

                        // The content TextView is looked up and changed in onShow, once the dialog
                        // has been shown; ten fixed lines and multiline mode let a long error
                        // string wrap instead of staying on one line.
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
        // A single attempt with a 40000 ms timeout and no retries or backoff, so a slow server
        // ends in the TimeoutError branch instead of posting the same email again.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(40000,   // 40 sekundi time out
                0,
                0.0F));
        // The request runs on Volley's worker threads, and both listeners are called back on the
        // main thread.
        requestQueue.add(jsonObjReq);
    }
}
