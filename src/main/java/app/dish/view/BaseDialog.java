package app.dish.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * A dialog on a theme of the app whose window the subclass shapes through hooks: whether it has a
 * title, may be closed by the back key or a tap outside, fills the width, sits at the bottom, and
 * takes the default width and animation. The hooks are read when the dialog is made (the title)
 * and first created (the rest), so they answer constants.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Before any content is set, as the window requires.
        if (!isTitleShown()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isBackCancelable());
        setCanceledOnTouchOutside(canDismiss());
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (isFullScreen()) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (shouldUseDefaultStyle()) {
            params.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }
        if (isBottomDialog()) {
            params.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(params);
        if (shouldUseDefaultAnimation()) {
            window.setWindowAnimations(isBottomDialog() ? android.R.style.Animation_InputMethod
                    : android.R.style.Animation_Dialog);
        }
    }

    /**
     * The part of a full-screen content that is the dialog itself: a tap on the content around it
     * closes the dialog when canDismiss() allows it.
     */
    protected void setRootView(ViewGroup root) {
        if (root == null) {
            return;
        }
        root.setClickable(true);
        if (root.getParent() instanceof View) {
            ((View) root.getParent()).setOnClickListener(v -> {
                if (canDismiss()) {
                    dismiss();
                }
            });
        }
    }

    /** Whether a tap outside closes the dialog. */
    protected boolean canDismiss() {
        return true;
    }

    /** Whether the back key closes the dialog. */
    protected boolean isBackCancelable() {
        return true;
    }

    protected boolean isTitleShown() {
        return false;
    }

    /** Whether the dialog takes the whole width of the screen. */
    protected boolean isFullScreen() {
        return false;
    }

    /** Whether the dialog sits at the bottom of the screen. */
    protected boolean isBottomDialog() {
        return false;
    }

    /** Whether the dialog gets the default width (four fifths of the screen). */
    protected boolean shouldUseDefaultStyle() {
        return true;
    }

    protected boolean shouldUseDefaultAnimation() {
        return true;
    }
}
