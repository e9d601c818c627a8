/*
 * Runs a single-customer ordering screen: items are entered by code or barcode, given a quantity,
 * stored as rows in the local database and then posted as one JSON array to the configured server.
 * Typing or scanning a code and pressing Enter starts PronadjiArtikalPoSifriTrebovanjeIzlogAsync,
 * which fills skeniranArtikal; Enter in the quantity field then builds robaZaUpis, and
 * DodajStavkuTrebovanjeIzlogAsync inserts it in the database and at the top of the list. The async
 * tasks pass data through shared fields such as robaZaUpis, skeniranArtikal, selektovanRed and
 * listaPredPr rather than through parameters, so each must run after the step that fills them.
 * Loading, sending and clearing rows are keyed by the Komit read from preferences and by the
 * document code trebovanjeIzlogSifDok, and sumirajListu refreshes the totals after each change.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.PopisUnosAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.dao.BarkodDAO;
import com.torvator.matasoftpda.dao.PredprDAO;
import com.torvator.matasoftpda.dao.RobaDAO;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.entity.StatusMessage;
import com.torvator.matasoftpda.utils.Fn;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields shared by the view listeners and the inner AsyncTask
 * subclasses; the tasks change views in onPostExecute, which runs on the main thread, while their
 * doInBackground methods read and write the same fields on a worker thread.
 */
public class VPTrebovanjeIzlogActivity extends AppCompatActivity {

	static String TAG = "APP";
	VPTrebovanjeIzlogActivity thisActivity;
	Fn fn;
	AppDatabase appDb;
	/**
	 * Created together with the activity on the main thread, so every postDelayed below runs its
	 * UI work on the main thread after the current event has finished.
	 */
	Handler handler = new Handler();
	InputMethodManager imm;

	private CheckBox checkBoxKoristiSkener;
	private FloatingActionButton buttonSkener;
	Button 
        buttonObrisiSelektovanuStavku, 
        buttonObrisiListu, 
        buttonZavrsiTrebovanjeIzlog, 
        buttonReset;
	TextView textBrojStavki, sumaListe, textViewKomit, textViewArtikalNaziv;
    EditText editTextBarkod, editTextKolicina;
	RequestQueue requestQueue;
	Vibrator vibrator;

    // Progress dialog -------------
    SweetAlertDialog progressWait;
	ListView lv;

