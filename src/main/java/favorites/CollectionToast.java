/*
 * Shows a dimmed popup with a title and subtitle anchored to a view, and closes it about three
 * seconds after it is shown. Callers set the texts and an optional click listener, then call
 * showBelow or showAbove, which place the window and call scheduleDismiss. The Timer's background
 * thread only posts message 1 to the handler, so dismiss runs on the thread whose looper the
 * handler was built with, and dismiss in turn cancels and drops the Timer.
 */
package favorites;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.databinding.LayoutCollectionToastBinding;
import com.mb.library.app.App;
import com.mb.library.ui.widget.DimPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 带标题和副标题的提示弹窗，显示3秒后自动关闭
 */
public class CollectionToast extends DimPopupWindow {
    private final TextView titleView;
    private final TextView subtitleView;
    private Timer timer;
    /**
     * Bound to the constructing thread's looper; message 1 is the only one handled, and it closes
     * the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CollectionToast.this.dismiss();
                    break;
            }
        }
    };
    private ToastClickListener callback;

    public CollectionToast(Activity context) {
        super(context);
        LayoutCollectionToastBinding binding = LayoutCollectionToastBinding.inflate(LayoutInflater.from(context));
        titleView = binding.txtMsg;
        subtitleView = binding.txtToNext;

        // A tap on the content only notifies the listener; it does not close the popup.
        binding.container.setOnClickListener(this::onCloseClick);
        // Width is 80% of the screen's short side and height is 50 density-scaled units; with a
        // short side of 1080 px the width is 864.
        setWidth((int) (App.screenShortSide * 0.8));
        setHeight((int) (50 * App.density));
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
        setContentView(binding.getRoot());
    }

    private void onCloseClick(View v) {
        if (callback != null) {
            callback.onToastClick();
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubtitle(String subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }
    }

    public void showBelow(View view) {
        // The x offset is 10% of the short side, e.g. 108 px for 1080, which with the 80% width
        // leaves equal margins when the anchor spans the screen from its left edge; the -50 y
        // offset is in raw pixels, not scaled.
        showAsDropDown(view, (int) (App.screenShortSide * 0.1), -50);
        scheduleDismiss();
    }

    /** Like showBelow, but the toast sits just above the view (e.g. a bottom toolbar). */
    public void showAbove(View view) {
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The content is measured first because its height is not known before showing; an anchor
        // of 150 px and content of 150 px give a y offset of -300, moving the popup from below the
        // anchor's bottom to above its top.
        showAsDropDown(view, (int) (App.screenShortSide * 0.1), -view.getHeight() - getContentView().getMeasuredHeight());
        scheduleDismiss();
    }

    /**
     * Each call adds another 3-second task on the same Timer. The Timer (and its thread) is made
     * by the first call after construction or a dismiss, and cancelled when the toast is dismissed.
     */
    public void scheduleDismiss() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 3000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setToastClickListener(ToastClickListener listener) {
        this.callback = listener;
    }

    public interface ToastClickListener {
        public void onToastClick();
    }
}
