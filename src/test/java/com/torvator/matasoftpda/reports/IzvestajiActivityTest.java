/*
 * Runs the reports screen against the server's seed data, one report per test, and compares whole
 * grid rows as text. A test sets the report, rep, branch or team through the spinners and sets the
 * period either with the date dialogs or with the iz_datum_od and iz_datum_do prefs stored before
 * the screen opens. load taps the filter button and waits for a new grid adapter. The same button
 * later returns to the filters, so a second load reuses it. The spinner property is set before
 * each test builds the screen and cleared after it, so other test classes keep the default spinner
 * behaviour.
 */
package com.torvator.matasoftpda.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.controller.AppDatabase;
import com.torvator.matasoftpda.entity.Roba;
import com.torvator.matasoftpda.view.IzvestajiActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/** The reports screen against the stand-in; rep 009 (team T2, branch 02) has its own seed rows in two periods. */
public class IzvestajiActivityTest extends ErpTestBase {
    /**
     * Kept in a field so choose, pickDate and load can reach the screen that open built.
     */
    private IzvestajiActivity screen;

    /** A spinner tells its listener of a selection once laid out, as on a device, not inside setSelection. */
    @Before
    public void realSpinnerSelection() {
        // Must be set before open builds the activity, or the spinners keep the default selection
        // behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void plainSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private IzvestajiActivity open() throws Exception {
        login("pera", "pera123");
        screen = Robolectric.buildActivity(IzvestajiActivity.class).setup().get();
        Spinner putnik = screen.findViewById(R.id.spinnerPutnik);
        // The rep spinner counts as filled once it has more than one item; filters chosen before
        // that would find no entries.
        idleUntil(() -> putnik.getAdapter() != null && putnik.getAdapter().getCount() > 1);
        return screen;
    }

    /** Selects the spinner's item that starts with the text, as a tap in its list does. */
    private void choose(int spinner, String start) {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().startsWith(start)) {
                // With real spinner selection the listener fires only after the looper runs, hence
                // the idle that follows.
                s.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Failing here on a missing item gives a clearer message than a later mismatch in the
        // grid.
        throw new AssertionError("no item " + start);
    }

    /** Picks a day in the date dialog the button opens. */
    private void pickDate(int button, LocalDate day) {
        screen.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is added as a framework fragment, and pending transactions must run before
        // findFragmentByTag can see it.
        screen.getFragmentManager().executePendingTransactions();
        DatePickerDialog dpd = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The picker takes months from zero, so the month is lowered by one: a day in March is
        // passed as month 2.
        dpd.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "Učitaj podatke" and waits for the grid. */
    private BaseTableAdapter load() throws Exception {
        Button filter = screen.findViewById(R.id.buttonFilter);
        TableFixHeaders table = screen.findViewById(R.id.table);
        // A new adapter is set for each load, so waiting for an adapter other than the previous
        // one keeps the last grid from being mistaken for the new one.
        BaseTableAdapter before = table.getAdapter();
        filter.performClick();
        idleUntil(() -> table.getAdapter() != before && table.getVisibility() == View.VISIBLE);
        return table.getAdapter();
    }

    private static String row(BaseTableAdapter grid, int row) {
        StringBuilder b = new StringBuilder();
        // Column -1 is the row's header cell and gets no separator before it; row -1 gives the
        // column titles, as the first assertion in the sales test shows.
        for (int c = -1; c < grid.getColumnCount(); c++) {
            b.append(c == -1 ? "" : " | ").append(((TextView) grid.getView(row, c, null, null)).getText());
        }
        return b.toString();
    }

    private static String last(BaseTableAdapter grid) {
        // In most reports this last row is the SUMA line; the article report has none.
        return row(grid, grid.getRowCount() - 1);
    }

    @Test
    public void salesByInvoicesShowEachPeriodsOwnFigures() throws Exception {
        open();
        LocalDate today = LocalDate.now();
        // Report 02, read for rep 009 over days 45 to 30 back: Rab % is 500 / 7,200 = 6.94, and
        // Vrednost is 7,200 - 500 = 6,700.
        choose(R.id.spinnerIzvestaj, "02");
        choose(R.id.spinnerPutnik, "T2#02#009");
        pickDate(R.id.buttonOdDana, today.minusDays(45));
        pickDate(R.id.buttonDoDana, today.minusDays(30));
        BaseTableAdapter grid = load();
        assertEquals("Saradnik | Broj | Mag vred. | Rabat | Rab % | Vrednost | Masa(T)", row(grid, -1));
        assertEquals("009 Žika Žikić | 2 | 7,200.00 | 500.00 | 6.94 | 6,700.00 | 0.04", row(grid, 0));
        assertEquals("SUMA | 2 | 7,200.00 | 500.00 | 6.94 | 6,700.00 | 0.04", last(grid));

        screen.findViewById(R.id.buttonFilter).performClick();     // "FILTER": back to the filters
        pickDate(R.id.buttonOdDana, today.minusDays(7));
        pickDate(R.id.buttonDoDana, today);
        grid = load();
        // Over the last week: 180 / 3,840 = 4.6875, shown as 4.69, and 3,840 - 180 = 3,660.
        assertEquals("SUMA | 2 | 3,840.00 | 180.00 | 4.69 | 3,660.00 | 0.02", last(grid));

        screen.findViewById(R.id.buttonFilter).performClick();     // a period without documents says so
        pickDate(R.id.buttonOdDana, today.minusDays(100));
        pickDate(R.id.buttonDoDana, today.minusDays(90));
        ((Button) screen.findViewById(R.id.buttonFilter)).performClick();
        // With no documents in the period, no grid is loaded; the screen shows the no-data dialog
        // instead.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString()
                .equals(screen.getString(R.string.izvestaj_nema_podataka)));
    }

