/*
 * Shows download progress in a dialog with a status icon, a message and a cancel button. The
 * window width is fixed at 0.8 of the display width when the dialog is built. The usual order is
 * startProgressAnimation to spin the progress icon, then showError or showFinish, which stop the
 * spin and swap the icon. The cancel button notifies the optional listener and then dismisses the
 * dialog. Each public method checks its view or the dialog for null before using it.
 */
package com.mb.library.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import au.com.belvonor.android.R;

public class DownloadDialog {

    private Dialog dialog;

    private AppCompatImageView cancelButton;

    private TextView messageView;

    private Context context;

    private DialogClickListener listener;

    private ImageView iconView;

    public DownloadDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_download);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, a 1080 px display gives a 864 px wide dialog.
        lp.width = (int) (0.8 * windowManager.getDefaultDisplay().getWidth());
        dialogWindow.setAttributes(lp);

        iconView = dialog.findViewById(R.id.img_progress);
        messageView = dialog.findViewById(R.id.txt_msg);
        cancelButton = dialog.findViewById(R.id.img_cancle);

        cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * The listener runs before dismissal. Dismissing rather than cancelling means no Dialog
     * OnCancelListener is triggered.
     */
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onClick();
        }
        dismiss();
    }

    public void stopAnimation() {
        if (iconView != null) {
            iconView.clearAnimation();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showError() {
        // The spin is stopped first so the error icon is not left rotating.
        stopAnimation();
        setIconResource(R.drawable.svg_ic_down_error);
    }

    public void showFinish() {
        stopAnimation();
        setIconResource(R.drawable.svg_ic_down_finish);
    }

    public void setCancelable(boolean b) {
        if (dialog != null) {
            // The back key and a touch outside follow the same flag.
            dialog.setCancelable(b);
            dialog.setCanceledOnTouchOutside(b);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setIconResource(@DrawableRes int resourceId) {
        if (iconView != null) {
            iconView.setImageResource(resourceId);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void startProgressAnimation() {
        LinearInterpolator lin = new LinearInterpolator();
        // The pivot is the icon's own centre (0.5 of its width and height), so it spins in place.
        Animation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setInterpolator(lin);
        // One full turn every 500 ms, restarting from 0 degrees forever until stopAnimation clears
        // it.
        rotateAnimation.setDuration(500);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setRepeatMode(Animation.RESTART);

        if (iconView != null) {
            iconView.startAnimation(rotateAnimation);
        }
        // The animation belongs to the view, so setting the progress image after starting it keeps
        // the new image spinning.
        setIconResource(R.drawable.svg_ic_down_progress);
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        void onClick();
    }

}
