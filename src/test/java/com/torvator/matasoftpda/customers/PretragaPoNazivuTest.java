/*
 * Tests the article search by name. otvori seeds three local articles and opens the activity with
 * warehouse 01 and a remote flag. trazi types words, presses Enter and collects the listed codes.
 * dugiPritisak long-presses a row, which must finish with RESULT_OK and the code in the sifra
 * extra. With remote 0 the local table is searched: every word must occur in the name, or the text
 * must equal a code. With remote 1 the server's articles are listed with their stock.
 */
package com.torvator.matasoftpda.customers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.view.PretragaPoNazivuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PretragaPoNazivuTest extends ErpTestBase {

    private static Roba roba(String sifra, String naziv) {
        Roba r = new Roba();
        r.setRo_sifra(sifra);
        r.setRo_naziv(naziv);
        r.setRo_jm("KOM");
        return r;
    }

    /** Opened for a result as the stock count (remote "0") or the order control (remote "1") opens it. */
    private PretragaPoNazivuActivity otvori(String remote) throws Exception {
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        off(() -> {
            db.robaDAO().insertAll(Arrays.asList(roba("00001", "MLEKO 2.8% 1L"), roba("00002", "JOGURT 1.5L"), roba("00003", "HLEB BELI 500G")));
            return null;
        });
        Intent i = new Intent(ctx, PretragaPoNazivuActivity.class).putExtra("magacin", "01").putExtra("remote", remote);
        return Robolectric.buildActivity(PretragaPoNazivuActivity.class, i).setup().get();
    }

    /** Types the words, presses Enter, and gives the codes listed. */
    private List<String> trazi(PretragaPoNazivuActivity a, String reci) throws Exception {
        // Clearing the adapter first lets the wait below tell the new result from the previous
        // search's list.
        a.setListAdapter(null);
        EditText e = a.findViewById(R.id.editTextPretraga);
        e.setText(reci);
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> a.getListAdapter() != null);
        // Collects the codes in list order, so the assertions also check the order.
        List<String> sifre = new ArrayList<>();
        for (int i = 0; i < a.getListAdapter().getCount(); i++) {
            sifre.add(((Roba) a.getListAdapter().getItem(i)).getRo_sifra());
        }
        return sifre;
    }

    private static void dugiPritisak(PretragaPoNazivuActivity a, int red) {
        ListView lv = a.getListView();
        // Robolectric lays out no rows, so the row view is built from the adapter, and the
        // listener is called directly with the position as the id.
        View v = lv.getAdapter().getView(red, null, lv);
        lv.getOnItemLongClickListener().onItemLongClick(lv, v, red, red);
    }

    @Test
    public void localSearchReturnsTheLongPressedCode() throws Exception {
        PretragaPoNazivuActivity a = otvori("0");
        // Words match in any order and regardless of case: "1l mle" finds only MLEKO 2.8% 1L.
        assertEquals(Arrays.asList("00001"), trazi(a, "1l mle"));
        dugiPritisak(a, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("00001", shadowOf(a).getResultIntent().getStringExtra("sifra"));
    }

    @Test
    public void localSearchNeedsEveryWordOrTheExactCode() throws Exception {
        PretragaPoNazivuActivity a = otvori("0");
        // No single name holds both mleko and hleb, so every word is required. A query equal to a
        // code lists that article.
        assertEquals(Arrays.asList(), trazi(a, "mleko hleb"));
        assertEquals(Arrays.asList("00003"), trazi(a, "00003"));
    }

    @Test
    public void remoteSearchAsksTheServerAndReturnsTheCode() throws Exception {
        // The remote search calls the server, so a logged-in session is needed.
        login("pera", "pera123");
        PretragaPoNazivuActivity a = otvori("1");
        // the server's articles: the local table holds no slanina
        assertEquals(Arrays.asList("12345"), trazi(a, "slanina mer"));
        View red = a.getListView().getAdapter().getView(0, null, a.getListView());
        // The row's stock shows the server's quantity with two decimals, followed by its unit.
        assertEquals("25.50 KG", ((TextView) red.findViewById(R.id.textViewZaliha)).getText().toString());
        dugiPritisak(a, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("12345", shadowOf(a).getResultIntent().getStringExtra("sifra"));
    }
}
