/*
 * Builds a dialog from a layout, with either a single confirm button, a confirm and cancel pair,
 * or a separate three-button row, chosen once by the type string given to the constructor.
 * Subclasses supply the positive and negative actions and may override the third. Each button
 * handler runs its action first and then cancels the dialog. The setters change the views in place
 * and return the underlying Dialog, not this wrapper. The dialog is shown through showDialog or
 * showFullWidth, which size the window from widthRatio just before showing.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

public abstract class ButtonDialog {

    private final Dialog dialog;

    private final TextView messageView, message2View;

    private final TextView cancelView, confirmView;

    private final TextView titleView, cancel2View, confirm1View, confirm2View;

    /**
     * Fraction of the display width used by showFullWidth; changing it only takes effect on the
     * next show.
     */
    private double widthRatio = 0.8;

    /**
     * Once true, updateMessageGravity stops changing the message gravity, so the START gravity set
     * by alignMessageStart survives later layout passes.
     */
    private boolean messageAlignedStart = false;

    private final Context context;

    /**
     * Stays -1 until a two-button row button is clicked: 0 after confirm, 1 after cancel; the
     * three-button handlers leave it unchanged.
     */
    private int clickResult = -1;

    public ButtonDialog(Context context) {
        this(context, "two");
    }

    public abstract void onPositiveAction();

    public abstract void onNegativeAction();

    public void onThirdAction() {
    }

    /**
     * The action runs while the dialog is still showing; cancel() then also fires any
     * OnCancelListener set through setOnCancelListener.
     */
    private void onConfirmClick(View v) {
        clickResult = 0;
        onPositiveAction();
        dialog.cancel();
    }

    private void onCancelClick(View v) {
        clickResult = 1;
        onNegativeAction();
        dialog.cancel();
    }

    /**
     * Three-button row: confirm1 maps to the positive action, confirm2 to onThirdAction, cancel2
     * to the negative action.
     */
    private void onConfirm1Click(View v) {
        onPositiveAction();
        dialog.cancel();
    }

    private void onConfirm2Click(View v) {
        onThirdAction();
        dialog.cancel();
    }

    private void onCancel2Click(View v) {
        onNegativeAction();
        dialog.cancel();
    }

    /**
     * Runs on every global layout of the message view, so the gravity follows the current line
     * count: a wrapped message is left-aligned and a one-line message is centred.
     */
    private void updateMessageGravity() {
        if (messageAlignedStart) {
            return;
        }
        if (messageView.getLineCount() > 1) {
            messageView.setGravity(Gravity.LEFT);
        } else {
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Any type other than "one" or "three", including "two", keeps the two-button row.
     */
    public ButtonDialog(Context context, @NonNull String type) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.my_dialog);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        messageView = (TextView) dialog.findViewById(R.id.tv_msg);
        // LinkMovementMethod makes links in either message text clickable.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        message2View = (TextView) dialog.findViewById(R.id.tv_msg2);
        message2View.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout nomalLinearLayout = (LinearLayout) dialog.findViewById(R.id.ll_nomal);
        LinearLayout threeLinearLayout = (LinearLayout) dialog
                .findViewById(R.id.ll_three);

        cancelView = (TextView) dialog.findViewById(R.id.tv_cancle);

        View lineHorizontal = dialog.findViewById(R.id.lineHorizontal);
        confirmView = (TextView) dialog.findViewById(R.id.tv_confirm);

        confirm1View = (TextView) dialog.findViewById(R.id.tv_confirm1);
        confirm2View = (TextView) dialog.findViewById(R.id.tv_confirm2);
        cancel2View = (TextView) dialog.findViewById(R.id.tv_cancle2);
        // The three-button row starts hidden and is only shown by the "three" case below.
        threeLinearLayout.setVisibility(View.GONE);

        switch (type) {
            case "one":
                // With one button, the cancel button and its divider are hidden and confirm gets
                // its own background.
                cancelView.setVisibility(View.GONE);
                lineHorizontal.setVisibility(View.GONE);
                confirmView.setBackgroundResource(R.drawable.bg_custom_dialog_unique_button);
                break;
            case "three":
                nomalLinearLayout.setVisibility(View.GONE);
                threeLinearLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Listeners are attached to all five buttons whatever the type; buttons in the hidden row
        // simply cannot be clicked.
        confirmView.setOnClickListener(this::onConfirmClick);
        cancelView.setOnClickListener(this::onCancelClick);
        confirm1View.setOnClickListener(this::onConfirm1Click);
        confirm2View.setOnClickListener(this::onConfirm2Click);
        cancel2View.setOnClickListener(this::onCancel2Click);

        // Registered once and never removed, so it runs for the life of the view.
        messageView.getViewTreeObserver().addOnGlobalLayoutListener(this::updateMessageGravity);
    }

    /**
     * 设置title
     */
    public Dialog setTitle(CharSequence title) {
        // A null or empty title falls back to a fixed default title string.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("消息提示");
        } else {
            titleView.setText(title);
        }
        return dialog;
    }

    public Dialog setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return dialog;
    }

    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void showFullWidth() {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, a ratio of 0.8 on a 1080 px wide display gives (int) 864.0 = 864 px.
        lp.width = (int) (widthRatio * windowManager.getDefaultDisplay().getWidth());
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /** Shows the dialog at the width ratio (showFullWidth). */
    public void showDialog() {
        showFullWidth();
    }

    /** Shows or hides the cancel button of either layout type. */
    public void setCancelVisibility(int visibility) {
        if (cancelView != null) {
            cancelView.setVisibility(visibility);
        }
        if (cancel2View != null) {
            cancel2View.setVisibility(visibility);
        }
    }

    public Dialog setCancelText(CharSequence text) {
        // Both cancel views are set, so the text applies whichever layout the type selected.
        cancelView.setText(text);
        cancel2View.setText(text);
        return dialog;
    }

    public Dialog setCancelTextColor(@ColorInt int color) {
        cancelView.setTextColor(color);
        cancel2View.setTextColor(color);
        return dialog;
    }

    public void setCancelable(boolean b) {
        // The same flag controls both the back key and a touch outside the window.
        dialog.setCancelable(b);
        dialog.setCanceledOnTouchOutside(b);
    }

    public Dialog setConfirmText(CharSequence text) {
        // Only confirm and confirm1 are changed; confirm2, which runs onThirdAction, keeps its
        // layout text.
        confirmView.setText(text);
        confirm1View.setText(text);
        return dialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (dialog != null)
            dialog.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null)
            dialog.setOnDismissListener(listener);
    }

    public Dialog setConfirmTextColor(@ColorInt int color) {
        confirmView.setTextColor(color);
        confirm1View.setTextColor(color);
        return dialog;
    }

    /**
     * Only the first message view is changed; message2View is never given text by this class.
     */
    public Dialog setMessage(CharSequence message) {
        messageView.setText(message);
        return dialog;
    }

    public Dialog setMessageBold() {
        // Uses fake bold on the view's paint rather than a bold typeface.
        messageView.getPaint().setFakeBoldText(true);
        return dialog;
    }

    public Dialog setMessageColor(@ColorInt int color) {
        messageView.setTextColor(color);
        return dialog;
    }

    public Dialog setMessageSize(float size) {
        messageView.setTextSize(size);
        return dialog;
    }

    public Dialog setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);
        return dialog;
    }

    /** Lines the message up at the start instead of the centre (for a long message). */
    public Dialog alignMessageStart() {
        messageAlignedStart = true;
        messageView.setGravity(android.view.Gravity.START);
        return dialog;
    }
}
