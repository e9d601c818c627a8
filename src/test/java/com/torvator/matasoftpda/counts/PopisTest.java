/*
 * Drives PopisActivity through a retail count for document type 26 in warehouse 10. The first test
 * finds articles by code, barcode and weight barcode, sends the count and checks the server's
 * popis table. The second corrects a line left from an earlier session and checks that the line is
 * replaced, not added. The helpers open, article and quantity each wait for a visible sign: the
 * list adapter is set, the quantity field is enabled, or the list grows by exactly one line.
 */
package com.torvator.matasoftpda.counts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Dozvole;
import com.torvator.matasoftpda.entity.Predpr;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.view.PopisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopisTest extends CountsTestBase {
    /**
     * Set by open(). The tests below use them only after calling it.
     */
    private PopisActivity a;
    private ListView lv;

    @Before
    public void openRetailCount() throws Exception {
        // The two prefs come back on the server as pp_sifdok 26 and pp_mpo 10.
        login("pera", "pera123");
        pref("popis_sifdok", "26");
        pref("popis_magacin", "10");
        articlesOnDevice();
    }

    @After
    public void noPermissions() {
        Const.modelDozvole.clear();
        // Removes the crash collector installed by the second test, so it does not reach later
        // tests.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private void open() throws Exception {
        a = Robolectric.buildActivity(PopisActivity.class).setup().get();
        lv = a.findViewById(R.id.list_view);
        // The adapter is set once the screen has loaded its lines from the local database.
        until(() -> lv.getAdapter() != null);
        advance(500);
    }

    /** Finds an article by what was typed and waits until its quantity can be entered. */
    private void article(String code) throws Exception {
        EditText kol = a.findViewById(R.id.editTextKolicina);
        enter(a.findViewById(R.id.editTextBarkod), code);
        // The quantity field becomes enabled only once an article has been found.
        until(() -> kol.isEnabled());
        advance(500);
    }

    private void quantity(String q) throws Exception {
        // The count is taken before entering, so the wait ends after exactly one new line. A null
        // q re-enters the value already in the field, such as a weight filled in from a barcode.
        int before = lv.getAdapter().getCount();
        EditText kol = a.findViewById(R.id.editTextKolicina);
        enter(kol, q == null ? kol.getText().toString() : q);
        until(() -> lv.getAdapter().getCount() == before + 1);
        advance(500);
    }

    @Test
    public void countOfThreeArticlesIsSentAndStored() throws Exception {
        open();
        // a short code with a weight prefix is no weight barcode: it is looked up as it is
        enter(a.findViewById(R.id.editTextBarkod), "27123456");
        // After a full second the quantity field is still disabled, so no article was found for
        // that code.
        advance(1000);
        assertFalse(((EditText) a.findViewById(R.id.editTextKolicina)).isEnabled());

        // Article 00001 is typed by its code; the next article is found by its barcode.
        article("00001");
        quantity("3");
        article("8600002000019");
        quantity("2");
        // A full-length weight barcode for 12345, which fills the quantity field with 1.25.
        article("2712345012500");
        assertEquals("1.25", ((EditText) a.findViewById(R.id.editTextKolicina)).getText().toString());
        quantity(null);
        // MLEKO is scanned again. The name line shows its earlier count of 3 before the second
        // entry.
        article("8600001000010");
        TextView naziv = a.findViewById(R.id.textViewArtikalNaziv);
        until(() -> naziv.getText().toString().contains("Popis: 3 (3)"));
        // This is a second line for 00001, so the server later holds two rows summing 3 + 4 = 7.
        quantity("4");

        a.findViewById(R.id.buttonPosaljiPopis).performClick();
        // Confirms the question dialog that the send button opens.
        confirm();
        until(() -> dialogText().contains("Popis je poslat"));
        // Rows are grouped per article and ordered by code: 00001 (two rows, 7), 00003 (2) and
        // 12345 (1.25).
        List<Map<String, Object>> stored = erp.rows("SELECT pp_sifra, SUM(pp_kol) AS kol, COUNT(*) AS n FROM popis"
                + " WHERE pp_sifdok = '26' AND pp_mpo = '10' AND op_user = 'pera' GROUP BY pp_sifra ORDER BY pp_sifra");
        assertEquals(3, stored.size());
        assertEquals("00001", stored.get(0).get("pp_sifra"));
        assertEquals(7.0, num(stored.get(0).get("kol")), 0);
        assertEquals(2, num(stored.get(0).get("n")), 0);
        assertEquals(2.0, num(stored.get(1).get("kol")), 0);
        assertEquals(1.25, num(stored.get(2).get("kol")), 0);

        // Confirming the success dialog is followed by an empty list and no type-26 lines left on
        // the device.
        confirm();
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        until(() -> lv.getAdapter().getCount() == 0);
        assertEquals(0, off(() -> db.predprDAO().getAllPopisSlanje("26")).size());
    }

    @Test
    public void aLineOfAnEarlierSessionIsEditedAndCountedAgainWithItsPrice() throws Exception {
        Dozvole cena = new Dozvole();
        // The PDAPopisCena permission adds a price step, which the test sees through editTextCena
        // becoming enabled after a quantity.
        cena.setProgram("PDAPopisCena");
        cena.setUslov("1");
        Const.modelDozvole.add(cena);
        Predpr earlier = new Predpr();
        earlier.setSifra("00003");
        earlier.setKolicina(2);
        earlier.setPpr_sifdok("26");
        earlier.setPpr_mpo("10");
        earlier.setPpr_dob("");
        // Entering 12.5 below leaves 12500, so this field holds the price times 1000: 60000 is 60,
        // the price of article 00003.
        earlier.setPpr_brrac("60000");
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        off(() -> db.predprDAO().insertOne(earlier));
        List<Throwable> crashes = new ArrayList<>();
        // Collects exceptions thrown on any thread, so the last assertion can show that none
        // happened.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        open();
        assertEquals(1, lv.getAdapter().getCount());

        // a weight barcode counted just before: its weight is not the corrected line's quantity
        EditText kol = a.findViewById(R.id.editTextKolicina);
        EditText cenaPolje = a.findViewById(R.id.editTextCena);
        // The weighed line counted first: its quantity is confirmed as filled in, then a price of
        // 900 is entered.
        article("2712345012345");
        enter(kol, kol.getText().toString());
        until(() -> cenaPolje.isEnabled());
        enter(cenaPolje, "900");
        until(() -> lv.getAdapter().getCount() == 2);
        advance(500);

        // long-press, "Ispravi": its values go back into the fields; the line stays counted if it is not counted again
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        // Confirming chooses Ispravi, and settle waits for the line's values to be loaded back
        // into the fields.
        confirm();
        settle();
        assertEquals("2", kol.getText().toString());
        a.findViewById(R.id.buttonReset).performClick();
        advance(500);
        // After reset both lines are still there, in the list and in the local database.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(2, off(() -> db.predprDAO().getAllPopisSlanje("26")).size());

        // counted again, it takes the line's place
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        confirm();
        settle();
        // Quantity 3 and price 12.5 are entered for the line under correction.
        enter(kol, "3");
        until(() -> cenaPolje.isEnabled());
        enter(cenaPolje, "12.5");
        // The recounted 00003 line moves to the top of the list.
        until(() -> "00003".equals(((Roba) lv.getAdapter().getItem(0)).getRo_sifra()));
        assertEquals(2, lv.getAdapter().getCount());
        // The count is still two lines, so the correction replaced the old line instead of adding
        // one.
        assertEquals(2, off(() -> db.predprDAO().getAllPopisSlanje("26")).size());
        Predpr counted = off(() -> db.predprDAO().getAllPopisSlanje("26")).stream().filter(p -> p.getSifra().equals("00003")).findFirst().get();
        assertEquals(3.0, counted.getKolicina(), 0);
        assertEquals("12500", counted.getPpr_brrac());
        // An empty list means no thread threw during the test.
        assertEquals("[]", crashes.toString());
    }
}
