package com.mb.library.utils;

import app.toast.ToastUtils;

/**
 * The toasts under the names some screens call them by: ToastUtils' bottom, placed and error
 * toasts. A no-op toast shows nothing, as ToastUtils' debug toast.
 */
public class ToastHelper {
    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void showBottomCustomToast(CharSequence text) {
        ToastUtils.showBottomCustomToast(text);
    }

    public static void showSimpleToastAt(CharSequence text, int gravity) {
        ToastUtils.showSimpleToastAt(text, gravity);
    }

    public static void showErrorToast(String text) {
        app.util2.ToastUtils.showErrorToast(text);
    }

    public static void showNoOpToast(CharSequence text) {
        ToastUtils.showDebugToast(text);
    }
}
