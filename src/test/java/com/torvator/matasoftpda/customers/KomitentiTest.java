package com.torvator.matasoftpda.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Komit;
import com.torvator.matasoftpda.entity.KomitKartica;
import com.torvator.matasoftpda.entity.MPObjekt;
import com.torvator.matasoftpda.entity.ProdUsl;
import com.torvator.matasoftpda.entity.SifProi;
import com.torvator.matasoftpda.utils.NetworkSync;
import com.torvator.matasoftpda.view.KomitentiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class KomitentiTest extends ErpTestBase {

    private static Komit komit(String sifra, String naziv, String pib, String email) {
        Komit k = new Komit(sifra, naziv);
        k.setKm_pib(pib);
        k.setKm_adresa("Adresa 1");
        k.setKm_mesto("Novi Sad");
        k.setKm_email(email);
        return k;
    }

    /** The customers as the menu's download leaves them, logged in as pera, the list on screen. */
    private KomitentiActivity otvori() throws Exception {
        login("pera", "pera123");
        pref("firma", "{\"fr_naziv\":\"Trgovina Primer DOO\",\"fr_banka\":\"160-0000000012345-67\"}");
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        off(() -> {
            db.komitDAO().insertAll(Arrays.asList(komit("10001", "MARKET ALFA DOO", "101010101", "alfa@kupac.test"),
                    komit("10002", "DISKONT BETA", "102020202", null), komit("10003", "GAMA TRADE", "103030303", "gama@kupac.test")));
            return null;
        });
        KomitentiActivity a = Robolectric.buildActivity(KomitentiActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        idleUntil(() -> lv.getAdapter() != null);
        return a;
    }

    private static void izaberi(KomitentiActivity a, String sifra) {
        ListView lv = a.findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((Komit) lv.getAdapter().getItem(i)).getKm_sifra().equals(sifra)) {
                lv.performItemClick(null, i, i);
            }
        }
    }

    private AlertDialog kartica(KomitentiActivity a, String sifra) throws Exception {
        izaberi(a, sifra);
        a.findViewById(R.id.buttonKartica).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String tekst(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** A total under the card's list (its rows use the same ids). */
    private static String ukupno(AlertDialog d, int id) {
        ListView lv = d.findViewById(R.id.listView);
        ViewGroup dialog = (ViewGroup) lv.getParent();
        for (int i = 0; i < dialog.getChildCount(); i++) {
            View v = dialog.getChildAt(i);
            if (v != lv && v.findViewById(id) != null) {
                return ((TextView) v.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void cardShowsRowsTotalsAndOnlyTheDueBalance() throws Exception {
        AlertDialog d = kartica(otvori(), "10002");

        ListView lv = d.findViewById(R.id.listView);
        assertEquals(2, lv.getAdapter().getCount());
        KomitKartica uplata = (KomitKartica) lv.getAdapter().getItem(0);
        KomitKartica racun = (KomitKartica) lv.getAdapter().getItem(1);
        assertEquals(1000, uplata.getPotrazuje(), 0.001);
        assertEquals("24", racun.getSifdok());
        assertEquals(4914, racun.getDuguje(), 0.001);
        assertEquals(3914, racun.getSaldo(), 0.001);
        assertEquals("DISKONT BETA", tekst(d, R.id.textViewKomitent));
        assertEquals("4,914.00", ukupno(d, R.id.textViewDuguje));
        assertEquals("1,000.00", ukupno(d, R.id.textViewPotrazuje));
        assertEquals("3,914.00", ukupno(d, R.id.textViewSaldo));
        // the invoice falls due in 5 days: only the payment counts, and that row is marked
        assertEquals("U valuti: -1,000.00", tekst(d, R.id.textViewSaldoValuta));
        assertEquals(0, lv.getCheckedItemPosition());
        assertEquals("", ((EditText) d.findViewById(R.id.editTextEmail)).getText().toString());
    }

    @Test
    public void fromTheCardTheCardIsMailedAndTheSmsHoldsTheDueDebt() throws Exception {
        KomitentiActivity a = otvori();
        AlertDialog d = kartica(a, "10001");
        assertEquals("U valuti: 1,266.00", tekst(d, R.id.textViewSaldoValuta));

        d.findViewById(R.id.buttonSms).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("sms:", sms.getDataString());
        assertEquals("Vas dug u valuti: 1,266.00 Uplatu mozete izvrsiti na:Trgovina Primer DOO, racun:160-0000000012345-67",
                sms.getStringExtra("sms_body"));

        assertEquals("alfa@kupac.test", ((EditText) d.findViewById(R.id.editTextEmail)).getText().toString());
        d.findViewById(R.id.buttonEmail).performClick();
        Dialog daNe = ShadowDialog.getLatestDialog();
        ((Button) daNe.findViewById(R.id.confirm_button)).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != daNe && tekst(ShadowDialog.getLatestDialog(), R.id.content_text).startsWith("Poruka"));
        assertEquals("Poruka je poslata na adresu alfa@kupac.test", tekst(ShadowDialog.getLatestDialog(), R.id.content_text));
        assertEquals("alfa@kupac.test#MARKET ALFA DOO", erp.row("SELECT po_primalac FROM poruke WHERE po_prilog = ?", "kartica#10001").get("po_primalac"));
    }

    @Test
    public void cardOpensForACustomerWithoutEmail() throws Exception {
        // as the field-sales header hands the customer's email on: null when he has none
        KomitentiActivity a = otvori();
        NetworkSync ns = new NetworkSync(a);
        ns.km_naziv = "DISKONT BETA";
        ns.km_email = null;
        ns.getKomitKartica("10002");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editTextEmail)).getText().toString());
    }

    @Test
    public void nbsShowsTheBlockOrThatTheCustomerIsNotRecorded() throws Exception {
        KomitentiActivity a = otvori();
        izaberi(a, "10002");
        a.findViewById(R.id.buttonNBS).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editTextKomitPodaci) != null);
        String stanje = tekst(ShadowDialog.getLatestDialog(), R.id.editTextKomitPodaci);
        assertTrue(stanje, stanje.startsWith("STANJE KOD NBS\n"));
        assertTrue(stanje, stanje.contains(" - 12\nUkupno: 12 dana\nIznos duga:48250.50"));

        izaberi(a, "10001");
        a.findViewById(R.id.buttonNBS).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null
                && tekst(ShadowDialog.getLatestDialog(), R.id.content_text).startsWith("Komitent"));
        assertEquals("Komitent nije evidentiran u prinudnoj naplati", tekst(ShadowDialog.getLatestDialog(), R.id.content_text));
    }

    @Test
    public void nbsFailureIsShown() throws Exception {
        KomitentiActivity a = otvori();
        pref("token", "istekao");
        izaberi(a, "10002");
        a.findViewById(R.id.buttonNBS).performClick();
        String poruka = a.getString(R.string.server_auth_error);
        idleUntil(() -> poruka.equals(tekst(ShadowDialog.getLatestDialog(), R.id.content_text)));
    }

    @Test
    public void podaciListSalesConditionsAndDeliveryPlaces() throws Exception {
        KomitentiActivity a = otvori();
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        ProdUsl p1 = new ProdUsl();
        p1.setPu_sifkom("10001");
        p1.setPu_siftip("P01");
        p1.setPu_rabat(5);
        p1.setPu_valuta(30);
        ProdUsl p2 = new ProdUsl();
        p2.setPu_sifkom("10003");
        p2.setPu_siftip("P02");
        p2.setPu_rabat(3);
        p2.setPu_valuta(15);
        MPObjekt o1 = new MPObjekt("001");
        o1.setMo_sifkom("10001");
        o1.setMo_adresa("Bulevar 10");
        o1.setMo_mesto("Novi Sad");
        MPObjekt o2 = new MPObjekt("002");
        o2.setMo_sifkom("10001");
        o2.setMo_adresa("Futoška 22");
        o2.setMo_mesto("Novi Sad");
        off(() -> {
            db.sifProiDAO().insertAll(Arrays.asList(new SifProi("P01", "Mlekara Sever"), new SifProi("P02", "Pekara Zrno")));
            db.prodUslDAO().insertAll(Arrays.asList(p1, p2));
            db.komitObjekatDAO().insertAll(Arrays.asList(o1, o2));
            return null;
        });

        izaberi(a, "10001");
        a.findViewById(R.id.buttonKomitPodaci).performClick();
        assertEquals("Prodajni uslovi:\nMlekara Sever 5.0% 30dana\n\nIstovarna mesta:\n001: Bulevar 10 Novi Sad\n002: Futoška 22 Novi Sad\n",
                tekst(ShadowDialog.getLatestDialog(), R.id.editTextKomitPodaci));
    }
}
