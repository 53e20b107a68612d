/*
 * Stand-in for QuickScroll (andraskindler), which no registry serves, working on a RecyclerView: a
 * plain touch strip. Touching or dragging on it maps the finger's height on the strip to a row of
 * the list's adapter, scrolls the list there and shows that row's indicator in a popup TextView
 * added to the strip's parent; lifting the finger hides the popup. It draws nothing itself.
 */
package com.andraskindler.quickscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QuickScroll extends View {

    private static final float DEFAULT_TEXT_SIZE_SP = 32f;

    private RecyclerView mList;
    private Scrollable mScrollable;
    private int mType;
    private int mStyle;

    private final TextView mPopup;
    private int mPopupBackgroundColor = Color.DKGRAY;
    private int mPopupBorderColor = Color.TRANSPARENT;
    private int mPopupBorderWidthDp;
    private int mPopupTextColor = Color.WHITE;
    private float mPopupTextScale = 1f;
    private int mFixedCharacters;

    public QuickScroll(Context context) {
        this(context, null);
    }

    public QuickScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup = new TextView(context);
        mPopup.setGravity(Gravity.CENTER);
        mPopup.setVisibility(View.GONE);
        applyPopupStyle();
    }

    /** Ties the strip to a list and the adapter (or other object) that describes its rows. */
    public void init(int type, RecyclerView list, Scrollable scrollable, int style) {
        mType = type;
        mList = list;
        mScrollable = scrollable;
        mStyle = style;
    }

    /** Fixes the popup's width to fit the given number of characters (0 lets it wrap its text). */
    public void setFixedSize(int characters) {
        mFixedCharacters = characters;
        applyPopupStyle();
    }

    /**
     * Popup colours and border width in dp; textSize scales the popup's default 32sp text
     * (1f keeps it).
     */
    public void setPopupColor(int backgroundColor, int borderColor, int borderWidthDp, int textColor, float textSize) {
        mPopupBackgroundColor = backgroundColor;
        mPopupBorderColor = borderColor;
        mPopupBorderWidthDp = borderWidthDp;
        mPopupTextColor = textColor;
        mPopupTextScale = textSize;
        applyPopupStyle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mList == null || mScrollable == null || mList.getAdapter() == null)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                mPopup.setVisibility(View.GONE);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPopup.setVisibility(View.GONE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float y) {
        int count = mList.getAdapter().getItemCount();
        if (count <= 0) {
            mPopup.setVisibility(View.GONE);
            return;
        }
        int height = getHeight();
        int position = height > 0 ? (int) (y / height * count) : 0;
        position = Math.max(0, Math.min(count - 1, position));
        mList.scrollToPosition(mScrollable.getScrollPosition(position, 0));
        mPopup.setText(mScrollable.getIndicatorForPosition(position, 0));
        attachPopup();
        mPopup.setVisibility(View.VISIBLE);
    }

    /** Adds the popup to this strip's parent, centred, the first time it is shown. */
    private void attachPopup() {
        if (mPopup.getParent() != null || !(getParent() instanceof ViewGroup))
            return;
        ViewGroup parent = (ViewGroup) getParent();
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            parent.addView(mPopup, params);
        } else if (parent instanceof FrameLayout) {
            parent.addView(mPopup, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        } else {
            parent.addView(mPopup, new ViewGroup.LayoutParams(wrap, wrap));
        }
    }

    private void applyPopupStyle() {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(mPopupBackgroundColor);
        background.setCornerRadius(4 * density);
        if (mPopupBorderWidthDp > 0)
            background.setStroke((int) (mPopupBorderWidthDp * density), mPopupBorderColor);
        mPopup.setBackground(background);
        mPopup.setTextColor(mPopupTextColor);
        mPopup.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP * mPopupTextScale);
        int padding = (int) (12 * density);
        mPopup.setPadding(padding, padding, padding, padding);
        if (mFixedCharacters > 0) {
            float charWidth = mPopup.getPaint().measureText("W");
            mPopup.setWidth((int) Math.ceil(mFixedCharacters * charWidth) + 2 * padding);
        } else {
            mPopup.setMinWidth(0);
            mPopup.setMaxWidth(Integer.MAX_VALUE);
        }
    }
}
