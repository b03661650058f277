/*
 * Wraps one inflated view as a vlayout sub-adapter holding that single view. The constructor calls
 * the abstract getLayoutResId and initView before a subclass's own field initialisers and
 * constructor body run, so those methods must not rely on subclass fields. The visible flag is
 * stored so that an adapter created after setVisible starts in the same state.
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

import java.util.ArrayList;

/**
 * A banner block of a list page made from one layout (getLayoutResId, set up in initView) and
 * filled by bindBanners; the page's vlayout list shows it through getAdapter. Hidden blocks show
 * nothing (setVisible).
 */
public abstract class BaseAdapterView {
    protected Context mContext;
    protected View mRootView;
    protected SingleViewSubAdapter singleViewAdapter;
    /**
     * Kept so an adapter created later by getAdapter picks up an earlier setVisible.
     */
    private boolean visible = true;

    public BaseAdapterView(@NonNull Context context, @Nullable ViewGroup group) {
        mContext = context;
        // The group only supplies layout parameters; the view is not attached to it.
        mRootView = LayoutInflater.from(context).inflate(getLayoutResId(), group, false);
        initView(mRootView);
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(@NonNull View rootView);

    public abstract void bindBanners(@Nullable ArrayList<?> banners);

    protected LayoutHelper createLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return mRootView.getLayoutParams();
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mRootView.setLayoutParams(params);
        // The sub-adapter is notified so the list lays the row out again with the new parameters.
        if (singleViewAdapter != null) singleViewAdapter.notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        mRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (singleViewAdapter != null) {
            singleViewAdapter.setHidden(visible, true);
        }
    }

    /** Made once, with the given view type; later types are ignored. */
    public SingleViewSubAdapter getAdapter(int viewType) {
        if (singleViewAdapter == null) {
            singleViewAdapter = new SingleViewSubAdapter(mContext, createLayoutHelper(), viewType);
            // Parameters set by the caller are kept; otherwise the row spans the full width and
            // wraps its height, as a RecyclerView item needs RecyclerView parameters.
            if (mRootView.getLayoutParams() == null) {
                mRootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            singleViewAdapter.setSingleView(mRootView);
            // Applies the stored visibility, so a setVisible made before this call still counts.
            singleViewAdapter.setHidden(visible, false);
        }
        return singleViewAdapter;
    }
}
