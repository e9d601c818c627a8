/*
 * Fetches a client's financial card from the server, shows it with totals in a dialog, and sends
 * email or SMS from that dialog. getKomitKartica posts the request and stores the rows in
 * listKomitKartica, then calls prikaziKarticu when rows came back. prikaziKarticu sums the rows,
 * fills the views, loads the company record into firmaPodaci and wires the buttons. The email
 * button leads to posaljiEmail, which builds its HTML body from firmaPodaci, so that method
 * depends on prikaziKarticu having run first. Every request uses the same bearer-token header, the
 * same error dialog and a single 40-second attempt.
 */
package com.torvator.matasoftpda.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.KomitentKarticaAdapter;
import com.torvator.matasoftpda.adapter.KomitentiAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Firma;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.KomitKartica;
import com.torvator.matasoftpda.entity.StatusMessage;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one Volley queue and the state shared between the card request, the card dialog and the
 * mail requests; the fields are public so callers can preset values such as km_naziv and km_email
 * before showing a card.
 */
public class NetworkSync {
    public Fn fn;
    /**
     * Used for resources, for creating dialogs and for starting the SMS activity, so it must be a
     * context that can host dialogs.
     */
    private Context thisActivity;
    /**
     * km_sifra is overwritten by each getKomitKartica call and later goes into the card attachment
     * name; km_naziv becomes the dialog title, the mail subject and the suffix of the receiver
     * field.
     */
    public String baseUrl="",km_sifra="",km_naziv="";
    public  List<Komit> listKomit;
    public AutoCompleteTextView autoKomit;
    public RequestQueue requestQueue;
    public KomitentiAdapter komitAdapter;
    /**
     * Initialized to -1, the same value prikaziKarticu uses for "no row due yet".
     */
    public int selektovanRed=-1;
    public InputMethodManager imm;
    public ImageView ivDown;
    public ImageView ivUp;
    public Button buttonKartica;
    public Button buttonValute;
    public Button buttonNbs;
    public Button buttonIstovarnaMesta;
    public SweetAlertDialog progressWait;
    /**
     * Filled by Gson in the success callback of getKomitKartica and read by prikaziKarticu; each
     * call replaces it.
     */
    public List<KomitKartica> listKomitKartica;
    public ListView lv;
    public ImageView imageViewNazad;
    public AppDatabase appDb;
    /**
     * Copied into the email field of the card dialog when it is not null.
     */
    public String km_email ="";
    /**
     * Set in prikaziKarticu from the "firma" shared preference and read when posaljiEmail builds
     * the message body.
     */
    public Firma firmaPodaci;

    /**
     * Builds a single request queue for this instance.
     */
    public NetworkSync(Context appContext) {
        this.fn = new Fn(appContext);
        this.thisActivity=appContext;
        // The server address is read once here, so a later change to the "server" preference only
        // takes effect in a new NetworkSync.
        baseUrl="http://" +fn.getSharedPrefs("server") + "/";
        this.requestQueue = Volley.newRequestQueue(appContext);
    }


