/*
 * Builds a header strip of selectable categories from plain name strings, on top of
 * ExploreCategoryLayout. setCategories wraps each name in a Category2 whose id is its list
 * position and marks the default entry selected. setCurrentIndex moves the selection, refreshes
 * the two affected rows and reports the new choice to categoryClickListener. Taps arrive through
 * the track listener that initView installs from every constructor.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout;

import java.util.ArrayList;
import java.util.List;

import app.category.Category2;

public class MentionListHeaderLayout extends ExploreCategoryLayout {

    /**
     * The selection flags are flipped on these same objects after setCategoryList receives them,
     * so list indexes line up with adapter positions.
     */
    private List<Category2> categories = new ArrayList<>();
    private BaseSubAdapter.OnSubItemClickListener categoryClickListener;
    private boolean showCategory;

    private int currentIndex;
    private int categoryCount;

    public MentionListHeaderLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public MentionListHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MentionListHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void setCategories(List<String> list, int defaultIndex) {
        // A null or empty list hides the strip and zeroes categoryCount, so a later
        // setShowCategory(true) keeps it hidden.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            categoryCount = 0;
            return;
        }

        currentIndex = defaultIndex;
        categoryCount = list.size();
        categories.clear();
        int counter = 0;
        for (String name : list) {
            Category2 category = new Category2();
            category.setId(counter++);
            category.setName(name);
            categories.add(category);
        }

        // defaultIndex must lie within the list; e.g. three names get ids 0, 1 and 2, and
        // defaultIndex 1 selects the second.
        categories.get(defaultIndex).isSelected = true;

        setCategoryList(categories);
        // When showCategory is false, the visibility is left as it was.
        if (showCategory) {
            this.setVisibility(VISIBLE);
        }
    }

    public void setCurrentIndex(int index) {
        // Reselecting the current index returns early, so the listener is not called twice for the
        // same category.
        if (index == currentIndex) return;

        if (currentIndex > -1) {
            categories.get(currentIndex).isSelected = false;
            getAdapter().notifyItemChanged(currentIndex);
        }

        Category2 currentCategory = categories.get(index);
        currentCategory.isSelected = true;
        getAdapter().notifyItemChanged(index);

        currentIndex = index;

        if (categoryClickListener != null) {
            categoryClickListener.onItemClick6(index, currentCategory);
        }
    }



    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
        // The strip is visible only when both the flag is set and at least one category exists.
        this.setVisibility(showCategory && categoryCount > 0 ? VISIBLE : GONE);
    }

    protected void initView(Context context, @Nullable AttributeSet attrs) {
        this.setTrackListener((index, source) -> {
            setCurrentIndex(index);
        });
    }

    public void setCategoryClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        categoryClickListener = listener;
    }

}
