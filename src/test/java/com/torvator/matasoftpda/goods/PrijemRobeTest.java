/*
 * Drives goods receiving through Robolectric: openDocument builds the receipt list for a document
 * code, long-presses its single document, builds the items screen from the started intent and
 * waits for its two lines. receive types barcode, quantity, optionally the invoiced quantity, and
 * the ordinal, each confirmed with ENTER and a short delay, then checks st_primljeno in the
 * database. The list, its list view and the opening intent stay in fields so a test can pass the
 * items screen's result back to the list. The tests cover closing, leaving with Back, a refused
 * close, resetting a line and the 1R requisition that asks for a supplier invoice.
 */
package com.torvator.matasoftpda.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.RobDok;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.view.PrijemRobeActivity;
import com.torvator.matasoftpda.view.PrijemRobeStavkeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Receiving a retail transfer (document 1T) against the stand-in, through the screens. */
public class PrijemRobeTest extends GoodsTestBase {

    /**
     * Set in openDocument; otvoren is reused when the items screen's result is handed back to
     * lista.
     */
    private PrijemRobeActivity lista;
    private ListView dokumenti;
    private Intent otvoren;

    private PrijemRobeStavkeActivity openDocument(String dokument) throws Exception {
        lista = Robolectric.buildActivity(PrijemRobeActivity.class, new Intent().putExtra("dokument", dokument)).setup().get();
        dokumenti = lista.getListView();
        // Each document code is expected to list exactly one document.
        idleUntil(() -> dokumenti.getAdapter() != null && dokumenti.getAdapter().getCount() == 1);
        longPress(dokumenti, 0);
        // For 1R the long press opens an invoice dialog instead; confirming it empty starts
        // nothing, and only after editTextVezniDok is filled does the second confirm on the same
        // dialog start the items screen.
        if (dokument.equals("1R")) {
            Dialog faktura = latestDialog();
            confirm(faktura);
            assertNull(shadowOf(lista).peekNextStartedActivityForResult());
            ((EditText) faktura.findViewById(R.id.editTextVezniDok)).setText("F-2024/77");
            confirm(faktura);
        }
        // get removes the start request from the queue, unlike peek above.
        ShadowActivity.IntentForResult started = shadowOf(lista).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        otvoren = started.intent;
        PrijemRobeStavkeActivity stavke = Robolectric.buildActivity(PrijemRobeStavkeActivity.class, otvoren).setup().get();
        ListView lv = stavke.findViewById(R.id.list_view);
        // Both the 1T and the 1R document are expected to load two lines.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        later(300);
        return stavke;
    }

    /** Scan, quantity ENTER, (invoiced ENTER on 1R,) ordinal ENTER: the line is written. */
    private void receive(PrijemRobeStavkeActivity stavke, String dokument, String barcode, String qty, String invoiced, String rbr,
                         String sifra, long thousandths) throws Exception {
        EditText barkod = stavke.findViewById(R.id.editTextBarkod);
        EditText kolicina = stavke.findViewById(R.id.editTextKolicina);
        barkod.setText(barcode);
        enter(barkod);
        // Each 400 ms wait lets the screen's delayed focus move to the next field, so the next
        // setText lands in the field the screen expects.
        later(400);
        kolicina.setText(qty);
        enter(kolicina);
        later(400);
        if (invoiced != null) {
            EditText fakturisano = stavke.findViewById(R.id.editTextFakturisano);
            fakturisano.setText(invoiced);
            enter(fakturisano);
            later(400);
        }
        // The ordinal goes into editTextPaleta, and its ENTER is what writes the line; the main
        // test reads it back as st_rbr.
        EditText rbrPolje = stavke.findViewById(R.id.editTextPaleta);
        rbrPolje.setText(rbr);
        enter(rbrPolje);
        ListView lv = stavke.findViewById(R.id.list_view);
        idleUntil(() -> "1".equals(item(lv, sifra).getRo_cekirano()));
        later(300);
        // The document number follows the code: 1T reads 000301, anything else 000401; 48 received
        // is stored as 48000.
        assertEquals(thousandths, ((Number) line(dokument, dokument.equals("1T") ? "000301" : "000401", sifra).get("st_primljeno")).longValue());
    }

