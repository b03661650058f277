/*
 * Wraps one inflated view, typed by the data it shows, as a vlayout sub-adapter holding that
 * single view. Since the constructor calls getLayoutId and setupView before a subclass's own field
 * initialisers run, those methods must not rely on subclass fields. setVisible updates the root
 * view, and the adapter too once getSubAdapter has made it.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

/**
 * A block of a detail page made from one layout (getLayoutId, set up in setupView) and filled by
 * setData; the page's vlayout list shows it through getSubAdapter, as BaseDetailHolder does.
 * Hidden blocks keep their place but show nothing (setVisible).
 */
public abstract class BaseDetailView<T> {
    protected Context mContext;
    protected View mRootView;
    protected SingleViewSubAdapter subAdapter;
    /**
     * Kept so that a sub-adapter created later starts with the visibility already set.
     */
    private boolean visible = true;

    public BaseDetailView(@NonNull Context context, @Nullable ViewGroup group) {
        mContext = context;
        // The group is used only for layout parameters; the view is not added to it.
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), group, false);
        setupView(mRootView);
    }

    protected abstract int getLayoutId();

    protected abstract void setupView(@NonNull View rootView);

    public abstract void setData(@Nullable T data);

    public View getView() {
        return mRootView;
    }

    protected LayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mRootView.getLayoutParams();
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Unlike BaseAdapterView, the sub-adapter is not notified here.
        mRootView.setLayoutParams(params);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (subAdapter != null) {
            // Both the root view and the existing sub-adapter follow the new state.
            subAdapter.setHidden(visible, true);
        }
    }

    /** Made once; a span count below 1 is 1. */
    public SingleViewSubAdapter getSubAdapter(int spanCount) {
        if (subAdapter == null) {
            subAdapter = new SingleViewSubAdapter(mContext, createLayoutHelper(), Math.max(1, spanCount));
            if (mRootView.getLayoutParams() == null) {
                // With no parameters of its own, the row gets full width and wrapped height as
                // RecyclerView parameters.
                mRootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            subAdapter.setSingleView(mRootView);
            // Carries over any setVisible made before the adapter existed.
            subAdapter.setHidden(visible, false);
        }
        return subAdapter;
    }
}
