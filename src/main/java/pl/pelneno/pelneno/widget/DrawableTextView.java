package pl.pelneno.pelneno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Clickable text with a compound drawable, as the detail forms' next date and time use it.
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
