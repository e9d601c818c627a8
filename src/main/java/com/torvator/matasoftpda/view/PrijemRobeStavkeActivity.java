/*
 * Runs the goods-receipt screen for one document, whose key (siffil, sifdok, brojdok, veznidok)
 * arrives as intent extras. At start-up ucitajStavke posts to get_stavke and fills listaStavki and
 * the list adapter. A scan goes through onBarkodEnter, which finds the matching item and proposes
 * a quantity. Enter then moves focus from Kolicina to Fakturisano (only for 1R) and on to Paleta,
 * and Enter on Paleta validates the fields and calls pripremaZaUpisStavke. That step builds
 * robaZaUpis and calls upisiStavku, whose successful response updates the local row, marks it
 * checked, re-sums the list and resets the inputs. Closing posts status 3 through zatvoriDokument,
 * and only when every row is checked.
 */
package com.torvator.matasoftpda.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.AdapterView;
import android.widget.Button;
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
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.adapter.PrijemRobeStavkeAdapter;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Magacini;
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

public class PrijemRobeStavkeActivity extends AppCompatActivity implements PrijemRobeRazlikeActivity.OnButtonEventListener {

	private static String TAG = "APP";

	/**
	 * Kept so anonymous listeners and dialogs can pass the activity as their Context.
	 */
	private PrijemRobeStavkeActivity thisActivity;
	private TextView sumaListe, textBrojStavki;
	private PrijemRobeStavkeAdapter prijemRobeAdapter;
	private Vibrator vibrator;
	private RequestQueue requestQueue;
	private EditText editTextKolicina, editTextPaleta, editTextFakturisano;

	private Fn fn;
	private Handler handler = new Handler();

	private Button buttonPonistiRed, buttonPonistiSve, buttonReset;
	private Button buttonZakljucaj, buttonVerifikujStavke;

	private TextView textViewArtikalNaziv;
	private TextView textViewFakturisano;
	private TextView textViewHeader;
	private TextView textViewTipUnosa;

	private SweetAlertDialog progressWait;
	private ListView lv;

	private List<Magacini> listaMagacina;
	private List<Roba> listaStavki;

	/**
	 * Index of the row last tapped or selected, or -1 for none; buttonPonistiRed needs it above
	 * -1, and focusing the barcode or quantity field clears it.
	 */
	private int selektovanRed = -1;
	/**
	 * Document key taken from the intent extras and sent with every request; rd_sifdok also
	 * decides scaling ("20" is unscaled, the rest ×1000) and whether the Fakturisano field is used
	 * ("1R").
	 */
	private String rd_siffil, rd_sifdok, rd_brojdok, rd_veznidok;

	/**
	 * Payload for the next upisiStavku call; each action (save, reset one row, reset all) fills or
	 * replaces it first, and the success handler reads its code to decide which local rows to
	 * update.
	 */
	private Roba robaZaUpis = new Roba();
	/**
	 * Points at the element of listaStavki matched by the last scan, so edits to it (such as the
	 * comma replacement in onBarkodEnter) change the list entry itself.
	 */
	private Roba skeniranArtikal;

	private AppDatabase appDb;
	private DecimalFormat df, df2;

	private String baseUrl = "";
	private EditText editTextBarkod;

	/**
	 * When true, a scan matches only barcodes and catalog numbers, not the item code.
	 */
	private boolean samoBarkod = false;
	/**
	 * Index of the last matched row; unlike selektovanRed it survives resetView, which uses it to
	 * put the arrow and the list position back on that row.
	 */
	private int pozicijaUTabeli = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		fn = new Fn(thisActivity);

		// The PDAIzlazBC permission value "1" switches on barcode-only matching and relabels the
		// input prompt.
		samoBarkod = Fn.getDozvola("PDAIzlazBC").equals("1");

		baseUrl = "http://" + fn.getSharedPrefs("server") + "/";
		setContentView(R.layout.activity_prijem_robe_stavke);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		requestQueue = Volley.newRequestQueue(this);

		// Both formats use default-locale symbols, so the decimal separator can be a comma; later
		// code swaps "," for "." before parsing such text.
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		df = new DecimalFormat("0.00", otherSymbols);
		df2 = new DecimalFormat("0", otherSymbols);
		df.setGroupingSize(3);
		appDb = AppDatabase.getAppDatabase(this);

		textViewTipUnosa = findViewById(R.id.textViewTipUnosa);

		if (samoBarkod) {
			textViewTipUnosa.setText("Barkod: ");
		}

		lv = (ListView) findViewById(R.id.list_view);
		// Starts a fade-in on the list whenever its layout animation begins.
		lv.setLayoutAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				lv.setAnimation(AnimationUtils.loadAnimation(thisActivity, R.anim.fadein));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		editTextBarkod = (EditText) findViewById(R.id.editTextBarkod);
		editTextKolicina = (EditText) findViewById(R.id.editTextKolicina);
		editTextPaleta = (EditText) findViewById(R.id.editTextPaleta);
		editTextFakturisano = (EditText) findViewById(R.id.editTextFakturisano);

		textViewFakturisano = (TextView) findViewById(R.id.textViewFakturisano);
		textViewArtikalNaziv = (TextView) findViewById(R.id.textViewArtikalNaziv);
		textBrojStavki = (TextView) findViewById(R.id.textViewStavki);
		sumaListe = (TextView) findViewById(R.id.textViewSuma);

		buttonZakljucaj = (Button) findViewById(R.id.buttonZakljucaj);
		buttonPonistiRed = (Button) findViewById(R.id.buttonPonistiRed);
		buttonPonistiSve = (Button) findViewById(R.id.buttonPonistiSve);
		buttonVerifikujStavke = (Button) findViewById(R.id.buttonVerifikujStavke);

		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		lv.setClickable(true);
		lv.setLongClickable(true);