    /**
     * Returns at once when fn.connected reports no connection. Otherwise it keeps the code for
     * later mail attachments, shows a progress dialog and posts the request asynchronously. The
     * result arrives on the Volley callbacks.
     */
    public void getKomitKartica(final String km_sifra) {
        if(!fn.connected(true)) { return;}
        this.km_sifra=km_sifra;
        // Kept in the field so both callbacks can dismiss it.
        progressWait = fn.dlgMsg(thisActivity, thisActivity.getResources().getString(R.string.molim_sacekajte), thisActivity.getResources().getString(R.string.kupac_kartica), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject parametri = new JSONObject();
        JSONArray parametriNiz=new JSONArray();
        try {
            parametri.put("km_sifra",km_sifra);
            // The empty strings leave the card type, view mode and year unset in the request.
            parametri.put("tip_kartice","");
            parametri.put("vrsta_prikaza","");
            parametri.put("godina","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint takes a JSON array, so the single parameter object is wrapped in a
        // one-element array.
        parametriNiz.put(parametri);
        JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/komit/kartica_adnroid", parametriNiz,
                response -> {
                    Log.d("APP", "response:" + response);

                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<KomitKartica>>(){}.getType();
                    // The TypeToken keeps the generic element type, so Gson builds KomitKartica
                    // objects instead of raw maps.
                    listKomitKartica = gson.fromJson(response.toString(), listType);
                    progressWait.dismissWithAnimation();
                    // With no rows, a notice is shown instead of an empty card dialog.
                    if(listKomitKartica.size()>0)
                    {
                        prikaziKarticu();
                    }
                    else
                    {
                        fn.dlgMsg( thisActivity,"OBAVEŠTENJE","Izabrani komitent nema evidentirane finansijske podatke" ,SweetAlertDialog.NORMAL_TYPE);
                    }
                }, error -> {
            progressWait.dismissWithAnimation();
            // The error text is matched by substring, because Volley error class names appear in
            // toString. For example, a timeout yields "…TimeoutError" and maps to the
            // server_timeout string; errors that match none of the checks show their raw text.
            String poruka = error.toString().contains("TimeoutError") ? thisActivity.getResources().getString(R.string.server_timeout)
                    : error.toString().contains("AuthFailureError") ? thisActivity.getResources().getString(R.string.server_auth_error)
                    : error.toString().contains("UnknownHost") ? thisActivity.getResources().getString(R.string.server_bad_address)
                    : error.toString();
           try{
               SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                       .setTitleText(thisActivity.getResources().getString(R.string.greska))
                       .setContentText(poruka)
                       .setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation());
                       // The content view is only available once the dialog is shown, so it is
                       // enlarged to ten lines here to fit long error texts.
                       info.setOnShowListener(dialogInterface -> {
                           TextView content = info.findViewById(R.id.content_text);
                           content.setMaxLines(10);
                           content.setLines(10);
                           content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                           content.setSingleLine(false);
                       });
              info.show();
           }catch (Exception exx){}
        }
        )
        {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                //40 sekundi vremena u milisekundama, bez ponovnih pokusaja, multiplikator vremena=0
                40000, 0, 0));
        requestQueue.add(jsonObjReq);
    }
    /**
     * Builds the card dialog from listKomitKartica, which must already be filled and non-empty, as
     * getKomitKartica guarantees before calling.
     */
    private void prikaziKarticu() {

        View viewDialog = LayoutInflater.from(thisActivity).inflate(R.layout.activity_komitenti_kartica, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(thisActivity);
        alertBuilder.setView(viewDialog);
        final AlertDialog alertDialog = alertBuilder.create();
        alertDialog.show();

        TextView textKomitent=viewDialog.findViewById(R.id.textViewKomitent);
        ImageView imageViewNazad=viewDialog.findViewById(R.id.imageViewNazad);
        ImageView imageViewUp=viewDialog.findViewById(R.id.imageViewUp);
        ImageView imageViewDown=viewDialog.findViewById(R.id.imageViewDown);
        ListView lv=viewDialog.findViewById(R.id.listView);
        Button buttonEmail=viewDialog.findViewById(R.id.buttonEmail);
        Button buttonCenovnik=viewDialog.findViewById(R.id.buttonCenovnik);
        Button buttonSms=viewDialog.findViewById(R.id.buttonSms);
        TextView textDuguje=viewDialog.findViewById(R.id.textViewDuguje);
        TextView textPotrazuje=viewDialog.findViewById(R.id.textViewPotrazuje);
        TextView textSaldo=viewDialog.findViewById(R.id.textViewSaldo);
        TextView textSaldoValuta=viewDialog.findViewById(R.id.textViewSaldoValuta);
        EditText editEmail=viewDialog.findViewById(R.id.editTextEmail);

        Calendar cal = Calendar.getInstance();
        // Removing the dashes turns today's date into a number that can be compared with each
        // row's due date treated the same way. This orders dates correctly only when both strings
        // are written year first.
        long current_date_long = Long.parseLong(fn.dateFormater.format(cal.getTime()).replace("-",""));

        double    duguje = 0;
        double    potrazuje = 0;
        double    saldo = 0;
        double saldoValuta = 0;
        int valutniRed=-1;

        // Debit and credit are running totals in list order. The balance due (saldoValuta) is the
        // running difference at the last row whose due date is today or earlier. Example: rows of
        // debit 100 (due), credit 30 (due) and debit 50 (not due) give saldoValuta 70, valutniRed
        // 1 and saldo 120.
        for (int i = 0; i < listKomitKartica.size(); i++) {
                duguje = duguje + listKomitKartica.get(i).getDuguje();
                potrazuje = potrazuje + listKomitKartica.get(i).getPotrazuje();
            if(Long.parseLong(listKomitKartica.get(i).getValuta().replace("-",""))<=current_date_long)
            {
                saldoValuta=duguje - potrazuje;
                valutniRed=i;
            }
            }
        // The full balance covers every row, whether it is due or not.
        saldo=duguje-potrazuje;

        textSaldoValuta.setText("U valuti: "+fn.df_decimal.format(saldoValuta));
            // A positive amount means the client owes money and is shown in red; zero or a credit
            // is shown in green.
            if (saldoValuta > 0) {
                textSaldoValuta.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.red));
            } else {textSaldoValuta.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.green));}

        textDuguje.setText(fn.df_decimal.format(duguje));
        textPotrazuje.setText(fn.df_decimal.format(potrazuje));
        textSaldo.setText(fn.df_decimal.format(saldo));

        if (saldo > 0) {
            textSaldo.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.red));
        } else {
            textSaldo.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.green));
        }

        textKomitent.setText(km_naziv);

        // The adapter receives the index of the last due row, which it can use to mark that row.
        KomitentKarticaAdapter karticaAdapter=new KomitentKarticaAdapter(thisActivity,listKomitKartica,valutniRed);

        lv.setClickable(false);
        lv.setLongClickable(false);
        lv.setAdapter(karticaAdapter);
        karticaAdapter.notifyDataSetChanged();
        //i skroluj na trenutni datum
        if (karticaAdapter.getCount() > 200) {
            int postion = valutniRed;
            lv.post(() -> lv.setSelection(postion));
        } else {lv.smoothScrollToPosition(valutniRed);}
        // valutniRed stays -1 when no row has reached its due date.
        lv.setItemChecked(valutniRed,true);

        //prosledi podatke sa firme za sms poruku
        Gson gson2 = new Gson();
        Type type2 = new TypeToken<Firma>(){}.getType();
        // The company record is stored as JSON in the "firma" preference and is parsed into Firma
        // here. posaljiEmail reads this field later.
        firmaPodaci = gson2.fromJson(fn.getSharedPrefs("firma"), type2);

        //pripremi poruku za sms
        String poruka="";
        // The SMS text stays empty unless an amount is due. In that case it states the debt and
        // the company name and bank account.
        if (saldoValuta > 0.0) {
            poruka="Vas dug u valuti: "+fn.df_decimal.format(saldoValuta)+" Uplatu mozete izvrsiti na:";
            poruka+=firmaPodaci.getFr_naziv().trim()+", racun:"+firmaPodaci.getFr_banka();
        }

        //podatke email setuj u polje
        if(km_email != null)
        { editEmail.setText(km_email);}


        //metode akcija na tastere
        imageViewNazad.setOnClickListener(v -> alertDialog.dismiss());

        // Both scrolls are posted, so they run after any pending layout of the list.
        imageViewUp.setOnClickListener(v -> lv.post(() -> lv.setSelection(0)));
        imageViewDown.setOnClickListener(v -> lv.post(() -> lv.setSelection(karticaAdapter.getCount() - 1)));
        // The yes/no question is created first. The confirm action that sends the card is attached
        // only when the typed address passes fn.validanEmail. An invalid address closes the
        // question and shows a format warning.
        buttonEmail.setOnClickListener(v -> {
           SweetAlertDialog yesNo= fn.dlgMsgYesNo(thisActivity, "Obaveštenje", "Poslati karticu na unetu adresu?", SweetAlertDialog.NORMAL_TYPE, "DA", "NE");
            if(!fn.connected(true)) {return;}
            if(fn.validanEmail(editEmail.getText().toString().trim()))
            {
                yesNo.setConfirmClickListener(sweetAlertDialog -> {
                    yesNo.dismissWithAnimation();
                    // The attachment name carries the client code after a "#" separator, which
                    // posaljiEmail detects by the "kartica" prefix.
                    posaljiEmail(editEmail.getText().toString().trim(),"kartica#"+km_sifra);
                });
            }
            else
            {yesNo.dismissWithAnimation();
                fn.dlgMsg(thisActivity,"UPOZORENJE","Email adresa nije u ispravnom formatu",SweetAlertDialog.WARNING_TYPE);}
        });
        // Same flow as the email button, but the attachment is "cenovnik", which posaljiEmail
        // matches exactly.
        buttonCenovnik.setOnClickListener(v -> {
            SweetAlertDialog yesNo= fn.dlgMsgYesNo(thisActivity, "Obaveštenje", "Poslati cenovnik na unetu adresu?", SweetAlertDialog.NORMAL_TYPE, "DA", "NE");
            if(!fn.connected(true)) {return;}
            if(fn.validanEmail(editEmail.getText().toString().trim()))
            {
                yesNo.setConfirmClickListener(sweetAlertDialog -> {
                    yesNo.dismissWithAnimation();
                    posaljiEmail(editEmail.getText().toString().trim(),"cenovnik");
                });
            }
            else
            {yesNo.dismissWithAnimation();
                fn.dlgMsg(thisActivity,"UPOZORENJE","Email adresa nije u ispravnom formatu",SweetAlertDialog.WARNING_TYPE);}
        } );
        //koristi pripremljenu konstanu u lambdi a ne string da bi promenjiv uzeo vrednost
        final String finalPoruka = poruka;
        buttonSms.setOnClickListener(v -> {
             // An ACTION_VIEW on an empty "sms:" URI opens a messaging app without a recipient,
             // with the prepared text as its body.
             Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse("sms:"));
            intent.putExtra("sms_body", finalPoruka);
            thisActivity.startActivity(intent);

        });
    }
    /**
     * Builds an HTML message whose opening depends on the attachment name and whose signature
     * comes from firmaPodaci. It then posts the message to the mail endpoint and reports the
     * server's status in a dialog.
     */
    public void posaljiEmail(final String receiver_email, String attachment) {
        //obavestenje na ekranu da se slanje poruke odvija
        progressWait = fn.dlgMsg(thisActivity, thisActivity.getResources().getString(R.string.molim_sacekajte), thisActivity.getResources().getString(R.string.email_slanje), SweetAlertDialog.PROGRESS_TYPE);
        final String url = baseUrl + "api/mail/send_message";
        //ovde ide moj novi zahtev
        JSONObject jsonBody = new JSONObject();
        try {
            String body="<b>Poštovani,</b>\n\n<h4>u prilogu se nalazi ";
            //setuj dodatne podatke u body u zavisnosti od sadrzaja
            if (attachment.equals("cenovnik")) { body+="naš cenovnik"; }
            // Matched by prefix, because card attachments have the form "kartica#code".
            if (attachment.startsWith("kartica")) {body+="Vaša finansijska kartica"; }
            // An identification message replaces the whole opening and sends no attachment.
            if (attachment.startsWith("identifikacija")){attachment=""; body="<h4>Identifikacioni podaci ";}
            body+="</h4>\n\n\n<i>Za više informacija možete se obratiti Vašem komercijalisti  <b>"+fn.getSharedPrefs("sr_naziv")+"</b></h4>";
            body+="<h4>S' poštovanjem</h4>";
            body+="<h4>"+firmaPodaci.getFr_naziv()+"</h4><h4>"+firmaPodaci.getFr_adresa()+", "+firmaPodaci.getFr_posta()+" "+firmaPodaci.getFr_mesto()+"</h4>";
            body+="<h4>Telefon: "+firmaPodaci.getFr_tel()+"</h4><h4>"+firmaPodaci.getFr_email()+"</h4>";
            jsonBody.put("sr_naziv", fn.getSharedPrefs("sr_naziv"));
            jsonBody.put("subject", "Kartica komitenta: "+km_naziv);
            jsonBody.put("body",body);
            jsonBody.put("receiver_email", receiver_email+"#"+km_naziv);
            jsonBody.put("html",true); //slanje odgovora kao html
            jsonBody.put("attachment",attachment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    Log.d("APP", "response:" + response);
                    try{
                        Gson gson = new Gson();
                        Type type = new TypeToken<StatusMessage>(){}.getType();
                        // The reply is read as a StatusMessage. A true status shows the server's
                        // own message, and a false status shows a generic failure.
                        StatusMessage poruka = gson.fromJson(response.toString(), type);
                        progressWait.dismissWithAnimation();
                        if(poruka.isSt_status()){
                            fn.dlgMsg(thisActivity,"OBAVEŠTENJE",poruka.getSt_message(),SweetAlertDialog.SUCCESS_TYPE);
                        }
                        else
                        {
                            fn.dlgMsg(thisActivity,"GREŠKA","Neuspelo slanje emaila. Obratite se tehničkoj podršci",SweetAlertDialog.ERROR_TYPE);
                        }
                    }catch (Exception ex){
                        System.out.println("EXCEPTION: " + ex.toString());
                        progressWait.dismissWithAnimation();
                        fn.dlgMsg(thisActivity,"GREŠKA","Neuspelo slanje emaila. Obratite se tehničkoj podršci",SweetAlertDialog.ERROR_TYPE);
                    }
                }, error -> {
            progressWait.dismissWithAnimation();
            // Same mapping from error text to message as in getKomitKartica, with the raw text as
            // fallback.
            String poruka = error.toString().contains("TimeoutError") ? thisActivity.getResources().getString(R.string.server_timeout)
                    : error.toString().contains("AuthFailureError") ? thisActivity.getResources().getString(R.string.server_auth_error)
                    : error.toString().contains("UnknownHost") ? thisActivity.getResources().getString(R.string.server_bad_address)
                    : error.toString();
            SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(thisActivity.getResources().getString(R.string.greska))
                .setContentText(poruka)
                .setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation());
            // Enlarges the content view once the dialog is shown, so long error texts fit on ten
            // lines.
            info.setOnShowListener(dialogInterface -> {
                TextView content = info.findViewById(R.id.content_text);
                content.setMaxLines(10);
                content.setLines(10);
                content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                content.setSingleLine(false);
            });
                info.show();
        }
        )
        {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                //40 sekundi vremena u milisekundama, bez ponovnih pokusaja, multiplikator vremena=0
                40000, 0, 0));
        requestQueue.add(jsonObjReq);
    }
