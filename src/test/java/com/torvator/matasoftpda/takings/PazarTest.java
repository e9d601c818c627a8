package com.torvator.matasoftpda.takings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Dozvole;
import com.torvator.matasoftpda.utils.Const;
import com.torvator.matasoftpda.view.PazarSatActivity;
import com.torvator.matasoftpda.view.PazarUporedoActivity;
import com.torvator.matasoftpda.view.PazarUporedoBezRucActivity;
import com.torvator.matasoftpda.view.PazarZbirnoActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PazarTest extends ErpTestBase {

    @After
    public void clearPermissions() {
        Const.modelDozvole.clear();
    }

    /** The permissions as the main menu keeps them (here only PDAFoodObjekti, read from the server's table). */
    private void permissions() throws Exception {
        for (Map<String, Object> r : erp.rows("SELECT program, uslov FROM dozvole WHERE program = 'PDAFoodObjekti'")) {
            Dozvole d = new Dozvole();
            d.setProgram((String) r.get("program"));
            d.setUslov((String) r.get("uslov"));
            Const.modelDozvole.add(d);
        }
    }

    private <T extends Activity> T start(Class<T> screen, String mpFood) {
        return Robolectric.buildActivity(screen, new Intent(ctx, screen).putExtra("mp_food", mpFood)).setup().get();
    }

    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static String fmt(String pattern, Calendar c) {
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Waits for the grid's next adapter (the screens set a new one for every answer). */
    private TableFixHeaders grid(Activity a, BaseTableAdapter before) throws InterruptedException {
        TableFixHeaders t = a.findViewById(R.id.table);
        idleUntil(() -> t.getAdapter() != null && t.getAdapter() != before);
        return t;
    }

    /** One row of the grid as shown, header column first; row -1 is the header row. */
    private static List<String> row(TableFixHeaders t, int r) {
        List<String> out = new ArrayList<>();
        for (int c = -1; c < t.getAdapter().getColumnCount(); c++) {
            out.add(((TextView) t.getAdapter().getView(r, c, null, t)).getText().toString());
        }
        return out;
    }

    private static int rows(TableFixHeaders t) {
        return t.getAdapter().getRowCount();
    }

    private void assertNoDataMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(ctx.getString(R.string.pazar_nema_podataka), ((TextView) d.findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void hourlyTakingsOfTheDayAndOfAnotherDayChosenFromTheHeader() throws Exception {
        login("pera", "pera123");
        PazarSatActivity a = start(PazarSatActivity.class, "");
        TableFixHeaders t = grid(a, null);
        assertEquals(Arrays.asList(fmt("dd.MM.yy", day(0)), "MP01", "MP02", "MP03", "SUMA", "%/DAN"), row(t, -1));
        assertEquals(Arrays.asList("08-09", "2,000.50", "2,000.00", "0.00", "4,000.50", "50.32"), row(t, 0));
        assertEquals(Arrays.asList("09-10", "1,500.00", "1,000.00", "0.00", "2,500.00", "31.44"), row(t, 1));
        assertEquals(Arrays.asList("10-11", "300.00", "0.00", "1,150.25", "1,450.25", "18.24"), row(t, 2));
        assertEquals(Arrays.asList("SUMA", "3,800.50", "3,000.00", "1,150.25", "7,950.75", ""), row(t, 3));

        // a tap on the header row opens the day picker; yesterday
        BaseTableAdapter before = t.getAdapter();
        t.getAdapter().getView(-1, 0, null, t).performClick();
        a.getFragmentManager().executePendingTransactions();
        DatePickerDialog dpd = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar y = day(-1);
        dpd.onDayOfMonthSelected(y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
        t = grid(a, before);
        assertEquals("Datum: " + fmt("dd.MM.yyyy", y), ((TextView) a.findViewById(R.id.textViewDatum)).getText().toString());
        assertEquals(fmt("dd.MM.yy", y), row(t, -1).get(0));
        assertEquals(3, rows(t));
        assertEquals(Arrays.asList("11-12", "900.00", "1,100.00", "0.00", "2,000.00", "83.33"), row(t, 0));
        assertEquals(Arrays.asList("12-13", "0.00", "0.00", "400.00", "400.00", "16.67"), row(t, 1));
        assertEquals(Arrays.asList("SUMA", "900.00", "1,100.00", "400.00", "2,400.00", ""), row(t, 2));

        // a day without takings
        before = t.getAdapter();
        t.getAdapter().getView(-1, 2, null, t).performClick();
        a.getFragmentManager().executePendingTransactions();
        dpd = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar empty = day(-2);
        dpd.onDayOfMonthSelected(empty.get(Calendar.YEAR), empty.get(Calendar.MONTH), empty.get(Calendar.DAY_OF_MONTH));
        t = grid(a, before);
        assertEquals(0, rows(t));
        assertNoDataMessage();
    }
}
