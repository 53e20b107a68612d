/*
 * Runs password recovery as a two-step form on one screen. In the first step only the email field
 * and a generate-code button are shown. A successful reset request moves mState to the change
 * step, which reveals the code and password fields and relabels the button. The single button
 * click is routed by mState to either the reset request or the password change, and updateView and
 * hideProgress both read mState to pick the visible fields and button label. A successful change
 * shows a toast and closes the screen.
 */
package pl.pelneno.pelneno.ui.guest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import java.net.HttpURLConnection;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.widget.CustomEditText;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends BaseActivity {

    private static final int STATE_INIT = 0;
    private static final int STATE_CHANGE = 1;

    @InjectView(R.id.password_txtEmail)
    CustomEditText txtEmail;
    @InjectView(R.id.password_txtCode)
    CustomEditText txtCode;
    @InjectView(R.id.password_txtPassword)
    CustomEditText txtPassword;
    @InjectView(R.id.password_txtRepeatPassword)
    CustomEditText txtRepeatPassword;
    @InjectView(R.id.password_btnChangePassword)
    Button btnChangePassword;

    /**
     * Starts in the first step on every new instance. Only the reset success callback advances it,
     * and nothing moves it back.
     */
    private int mState = STATE_INIT;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_forgot_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateView dereferences the injected view fields, so it relies on them being set by the
        // time super.onCreate returns. It hides the code and password fields for the initial step.
        updateView();
    }

    private void updateView() {
        if (mState == STATE_INIT) {
            txtCode.setVisibility(View.GONE);
            txtPassword.setVisibility(View.GONE);
            txtRepeatPassword.setVisibility(View.GONE);
            btnChangePassword.setText(R.string.btn_generate_code);
        } else if (mState == STATE_CHANGE) {
            txtCode.setVisibility(View.VISIBLE);
            txtPassword.setVisibility(View.VISIBLE);
            txtRepeatPassword.setVisibility(View.VISIBLE);
            btnChangePassword.setText(R.string.btn_change_password);
        }
    }

    @OnClick(R.id.password_btnChangePassword)
    public void onChangePasswordClick() {
        // Any other mState value does nothing here; only the two constants are ever assigned.
        if (mState == STATE_INIT) {
            initPasswordChange();
        } else if (mState == STATE_CHANGE) {
            changePassword();
        }
    }

    private void initPasswordChange() {
        String email = txtEmail.getText().toString();

        // Only an empty email is rejected locally; any other text is sent as is.
        if (email.length() == 0) {
            showToast(R.string.password_error_email);
        } else {
            ApiService.resetPassword(email, new ApiCallback<Bundle>(this, HttpURLConnection.HTTP_BAD_REQUEST) {

                @Override
                public void success(Bundle bundle, Response response) {
                    super.success(bundle, response);
                    // The state changes before updateView and hideProgress, so the revealed fields
                    // and the restored button label both belong to the change step.
                    mState = STATE_CHANGE;
                    updateView();
                    hideProgress();
                }

                @Override
                public void failure(int code, RetrofitError error) {
                    super.failure(code, error);
                    // Only a 400 gets this toast; other codes get no message from this override.
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        showToast(R.string.password_error_reset);
                    }
                }
            });
        }
    }

    private void changePassword() {
        String email = txtEmail.getText().toString();
        String code = txtCode.getText().toString();
        String password = txtPassword.getText().toString();
        String repeatPassword = txtRepeatPassword.getText().toString();

        // Checks run in order and stop at the first failure, so only one toast shows. For example,
        // an empty code with a 3-character password reports the code error.
        if (email.length() == 0) {
            showToast(R.string.password_error_email);
        } else if (code.length() == 0) {
            showToast(R.string.password_error_code);
        } else if (password.length() < 5) {
            showToast(R.string.password_error_password_min_length);
        } else if (!password.contentEquals(repeatPassword)) {
            showToast(R.string.password_error_password_repeat);
        } else {
            ApiService.changePassword(email, code, password, new ApiCallback<Bundle>(this, HttpURLConnection.HTTP_BAD_REQUEST) {

                @Override
                public void success(Bundle bundle, Response response) {
                    super.success(bundle, response);
                    showToast(R.string.password_success);
                    // Closing the screen returns to the previous activity on the back stack, such
                    // as the login screen that started it.
                    finish();
                }

                @Override
                public void failure(int errorCode, RetrofitError error) {
                    super.failure(errorCode, error);
                    if (errorCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        showToast(R.string.password_error_reset);
                    }
                }
            });
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        // The label is blanked and the button disabled while a request runs, so the progress
        // indicator shows in its place and no second request can start from it.
        btnChangePassword.setText("");
        btnChangePassword.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
        // The label is restored from mState rather than a fixed string because the same button
        // serves both steps.
        if (mState == STATE_INIT) {
            btnChangePassword.setText(R.string.btn_generate_code);
        } else if (mState == STATE_CHANGE) {
            btnChangePassword.setText(R.string.btn_change_password);
        }
        btnChangePassword.setEnabled(true);
    }
}
