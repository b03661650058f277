package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.draleren.expressnews.more.set.SharedSettings;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.news_progressdialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        messageView = findViewById(R.id.id_tv_loadingmsg);
        // The message view starts with a default text chosen by the language setting, and
        // setMessage also starts the spinner.
        setMessage(SharedSettings.isChinese() ? "请稍等" : "Loading..");
        setOnCancelListener(dialog -> {
            onCancelRequested();
            if (cancelListener != null) {
                cancelListener.onCancel(dialog);
            }
        });
    }

    protected Animation rotateAnimation;

    /** The message under the spinner (setMessage sets and shows it). */
    public TextView messageView;

    public void showLoading() {
        show();
    }

    public void dismissLoading() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void startRotation() {
        ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);

        LinearInterpolator lin = new LinearInterpolator();
        // Rotates once around the image's own centre.
        rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(800);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setRepeatMode(Animation.RESTART);

        if (loadingImageView != null) {
            loadingImageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * An empty or null message hides the text view instead of showing a blank line.
     */
    public LoadingDialog setMessage(String strMessage) {
        TextView tvMsg = findViewById(R.id.id_tv_loadingmsg);
        if (tvMsg != null) {
            if (TextUtils.isEmpty(strMessage)) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(strMessage);
            }
        }
        // Every call replaces the running animation with a fresh one, so the spinner restarts from
        // 0 degrees.
        startRotation();
        return this;
    }

    /** Readies the dialog for showing again: restarts the spinner from 0 degrees. */
    public void prepare() {
        startRotation();
    }

    @Override
    public void show() {
        // Failures from showing, such as when the host window is no longer valid, are printed and
        // swallowed instead of thrown to the caller.
        try {
            super.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context, R.style.CustomProgressDialog);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The animation is started again on every focus change, whether focus is gained or lost,
        // so the spinner is running whenever the window becomes visible.
        startRotation();
    }

    private OnCancelListener cancelListener;

    /** Called when the dialog is cancelled (back press, or a touch outside where allowed): stops the spinner. */
    public void onCancelRequested() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /** Stops the spinner (the dialog stays as it is). */
    public void stopLoading() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    /** Whether the back key cancels the dialog. */
    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    /** A listener told after onCancelRequested when the dialog is cancelled; null removes it. */
    public void setListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /** Puts the default message back, so that the next show starts as a new dialog does. */
    public void reset() {
        setMessage(SharedSettings.isChinese() ? "请稍等" : "Loading..");
    }
}
