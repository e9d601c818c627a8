/*
 * Exercises the revers screen against the server's revers table. start logs in, stores the
 * document and warehouse prefs the screen reads, and waits for the two lines already there. The
 * first test adds a line by scanning a barcode and entering a quantity, then resets each line in
 * turn. After every step it compares the list with the expected codes and the row's rv_kol. codes
 * reads the list's adapter directly, so the assertions see exactly what the screen shows.
 */
package com.torvator.matasoftpda.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.view.ReversActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class ReversActivityTest extends LabelsTestBase {

    static List<String> codes(ListView lv) {
        List<String> out = new ArrayList<>();
        // The adapter is null before the first load, so the guard yields an empty list then
        // instead of failing.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            out.add(((Roba) lv.getAdapter().getItem(i)).getRo_sifra());
        }
        return out;
    }

    ReversActivity start() throws Exception {
        login("pera", "pera123");
        // the main menu stores the count's document and warehouse before it opens the screen
        pref("popis_sifdok", "04");
        // The count's warehouse is copied from the operator's own warehouse pref.
        pref("popis_magacin", pref("magacin"));
        ReversActivity a = Robolectric.buildActivity(ReversActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.list_view);
        // Before anything is scanned the list holds 00003 and 00006, in that order.
        idleUntil(() -> codes(lv).equals(List.of("00003", "00006")));
        settle();
        return a;
    }

    @Test
    public void aWrittenQuantityAndAResetLineReloadTheList() throws Exception {
        ReversActivity a = start();
        ListView lv = a.findViewById(R.id.list_view);
        TextView naziv = a.findViewById(R.id.textViewArtikalNaziv);

        scan(a.findViewById(R.id.editTextBarkod), "8600001000027");
        // This screen shows stock with a dot separator, 120.00, unlike the comma used on the label
        // screen.
        idleUntil(() -> naziv.getText().toString().equals("JOGURT 1.5L | Zaliha: 120.00"));
        scan((EditText) a.findViewById(R.id.editTextKolicina), "3");
        // Entering quantity 3 adds 00002, listed ahead of the two existing codes.
        idleUntil(() -> codes(lv).equals(List.of("00002", "00003", "00006")));
        assertEquals(3.0, erp.row("SELECT rv_kol FROM revers WHERE rv_sifra = '00002'").get("rv_kol"));
        settle();

        // each line taken off in turn; after the last one the list is empty
        for (String code : List.of("00003", "00002", "00006")) {
            // The expected remainder is copied before the removal; after the third code it is the
            // empty list.
            List<String> rest = new ArrayList<>(codes(lv));
            rest.remove(code);
            int pos = codes(lv).indexOf(code);
            // performItemClick needs the row's view, taken from the adapter at the code's current
            // position, to select that line.
            lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
            a.findViewById(R.id.buttonPonistiRed).performClick();
            // Confirms the reset in the dialog that the button opens.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
            idleUntil(() -> codes(lv).equals(rest));
            // A reset line keeps its revers row with quantity zero rather than having the row
            // deleted.
            assertEquals(0.0, erp.row("SELECT rv_kol FROM revers WHERE rv_sifra = ?", code).get("rv_kol"));
            settle();
        }
    }

    @Test
    public void aRefusedLookupClosesTheProgressDialog() throws Exception {
        ReversActivity a = start();
        // The token is replaced only after the list has loaded, so the scan's lookup is the first
        // request refused.
        pref("token", "isteklo");

        scan(a.findViewById(R.id.editTextBarkod), "00002");
        awaitErrorDialog(a.getString(R.string.server_auth_error));
        settle();
        assertFalse(progressShowing());
    }
}
