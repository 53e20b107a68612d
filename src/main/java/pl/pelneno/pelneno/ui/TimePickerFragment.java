/*
 * Shows a 24-hour time picker whose result goes straight to the hosting activity, which must
 * implement TimePickerDialog.OnTimeSetListener. Without an EXTRA_TIME argument it starts at the
 * current time; with one in "H:mm" form it starts there.
 */
package pl.pelneno.pelneno.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    public static final String EXTRA_TIME = "EXTRA_TIME";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        if (getArguments() != null && getArguments().containsKey(EXTRA_TIME)) {
            try {
                String time = getArguments().getString(EXTRA_TIME);
                // "07:30" gives hour 7 and minute 30. A value without a colon sets the hour, then
                // fails on items[1] and keeps the current minute. Any failure is printed, and
                // whatever was not yet parsed keeps its current-time default.
                String [] items = time.split(":");
                hour = Integer.parseInt(items[0]);
                minute = Integer.parseInt(items[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), (TimePickerDialog.OnTimeSetListener) getActivity(), hour, minute, true);
    }
}
