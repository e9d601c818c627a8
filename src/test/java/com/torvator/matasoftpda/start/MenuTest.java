package com.torvator.matasoftpda.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.view.BarkodIzlogActivity;
import com.torvator.matasoftpda.view.DostavaActivity;
import com.torvator.matasoftpda.view.DostavaIzvestajActivity;
import com.torvator.matasoftpda.view.FullscreenActivity;
import com.torvator.matasoftpda.view.IzdavanjeRobeVPActivity;
import com.torvator.matasoftpda.view.IzvestajiActivity;
import com.torvator.matasoftpda.view.KatalogActivity;
import com.torvator.matasoftpda.view.KomitentiActivity;
import com.torvator.matasoftpda.view.KontrolaPorucivanjeActivity;
import com.torvator.matasoftpda.view.MarkiceIzlogActivity;
import com.torvator.matasoftpda.view.MarkiranjeBarkodovaActivity;
import com.torvator.matasoftpda.view.OProgramu;
import com.torvator.matasoftpda.view.PazarSatActivity;
import com.torvator.matasoftpda.view.PazarUporedoActivity;
import com.torvator.matasoftpda.view.PazarUporedoBezRucActivity;
import com.torvator.matasoftpda.view.PazarZbirnoActivity;
import com.torvator.matasoftpda.view.PopisActivity;
import com.torvator.matasoftpda.view.PopisVisakManjakActivity;
import com.torvator.matasoftpda.view.PrijemRobeActivity;
import com.torvator.matasoftpda.view.ReversActivity;
import com.torvator.matasoftpda.view.VPActivity;
import com.torvator.matasoftpda.view.VPTrebovanjeIzlogActivity;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaActivity;
import com.torvator.matasoftpda.view.prodaja.TerenskaProdajaArhivaActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The main menu starts each screen with the extras and prefs that screen reads in onCreate. */
public class MenuTest extends ErpTestBase {
    private FullscreenActivity menu;

    @Before
    public void openMenu() throws Exception {
        login("pera", "pera123");
        menu = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
    }

    private Intent press(int button) {
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    private void starts(int button, Class<?> screen, String... extras) {
        Intent i = press(button);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals(screen.getSimpleName() + " " + extras[k], extras[k + 1], i.getExtras().getString(extras[k]));
        }
    }

    @Test
    public void eachEntryStartsItsScreenWithTheExtrasItReads() {
        starts(R.id.buttonKomitenti, KomitentiActivity.class);
        starts(R.id.buttonTerenskaProdaja, TerenskaProdajaArhivaActivity.class);
        starts(R.id.buttonTerenskaProdajaPregled, TerenskaProdajaActivity.class);
        starts(R.id.buttonVP, VPActivity.class);
        starts(R.id.buttonKatalog, KatalogActivity.class);
        starts(R.id.buttonIzvestaji, IzvestajiActivity.class);
        starts(R.id.buttonPazarSat, PazarSatActivity.class, "mp_food", "");
        ((RadioGroup) menu.findViewById(R.id.radioGroupPazar)).check(R.id.radioPazarFood);
        starts(R.id.buttonPazarZbirno, PazarZbirnoActivity.class, "mp_food", "food");
        ((RadioGroup) menu.findViewById(R.id.radioGroupPazar)).check(R.id.radioPazarMp);
        starts(R.id.buttonPazarUporedo, PazarUporedoActivity.class, "mp_food", "mp");
        starts(R.id.buttonPazarUporedoBezRuc, PazarUporedoBezRucActivity.class, "mp_food", "mp");
        starts(R.id.buttonDostava, DostavaActivity.class, "admin", "0", "dostavljac", "001");
        starts(R.id.buttonDostavaAdmin, DostavaActivity.class, "admin", "1", "dostavljac", "001");
        starts(R.id.buttonDostavaIzvestaj, DostavaIzvestajActivity.class);
        starts(R.id.buttonPrijem1T, PrijemRobeActivity.class, "dokument", "1T");
        starts(R.id.buttonPrijem1A, PrijemRobeActivity.class, "dokument", "1A");
        starts(R.id.buttonPrijem1R, PrijemRobeActivity.class, "dokument", "1R");
        starts(R.id.buttonPrijem20, PrijemRobeActivity.class, "dokument", "20");
        starts(R.id.buttonPrijem0H, PrijemRobeActivity.class, "dokument", "0H");
        starts(R.id.buttonPrijem25, PrijemRobeActivity.class, "dokument", "25");
        starts(R.id.buttonIzdavanje24, IzdavanjeRobeVPActivity.class, "dokument", "24");
        starts(R.id.buttonIzdavanje0C, IzdavanjeRobeVPActivity.class, "dokument", "0C");
        starts(R.id.buttonIzdavanje1R, IzdavanjeRobeVPActivity.class, "dokument", "1R");
        starts(R.id.buttonBarkodIzlog, BarkodIzlogActivity.class);
        starts(R.id.buttonMarkiceIzlog, MarkiceIzlogActivity.class);
        starts(R.id.buttonMarkiranjeBarkodova, MarkiranjeBarkodovaActivity.class);

        menu.findViewById(R.id.buttonOProgramu).performClick();
        assertTrue(StartSteps.latestDialog() instanceof OProgramu);
    }

