/*
 * Tests the delivery screens against the test ERP database. It covers the list filtered by the
 * admin and dostavljac extras, the long press that opens the map screen for a delivery, and the
 * report that sums one day's deliveries per courier. deliveries opens the list and waits for its
 * adapter, shown reads the document numbers in display order, and pickDay drives the date-range
 * picker fragment to set both ends of the report period to one day. Every test logs in first,
 * because the data comes from the server.
 */
package com.torvator.matasoftpda.deliveries;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.entity.Dostava;
import com.torvator.matasoftpda.view.DostavaActivity;
import com.torvator.matasoftpda.view.DostavaIzvestajActivity;
import com.torvator.matasoftpda.view.MapsActivityCurrentPlace;
import com.leavjenn.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DeliveriesTest extends ErpTestBase {

    /**
     * Returns the document numbers in display order, so the comparison checks the order as well as
     * the set.
     */
    private List<String> shown(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((Dostava) list.getAdapter().getItem(i)).getDo_brojdok());
        }
        return out;
    }

    private DostavaActivity deliveries(String admin, String courier) throws Exception {
        Intent intent = new Intent(ctx, DostavaActivity.class).putExtra("admin", admin).putExtra("dostavljac", courier);
        DostavaActivity a = Robolectric.buildActivity(DostavaActivity.class, intent).setup().get();
        // The list loads asynchronously, so counts are meaningful only after the adapter is set.
        idleUntil(() -> a.getListView().getAdapter() != null);
        return a;
    }

    @Test
    public void courierSeesOnlyHisOpenDeliveriesAndAdminSeesAll() throws Exception {
        login("pera", "pera123");
        // A courier who is not an admin (admin 0, courier 001) sees two deliveries, with 500002
        // first. With admin 1 and an empty courier, all eight come back.
        assertEquals(List.of("500002", "500001"), shown(deliveries("0", "001").getListView()));
        assertEquals(8, deliveries("1", "").getListView().getAdapter().getCount());
    }

    @Test
    public void longPressOpensThePlaceOfTheDelivery() throws Exception {
        login("pera", "pera123");
        DostavaActivity a = deliveries("1", "");
        ListView list = a.getListView();
        // The listener is called with a null view, so it must work from the position. The intent
        // it starts is then used to build the map screen, whose header names the same document.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MapsActivityCurrentPlace.class.getName(), started.getComponent().getClassName());
        MapsActivityCurrentPlace place = Robolectric.buildActivity(MapsActivityCurrentPlace.class, started).setup().get();
        assertEquals("Dokument: " + ((Dostava) list.getAdapter().getItem(0)).getDo_brojdok(),
                ((TextView) place.findViewById(R.id.textViewDokument)).getText().toString());
        // The back button finishes the map screen.
        place.findViewById(R.id.buttonNazad).performClick();
        assertEquals(true, place.isFinishing());
    }

    private String text(DostavaIzvestajActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void reportSumsTheDeliveriesOfThePeriodAsked() throws Exception {
        login("pera", "pera123");
        DostavaIzvestajActivity a = Robolectric.buildActivity(DostavaIzvestajActivity.class).setup().get();
        ListView couriers = a.findViewById(R.id.listView1);
        idleUntil(() -> couriers.getAdapter() != null);
        // today: four deliveries (the cancelled one left out), one delivered by courier 001 in 50 minutes
        assertEquals("4", text(a, R.id.textViewBrojDostava));
        // Figures use dot grouping and a decimal comma, with no trailing zeros, as in 7.550,5.
        assertEquals("7.550,5", text(a, R.id.textViewVrednost));
        assertEquals("23", text(a, R.id.textViewVremePriprema));
        assertEquals("50", text(a, R.id.textViewVremeIsporuka));
        assertEquals(1, couriers.getAdapter().getCount());

        // The report is for yesterday. Both the count and the courier list must refresh before the
        // other figures are read.
        pickDay(a, -1);
        idleUntil(() -> "3".equals(text(a, R.id.textViewBrojDostava)) && couriers.getAdapter().getCount() == 2);
        assertEquals("6.000", text(a, R.id.textViewVrednost));
        assertEquals("20", text(a, R.id.textViewVremePriprema));
        // couriers' averages 40 and 75 minutes, over two couriers
        assertEquals("57", text(a, R.id.textViewVremeIsporuka));

        // Clicking the second courier lists his deliveries in listView2: two of them, the first
        // being 499002.
        couriers.performItemClick(couriers, 1, 1);
        ListView details = a.findViewById(R.id.listView2);
        idleUntil(() -> details.getAdapter() != null);
        assertEquals(2, details.getAdapter().getCount());
        assertEquals("499002", ((Dostava) details.getAdapter().getItem(0)).getDo_brojdok());

        // a day without deliveries keeps no figure of the day before
        pickDay(a, -5);
        idleUntil(() -> "0".equals(text(a, R.id.textViewBrojDostava)) && couriers.getAdapter().getCount() == 0);
        // Every figure, including the delivery time, must drop back to 0.
        assertEquals("0", text(a, R.id.textViewVremeIsporuka));
    }

    /** Sets both ends of the report's period to the day this many days from today and confirms. */
    private void pickDay(DostavaIzvestajActivity a, int days) {
        // The picker is shown as a fragment after the click. The main looper is idled so the
        // fragment is attached before it is looked up by its tag.
        a.findViewById(R.id.buttonPromeniDatum).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SmoothDateRangePickerFragment picker = (SmoothDateRangePickerFragment) a.getFragmentManager().findFragmentByTag("Izbor datumskog opsega");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        // Both pickers get the same date, so the period covers just that day. The positive button
        // then confirms it and the report reloads.
        for (android.widget.DatePicker p : new android.widget.DatePicker[]{picker.getStartPicker(), picker.getEndPicker()}) {
            p.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
