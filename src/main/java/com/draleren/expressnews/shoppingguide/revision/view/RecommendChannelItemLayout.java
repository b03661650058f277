/*
 * Renders one category as a block with a clickable title row, an optional icon and a grid of the
 * category's children. Tapping the title opens GeneralChannelActivity for the category; tapping a
 * grid cell is passed to childItemClickListener. setCategory fills the title, icon and grid, and
 * set2SingleLine chooses one or two rows for the adapter. initViews calls initAdapter before
 * building the grid, so subclasses can swap in another adapter.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelItemAdapter;

import display.DensityUtil;

public class RecommendChannelItemLayout extends LinearLayout {
    protected RecommendChannelItemAdapter adapter;
    protected CategoryNode currentCategory;
    /**
     * Both gaps are 8dp converted to pixels; every grid cell gets them as left and bottom offsets,
     * with no top or right offset.
     */
    protected int leftSpacing = DensityUtil.dip2px(8.0F);
    protected int bottomSpacing = DensityUtil.dip2px(8.0F);
    protected BaseSubAdapter.OnSubItemClickListener childItemClickListener;

    protected RecyclerView recyclerView;
    private TextView titleView;
    private ImageView iconView;
    private View titleLayout;

    public RecommendChannelItemLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public RecommendChannelItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The attrs are not passed on; initViews receives null in all three constructors.
        initViews(context, null);
    }

    public RecommendChannelItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, null);
    }

    protected int getLayoutResId() {
        return R.layout.shopping_guide_general_channel_category_layout;
    }

    protected void initAdapter(Context context) {
        adapter = new RecommendChannelItemAdapter(context);
        adapter.setOnItemClickListener(this::onChildItemClick);
    }

    protected void initViews(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(context, getLayoutResId(), this);

        titleView = (TextView) findViewById(R.id.item_title);
        iconView = (ImageView) findViewById(R.id.item_icon);
        titleLayout = findViewById(R.id.title_layout);
        recyclerView = (RecyclerView) findViewById(R.id.channel_category_recycler_view);
        // The adapter must exist before the grid is built, because its column count sets the span
        // count.
        initAdapter(context);

        // The span count is read from the adapter once, at creation.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, adapter.getColumnCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = leftSpacing;
                outRect.bottom = bottomSpacing;
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.title_layout).setOnClickListener(this::onTitleClick);
    }

    private void onTitleClick(View view) {
        // Opens the channel screen for whatever currentCategory holds, which is null until
        // setCategory is given a non-null category.
        GeneralChannelActivity.startByCategoryChild(getContext(), currentCategory, 0L);
    }

    private void onChildItemClick(int position, Object data) {
        if (null != childItemClickListener) {
            childItemClickListener.onItemClick(position, data);
        }
    }

    /**
     * checked means one row, otherwise two; the grid is refreshed only when the row count actually
     * changes.
     */
    public void set2SingleLine(boolean checked) {
        int row = checked ? 1 : 2;
        if (row != adapter.getRowCount()) {
            adapter.setRowCount(row);
            adapter.notifyDataSetChanged();
        }
    }

    public void setCategory(CategoryNode curCate) {
        this.currentCategory = curCate;
        // A null category hides only the grid; the title and icon keep what they showed before.
        if (null == curCate) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // Any non-null URL shows the icon and loads it over a placeholder; a null URL hides
            // the icon.
            if (null != curCate.getImageUrl()) {
                iconView.setVisibility(View.VISIBLE);
                GlideImageUtils.displayForContext(getContext(), R.drawable.image_placeholder_f6f5f4, iconView, curCate.getImageUrl());
            } else {
                iconView.setVisibility(GONE);
            }
            titleView.setText(curCate.getName());
            adapter.setData(curCate.getChildren());
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reports the adapter's page count.
     */
    public int getDisplayRow() {
        return adapter.getPageCount();
    }

    public void setTitleVisible(boolean visible) {
        titleLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnChildItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        childItemClickListener = listener;
    }
}
