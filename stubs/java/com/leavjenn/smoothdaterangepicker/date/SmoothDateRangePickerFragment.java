/*
 * Small replacement for the smoothdaterangepicker library's SmoothDateRangePickerFragment (no
 * registry serves the library): a dialog with a start and an end date picker that hands both
 * dates to the listener when the user confirms.
 */
package com.leavjenn.smoothdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SmoothDateRangePickerFragment extends DialogFragment {

    public interface OnDateRangeSetListener {
        void onDateRangeSet(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart,
                            int yearEnd, int monthEnd, int dayEnd);
    }

    private OnDateRangeSetListener listener;
    private DatePicker start, end;

    public static SmoothDateRangePickerFragment newInstance(OnDateRangeSetListener listener) {
        SmoothDateRangePickerFragment f = new SmoothDateRangePickerFragment();
        f.listener = listener;
        return f;
    }

    public DatePicker getStartPicker() {
        return start;
    }

    public DatePicker getEndPicker() {
        return end;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout box = new LinearLayout(getActivity());
        box.setOrientation(LinearLayout.VERTICAL);
        // Plain platform DatePickers replace the library's own date-range picker views.
        start = new DatePicker(getActivity());
        end = new DatePicker(getActivity());
        for (Object[] part : new Object[][]{{"Od", start}, {"Do", end}}) {
            TextView label = new TextView(getActivity());
            label.setText((String) part[0]);
            label.setPadding(24, 16, 24, 0);
            box.addView(label);
            box.addView((DatePicker) part[1]);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(box);
        return new AlertDialog.Builder(getActivity())
                .setView(scroll)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onDateRangeSet(this,
                        start.getYear(), start.getMonth(), start.getDayOfMonth(), end.getYear(), end.getMonth(), end.getDayOfMonth()))
                .create();
    }
}
