/*
 * Provides an AppCompat image button that keeps a checked flag, exposes it as the checked drawable
 * state so state-list drawables follow it, and reports it to accessibility services as a checkable
 * control. setChecked is the only place the flag changes. It refreshes the drawable state and
 * sends an accessibility event only when the value actually flips, and toggle goes through it too.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import androidx.appcompat.R;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {
    private boolean checked;
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * When checked, asks super for one extra slot and merges state_checked into it; otherwise the
     * default states are returned unchanged.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (checked){
            // 选中时追加 checked 状态
            final int[] drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATE_SET.length);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            return drawableState;
        }
        return super.onCreateDrawableState(extraSpace);
    }

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    /**
     * Uses AppCompat's image button style as the default style attribute.
     */
    public CheckableImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    /**
     * The delegate reads isChecked() on every call, so accessibility events and node info reflect
     * the flag at that moment.
     */
    public CheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setAccessibilityDelegate(this,
                new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setChecked(isChecked());
            }

            @Override
            public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                accessibilityNodeInfoCompat.setCheckable(true);
                accessibilityNodeInfoCompat.setChecked(isChecked());
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if(this.checked != checked){
            this.checked = checked;
            refreshDrawableState();
            sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    /**
     * Goes through setChecked so the drawable refresh and accessibility event still happen.
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