	/**
	 * Index of the chosen list row, or -1 when none; delete and edit read it to fetch the Roba
	 * from the adapter, and most entry paths reset it to -1.
	 */
	int selektovanRed = -1;
	// Set skeniranog artikla
	Roba skeniranArtikal;
	/**
	 * Item being added, edited or deleted; the add, delete and edit tasks read it on their worker
	 * thread, so it has to be set before the task is executed and left alone until the task
	 * finishes.
	 */
	Roba robaZaUpis = new Roba();
	// Lista podataka
	PopisUnosAdapter popisListAdapter;
	/**
	 * Backing list for the adapter; replaced wholesale by the load task and by the delete-all task
	 * rather than cleared.
	 */
	List<Roba> listaPredPr = new ArrayList<Roba>();
	/**
	 * Rows read by the send task just before they are serialized with Gson.
	 */
	List<Predpr> listaPredPrSlanje = new ArrayList<Predpr>();
	DecimalFormat df;
    /**
     * Document code used as a key for loading, sending and deleting rows and written into each new
     * row; chosen in onCreate.
     */
    String trebovanjeIzlogSifDok ="";
    /**
     * Copied from the Komit's object code in onCreate and written as the row's mpo value for
     * document codes other than 25 and 1T.
     */
    String trebovanjeIzlogObjekat="";
    // Podaci o izabranom komitentu
    Komit km;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		thisActivity = this;
		fn = new Fn(thisActivity);
		setContentView(R.layout.activity_vptrebovanje_izlog);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The display is kept on while this screen is in front, so it does not sleep during entry.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// One queue per activity, stopped again in onDestroy.
		requestQueue = Volley.newRequestQueue(this);
		// Formatiranje
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		otherSymbols.setDecimalSeparator(',');
		otherSymbols.setGroupingSeparator('.');
		// With these symbols the pattern prints 1234567.5 as 1.234.567,50: dot between thousands,
		// comma before the decimals, always two decimals.
		df = new DecimalFormat("#,##0.00", otherSymbols);
		df.setGroupingSize(3);
		// Podaci o izabranom komitentu --------
		String kupac_izlog_string = fn.getSharedPrefs("kupac_izlog");
		Gson gson = new Gson();
		// Requires preference kupac_izlog to hold a Komit as JSON; a missing value leaves km null,
		// and the next line dereferences it.
		km = gson.fromJson(kupac_izlog_string, Komit.class);	
		// ----------------------------------------------------
		textViewKomit = findViewById(R.id.textViewKupacHeader);
		textViewKomit.setText(km.getKm_naziv() + " [" +km.getKm_sifobj()+"]");
        // Default code is 24 when the Komit's kes field is "0" and 0C otherwise; the checks below
        // may override it, and a non-empty "dokument" extra wins over both.
        trebovanjeIzlogSifDok = km.getKm_kes().equals("0") ? "24" : "0C";
        // Ako je firma MP uzeti MP opciju dokumenta
        if(km.getKm_naziv().equals("MP")) { trebovanjeIzlogSifDok = "0H"; }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Example: an intent extra dokument=25 replaces whatever was chosen above, while a
            // missing or empty extra leaves the earlier choice unchanged.
            if(extras.getString("dokument") != null && !extras.getString("dokument").equals("")) {
               trebovanjeIzlogSifDok = extras.getString("dokument");
            }
        }
        trebovanjeIzlogObjekat = km.getKm_sifobj();
		appDb = AppDatabase.getAppDatabase(this);
		// Skener button
		buttonSkener = (FloatingActionButton) findViewById(R.id.buttonSkener);		
        // The on-screen scanner button is shown only when preference koristi_tastaturu is "1"; in
        // any other case it is hidden.
        if(!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
        	buttonSkener.setVisibility(View.GONE);
        }
        // Event na skener dugme
        buttonSkener.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    PokreniSkener();
			}
		});
		// Checkbox da li zelite upotrebu skenera
		checkBoxKoristiSkener =(CheckBox) findViewById(R.id.checkBoxKoristiSkener);
		// ---------- Konfiguracija ListView-a ------------------------------
 		lv = (ListView) findViewById(R.id.list_view);
 		// When the list's layout animation starts, the fadein animation is attached to the list
 		// view.
 		lv.setLayoutAnimationListener(new Animation.AnimationListener() {
 			@Override
 			public void onAnimationStart(Animation animation) {
 				lv.setAnimation(AnimationUtils.loadAnimation(thisActivity, R.anim.fadein));
 			}
 			@Override
 			public void onAnimationEnd(Animation animation) {
 			}
 			@Override
 			public void onAnimationRepeat(Animation animation) {
 			}
 		});
		// -------------------------------------------------------------------
		editTextBarkod = (EditText) findViewById(R.id.editTextBarkod);
		// Asks for the phone-style keypad for code and quantity entry.
		editTextBarkod.setRawInputType(InputType.TYPE_CLASS_PHONE);
		editTextKolicina = (EditText) findViewById(R.id.editTextKolicina);
		editTextKolicina.setRawInputType(InputType.TYPE_CLASS_PHONE);
		textViewArtikalNaziv = (TextView) findViewById(R.id.textViewArtikalNaziv);
		// -------------------------------------------------------------------
		textBrojStavki = (TextView) findViewById(R.id.textViewStavki);
		// -------------------------------------------------------------------
		sumaListe = (TextView) findViewById(R.id.textViewSuma);
		// -------------------------------------------------------------------
		buttonObrisiListu = (Button) findViewById(R.id.buttonObrisiListu);
		buttonObrisiSelektovanuStavku = (Button) findViewById(R.id.buttonObrisiSelektovanuStavku);
		buttonZavrsiTrebovanjeIzlog = (Button) findViewById(R.id.buttonPosaljiPopis);
		buttonReset = (Button) findViewById(R.id.buttonReset);
		// Sakrij tastaturu ako se ne koristi tastatura
        // ------------------------------------------------------------------------
        if(!fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            // With the soft keyboard turned off, both fields stay focusable so Enter still reaches
            // the key listeners below, but focusing them never brings up the keyboard.
            editTextBarkod.setInputType(InputType.TYPE_NULL);
            editTextBarkod.setRawInputType(InputType.TYPE_NULL);
            editTextBarkod.setFocusable(true);
            editTextBarkod.setShowSoftInputOnFocus(false);
            editTextKolicina.setInputType(InputType.TYPE_NULL);
            editTextKolicina.setRawInputType(InputType.TYPE_NULL);
            editTextKolicina.setFocusable(true);
            editTextKolicina.setShowSoftInputOnFocus(false);
        }
        // ------------------------------------------------------------------------

		// SELEKCIJA ITEM-a -------------------------------------------------------
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long arg3) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		lv.setClickable(true);
		lv.setLongClickable(true);
		// Keyboard or trackball selection updates selektovanRed, and losing the selection resets
		// it to -1.
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				selektovanRed = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				selektovanRed = -1;
			}
		});
		// OnClick StandardniListView --------------------------------------------------------------
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
				// A tap only records the row; deletion happens from the separate button, which
				// reads this index.
				selektovanRed = position;
			}
		});
		// OnLongClick StandardniListView - ispravka stavke ------------------------------
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long l) {
				// Long press opens an edit prompt for the pressed row; robaZaUpis is set to that
				// list item so the edit task deletes exactly its database row.
				selektovanRed = position;
				robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);
				final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
				dlg.setTitleText(getResources().getString(R.string.popis_ispravka));
				dlg.setContentText("Ispraviti (" +robaZaUpis.getRo_sifra() + ") "+ robaZaUpis.getRo_naziv().trim() + " ["+robaZaUpis.getRo_kol()+"]");
				dlg.setCanceledOnTouchOutside(false);
				dlg.setConfirmText(getResources().getString(R.string.ispravi));
				dlg.setCancelText(getResources().getString(R.string.odustani));
				dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					// On confirm the fields are filled for display, then
					// IzmeniStavkuTrebovanjeIzlogAsync deletes the database row, removes the item
					// from the list and reruns the lookup, so the item comes back as a fresh entry
					// once a new quantity is entered.
					public void onClick(SweetAlertDialog sDialog) {
						// Popuniti podatke za ispravku
						editTextBarkod.setText(robaZaUpis.getRo_sifra());
						editTextBarkod.setEnabled(false);
						editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
						editTextKolicina.setText(robaZaUpis.getRo_kol()+"");
						editTextKolicina.requestFocus();
						editTextKolicina.selectAll();
						editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
						editTextKolicina.setEnabled(true);
						textViewArtikalNaziv.setText(robaZaUpis.getRo_naziv()+" | "+robaZaUpis.getRo_magcena()+"rsd | Zaliha: "+robaZaUpis.getRo_kol());
						// Pronalazenje istog da bi se uradila ispravka
						robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);
						// ispravka stavke -----------------------------------------
						new IzmeniStavkuTrebovanjeIzlogAsync(appDb).execute();
						dlg.dismissWithAnimation();
					}
				});
				dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dlg.dismissWithAnimation();
					}
				});
				dlg.show();
				return false;
			}
		});
		//---------------------------------------------------------------------
		// Ovaj listener fokusa zamenjuje sledeci koji se postavlja nize
		editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (selektovanRed > -1) {
						selektovanRed = -1;
					}
					if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				}
			}
		});
        // Enter u polju barkoda trazi artikal
        editTextBarkod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a lookup, so the matching key-up does not
                // start a second one; every other key returns false and is handled normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }
                    // Ukloniti iz ListView selektovanu stavku
                    if (selektovanRed > -1) {
                        selektovanRed = -1;
                    }
                    lv.setSelection(-1);
                    lv.clearChoices();
                    // A fresh Roba is used so the lookup writes into a new object and not into an
                    // item already in the list after an edit or long press.
                    robaZaUpis = new Roba();
                    new PronadjiArtikalPoSifriTrebovanjeIzlogAsync(appDb).execute(editTextBarkod.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        //---------------------------------------------------------------------

		editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Highlighting follows focus: the active field gets the m_edittext2 background
					// and the other gets m_edittext, the same pairing used by the lookup and
					// resetView.
					editTextKolicina.setBackgroundResource(R.drawable.m_edittext); 
					editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
					// Prikazi tastaturu
					if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
					}
				}
			}
		});
		editTextKolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
				}
			}
		});
		// ---------------------------------------------------------------------------------
		editTextKolicina.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter in the quantity field validates the number and starts the insert; it
				// returns true in every branch so the Enter key goes no further.
				if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)) {
				    // Sakrij tastaturu
                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                        hideKeyboard(thisActivity);
                    }
					try {            
							// Any parse failure, including an empty field or a comma decimal such
							// as "2,5", falls to the catch below and shows the invalid-quantity
							// message.
							double kolicina = Double.parseDouble(editTextKolicina.getText().toString());                
							if(kolicina > 0) {
								// A new Roba is built from skeniranArtikal, so the list item is a
								// separate object from the lookup result; if no lookup succeeded,
								// skeniranArtikal is null and the exception lands in the catch.
								robaZaUpis = new Roba();
								robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
								robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
								robaZaUpis.setRo_naziv(skeniranArtikal.getRo_naziv());
								// Units of KOM must be whole: "3" is stored as 3, while "2.5"
								// passes the check above but fails Integer.parseInt and ends in
								// the catch; every other unit keeps the decimal value.
								if(robaZaUpis.getRo_jm().equals("KOM")) {
                                    robaZaUpis.setRo_kol(Integer.parseInt(editTextKolicina.getText().toString()));
                                } else {
                                    robaZaUpis.setRo_kol(Double.parseDouble(editTextKolicina.getText().toString()));
                                }
                                robaZaUpis.setRo_magcena(skeniranArtikal.getRo_magcena());
                                robaZaUpis.setRo_proctar(skeniranArtikal.getRo_proctar());							
                                new DodajStavkuTrebovanjeIzlogAsync(appDb).execute();
                            } else {
                                fn.poruka("Količina treba da je veća od nule", "short", "beep_error");
                                // After the zero-or-negative message, focus returns to the
                                // quantity with its text selected 300 ms later so the value can be
                                // retyped at once.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editTextKolicina.requestFocus();
                                        editTextKolicina.selectAll();
                                    }
                                }, 300);
                            }
                    } catch (Exception ex1) {
						fn.poruka("Količina nije ispravna!", "short", "error");
					}
					return true;
				}
				return false;
			}
		});
				
		// Obrisi selektovanu stavku ------------------------------------------
		buttonObrisiSelektovanuStavku.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deletion needs a row chosen by tap or selection; with selektovanRed at -1 only a
				// warning dialog is shown.
				if (selektovanRed > -1) {
					robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);
					final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
					dlg.setTitleText(getResources().getString(R.string.popis_brisi_stavku_header));
					dlg.setContentText(getResources().getString(R.string.popis_brisi_stavku) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " ["+ robaZaUpis.getRo_kol()+"]");
					dlg.setCanceledOnTouchOutside(false);
					dlg.setConfirmText(getResources().getString(R.string.obrisi));
					dlg.setCancelText(getResources().getString(R.string.odustani));
					dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						// The task deletes the database row whose id the list item carries and
						// then removes that same object from the adapter.
						public void onClick(SweetAlertDialog sDialog) {
							// Pronalazenje iste robe da bi se iscitao ID i obrisao iz baze
							robaZaUpis = (Roba) popisListAdapter.getItem(selektovanRed);
							// brisanje sa liste i baze stavka -----------------------------------------
							new ObrisiStavkuTrebovanjeIzlogAsync(appDb).execute();
							dlg.dismissWithAnimation();
						}
					});
					dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dlg.dismissWithAnimation();
						}
					});
					dlg.show();
				} else {
					fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.popis_izaberi_stavku), SweetAlertDialog.WARNING_TYPE);
				}
			}
		}); // Button obrisi selektovanu stavku

		// Obrisi sve stavke ------------------------------------------------------------------------------------

		buttonObrisiListu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deleting everything takes two confirmations; with an empty list only a warning
				// is shown.
				if(popisListAdapter.getCount()>0) {
					final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
					dlg.setTitleText(getResources().getString(R.string.popis_brisi_stavku_header));
					dlg.setContentText(getResources().getString(R.string.popis_brisi_sve));
					dlg.setCanceledOnTouchOutside(false);
					dlg.setConfirmText(getResources().getString(R.string.da));
					dlg.setCancelText(getResources().getString(R.string.odustani));
					dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						public void onClick(SweetAlertDialog sDialog) {
							dlg.dismissWithAnimation();
							final SweetAlertDialog dlg2 = new SweetAlertDialog(thisActivity, SweetAlertDialog.WARNING_TYPE);
							dlg2.setTitleText(getResources().getString(R.string.popis_brisi_stavku_header));
							dlg2.setContentText(getResources().getString(R.string.popis_brisi_sve_drugi_put));
							dlg2.setCanceledOnTouchOutside(false);
							// In the second dialog the buttons are swapped: the confirm button
							// carries the cancel text and only closes, while the button labelled
							// obrisi is the cancel button and starts the delete-all task.
							dlg2.setConfirmText(getResources().getString(R.string.odustani));
							dlg2.setCancelText(getResources().getString(R.string.obrisi));
							dlg2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sDialog) {
									dlg2.dismissWithAnimation();
								}
							});
							dlg2.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
								public void onClick(SweetAlertDialog sDialog) {
									dlg2.dismissWithAnimation();
									// brisanje sa liste i baze sve stavke -----------------------------------------
									new ObrisiSveTrebovanjeIzlogAsync(appDb).execute();
								}
							});

							dlg2.show();
						}
					});
					dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							dlg.dismissWithAnimation();
						}
					});
					dlg.show();

				}else{
					fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.trebovanje_izaberi_stavku), SweetAlertDialog.WARNING_TYPE);
				}
			}
		}); // obrisi listu

		buttonReset.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View view) {
				resetView();
			}
		}); 

		// Zavrsi trebovanje i posalji -------------------------------------------------------
		buttonZavrsiTrebovanjeIzlog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sending is offered only for a non-empty list; the progress dialog stored in
				// progressWait is dismissed later by the response or error callback in
				// saljiPodatke.
				if(popisListAdapter.getCount()>0){
	               	SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
	    			dlg.setTitleText(getResources().getString(R.string.trebovanje_slanje_info));
	    			dlg.setConfirmText("Da");
	                dlg.setCancelText(getResources().getString(R.string.odustani));
	     		   	dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
	    	            @Override
	    	            public void onClick(SweetAlertDialog sweetAlertDialog) {
	    	            	dlg.dismissWithAnimation();
	                        progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.trebovanje_slanje), SweetAlertDialog.PROGRESS_TYPE);
	    	                new PosaljiVPTrebovanjeAsync(appDb).execute();	    	    			
	    	            }
	            });
	     		dlg.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                               @Override
    	            	public void onClick(SweetAlertDialog sweetAlertDialog) {
	            		        dlg.dismissWithAnimation();
	            	}
	            });
	    		dlg.show();
			}else {
				fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.popis_slanje_nema), SweetAlertDialog.WARNING_TYPE);
			}
			}
		});
		// Popunjavanje trebovanja od ranije
    	new GetPredPrTrebovanjeIzlogAsync(appDb).execute();
	}

    /**
     * Binds the adapter to listaPredPr as loaded by GetPredPrTrebovanjeIzlogAsync; the button and
     * list handlers read popisListAdapter, which is first assigned here, and any earlier row
     * choice is dropped.
     */
    public void initView() {
    	// Postavljanje glavnog adaptera sa elementima ListView-a
		popisListAdapter = new PopisUnosAdapter( thisActivity , listaPredPr);
		lv.setAdapter(popisListAdapter);
		popisListAdapter.notifyDataSetChanged();
		if(selektovanRed > -1) {
			selektovanRed = -1;
		}
    }

    /**
     * Posts the JSON array text to api/predpr/popis_upis on the host in preference server, over
     * plain http with a bearer token. Success needs a non-empty reply whose first element parses
     * as a StatusMessage with st_status true; the local rows are then cleared after the user
     * confirms. An empty reply, a false status and any Volley error each dismiss progressWait and
     * show an error dialog.
     */
    private void saljiPodatke(String data_popis) {
		JSONObject obj = new JSONObject();
		JSONArray jarray = null;
		try {
			// If the text is not a JSON array the exception is only printed and jarray stays null,
			// and that null is what the request below is given as its body.
			jarray= new JSONArray(data_popis); // pravljenje json array-a od stringa
			obj.put("popisna_lista",data_popis);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		String url = "http://"+ fn.getSharedPrefs("server")+"/";
		JsonArrayRequest jsB = new JsonArrayRequest(Request.Method.POST, url+"api/predpr/popis_upis", jarray,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
							// The progress dialog is dismissed first, so it closes whatever the
							// reply contains.
							progressWait.dismissWithAnimation();
							if(response != null && response.length() > 0) {
								StatusMessage msg = null;
								try {
                                     // Slanje se kontrolise po status
									 JSONObject jsci = response.getJSONObject(0);									 
									 // Only element 0 is read; it goes through Gson so the
									 // StatusMessage fields are matched by name, and a parse
									 // failure leaves msg null, which is reported as not sent.
									 JsonParser jsonParser = new JsonParser();
									 JsonElement jsonElement = jsonParser.parse(jsci.toString());									 
									 msg = new Gson().fromJson(jsonElement, StatusMessage.class);
								} catch (Exception e) {
								   	 Log.d(TAG, "Losi podaci u konverziji sa servera");
								 }								
								if(msg != null && msg.isSt_status()) {
									// Zvuk
									fn.poruka("", "", "success");
									final SweetAlertDialog infoOk = new SweetAlertDialog(thisActivity, SweetAlertDialog.SUCCESS_TYPE);
									infoOk.setTitleText(getResources().getString(R.string.info));
									infoOk.setConfirmText(getResources().getString(R.string.ok));
									infoOk.setContentText(getResources().getString(R.string.trebovanje_poslato));
									// The local rows and the list are cleared only from this OK
									// button, after the server has confirmed the send.
									infoOk.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											infoOk.dismissWithAnimation();
											// posle slanja obrisati sve stavke iz baze i liste
											new ObrisiSveTrebovanjeIzlogAsync(appDb).execute();
										}
									});
									// Info prikazati
									infoOk.show();
								} else {
									fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), getResources().getString(R.string.popis_nije_poslat),SweetAlertDialog.ERROR_TYPE);
								}
							} else {
								progressWait.dismissWithAnimation();
								fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), "Neuspelo slanje. Proverite da li je server ispravno podešen", SweetAlertDialog.ERROR_TYPE);
							}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressWait.dismissWithAnimation();
				Log.e(TAG, error.toString());
				String errorh;
				// The Volley error's class name appears in its toString(), so a substring match
				// maps timeouts, auth failures and client errors to short messages; anything else
				// shows the raw text.
				if( error.toString().contains("TimeoutError")){
					errorh="Server se ne odaziva proverite podešavanja";
				}else if(error.toString().contains("AuthFailureError")){
					errorh="Neispravan token";
				}else if(error.toString().contains("ClientError")){
					errorh="Greška na serveru";
				}else{
					errorh=error.toString();
				}
				new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Greška")
						.setContentText(errorh)
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismissWithAnimation();
							}
						}).show();
			}
		}) {
			//Pass some headers
			@Override
			public Map getHeaders() throws AuthFailureError {
				// Each POST carries a JSON content type and the value of preference token as a
				// bearer credential.
				HashMap headers = new HashMap();
				headers.put("Content-Type", "application/json; charset=UTF-8");
				headers.put("Authorization", "Bearer "+fn.getSharedPrefs("token"));
				return headers;
			}
		};
			 // Timeout bez ponavljanja zahteva
		   jsB.setRetryPolicy(new DefaultRetryPolicy(100000,
					0,
					0.0f));
			 // Queued with the retry policy set just above: one attempt with a 100000 ms timeout,
			 // no retries and no backoff, so a slow server produces a single TimeoutError instead
			 // of a repeated POST.
			 requestQueue.add(jsB); // Poslati 
			 // Listener na izvrsenje request-a ---------------------------------
			 requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
				 @Override
				 public void onRequestFinished(Request<String> request) {
					 // Each send adds a new finished listener; it removes itself through the
					 // handler rather than during this callback, so the queue's listener list is
					 // not changed while it is being walked.
					 final RequestQueue.RequestFinishedListener<String> ovaj = this;
					 handler.post(new Runnable() {
						 public void run() {
							 requestQueue.removeRequestFinishedListener(ovaj);
						 }
					 });
				 }
			 });
	  }
    
    // Metoda sumirajListu -----------------------------
	private void sumirajListu() {
		// Net total is quantity times magcena summed over all adapter rows, and the gross total
		// multiplies each line by 1 + proctar/100. Example: 2 pieces at 100 with proctar 20 add
		// 200 to the net and 240 to the gross.
		double suma=0.0;
		double sumaPdv=0.0;
		for (int i = 0; i < popisListAdapter.getCount(); i++) {
			suma = suma + (popisListAdapter.getItem(i).getRo_kol() * popisListAdapter.getItem(i).getRo_magcena());
			sumaPdv= sumaPdv+((popisListAdapter.getItem(i).getRo_kol()*popisListAdapter.getItem(i).getRo_magcena()) * ( (popisListAdapter.getItem(i).getRo_proctar() / 100.0) + 1)) ;
			Log.d(TAG, ""+popisListAdapter.getItem(i).getRo_kol()) ;
			Log.d(TAG,""+popisListAdapter.getItem(i).getRo_magcena()) ;
			Log.d(TAG,""+popisListAdapter.getItem(i).getRo_proctar()) ;
		}
		sumaListe.setText("Suma: " + df.format(suma));
		Log.d(TAG, "sa pdv "+suma);
		Log.d(TAG, "sa pdv "+sumaPdv);
		Log.d(TAG, "sa pdv "+(sumaPdv - suma));
		// The header replaces the plain Komit label set in onCreate with net + tax = gross, tax
		// being gross minus net; for the example above it ends in 200,00 + 40,00=240,00.
		textViewKomit.setText(km.getKm_naziv()+" ["+km.getKm_sifobj()+"] " +df.format(suma) + " + " + df.format(sumaPdv - suma) + "=" + df.format(sumaPdv));	
		// Row count comes from the adapter, so it matches the rows that were summed.
		textBrojStavki.setText("Stavki: "+popisListAdapter.getCount());
	}
    
    // Resetovanje pogleda ----------------------------
    private void resetView() {
		// Backgrounds switch at once, while clearing the fields, re-enabling the code field and
		// moving focus happen 350 ms later on the handler; the quantity field stays disabled until
		// the next successful lookup.
		editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
		editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				textViewArtikalNaziv.setText("");
				editTextKolicina.setText("");
				editTextKolicina.setEnabled(false);
				editTextBarkod.setText("");
				editTextBarkod.setEnabled(true);
				editTextBarkod.requestFocus();
				ShowKeyboard(editTextBarkod);
			}
		}, 350);
	}

 	/**
 	 * Hides the soft keyboard through the focused view's window token; when nothing has focus it
 	 * does nothing.
 	 */
 	public static void hideKeyboard(Activity activity) {
		// Check if no view has focus:
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

    // Pokazi tastaturu
    private void ShowKeyboard(EditText et)
    {
        // The keyboard is requested only when preference koristi_tastaturu is "1", and the request
        // is flagged SHOW_IMPLICIT rather than forced.
        if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // Prijem OnActivityResult iz skener activity-a stignuti string podaci sa skenera ---------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 is the one PokreniSkener passes, so only results from
		// BarcodeScanningActivity are handled here; the scanned code arrives in extra barkod.
		if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) { // Da
                if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                    editTextKolicina.setShowSoftInputOnFocus(false);
                }
                // Payload sa skenera
				String sifra = data.getStringExtra("barkod");
				editTextBarkod.setText(sifra.trim());
                // The keyboard is hidden at 100 ms and, when enabled, again at 300 ms, just before
                // the lookup runs with the trimmed code, the same steps Enter in the code field
                // performs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            hideKeyboard(thisActivity);
                    }
                }, 100);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Sakrij tastaturu ako je u konfiguraciji ukljucena upotreba tastature ------------
                        if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                            hideKeyboard(thisActivity);
                        }
                        // Ukloniti iz ListView selektovanu stavku
                        if (selektovanRed > -1) {
                            selektovanRed = -1;
                        }
                        lv.setSelection(-1);
                        lv.clearChoices();
                        robaZaUpis = new Roba();

                        new PronadjiArtikalPoSifriTrebovanjeIzlogAsync(appDb).execute(editTextBarkod.getText().toString().trim());
                    }
                }, 300);
			}
			// A cancelled scan just restores the empty entry fields with focus on the code.
			if (resultCode == Activity.RESULT_CANCELED) { // Ne
				resetView();
			}
		}

	}

	/* *
	 * Ulazi u skenovanje
	 */
	private void PokreniSkener()
	{
		// Result code 2 ties this launch to the handling in onActivityResult.
		Intent intent= new Intent(thisActivity, BarcodeScanningActivity.class);
		startActivityForResult(intent, 2);
	}
	/*
	 * ----------------------------- ASYNC ZADACI --------------------------------------------------------------------------------------
	 */
    // Ucitavanje ranije unetih stavki ----------
	public class GetPredPrTrebovanjeIzlogAsync extends AsyncTask<String, String, String> {
		private final PredprDAO predprDao;
		public GetPredPrTrebovanjeIzlogAsync(AppDatabase instance) {
			predprDao = instance.predprDAO();
		}
		@Override
		protected void onPreExecute() {
	
		}
		@Override
		protected String doInBackground(String... params) {
			// Sve za izabranog komitenta koji su ranije skenirani
			listaPredPr = appDb.predprDAO().getAllPoKomitObj(km.getKm_sifra(), km.getKm_sifobj(), trebovanjeIzlogSifDok);
			// id i kolicina stavke su iz predpr, ne iz robe
			List<Predpr> listaStavki = appDb.predprDAO().getAllVPTrebovanjeSlanje(km.getKm_sifra(), km.getKm_sifobj(), trebovanjeIzlogSifDok);
			// Pairs each loaded Roba with the first still unmatched Predpr of the same code, in
			// the order the two queries return them, and copies its quantity and id. Removing the
			// matched Predpr gives two rows with the same code their own values: rows A(id 5, qty
			// 2) and A(id 9, qty 4) fill the first A item with 5/2 and the second with 9/4.
			for (int i = 0; i < listaPredPr.size(); i++) {
				for (int j = 0; j < listaStavki.size(); j++) {
					if (listaStavki.get(j).getSifra().equals(listaPredPr.get(i).getRo_sifra())) {
						listaPredPr.get(i).setRo_kol(listaStavki.get(j).getKolicina());
						listaPredPr.get(i).setRo_id(listaStavki.get(j).getId());
						listaStavki.remove(j);
						break;
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}
		/*
		 * Nakon izvrsenja komandi
		 */
		@Override
		protected void onPostExecute(String result) {
                        // Runs once loading is done: binds the adapter, updates totals and count,
                        // then resets the entry fields with focus on the code field.
                        initView();
                        sumirajListu(); // Obnovi ukupno za uneta roba
                        resetView();
		}
	}

    // Posalji trebovanje --------------
 	public class PosaljiVPTrebovanjeAsync extends AsyncTask<String, String, String> {
 		private final PredprDAO predprDao;
 		public PosaljiVPTrebovanjeAsync(AppDatabase instance) {
 			predprDao = instance.predprDAO();
 		}
 		@Override
 		protected void onPreExecute() {

 		}
 		/**
 		 * Rows are read fresh from the database rather than from the adapter, so what is sent is
 		 * what was stored for this Komit and document code.
 		 */
 		@Override
 		protected String doInBackground(String... params) {
 			// Sve stavke za slanje
 			listaPredPrSlanje = appDb.predprDAO().getAllVPTrebovanjeSlanje(km.getKm_sifra(), km.getKm_sifobj(), trebovanjeIzlogSifDok);
 			return null;
 		}

 		@Override
 		protected void onProgressUpdate(String... progress) {

 		}
 		/*
 		 * Nakon izvrsenja komandi
 		 */
 		@Override
 		protected void onPostExecute(String result) {
			// Vaditi podatke za slanje
			Gson gson = new GsonBuilder().create();
			// The Predpr list is turned by Gson into a JSON array string keyed by field names,
			// which saljiPodatke sends as the body.
			String popisdata = gson.toJson(listaPredPrSlanje);
			saljiPodatke(popisdata);
 		}
 	}

 	// Pronalazenje artikla po sifri ili barkodu ----------
 	public class PronadjiArtikalPoSifriTrebovanjeIzlogAsync extends AsyncTask<String, String, String> {
 		private final RobaDAO robaDao;
 		private final BarkodDAO barkodDao;
 		private final PredprDAO predprDao;
 		public PronadjiArtikalPoSifriTrebovanjeIzlogAsync(AppDatabase instance) {
 			robaDao = instance.robaDAO();
 			barkodDao = instance.barkodDAO();
 			predprDao = instance.predprDAO();
 		}
 		@Override
 		protected void onPreExecute() {
 		}
 		@Override
 		protected String doInBackground(String... params) {
 			// Up to 6 characters counts as an item code, longer input as a barcode: "123456" goes
 			// to getRobaPoSifri and a 13-digit scan to getRobaPoBarkodu. An empty string has
 			// length 0 and also takes the code path.
 			if(params[0].length() <=6) { // Do 6 znakova trazi se po sifri
 				skeniranArtikal = robaDao.getRobaPoSifri(params[0]);
 			} else { // Inace po barkodu
 				skeniranArtikal = robaDao.getRobaPoBarkodu(params[0]);
 			}

 			return null;
 		}

 		@Override
 		protected void onProgressUpdate(String... progress) {

 		}
 		/*
 		 * Nakon izvrsenja komandi
 		 */
 		@Override
 		protected void onPostExecute(String result) {
 			// Popunjavanje podataka u form ako su nadjeni
 			if(skeniranArtikal != null) {
 				// Both a null result and one whose code is null count as not found; both branches
 				// below show the same message and return focus to the code field.
 				if(skeniranArtikal.getRo_sifra() != null) {
 					editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
 					editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
 					editTextBarkod.setEnabled(false);
 					editTextKolicina.setEnabled(true);
     				// Found: the code field is locked, the quantity field enabled and robaZaUpis
     				// prepared with quantity 0; the list item itself is built later from
     				// skeniranArtikal when Enter is pressed in the quantity field.
     				textViewArtikalNaziv.setText(skeniranArtikal.getRo_naziv()+" | "+skeniranArtikal.getRo_magcena()+"rsd | Zaliha: "+skeniranArtikal.getRo_zaliha());
     				// Popunjavanje modela za kasniji upis
     				robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
     				robaZaUpis.setRo_naziv(skeniranArtikal.getRo_naziv());
    	            robaZaUpis.setRo_magcena(skeniranArtikal.getRo_magcena());
    	            robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
    	            robaZaUpis.setRo_proctar(skeniranArtikal.getRo_proctar());
	            // Inicijalizacija kolicine
				robaZaUpis.setRo_kol(0);
		            // Korisnik unosi kolicinu
	            handler.postDelayed(new Runnable() {
		 			@Override
		 			public void run() {
		 				editTextKolicina.selectAll();
		 				editTextKolicina.requestFocus();
		 				ShowKeyboard(editTextKolicina);
		 			}
		 		}, 400);
 				}else {
 					fn.poruka("Artikal ne postoji u bazi", "short", "beep_error");
 					handler.postDelayed(new Runnable() {
			 			@Override
			 			public void run() {
			 				editTextKolicina.setText("");
			 				editTextBarkod.selectAll();
			 				editTextBarkod.requestFocus();
			 				ShowKeyboard(editTextBarkod);
			 			}
			 		}, 400);
 				}
 			}else {
				fn.poruka("Artikal ne postoji u bazi", "short", "beep_error");
				handler.postDelayed(new Runnable() {
		 			@Override
		 			public void run() {
		 				editTextKolicina.setText("");
		 				editTextBarkod.selectAll();
		 				editTextBarkod.requestFocus();
		 				ShowKeyboard(editTextBarkod);
		 			}
		 		}, 400);
			}

		}
	}


	// Dodavanje stavke ----------
	public class DodajStavkuTrebovanjeIzlogAsync extends AsyncTask<String, String, Predpr> {
		private final PredprDAO predprDao;
		public DodajStavkuTrebovanjeIzlogAsync(AppDatabase instance) {
			predprDao = instance.predprDAO();
		}
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Predpr doInBackground(String... params) {
			// Builds the database row from robaZaUpis; which side receives the warehouse code
			// depends on the document code.
			Predpr prStavka = new Predpr();
			prStavka.setSifra(robaZaUpis.getRo_sifra());
			prStavka.setKolicina(robaZaUpis.getRo_kol());


			prStavka.setPpr_sifdok(trebovanjeIzlogSifDok);
			switch(trebovanjeIzlogSifDok) {
				case "25":
					// Preference popis_magacin is left-padded with zeros to three characters: "7"
					// becomes "007" and "12" becomes "012"; a value longer than three makes
					// substring throw.
					prStavka.setPpr_mpo("000".substring(fn.getSharedPrefs("popis_magacin").length())+fn.getSharedPrefs("popis_magacin"));
					prStavka.setPpr_dob(km.getKm_sifra());
					break;
				// For 1T the roles swap: the Komit's object code goes to mpo and the padded
				// warehouse code to dob.
				case "1T":
					prStavka.setPpr_mpo(km.getKm_sifobj());
					prStavka.setPpr_dob("000".substring(fn.getSharedPrefs("popis_magacin").length())+fn.getSharedPrefs("popis_magacin"));
					break;
				// For every other document code, mpo gets trebovanjeIzlogObjekat and dob the
				// Komit's code.
				default:
					prStavka.setPpr_mpo(trebovanjeIzlogObjekat);
					prStavka.setPpr_dob(km.getKm_sifra());
			}

			// The id returned by the insert is stored in both the row and robaZaUpis, which the
			// later delete and edit tasks use to find this row.
			long twId = appDb.predprDAO().insertOne(prStavka);
			prStavka.setId(twId);
			robaZaUpis.setRo_id(twId);
			return prStavka;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}
		@Override
		protected void onPostExecute(Predpr result) {
			// The new item goes to position 0, so the newest entry is on top and is the one
			// selected; a negative id leads to the quantity message instead.
			if(result.getId() >=0) {
				// Popunjavanje modela u listi
				popisListAdapter.insert(robaZaUpis, 0);
				// Obnavljanje ListView-a
				popisListAdapter.notifyDataSetChanged();
                sumirajListu();
                selektovanRed = -1;
	            lv.requestFocusFromTouch();
				lv.setSelection(0);
	            // AutoPostavljanje skenera
	                    if(fn.getSharedPrefs("koristi_tastaturu").equals("1")) {
                            // The scanner reopens automatically only when the on-screen keyboard
                            // mode is on and the checkbox is ticked, so entry can continue scan
                            // after scan.
                            if(checkBoxKoristiSkener.isChecked()) {
                                PokreniSkener();
                            }
                        }
                // Resetuj poglede
				resetView();
				fn.poruka("", "short", "beep_ok");
	   		} else {
				fn.poruka("Količina treba da je veća od nule", "long", "error");
	   		}

	  }
  }

	
    // Obrisi celu listu -----------------------------------------------------
	public class ObrisiSveTrebovanjeIzlogAsync extends AsyncTask<String, String, String> {
			private final PredprDAO predprDao;
			public ObrisiSveTrebovanjeIzlogAsync(AppDatabase instance) {
				predprDao = instance.predprDAO();
			}
			@Override
			protected void onPreExecute(){
			}
			@Override
			protected String doInBackground(String... params) {
				// Deletes every stored row for this Komit and document code, the same keys used
				// for loading and sending.
				appDb.predprDAO().deleteAllPoKomitObj(km.getKm_sifra(), km.getKm_sifobj(), trebovanjeIzlogSifDok);
				return null;
			}

			@Override
			protected void onProgressUpdate(String... progress) {

			}
			/*
			 * Nakon izvrsenja komandi
			 */
			@Override
			protected void onPostExecute(String result) {
				// Obrisati celu listu -----------------
				listaPredPr= new ArrayList<Roba>();
				// A new empty list and adapter replace the old ones, and the totals then read
				// "Suma: 0,00", "0,00 + 0,00=0,00" and "Stavki: 0".
				popisListAdapter = new PopisUnosAdapter(thisActivity, listaPredPr);
				popisListAdapter.notifyDataSetChanged();
				lv.setAdapter(popisListAdapter);
				lv.invalidateViews();
                sumirajListu();
                if(selektovanRed > -1) {
                    selektovanRed = -1;
                }
            }
	}	

    // Obrisi stavku ----------------
	public class ObrisiStavkuTrebovanjeIzlogAsync extends AsyncTask<String, String, Predpr> {
		private final PredprDAO predprDao;
		public ObrisiStavkuTrebovanjeIzlogAsync(AppDatabase instance) {
			predprDao = instance.predprDAO();
		}
		@Override
		protected void onPreExecute(){
		}
		@Override
		protected Predpr doInBackground(String... params) {
			Predpr prStavka = new Predpr();
			// Only the id, code and quantity of robaZaUpis are copied into the Predpr given to
			// deleteOne; the id comes from the insert or from the load task.
			prStavka.setId(robaZaUpis.getRo_id());
			prStavka.setSifra(robaZaUpis.getRo_sifra());
			prStavka.setKolicina(robaZaUpis.getRo_kol());
			appDb.predprDAO().deleteOne(prStavka);

			return prStavka;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}
		/*
		 * Nakon izvrsenja komandi
		 */
		@Override
		protected void onPostExecute(Predpr prStavka) {
            // The object removed from the adapter is the same robaZaUpis taken from it, so the row
            // shown matches the one deleted.
            popisListAdapter.remove(robaZaUpis);
            popisListAdapter.notifyDataSetChanged();
            sumirajListu();
            // Ukloniti ako je neka stavka selektovana..
            if(selektovanRed > -1) {
                lv.clearChoices();
                selektovanRed = -1;
            }
            resetView();
		}

    }

    // Promena postojece stavke: brise se iz baze i vraca u polja za ponovni unos -----------------------------------------------------
    public class IzmeniStavkuTrebovanjeIzlogAsync extends AsyncTask<String, String, Predpr> {
        private final PredprDAO predprDao;
        public IzmeniStavkuTrebovanjeIzlogAsync(AppDatabase instance) {
            predprDao = instance.predprDAO();
        }
        @Override
        protected void onPreExecute(){
        }
        @Override
        protected Predpr doInBackground(String... params) {
            // Deletes the stored row exactly as the delete task does; the item is later re-added
            // as a new row once a quantity is entered again.
            Predpr prStavka = new Predpr();
            prStavka.setId(robaZaUpis.getRo_id());
            prStavka.setSifra(robaZaUpis.getRo_sifra());
            prStavka.setKolicina(robaZaUpis.getRo_kol());
            appDb.predprDAO().deleteOne(prStavka);

            return prStavka;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }
        /*
         * Nakon izvrsenja komandi
         */
        @Override
        protected void onPostExecute(Predpr prStavka) {
            editTextBarkod.setText(prStavka.getSifra());
            // Whole quantities are shown without decimals: 3.0 prints as 3 and 2.5 as 2.5.
            editTextKolicina.setText(prStavka.getKolicina() % 1 > 0 ? prStavka.getKolicina()+"" : (int) prStavka.getKolicina()+"");
            editTextKolicina.setEnabled(false);
            editTextBarkod.setEnabled(true);
            // The lookup is started before the item is removed below; its result arrives later on
            // the main thread, so the removal still acts on the edited item, and the lookup then
            // re-enables the quantity field holding the restored value.
            editTextBarkod.requestFocus();
            // Automatski postavi pronalazenje artikla bez ponovnog unosa iste sifre
            new PronadjiArtikalPoSifriTrebovanjeIzlogAsync(appDb).execute(editTextBarkod.getText().toString().trim());
            popisListAdapter.remove(robaZaUpis);
            popisListAdapter.notifyDataSetChanged();
            sumirajListu();
            // Ukloniti ako je neka stavka selektovana..
            if(selektovanRed > -1) {
                lv.clearChoices();
                selektovanRed = -1;
            }


        }
    }
    //---------------------------------------------------------------------------------------------

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatch threads so no further requests from this screen are processed
		// after it closes.
		requestQueue.stop();
		super.onDestroy();
	}
}
