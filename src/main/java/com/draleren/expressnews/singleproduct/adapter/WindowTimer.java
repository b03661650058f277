package com.draleren.expressnews.singleproduct.adapter;

import android.os.CountDownTimer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs an adapter's seconds timer only while its list is on the window: the timer stops when the
 * list leaves the window or the adapter its list, and starts again when the list comes back.
 */
public abstract class WindowTimer implements View.OnAttachStateChangeListener {
    /** The adapter's current timer, or null while it has none. */
    protected abstract CountDownTimer timer();

    /** Called from the adapter's onAttachedToRecyclerView. */
    public void attach(RecyclerView list) {
        list.addOnAttachStateChangeListener(this);
        if (list.isAttachedToWindow()) {
            onViewAttachedToWindow(list);
        }
    }

    /** Called from the adapter's onDetachedFromRecyclerView. */
    public void detach(RecyclerView list) {
        list.removeOnAttachStateChangeListener(this);
        onViewDetachedFromWindow(list);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        CountDownTimer timer = timer();
        if (timer != null) {
            timer.cancel();
            timer.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        CountDownTimer timer = timer();
        if (timer != null) {
            timer.cancel();
        }
    }
}
