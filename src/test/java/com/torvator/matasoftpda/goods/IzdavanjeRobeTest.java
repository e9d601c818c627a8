/*
 * Drives the wholesale picking flow through Robolectric: the document list is built with the extra
 * "dokument" = "24", a long press makes it start the items screen for result, and that screen is
 * built by hand from the captured intent. The list activity, its list view and the opening intent
 * stay in fields so a test can later hand the items screen's result back to the list. Each step
 * waits with idleUntil or later for the screens' server answers and delayed steps, then checks the
 * stored rows through line and document. The tests cover a full pick and close, a document held by
 * another device, a refused close and a bad pallet answer.
 */
package com.torvator.matasoftpda.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.view.BarcodeScanningActivity;
import com.torvator.matasoftpda.view.IzdavanjeRobeRazlikeActivity;
import com.torvator.matasoftpda.view.IzdavanjeRobeVPActivity;
import com.torvator.matasoftpda.view.IzdavanjeRobeVPStavkeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.ErpServer;

/** Picking a wholesale pro-forma (document 24) against the stand-in, through the screens. */
public class IzdavanjeRobeTest extends GoodsTestBase {

    /**
     * Set by openList and openDocument; otvoren is the intent the items screen was started with,
     * and the same intent goes back to lista in receiveResult.
     */
    private IzdavanjeRobeVPActivity lista;
    private ListView dokumenti;
    private Intent otvoren;

    private void openList() throws Exception {
        lista = Robolectric.buildActivity(IzdavanjeRobeVPActivity.class, new Intent().putExtra("dokument", "24")).setup().get();
        dokumenti = lista.getListView();
        // The list counts as loaded only when exactly two type-24 documents have arrived, so this
        // wait depends on the server data holding two such documents.
        idleUntil(() -> dokumenti.getAdapter() != null && dokumenti.getAdapter().getCount() == 2);
    }

    /** Long-presses the document and, once the lock check let it through, starts the items screen it asked for. */
    private IzdavanjeRobeVPStavkeActivity openDocument(int position) throws Exception {
        longPress(dokumenti, position);
        ShadowActivity sa = shadowOf(lista);
        // The lock check answers asynchronously, so the start request appears only after the
        // looper has run; peek leaves it queued for the get on the next line.
        idleUntil(() -> sa.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        // Request code 1 is what the list uses for the items screen, and it is the code under
        // which the list receives the result at the end of the main test.
        assertEquals(1, started.requestCode);
        otvoren = started.intent;
        // Robolectric records a started activity but does not create it, so the items screen is
        // built here from the captured intent, with its extras intact.
        return Robolectric.buildActivity(IzdavanjeRobeVPStavkeActivity.class, otvoren).setup().get();
    }

    /** Picks the first picker and waits for the lines. */
    private ListView choosePicker(IzdavanjeRobeVPStavkeActivity stavke, int lines) throws Exception {
        // The items screen asks for a picker in an AlertDialog; its list can only be read once the
        // dialog is showing.
        idleUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        ListView odvajaci = ((AlertDialog) latestDialog()).getListView();
        // Position 0 selects the first picker, which the main test later finds on the saved line
        // as st_odvajac "01".
        odvajaci.performItemClick(odvajaci.getChildAt(0), 0, 0);
        ListView lv = stavke.findViewById(R.id.list_view);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == lines);
        // Gives the screen's postDelayed steps after loading time to run before any field is typed
        // into.
        later(500);
        return lv;
    }

    /**
     * A null code means the barcode field is already filled (by a camera result or a weight
     * barcode). A null qty keeps whatever the screen offered. thousandths is st_izdato as stored,
     * the quantity times 1000: "12" gives 12000.
     */
    private void pick(IzdavanjeRobeVPStavkeActivity stavke, String code, String qty, String sifra, long thousandths) throws Exception {
        EditText barkod = stavke.findViewById(R.id.editTextBarkod);
        EditText kolicina = stavke.findViewById(R.id.editTextKolicina);
        if (code != null) {
            barkod.setText(code);
            enter(barkod);
        }
        // Waits for the barcode lookup and its delayed steps to finish before the quantity field
        // is typed into, so the typed value is not overwritten.
        later(700);
        if (qty != null) {
            kolicina.setText(qty);
        }
        // ENTER on the quantity is sent even when qty is null, since that is what saves the line.
        enter(kolicina);
        ListView lv = stavke.findViewById(R.id.list_view);
        // The line turns "1" only after the server has accepted it; item returns null when the
        // article is not on screen, which would make this condition throw.
        idleUntil(() -> "1".equals(item(lv, sifra).getRo_cekirano()));
        later(500);
        // The line is always read from document 24/000103, so pick fits only that document.
        assertEquals(thousandths, ((Number) line("24", "000103", sifra).get("st_izdato")).longValue());
    }