    @Test
    public void theCountScreensAskForTheDocumentTypeAndWarehouseFirst() {
        assertNull(press(R.id.buttonPopis));
        Dialog ask = StartSteps.latestDialog();
        EditText magacin = ask.findViewById(R.id.editTextPopisMagacin);
        assertEquals("01", magacin.getText().toString()); // proposed: the operator's warehouse
        magacin.setText("");
        ask.findViewById(R.id.confirm_button).performClick();
        assertEquals(ctx.getString(R.string.start_popis_magacin), StartSteps.content(StartSteps.latestDialog()));
        assertNull(shadowOf(menu).getNextStartedActivity());
        magacin.setText("10");
        ask.findViewById(R.id.confirm_button).performClick();
        assertEquals("26", pref("popis_sifdok"));
        assertEquals("10", pref("popis_magacin"));
        assertEquals(PopisActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        int[] buttons = {R.id.buttonPopisVisakManjak, R.id.buttonKontrolaPorucivanje, R.id.buttonRevers};
        Class<?>[] screens = {PopisVisakManjakActivity.class, KontrolaPorucivanjeActivity.class, ReversActivity.class};
        for (int k = 0; k < buttons.length; k++) {
            assertNull(press(buttons[k]));
            ask = StartSteps.latestDialog();
            ((RadioGroup) ask.findViewById(R.id.radioGroupPopis)).check(R.id.radioPopisVP);
            ((EditText) ask.findViewById(R.id.editTextPopisMagacin)).setText("02");
            ask.findViewById(R.id.confirm_button).performClick();
            assertEquals("04", pref("popis_sifdok"));
            assertEquals("02", pref("popis_magacin"));
            assertEquals(screens[k].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void trebovanjeIzIzlogaAsksForTheCustomerAndHandsItOnAsJson() throws Exception {
        Komit alfa = new Komit("10001", "MARKET ALFA DOO");
        alfa.setKm_kes("0");
        alfa.setKm_sifobj("001");
        Komit beta = new Komit("10002", "DISKONT BETA");
        beta.setKm_kes("1");
        beta.setKm_sifobj("002");
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        off(() -> {
            db.komitDAO().insertAll(Arrays.asList(alfa, beta));
            return null;
        });

        menu.findViewById(R.id.buttonVPTrebovanjeIzlog).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("10002 # DISKONT BETA", chooser.getListView().getAdapter().getItem(0));
        shadowOf(chooser).clickOnItem(0);

        assertEquals(VPTrebovanjeIzlogActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        Komit chosen = new Gson().fromJson(pref("kupac_izlog"), Komit.class);
        assertEquals("10002", chosen.getKm_sifra());
        assertEquals("1", chosen.getKm_kes());
        assertEquals("002", chosen.getKm_sifobj());
    }
}
