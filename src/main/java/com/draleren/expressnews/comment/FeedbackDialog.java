package com.draleren.expressnews.comment;

import android.content.Context;
import android.content.DialogInterface;

import au.com.belvonor.android.R;

import com.draleren.expressnews.kotlin.business.commonui.widget.BelvonorNotifyDialog;

/**
 * Asks whether the reader wants to report a problem with the deal (expired, wrong price, ...) as a
 * comment. The listener gets BUTTON_POSITIVE for "feedback" and BUTTON_NEGATIVE for "cancel".
 */
public class FeedbackDialog {
    private final Context context;
    private final BelvonorNotifyDialog dialog;

    public FeedbackDialog(Context context) {
        this.context = context;
        dialog = new BelvonorNotifyDialog.Builder(context)
                .setTitle2(context.getString(R.string.feedback_dialog_title))
                .setMessage(context.getString(R.string.feedback_dialog_message))
                .create();
    }

    public FeedbackDialog setOnClickListener(DialogInterface.OnClickListener listener) {
        dialog.setPositiveButton(context.getString(R.string.feedback_dialog_positive), listener);
        dialog.setNegativeButton(context.getString(R.string.feedback_dialog_negative), listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public BelvonorNotifyDialog getDialog() {
        return dialog;
    }
}
