/*
 * Binds the login screen's two text fields and login button into a LoginActivity and routes three
 * buttons to its click handlers. inject runs the base binder, stores the fields, and attaches
 * debouncing listeners that call onLoginClick, onRegisterClick and onForgotPasswordClick. reset
 * clears the stored fields after the base reset.
 */
package pl.pelneno.pelneno.ui.guest;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;
import pl.pelneno.pelneno.widget.CustomEditText;

public class LoginActivity$$ViewInjector<T extends LoginActivity>
  extends BaseActivity$$ViewInjector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    super.inject(finder, target, source);
    // A missing id or a view of the wrong type makes the lookup fail with the quoted field name,
    // so a layout mismatch is caught at bind time.
    target.txtUsername = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.login_txtUsername, "field 'txtUsername'"), R.id.login_txtUsername, "field 'txtUsername'"));
    target.txtPassword = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.login_txtPassword, "field 'txtPassword'"), R.id.login_txtPassword, "field 'txtPassword'"));
    View view = (View)finder.findRequiredView(source, R.id.login_btnLogin, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = ((Button)finder.castView(view, R.id.login_btnLogin, "field 'btnLogin'"));
    // The debouncing listener ignores taps that arrive too quickly after one another, so one login
    // press sends one request.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onLoginClick();
      }
    });
    ((View)finder.findRequiredView(source, R.id.login_btnRegister, "method 'onRegisterClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onRegisterClick();
      }
    });
    ((View)finder.findRequiredView(source, R.id.login_btnForgotPassword, "method 'onForgotPasswordClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onForgotPasswordClick();
      }
    });
  }
  
  /**
   * Only the three stored fields are cleared. The register and forgot-password buttons were looked
   * up just to attach listeners and were never stored.
   */
  public void reset(T target)
  {
    super.reset(target);
    target.txtUsername = null;
    target.txtPassword = null;
    target.btnLogin = null;
  }
}
