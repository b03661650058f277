/*
 * An EditText that shows a clear icon in the right compound-drawable slot and empties the field
 * when that icon is pressed. The icon shows only while clearing is enabled, the field has focus
 * and it holds text. A text watcher and an internal focus listener both call updateClearDrawable,
 * so the icon follows edits and focus changes. Because the class installs its own listener on the
 * superclass, setOnFocusChangeListener only stores the caller's listener. The internal listener
 * forwards to it after refreshing the icon.
 */
package com.belvonor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.DrawableRes;

import au.com.belvonor.android.R;

public class ClearableEditText extends EditText {
    private static final int DEFAULT_CLEAR_DRAWABLE = R.drawable.ic_edit_text_clear;

    private boolean clearEnable = true;

    private Drawable clearDrawable;

    /**
     * The caller's focus listener, forwarded to by the internal listener; it may be null.
     */
    private OnFocusChangeListener focusChangeListener;

    public ClearableEditText(Context context) {
        // Passing null attrs makes obtainStyledAttributes return defaults, so clearing is enabled
        // with the default icon.
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.clearableEditText);

        int clearDrawableRes = ta.getResourceId(R.styleable.clearableEditText_clearDrawable, DEFAULT_CLEAR_DRAWABLE);
        clearEnable = ta.getBoolean(R.styleable.clearableEditText_isClearEnable, true);

        ta.recycle();

        clearDrawable = getResources().getDrawable(clearDrawableRes);
        updateClearDrawable();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearDrawable();
            }
        });

        // This must go through super, because this class's own setOnFocusChangeListener only
        // stores the listener and would never install the internal one.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearDrawable();
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        focusChangeListener = l;
    }

    public void updateClearDrawable() {
        // The array is ordered left, top, right, bottom; only index 2 is replaced, so the other
        // three drawables are kept.
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (clearEnable && isFocused() && length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(
                    compoundDrawables[0],
                    compoundDrawables[1],
                    clearDrawable,
                    compoundDrawables[3]
            );
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                    compoundDrawables[0],
                    compoundDrawables[1],
                    null, compoundDrawables[3]
            );
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (clearEnable) {
            final float touchX = event.getX();
            // The total right padding includes the icon and its drawable padding, so adding back
            // the plain padding gives the icon's left edge. For example, width 400, total right
            // padding 64 and right padding 16 give 352, so touches with x strictly between 352 and
            // 400 hit.
            final int clearStartX = getWidth() - getTotalPaddingRight() + getPaddingRight();
            final int clearEndX = getWidth();
            final boolean touchClearDrawable = touchX > clearStartX && touchX < clearEndX;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The clear only fires on ACTION_DOWN while the icon is showing. Returning
                    // false without calling super leaves the gesture unconsumed, so the view does
                    // not receive the rest of it.
                    if (getCompoundDrawables()[2] != null && touchClearDrawable) {
                        setText("");
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Refreshes at once, so a visible icon is swapped immediately.
     */
    public void setClearDrawable(@DrawableRes int clearDrawableRes) {
        clearDrawable = getResources().getDrawable(clearDrawableRes);
        updateClearDrawable();
    }
}
