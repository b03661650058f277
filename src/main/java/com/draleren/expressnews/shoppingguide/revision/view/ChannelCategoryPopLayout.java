/*
 * Lays out the popup that lists a channel's sub-categories. It reuses GeneralChannelFilterLayout
 * and overrides two hooks, one giving the layout resource and one building a
 * ChannelCategoryPopAdapter over the children list. After the base setup it looks up a top anchor
 * view and an empty view, which callers reach through the getters.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelCategoryPopAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.GeneralChannelFilterAdapter;

import java.util.List;

public class ChannelCategoryPopLayout extends GeneralChannelFilterLayout {
    private View topAnchor;
    private View emptyView;

    public ChannelCategoryPopLayout(Context context) {
        super(context);
    }

    public ChannelCategoryPopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelCategoryPopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs the base setup first, then looks up the two extra views. findViewById returns null if
     * the layout has no view with that id.
     */
    @Override
    protected void initViews(Context context, @Nullable AttributeSet attrs) {
        super.initViews(context, attrs);
        topAnchor = findViewById(R.id.top_anchor);
        emptyView = findViewById(R.id.empty_view);
    }

    public View getTopAnchor() {
        return topAnchor;
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.general_channel_select_child_category_layout;
    }

    @Override
    protected GeneralChannelFilterAdapter createAdapter(Context context, List<CategoryNode.CategoryChild> children) {
        return new ChannelCategoryPopAdapter(context, children);
    }

}
