package com.draleren.expressnews.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard on versions without IME insets: an invisible popup, zero wide and as
 * tall as the window, resizes with the keyboard; the part of the screen below its visible frame,
 * beyond what is covered with no keyboard up, is the keyboard's height. Each change of height goes to the listener (0 when the keyboard is gone).
 */
public class KeyboardHeightObserver extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onHeightChanged(int height);
    }

    private final Context context;
    private final Listener listener;
    private final View popupView;
    private int lastHeight = -1;
    private int baseline = -1;

    public KeyboardHeightObserver(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        popupView = new FrameLayout(context);
        setContentView(popupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** Shows the measuring popup over the given view's window once that view is laid out. */
    public void attach(final View parent) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (!isShowing() && parent.getWindowToken() != null
                        && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        popupView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = popupView.getRootView().getHeight();
        int covered = Math.max(0, screenHeight - frame.bottom);
        // What stays covered with no keyboard up (a navigation bar) is the baseline, not keyboard.
        if (baseline < 0 || covered < baseline) {
            baseline = covered;
        }
        int height = covered - baseline;
        if (height != lastHeight) {
            lastHeight = height;
            if (listener != null) {
                listener.onHeightChanged(height);
            }
        }
    }

    @Override
    public void dismiss() {
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.dismiss();
    }
}
