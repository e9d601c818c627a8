/*
 * Drives the shop-window requisition screen with Robolectric against the test ERP database. It
 * seeds local Predpr lines, opens the activity, scans and keys one more line, sends, and then
 * checks the server's popis table and what is left in the local table. The customer comes from the
 * kupac_izlog preference. Only the local line whose customer, object and document type match it is
 * expected on screen and on the server. The helpers login, pref, off, until, advance, enter and
 * confirm come from CountsTestBase.
 */
package com.torvator.matasoftpda.counts;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.view.VPTrebovanjeIzlogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class VPTrebovanjeIzlogTest extends CountsTestBase {

    /**
     * Builds one unsaved local line. sifdok, mpo and dob are the three values the customer query
     * at the end filters on (type, object, customer), so they decide which list a line belongs to.
     */
    private static Predpr line(String sifra, double kol, String sifdok, String mpo, String dob) {
        Predpr p = new Predpr();
        p.setSifra(sifra);
        p.setKolicina(kol);
        p.setPpr_sifdok(sifdok);
        p.setPpr_mpo(mpo);
        p.setPpr_dob(dob);
        return p;
    }

    @Test
    public void requisitionOfOneCustomerIsSentAndLeavesTheOtherListsAlone() throws Exception {
        login("pera", "pera123");
        articlesOnDevice();
        // the main menu keeps the chosen customer
        pref("kupac_izlog", "{\"km_sifra\":\"10001\",\"km_naziv\":\"MARKET ALFA DOO\",\"km_sifobj\":\"001\",\"km_kes\":\"0\"}");
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        // The inserts run off the main thread. Only the first line matches customer 10001, object
        // 001 and type 24. The second has another customer, and the third has another type and
        // object with an empty customer, so the screen should open with one row.
        off(() -> {
            db.predprDAO().insertOne(line("00001", 4, "24", "001", "10001"));
            db.predprDAO().insertOne(line("00003", 7, "24", "001", "10003"));
            db.predprDAO().insertOne(line("00001", 9, "26", "10", ""));
            return null;
        });
        VPTrebovanjeIzlogActivity a = Robolectric.buildActivity(VPTrebovanjeIzlogActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.list_view);
        until(() -> lv.getAdapter() != null);
        // Advances the clock 500 ms so that work posted after the adapter appears has run before
        // the rows are counted.
        advance(500);
        // the line of an earlier session comes back with its own quantity
        assertEquals(1, lv.getAdapter().getCount());

        EditText kol = a.findViewById(R.id.editTextKolicina);
        // The quantity field is enabled only once the scanned article is found, so the test waits
        // for that before typing the quantity.
        enter(a.findViewById(R.id.editTextBarkod), "8600002000019");
        until(() -> kol.isEnabled());
        advance(500);
        enter(kol, "2");
        until(() -> lv.getAdapter().getCount() == 2);
        advance(500);
        // The header shows the customer name, the object in brackets and a sum written as two
        // amounts and their total, with a decimal comma.
        assertEquals("MARKET ALFA DOO [001] 500,00 + 50,00=550,00",
                ((TextView) a.findViewById(R.id.textViewKupacHeader)).getText().toString());

        // Sending asks for confirmation first, and the success text is polled because the send
        // finishes asynchronously.
        a.findViewById(R.id.buttonPosaljiPopis).performClick();
        confirm();
        until(() -> dialogText().contains("Trebovanje je poslato"));
        List<Map<String, Object>> stored = erp.rows("SELECT pp_sifdok, pp_mpo, pp_dob, pp_sifra, pp_kol FROM popis ORDER BY pp_sifra");
        // Exactly the two matching lines reach the server. The earlier line keeps its stored 4,
        // and the scanned one has 2. The scanned line takes type 24 and customer 10001 from the
        // preference.
        assertEquals(2, stored.size());
        assertEquals("00001", stored.get(0).get("pp_sifra"));
        assertEquals(4.0, num(stored.get(0).get("pp_kol")), 0);
        assertEquals("00003", stored.get(1).get("pp_sifra"));
        assertEquals(2.0, num(stored.get(1).get("pp_kol")), 0);
        assertEquals("24", stored.get(1).get("pp_sifdok"));
        assertEquals("10001", stored.get(1).get("pp_dob"));

        // Confirming the following dialog empties the on-screen list.
        confirm();
        until(() -> lv.getAdapter().getCount() == 0);
        // The two non-matching local lines are still waiting to be sent, while the customer's own
        // query now returns nothing, so the send removes only what it sent.
        List<Predpr> left = off(() -> db.predprDAO().getAllSlanje());
        assertEquals(2, left.size());
        assertEquals(0, off(() -> db.predprDAO().getAllVPTrebovanjeSlanje("10001", "001", "24")).size());
    }
}
