/*
 * Wraps a horizontal RecyclerView of category chips in a NestedScrollableHost. Each constructor
 * builds the list and its PostCategoryAdapter in initViews. Because of that, setCategoryList,
 * getAdapter and setTrackListener can rely on the adapter being present.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.slideback.NestedScrollableHost;

import app.callback.ValueSelectListener;

import app.category.Category2;

import java.util.List;

import display.DensityUtil;

public class ExploreCategoryLayout extends NestedScrollableHost {

    private PostCategoryAdapter adapter;

    public ExploreCategoryLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        final int marginRight = DensityUtil.dpToPx(15f);
        final int marginTopBottom = DensityUtil.dpToPx(14f);
        // Every item gets 15dp on the right and 14dp above and below. The first item also gets
        // 15dp on the left, so the first chip sits as far from the edge as the chips sit from each
        // other.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // For a view that is being removed this is RecyclerView.NO_POSITION (-1), so that
                // view gets no left inset.
                int pos = parent.getChildAdapterPosition(view);
                outRect.right = marginRight;
                outRect.top = outRect.bottom = marginTopBottom;

                if(pos == 0){
                    outRect.left = marginRight;
                }
            }
        });
        adapter = new PostCategoryAdapter(context);
        recyclerView.setAdapter(adapter);
        // The list fills the width, and its height wraps the single row of chips.
        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setCategoryList(List<Category2> categories) {
        // The adapter keeps this list by reference and does not copy it, so later edits to the
        // caller's list show up on the next bind.
        adapter.setCategories(categories);
        adapter.notifyDataSetChanged();
    }

    public ExploreCategoryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExploreCategoryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Returned as the plain Adapter type; category-specific calls go through setCategoryList and
     * setTrackListener instead.
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setTrackListener(ValueSelectListener listener) {
        adapter.setTrackListener(listener);
    }
}
