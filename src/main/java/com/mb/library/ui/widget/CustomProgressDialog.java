/*
 * Builds a loading dialog entirely in code: a vertical box with a rounded, translucent dark
 * background holds an indeterminate spinner above a message line. setMessage fills that line and
 * shows it only when the text is non-empty.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.belvonor.android.R;

/**
 * The small "loading" box that screens show while they wait: a spinner and a line of text below
 * it, the text hidden while there is none.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView messageView;

    public CustomProgressDialog(Context context) {
        super(context, R.style.dialog);
        // All sizes are dp scaled by screen density; at density 2 the 16dp padding becomes 32px
        // and the corner radius 16px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, pad / 2, 0, 0);
        // Starts hidden, so a dialog shown without setMessage is just the spinner in its box.
        messageView.setVisibility(View.GONE);
        box.addView(messageView);
        setContentView(box);
        // Only taps outside the box are kept from closing it; whether the back key cancels is left
        // to Dialog's own setting.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // TextUtils.isEmpty is true for both null and "", so either hides the line and the box
        // shrinks back around the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
