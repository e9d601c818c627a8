package com.torvator.matasoftpda.labels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** What the label screens' tests share: typing into a field and pressing ENTER, the toast, the dialogs. */
abstract class LabelsTestBase extends ErpTestBase {

    /** Types the text and presses ENTER, as the scanner does. */
    static void scan(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Lets delayed steps (200-300 ms resets, dialog animations) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the last Fn.poruka toast, "" if none. */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.textViewToast)).getText().toString();
    }

    /** Whether a progress dialog is still on screen. */
    static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SweetAlertDialog && ((SweetAlertDialog) d).getAlertType() == SweetAlertDialog.PROGRESS_TYPE && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The latest error dialog's text once it is shown. */
    void awaitErrorDialog(String text) throws InterruptedException {
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SweetAlertDialog && d.isShowing() && ((SweetAlertDialog) d).getAlertType() == SweetAlertDialog.ERROR_TYPE
                    && text.equals(((SweetAlertDialog) d).getContentText());
        });
    }
}
