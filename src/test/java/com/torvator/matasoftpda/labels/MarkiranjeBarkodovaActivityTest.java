/*
 * Checks that the barcode-marking screen looks an article up, writes a new barcode to it and then
 * finds it by that barcode. It also covers the three ways a new barcode is refused. lookUp scans,
 * waits for the article name and settles the screen, so each test can type the next field into a
 * reset screen. Length and own-barcode refusals show their toast during the click itself. A
 * barcode owned by another article is refused only after the server answers, so that case waits.
 * The server's barkod table is read directly to confirm which article owns each code.
 */
package com.torvator.matasoftpda.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.view.MarkiranjeBarkodovaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MarkiranjeBarkodovaActivityTest extends LabelsTestBase {

    static String text(MarkiranjeBarkodovaActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Looks the article up and waits until the screen shows it. */
    void lookUp(MarkiranjeBarkodovaActivity a, String text, String naziv) throws Exception {
        scan(a.findViewById(R.id.editTextBarkod), text);
        // startsWith is used because after a lookup the name is followed by the article's
        // barcodes, one per line.
        idleUntil(() -> text(a, R.id.textViewArtikalNaziv).startsWith(naziv));
        // Lets the screen's delayed field resets run before the caller types into it.
        settle();
    }

    @Test
    public void articleFoundByBarcodeGetsANewBarcodeAndIsThenFoundByIt() throws Exception {
        login("pera", "pera123");
        MarkiranjeBarkodovaActivity a = Robolectric.buildActivity(MarkiranjeBarkodovaActivity.class).setup().get();

        // The bread is found by a 13-digit barcode; 20000017 is an 8-digit one, which passes the
        // length rule.
        lookUp(a, "8600002000019", "HLEB BELI 500G");
        ((EditText) a.findViewById(R.id.editTextNovBarkod)).setText("20000017");
        a.findViewById(R.id.buttonUpisiBarkod).performClick();
        idleUntil(() -> text(a, R.id.textViewPoslednjiArtikal).startsWith("Poslednja stavka: HLEB BELI 500G"));
        settle();

        lookUp(a, "20000017", "HLEB BELI 500G");
        // After the second lookup the field lists the name, then the old barcode, then the new
        // one, each ending in a newline.
        assertEquals("HLEB BELI 500G\n8600002000019\n20000017\n", text(a, R.id.textViewArtikalNaziv));
    }

    @Test
    public void aMissingOrTakenBarcodeIsRefusedWithItsReason() throws Exception {
        login("pera", "pera123");
        MarkiranjeBarkodovaActivity a = Robolectric.buildActivity(MarkiranjeBarkodovaActivity.class).setup().get();
        lookUp(a, "00001", "MLEKO 2.8% 1L");

        // With the new-barcode field empty the length check fails. The toast is read straight
        // after the click, so this check runs inside the click.
        a.findViewById(R.id.buttonUpisiBarkod).performClick();
        assertEquals("Barkod mora sadržati 8 ili 13 cifara!", toast());

        // one of the milk's own barcodes is refused; a code that only begins one of them is not
        ((EditText) a.findViewById(R.id.editTextNovBarkod)).setText("8600001000112");
        a.findViewById(R.id.buttonUpisiBarkod).performClick();
        // A barcode the article already carries is refused by the same immediate check.
        assertEquals("Barkod već postoji na artiklu!", toast());
        ((EditText) a.findViewById(R.id.editTextNovBarkod)).setText("86000010");
        a.findViewById(R.id.buttonUpisiBarkod).performClick();
        // 86000010 has eight digits and only begins 8600001000112, so it is accepted and written
        // for article 00001.
        idleUntil(() -> text(a, R.id.textViewPoslednjiArtikal).startsWith("Poslednja stavka: MLEKO"));
        assertEquals("00001", erp.row("SELECT bc_sifart FROM barkod WHERE bc_barkod = ?", "86000010").get("bc_sifart"));
        settle();
        // Looking the milk up again refreshes its barcode list and clears the fields for the next
        // attempt.
        lookUp(a, "00001", "MLEKO 2.8% 1L");

        // the bread's barcode cannot go to the milk as well
        ((EditText) a.findViewById(R.id.editTextNovBarkod)).setText("8600002000019");
        a.findViewById(R.id.buttonUpisiBarkod).performClick();
        // This refusal only arrives with the server's answer, hence the wait. The toast names
        // 00003, the article that owns the barcode.
        idleUntil(() -> toast().equals("Barkod 8600002000019 već postoji na artiklu 00003"));
        assertEquals("00003", erp.row("SELECT bc_sifart FROM barkod WHERE bc_barkod = ?", "8600002000019").get("bc_sifart"));
    }

    @Test
    public void aRefusedLookupClosesTheProgressDialog() throws Exception {
        login("pera", "pera123");
        // The token is replaced after login so that the lookup request is the one refused.
        pref("token", "isteklo");
        MarkiranjeBarkodovaActivity a = Robolectric.buildActivity(MarkiranjeBarkodovaActivity.class).setup().get();

        scan(a.findViewById(R.id.editTextBarkod), "00001");
        awaitErrorDialog(a.getString(R.string.server_auth_error));
        settle();
        assertFalse(progressShowing());
    }
}
