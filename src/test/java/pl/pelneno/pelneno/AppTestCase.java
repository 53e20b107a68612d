package pl.pelneno.pelneno;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.Session;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Token;
import pl.pelneno.pelneno.api.model.User;
import pl.pelneno.pelneno.ui.profile.InfoActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the real Application under Robolectric, the backend stand-in on the port of
 * the app's api_url setting, waiting for answers that arrive on the main looper, synchronous API
 * calls, screens destroyed after each test, clicks and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String PASSWORD = "secret1";

    private static Backend sBackend;

    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    protected static synchronized Backend backend() {
        if (sBackend == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.api_url);
            sBackend = new Backend(Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1")));
            sBackend.start();
        }
        return sBackend;
    }

    @Before
    public void startBackend() throws Exception {
        backend();
        // ButterKnife's click debouncing is one switch for the JVM, turned back on by a posted
        // runnable that an earlier test may have left unrun.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void destroyScreens() {
        // The bus is one for the JVM: screens left registered would get later tests' events.
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String newEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Registers a new user through the app's API and keeps its session, as a login does. */
    protected String loggedInUser() {
        String email = newEmail();
        AppTestCase.<User>call(cb -> ApiService.register(new User(email, PASSWORD, "Anna", "Nowak"), cb));
        Token token = call(cb -> ApiService.login(email, PASSWORD, cb));
        RuntimeEnvironment.getApplication().getSharedPreferences(Session.class.getSimpleName(), 0)
                .edit().putString("KEY_TOKEN", token.getToken()).commit();
        return email;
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

    /** Sets up a screen with the intent parcelled as Android delivers it; destroyed after the test. */
    protected <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        if (intent != null) {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            intent = Intent.CREATOR.createFromParcel(parcel);
            intent.setExtrasClassLoader(cls.getClassLoader());
            parcel.recycle();
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mControllers.add(controller);
        return controller;
    }

    /** The screen {@link #controller} sets up. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** An intent for the screen with the profile, as the screens pass it on. */
    protected static Intent withProfile(Class<?> cls, Profile profile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("EXTRA_PROFILE", Parcels.wrap(profile));
        return intent;
    }

    /** The profile the intent passes on. */
    protected static Profile profileOf(Intent intent) {
        return Parcels.unwrap(intent.getParcelableExtra("EXTRA_PROFILE"));
    }

    /** A click on an @OnClick view, then the looper turn that lets ButterKnife take the next one. */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String str(int resId, Object... args) {
        return args.length == 0 ? RuntimeEnvironment.getApplication().getString(resId)
                : RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** The MaterialDialogs on screen, oldest first (the Play Services dialog may be shown too). */
    protected static List<MaterialDialog> materialDialogs() {
        ShadowLooper.idleMainLooper();
        List<MaterialDialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()) {
                dialogs.add((MaterialDialog) d);
            }
        }
        return dialogs;
    }

    /** The MaterialDialog shown last. */
    protected static MaterialDialog materialDialog() {
        List<MaterialDialog> dialogs = materialDialogs();
        assertFalse("no MaterialDialog shown", dialogs.isEmpty());
        return dialogs.get(dialogs.size() - 1);
    }

    /** Answers yes in the confirm dialog the screen shows. */
    protected static void confirm() {
        click(materialDialog().getActionButton(DialogAction.POSITIVE));
    }

    /** The profile screen's row with the tag (FIELD_NAME, FIELD_WEIGHT, ...). */
    protected static View infoRow(InfoActivity info, String tag) {
        return info.findViewById(R.id.info_Container).findViewWithTag(tag);
    }

    protected static String value(InfoActivity info, String tag) {
        return ((TextView) infoRow(info, tag).findViewById(R.id.info_txtValue)).getText().toString();
    }
}
