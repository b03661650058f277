/*
 * Wraps one inflated layout so it can be hosted two ways: as the single view of a vlayout
 * sub-adapter with a linear helper, or inside nested FrameLayouts as an AbsListView row.
 * setVisible toggles both the view's visibility and, once getAdapter has created it, the adapter's
 * show or hide state, followed by a data-change notification.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class ListSectionBase {

    protected Context context;
    protected View contentView;

    /**
     * Subclasses must override this, because the base version throws. It is called from the
     * constructor, so an override runs before the subclass's own field initializers.
     */
    protected int getLayoutResId() {
        //need to be override
        throw new NullPointerException();
    }

    public ListSectionBase(Context context) {
        this.context = context;
        // Returning 0 leaves contentView null. getAdapter, createContainer and setVisible all use
        // contentView, so they need a non-zero layout.
        if (getLayoutResId() != 0) {
            contentView = LayoutInflater.from(this.context).inflate(getLayoutResId(), null);
        }
    }

    private SingleViewSubAdapter adapter;

    public SingleViewSubAdapter getAdapter() {
        if (adapter == null) {
            // Created once on first call, with a count of 1, and reused on later calls.
            adapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(),1);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter.setSingleView(contentView);
        }
        // Every call hides the adapter, including repeat calls, so visibility has to be restored
        // through setVisible afterwards.
        adapter.hide();
        return adapter;
    }

    /** The section's own view (null when it has no layout), for hosts that add it themselves. */
    public View getView() {
        return contentView;
    }

    public View createContainer() {
        FrameLayout source = new FrameLayout(context);
        // The outer frame carries AbsListView layout params so it can serve as a list row. A view
        // may have only one parent, so contentView can be added here only once.
        source.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(contentView);

        source.addView(container);
        return source;
    }


    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);

        // The adapter is touched only after getAdapter has created it. Otherwise only the view's
        // visibility changes.
        if (adapter!=null) {
            if (visible) {
                adapter.show();
            } else {
                adapter.hide();
            }
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isVisible() {
        return visible;
    }
}
