package pl.pelneno.pelneno;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the health tests: a saved profile, screens started from others, menus, pickers and list rows. */
public abstract class HealthTestCase extends AppTestCase {

    /** A logged-in user's dog profile, stored on the backend. */
    protected Profile savedProfile() {
        loggedInUser();
        Profile profile = new Profile("dog");
        profile.setName("Rex");
        return call(cb -> ApiService.addProfile(profile, cb));
    }

    /** The screen the given one started, set up; fails if it started another one. */
    protected <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Picks an options-menu item of the screen. */
    protected static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a date field and picks the date in the DatePickerDialog it opens. */
    protected static void pickDate(Activity activity, int fieldId, LocalDate date) {
        click(activity, fieldId);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a time field and picks the time in the TimePickerDialog it opens. */
    protected static void pickTime(Activity activity, int fieldId, int hour, int minute) {
        click(activity, fieldId);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Lays the list out tall enough for every row to be bound, as scrolling down would. */
    protected static RecyclerView layOut(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 50000);
        return list;
    }

    /** Texts of the given view in each shown row of the list, in order. */
    protected static List<String> rowTexts(Activity activity, int textId) {
        RecyclerView list = layOut(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The shown row of the list whose view textId shows the text. */
    protected static View row(Activity activity, int textId, String text) {
        RecyclerView list = layOut(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(activity, textId));
    }
}
