/*
 * Shows a dialog with the company's identification data and lets the user share it by email or
 * SMS, or close it. onCreate reads the company record stored as JSON in shared preferences, fills
 * the text views from it and builds one text block, podaci, from the view texts. The email and SMS
 * paths both send that same block. The email path opens a nested dialog asking for the recipient,
 * checks the address, asks for confirmation and then hands the text to NetworkSync before closing
 * this dialog. The SMS path closes the dialog first and opens a messaging app with the text filled
 * in.
 */
package com.torvator.matasoftpda.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Firma;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.utils.NetworkSync;

import java.lang.reflect.Type;

public class Identifikacija extends Dialog {

    /**
     * Static, so each new instance overwrites it with its own context; the nested listeners read
     * this field for inflating views, building dialogs and starting the SMS activity.
     */
    private static Context mContext;
    private TextView naziv, pib, mbr, adresa, mesto, telefon, tr, emailadresa;
    private Button email, sms, zatvori;

    private Fn fn;
    private AppDatabase appDb;

    /**
     * Stays empty until onCreate fills it; both the email and the SMS listener read it at click
     * time.
     */
    private String podaci = "";

    public Identifikacija(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.identifikacija);

        fn = new Fn(mContext);

        naziv = (TextView) findViewById(R.id.textViewNaziv);
        pib = (TextView) findViewById(R.id.textViewPIB);
        mbr = (TextView) findViewById(R.id.textViewMatBr);
        adresa = (TextView) findViewById(R.id.textViewAdresa);
        mesto = (TextView) findViewById(R.id.textViewMesto);
        telefon = (TextView) findViewById(R.id.textViewTelefon);
        tr = (TextView) findViewById(R.id.textViewTR);
        emailadresa = (TextView) findViewById(R.id.textViewEmail);

        email = findViewById(R.id.buttonEmail);
        sms = findViewById(R.id.buttonSMS);
        zatvori = findViewById(R.id.buttonZatvori);

        Gson json = new Gson();
        Type type = new TypeToken<Firma>(){}.getType();
        // The TypeToken tells Gson to build a Firma from the stored JSON string; its fields are
        // then copied one to one into the text views, with the bank field going to the view named
        // tr.
        Firma fr = json.fromJson(fn.getSharedPrefs("firma"),type);

        naziv.setText(fr.getFr_naziv());
        pib.setText(fr.getFr_pib());
        mbr.setText(fr.getFr_matbr());
        adresa.setText(fr.getFr_adresa());
        mesto.setText(fr.getFr_mesto());
        telefon.setText(fr.getFr_tel());
        tr.setText(fr.getFr_banka());
        emailadresa.setText(fr.getFr_email());


        //za slanje
        podaci = "Identifikacioni podaci za: " + naziv.getText().toString().trim();
        // The block is built from the text views rather than from fr, so it matches what is shown,
        // with each value trimmed; for example, a company with PIB 123 gives the second line "PIB:
        // 123".
        podaci += "\nPIB: " + pib.getText().toString().trim();
        podaci += "\nMBR: " + mbr.getText().toString().trim();
        podaci += "\nAdresa: " + adresa.getText().toString().trim();
        podaci += "\nMesto: " + mesto.getText().toString().trim();
        podaci += "\nTel: " + telefon.getText().toString().trim();
        podaci += "\nTR: " + tr.getText().toString().trim();
        podaci += "\nEmail: " + emailadresa.getText().toString().trim();


        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                LayoutInflater li = LayoutInflater.from(mContext);
                View mView = li.inflate(R.layout.dlg_unos_podatka, null);

                // The custom layout dlg_unos_podatka supplies its own input field and accept and
                // cancel buttons, which are wired in onShow below.
                SweetAlertDialog alertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE);
                alertDialog.setTitleText("Unesite email primaoca")
                        .setCustomView(mView);
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // The library's confirm button is hidden once the dialog is shown, so only
                        // the custom buttons of the inflated view can act.
                        alertDialog.findViewById(R.id.confirm_button).setVisibility(View.GONE);

                        EditText editTextPodatak = mView.findViewById(R.id.editTextPodatak);

                        Button prihvati = mView.findViewById(R.id.buttonPrihvati);
                        prihvati.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A valid address closes the input dialog and creates a yes/no
                                // question. The confirm action is attached only when
                                // fn.connected(true) returns true; otherwise no confirm listener
                                // is set on it here.
                                if (fn.validanEmail(editTextPodatak.getText().toString().trim())) {
                                    alertDialog.dismissWithAnimation();
                                    SweetAlertDialog yesNo = fn.dlgMsgYesNo(mContext, "Obaveštenje", "Poslati identifikacione podatke na unetu adresu?", SweetAlertDialog.NORMAL_TYPE, "DA", "NE");
                                    if(fn.connected(true)) {
                                        yesNo.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                yesNo.dismissWithAnimation();
                                                NetworkSync sync = new NetworkSync(mContext);
                                                // The recipient is read from the input field again
                                                // at confirm time, the subject is fixed and the body
                                                // is podaci; dismiss() then closes the
                                                // identification dialog itself.
                                                sync.posaljiEmailCutom("Identifikacioni podaci", podaci, editTextPodatak.getText().toString().trim(),"");
                                                dismiss();
                                            }
                                        });
                                    }
                                } else {
                                    // An invalid address closes the input dialog and shows a
                                    // warning, so the user must press the email button again to
                                    // retry.
                                    alertDialog.dismissWithAnimation();
                                    fn.dlgMsg(mContext, "UPOZORENJE", "Email adresa nije u ispravnom formatu", SweetAlertDialog.WARNING_TYPE);
                                }
                            }
                        });
                        Button odustani = mView.findViewById(R.id.buttonOdustani);
                        odustani.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismissWithAnimation();
                            }
                        });
                    }
                });
                // Touching outside cannot close the input dialog, so it closes only through the
                // accept or cancel button.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });

        sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dismiss();

                // The "sms:" URI carries no number, so the user picks the recipient in the
                // messaging app; the "sms_body" extra fills in the identification text.
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", podaci);
                mContext.startActivity(sendIntent);
            }
        });

        zatvori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dismiss();
            }
        });
    }


}
