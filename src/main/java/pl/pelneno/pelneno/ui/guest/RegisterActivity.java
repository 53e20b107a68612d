/*
 * Registers a new account and then signs it in. onRegisterClick validates the five form fields in
 * a fixed order, builds a User from them, and sends it with ApiService.register. On success, the
 * same User's credentials go to ApiService.login, and the token from that goes to Session.login.
 * Failures map 400 and 409 responses to separate toasts, and onResume closes the screen once
 * Session reports a signed-in user.
 */
package pl.pelneno.pelneno.ui.guest;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import java.net.HttpURLConnection;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.Session;
import pl.pelneno.pelneno.api.model.Token;
import pl.pelneno.pelneno.api.model.User;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.widget.CustomEditText;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity {

    @InjectView(R.id.register_txtFirstName)
    CustomEditText txtFirstName;
    @InjectView(R.id.register_txtLastName)
    CustomEditText txtLastName;
    @InjectView(R.id.register_txtEmail)
    CustomEditText txtEmail;
    @InjectView(R.id.register_txtPassword)
    CustomEditText txtPassword;
    @InjectView(R.id.register_txtRepeatPassword)
    CustomEditText txtRepeatPassword;
    @InjectView(R.id.register_btnRegister)
    Button btnRegister;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever it resumes with a signed-in session, not only on first start.
        if (Session.isLogged()) {
            finish();
        }
    }

    @OnClick(R.id.register_btnRegister)
    public void onRegisterClick() {
        String firstName = txtFirstName.getText().toString();
        String lastName = txtLastName.getText().toString();
        String email = txtEmail.getText().toString();
        String password = txtPassword.getText().toString();
        String repeatPassword = txtRepeatPassword.getText().toString();

        // Validation stops at the first failing check, so only one toast appears. For example, a
        // valid email with first name "A" reports the first-name minimum even if the password is
        // also too short.
        if (!isValidEmail(email)) {
            showToast(R.string.register_error_email);
        } else if (firstName.length() < 2) {
            showToast(R.string.register_error_first_name_min_length);
        } else if (firstName.length() > 64) {
            showToast(R.string.register_error_first_name_max_length);
        } else if (lastName.length() < 2) {
            showToast(R.string.register_error_last_name_min_length);
        } else if (lastName.length() > 64) {
            showToast(R.string.register_error_last_name_max_length);
        } else if (password.length() < 5) {
            showToast(R.string.register_error_password_min_length);
        } else if (!password.contentEquals(repeatPassword)) {
            showToast(R.string.register_error_password_repeat);
        } else {
            // Declared final so the anonymous callback can reuse the submitted credentials after
            // registration succeeds.
            final User userData = new User(email, password, firstName, lastName);

            // Both 400 and 409 are passed to the callback, and the failure override below gives
            // each its own toast.
            ApiService.register(userData, new ApiCallback<User>(this, new int[]{
                    HttpURLConnection.HTTP_BAD_REQUEST,
                    HttpURLConnection.HTTP_CONFLICT}) {

                @Override
                public void success(User user, Response response) {
                    super.success(user, response);
                    // Log in with the submitted credentials
                    login(userData);
                }

                @Override
                public void failure(int code, RetrofitError error) {
                    super.failure(code, error);
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        showToast(R.string.register_error);
                    } else if (code == HttpURLConnection.HTTP_CONFLICT) {
                        // A 409 conflict is reported as the email already being taken.
                        showToast(R.string.register_error_email_unique);
                    }
                }
            });
        }
    }
    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        // Blanking and disabling the button while progress shows blocks a second submission.
        btnRegister.setText("");
        btnRegister.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
        btnRegister.setText(R.string.btn_register);
        btnRegister.setEnabled(true);
    }

    private void login(final User user) {
        // The username and password are read back from the User built from the form, not from the
        // registration response.
        ApiService.login(user.getUsername(), user.getPassword(), new ApiCallback<Token>(this, HttpURLConnection.HTTP_BAD_REQUEST) {

            @Override
            public void success(Token token, Response response) {
                super.success(token, response);
                Session.login(RegisterActivity.this, token);
            }

            @Override
            public void failure(int code, RetrofitError error) {
                super.failure(code, error);
                if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    showToast(R.string.register_error_login);
                }
            }
        });
    }

    private boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