    @Test
    public void documentIsPickedLineByLineAndClosed() throws Exception {
        openList();
        IzdavanjeRobeVPStavkeActivity stavke = openDocument(0);
        // Opening the document writes this device's id, "PDA1" from the base setup, into
        // dk_cekiranje.
        assertEquals("PDA1", document("24", "000103").get("dk_cekiranje"));
        ListView lv = choosePicker(stavke, 3);

        // the camera scanner: Back returns nothing, a scan returns its text to the line it finds
        pref("koristi_tastaturu", "1");
        stavke.findViewById(R.id.buttonSkener).performClick();
        ShadowActivity.IntentForResult skener = shadowOf(stavke).getNextStartedActivityForResult();
        // Request code 2 keeps the camera's result apart from the items screen's request code 1.
        assertEquals(2, skener.requestCode);
        BarcodeScanningActivity kamera = Robolectric.buildActivity(BarcodeScanningActivity.class, skener.intent).setup().get();
        // Back on the camera ends it with RESULT_CANCELED; passing that empty result in checks
        // that the items screen accepts it without changing anything.
        kamera.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(kamera).getResultCode());
        shadowOf(stavke).receiveResult(skener.intent, shadowOf(kamera).getResultCode(), shadowOf(kamera).getResultIntent());
        later(500);
        stavke.findViewById(R.id.buttonSkener).performClick();
        skener = shadowOf(stavke).getNextStartedActivityForResult();
        kamera = Robolectric.buildActivity(BarcodeScanningActivity.class, skener.intent).setup().get();
        // A handled scan finishes the camera with the scanned text as its result, which
        // receiveResult then hands to the items screen's barcode field.
        kamera.handleResult(new Result("8600001000010", null, null, BarcodeFormat.EAN_13));
        assertTrue(kamera.isFinishing());
        shadowOf(stavke).receiveResult(skener.intent, shadowOf(kamera).getResultCode(), shadowOf(kamera).getResultIntent());
        later(100);
        assertEquals("8600001000010", ((TextView) stavke.findViewById(R.id.editTextBarkod)).getText().toString());
        // code is null because the camera already filled the barcode field; 12 pieces are stored
        // as 12000.
        pick(stavke, null, "12", "00001", 12000);
        assertEquals("12", ((Roba) lv.getAdapter().getItem(0)).getRo_izlaz2());

        // a typed article code, picked short
        pick(stavke, "00004", "40", "00004", 40000);
        // a weight barcode: PLU 12345, 2.234 kg, offered in the quantity field as it was weighed
        ((EditText) stavke.findViewById(R.id.editTextBarkod)).setText("2712345022347");
        enter(stavke.findViewById(R.id.editTextBarkod));
        later(700);
        assertEquals("2.234", ((EditText) stavke.findViewById(R.id.editTextKolicina)).getText().toString());
        // Both code and qty are null here, so only ENTER on the quantity is sent and the offered
        // 2.234 is stored as 2234.
        pick(stavke, null, null, "12345", 2234);
        // The picker chosen in choosePicker is written on every line as st_odvajac.
        assertEquals("01", line("24", "000103", "12345").get("st_odvajac"));
        // The counter reads checked lines over all lines, here 3 of 3.
        assertEquals("Čekirano\n3/3", ((TextView) stavke.findViewById(R.id.textViewStavki)).getText().toString());

