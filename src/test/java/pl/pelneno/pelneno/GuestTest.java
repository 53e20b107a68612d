package pl.pelneno.pelneno;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.pelneno.pelneno.api.Session;
import pl.pelneno.pelneno.ui.guest.ForgotPasswordActivity;
import pl.pelneno.pelneno.ui.guest.LoginActivity;
import pl.pelneno.pelneno.ui.guest.RegisterActivity;
import pl.pelneno.pelneno.ui.profile.ProfilesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2-4: log in, register and reset the password through the guest screens. */
public class GuestTest extends AppTestCase {

    // ---- job 2: log in ----

    @Test
    public void loginOpensProfilesAndRegistersDevice() {
        // registeredUser leaves no token stored, so the session awaited below can only come from
        // this login screen.
        String email = registeredUser();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_txtUsername, email);
        type(login, R.id.login_txtPassword, PASSWORD);
        click(login, R.id.login_btnLogin);

        await(Session::isLogged);
        // getNextStartedActivity consumes the intent, so this reads the screen started by the
        // successful login.
        assertEquals(ProfilesActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // Session.login registers the device for push messages
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("Gcm", 0)
                .contains("PROPERTY_REG_ID"));
    }

    @Test
    public void loginRejectsEmptyFieldAndWrongPassword() {
        String email = registeredUser();
        LoginActivity login = start(LoginActivity.class, null);
        // empty password: checked on the screen, nothing sent
        type(login, R.id.login_txtUsername, email);
        // The empty-password check runs on the screen without a request, so assertToast reads the
        // toast at once instead of waiting.
        click(login, R.id.login_btnLogin);
        assertToast(R.string.toast_login_form_error);

        // wrong password: the backend answers 400
        type(login, R.id.login_txtPassword, PASSWORD + "x");
        // The username typed above is still in its field, so only the password changes between the
        // two attempts.
        click(login, R.id.login_btnLogin);
        awaitToast(R.string.login_error);
        assertFalse(Session.isLogged());
        // Null means neither failed attempt started another screen.
        assertNull(nextStarted(login));
    }

    // ---- job 3: register ----

    @Test
    public void registerFromLoginLogsInAutomatically() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_btnRegister);
        Intent intent = nextStarted(login);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The intent from the login screen is passed through start, which parcels it as Android
        // would deliver it.
        RegisterActivity register = start(RegisterActivity.class, intent);

        fillRegisterForm(register, newEmail(), "Anna");
        click(register, R.id.register_btnRegister);

        await(Session::isLogged);
        assertEquals(ProfilesActivity.class.getName(), nextStarted(register).getComponent().getClassName());
    }

    @Test
    public void registerRejectsBrokenRuleAndTakenEmail() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // a one-letter first name breaks the 2..64 rule before anything is sent
        fillRegisterForm(register, registeredUser(), "A");
        click(register, R.id.register_btnRegister);
        assertToast(R.string.register_error_first_name_min_length);

        // two letters pass the rule; the e-mail is already taken: 409
        type(register, R.id.register_txtFirstName, "Al");
        click(register, R.id.register_btnRegister);
        awaitToast(R.string.register_error_email_unique);
        assertFalse(Session.isLogged());
    }

    // ---- job 4: forgot password ----

    @Test
    public void passwordResetThenLoginWithNewPassword() {
        String email = registeredUser();
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_btnForgotPassword);
        Intent intent = nextStarted(login);
        assertEquals(ForgotPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, intent);

        // step 1: the e-mail; the backend mails a code and the screen shows step 2
        type(forgot, R.id.password_txtEmail, email);
        click(forgot, R.id.password_btnChangePassword);
        await(() -> forgot.findViewById(R.id.password_txtCode).getVisibility() == View.VISIBLE);
        String code = backend().resetCode(email);
        assertNotNull(code);

        // step 2: code and new password
        type(forgot, R.id.password_txtCode, code);
        type(forgot, R.id.password_txtPassword, "newpass");
        type(forgot, R.id.password_txtRepeatPassword, "newpass");
        click(forgot, R.id.password_btnChangePassword);
        awaitToast(R.string.password_success);
        // The screen finishing after success sends the user back to the login screen that started
        // it.
        assertTrue(forgot.isFinishing());

        // back on the login screen the new password works
        type(login, R.id.login_txtUsername, email);
        type(login, R.id.login_txtPassword, "newpass");
        click(login, R.id.login_btnLogin);
        await(Session::isLogged);
    }

    @Test
    public void passwordResetRejectsUnknownEmailAndWrongCode() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, null);
        // unknown e-mail: 400, the screen stays on step 1
        type(forgot, R.id.password_txtEmail, newEmail());
        click(forgot, R.id.password_btnChangePassword);
        awaitToast(R.string.password_error_reset);
        assertEquals(View.GONE, forgot.findViewById(R.id.password_txtCode).getVisibility());

        // known e-mail, wrong code: 400, the screen stays open
        type(forgot, R.id.password_txtEmail, registeredUser());
        click(forgot, R.id.password_btnChangePassword);
        await(() -> forgot.findViewById(R.id.password_txtCode).getVisibility() == View.VISIBLE);
        // The step-1 error toast has the same text as the one expected next; clearing it stops
        // awaitToast from passing at once on the old toast.
        ShadowToast.reset();
        type(forgot, R.id.password_txtCode, "wrong");
        type(forgot, R.id.password_txtPassword, "newpass");
        type(forgot, R.id.password_txtRepeatPassword, "newpass");
        click(forgot, R.id.password_btnChangePassword);
        awaitToast(R.string.password_error_reset);
        assertFalse(forgot.isFinishing());
    }

    // ---- ApiCallback: a code the screen did not name gets the general error ----

    @Test
    public void unknownTokenGetsGeneralError() {
        // A token the backend never issued, stored under the same key loggedInUser uses for a real
        // one.
        RuntimeEnvironment.getApplication().getSharedPreferences(Session.class.getSimpleName(), 0)
                .edit().putString("KEY_TOKEN", "no-such-token").commit();
        start(ProfilesActivity.class, null);
        // getProfiles names no code; the backend answers 401
        awaitToast(R.string.error_general);
    }

    // ---- helpers ----

    /** A user known to the backend, with no session kept. */
    private String registeredUser() {
        // loggedInUser registers and logs in through the API; removing KEY_TOKEN afterwards keeps
        // the user on the backend but leaves the app logged out.
        String email = loggedInUser();
        RuntimeEnvironment.getApplication().getSharedPreferences(Session.class.getSimpleName(), 0)
                .edit().remove("KEY_TOKEN").commit();
        return email;
    }

    private static void fillRegisterForm(Activity a, String email, String firstName) {
        type(a, R.id.register_txtFirstName, firstName);
        type(a, R.id.register_txtLastName, "Nowak");
        type(a, R.id.register_txtEmail, email);
        type(a, R.id.register_txtPassword, PASSWORD);
        type(a, R.id.register_txtRepeatPassword, PASSWORD);
    }

    /**
     * setText changes the field directly, with no focus change or key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void assertToast(int resId) {
        assertEquals(str(resId), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Polls because backend answers reach the screen on the main looper; the expected text is
     * resolved with str and compared with the latest toast each turn.
     */
    private static void awaitToast(int resId) {
        await(() -> str(resId).equals(ShadowToast.getTextOfLatestToast()));
    }
}