		// This listener replaces the one set just above, since a ListView holds only one
		// item-selected listener.
		lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				selektovanRed = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				selektovanRed = -1;
			}
		});

		// A tap also records the row, which is what buttonPonistiRed and the reset dialog read.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				selektovanRed = position;
			}
		});

		// hvata svako tastiranje ili gotov produkt
		editTextKolicina.setInputType(android.text.InputType.TYPE_NULL);
		editTextKolicina.setFocusable(true);
		editTextKolicina.setRawInputType(android.text.InputType.TYPE_NULL);
		editTextKolicina.setShowSoftInputOnFocus(false);

		// All four fields use TYPE_NULL with the soft keyboard off, so text comes only from
		// hardware keys or the scanner, which ends a scan with Enter.
		editTextBarkod.setInputType(android.text.InputType.TYPE_NULL);
		editTextBarkod.setRawInputType(android.text.InputType.TYPE_NULL);
		editTextBarkod.setFocusable(true);
		editTextBarkod.setShowSoftInputOnFocus(false);

		editTextPaleta.setInputType(android.text.InputType.TYPE_NULL);
		editTextPaleta.setFocusable(true);
		editTextPaleta.setRawInputType(android.text.InputType.TYPE_NULL);
		editTextPaleta.setShowSoftInputOnFocus(false);

		editTextFakturisano.setInputType(android.text.InputType.TYPE_NULL);
		editTextFakturisano.setFocusable(true);
		editTextFakturisano.setRawInputType(android.text.InputType.TYPE_NULL);
		editTextFakturisano.setShowSoftInputOnFocus(false);

		// Focus on the barcode field drops any tapped row and moves the highlight drawable
		// (m_edittext2) onto this field.
		editTextBarkod.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					if (selektovanRed > -1) {
						selektovanRed = -1;
					}

					editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
					editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
					editTextPaleta.setBackgroundResource(R.drawable.m_edittext);
					editTextFakturisano.setBackgroundResource(R.drawable.m_edittext);
				}
			}
		});

		// Returns false even after handling Enter, so the EditText still processes the key itself.
		editTextBarkod.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {

				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						onBarkodEnter();
					}
				}

				return false;
			}
		});

		// Focus on the quantity field clears the tapped row and highlights this field.
		editTextKolicina.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					if (selektovanRed > -1) {
						selektovanRed = -1;
					}

					editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
					editTextPaleta.setBackgroundResource(R.drawable.m_edittext);
					editTextFakturisano.setBackgroundResource(R.drawable.m_edittext);

				}
			}
		});

		editTextKolicina.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// Document type 1R goes from quantity to Fakturisano; every other type
						// skips straight to Paleta. The 300 ms delay lets the current key event
						// finish before focus moves.
						if (!rd_sifdok.equals("1R")) {
							editTextPaleta.setEnabled(true);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									editTextPaleta.setText("");
									editTextPaleta.requestFocus();
									editTextPaleta.selectAll();
								}
							}, 300);
						} else {
							editTextFakturisano.setEnabled(true);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									editTextFakturisano.setText("");
									editTextFakturisano.requestFocus();
									editTextFakturisano.selectAll();
								}
							}, 300);
						}

						return true;
					}
				}

				return false;
			}
		});

		// Only moves the highlight; Fakturisano is reachable only from the quantity field's Enter
		// for 1R documents.
		editTextFakturisano.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
					editTextPaleta.setBackgroundResource(R.drawable.m_edittext);
					editTextFakturisano.setBackgroundResource(R.drawable.m_edittext2);
				}
			}
		});

		// Enter on Fakturisano always moves on to Paleta, which is the field that triggers saving.
		editTextFakturisano.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						editTextPaleta.setEnabled(true);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								editTextPaleta.setText("");
								editTextPaleta.requestFocus();
								editTextPaleta.selectAll();
							}
						}, 300);
						return true;
					}
				}

				return false;
			}
		});

		// Only moves the highlight onto Paleta.
		editTextPaleta.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
					editTextPaleta.setBackgroundResource(R.drawable.m_edittext2);
					editTextFakturisano.setBackgroundResource(R.drawable.m_edittext);
				}
			}
		});

		editTextPaleta.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// Double.parseDouble throws on empty or non-numeric text, so an empty
						// Paleta (RBR) also lands in the warning; the Fakturisano check runs only
						// for 1R because the field is hidden otherwise.
						try {
							// provera da polja sadrze samo brojeve
							Double.parseDouble(editTextKolicina.getText().toString());

							if (rd_sifdok.equals("1R")) {
								Double.parseDouble(editTextFakturisano.getText().toString());
							}

							Double.parseDouble(editTextPaleta.getText().toString());

							pripremaZaUpisStavke();
						} catch (Exception ex) {
							fn.dlgMsg(thisActivity, getResources().getString(R.string.info), rd_sifdok.equals("1R") ? "Polja Prijem, Račun i RBR moraju sadržati samo brojeve" : "Polja Prijem i RBR moraju sadržati samo brojeve", SweetAlertDialog.WARNING_TYPE);
						}

						return true;
					}
				}

				return false;
			}
		});

		buttonReset = (Button) findViewById(R.id.buttonReset);
		// Manual reset of the input fields without writing anything.
		buttonReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resetView();
			}
		});

		// uzimam podatke o prijemu iz intenta
		Intent intent = getIntent();
		// The extras read below are needed by the header and by every request; the activity is
		// opened with them already set.
		Bundle bundle = intent.getExtras();

		rd_siffil = bundle.getString("rd_siffil");
		rd_sifdok = bundle.getString("rd_sifdok");
		rd_brojdok = bundle.getString("rd_brojdok");
		rd_veznidok = bundle.getString("rd_veznidok");

		textViewHeader = (TextView) findViewById(R.id.textViewHeader);

		String sifdok = "";
		// Maps the document code to a header prefix; any code not listed leaves the prefix empty.
		sifdok = rd_sifdok.equals("0H") ? "MP Dostavnicu " : rd_sifdok.equals("1T") ? "MP Prenos " : rd_sifdok.equals("1R") ? "MP Trebovanje " : rd_sifdok.equals("1A") ? "VP Prenos " : rd_sifdok.equals("20") ? "VP Trebovanje " : "";

		// Fakturisano is used only for 1R documents, so both its label and field are hidden for
		// all other codes.
		if ((!rd_sifdok.equals("1R"))) {
			textViewFakturisano.setVisibility(View.GONE);
			editTextFakturisano.setVisibility(View.GONE);
		}

		textViewHeader.setText("Prijem za " + sifdok + rd_siffil + " " + rd_brojdok);

		buttonPonistiRed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Needs a row chosen first. Confirming sends the same item code with zero received
				// and zero invoiced, which clears that row on the server.
				if (selektovanRed > -1) {
					robaZaUpis = (Roba) prijemRobeAdapter.getItem(selektovanRed);

					final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
					dlg.setTitleText(getResources().getString(R.string.izdavanje_reset));
					dlg.setContentText(getResources().getString(R.string.izdavanje_reset_stavke) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " [" + robaZaUpis.getRo_kol() + "]");

					dlg.setCanceledOnTouchOutside(false);
					dlg.setConfirmText(getResources().getString(R.string.da));
					dlg.setCancelText(getResources().getString(R.string.odustani));

					dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							// Zeroes are sent as-is; upisiStavku does not rescale them, and 0 is
							// the same in either unit.
							robaZaUpis.setRo_izlaz2("0");
							robaZaUpis.setRo_fakturisano("0");

							upisiStavku();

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
		});

		// Clears every row in one request: an empty ro_sifra is the signal that upisiStavku's
		// success handler treats as "all rows".
		buttonPonistiSve.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
				dlg.setTitleText(getResources().getString(R.string.izdavanje_reset));
				dlg.setContentText(getResources().getString(R.string.izdavanje_reset_sve));

				dlg.setCanceledOnTouchOutside(false);
				dlg.setConfirmText(getResources().getString(R.string.da));
				dlg.setCancelText(getResources().getString(R.string.odustani));

				dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// A new Roba with an empty code, so the success branch in upisiStavku that
						// loops over all rows runs.
						robaZaUpis = new Roba();
						robaZaUpis.setRo_sifra("");
						robaZaUpis.setRo_izlaz2("0");
						robaZaUpis.setRo_fakturisano("0");

						upisiStavku();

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

			}
		});

		// Asks before closing; the check below happens only after the user confirms.
		buttonZakljucaj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
				dlg.setTitleText(getResources().getString(R.string.info));
				dlg.setContentText(getResources().getString(R.string.izdavanje_zatvoriti));

				dlg.setCanceledOnTouchOutside(false);
				dlg.setConfirmText(getResources().getString(R.string.da));
				dlg.setCancelText(getResources().getString(R.string.ne));

				dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {

						dlg.dismissWithAnimation();

						// koliko stavki ima oznaku cekiranja "1"
						int cekiranoStavki = 0;

						// Counts rows whose cekirano flag is exactly "1"; any other value,
						// including "0" set for a JSON null, counts as unchecked.
						for (int i = 0; i < listaStavki.size(); i++) {
							if (!listaStavki.get(i).getRo_cekirano().equals("1"))
								continue;
							cekiranoStavki++;
						}

						// Closing needs every adapter row checked; with 10 rows and 9 checked the
						// error dialog appears and zatvoriDokument is not called.
						if (cekiranoStavki != prijemRobeAdapter.getCount())
							fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), getResources().getString(R.string.izdavanje_nije_cekirano_sve), SweetAlertDialog.ERROR_TYPE);
						else {
							zatvoriDokument();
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

		buttonVerifikujStavke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the differences dialog over the current list; its button callback comes
				// back through buttonEvent with an item code.
				PrijemRobeRazlikeActivity alert = new PrijemRobeRazlikeActivity(thisActivity, listaStavki, thisActivity);
				alert.show();
			}
		});

		ucitajStavke();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 carries a barcode from another screen; a successful result is treated as
		// if it had been scanned.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					String result = data.getStringExtra("barkod");
					editTextBarkod.setText(result);

					// The 500 ms delay lets the activity resume before the lookup moves focus and
					// updates the list.
					handler.postDelayed(new Runnable() {
						public void run() {
							onBarkodEnter();
						}
					}, 500);

				}
				// A cancelled scan returns the screen to its barcode-waiting state.
				if (resultCode == Activity.RESULT_CANCELED) {
					resetView();
				}
				break;
		}
	}

	/**
	 * Builds robaZaUpis from the scanned item and the typed values, rejects zero or over-tolerance
	 * quantities, then hands over to upisiStavku. All failures end in a dialog or a beep and never
	 * reach the server.
	 */
	private void pripremaZaUpisStavke() {

		try {
			Boolean DozvoliUnosNula = Fn.getDozvola("PDAZaokruziKP").equals("1");

			// The typed quantity in display units; it is compared with the ordered amount before
			// any scaling.
			Double kolicina = Double.parseDouble(editTextKolicina.getText().toString());

			// Zero or negative quantities go to the else branch with an error beep.
			if (kolicina > 0.0) {
				robaZaUpis = new Roba();

				robaZaUpis.setRo_jm(skeniranArtikal.getRo_jm());
				robaZaUpis.setRo_sifra(skeniranArtikal.getRo_sifra());
				// Document type 20 sends whole numbers unscaled, e.g. 2.5 becomes "2"; other types
				// send thousandths, e.g. 2.5 becomes "2500" and 1.234 becomes "1234", and
				// fractions below 0.001 truncate to 0.
				if (rd_sifdok.equals("20")) {
					robaZaUpis.setRo_izlaz2("" + (int) Double.parseDouble(editTextKolicina.getText().toString()));
					// Fakturisano is filled with "0" when empty, so the parse below cannot fail on
					// a hidden, blank field.
					if (editTextFakturisano.getText().toString().equals("")) {
						editTextFakturisano.setText("0");
					}
					robaZaUpis.setRo_fakturisano("" + (int) Double.parseDouble(editTextFakturisano.getText().toString()));
				} else {
					robaZaUpis.setRo_izlaz2("" + (int) (Double.parseDouble(editTextKolicina.getText().toString()) * 1000));
					if (editTextFakturisano.getText().toString().equals("")) {
						editTextFakturisano.setText("0");
					}
					robaZaUpis.setRo_fakturisano("" + (int) (Double.parseDouble(editTextFakturisano.getText().toString()) * 1000));
				}

				// prvo provera da li je upisana kolicina veca od izlaz polja +
				// dozvoljeno prekoracenje
				Double gDoziljavoProcento = Double.parseDouble(Fn.getDozvola("PDAPrijemProcOdstupanja"));
				// The ordered quantity (ro_izlaz) of the first row with the same code; it stays
				// 0.0 if no row matches, so any positive quantity then fails the check.
				Double kTreb = 0.0;
				for (int i = 0; i < listaStavki.size(); i++) {
					if (listaStavki.get(i).getRo_sifra().equals(robaZaUpis.getRo_sifra())) {
						kTreb = Double.parseDouble(listaStavki.get(i).getRo_izlaz());
						Roba pomocnaStavka = listaStavki.get(i);
						break;
					}
				}

				// Limit = ordered × (1 + percent/100): with 20 ordered and PDAPrijemProcOdstupanja
				// 10 the limit is 22, so 22 passes and 23 is rejected, with focus returned to the
				// quantity field.
				if (kolicina > (kTreb * (1 + gDoziljavoProcento / 100))) {
					fn.poruka("Uneta količina prelazi granicu dozvoljenog prekoračenja od " + gDoziljavoProcento + "%", "short", "beep_error");
					// fokus nazad na polje kolicine, sa selektovanim sadrzajem
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							editTextKolicina.requestFocus();
							editTextKolicina.selectAll();
						}
					}, 300);
					return;
				}

				upisiStavku();
			} else {
				// Reached for 0 or negative quantities; non-numeric text never gets here because
				// the Paleta handler already checked it.
				fn.poruka("Količina treba da je veća od nule", "short", "beep_error");
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						editTextKolicina.requestFocus();
						editTextKolicina.selectAll();
					}
				}, 300);
				return;
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			fn.dlgMsg(thisActivity, getResources().getString(R.string.greska), ex.toString(), SweetAlertDialog.ERROR_TYPE);
		}

	}

	@Override
	public void onBackPressed() {
		// Back sends RESULT_CANCELED, but with the same "result" extra text that a successful
		// close uses.
		Intent intent = getIntent();
		intent.putExtra("result", getResources().getString(R.string.izdavanje_zakljucaj_ok));

		setResult(Activity.RESULT_CANCELED, intent);

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue, so responses still in flight are not delivered to this finished
		// activity.
		requestQueue.stop();
	}

	/**
	 * Binds a fresh adapter to listaStavki; later changes to that list show after
	 * notifyDataSetChanged.
	 */
	public void initView() {
		prijemRobeAdapter = new PrijemRobeStavkeAdapter(thisActivity, listaStavki);
		lv.setAdapter(prijemRobeAdapter);
		prijemRobeAdapter.notifyDataSetChanged();

		if (selektovanRed > -1) {
			selektovanRed = -1;
		}
	}

	/**
	 * Looks up the typed or scanned code in listaStavki; on a match it locks the barcode field,
	 * proposes a quantity and marks the row, otherwise it beeps and refocuses the barcode field.
	 * Returns false only for empty input, after resetting the view.
	 */
	private boolean onBarkodEnter() {

		if (selektovanRed > -1) {
			selektovanRed = -1;
		}

		lv.setSelection(-1);
		lv.clearChoices();

		robaZaUpis = new Roba();

		int pozicija = -1;

		// Blank or whitespace-only input does no lookup and just resets the fields.
		if (editTextBarkod.getText().toString().trim().equals("")) {
			resetView();
			return false;
		} else {
			boolean nadjen = false;
			for (int i = 0; i < listaStavki.size(); i++) {
				// A row may carry several barcodes and catalog numbers separated by spaces; each
				// piece is compared after trimming.
				String[] barkodovi = listaStavki.get(i).getRo_barkod().split(" ");
				String[] katbrojevi = listaStavki.get(i).getRo_katbroj().split(" ");

				for (int j = 0; j < barkodovi.length; j++) {
					// The item-code comparison is untrimmed and is skipped entirely in
					// barcode-only mode.
					if (barkodovi[j].trim().equals(editTextBarkod.getText().toString().trim()) ||
							(!samoBarkod && listaStavki.get(i).getRo_sifra().equals(editTextBarkod.getText().toString()))) {
						nadjen = true;
						break;
					}
				}
				// proveravam i katbrojeve
				if (!nadjen) {
					for (int j = 0; j < katbrojevi.length; j++) {
						if (katbrojevi[j].trim().equals(editTextBarkod.getText().toString().trim())) {
							nadjen = true;
							break;
						}
					}
				}

				// The first matching row wins; later rows with the same barcode are never reached.
				if (nadjen) {
					skeniranArtikal = listaStavki.get(i);
					pozicijaUTabeli = i;
					pozicija = i;
					break;
				}
			}

			if (nadjen) {

				// An already checked row can still be scanned and saved again; the user only hears
				// the error beep.
				if (skeniranArtikal.getRo_cekirano().equals("1")) {
					fn.poruka("Artikal je ranije već čekiran!", "short", "beep_error");
				}

				lv.setSelection(prijemRobeAdapter.getCount() - 1);

				editTextBarkod.setBackgroundResource(R.drawable.m_edittext);
				editTextKolicina.setBackgroundResource(R.drawable.m_edittext2);
				editTextPaleta.setBackgroundResource(R.drawable.m_edittext);

				// Only the quantity field is editable now; Paleta is enabled later by Enter on
				// quantity or Fakturisano.
				editTextBarkod.setEnabled(false);
				editTextKolicina.setEnabled(true);
				editTextPaleta.setEnabled(false);

				textViewArtikalNaziv.setText(skeniranArtikal.getRo_naziv() + " (" + skeniranArtikal.getRo_jm() + ")");

				final int finalPozicija = pozicija;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The comma swap is stored back into the list entry, so later parses of
						// ro_izlaz2 see a dot separator.
						skeniranArtikal.setRo_izlaz2(skeniranArtikal.getRo_izlaz2().replace(",", "."));

						String kol = "1";

						// For KOM the proposal is an integer; 1R uses the already received amount
						// (izlaz2), and other types use the ordered amount (izlaz) unless it is
						// empty. For other units the same choice is printed through Double, e.g.
						// "2.5".
						if (skeniranArtikal.getRo_jm().equalsIgnoreCase("KOM"))
							kol = rd_sifdok.equalsIgnoreCase("1R") ? "" + df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz2())) : skeniranArtikal.getRo_izlaz().equalsIgnoreCase("") ? "" + df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz2())) : "" + df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz()));
						else
							kol = rd_sifdok.equalsIgnoreCase("1R") ? "" + Double.parseDouble(skeniranArtikal.getRo_izlaz2()) : skeniranArtikal.getRo_izlaz().equalsIgnoreCase("") ? "" + Double.parseDouble(skeniranArtikal.getRo_izlaz2()) : "" + Double.parseDouble(skeniranArtikal.getRo_izlaz());

						editTextKolicina.setText(kol);

						// PDAIzlazNudi then decides what is finally shown: "Treb" shows the
						// received amount, "KP" shows the pack size only when the ordered amount
						// equals it, e.g. ordered 12 with pack 12 shows "12", and any other value
						// shows an empty field.
						String nudi = Fn.getDozvola("PDAIzlazNudi");

						if (nudi.equals("Treb")) {
							if (skeniranArtikal.getRo_jm().equals("KOM")) {
								editTextKolicina.setText(df2.format(Integer.parseInt(skeniranArtikal.getRo_izlaz2())));
							} else {
								editTextKolicina.setText(df.format(Double.parseDouble(skeniranArtikal.getRo_izlaz2())).replace(",", "."));
							}
						} else if (nudi.equals("KP")) {
							if (Double.parseDouble(skeniranArtikal.getRo_izlaz()) == skeniranArtikal.getRo_pak())
								editTextKolicina.setText(df2.format(skeniranArtikal.getRo_pak()));
							else
								editTextKolicina.setText("");
						} else {
							editTextKolicina.setText("");
						}

						editTextKolicina.requestFocus();
						editTextKolicina.selectAll();

						// oznaci skeniranu stavku u listi

						View v = getViewByPosition(pozicijaUTabeli, lv);
						// Puts arrow drawables on both marker views of the matched row; the view
						// comes from getViewByPosition, which builds a detached one when the row
						// is scrolled off screen.
						TextView cekirano = (TextView) v.findViewById(R.id.textViewCekirano);
						cekirano.setBackgroundResource(R.drawable.ic_arrow_left);
						cekirano = (TextView) v.findViewById(R.id.textViewCekirano2);
						cekirano.setBackgroundResource(R.drawable.ic_arraow_right);
						cekirano.setVisibility(View.VISIBLE);

						// setSelectedItem and setSifra tell the adapter which row to draw as
						// current; notifyDataSetChanged redraws the list with that state.
						prijemRobeAdapter.setSelectedItem(finalPozicija);
						lv.setSelection(finalPozicija); // strelica ide na seletovanu stavku

						prijemRobeAdapter.setSifra(skeniranArtikal.getRo_sifra());
						prijemRobeAdapter.notifyDataSetChanged();
					}
				}, 300);
			} else {
				// No row matched, so the quantity is cleared and the barcode text is selected,
				// letting the next scan overwrite it.
				fn.poruka("Artikal ne postoji u bazi", "short", "beep_error");
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						editTextKolicina.setText("");
						editTextBarkod.selectAll();
						editTextBarkod.requestFocus();
					}
				}, 300);
			}

			return true;
		}

	}

	/**
	 * Posts one record from robaZaUpis plus the typed Paleta (RBR) value to upis_stavke, then
	 * mirrors a successful write into listaStavki. An empty ro_sifra updates every row; otherwise
	 * only the first row with that code is updated.
	 */
	private void upisiStavku() {

		progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.izdavanje_upis_stavke), SweetAlertDialog.PROGRESS_TYPE);

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			jsonObject.put("rd_siffil", rd_siffil);
			jsonObject.put("rd_sifdok", rd_sifdok);
			jsonObject.put("rd_brojdok", rd_brojdok);
			jsonObject.put("ro_sifra", robaZaUpis.getRo_sifra());
			jsonObject.put("ro_izlaz", robaZaUpis.getRo_izlaz2());
			// RBR is read from the field at send time; the reset paths send whatever Paleta holds,
			// usually empty after resetView.
			jsonObject.put("ro_rbr", editTextPaleta.getText().toString().trim());
			jsonObject.put("rd_veznidok", rd_veznidok);
			jsonObject.put("ro_fakturisano", robaZaUpis.getRo_fakturisano());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);

		JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/vbrprom/prijem_robe/upis_stavke", jsonArray, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				progressWait.dismissWithAnimation();

				Log.d(TAG, "prijem_robe_upis_stavke:" + response);

				StatusMessage stMsg = new StatusMessage();

				try {
					// Only the first array element's st_status is read; if parsing fails the
					// handler returns, with the progress dialog already closed and no message for
					// the user.
					JSONObject jsonObject = new JSONObject(response.get(0).toString());
					stMsg.setSt_status(Boolean.parseBoolean(jsonObject.get("st_status").toString()));
				} catch (Exception err) {
					Log.d(TAG, "GRESKA  api/vbrprom/prijem_robe/upis_stavke: " + err.toString());
					return;
				}

				if (stMsg.isSt_status()) {
					// ro_izlaz2 was sent in thousandths except for type 20, so it is divided back
					// here: "2500" becomes 2.5, stored as "2" for KOM because of the int cast.
					if (!robaZaUpis.getRo_sifra().equals("")) {
						for (int i = 0; i < listaStavki.size(); i++) {
							if (listaStavki.get(i).getRo_sifra().equals(robaZaUpis.getRo_sifra())) {
								Roba stavka = listaStavki.get(i);
								if (stavka.getRo_jm().equalsIgnoreCase("KOM")) {
									if (rd_sifdok.equals("20")) {
										stavka.setRo_izlaz2("" + (int) Double.parseDouble(robaZaUpis.getRo_izlaz2()));
									} else {
										stavka.setRo_izlaz2("" + (int) (Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000));
									}
								} else {
									if (rd_sifdok.equals("20")) {
										stavka.setRo_izlaz2("" + Double.parseDouble(robaZaUpis.getRo_izlaz2()));
									} else {
										Double izlaz2 = Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000;
										stavka.setRo_izlaz2("" + izlaz2);
									}
								}
								// A successful write marks the row checked, even when the value
								// written was zero from a row reset.
								stavka.setRo_cekirano("1");
								listaStavki.set(i, stavka);
								fn.poruka("", "", "beep_ok");
								break;
							}
						}
					} else {

						// Reset-all path: only rows whose received amount is 0 or less take
						// robaZaUpis's value ("0"), but every row is marked checked. The comma
						// swap handles amounts formatted by df under a comma locale.
						for (int i = 0; i < listaStavki.size(); i++) {
							Roba stavka = listaStavki.get(i);
							if (stavka.getRo_jm().equalsIgnoreCase("KOM")) {
								if (Double.parseDouble(stavka.getRo_izlaz2()) <= 0.0) {
									if (rd_sifdok.equals("20")) {
										stavka.setRo_izlaz2("" + (int) Double.parseDouble(robaZaUpis.getRo_izlaz2()));
									} else {
										stavka.setRo_izlaz2("" + (int) (Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000));
									}
								}
							} else {
								if (Double.parseDouble(stavka.getRo_izlaz2().replace(",", ".")) <= 0.0) {
									if (rd_sifdok.equals("20")) {
										stavka.setRo_izlaz2("" + Double.parseDouble(robaZaUpis.getRo_izlaz2()));
									} else {
										Double izlaz2 = Double.parseDouble(robaZaUpis.getRo_izlaz2()) / 1000;
										stavka.setRo_izlaz2("" + izlaz2);
									}
								}
							}
							stavka.setRo_cekirano("1");
							listaStavki.set(i, stavka);
						}
					}

					// Refresh order: redraw rows, recount checked rows (which may show the
					// all-checked dialog), then clear the inputs for the next scan.
					prijemRobeAdapter.notifyDataSetChanged();
					sumirajListu();
					resetView();
				} else {
					// st_status false leaves the list untouched and the inputs filled, so the user
					// can retry.
					new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku").show();
				}

				progressWait.dismissWithAnimation();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressWait.dismissWithAnimation();

				String poruka = "";

				// Picks a localized message by matching the error's toString against Volley class
				// names; anything else shows the raw error text.
				if (error.toString().contains("TimeoutError")) {
					poruka = getResources().getString(R.string.server_timeout);
				} else if (error.toString().contains("AuthFailureError")) {
					poruka = getResources().getString(R.string.server_auth_error);
				} else if (error.toString().contains("UnknownHost")) {
					poruka = getResources().getString(R.string.server_bad_address);
				} else {
					poruka = error.toString();
				}

				final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText(poruka).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismissWithAnimation();
					}
				});
				// Widens the message area to 10 multi-line lines once the dialog exists, so long
				// error texts are not cut to one line.
				info.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						TextView alertText = info.findViewById(R.id.content_text);
						alertText.setMaxLines(10);
						alertText.setLines(10);
						alertText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						alertText.setSingleLine(false);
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

		// 10 s timeout with zero retries, so Volley never resends a write; a timeout reaches the
		// error listener after one try.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));

		requestQueue.add(jsonRequest);
	}

	/**
	 * Asks the server to set the document to status "3"; on success returns RESULT_OK with the
	 * result extra and finishes the activity.
	 */
	private void zatvoriDokument() {
		progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.izdavanje_zatvaranje), SweetAlertDialog.PROGRESS_TYPE);

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			jsonObject.put("rd_siffil", rd_siffil);
			jsonObject.put("rd_sifdok", rd_sifdok);
			jsonObject.put("rd_brojdok", rd_brojdok);
			jsonObject.put("rd_status", "3");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);

		JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/robdok/promena_statusa", jsonArray, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				progressWait.dismissWithAnimation();

				Log.d(TAG, "api/robdok/promena_statusa:" + response);

				StatusMessage stMsg = new StatusMessage();

				try {
					JSONObject jsonObject = new JSONObject(response.get(0).toString());
					stMsg.setSt_status(Boolean.parseBoolean(jsonObject.get("st_status").toString()));
				} catch (Exception err) {
					Log.d(TAG, "GRESKA api/robdok/promena_statusa: " + err.toString());
					return;
				}

				// On failure the activity stays open with its list unchanged, so closing can be
				// tried again.
				if (stMsg.isSt_status()) {

					Intent intent = getIntent();
					intent.putExtra("result", getResources().getString(R.string.izdavanje_zakljucaj_ok));

					setResult(Activity.RESULT_OK, intent);

					finish();
				} else {
					new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText("Neuspeo upis! Pokusajte ponovo ili zovite podrsku").show();
				}

				progressWait.dismissWithAnimation();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressWait.dismissWithAnimation();

				String poruka = "";

				if (error.toString().contains("TimeoutError")) {
					poruka = getResources().getString(R.string.server_timeout);
				} else if (error.toString().contains("AuthFailureError")) {
					poruka = getResources().getString(R.string.server_auth_error);
				} else if (error.toString().contains("UnknownHost")) {
					poruka = getResources().getString(R.string.server_bad_address);
				} else {
					poruka = error.toString();
				}

				final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText(poruka).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismissWithAnimation();
					}
				});
				info.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						TextView alertText = info.findViewById(R.id.content_text);
						alertText.setMaxLines(10);
						alertText.setLines(10);
						alertText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						alertText.setSingleLine(false);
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


		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
		requestQueue.add(jsonRequest);
	}

	/**
	 * Loads the document's rows for the warehouse in shared preferences and builds listaStavki
	 * from scratch; it runs once, from onCreate.
	 */
	private void ucitajStavke() {
		progressWait = fn.dlgMsg(thisActivity, getResources().getString(R.string.molim_sacekajte), getResources().getString(R.string.preuzimanje_dokumenata), SweetAlertDialog.PROGRESS_TYPE);

		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			jsonObject.put("rd_siffil", rd_siffil);
			jsonObject.put("rd_sifdok", rd_sifdok);
			jsonObject.put("rd_brojdok", rd_brojdok);
			jsonObject.put("rd_magacin", fn.getSharedPrefs("magacin"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArray.put(jsonObject);

		JsonArrayRequest jsonRequest = new JsonArrayRequest(Request.Method.POST, baseUrl + "api/vbrprom/prijem_robe/get_stavke", jsonArray, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {

				Log.d(TAG, "prijem_robe_stavke:" + response);

				// A new list on every response; the adapter is rebuilt in initView, so it never
				// keeps a reference to an older list.
				listaStavki = new ArrayList<>();

				for (int i = 0; i < response.length(); i++) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response.get(i).toString());

						Roba jedanZapis = new Roba();

						// A row with a missing field or an unparsable number is logged and
						// skipped; the remaining rows still load.
						try {
							jedanZapis.setRo_sifra(jsonObject.get("ro_sifra").toString());
							jedanZapis.setRo_naziv(jsonObject.get("ro_naziv").toString());
							jedanZapis.setRo_tp(Double.parseDouble(jsonObject.get("ro_tp").toString()));
							jedanZapis.setRo_pak(Double.parseDouble(jsonObject.get("ro_pak").toString()));
							jedanZapis.setRo_tppal(Double.parseDouble(jsonObject.get("ro_tppal").toString()));
							jedanZapis.setRo_barkod(jsonObject.get("ro_barkod").toString());
							jedanZapis.setRo_katbroj(jsonObject.get("ro_katbroj").toString());
							jedanZapis.setRo_jm(jsonObject.get("ro_jm").toString());

							if (jsonObject.get("ro_jm").toString().equalsIgnoreCase("KOM")) {
								// For KOM the ordered amount is truncated to an integer string,
								// e.g. 12.0 becomes "12"; other units keep the double text, e.g.
								// "2.5".
								jedanZapis.setRo_izlaz("" + (int) Double.parseDouble(jsonObject.get("ro_izlaz").toString()));
							} else {
								jedanZapis.setRo_izlaz("" + Double.parseDouble(jsonObject.get("ro_izlaz").toString()));
							}

							// The server's izlaz2 is in thousandths except for type 20: "2500"
							// with KG under 1T becomes df "2.50", with KOM df2 "3" (2.5 rounded by
							// DecimalFormat's half-even mode to 2 would print "2"; df2 rounds
							// rather than truncates). A value that is empty after removing dots
							// becomes "0".
							if (!jsonObject.get("ro_izlaz2").toString().replace(".", "").equalsIgnoreCase("")) {
								Double izlaz2 = Double.parseDouble(jsonObject.get("ro_izlaz2").toString());
								if (jsonObject.get("ro_jm").toString().equalsIgnoreCase("KOM")) {
									if (rd_sifdok.equals("20")) {
										jedanZapis.setRo_izlaz2("" + df2.format(izlaz2));
									} else {
										jedanZapis.setRo_izlaz2("" + df2.format(izlaz2 / 1000));
									}
								} else {
									if (rd_sifdok.equals("20")) {
										jedanZapis.setRo_izlaz2("" + df.format(izlaz2));
									} else {
										jedanZapis.setRo_izlaz2("" + df.format(izlaz2 / 1000));
									}
								}
							} else {
								jedanZapis.setRo_izlaz2("0");
							}

							// JSON null reads as the text "null" and is stored as "0" (unchecked).
							jedanZapis.setRo_cekirano(jsonObject.get("ro_cekirano").toString().equals("null") ? "0" : jsonObject.get("ro_cekirano").toString());
							jedanZapis.setRo_plu("");

							listaStavki.add(jedanZapis);

						} catch (Exception ex) {
							Log.e(TAG, "prijem_robe_stavke: " + ex.toString());
							Log.e(TAG, "red : " + i);
							Log.e(TAG, "red : " + jsonObject.get("ro_sifra").toString());
						}

					} catch (JSONException err) {
						Log.e(TAG, "Invalid JSON Object.");
					} catch (Exception ex) {
						System.out.println("EXCEPTION: " + ex.toString());
					}
				}

				// With no rows the adapter is never created, so sumirajListu and resetView later
				// skip their adapter work.
				if (listaStavki.size() > 0) {
					initView();  // prikaz liste
					resetView(); // prikaz edittext-ova
				}

				// Counting runs even for an empty list, where the null adapter makes it a no-op.
				sumirajListu();
				progressWait.dismissWithAnimation();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressWait.dismissWithAnimation();

				String poruka = "";

				if (error.toString().contains("TimeoutError")) {
					poruka = getResources().getString(R.string.server_timeout);
				} else if (error.toString().contains("AuthFailureError")) {
					poruka = getResources().getString(R.string.server_auth_error);
				} else if (error.toString().contains("UnknownHost")) {
					poruka = getResources().getString(R.string.server_bad_address);
				} else {
					poruka = error.toString();
				}

				final SweetAlertDialog info = new SweetAlertDialog(thisActivity, SweetAlertDialog.ERROR_TYPE).setTitleText(getResources().getString(R.string.greska)).setContentText(poruka).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismissWithAnimation();
					}
				});
				info.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						TextView alertText = info.findViewById(R.id.content_text);
						alertText.setMaxLines(10);
						alertText.setLines(10);
						alertText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
						alertText.setSingleLine(false);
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


		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
		requestQueue.add(jsonRequest);
	}

	/**
	 * Counts rows flagged "1" and shows "checked/total"; once all rows are checked the success
	 * dialog appears, and again after every later successful write.
	 */
	private void sumirajListu() {
		// sumiraj sve
		if (prijemRobeAdapter != null) {
			int cekiranihStavki = 0;
			for (int i = 0; i < listaStavki.size(); i++) {
				if (listaStavki.get(i).getRo_cekirano().equals("1")) {
					cekiranihStavki++;
				}
			}

			textBrojStavki.setText("Čekirano\n" + cekiranihStavki + "/" + prijemRobeAdapter.getCount());

			if (cekiranihStavki == prijemRobeAdapter.getCount()) {
				fn.dlgMsg(thisActivity, getResources().getString(R.string.info), getResources().getString(R.string.izdavanje_cekirano_sve), SweetAlertDialog.SUCCESS_TYPE);
			}

			Log.d(TAG, "Cekirano: " + cekiranihStavki);
		}
	}

	/**
	 * Returns the screen to waiting for a scan: drops the adapter's highlighted code, puts the
	 * arrow back on pozicijaUTabeli, and after 200 ms clears and disables every field except the
	 * barcode field, which gets focus.
	 */
	private void resetView() {
		if (prijemRobeAdapter != null) {
			prijemRobeAdapter.setSifra("");
			prijemRobeAdapter.notifyDataSetChanged();
			// pozicijaUTabeli is -1 until the first match, so before any scan no row gets the
			// arrow.
			prijemRobeAdapter.setSelectedItem(pozicijaUTabeli); // vraca strelicu na prosli selektovan red
		}

		lv.setSelection(pozicijaUTabeli);

		editTextBarkod.setBackgroundResource(R.drawable.m_edittext2);
		editTextKolicina.setBackgroundResource(R.drawable.m_edittext);
		editTextPaleta.setBackgroundResource(R.drawable.m_edittext);
		editTextFakturisano.setBackgroundResource(R.drawable.m_edittext);

		// The delay lets a pending key event or dialog finish before the fields are cleared and
		// focus moves.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				textViewArtikalNaziv.setText("");
				editTextKolicina.setText("");
				editTextKolicina.setEnabled(false);
				editTextPaleta.setText("");
				editTextPaleta.setEnabled(false);
				editTextFakturisano.setText("");
				editTextFakturisano.setEnabled(false);

				editTextBarkod.setText("");
				editTextBarkod.setEnabled(true);
				editTextBarkod.requestFocus();
			}
		}, 200);
	}

	/**
	 * Returns the on-screen row view for pos, or a newly built view from the adapter when pos is
	 * outside the visible range.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		// With the first visible position 5 and 8 children, rows 5 to 12 are on screen; pos 7 maps
		// to child index 2.
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Callback from PrijemRobeRazlikeActivity with an item code; it runs the same confirm-and-zero
	 * flow as buttonPonistiRed for the first row with that code.
	 */
	@Override
	public void buttonEvent(String sifra) {
		// An empty code ends the method, so it never reaches the reset-all meaning of an empty
		// ro_sifra in upisiStavku.
		if (sifra.equals(""))
			return;

		for (int i = 0; i < listaStavki.size(); i++) {
			if (listaStavki.get(i).getRo_sifra().equals(sifra)) {
				// Takes the item from the adapter at the list index, which works because initView
				// builds the adapter over listaStavki in the same order.
				robaZaUpis = (Roba) prijemRobeAdapter.getItem(i);

				final SweetAlertDialog dlg = new SweetAlertDialog(thisActivity, SweetAlertDialog.NORMAL_TYPE);
				dlg.setTitleText(getResources().getString(R.string.izdavanje_reset));
				dlg.setContentText(getResources().getString(R.string.izdavanje_reset_stavke) + " (" + robaZaUpis.getRo_sifra() + ") " + robaZaUpis.getRo_naziv().trim() + " [" + robaZaUpis.getRo_kol() + "]");

				dlg.setCanceledOnTouchOutside(false);
				dlg.setConfirmText(getResources().getString(R.string.da));
				dlg.setCancelText(getResources().getString(R.string.odustani));

				dlg.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						robaZaUpis.setRo_izlaz2("0");
						robaZaUpis.setRo_fakturisano("0");

						upisiStavku();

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

				break;
			}
		}
	}
}
