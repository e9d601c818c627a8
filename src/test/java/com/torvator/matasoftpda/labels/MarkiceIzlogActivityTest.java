/*
 * Drives the label screen from a scanned article code to a written label, checking both the
 * figures on screen and the rows the server's markice table receives. Each test logs in, builds
 * the screen, scans code 00002 and waits on visible state rather than on fixed delays. Two tests
 * break the flow on purpose: one stores a token the server refuses, the other removes the article
 * between the lookup and the write. Both check that the error dialog appears and that no progress
 * dialog or stale last-label line is left behind.
 */
package com.torvator.matasoftpda.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.view.MarkiceIzlogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class MarkiceIzlogActivityTest extends LabelsTestBase {

    static String text(MarkiceIzlogActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void articleShowsPriceWithVatAndStockAndALabelIsMarked() throws Exception {
        login("pera", "pera123");
        MarkiceIzlogActivity a = Robolectric.buildActivity(MarkiceIzlogActivity.class).setup().get();

        scan(a.findViewById(R.id.editTextBarkod), "00002");
        // The data block only becomes visible once the lookup has answered, so it serves as the
        // signal that the fields below are filled.
        idleUntil(() -> a.findViewById(R.id.llPodaci).getVisibility() == View.VISIBLE);
        assertEquals("JOGURT 1.5L", text(a, R.id.textViewArtikalNaziv));
        // This screen formats prices with a comma decimal separator; 165,00 is 150,00 plus 10%.
        assertEquals("150,00", text(a, R.id.textViewCena));
        assertEquals("165,00", text(a, R.id.textViewCenaPdv));
        assertEquals("120,00", text(a, R.id.textViewZaliha));

        a.findViewById(R.id.buttonNapraviMarkicu).performClick();
        idleUntil(() -> text(a, R.id.textViewPoslednjaMarkica).equals("Poslednja markica: JOGURT 1.5L"));
        // Exactly one row shows that the click wrote once, and op_user ties that row to the
        // operator logged in above.
        List<Map<String, Object>> markice = erp.rows("SELECT mk_sifra, op_user FROM markice");
        assertEquals(1, markice.size());
        assertEquals("00002", markice.get(0).get("mk_sifra"));
        assertEquals("pera", markice.get(0).get("op_user"));
    }

    @Test
    public void aRefusedLookupClosesTheProgressDialog() throws Exception {
        login("pera", "pera123");
        // Replacing the token after login makes the lookup itself the request the server refuses.
        pref("token", "isteklo");
        MarkiceIzlogActivity a = Robolectric.buildActivity(MarkiceIzlogActivity.class).setup().get();

        scan(a.findViewById(R.id.editTextBarkod), "00002");
        awaitErrorDialog(a.getString(R.string.server_auth_error));
        // The progress dialog can close after the error dialog is already shown, so the delayed
        // steps run before it is checked.
        settle();
        assertFalse(progressShowing());
    }

    @Test
    public void aLabelTheServerRefusesIsShownAsAnError() throws Exception {
        login("pera", "pera123");
        MarkiceIzlogActivity a = Robolectric.buildActivity(MarkiceIzlogActivity.class).setup().get();

        scan(a.findViewById(R.id.editTextBarkod), "00002");
        idleUntil(() -> a.findViewById(R.id.llPodaci).getVisibility() == View.VISIBLE);
        // Deleting the article after it is on screen leaves the screen holding it, while the later
        // write fails on the server.
        erp.update("DELETE FROM roba WHERE ro_sifra = '00002'");
        a.findViewById(R.id.buttonNapraviMarkicu).performClick();
        awaitErrorDialog(a.getString(R.string.markice_izlog_greska_upis));
        // A refused write must not put the article's name on the last-label line.
        assertFalse(text(a, R.id.textViewPoslednjaMarkica).contains("JOGURT"));
    }
}
