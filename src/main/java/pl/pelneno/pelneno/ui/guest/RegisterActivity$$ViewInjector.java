/*
 * Binds the registration form's five CustomEditText fields and register button into a
 * RegisterActivity, and clears them again on reset. inject runs the base binder first, then looks
 * up each field by id. It attaches a debouncing listener on the button that calls onRegisterClick,
 * so quick repeated taps do not submit twice.
 */
package pl.pelneno.pelneno.ui.guest;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;
import pl.pelneno.pelneno.widget.CustomEditText;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity>
  extends BaseActivity$$ViewInjector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    super.inject(finder, target, source);
    // Each lookup fails with the quoted field name if the layout lacks the id or holds a different
    // view type, so renamed ids break here at bind time.
    target.txtFirstName = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.register_txtFirstName, "field 'txtFirstName'"), R.id.register_txtFirstName, "field 'txtFirstName'"));
    target.txtLastName = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.register_txtLastName, "field 'txtLastName'"), R.id.register_txtLastName, "field 'txtLastName'"));
    target.txtEmail = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.register_txtEmail, "field 'txtEmail'"), R.id.register_txtEmail, "field 'txtEmail'"));
    target.txtPassword = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.register_txtPassword, "field 'txtPassword'"), R.id.register_txtPassword, "field 'txtPassword'"));
    target.txtRepeatPassword = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.register_txtRepeatPassword, "field 'txtRepeatPassword'"), R.id.register_txtRepeatPassword, "field 'txtRepeatPassword'"));
    View view = (View)finder.findRequiredView(source, R.id.register_btnRegister, "field 'btnRegister' and method 'onRegisterClick'");
    target.btnRegister = ((Button)finder.castView(view, R.id.register_btnRegister, "field 'btnRegister'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onRegisterClick();
      }
    });
  }
  
  public void reset(T target)
  {
    // The base reset runs first, then every field set in inject is nulled so the views can be
    // released. The listener stays on the button.
    super.reset(target);
    target.txtFirstName = null;
    target.txtLastName = null;
    target.txtEmail = null;
    target.txtPassword = null;
    target.txtRepeatPassword = null;
    target.btnRegister = null;
  }
}
