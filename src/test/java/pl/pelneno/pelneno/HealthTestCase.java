package pl.pelneno.pelneno;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the health tests: a saved profile, synchronous API calls, screens destroyed after
 * each test (the bus is one for the JVM), pickers, confirm dialogs and list rows.
 */
public abstract class HealthTestCase extends AppTestCase {

    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : mControllers) {
            c.pause().stop().destroy();
        }
    }

    /** A logged-in user's dog profile, stored on the backend. */
    protected Profile savedProfile() {
        loggedInUser();
        Profile profile = new Profile("dog");
        profile.setName("Rex");
        return call(cb -> ApiService.addProfile(profile, cb));
    }

    /** Runs one API call and waits for its answer; a failure fails the test. */
    protected static <T> T call(Consumer<Callback<T>> request) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<RetrofitError> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                result.set(t);
                done.set(true);
            }

            @Override
            public void failure(RetrofitError e) {
                error.set(e);
                done.set(true);
            }
        });
        await(done::get);
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    protected static Intent withProfile(Class<?> cls, Profile profile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("EXTRA_PROFILE", Parcels.wrap(profile));
        return intent;
    }

    /** Starts a screen with the intent (as started by another screen); destroyed after the test. */
    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** The screen the given one started, opened; fails if it started another one. */
    protected <T extends Activity> T openNext(Activity from, Class<T> cls) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    protected static void click(View view) {
        view.performClick();
        // also lets ButterKnife's debounce re-enable clicks
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Picks an options-menu item of the screen. */
    protected static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        ShadowLooper.idleMainLooper();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int resId, Object... args) {
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(resId)
                : RuntimeEnvironment.getApplication().getString(resId, args);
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

    /** Answers yes in the confirm dialog the screen shows. */
    protected static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof MaterialDialog && shown.get(i).isShowing()) {
                click(((MaterialDialog) shown.get(i)).getActionButton(DialogAction.POSITIVE));
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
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
