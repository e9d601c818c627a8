/*
 * Runs the header step of a field sale. The user picks a customer from an autocomplete list filled
 * from the local AppDatabase, picks one of that customer's sites in a spinner, and then moves on
 * to TerenskaProdajaUnosActivity. One in-progress document, held in Const.zapocetoTrebovanje, is
 * shared with other screens: at start it is either restored from the database or given a new
 * document number, and choosing a different customer deletes it first. AsyncTask subclasses do the
 * database work and update views in onPostExecute, while Volley POST requests fetch the last sale,
 * due-date balances and NBS status from the server set in shared preferences.
 */
package com.torvator.matasoftpda.view.prodaja;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.TerenskaProdajaUvozAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.KomitKartica;
import com.torvator.matasoftpda.entity.MPObjekt;
import com.torvator.matasoftpda.entity.Nbs;
import com.torvator.matasoftpda.entity.ProdUsl;
import com.torvator.matasoftpda.entity.VbrProm;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.utils.Fn;
import com.torvator.matasoftpda.utils.NetworkSync;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerenskaProdajaZaglavljeActivity extends AppCompatActivity {

    private AppDatabase appDb;
    private Fn fn;
    private VbrProm zapocetoTrebovanje;
    /**
     * Rows of the last sale returned by the server for the current customer and site. Each
     * successful response replaces the list, and both the Stavke button and the import dialog read
     * it.
     */
    private List<VbrProm> listaStavkiPredhodneProdaje;
    private Button buttonStavke;
    private Button buttonNazad;
    private Button buttonDalje;
    private Button buttonDetalji;
    private Button buttonKartica;
    private Button buttonProdajniUslovi;
    private Button buttonNBS;
    private LinearLayout llButtons;
    private TableLayout tlTtrebovanjeKomit;
    private Spinner spinner_komit_objekti;
    private TextView tv_pib;
    private TextView tv_naziv;
    private TextView tv_adresa;
    private TextView tv_mesto;
    private TextView tv_telefon;
    private TextView tv_trebovao;
    /**
     * Built in onCreate from the "server" shared preference, with a trailing slash so endpoint
     * paths such as "api/komit/podvalute" can be appended directly.
     */
    private String baseUrl = "";
    AutoCompleteTextView autoKomit;
    List<Komit> listKomit;
    List<MPObjekt> listKomitObjekat;
    /**
     * izabranKomit and komit are both set to the same object by UcitajPodatkeKupcaAsync and stay
     * null until a customer has been loaded. The button row llButtons stays invisible until that
     * load finishes.
     */
    private Komit izabranKomit;
    private Komit komit;
    private RequestQueue requestQueue;
    private EditText editTextSpecifikacija;
    /**
     * Holds the progress dialog opened by preuzmiPodvalute or preuzmiNBSStanje. Each call replaces
     * it, and that call's response handlers dismiss it.
     */
    private SweetAlertDialog progressWait;
    TerenskaProdajaZaglavljeActivity thisActivity;
    private NetworkSync ns;
    /**
     * Is false only while a last-sale request started by UcitajPodatkeKupcaAsync is pending.
     * Spinner selections start a new request only when it is true, so the selection events caused
     * by refilling the spinner do not send a second request.
     */
    private boolean poslednje_preuzimanje_zavrseno = true;

    /**
     * Binds the views and listeners, then queues NadjiZapocetoAsync and UcitajKomitenteAsync.
     * AsyncTask.execute runs tasks one after another by default, so the in-progress document is
     * restored or numbered before the customer list is read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terenska_prodaja_zaglavlje);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//uvek portrait
        getIntent().getExtras();
        thisActivity = this;

        appDb = com.torvator.matasoftpda.controller.AppDatabase.getAppDatabase(this);

        fn = new Fn(thisActivity);
        ns = new NetworkSync(thisActivity);
        // Requests go over plain HTTP to whatever host, and optional port, the "server" preference
        // holds.
        baseUrl = "http://" + fn.getSharedPrefs("server") +"/";
        requestQueue = Volley.newRequestQueue(this);

        listKomit = new ArrayList<>();
        listKomitObjekat = new ArrayList<>();
        tlTtrebovanjeKomit = findViewById(R.id.tlTtrebovanjeKomit);
        // The customer table and the button row stay hidden until UcitajPodatkeKupcaAsync has
        // filled them for a chosen customer.
        tlTtrebovanjeKomit.setVisibility(View.INVISIBLE);
        llButtons = findViewById(R.id.llButtons);
        llButtons.setVisibility(View.INVISIBLE);
        editTextSpecifikacija = findViewById(R.id.editTextSpecifikacija);
        tv_pib = findViewById(R.id.tv_kupac_pib);
        tv_naziv = findViewById(R.id.tv_kupac_naziv);
        tv_adresa = findViewById(R.id.tv_kupac_adresa);
        tv_mesto = findViewById(R.id.tv_kupac_mesto);
        tv_telefon = findViewById(R.id.tv_kupac_telefon);
        spinner_komit_objekti = findViewById(R.id.spinner_komit_objekti);
        spinner_komit_objekti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Refetches only when no customer-load request is pending. It resets the last-sale
                // label to "/" so an old value is not shown for the newly selected site while the
                // request runs.
                if(poslednje_preuzimanje_zavrseno) {
                    tv_trebovao.setText("/");
                    preuzmiPoslednjuProdaju();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // The spinner listener above reads tv_trebovao. It cannot fire before this assignment
        // because the spinner has no adapter yet.
        tv_trebovao = findViewById(R.id.tv_kupac_trebovao);
        tv_trebovao.setText("/");
        buttonStavke = findViewById(R.id.buttonStavke);
        buttonStavke.setVisibility(View.INVISIBLE);
        buttonStavke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh shared import list before opening the dialog, so buttonUveziSve
                // appends only the rows of this import.
                Const.listaUvoz = new ArrayList<>();
                // The dialog header reuses the last-sale label, which after a successful fetch
                // holds the day.month.year date and the formatted value of the first row.
                uvozStavki("Poslednje trebovanje " + tv_trebovao.getText().toString(),listaStavkiPredhodneProdaje);
            }
        });
        buttonNazad = findViewById(R.id.buttonNazad);
        buttonNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonDalje = findViewById(R.id.buttonDalje);
        buttonDalje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completes the shared document before leaving: branch from the "poslovnica"
                // preference, document type "0D", the customer code, and the first three
                // characters of the spinner entry as the site code. For example, an entry "012
                // address place" gives "012", and the placeholder entry gives "000". izabranKomit
                // must already be loaded.
                Const.zapocetoTrebovanje.setVp_sifposl(fn.getSharedPrefs("poslovnica"));
                Const.zapocetoTrebovanje.setVp_sifdok("0D");
                Const.zapocetoTrebovanje.setVp_kom(izabranKomit.getKm_sifra());
                Const.zapocetoTrebovanje.setVp_sifmpob(spinner_komit_objekti.getSelectedItem().toString().substring(0,3));

                // The stored document's site is updated in the background and is not awaited; the
                // next activity starts at once.
                PromeniObjekatAsync promeniObjekatAsync = new PromeniObjekatAsync();
                promeniObjekatAsync.execute(Const.zapocetoTrebovanje.getVp_sifmpob());

                Intent intent = new Intent(thisActivity, TerenskaProdajaUnosActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
                // Finishes this screen so that pressing back from item entry does not return to
                // the header.
                finish();

            }
        });
        autoKomit = findViewById(R.id.autocomplete_tv);
        autoKomit.setInputType(InputType.TYPE_CLASS_TEXT);
        autoKomit.setHint("Šifra ili naziv kupca");
        autoKomit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editTextSpecifikacija.setText("");
                // Suggestions have the form "code # name", and the first five characters of the
                // trimmed entry are taken as the customer code. For example, "00123 # NAME" gives
                // "00123", so codes are expected to be five characters long.
                String vp_kom = parent.getItemAtPosition(position).toString().trim().substring(0, 5);
                // If an in-progress document already belongs to a different customer, it is
                // deleted and renumbered before the new customer loads. For the same customer, or
                // when no customer is set yet, the customer is loaded directly.
                if(Const.zapocetoTrebovanje.getVp_kom()!=null && !Const.zapocetoTrebovanje.getVp_kom().equals(vp_kom)) {
                    //ispraznitiZapoceto
                    ObrisiZapocetoTrebovanjeAsync obrisiZapocetoTrebovanjeAsync = new ObrisiZapocetoTrebovanjeAsync();
                    obrisiZapocetoTrebovanjeAsync.execute(vp_kom);
                } else {
                    UcitajPodatkeKupcaAsync ucitajPodatkeKupcaAsync = new UcitajPodatkeKupcaAsync();
                    ucitajPodatkeKupcaAsync.execute(vp_kom);
                }
                // Toggles the soft keyboard after a suggestion is picked from the dropdown.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        });
        autoKomit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Warns only when the document already has a non-empty customer code, then clears
                // the field so a new search can be typed.
                if(Const.zapocetoTrebovanje.getVp_kom() != null  && !Const.zapocetoTrebovanje.getVp_kom().equals(""))
                {
                    fn.poruka("Promenom kupca se briše započeto trebovanje!", "long", "error");
                }
                autoKomit.setText("");
            }
        });
        buttonNBS = findViewById(R.id.buttonNBS);
        buttonNBS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the PIB currently shown in the customer label, so it reflects the last
                // loaded customer.
                preuzmiNBSStanje(tv_pib.getText().toString());
            }
        });
        buttonDetalji = findViewById(R.id.buttonDetalji);
        buttonDetalji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a text block from the customer's phone and four guarantee fields,
                // followed by the customer's sales conditions, and shows it in
                // editTextSpecifikacija.
                String detalji = "";
                detalji += "Telefon:" + komit.getKm_telefon1() + "\n";
                detalji += "Garan1:" + komit.getKm_garan1() + "\n";
                detalji += "Garan2:" + komit.getKm_garan2() + "\n";
                detalji += "Garan3:" + komit.getKm_garan3() + "\n";
                detalji += "Garan4:" + komit.getKm_garan4() + "\n";
                try {
                    // execute(...).get() waits for the background query's result before the text
                    // continues. Any exception is only logged, and the text is shown without the
                    // conditions, or with them cut off where the exception occurred.
                    KupacProdajniUsloviAsync kupacPUAsync = new KupacProdajniUsloviAsync();
                    List<ProdUsl> listaUslova = kupacPUAsync.execute(komit.getKm_sifra()).get();
                    detalji += "\nProdajni uslovi:\n";
                    for (int i = 0; i < listaUslova.size(); i++) {
                        // Each condition becomes one line of the form "pomocno rabat% valutadana".
                        // A condition whose pu_pomocno is null is labelled "SVI OSTALI".
                        detalji += (listaUslova.get(i).getPu_pomocno() == null ? "SVI OSTALI" : listaUslova.get(i).getPu_pomocno()) + " " + listaUslova.get(i).getPu_rabat() + "% " + listaUslova.get(i).getPu_valuta() + "dana\n";

                    }
                } catch (Exception e) {
                    Log.d("APP", "GRESKA prodajni uslovi");
                }
                editTextSpecifikacija.setText(detalji);
                editTextSpecifikacija.setVisibility(View.VISIBLE);
            }
        });
        buttonKartica = findViewById(R.id.buttonKartica);
        buttonKartica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the name and email to the NetworkSync instance through its fields, because
                // getKomitKartica is given only the customer code.
                ns.km_naziv = izabranKomit.getKm_naziv().trim();
                ns.km_email = izabranKomit.getKm_email();
                ns.getKomitKartica(izabranKomit.getKm_sifra());
            }
        });
        buttonProdajniUslovi = findViewById(R.id.buttonProdajniUslovi);
        buttonProdajniUslovi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preuzmiPodvalute();
            }
        });
        proveriNeposlataTrebovanja();
        // Restores or numbers the in-progress document first; its onPostExecute loads the customer
        // if one is already set.
        NadjiZapocetoAsync nadjiZapocetoAsync = new NadjiZapocetoAsync();
        nadjiZapocetoAsync.execute();
        //idemo sa pronalaženjem svih komitenata
        UcitajKomitenteAsync ucitajKomitenteAsync = new UcitajKomitenteAsync();
        ucitajKomitenteAsync.execute();
    } //end oncreate

    @Override
    public void onDestroy() {
        // Stops the Volley queue's dispatchers as the activity is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Makes sure Const.zapocetoTrebovanje has a document number. If the database has no
     * in-progress document, the last stored number is incremented and left-padded with zeros to
     * six digits, for example "000041" becomes 41, then 42, then "0000" + "42" = "000042". If no
     * document was ever stored, numbering starts at "900000". The padding handles numbers of up to
     * six digits; a seven-digit result makes substring throw.
     */
    public class NadjiZapocetoAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            List<VbrProm> listaZapoceto = appDb.vbrPromDAO().nadjiZapoceto();
            if(listaZapoceto == null || listaZapoceto.size() == 0) {
                //ne postoji početo, kreiramo novi broj dokumenta
                String poslednji_broj = appDb.vbrPromDAO().nadjiPoseldnjiDokument();
                if (poslednji_broj == null) {
                    //ne postoji nijeno pravljeno do sada, sa kupcima
                    Const.zapocetoTrebovanje.setVp_brojdok("900000");
                } else {
                    Integer int_poslednjiBroj = Integer.parseInt(poslednji_broj);
                    int_poslednjiBroj = int_poslednjiBroj + 1;
                    String string_poslednjiBroj = "" + int_poslednjiBroj;
                    string_poslednjiBroj = "000000".substring(string_poslednjiBroj.length()) + int_poslednjiBroj;
                    Const.zapocetoTrebovanje.setVp_brojdok(string_poslednjiBroj);
                }
            } else {
                //postoji započeto
                Const.zapocetoTrebovanje = listaZapoceto.get(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Loads the customer when the document already has one: either a restored document, or
            // one whose code was just set by ObrisiZapocetoTrebovanjeAsync.
            if(Const.zapocetoTrebovanje.getVp_kom() != null)
            {
                UcitajPodatkeKupcaAsync ucitajPodatkeKupcaAsync = new UcitajPodatkeKupcaAsync();
                ucitajPodatkeKupcaAsync.execute(Const.zapocetoTrebovanje.getVp_kom());
            }
        }
    }

    /**
     * Writes the given site code, strings[0], onto the stored in-progress document.
     */
    public class PromeniObjekatAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            appDb.vbrPromDAO().promeniObjekatZapocetog(strings[0]);
            return null;
        }
    }

    /**
     * Runs when the user switches to another customer. It deletes the stored in-progress document,
     * records the new customer code on the shared object, and then reruns NadjiZapocetoAsync.
     */
    public class ObrisiZapocetoTrebovanjeAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            appDb.vbrPromDAO().deleteZapoceto();
            // Because the shared object keeps this code after the delete, NadjiZapocetoAsync
            // assigns a fresh number and then sees vp_kom set, so it loads the new customer.
            Const.zapocetoTrebovanje.setVp_kom(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            NadjiZapocetoAsync nadjiZapocetoAsync = new NadjiZapocetoAsync();
            nadjiZapocetoAsync.execute();
        }
    }

    /**
     * Reads all customers and turns each into a "code # name" suggestion with double quotes
     * removed. onItemClick slices the code back out of that format.
     */
    public class UcitajKomitenteAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            listKomit = appDb.komitDAO().getAll();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            ArrayList<String> suggestions = new ArrayList();
            for(int i = 0; i < listKomit.size(); i++) {
                suggestions.add(listKomit.get(i).getKm_sifra() + " # " + listKomit.get(i).getKm_naziv().replace("\"",""));
            }
            ArrayAdapter<String> stringArrayAdapter =
                    new ArrayAdapter<>(thisActivity,R.layout.list_item_komit,
                            suggestions);
            autoKomit.setAdapter(stringArrayAdapter);
        }
    }

    /**
     * Loads the customer by code and that customer's sites in the background. onPostExecute fills
     * the labels and the site spinner, selects the document's site, and starts the last-sale
     * request.
     */
    public class UcitajPodatkeKupcaAsync extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            komit = appDb.komitDAO().getKomitPoSifri(strings[0]);
            izabranKomit = komit;
            List<MPObjekt> komitObjekat = appDb.komitObjekatDAO().getKomitObjektPoSifri(izabranKomit.getKm_sifra());
            listKomitObjekat = komitObjekat;
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            tv_pib.setText(izabranKomit.getKm_pib());
            tv_naziv.setText(izabranKomit.getKm_naziv());
            tv_adresa.setText(izabranKomit.getKm_adresa());
            tv_mesto.setText(izabranKomit.getKm_mesto());
            tv_telefon.setText(izabranKomit.getKm_telefon1());

            // Sites with an empty code are left out. Each entry starts with the site code, because
            // the code is later read back as the first three characters.
            ArrayList<String> listaObjekata = new ArrayList<>();
            for(int i = 0; i < listKomitObjekat.size(); i++)
            {
                if(!listKomitObjekat.get(i).getMo_sifobj().equals(""))
                    listaObjekata.add(listKomitObjekat.get(i).getMo_sifobj() + " " + listKomitObjekat.get(i).getMo_adresa() + " " + listKomitObjekat.get(i).getMo_mesto());
            }
            if(listaObjekata.size() > 0) {
                ArrayAdapter<String> suggestions_objekti =
                        new ArrayAdapter<String>(thisActivity, R.layout.textview_spinner, listaObjekata);
                suggestions_objekti.setDropDownViewResource(R.layout.textview_spinner_item);
                spinner_komit_objekti.setAdapter(suggestions_objekti);
            } else {
                // When no site has a code, a single "000" entry keeps substring(0,3) working and
                // gives a default site code.
                listaObjekata.add( "000");
                ArrayAdapter<String> suggestions_objekti =
                        new ArrayAdapter<String>(thisActivity, R.layout.textview_spinner, listaObjekata);
                suggestions_objekti.setDropDownViewResource(R.layout.textview_spinner_item);
                spinner_komit_objekti.setAdapter(suggestions_objekti);
            }
            //proverimo da li postoji započeto trebovanje sa izabranim objektom
            int poz = 0;
            for(int i = 0; i < listKomitObjekat.size(); i++)
            {
                if(listKomitObjekat.get(i).getMo_sifobj().equals(Const.zapocetoTrebovanje.getVp_sifmpob())){
                    spinner_komit_objekti.setSelection(poz);
                    break;
                }
                if(!listKomitObjekat.get(i).getMo_sifobj().equals(""))
                    poz++;
            }
            // Set before the request so the selection callbacks caused by setAdapter and
            // setSelection do not start a second request. The response handlers set it back to
            // true, and so does the offline path.
            poslednje_preuzimanje_zavrseno = false;
            preuzmiPoslednjuProdaju();

            // The table, the button row and buttonDalje are shown only now, when izabranKomit and
            // komit are set.
            tlTtrebovanjeKomit.setVisibility(View.VISIBLE);
            llButtons.setVisibility(View.VISIBLE);
            buttonDalje.setVisibility(View.VISIBLE);
        }
    }

    private void proveriNeposlataTrebovanja(){
    }

    /**
     * Sends the customer code, as a one-object JSON array, to api/komit/podvalute. It shows each
     * returned KomitKartica as a due date plus a right-aligned balance, or a message when the list
     * is empty. It returns early, with no dialog, when fn.connected reports no connection.
     */
    private void preuzmiPodvalute() {
        if (!fn.connected(true)) {
            return;
        }
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_istorije_prodaje), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject obj_zahtev = new JSONObject();
        JSONArray jsonPass = new JSONArray();
        try {
            //pravimo prenosni zahtev
            obj_zahtev.put("km_sifra", izabranKomit.getKm_sifra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonPass.put(obj_zahtev);
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/komit/podvalute", jsonPass,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<KomitKartica> list_Kartica = new ArrayList<>();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<KomitKartica>>() {
                        }.getType();
                        list_Kartica = gson.fromJson(response.toString(), listType);
                        if(list_Kartica.size() > 0) {
                            String ukupno = "";
                            for (KomitKartica kartica : list_Kartica) {
                                // Right-aligns the balance in a 15-character column: the substring
                                // keeps 15 minus the length of the formatted amount in spaces. For
                                // example, an 8-character amount gets 7 spaces. Amounts up to 15
                                // characters are handled.
                                ukupno += fn.datumDBUI(kartica.getValuta()) + "               ".substring(fn.df_decimal.format(kartica.getSaldo()).length()) + fn.df_decimal.format(kartica.getSaldo()) + "\n";
                            }
                            editTextSpecifikacija.setText(ukupno);
                            editTextSpecifikacija.setVisibility(View.VISIBLE);
                        } else {
                            editTextSpecifikacija.setText("Nema dospelih valuta od danas na dalje");
                            editTextSpecifikacija.setVisibility(View.VISIBLE);
                        }

                        progressWait.dismissWithAnimation();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressWait.dismissWithAnimation();
                        // Picks a message resource by looking for Volley's error class names in
                        // error.toString(); any other error shows its raw text.
                        String message = "";
                        if(error.toString().contains("TimeoutError"))
                            message = getResources().getString(R.string.server_timeout);
                        else if(error.toString().contains("AuthFailureError"))
                            message = getResources().getString(R.string.server_auth_error);
                        else if(error.toString().contains("UnknownHost"))
                            message = getResources().getString(R.string.server_bad_address);
                        else message = error.toString();
                        try {
                            SweetAlertDialog dlgMsg = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText(message)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            // When the dialog appears, the content text is allowed up to ten lines
                            // so a long server error is not shown on one line.
                            dlgMsg.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    TextView tv_msg = (TextView) dlgMsg.findViewById(R.id.content_text);
                                    tv_msg.setMaxLines(10);
                                    tv_msg.setLines(10);
                                    tv_msg.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                    tv_msg.setSingleLine(false);
                                }
                            });
                            dlgMsg.show();
                        } catch (Exception e) {

                        }
                    }
                }){
            // Headers are built when the request is sent, so the token is read from the "token"
            // preference at that moment.
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }
        };
        //poziv web servisa
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0));
        requestQueue.add(req);
    }

    /**
     * Requests the last sale for the current customer and the selected site. When offline it only
     * clears the pending flag, so spinner changes can trigger requests again.
     */
    private void preuzmiPoslednjuProdaju() {
        if (!fn.connected(false)) {
            poslednje_preuzimanje_zavrseno = true;
            return;
        }
        JSONObject obj_zahtev = new JSONObject();
        JSONArray jsonPass = new JSONArray();
        try {
            //pravimo prenosni zahtev
            obj_zahtev.put("km_sifra", izabranKomit.getKm_sifra());
            // Reads the site code from the selected spinner entry. After a customer load the
            // spinner always has at least one entry, the "000" placeholder when no site has a
            // code.
            obj_zahtev.put("km_sifobj",spinner_komit_objekti.getSelectedItem().toString().substring(0,3));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonPass.put(obj_zahtev);
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/vbrprom/get_prodaja_komit_obj", jsonPass,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                            listaStavkiPredhodneProdaje = new ArrayList<>();
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<VbrProm>>() {}.getType();
                            listaStavkiPredhodneProdaje = gson.fromJson(response.toString(), listType);
                            // Collects the distinct document numbers in sorted order and prints
                            // each to standard output; listaStavkiPredhodneProdaje itself is not
                            // changed.
                            listaStavkiPredhodneProdaje.stream().collect(Collectors.collectingAndThen(Collectors.toCollection(() -> new TreeSet<>(Comparator.comparing(VbrProm::getVp_brojdok))),
                                    ArrayList::new)).forEach(b -> System.out.println(b.getVp_brojdok()));
                            //ucitali smo poslednju prodaju ovog objekta
                            if(listaStavkiPredhodneProdaje.size() > 0) {
                                // Expects vp_datum to start with year-month-day and rearranges it
                                // to day.month.year. The value comes from vp_pomocno3 of the first
                                // row, parsed as a double and formatted with fn.df_decimal.
                                String prodaja_datum = listaStavkiPredhodneProdaje.get(0).getVp_datum().substring(8,10) +
                                                        "." + listaStavkiPredhodneProdaje.get(0).getVp_datum().substring(5,7) +
                                                        "." + listaStavkiPredhodneProdaje.get(0).getVp_datum().substring(0,4);
                                String prodaja_vrednost = fn.df_decimal.format(Double.parseDouble(listaStavkiPredhodneProdaje.get(0).getVp_pomocno3()));
                                tv_trebovao.setText(prodaja_datum + " " + prodaja_vrednost);
                                buttonStavke.setVisibility(View.VISIBLE);
                            }
                            else {
                                buttonStavke.setVisibility(View.INVISIBLE);
                            }
                            // Allows spinner-driven refetches again once the response has been
                            // handled.
                            poslednje_preuzimanje_zavrseno = true;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Also cleared on failure, otherwise spinner changes would never fetch
                        // again after an error.
                        poslednje_preuzimanje_zavrseno = true;
                        String message = "";
                        if(error.toString().contains("TimeoutError"))
                            message = getResources().getString(R.string.server_timeout);
                        else if(error.toString().contains("AuthFailureError"))
                            message = getResources().getString(R.string.server_auth_error);
                        else if(error.toString().contains("UnknownHost"))
                            message = getResources().getString(R.string.server_bad_address);
                        else message = error.toString();
                        try {
                            SweetAlertDialog dlgMsg = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getResources().getString(R.string.greska))
                                    .setContentText(message)
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                        }
                                    });
                            dlgMsg.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialogInterface) {
                                    TextView tv_msg = (TextView) dlgMsg.findViewById(R.id.content_text);
                                    tv_msg.setMaxLines(10);
                                    tv_msg.setLines(10);
                                    tv_msg.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                                    tv_msg.setSingleLine(false);
                                }
                            });
                            dlgMsg.show();
                        } catch (Exception e) {

                        }
                    }
                }){
        @Override
        public Map getHeaders() throws AuthFailureError {
            HashMap headers = new HashMap();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
            return headers;
        }
    };
        //poziv web servisa
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0));
        requestQueue.add(req);
    }

    /**
     * Returns the sales conditions stored for the given customer code. Its only caller, the
     * Detalji button, waits for the result with get().
     */
    public class KupacProdajniUsloviAsync extends AsyncTask<String, String, List<ProdUsl>> {
        @Override
        protected List<ProdUsl> doInBackground(String... strings) {
            List<ProdUsl> list_pu = appDb.prodUslDAO().getProdUslPoKom(strings[0]);
            return list_pu;
        }
    }

    static class ViewHolder {
        TextView sifra;
        TextView naziv;
        TextView pib;
        TextView telefon;
    }

    /**
     * Shows the previous sale's rows in a dialog. buttonUveziSve copies code, quantity and vp_pon
     * from each row into Const.listaUvoz and continues through buttonDalje. The copy loop reads
     * listaStavkiPredhodneProdaje, the same list the Stavke button passes in.
     */
    private void uvozStavki(String dokument, List<VbrProm> listaStavki) {
        LayoutInflater inflater = LayoutInflater.from(thisActivity);
        View subView = inflater.inflate(R.layout.activity_terenska_prodaja_uvoz, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        builder.setView(subView);
        AlertDialog alertDialog = builder.create();
        // The dialog is shown before its views are looked up; the lookups go through subView,
        // which the dialog uses as its content.
        alertDialog.show();

        TextView textViewHeader = subView.findViewById(R.id.textViewHeader);
        ListView listView = subView.findViewById(R.id.listView);
        Button buttonNazad = subView.findViewById(R.id.buttonNazad);
        Button buttonUveziSve = subView.findViewById(R.id.buttonUveziSve);

        //inflate (dodavanje svih stavki)
        textViewHeader.setText(dokument);
        TerenskaProdajaUvozAdapter tpa = new TerenskaProdajaUvozAdapter(thisActivity, listaStavki);
        listView.setAdapter(tpa);
        tpa.notifyDataSetChanged();

        buttonNazad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        buttonUveziSve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //prebaci sve u listu za uvoz
                for(int i = 0; i < listaStavkiPredhodneProdaje.size(); i++) {
                    // Each imported row is a new VbrProm carrying only these three fields from the
                    // previous sale.
                    VbrProm polazna = new VbrProm();
                    polazna.setVp_sifra(listaStavkiPredhodneProdaje.get(i).getVp_sifra());
                    polazna.setVp_kol(listaStavkiPredhodneProdaje.get(i).getVp_kol());
                    polazna.setVp_pon(listaStavkiPredhodneProdaje.get(i).getVp_pon());
                    Const.listaUvoz.add(polazna);
                }
                alertDialog.dismiss();
                // Reuses Dalje's handler, which completes the shared document and opens item entry
                // with Const.listaUvoz already filled.
                buttonDalje.performClick();
            }
        });
    }

    /**
     * Sends the PIB to api/komit/nbs_stanje with a 60-second timeout and turns each returned row
     * into a line of text. A row whose nbs_od is blank or contains "Firma nema" is shown as nbs_od
     * alone. The "Ukupno" row is shown as "Ukupno: " plus nbs_do, and other rows as "od - do -
     * dana".
     */
    private void preuzmiNBSStanje(final String km_pib) {
        if (!fn.connected(true)) {
            return;
        }
        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.provera_nbs), SweetAlertDialog.PROGRESS_TYPE);
        JSONObject obj_zahtev = new JSONObject();
        JSONArray jsonPass = new JSONArray();
        try {
            //pravimo prenosni zahtev
            obj_zahtev.put("km_pib", km_pib);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonPass.put(obj_zahtev);
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/komit/nbs_stanje", jsonPass,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        if (response.length() > 0) {
                            Nbs nbs;
                            String nbs_rezultati = "";
                            String nbs_iznos = "";
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // A row that is missing any of the keys makes JSONObject.get
                                    // throw. The inner catch logs it, and the row keeps whatever
                                    // text it had added so far.
                                    JSONObject nbs_record = new JSONObject(response.get(i).toString());
                                    nbs = new Nbs();
                                    try {
                                        nbs.setOd_dana(nbs_record.get("nbs_od").toString());
                                        nbs.setDo_dana(nbs_record.get("nbs_do").toString());
                                        nbs.setBroj_dana(nbs_record.get("nbs_dana").toString());
                                        if(!nbs_record.get("nbs_od").toString().trim().contains("Firma nema") && !nbs_record.get("nbs_od").toString().trim().equals("")) {
                                            if(nbs_record.get("nbs_od").toString().equals("Ukupno")) {
                                                nbs_rezultati += nbs_record.get("nbs_od").toString() + ": " + nbs_record.get("nbs_do").toString();
                                            } else {
                                                nbs_rezultati += nbs_record.get("nbs_od").toString() + " - " + nbs_record.get("nbs_do").toString() + " - " + nbs_record.get("nbs_dana").toString();
                                            }
                                        } else {
                                            nbs_rezultati += nbs_record.get("nbs_od").toString();
                                        }
                                        nbs_rezultati += "\n";

                                        // Each row overwrites the amount, so the last row that has
                                        // nbs_iznos decides the debt shown below.
                                        nbs_iznos = nbs_record.get("nbs_iznos").toString();
                                    } catch (Exception e) {
                                        Log.d("APP", "listaRobaUpis: " + e.toString());
                                    }
                                } catch (JSONException err) {
                                    Log.d("APP", "Invalid JSON Object.");
                                } catch (Exception e) {
                                    System.out.println("EXCEPTION: " + e.toString());
                                }
                            }

                            // JSON null turns into the text "null", so it is filtered out here
                            // along with empty values.
                            if(nbs_iznos != null && !nbs_iznos.equals("") && !nbs_iznos.equals("null"))
                                nbs_rezultati += "Iznos duga:" + nbs_iznos;

                            editTextSpecifikacija.setText(nbs_rezultati);
                            editTextSpecifikacija.setVisibility(View.VISIBLE);
                            progressWait.dismissWithAnimation();
                        } else {
                            // An empty array is treated as a failed check: an error dialog is
                            // shown instead of results.
                            fn.dlgMsg(thisActivity, "Greška", "Neuspela provera stanja, pokušajte kasnije", SweetAlertDialog.ERROR_TYPE);
                            progressWait.dismissWithAnimation();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismisses the progress dialog only if one exists, then maps the error to
                        // a message in the same way as the other requests.
                        if(progressWait != null) {
                            progressWait.dismissWithAnimation();
                        }
                        String message = "";
                        if (error.toString().contains("TimeoutError"))
                            message = getResources().getString(R.string.server_timeout);
                        else if (error.toString().contains("AuthFailureError"))
                            message = getResources().getString(R.string.server_auth_error);
                        else if (error.toString().contains("UnknownHost"))
                            message = getResources().getString(R.string.server_bad_address);
                        else message = error.toString();
                        fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), message, SweetAlertDialog.ERROR_TYPE);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("Authorization", "Bearer " + fn.getSharedPrefs("token"));
                return headers;
            }

            // Reports the request body type as application/json.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };
        //poziv web servisa
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0));
        requestQueue.add(req);
        // The listener fires for the first request that finishes, whichever one it is, and then
        // removes itself. The removal is posted to a Handler rather than done directly, because
        // removing the listener inside the callback would change the listener list while the queue
        // is still going through it.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                final RequestQueue.RequestFinishedListener<String> ovaj = this;
                new Handler().post(new Runnable() {
                    public void run() {
                        requestQueue.removeRequestFinishedListener(ovaj);
                    }
                });
            }
        });
    }
}