    @Test
    public void customersAreRankedBySalesInThePeriod() throws Exception {
        // The period is given through the prefs before the screen opens, so this test picks no
        // dates.
        pref("iz_datum_od", LocalDate.now().minusDays(7).toString());
        pref("iz_datum_do", LocalDate.now().toString());
        open();
        choose(R.id.spinnerIzvestaj, "RP");
        choose(R.id.spinnerPoslovnica, "02");
        choose(R.id.spinnerPutnik, "T2#02#009");
        BaseTableAdapter grid = load();
        // Customers come largest first: 2,760 + 900 = 3,660, the same total as the same week in
        // the invoice report.
        assertEquals("10008 EPSILON DOO | Kikinda | 2,760.00", row(grid, 0));
        assertEquals("10007 MARKET DELTA | Sombor | 900.00", row(grid, 1));
        assertEquals(" | SUMA | 3,660.00", last(grid));
    }

    @Test
    public void debtorsOfATeamOweInvoicesLessPayments() throws Exception {
        open();
        choose(R.id.spinnerIzvestaj, "DZ");
        choose(R.id.spinnerTim, "T2");
        BaseTableAdapter grid = load();
        // The team's two debtors sum to 5,560 + 1,800 = 7,360.
        assertEquals("10008 | EPSILON DOO | 5,560.00", row(grid, 0));
        assertEquals("10007 | MARKET DELTA | 1,800.00", row(grid, 1));
        assertEquals(" | SUMA | 7,360.00", last(grid));
    }

    @Test
    public void articleSalesByRepNeedCheckedArticlesFromTheLocalTable() throws Exception {
        off(() -> {
            // Report R1 takes its articles from the local table, so three rows are stored there
            // before the screen opens.
            AppDatabase.getAppDatabase(ctx).robaDAO().insertAll(Arrays.asList(
                    roba("00001", "MLEKO 2.8% 1L"), roba("00002", "JOGURT 1.5L"), roba("12345", "SLANINA NA MERENJE")));
            return null;
        });
        pref("iz_datum_od", LocalDate.now().minusDays(7).toString());
        pref("iz_datum_do", LocalDate.now().toString());
        open();
        choose(R.id.spinnerIzvestaj, "R1");
        choose(R.id.spinnerPutnik, "T2#02#009");
        screen.findViewById(R.id.buttonFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without checked articles the report is refused with a dialog, which must be dismissed
        // before the list is opened.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_text)).getText().toString()
                .startsWith("Za odabrani izveštaj morate odabrati"));
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.buttonSviArtikli).performClick();
        ListView list = screen.findViewById(R.id.listView);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));     // the list is set 100 ms after loading
            return list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        // Only the first two items are checked, so SLANINA NA MERENJE must not appear in the grid.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        BaseTableAdapter grid = load();
        assertEquals(2, grid.getRowCount());   // no SUMA row in this report
        // The last column is each article's share of the rep's total: 1,140 / 2,040 = 55.9 and 900
        // / 2,040 = 44.1.
        assertEquals("009 Žika Žikić | 00001 MLEKO 2.8% 1L | 1 | 12 | 1,140.00 | 55.9", row(grid, 0));
        assertEquals("009 Žika Žikić | 00002 JOGURT 1.5L | 1 | 6 | 900.00 | 44.1", row(grid, 1));
    }

    private static Roba roba(String sifra, String naziv) {
        Roba r = new Roba();
        r.setRo_sifra(sifra);
        r.setRo_naziv(naziv);
        // Barcode and unit are filled as well as code and name before the rows are inserted into
        // the local table.
        r.setRo_barkod("");
        r.setRo_jm("KOM");
        return r;
    }
}
