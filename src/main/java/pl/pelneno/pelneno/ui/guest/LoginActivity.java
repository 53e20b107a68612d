/*
 * Signs a guest in and links to registration and password recovery. onLoginClick sends non-empty
 * credentials to ApiService.login and gives the returned token to Session.login. onResume closes
 * the screen whenever Session reports a signed-in user. showProgress and hideProgress toggle the
 * login button while a request is pending.
 */
package pl.pelneno.pelneno.ui.guest;

import android.content.Intent;
import android.os.Bundle;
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
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.widget.CustomEditText;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.login_txtUsername)
    CustomEditText txtUsername;
    @InjectView(R.id.login_txtPassword)
    CustomEditText txtPassword;
    @InjectView(R.id.login_btnLogin)
    Button btnLogin;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, not only at creation, so a login made while this screen was in
        // the background closes it too.
        if (Session.isLogged()) {
            finish();
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
        // Blanking the label makes room for the progress indicator, and disabling the button
        // blocks a second login request meanwhile.
        btnLogin.setText("");
        btnLogin.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
        btnLogin.setText(R.string.btn_login);
        btnLogin.setEnabled(true);
    }

    @OnClick(R.id.login_btnLogin)
    public void onLoginClick() {
        String username = txtUsername.getText().toString();
        String password = txtPassword.getText().toString();

        // Both fields must be non-empty. Whitespace-only input counts as filled and is sent.
        if (username.length() > 0 && password.length() > 0) {
            ApiService.login(username, password, new ApiCallback<Token>(this, HttpURLConnection.HTTP_BAD_REQUEST) {

                @Override
                public void success(Token token, Response response) {
                    Session.login(LoginActivity.this, token);
                }

                @Override
                public void failure(int code, RetrofitError error) {
                    super.failure(code, error);
                    // Only a 400 maps to the wrong-credentials toast; other codes get no message
                    // from this override.
                    if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                        showToast(R.string.login_error);
                    }
                }
            });
        } else {
            showToast(R.string.toast_login_form_error);
        }
    }

    @OnClick(R.id.login_btnRegister)
    public void onRegisterClick() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_btnForgotPassword)
    public void onForgotPasswordClick() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

}
