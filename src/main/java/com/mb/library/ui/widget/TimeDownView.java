package com.mb.library.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A flash sale's timer: counts down from the given milliseconds, once a second, and shows what is
 * left as hours, minutes and seconds; at zero it shows 00:00:00 and counts as finished.
 */
public class TimeDownView extends AppCompatTextView {

    private CountDownTimer timer;
    private boolean finished = true;

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down from millis, replacing a countdown that runs. */
    public void startCountDown(long millis) {
        cancel();
        if (millis <= 0) {
            finished = true;
            show(0);
            return;
        }
        finished = false;
        show(millis);
        timer = new CountDownTimer(millis, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished = true;
                show(0);
            }
        };
        timer.start();
    }

    public boolean isFinished() {
        return finished;
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        long seconds = millis / 1000L;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