//public slanje emailova sa mogucnoscu svih parametara
public void posaljiEmailCutom(final String subject,final String body, final String receiver_email, final String attachment) {
        //obavestenje na ekranu da se slanje poruke odvija
        SweetAlertDialog progressWait = fn.dlgMsg(thisActivity, thisActivity.getResources().getString(R.string.molim_sacekajte), thisActivity.getResources().getString(R.string.email_slanje), SweetAlertDialog.PROGRESS_TYPE);
        // Sends a caller-supplied subject, body and attachment to the same endpoint as
        // posaljiEmail. It needs neither firmaPodaci nor km_naziv, and its progress dialog is a
        // local variable, so the shared progressWait field is left untouched.
        final String url = baseUrl + "api/mail/send_message";
        //ovde ide moj novi zahtev
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("sr_naziv", fn.getSharedPrefs("sr_naziv"));
            jsonBody.put("subject", subject);
            jsonBody.put("body",body);
            jsonBody.put("receiver_email", receiver_email+"#"+receiver_email);
            jsonBody.put("html",true); //slanje odgovora kao html
            jsonBody.put("attachment",attachment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    Log.d("APP", "response:" + response);
                    try{
                        Gson gson = new Gson();
                        Type type = new TypeToken<StatusMessage>(){}.getType();
                        // Same status handling as posaljiEmail: the server message on success, a
                        // generic failure otherwise.
                        StatusMessage poruka = gson.fromJson(response.toString(), type);
                        progressWait.dismissWithAnimation();
                        if(poruka.isSt_status()){
                            fn.dlgMsg(thisActivity,"OBAVEŠTENJE",poruka.getSt_message(),SweetAlertDialog.SUCCESS_TYPE);
                        }
                        else
                        {
                            fn.dlgMsg(thisActivity,"GREŠKA","Neuspelo slanje emaila. Obratite se tehničkoj podršci",SweetAlertDialog.ERROR_TYPE);
                        }
                    }catch (Exception ex){
                        System.out.println("EXCEPTION: " + ex.toString());
                        progressWait.dismissWithAnimation();
                        fn.dlgMsg(thisActivity,"GREŠKA","Neuspelo slanje emaila. Obratite se tehničkoj podršci",SweetAlertDialog.ERROR_TYPE);
                    }
                }, error -> {
            progressWait.dismissWithAnimation();
            // Same mapping from error text to message as the other requests.
            String poruka = error.toString().contains("TimeoutError") ? thisActivity.getResources().getString(R.string.server_timeout)
                    : error.toString().contains("AuthFailureError") ? thisActivity.getResources().getString(R.string.server_auth_error)
                    : error.toString().contains("UnknownHost") ? thisActivity.getResources().getString(R.string.server_bad_address)
                    : error.toString();
            SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(thisActivity.getResources().getString(R.string.greska))
                    .setContentText(poruka)
                    .setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismissWithAnimation());
            // Enlarges the content view to ten lines once the dialog exists.
            info.setOnShowListener(dialogInterface -> {
                TextView content = info.findViewById(R.id.content_text);
                content.setMaxLines(10);
                content.setLines(10);
                content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                content.setSingleLine(false);
            });
            info.show();
        }
        )
        {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        // Any change to the timeout here should be matched in the other two requests, which use
        // the same 40-second, single-attempt policy.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                //40 sekundi vremena u milisekundama, bez ponovnih pokusaja, multiplikator vremena=0
                40000, 0, 0));
        requestQueue.add(jsonObjReq);
    }

}