    private void close(PrijemRobeStavkeActivity stavke) {
        stavke.findViewById(R.id.buttonZakljucaj).performClick();
        // Only clicks and confirms; each caller waits for its own outcome.
        confirm(latestDialog());
    }

    @Test
    public void receiptIsCheckedLineByLineAndClosed() throws Exception {
        PrijemRobeStavkeActivity stavke = openDocument("1T");
        receive(stavke, "1T", "8600001000010", "48", null, "1", "00001", 48000);
        receive(stavke, "1T", "K-002", "11", null, "2", "00002", 11000);
        assertEquals("2", line("1T", "000301", "00002").get("st_rbr"));

        close(stavke);
        idleUntil(stavke::isFinishing);
        assertEquals("3", document("1T", "000301").get("dk_rd_status"));

        // The items screen's own result code is passed on, so the list decides from it; here it
        // updates row 0 to status 3 and shows the success message.
        shadowOf(lista).receiveResult(otvoren, shadowOf(stavke).getResultCode(), shadowOf(stavke).getResultIntent());
        assertEquals("3", ((RobDok) dokumenti.getAdapter().getItem(0)).getRd_status());
        assertEquals(ctx.getString(R.string.izdavanje_zakljucaj_ok), content(latestDialog()));
    }

    @Test
    public void backLeavesTheReceiptOpen() throws Exception {
        PrijemRobeStavkeActivity stavke = openDocument("1T");
        receive(stavke, "1T", "8600001000010", "48", null, "1", "00001", 48000);
        // Back ends the items screen without closing, so the list keeps status 2 and shows no
        // success message.
        stavke.onBackPressed();
        shadowOf(lista).receiveResult(otvoren, shadowOf(stavke).getResultCode(), shadowOf(stavke).getResultIntent());

        assertEquals("2", ((RobDok) dokumenti.getAdapter().getItem(0)).getRd_status());
        assertFalse(said(ctx.getString(R.string.izdavanje_zakljucaj_ok)));
        assertEquals("2", document("1T", "000301").get("dk_rd_status"));
    }

    @Test
    public void closingIsRefusedUntilEveryLineIsChecked() throws Exception {
        PrijemRobeStavkeActivity stavke = openDocument("1T");
        receive(stavke, "1T", "8600001000010", "48", null, "1", "00001", 48000);
        // With one of two lines received the close is refused, and the screen stays open with
        // status 2.
        close(stavke);
        later(100);
        assertEquals(ctx.getString(R.string.izdavanje_nije_cekirano_sve), content(latestDialog()));
        assertFalse(stavke.isFinishing());
        assertEquals("2", document("1T", "000301").get("dk_rd_status"));
    }

    @Test
    public void lineIsResetOnlyWhenConfirmed() throws Exception {
        PrijemRobeStavkeActivity stavke = openDocument("1T");
        receive(stavke, "1T", "8600001000010", "48", null, "1", "00001", 48000);
        ListView lv = stavke.findViewById(R.id.list_view);
        lv.performItemClick(null, 0, 0);
        stavke.findViewById(R.id.buttonPonistiRed).performClick();
        // Cancel on the confirmation leaves the received 48 in place.
        latestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals("48", ((Roba) lv.getAdapter().getItem(0)).getRo_izlaz2());

        stavke.findViewById(R.id.buttonPonistiRed).performClick();
        confirm(latestDialog());
        // The reset is checked in the database; line throws a checked Exception, so it is wrapped
        // to fit the lambda.
        idleUntil(() -> {
            try {
                return ((Number) line("1T", "000301", "00001").get("st_primljeno")).longValue() == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals("0", item(lv, "00001").getRo_izlaz2());
    }

    @Test
    public void requisitionAsksForTheSupplierInvoiceAndSendsItWithTheInvoicedQuantity() throws Exception {
        PrijemRobeStavkeActivity stavke = openDocument("1R");
        // The invoiced 20 is stored separately as st_fakturisano 20000, beside the received 24 as
        // 24000, and the invoice number typed in the dialog becomes dk_veznidok.
        receive(stavke, "1R", "8600001000010", "24", "20", "1", "00001", 24000);
        assertEquals(20000L, ((Number) line("1R", "000401", "00001").get("st_fakturisano")).longValue());
        assertEquals("F-2024/77", document("1R", "000401").get("dk_veznidok"));
    }
}
