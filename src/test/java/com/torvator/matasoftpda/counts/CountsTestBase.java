/*
 * Shared steps for the screen tests. articlesOnDevice puts three articles and their barcodes into
 * the local database. advance and until move the main looper's simulated clock, and settle waits
 * for work queued on AsyncTask's serial executor. enter, dialog, dialogText and confirm act as a
 * user would: typing, reading the latest dialog and pressing its confirm button.
 */
package com.torvator.matasoftpda.counts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Barkod;
import com.torvator.matasoftpda.entity.Roba;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** Articles on the device as the main menu's download leaves them, and the steps a user takes on a screen. */
abstract class CountsTestBase extends ErpTestBase {

    /**
     * Stores 00001 priced 95, 00003 priced 60 and 12345 sold by KG priced 900, each with rate 10.
     * Every article gets one barcode with quantity 1, and the KG article's barcode starts with 27
     * followed by 12345.
     */
    void articlesOnDevice() throws Exception {
        AppDatabase db = AppDatabase.getAppDatabase(ctx);
        off(() -> {
            db.robaDAO().insertAll(Arrays.asList(roba("00001", "MLEKO 2.8% 1L", "KOM", 95, 10),
                    roba("00003", "HLEB BELI 500G", "KOM", 60, 10), roba("12345", "SLANINA NA MERENJE", "KG", 900, 10)));
            db.barkodDAO().insertAll(Arrays.asList(barkod("8600001000010", "00001"), barkod("8600002000019", "00003"),
                    barkod("2712345000000", "12345")));
            return null;
        });
    }

    private static Roba roba(String sifra, String naziv, String jm, double cena, double pdv) {
        Roba r = new Roba();
        r.setRo_sifra(sifra);
        r.setRo_naziv(naziv);
        r.setRo_jm(jm);
        r.setRo_magcena(cena);
        r.setRo_proctar(pdv);
        return r;
    }

    private static Barkod barkod(String barkod, String sifra) {
        Barkod b = new Barkod();
        b.setBc_barkod(barkod);
        b.setBc_sifart(sifra);
        b.setBc_kol(1);
        return b;
    }

    /** Lets the screen's delayed steps run (the main looper's clock is Robolectric's). */
    void advance(long ms) {
        // idleFor moves the paused looper's clock ahead by ms and runs the tasks due by then, so
        // postDelayed steps fire without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void until(BooleanSupplier condition) throws InterruptedException {
        // Each poll also moves the clock 50 ms ahead, so delayed steps progress while idleUntil's
        // 15-second real-time limit still applies.
        idleUntil(() -> {
            advance(50);
            return condition.getAsBoolean();
        });
    }

    /** Waits until the screen's AsyncTasks have run, with the ones their results start (they run one after another). */
    void settle() throws InterruptedException {
        // The serial executor runs tasks in order, so once the countDown marker has run, every
        // task queued before it has finished. Three rounds also catch tasks queued by results
        // delivered in between, up to three levels deep.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            until(() -> done.getCount() == 0);
        }
        // The extra 500 ms lets delayed UI steps that follow those results run.
        advance(500);
    }

    /** Types into a field and presses Enter on it. */
    void enter(EditText field, String text) {
        field.setText(text);
        // Only a key-down event is dispatched; there is no key-up.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    Dialog dialog() {
        // Returns the most recently shown dialog, which may already be dismissed, or null if no
        // dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    String dialogText() {
        Dialog d = dialog();
        // Joins the title and the content with a space. It gives an empty string when there is no
        // dialog, so a contains() check just stays false until one appears.
        return d == null ? "" : ((TextView) d.findViewById(R.id.title_text)).getText() + " " + ((TextView) d.findViewById(R.id.content_text)).getText();
    }

    static double num(Object v) {
        // Server rows can hold any Number type, so the value is widened to double for assertEquals
        // with a delta.
        return ((Number) v).doubleValue();
    }

    void confirm() {
        // Clicks confirm on the latest dialog; with no dialog shown this throws a
        // NullPointerException.
        dialog().findViewById(R.id.confirm_button).performClick();
        advance(500);
    }
}
