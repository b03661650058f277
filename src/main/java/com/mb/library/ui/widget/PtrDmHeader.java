/*
 * Serves as the header of a pull-to-refresh frame, switching between a rotating progress view and
 * a plain loading spinner as the frame reports each stage. The frame calls prepare, begin,
 * complete and reset in turn: prepare shows the rotating view from its start, begin starts its
 * rotation, complete swaps to the spinner with a bottom margin, and reset hides both. A
 * self-reposting timer runs from prepare until complete or detachment, but only when a last-update
 * key has been set.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.belvonor.android.R;

import in.srain.cube.views.ptr.PtrUIHandler;

import com.mb.library.ui.widget.updownwidget.CircleProgressBar;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrDmHeader extends FrameLayout implements PtrUIHandler {

    private CircleProgressBar rotateProgress;
    private ProgressBar loadingView;
    private RefreshTimer refreshTimer = new RefreshTimer();
    private String lastUpdateTimeKey;

    public PtrDmHeader(Context context) {
        super(context);
        init();
    }

    public PtrDmHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PtrDmHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void startRefreshing() {
        loadingView.setVisibility(INVISIBLE);
        rotateProgress.setVisibility(VISIBLE);
        rotateProgress.startRotate();
    }

    private void resetViews() {
        rotateProgress.setVisibility(INVISIBLE);
        loadingView.setVisibility(INVISIBLE);
    }

    private class RefreshTimer implements Runnable {
        private boolean running = false;

        private void startTimer() {
            // Without a key the timer never starts, so a later stopTimer only clears the flag.
            if (TextUtils.isEmpty(lastUpdateTimeKey)) return;
            running = true;
            run();
        }

        private void stopTimer() {
            running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // Reposts itself every second while running; stopTimer clears the flag and removes any
            // pending post, which ends the loop.
            if (running) {
                postDelayed(this, 1000);
            }
        }
    }

    private void prepareRefresh() {
        loadingView.setVisibility(INVISIBLE);
        rotateProgress.setVisibility(VISIBLE);
        rotateProgress.resetRotate();
        // The cast requires the spinner's parent in the inflated layout to be a RelativeLayout;
        // the margin is cleared here because completion adds a bottom margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        loadingView.setLayoutParams(params);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        refreshTimer.startTimer();
        prepareRefresh();

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        startRefreshing();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        rotateProgress.setVisibility(INVISIBLE);
        loadingView.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
        // This 15 px bottom margin stays until the next prepare resets it to zero.
        params.setMargins(0, 0, 0, 15);
        loadingView.setLayoutParams(params);
        refreshTimer.stopTimer();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetViews();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int offsetY = ptrIndicator.getCurrentPosY();
        final int offsetYLast = ptrIndicator.getLastPosY();
    }

    protected void init() {
        // Inflating with this view as root attaches the layout to the header, so the two views are
        // looked up inside it; both start hidden.
        final View header = LayoutInflater.from(getContext()).inflate(R.layout.abs_header_layout, this);
        rotateProgress = (CircleProgressBar) header.findViewById(R.id.progress_rotate);
        loadingView = (ProgressBar) header.findViewById(R.id.progress_loading);
        resetViews();
    }

    public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
        // Null or empty keys are ignored, and any previous key is kept.
        if (TextUtils.isEmpty(lastUpdateTimeKey)) {
            return;
        }
        this.lastUpdateTimeKey = lastUpdateTimeKey;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here removes the pending repost, so nothing runs after the header leaves the
        // window.
        if (refreshTimer != null) {
            refreshTimer.stopTimer();
        }
    }

    /**
     * Specify the last update time key by the class name of this object
     *
     * @param object its class name is used as lastUpdateTimeKey
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The object must not be null; every instance of the same class yields the same key.
        setLastUpdateTimeKey(object.getClass().getName());
    }
}
