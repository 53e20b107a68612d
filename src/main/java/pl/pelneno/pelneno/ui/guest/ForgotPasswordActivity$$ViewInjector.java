/*
 * Binds the forgot-password screen's views into a ForgotPasswordActivity, wires its button, and
 * clears those references again. inject runs the base binder first, looks up four CustomEditText
 * fields and the button by id, and attaches a click listener that calls onChangePasswordClick.
 * reset undoes the field assignments after the base reset.
 */
package pl.pelneno.pelneno.ui.guest;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;
import pl.pelneno.pelneno.widget.CustomEditText;

public class ForgotPasswordActivity$$ViewInjector<T extends ForgotPasswordActivity>
  extends BaseActivity$$ViewInjector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    super.inject(finder, target, source);
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView fails if the view is not a CustomEditText, so a layout edit surfaces here rather
    // than as a later null field.
    target.txtEmail = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.password_txtEmail, "field 'txtEmail'"), R.id.password_txtEmail, "field 'txtEmail'"));
    target.txtCode = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.password_txtCode, "field 'txtCode'"), R.id.password_txtCode, "field 'txtCode'"));
    target.txtPassword = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.password_txtPassword, "field 'txtPassword'"), R.id.password_txtPassword, "field 'txtPassword'"));
    target.txtRepeatPassword = ((CustomEditText)finder.castView((View)finder.findRequiredView(source, R.id.password_txtRepeatPassword, "field 'txtRepeatPassword'"), R.id.password_txtRepeatPassword, "field 'txtRepeatPassword'"));
    View view = (View)finder.findRequiredView(source, R.id.password_btnChangePassword, "field 'btnChangePassword' and method 'onChangePasswordClick'");
    target.btnChangePassword = ((Button)finder.castView(view, R.id.password_btnChangePassword, "field 'btnChangePassword'"));
    // The same view is both stored and given the listener. The debouncing listener drops clicks
    // that follow too quickly, so a double tap does not fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clickedView)
      {
        target.onChangePasswordClick();
      }
    });
  }
  
  public void reset(T target)
  {
    super.reset(target);
    // Nulling the fields lets the views be released. Only fields set in inject are cleared, and
    // the click listener stays on the view.
    target.txtEmail = null;
    target.txtCode = null;
    target.txtPassword = null;
    target.txtRepeatPassword = null;
    target.btnChangePassword = null;
  }
}
