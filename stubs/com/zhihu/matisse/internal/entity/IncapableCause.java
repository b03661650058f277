// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// Why an item can't be selected, and how to show it (toast, dialog or not at all).
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {
    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private int form = TOAST;
    private String title;
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public IncapableCause(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public IncapableCause(int form, String title, String message) {
        this.form = form;
        this.title = title;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || cause.form == NONE) return;
        Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
    }
}
