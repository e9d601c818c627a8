/*
 * Checks the four takings screens against the rows the test server holds in its pazar table. Each
 * test logs in, starts a screen with an "mp_food" extra, waits for the grid to get a new adapter
 * and reads rows back as the text shown. Periods are changed through the screens' own pickers: a
 * day picker, a range picker fragment and a MaterialDatePicker dialog. Object filtering relies on
 * Const.modelDozvole, a static list that outlives a single test, so it is cleared after each one.
 * Expected figures depend on data dated relative to today.
 */
package com.torvator.matasoftpda.takings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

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
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PazarTest extends ErpTestBase {

    /**
     * Without this, permissions added by one test would still filter the screens in the next test
     * running in the same JVM.
     */
    @After
    public void clearPermissions() {
        Const.modelDozvole.clear();
    }

    /** The permissions as the main menu keeps them (here only PDAFoodObjekti, read from the server's table). */
    private void permissions() throws Exception {
        // Only the PDAFoodObjekti rows are copied into the shared list, which is all the object
        // filter here reads.
        for (Map<String, Object> r : erp.rows("SELECT program, uslov FROM dozvole WHERE program = 'PDAFoodObjekti'")) {
            Dozvole d = new Dozvole();
            d.setProgram((String) r.get("program"));
            d.setUslov((String) r.get("uslov"));
            Const.modelDozvole.add(d);
        }
    }

    /**
     * The extra is passed as given; the tests use "" for all objects and "food" or "mp" for the
     * filtered sets.
     */
    private <T extends Activity> T start(Class<T> screen, String mpFood) {
        return Robolectric.buildActivity(screen, new Intent(ctx, screen).putExtra("mp_food", mpFood)).setup().get();
    }

    /**
     * Gives a day counted from today on the default calendar; Calendar.add rolls over month and
     * year, so -1 on the 1st gives the last day of the previous month.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static String fmt(String pattern, Calendar c) {
        // Formats in the default locale, matching how the screens label their headers in these
        // tests.
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    /** Waits for the grid's next adapter (the screens set a new one for every answer). */
    private TableFixHeaders grid(Activity a, BaseTableAdapter before) throws InterruptedException {
        TableFixHeaders t = a.findViewById(R.id.table);
        // The check compares by identity, so a reload with identical contents still counts as new.
        // Passing null waits for the first adapter.
        idleUntil(() -> t.getAdapter() != null && t.getAdapter() != before);
        return t;
    }

    /** One row of the grid as shown, header column first; row -1 is the header row. */
    private static List<String> row(TableFixHeaders t, int r) {
        List<String> out = new ArrayList<>();
        // Column -1 is the header column, so a grid with 5 columns yields 6 strings; each cell
        // view is built fresh because no view is passed in to reuse.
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
        // The no-data alert must actually be showing, not just created.
        assertTrue(d.isShowing());
        assertEquals(ctx.getString(R.string.pazar_nema_podataka), ((TextView) d.findViewById(R.id.content_text)).getText().toString());
    }

    @Test
    public void hourlyTakingsOfTheDayAndOfAnotherDayChosenFromTheHeader() throws Exception {
        login("pera", "pera123");
        PazarSatActivity a = start(PazarSatActivity.class, "");
        TableFixHeaders t = grid(a, null);
        assertEquals(Arrays.asList(fmt("dd.MM.yy", day(0)), "MP01", "MP02", "MP03", "SUMA", "%/DAN"), row(t, -1));
        // The last column is the hour's share of the day: 4,000.50 / 7,950.75 = 50.32%.
        assertEquals(Arrays.asList("08-09", "2,000.50", "2,000.00", "0.00", "4,000.50", "50.32"), row(t, 0));
        assertEquals(Arrays.asList("09-10", "1,500.00", "1,000.00", "0.00", "2,500.00", "31.44"), row(t, 1));
        assertEquals(Arrays.asList("10-11", "300.00", "0.00", "1,150.25", "1,450.25", "18.24"), row(t, 2));
        // The closing SUMA row totals each object's column and leaves the percentage cell blank.
        assertEquals(Arrays.asList("SUMA", "3,800.50", "3,000.00", "1,150.25", "7,950.75", ""), row(t, 3));

        // a tap on the header row opens the day picker; yesterday
        BaseTableAdapter before = t.getAdapter();
        // Any header cell opens the day picker; this one is column 0, and column 2 is used further
        // down.
        t.getAdapter().getView(-1, 0, null, t).performClick();
        // The dialog is added through a fragment transaction, so pending transactions are run
        // before looking it up by tag.
        a.getFragmentManager().executePendingTransactions();
        DatePickerDialog dpd = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar y = day(-1);
        // Calendar.MONTH is zero-based, and the value is passed to the picker unchanged.
        dpd.onDayOfMonthSelected(y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
        t = grid(a, before);
        assertEquals("Datum: " + fmt("dd.MM.yyyy", y), ((TextView) a.findViewById(R.id.textViewDatum)).getText().toString());
        assertEquals(fmt("dd.MM.yy", y), row(t, -1).get(0));
        // Yesterday has two hours of takings plus the SUMA row, which gives 3 rows; 2,000.00 /
        // 2,400.00 = 83.33%.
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
        // An empty day still installs a new, empty adapter, so grid() returns, and the no-data
        // alert is shown as well.
        assertEquals(0, rows(t));
        assertNoDataMessage();
    }

    @Test
    public void takingsPerObjectAndPaymentForTodayAndForARangeChosenFromTheHeader() throws Exception {
        login("pera", "pera123");
        PazarZbirnoActivity a = start(PazarZbirnoActivity.class, "");
        TableFixHeaders t = grid(a, null);
        assertEquals(Arrays.asList(fmt("dd.MM.yy", day(0)), "Ukupno", "Gotovina", "Kartica", "Ček"), row(t, -1));
        // Ukupno is the sum of the payment columns: 2,700.00 + 800.50 + 300.00 = 3,800.50.
        assertEquals(Arrays.asList("MP01", "3,800.50", "2,700.00", "800.50", "300.00"), row(t, 0));
        assertEquals(Arrays.asList("MP02", "3,000.00", "2,000.00", "1,000.00", "0.00"), row(t, 1));
        assertEquals(Arrays.asList("MP03", "1,150.25", "700.00", "450.25", "0.00"), row(t, 2));
        assertEquals(Arrays.asList("SUMA", "7,950.75", "5,400.00", "2,250.75", "300.00"), row(t, 3));

        t = pickRange(a, t, day(-3), day(-1));
        // A range is labelled with the start as dd.MM and the end as dd.MM.yy.
        assertEquals(fmt("dd.MM", day(-3)) + "-" + fmt("dd.MM.yy", day(-1)), row(t, -1).get(0));
        assertEquals(4, rows(t));
        assertEquals(Arrays.asList("MP01", "1,550.00", "1,550.00", "0.00", "0.00"), row(t, 0));
        assertEquals(Arrays.asList("MP02", "1,100.00", "0.00", "1,100.00", "0.00"), row(t, 1));
        assertEquals(Arrays.asList("MP03", "750.00", "400.00", "350.00", "0.00"), row(t, 2));
        assertEquals(Arrays.asList("SUMA", "3,400.00", "1,950.00", "1,450.00", "0.00"), row(t, 3));

        t = pickRange(a, t, day(-10), day(-5));
        assertEquals(0, rows(t));
        assertNoDataMessage();
    }

    /** Taps the header row, sets both dates in the range picker and confirms; returns the reloaded grid. */
    private TableFixHeaders pickRange(Activity a, TableFixHeaders t, Calendar from, Calendar to) throws Exception {
        BaseTableAdapter before = t.getAdapter();
        // Column 1 of the header row opens the range picker on this screen.
        t.getAdapter().getView(-1, 1, null, t).performClick();
        a.getFragmentManager().executePendingTransactions();
        SmoothDateRangePickerFragment f = (SmoothDateRangePickerFragment) a.getFragmentManager().findFragmentByTag("Izbor datumskog opsega");
        f.getStartPicker().updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
        f.getEndPicker().updateDate(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
        ((AlertDialog) f.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return grid(a, before);
    }

    @Test
    public void todayComparedWithTheSameDayLastYearWithMargin() throws Exception {
        login("pera", "pera123");
        PazarUporedoActivity a = start(PazarUporedoActivity.class, "");
        TableFixHeaders t = grid(a, null);
        String p1 = fmt("dd.MM.yy", day(0)), p2 = fmt("dd.MM.yy", lastYear());
        // Each period column header holds a label and the period's start and end dates on separate
        // lines.
        assertEquals(Arrays.asList("Datum", "Promet\n" + p1 + "\n" + p1, "Promet\n" + p2 + "\n" + p2, "Promet\nRast\nPad",
                "RUC\n" + p1 + "\n" + p1, "RUC\n" + p2 + "\n" + p2, "RUC\nRast\nPad"), row(t, -1));
        // Amounts here are shown whole, with "." grouping and "," decimals. Growth is (3,800.50 -
        // 1,000) / 1,000 = +280,05%, and margin growth is (740 - 200) / 200 = +270,00%.
        assertEquals(Arrays.asList("MP01", "3.800", "1.000", "+280,05%", "740", "200", "+270,00%"), row(t, 0));
        assertEquals(Arrays.asList("MP02", "3.000", "2.500", "+20,00%", "700", "400", "+75,00%"), row(t, 1));
        assertEquals(Arrays.asList("MP03", "1.150", "1.200", "-4,15%", "190", "180", "+5,56%"), row(t, 2));
        // The SUM rate matches the rounded totals, 7.951 / 4.700 = 1.6917, so 69,17%. The screen
        // without margin shows 69.16% from the unrounded 7,950.75. Sum rates carry no sign.
        assertEquals(Arrays.asList("SUM", "7.951", "4.700", "69,17%", "1.630", "780", "108,97%"), row(t, 3));

        // the header opens the period dialog; each period comes from a range picker, Filter loads them
        Calendar firstOfMonth = lastYear();
        firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Adds a last-year row for MP02 on the first of that month, so only the widened second
        // period below includes it. If today is the 1st, the range is a single day that still
        // contains the row.
        erp.update("INSERT INTO pazar (pz_objekat, pz_datum, pz_sat, pz_placanje, pz_iznos, pz_ruc) VALUES ('MP02', ?, 9, 'G', 500, 100)",
                new java.sql.Date(firstOfMonth.getTimeInMillis()));
        BaseTableAdapter before = t.getAdapter();
        t.getAdapter().getView(-1, 0, null, t).performClick();
        // The period dialog is laid out through the looper, so the wait lasts until its first
        // period field exists.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewPeriod1) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView period1 = d.findViewById(R.id.textViewPeriod1), period2 = d.findViewById(R.id.textViewPeriod2);
        // The first period defaults to today through today; the second defaults to the same day a
        // year back.
        assertEquals(fmt("dd.MM.yyyy", day(0)) + " - " + fmt("dd.MM.yyyy", day(0)), period1.getText().toString());
        period1.performClick();
        // Period one is picked again as today only, which leaves it unchanged.
        pickRange(a, day(0), day(0));
        assertEquals(fmt("dd.MM.yyyy", lastYear()) + " - " + fmt("dd.MM.yyyy", lastYear()), period2.getText().toString());
        period2.performClick();
        pickRange(a, firstOfMonth, lastYear());
        assertEquals(fmt("dd.MM.yyyy", firstOfMonth) + " - " + fmt("dd.MM.yyyy", lastYear()), period2.getText().toString());
        d.findViewById(R.id.buttonFilter).performClick();
        t = grid(a, before);
        p2 = fmt("dd.MM.yy", firstOfMonth) + "\n" + fmt("dd.MM.yy", lastYear());
        assertEquals("Promet\n" + p2, row(t, -1).get(2));
        // With the extra row, MP02's second period is 2,500 + 500 = 3.000, so growth is +0,00%;
        // its margin is 400 + 100 = 500, and 700 / 500 gives +40,00%.
        assertEquals(Arrays.asList("MP02", "3.000", "3.000", "+0,00%", "700", "500", "+40,00%"), row(t, 1));
        // The new sums are 4,700 + 500 = 5.200, and 7.951 / 5.200 gives 52,90%; margin is 780 +
        // 100 = 880, and 1.630 / 880 gives 85,23%.
        assertEquals(Arrays.asList("SUM", "7.951", "5.200", "52,90%", "1.630", "880", "85,23%"), row(t, 3));
    }

    /** Picks a range in the open MaterialDatePicker by tapping its two days, then confirms. */
    private void pickRange(AppCompatActivity a, Calendar from, Calendar to) throws Exception {
        a.getSupportFragmentManager().executePendingTransactions();
        // Idling lets the picker lay out its month grids before their cells are searched.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER");
        View root = f.getDialog().getWindow().getDecorView();
        tapDay(root, from);
        tapDay(root, to);
        root.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapDay(View root, Calendar c) {
        // The picker's day cells hold UTC midnight in epoch millis, so the local calendar date is
        // rebuilt as a LocalDate (month + 1, since Calendar counts from 0) and converted at UTC.
        long utc = LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        // A breadth-first walk over the dialog's views looks at every GridView until one holds the
        // day.
        ArrayDeque<View> queue = new ArrayDeque<>(Arrays.asList(root));
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof GridView) {
                GridView g = (GridView) v;
                for (int i = 0; i < g.getCount(); i++) {
                    if (Long.valueOf(utc).equals(g.getItemAtPosition(i))) {
                        // getChildAt takes an index among visible children, so the adapter
                        // position is shifted by the first visible position.
                        g.performItemClick(g.getChildAt(i - g.getFirstVisiblePosition()), i, g.getItemIdAtPosition(i));
                        return;
                    }
                }
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Reached only when no month grid that has been built contains the day.
        throw new AssertionError("day not in the picker: " + c.getTime());
    }

    private static Calendar lastYear() {
        Calendar c = Calendar.getInstance();
        // On Feb 29, Calendar.add lands on Feb 28 of the year before.
        c.add(Calendar.YEAR, -1);
        return c;
    }

    @Test
    public void todayComparedWithTheSameDayLastYearWithoutMargin() throws Exception {
        login("pera", "pera123");
        PazarUporedoBezRucActivity a = start(PazarUporedoBezRucActivity.class, "");
        TableFixHeaders t = grid(a, null);
        String p1 = fmt("dd.MM.yy", day(0)), p2 = fmt("dd.MM.yy", lastYear());
        assertEquals(Arrays.asList("Datum", p1 + "\n" + p1, p2 + "\n" + p2, "Rast\nPad"), row(t, -1));
        // This screen shows two decimals with "," grouping and "." decimals, and a dot in the
        // percentages.
        assertEquals(Arrays.asList("MP01", "3,800.50", "1,000.00", "+280.05%"), row(t, 0));
        assertEquals(Arrays.asList("MP02", "3,000.00", "2,500.00", "+20.00%"), row(t, 1));
        assertEquals(Arrays.asList("MP03", "1,150.25", "1,200.00", "-4.15%"), row(t, 2));
        assertEquals(Arrays.asList("SUM", "7,950.75", "4,700.00", "69.16%"), row(t, 3));
    }

    @Test
    public void theSumRowStaysWhenTheComparedPeriodHasNoTakings() throws Exception {
        login("pera", "pera123");
        // Dropping everything older than 300 days empties the same-day-last-year period while
        // keeping today's rows.
        erp.update("DELETE FROM pazar WHERE pz_datum < ?", new java.sql.Date(day(-300).getTimeInMillis()));
        TableFixHeaders t = grid(start(PazarUporedoActivity.class, ""), null);
        // With a zero base, an object's growth is shown as +0,00% rather than failing.
        assertEquals(Arrays.asList("MP03", "1.150", "0", "+0,00%", "190", "0", "+0,00%"), row(t, 2));
        // The SUM row is still built, with 0 in the rate cells and 0.00 in the margin rate.
        assertEquals(Arrays.asList("SUM", "7.951", "0", "0", "1.630", "0", "0.00"), row(t, 3));
        t = grid(start(PazarUporedoBezRucActivity.class, ""), null);
        assertEquals(Arrays.asList("SUM", "7,950.75", "0.00", "0.00"), row(t, 3));
    }

    @Test
    public void objectFilterFromThePermissionAndByLongPress() throws Exception {
        login("pera", "pera123");
        permissions();
        // "food": only the objects in PDAFoodObjekti (MP02)
        PazarSatActivity a = start(PazarSatActivity.class, "food");
        TableFixHeaders t = grid(a, null);
        assertEquals(Arrays.asList(fmt("dd.MM.yy", day(0)), "MP02", "SUMA", "%/DAN"), row(t, -1));
        // Shares are now of MP02's own total: 2,000.00 / 3,000.00 = 66.67%.
        assertEquals(Arrays.asList("08-09", "2,000.00", "2,000.00", "66.67"), row(t, 0));
        assertEquals(Arrays.asList("SUMA", "3,000.00", "3,000.00", "100.00"), row(t, 3));

        // a long-press lists the objects with the shown ones ticked; tick MP01 as well
        BaseTableAdapter before = t.getAdapter();
        // A long-press on a data cell opens the object picker with the currently shown objects
        // ticked.
        t.getAdapter().getView(1, 1, null, t).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView lv = d.getListView();
        // The picker lists object codes, not the MPxx labels used in the grid.
        assertEquals(Arrays.asList("01", "02", "03"), Arrays.asList(lv.getAdapter().getItem(0), lv.getAdapter().getItem(1), lv.getAdapter().getItem(2)));
        assertEquals(Arrays.asList(false, true, false), Arrays.asList(lv.isItemChecked(0), lv.isItemChecked(1), lv.isItemChecked(2)));
        // Clicking item 0 ticks the first object in addition to the one already ticked.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        t = grid(a, before);
        assertEquals(Arrays.asList(fmt("dd.MM.yy", day(0)), "MP01", "MP02", "SUMA", "%/DAN"), row(t, -1));
        // With two objects, the share is 4,000.50 / 6,800.50 = 58.83%, and SUMA totals both.
        assertEquals(Arrays.asList("08-09", "2,000.50", "2,000.00", "4,000.50", "58.83"), row(t, 0));
        assertEquals(Arrays.asList("SUMA", "3,800.50", "3,000.00", "6,800.50", "100.00"), row(t, 3));

        // the totals per object: the SUMA row of the shown objects sums each column of their rows
        PazarZbirnoActivity z = start(PazarZbirnoActivity.class, "food");
        t = grid(z, null);
        // With one object shown, SUMA is row 1.
        assertEquals(Arrays.asList("SUMA", "3,000.00", "2,000.00", "1,000.00", "0.00"), row(t, 1));
        before = t.getAdapter();
        t.getAdapter().getView(0, 1, null, t).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        lv = d.getListView();
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        t = grid(z, before);
        // After adding MP01, SUMA is 3,800.50 + 3,000.00 = 6,800.50 and cash is 2,700.00 +
        // 2,000.00 = 4,700.00.
        assertEquals(Arrays.asList("SUMA", "6,800.50", "4,700.00", "1,800.50", "300.00"), row(t, 2));
        // the picked objects stay picked in another period
        t = pickRange(z, t, day(-3), day(-1));
        // The chosen objects stay in force for a new range: 1,550.00 + 1,100.00 = 2,650.00.
        assertEquals(Arrays.asList("SUMA", "2,650.00", "1,550.00", "1,100.00", "0.00"), row(t, 2));

        // "mp": the objects not in PDAFoodObjekti, summed again
        t = grid(start(PazarUporedoActivity.class, "mp"), null);
        assertEquals(3, rows(t));
        assertEquals(Arrays.asList("MP01", "3.800", "1.000", "+280,05%", "740", "200", "+270,00%"), row(t, 0));
        assertEquals(Arrays.asList("MP03", "1.150", "1.200", "-4,15%", "190", "180", "+5,56%"), row(t, 1));
        // The SUM row covers only those two objects: 4.950 against 2.200 gives 125,00%.
        assertEquals(Arrays.asList("SUM", "4.950", "2.200", "125,00%", "930", "380", "144,74%"), row(t, 2));
    }

    @Test
    public void anEmptyAnswerWithTheObjectFilterShowsTheNoDataMessage() throws Exception {
        login("pera", "pera123");
        permissions();
        // With the table empty, every screen gets an empty answer under the "food" filter.
        erp.update("DELETE FROM pazar");
        for (Class<? extends Activity> screen : Arrays.asList(PazarSatActivity.class, PazarZbirnoActivity.class,
                PazarUporedoActivity.class, PazarUporedoBezRucActivity.class)) {
            TableFixHeaders t = grid(start(screen, "food"), null);
            assertEquals(screen.getSimpleName(), 0, rows(t));
            assertNoDataMessage();
            // confirming the object dialog over the empty period keeps the screen
            t.getAdapter().getView(-1, -1, null, t).performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Confirming the dialog over an empty period must leave the grid with no rows.
            assertEquals(screen.getSimpleName(), 0, rows(t));
        }
    }
}
