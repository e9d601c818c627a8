/*
 * Drives PopisVisakManjakActivity with surplus and shortage entries for one article. Entries of 5
 * and -2 for the same barcode merge into one line of 3, both on screen and in the local database.
 * A correction left with reset keeps 3, while an entered 4 replaces it. Sending stores a single
 * server row with quantity 4.
 */
package com.torvator.matasoftpda.counts;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.view.PopisVisakManjakActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class PopisVisakManjakTest extends CountsTestBase {

    @Test
    public void surplusAndShortageOfOneArticleAddUpAndAreSent() throws Exception {
        login("pera", "pera123");
        pref("popis_sifdok", "26");
        pref("popis_magacin", "10");
        articlesOnDevice();
        PopisVisakManjakActivity a = Robolectric.buildActivity(PopisVisakManjakActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.list_view);
        until(() -> lv.getAdapter() != null);
        advance(500);
        EditText barkod = a.findViewById(R.id.editTextBarkod);
        EditText kol = a.findViewById(R.id.editTextKolicina);

        // The same barcode is entered twice, first as a surplus of 5, then as a shortage of 2.
        for (String q : new String[]{"5", "-2"}) {
            enter(barkod, "8600001000010");
            until(() -> kol.isEnabled());
            advance(500);
            enter(kol, q);
            // The quantity field turns disabled again once the entry has been taken.
            until(() -> !kol.isEnabled());
            advance(500);
        }
        assertEquals(1, lv.getAdapter().getCount());
        // The two entries add up to one line: 5 + (-2) = 3.
        assertEquals(3.0, ((Roba) lv.getAdapter().getItem(0)).getRo_kol(), 0);
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        List<Predpr> lines = off(() -> db.predprDAO().getAllPopisSlanje("26"));
        // The local database also holds a single merged line rather than two.
        assertEquals(1, lines.size());
        assertEquals(3.0, lines.get(0).getKolicina(), 0);

        // a correction left with reset keeps the count; one entered replaces it
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        // Confirming starts the correction, and settle waits for the field to be filled with the
        // line's 3.
        confirm();
        settle();
        assertEquals("3", kol.getText().toString());
        a.findViewById(R.id.buttonReset).performClick();
        advance(500);
        // Reset leaves the count of 3 in both the list and the local database.
        assertEquals(3.0, ((Roba) lv.getAdapter().getItem(0)).getRo_kol(), 0);
        assertEquals(3.0, off(() -> db.predprDAO().getAllPopisSlanje("26")).get(0).getKolicina(), 0);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirm();
        settle();
        // The entered 4 replaces the count instead of being added to it, so the total is not 7.
        enter(kol, "4");
        until(() -> ((Roba) lv.getAdapter().getItem(0)).getRo_kol() == 4.0);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(4.0, off(() -> db.predprDAO().getAllPopisSlanje("26")).get(0).getKolicina(), 0);

        a.findViewById(R.id.buttonPosaljiPopis).performClick();
        confirm();
        until(() -> dialogText().contains("Popis je poslat"));
        // The server receives one row for 00001 with quantity 4.
        List<Map<String, Object>> stored = erp.rows("SELECT pp_sifra, pp_kol FROM popis WHERE pp_sifdok = '26' AND pp_mpo = '10'");
        assertEquals(1, stored.size());
        assertEquals("00001", stored.get(0).get("pp_sifra"));
        assertEquals(4.0, num(stored.get(0).get("pp_kol")), 0);
    }
}
