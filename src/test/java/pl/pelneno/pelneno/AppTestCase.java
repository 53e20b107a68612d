package pl.pelneno.pelneno;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;
import butterknife.internal.DebouncingOnClickListener;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.Session;
import pl.pelneno.pelneno.api.model.Token;
import pl.pelneno.pelneno.api.model.User;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the real Application under Robolectric, the backend stand-in on the port of
 * the app's api_url setting, and waiting for answers that arrive on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String PASSWORD = "secret1";

    private static Backend sBackend;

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
        final String email = newEmail();
        final AtomicReference<Token> token = new AtomicReference<>();
        ApiService.register(new User(email, PASSWORD, "Anna", "Nowak"), new retrofit.Callback<User>() {
            @Override
            public void success(User user, Response response) {
                ApiService.login(email, PASSWORD, new retrofit.Callback<Token>() {
                    @Override
                    public void success(Token t, Response response) {
                        token.set(t);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        throw error;
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        await(() -> token.get() != null);
        RuntimeEnvironment.getApplication().getSharedPreferences(Session.class.getSimpleName(), 0)
                .edit().putString("KEY_TOKEN", token.get().getToken()).commit();
        return email;
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
