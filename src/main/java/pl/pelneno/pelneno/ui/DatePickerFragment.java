/*
 * Shows a date picker whose result goes straight to the hosting activity, which must implement
 * DatePickerDialog.OnDateSetListener. Without an EXTRA_DATE argument it starts at today; with one
 * in "yyyy-MM-dd" form it starts there, and a time part after a space is ignored.
 */
package pl.pelneno.pelneno.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    public static final String EXTRA_DATE = "EXTRA_DATE";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (getArguments() != null && getArguments().containsKey(EXTRA_DATE)) {
            try {
                // "2015-03-01 10:00:00" gives year 2015, month index 2 and day 1; whatever fails
                // to parse keeps its default.
                String date = getArguments().getString(EXTRA_DATE).split(" ")[0];
                String[] items = date.split("-");
                year = Integer.parseInt(items[0]);
                month = Integer.parseInt(items[1]) - 1;
                day = Integer.parseInt(items[2]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
    }
}
