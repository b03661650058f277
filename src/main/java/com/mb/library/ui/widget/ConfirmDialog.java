/*
 * Builds the dialog's whole view tree in code: a rounded white card holding a title, a message and
 * a row of two buttons. Both buttons route through private handlers that call the two subclass
 * hooks for that side and then either the listener or dismiss(). The setters return this so calls
 * can be chained, and reset() puts the texts and listeners back so one instance can be reused.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that asks the user to confirm: a title, a message and a cancel and a confirm button
 * (only the confirm button in the "one" style). A tap on a button goes to the listener set for it
 * and to the hooks a subclass overrides (onCancelClick/onNegativeClick, onConfirmClick/
 * onPositiveClick), then closes the dialog unless a listener was set, which closes it itself.
 */
public class ConfirmDialog extends Dialog {

    public static final String STYLE_ONE_BUTTON = "one";

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, String style) {
        super(context);
        // The no-title feature must be requested before setContentView below, or the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xff333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setText("提示");
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xff666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, "取消", 0xff666666);
        confirmButton = button(context, "确定", 0xffe62828);
        cancelButton.setOnClickListener(this::onCancelButton);
        confirmButton.setOnClickListener(this::onConfirmButton);
        // Zero width with weight 1 splits the row evenly; when the cancel button is GONE the
        // confirm button takes the full width.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
        // Calling equals on the constant lets a null style fall through to the two-button layout.
        if (STYLE_ONE_BUTTON.equals(style)) {
            cancelButton.setVisibility(View.GONE);
        }
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        // The card is four fifths of the screen width: 1080 px gives 864 px.
        setContentView(root, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // A transparent window background lets the rounded corners of the card show instead of
            // the window's own rectangle.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Converts density-independent pixels to whole pixels by truncation: at density 2.0, dp(20) is
     * 40.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Both hooks always run first, whether or not a listener is set; a listener that is set
     * replaces the dismiss, so it must close the dialog itself.
     */
    private void onCancelButton(View v) {
        onCancelClick();
        onNegativeClick();
        if (cancelListener != null) {
            cancelListener.onClick(v);
        } else {
            dismiss();
        }
    }

    private void onConfirmButton(View v) {
        onConfirmClick();
        onPositiveClick();
        if (confirmListener != null) {
            confirmListener.onClick(v);
        } else {
            dismiss();
        }
    }

    /** Hooks for subclasses; they do nothing here. */
    public void onCancelClick() {
    }

    public void onConfirmClick() {
    }

    public void onNegativeClick() {
    }

    public void onPositiveClick() {
    }

    /** Puts the texts and listeners back to the defaults. */
    public ConfirmDialog reset() {
        // Visibility of the cancel button and the cancelable settings are left as they are; only
        // texts, title visibility and listeners return to their defaults.
        titleView.setText("提示");
        titleView.setVisibility(View.VISIBLE);
        messageView.setText("");
        cancelButton.setText("取消");
        confirmButton.setText("确定");
        cancelListener = null;
        confirmListener = null;
        return this;
    }

    /** Lets a tap outside or the back key close the dialog. */
    public ConfirmDialog setup() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * The window's own title is turned off, so the inherited setter writes into the built-in title
     * view instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public ConfirmDialog setTitleText(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return this;
    }

    public ConfirmDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    public ConfirmDialog setCancelText(CharSequence text) {
        cancelButton.setText(text);
        return this;
    }

    public ConfirmDialog setConfirmText(CharSequence text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * The negative and positive names are aliases that go to the same cancel and confirm fields.
     */
    public ConfirmDialog setNegativeText(CharSequence text) {
        return setCancelText(text);
    }

    public ConfirmDialog setPositiveText(CharSequence text) {
        return setConfirmText(text);
    }

    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeListener(View.OnClickListener listener) {
        return setCancelListener(listener);
    }

    public ConfirmDialog setPositiveListener(View.OnClickListener listener) {
        return setConfirmListener(listener);
    }

    public ConfirmDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setCancelText(text).setCancelListener(listener);
    }

    public ConfirmDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setConfirmText(text).setConfirmListener(listener);
    }

    public void showDialog() {
        show();
    }
}