        // all checked: the differences open by themselves and list the lines not picked as ordered
        Dialog razlike = latestDialog();
        // The differences screen is a Dialog subclass, so latestDialog returns it; its rows follow
        // the order 00004, then 12345.
        assertTrue(razlike instanceof IzdavanjeRobeRazlikeActivity);
        ListView razlikeLista = razlike.findViewById(R.id.list_view);
        assertEquals(2, razlikeLista.getAdapter().getCount());
        assertEquals("00004", ((Roba) razlikeLista.getAdapter().getItem(0)).getRo_sifra());
        assertEquals("12345", ((Roba) razlikeLista.getAdapter().getItem(1)).getRo_sifra());
        // Closing the differences dialog gives control back to the items screen, whose pallet
        // count is then awaited.
        razlike.findViewById(R.id.buttonNazad).performClick();

        // the pallet shows what went onto it
        idleUntil(() -> ((TextView) stavke.findViewById(R.id.textViewPaletaStavki)).getText().toString().equals("Stavki: 3"));

        // Closing asks for confirmation first; after confirm the document gets status 3 and
        // dk_temp1 takes the chosen picker's code and name.
        stavke.findViewById(R.id.buttonZakljucaj).performClick();
        confirm(latestDialog());
        idleUntil(stavke::isFinishing);
        assertEquals("3", document("24", "000103").get("dk_rd_status"));
        assertEquals("01 Marko Marković", document("24", "000103").get("dk_temp1"));
        assertEquals(Activity.RESULT_OK, shadowOf(stavke).getResultCode());

        // Results are not delivered between built activities, so the items screen's result is
        // passed to the list by hand with the intent it was opened with.
        shadowOf(lista).receiveResult(otvoren, Activity.RESULT_OK, shadowOf(stavke).getResultIntent());
        assertEquals(getString(R.string.izdavanje_zakljucaj_ok), content(latestDialog()));
        later(600);
        // getView with no convertView builds a fresh row from the adapter's current data, so the
        // text reflects the reloaded status.
        idleUntil(() -> ((TextView) dokumenti.getAdapter().getView(0, null, dokumenti).findViewById(R.id.textViewCekiranjeZapoceto))
                .getText().toString().equals("ZATVOREN DOKUMENT"));
    }

    @Test
    public void documentCheckedOnAnotherDeviceDoesNotOpen() throws Exception {
        // The lock is set to another device before the list loads, so the long press meets a
        // document already held elsewhere.
        erp.update("UPDATE dokumenti SET dk_cekiranje = 'PDA2' WHERE dk_sifdok = '24' AND dk_brojdok = '000103'");
        openList();
        longPress(dokumenti, 0);
        idleUntil(() -> said("Trebovanje je u izradi"));
        // Nothing is started and the lock value is left as it was.
        assertNull(shadowOf(lista).getNextStartedActivityForResult());
        assertEquals("PDA2", document("24", "000103").get("dk_cekiranje"));
    }

    @Test
    public void closingIsRefusedUntilEveryLineIsChecked() throws Exception {
        openList();
        IzdavanjeRobeVPStavkeActivity stavke = openDocument(0);
        // Only one of the three lines is picked before the close is tried.
        choosePicker(stavke, 3);
        pick(stavke, "8600001000010", "12", "00001", 12000);

        stavke.findViewById(R.id.buttonZakljucaj).performClick();
        confirm(latestDialog());
        later(100);
        assertEquals(getString(R.string.izdavanje_nije_cekirano_sve), content(latestDialog()));
        assertTrue(!stavke.isFinishing());
        // Status "2" shows the refused close left the document open.
        assertEquals("2", document("24", "000103").get("dk_rd_status"));
    }

    @Test
    public void badPalletAnswerIsShownAsAnError() throws Exception {
        // Replaces the handler for paleta_info with ErpServer.status(true, null); the items screen
        // treats that answer as an error and leaves the pallet count empty.
        erp.post("vbrprom/vp_izdavanje_robe/paleta_info", req -> ErpServer.status(true, null));
        openList();
        IzdavanjeRobeVPStavkeActivity stavke = openDocument(0);
        idleUntil(() -> said(getString(R.string.markice_izlog_greska_upis)));
        assertEquals("", ((TextView) stavke.findViewById(R.id.textViewPaletaStavki)).getText().toString());
    }

    /**
     * Reads the string resource through the base class's ctx, so expected messages match the app's
     * texts.
     */
    private String getString(int id) {
        return ctx.getString(id);
    }
}
