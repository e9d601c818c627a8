/*
 * Drives KontrolaPorucivanjeActivity through one article. A barcode is scanned, a requisition is
 * made and a label is created, and each result is checked both on screen and in the server's
 * trebovanje and markice_mp tables. A second scan checks that the stub field is cleared when the
 * next article's place on the server has only a row.
 */
package com.torvator.matasoftpda.counts;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Dozvole;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.view.KontrolaPorucivanjeActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class KontrolaPorucivanjeTest extends CountsTestBase {

    @After
    public void noPermissions() {
        // Const.modelDozvole is static, so a permission added in one test would otherwise remain
        // for the next.
        Const.modelDozvole.clear();
    }

    @Test
    public void requisitionAndLabelOfAScannedArticleAreStoredUnderItsCode() throws Exception {
        login("pera", "pera123");
        // The objekat value 01 is what later shows up as mm_magacin.
        pref("objekat", "01");
        Dozvole izlaz = new Dozvole();
        // The PDASrednjiIzlaz permission with condition 1 is added before the screen opens. The
        // test then waits for textViewSrednjiIzlaz to be filled.
        izlaz.setProgram("PDASrednjiIzlaz");
        izlaz.setUslov("1");
        Const.modelDozvole.add(izlaz);
        // setup() takes the activity through create, start and resume.
        KontrolaPorucivanjeActivity a = Robolectric.buildActivity(KontrolaPorucivanjeActivity.class).setup().get();
        TextView sifra = a.findViewById(R.id.textViewSifra);
        TextView poslednja = a.findViewById(R.id.textViewPoslednjaMarkica);
        TextView srednjiIzlaz = a.findViewById(R.id.textViewSrednjiIzlaz);

        // articlesOnDevice is not called here, so the local database is empty. The name checked
        // below can only come from the server.
        enter(a.findViewById(R.id.editTextBarkod), "8600001000010");
        // The code and the srednji izlaz text may arrive separately, so the wait covers both.
        until(() -> sifra.getText().toString().equals("00001") && srednjiIzlaz.getText().length() > 0);
        assertEquals("MLEKO 2.8% 1L", ((TextView) a.findViewById(R.id.textViewArtikalNaziv)).getText().toString());

        ((EditText) a.findViewById(R.id.editTextTrebujIzMagacina)).setText("6");
        a.findViewById(R.id.buttonTrebuj).performClick();
        until(() -> poslednja.getText().toString().contains("Trebovano: 6"));
        // erp.rows runs SQL on the server's database and returns one map per row.
        List<Map<String, Object>> trebovano = erp.rows("SELECT tr_sifra, tr_kol, op_user FROM trebovanje");
        assertEquals(1, trebovano.size());
        assertEquals("00001", trebovano.get(0).get("tr_sifra"));
        assertEquals(6.0, num(trebovano.get(0).get("tr_kol")), 0);
        // op_user holds the user who logged in, pera.
        assertEquals("pera", trebovano.get(0).get("op_user"));

        a.findViewById(R.id.buttonNapraviMarkicu).performClick();
        until(() -> poslednja.getText().toString().contains("Markica upisana"));
        List<Map<String, Object>> markice = erp.rows("SELECT mm_magacin, mm_sifra, mm_mpcena FROM markice_mp");
        assertEquals(1, markice.size());
        assertEquals("01", markice.get(0).get("mm_magacin"));
        assertEquals("00001", markice.get(0).get("mm_sifra"));
        // The test sets no price, so the label's 119.99 is the server's retail price for 00001.
        assertEquals(119.99, num(markice.get(0).get("mm_mpcena")), 0);

        // the next article's place has a row only: the column of MLEKO's place A011 is not kept
        erp.update("UPDATE roba SET ro_koord = 'B' WHERE ro_sifra = '00003'");
        EditText stub = a.findViewById(R.id.editTextStub);
        assertEquals("01", stub.getText().toString());
        // The server was updated before this scan, so the lookup of 00003 already sees place B. As
        // a result the stub field is emptied rather than keeping 01.
        enter(a.findViewById(R.id.editTextBarkod), "8600002000019");
        until(() -> sifra.getText().toString().equals("00003"));
        assertEquals("", stub.getText().toString());
    }
}
