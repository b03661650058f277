/*
 * Supplies a footer for a pull-to-load refresh layout that never starts a load; it only turns an
 * arrow and swaps an image as the user drags. onInitialized must run first, because it stores the
 * kernel that onReleased drives. The child views are looked up once in the constructor from the
 * inflated layout. On release the footer pushes the kernel to a finished state, and onStateChanged
 * picks the arrow angle and image by whether the new state is ReleaseToLoad.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import refresh.RefreshFooter;
import refresh.RefreshKernel;

import refreshconstant.RefreshState;
import refreshconstant.SpinnerStyle;

public class LocalHomeHorizontalFooter extends LinearLayout implements RefreshFooter {
    private ImageView iconView;
    private ImageView moreView;
    /**
     * Kernel saved by onInitialized. It stays null until then, which is why onReleased checks it.
     */
    private RefreshKernel refreshLayout;

    public LocalHomeHorizontalFooter(Context context) {
        this(context, null);
    }
    public LocalHomeHorizontalFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Both shorter constructors chain here, so each instance inflates its layout into itself and
     * finds both image views once.
     */
    public LocalHomeHorizontalFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_local_home_horizonal_footer, this);

        iconView = findViewById(R.id.footer_icon);
        moreView = findViewById(R.id.footer_more);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel layout, int height, int extend) {
        refreshLayout = layout;
        // The refresh layout stays enabled so the footer can be dragged into view.
        refreshLayout.getRefreshLayout().setEnabled(true);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Fixed;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(float percent, int value, int endValue) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extend) {
        // Moving to None and then straight to LoadFinish ends the release without starting a load.
        // Before onInitialized has run, nothing happens.
        if (refreshLayout != null){
            refreshLayout.setState(RefreshState.None);
            refreshLayout.setState(RefreshState.LoadFinish);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extend) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(boolean fb, float percentX, int offsetX, int headerWidth, int footerWidth) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState,
                               @NonNull RefreshState newState) {
        // animate().rotation sets an absolute target, so repeated calls in the same state leave
        // the arrow where it is. The arrow turns to 270 degrees when releasing would trigger a
        // load, and to 90 degrees for every other state.
        if (newState == RefreshState.ReleaseToLoad){
            iconView.animate().rotation(270f);
            moreView.setImageResource(2131231845);
        } else {
            iconView.animate().rotation(90f);
            moreView.setImageResource(2131231844);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
