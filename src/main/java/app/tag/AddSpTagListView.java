/*
 * Holder whose add row reports each tap to the registered ValueSelectListener as position 0 with a
 * null item.
 */
package app.tag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.belvonor.android.R;

import com.draleren.expressnews.pribenex.detail.BaseDetailHolder;

import app.callback.ValueSelectListener;

/**
 * 添加 SP 标签的列表view
 */
public class AddSpTagListView extends BaseDetailHolder<Object> {
    private ValueSelectListener itemClickListener;

    public AddSpTagListView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_add_sp_tag_list;
    }

    @Override
    protected void onViewInflated(View content) {
        content.findViewById(R.id.add_sp_layout).setOnClickListener(this::onAddClick);
    }

    public void setOnItemClickListener(ValueSelectListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * The listener is read at tap time, so it can be set or replaced after inflation. Taps made
     * before a listener is set are dropped.
     */
    private void onAddClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onValueSelected(0, null);
        }
    }


}
