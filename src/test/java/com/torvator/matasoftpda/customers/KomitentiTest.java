/*
 * Tests the customer list screen and the dialogs opened from it: the account card with totals and
 * the balance due, mailing the card, the SMS with the due debt, the NBS lookup and its failure,
 * and the local sales conditions and delivery places. otvori seeds three local customers and the
 * firma preference, then opens the activity. kupacNaServeru puts one customer's documents and
 * payment into the test ERP database, so the card is built from server data while the list comes
 * from the local tables. izaberi, kartica, tekst and ukupno select a row, open the card and read
 * its texts.
 */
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

    /**
     * Builds a local customer with a fixed address. The email may be null, as it is for 10002.
     */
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
        // The firma preference holds the company name and bank account that the SMS text quotes.
        pref("firma", "{\"fr_naziv\":\"Trgovina Primer DOO\",\"fr_banka\":\"160-0000000012345-67\"}");
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        off(() -> {
            db.komitDAO().insertAll(Arrays.asList(komit("10001", "MARKET ALFA DOO", "101010101", "alfa@kupac.test"),
                    komit("10002", "DISKONT BETA", "102020202", null), komit("20001", "KUPAC PRIMER", "200200200", "kupac@primer.test")));
            return null;
        });
        KomitentiActivity a = Robolectric.buildActivity(KomitentiActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.listView);
        // The customers load asynchronously. Callers select rows as soon as this returns, so the
        // wait for the adapter must come first.
        idleUntil(() -> lv.getAdapter() != null);
        return a;
    }

    /**
     * A customer on the server: an invoice (VAT 20%) due 25 days ago, a payment 5 days ago and a field-sales order
     * dated before the payment that falls due in 20 days.
     */
    private void kupacNaServeru() throws Exception {
        // Dates are relative to CURRENT_DATE, so what is due does not depend on the day the test
        // runs. Invoice 009001 is 10 x 100 with 20 % tax, so 1200 is owed. Order 009002 of type 0D
        // is 5 x 100 = 500 with st_pon 30. The payment is 700.
        erp.update("INSERT INTO komit (km_sifra, km_naziv, km_pib, km_kupval, km_email) VALUES ('20001', 'KUPAC PRIMER', '200200200', '15', 'kupac@primer.test')");
        erp.update("INSERT INTO dokumenti (dk_sifposl, dk_sifdok, dk_brojdok, dk_datum, dk_komit, dk_status) VALUES"
                + " ('01', '24', '009001', DATEADD('DAY', -40, CURRENT_DATE), '20001', '2'), ('01', '0D', '009002', DATEADD('DAY', -10, CURRENT_DATE), '20001', '2')");
        erp.update("INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena, st_rabat, st_proctar) SELECT dk_id, '00001', 10, 100, 0, 20 FROM dokumenti WHERE dk_brojdok = '009001'");
        erp.update("INSERT INTO stavke (dk_id, st_sifra, st_kol, st_cena, st_rabat, st_pon) SELECT dk_id, '00001', 5, 100, 0, '30' FROM dokumenti WHERE dk_brojdok = '009002'");
        erp.update("INSERT INTO uplate (up_komit, up_datum, up_iznos, up_opis) VALUES ('20001', DATEADD('DAY', -5, CURRENT_DATE), 700, 'Uplata izvod 3')");
    }

    /**
     * Clicks every row whose code matches. The seeded codes are unique, so one row is selected,
     * and an absent code clicks nothing. The view passed is null, so the screen must work from the
     * position alone.
     */
    private static void izaberi(KomitentiActivity a, String sifra) {
        ListView lv = a.findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((Komit) lv.getAdapter().getItem(i)).getKm_sifra().equals(sifra)) {
                lv.performItemClick(null, i, i);
            }
        }
    }

    private AlertDialog kartica(KomitentiActivity a, String sifra) throws Exception {
        // The card data comes from the server asynchronously, so the test waits until the newest
        // dialog is an AlertDialog.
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
        // The totals use the same ids as the rows, so a plain findViewById on the dialog could hit
        // a row. This searches the list's siblings instead and returns null when none holds the
        // id.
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
        kupacNaServeru();
        AlertDialog d = kartica(otvori(), "20001");

        ListView lv = d.findViewById(R.id.listView);
        // The expected order puts the order after the payment, although the order is dated
        // earlier. The running balance is 1200 after the invoice, 1200 - 700 = 500 after the
        // payment, and 500 + 500 = 1000 after the order.
        assertEquals(3, lv.getAdapter().getCount());
        KomitKartica racun = (KomitKartica) lv.getAdapter().getItem(0);
        KomitKartica uplata = (KomitKartica) lv.getAdapter().getItem(1);
        KomitKartica porudzbina = (KomitKartica) lv.getAdapter().getItem(2);
        assertEquals("24009001", racun.getSifdok() + racun.getBrojdok());
        assertEquals(1200, racun.getDuguje(), 0.001);
        assertEquals(700, uplata.getPotrazuje(), 0.001);
        assertEquals(500, uplata.getSaldo(), 0.001);
        assertEquals(1000, porudzbina.getSaldo(), 0.001);
        assertEquals("KUPAC PRIMER", tekst(d, R.id.textViewKomitent));
        // The totals use grouping commas and a decimal dot: 1200 + 500 = 1,700.00 owed, 700.00
        // paid, and 1,000.00 as the balance.
        assertEquals("1,700.00", ukupno(d, R.id.textViewDuguje));
        assertEquals("700.00", ukupno(d, R.id.textViewPotrazuje));
        assertEquals("1,000.00", ukupno(d, R.id.textViewSaldo));
        // the order falls due in 20 days: the balance due stops at the payment, and that row is marked
        assertEquals("U valuti: 500.00", tekst(d, R.id.textViewSaldoValuta));
        assertEquals(1, lv.getCheckedItemPosition());
    }

    @Test
    public void fromTheCardTheCardIsMailedAndTheSmsHoldsTheDueDebt() throws Exception {
        kupacNaServeru();
        KomitentiActivity a = otvori();
        AlertDialog d = kartica(a, "20001");

        // The SMS button starts an activity with an sms: URI. Its body joins the due balance with
        // the firma name and account.
        d.findViewById(R.id.buttonSms).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("sms:", sms.getDataString());
        assertEquals("Vas dug u valuti: 500.00 Uplatu mozete izvrsiti na:Trgovina Primer DOO, racun:160-0000000012345-67",
                sms.getStringExtra("sms_body"));

        assertEquals("kupac@primer.test", ((EditText) d.findViewById(R.id.editTextEmail)).getText().toString());
        // Email asks for confirmation first. The wait skips that confirmation dialog and polls for
        // the result text, because sending is asynchronous.
        d.findViewById(R.id.buttonEmail).performClick();
        Dialog daNe = ShadowDialog.getLatestDialog();
        ((Button) daNe.findViewById(R.id.confirm_button)).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != daNe && tekst(ShadowDialog.getLatestDialog(), R.id.content_text).startsWith("Poruka"));
        assertEquals("Poruka je poslata na adresu kupac@primer.test", tekst(ShadowDialog.getLatestDialog(), R.id.content_text));
        // The server's poruke row stores the recipient as email#name and the attachment as
        // kartica#code, and the test finds the row by that attachment.
        assertEquals("kupac@primer.test#KUPAC PRIMER", erp.row("SELECT po_primalac FROM poruke WHERE po_prilog = ?", "kartica#20001").get("po_primalac"));
    }

    @Test
    public void cardOpensForACustomerWithoutEmail() throws Exception {
        // as the field-sales header hands the customer's email on: null when he has none
        KomitentiActivity a = otvori();
        // Calls NetworkSync directly with the public fields the header would set, bypassing the
        // list. For a null email, the card's email field must show empty text.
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
        // For 10002 the test server has a record. It is shown in a text that starts with STANJE
        // KOD NBS and holds the day count and the debt.
        a.findViewById(R.id.buttonNBS).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.editTextKomitPodaci) != null);
        String stanje = tekst(ShadowDialog.getLatestDialog(), R.id.editTextKomitPodaci);
        assertTrue(stanje, stanje.startsWith("STANJE KOD NBS\n"));
        assertTrue(stanje, stanje.contains(" - 12\nUkupno: 12 dana\nIznos duga:48250.50"));

        izaberi(a, "10001");
        a.findViewById(R.id.buttonNBS).performClick();
        // The wait requires both a content_text view and its text, because the dialog of the first
        // lookup can still be the latest one.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content_text) != null
                && tekst(ShadowDialog.getLatestDialog(), R.id.content_text).startsWith("Komitent"));
        assertEquals("Komitent nije evidentiran u prinudnoj naplati", tekst(ShadowDialog.getLatestDialog(), R.id.content_text));
    }

    @Test
    public void nbsFailureIsShown() throws Exception {
        KomitentiActivity a = otvori();
        // Replacing the token after the screen is open makes the server call fail authentication,
        // and the screen must show the server_auth_error string.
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
        // p2 belongs to customer 10003, so it must not appear in 10001's data.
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
        // a type that the type table does not know counts for all other types
        ProdUsl p3 = new ProdUsl();
        p3.setPu_sifkom("10001");
        p3.setPu_siftip("P09");
        p3.setPu_rabat(2);
        p3.setPu_valuta(10);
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
            db.prodUslDAO().insertAll(Arrays.asList(p1, p2, p3));
            db.komitObjekatDAO().insertAll(Arrays.asList(o1, o2));
            return null;
        });

        izaberi(a, "10001");
        a.findViewById(R.id.buttonKomitPodaci).performClick();
        // The text is read straight after the click, with no wait. Each condition is shown as a
        // name, a discount with one decimal and the days, with the unknown type first here. A
        // blank line follows, then each place as code: address and town.
        assertEquals("Prodajni uslovi:\nSVI OSTALI 2.0% 10dana\nMlekara Sever 5.0% 30dana\n\nIstovarna mesta:\n001: Bulevar 10 Novi Sad\n002: Futoška 22 Novi Sad\n",
                tekst(ShadowDialog.getLatestDialog(), R.id.editTextKomitPodaci));
    }
}
