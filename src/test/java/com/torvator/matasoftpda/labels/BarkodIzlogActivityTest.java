/*
 * Tests the barcode screen: a scanned barcode loads every barcode of its article into the list,
 * clicking one opens the edit panel with its flags and pack quantity, and saving makes the screen
 * read the article back. Two static helpers look up a Barkod entry or its position by barcode text
 * across the adapter. The second test deletes the barcode row after it was loaded, so the save is
 * refused and the error dialog is awaited.
 */
package com.torvator.matasoftpda.labels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Barkod;
import com.torvator.matasoftpda.view.BarkodIzlogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BarkodIzlogActivityTest extends LabelsTestBase {

    /**
     * Linear search over the adapter; null when the barcode is not listed, so callers check for
     * null before reading fields.
     */
    static Barkod barkod(ListView lv, String bc) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Barkod b = (Barkod) lv.getAdapter().getItem(i);
            if (bc.equals(b.getBc_barkod())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the barcode is not in the list.
     */
    static int position(ListView lv, String bc) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (bc.equals(((Barkod) lv.getAdapter().getItem(i)).getBc_barkod())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void scannedBarcodeListsTheArticlesBarcodesAndAFlagChangeIsReadBack() throws Exception {
        login("pera", "pera123");
        BarkodIzlogActivity a = Robolectric.buildActivity(BarkodIzlogActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.list_view);

        // a second barcode of the milk (a pack of 12): the list holds all barcodes of its article
        scan(a.findViewById(R.id.editTextBarkod), "8600001000112");
        // The article is expected to have exactly two barcodes.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertEquals("MLEKO 2.8% 1L", ((TextView) a.findViewById(R.id.textViewArtikalNaziv)).getText().toString());

        int pos = position(lv, "8600001000112");
        // A freshly built row view is clicked, with the position also passed as the id.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llUpis).getVisibility());
        CheckBox aktivan = a.findViewById(R.id.checkBoxAktivan);
        CheckBox primarni = a.findViewById(R.id.checkBoxPrimarni);
        EditText kolicina = a.findViewById(R.id.editTextKolicina);
        assertTrue(aktivan.isChecked());
        // The panel shows the stored values: active, with a pack quantity of 12.
        assertEquals("12", kolicina.getText().toString());

        // Clears active, sets primary and changes the quantity to 6 before saving.
        aktivan.setChecked(false);
        primarni.setChecked(true);
        kolicina.setText("6");
        a.findViewById(R.id.buttonUpisiBarkod).performClick();

        // the screen looks the article up again and shows the stored flags
        idleUntil(() -> barkod(lv, "8600001000112") != null && "0".equals(barkod(lv, "8600001000112").getBc_aktivan()));
        Barkod b = barkod(lv, "8600001000112");
        assertEquals("1", b.getBc_primarni());
        assertEquals(6.0, b.getBc_kol(), 0.0);
        // After the save the other barcode of the article is not primary.
        assertEquals("0", barkod(lv, "8600001000010").getBc_primarni());
        View red = lv.getAdapter().getView(position(lv, "8600001000112"), null, lv);
        // The row view shows the reloaded active flag as text.
        assertEquals("0", ((TextView) red.findViewById(R.id.textViewAktivan)).getText().toString());
    }

    @Test
    public void aBarcodeChangeTheServerRefusesIsShownAsAnError() throws Exception {
        login("pera", "pera123");
        BarkodIzlogActivity a = Robolectric.buildActivity(BarkodIzlogActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.list_view);
        scan(a.findViewById(R.id.editTextBarkod), "8600001000112");
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        int pos = position(lv, "8600001000112");
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);

        // The row is removed behind the screen after it was loaded, so the save that follows is
        // refused by the server.
        erp.update("DELETE FROM barkod WHERE bc_barkod = '8600001000112'");
        a.findViewById(R.id.buttonUpisiBarkod).performClick();
        // The refusal must appear as the write-error message.
        awaitErrorDialog(a.getString(R.string.markice_izlog_greska_upis));
    }
}
