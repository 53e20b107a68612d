/*
 * Tells one optional listener about the back key's release, seen before the keyboard handles it,
 * and then leaves the key to the normal pre-IME handling. With no listener set, the view behaves
 * as a plain EditText.
 */
package pl.pelneno.pelneno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key pressed while the keyboard is shown, which a plain EditText
 * lets the keyboard consume.
 */
public class CustomEditText extends EditText {

    public interface OnKeyPreImeBackClick {
        void onBackClick(int keyCode, KeyEvent event);
    }

    private OnKeyPreImeBackClick mOnKeyPreImeBackClick;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyPreImeBackClick(OnKeyPreImeBackClick onKeyPreImeBackClick) {
        mOnKeyPreImeBackClick = onKeyPreImeBackClick;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP is passed on, so one press calls the listener once, not on both down and
        // up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mOnKeyPreImeBackClick != null) {
            mOnKeyPreImeBackClick.onBackClick(keyCode, event);
        }
        // The key is not consumed here, so its usual handling still runs after the listener has
        // been told.
        return super.onKeyPreIme(keyCode, event);
    }
}
