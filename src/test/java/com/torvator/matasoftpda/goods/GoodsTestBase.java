package com.torvator.matasoftpda.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Dozvole;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.utils.Const;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Logs in as pera with the prefs and permissions the main menu would set, and drives the goods screens' views. */
public abstract class GoodsTestBase extends ErpTestBase {

    @Before
    public void asTheMenuWould() throws Exception {
        login("pera", "pera123");
        pref("device_id", "PDA1");
        pref("popis_sifdok", "26");
        pref("popis_magacin", pref("magacin"));
        List<Dozvole> dozvole = new ArrayList<>();
        for (Map<String, Object> d : erp.rows("SELECT program, uslov FROM dozvole")) {
            Dozvole z = new Dozvole();
            z.setProgram((String) d.get("program"));
            z.setUslov((String) d.get("uslov"));
            dozvole.add(z);
        }
        Const.modelDozvole = dozvole;
    }

    /** Runs the main looper with the clock moved on, for the screens' postDelayed steps. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void enter(TextView field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    protected static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of a SweetAlert dialog ("" for other dialogs). */
    protected static String content(Dialog d) {
        TextView t = d == null ? null : d.findViewById(R.id.content_text);
        return t == null ? "" : t.getText().toString();
    }

    /** Whether a dialog with this message has been shown. */
    protected static boolean said(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (content(d).startsWith(message)) {
                return true;
            }
        }
        return false;
    }

    protected static void confirm(Dialog d) {
        d.findViewById(R.id.confirm_button).performClick();
    }

    /** The screen's line for this article, once the server's answer has reached it. */
    protected static Roba item(ListView lv, String sifra) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Roba r = (Roba) lv.getAdapter().getItem(i);
            if (r.getRo_sifra().equals(sifra)) {
                return r;
            }
        }
        return null;
    }

    protected Map<String, Object> line(String sifdok, String brojdok, String sifra) throws Exception {
        return erp.row("SELECT st.* FROM stavke st JOIN dokumenti d ON d.dk_id = st.dk_id WHERE d.dk_sifdok = ? AND d.dk_brojdok = ? AND st.st_sifra = ?",
                sifdok, brojdok, sifra);
    }

    protected Map<String, Object> document(String sifdok, String brojdok) throws Exception {
        return erp.row("SELECT * FROM dokumenti WHERE dk_sifdok = ? AND dk_brojdok = ?", sifdok, brojdok);
    }
}
