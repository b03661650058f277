/*
 * Static helpers that show toasts through ToastUtil in one of two looks: the "custom" methods use
 * DarkTextViewStyle and the "simple" methods use TextViewStyle. Every path ends in showCustomToast
 * or showSimpleToast. Those set the style, then the gravity and offsets, then show the text. The
 * bottom variants put the toast at the bottom with a 54 dp vertical offset, and the "At" variants
 * place it at the given gravity with no offset.
 */
package app.toast;

import android.view.Gravity;

import androidx.annotation.StringRes;

import com.mb.library.app.App;

import ui.popup.ToastUtil;

/**
 * Description : app toast utils
 */
public class ToastUtils {

    /**
     * Style and gravity are set before every show, so each toast gets the placement passed here
     * rather than whatever an earlier call set.
     */
    public static void showCustomToast(CharSequence text, int gravity, int xOffset, int yOffset) {
        ToastUtil.setStyle(new DarkTextViewStyle());
        ToastUtil.setGravity(gravity, xOffset, yOffset);
        ToastUtil.show(text);
    }

    public static void showSimpleToastRes(@StringRes int strResId) {
        showBottomSimpleToast(resolveText(strResId));
    }

    public static void showBottomSimpleToast(CharSequence text) {
        // The 54 dp offset is converted to pixels for the current screen, for example 108 px at a
        // density of 2.0.
        showSimpleToast(text, Gravity.BOTTOM, 0, com.blankj.utilcode.util.SizeUtils.dp2px(54.0F));
    }

    public static void showSimpleToastAt(CharSequence text, int gravity) {
        showSimpleToast(text, gravity, 0, 0);
    }

    /**
     * Reads the text through the application instance, so it works without an Activity context.
     */
    private static CharSequence resolveText(@StringRes int strResId) {
        return App.getInstance().getResources().getText(strResId);
    }

    public static void showSimpleToast(CharSequence text, int gravity, int xOffset, int yOffset) {
        ToastUtil.setStyle(new TextViewStyle());
        ToastUtil.setGravity(gravity, xOffset, yOffset);
        ToastUtil.show(text);
    }

    public static void showBottomCustomToast(CharSequence text) {
        showCustomToast(text, Gravity.BOTTOM, 0, com.blankj.utilcode.util.SizeUtils.dp2px(54.0F));
    }

    public static void showCustomToastAt(CharSequence text, int gravity) {
        showCustomToast(text, gravity, 0, 0);
    }

    public static void showDebugToast(CharSequence text) {}

    /**
     * Same as showToast: both give the bottom-placed dark style.
     */
    public static void show(CharSequence text) {
        showBottomCustomToast(text);
    }

    public static void showToast(CharSequence text) {
        showBottomCustomToast(text);
    }

    public static void showWithGravity(CharSequence text, int gravity, int xOffset, int yOffset) {
        showCustomToast(text, gravity, xOffset, yOffset);
    }
}
