/*
 * A FrameLayout that inflates a layout holding one RecyclerView and gives it a horizontal
 * LinearLayoutManager, so whatever is set through setAdapter scrolls sideways. Every constructor
 * ends in the three-argument one, which builds the inner list at once. setAdapter and
 * setLayoutManager pass straight through to that list. getRecyclerView exposes it directly, for
 * decorations and scrolling.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

public class HorizontalScrollTagGroup extends FrameLayout {

    private RecyclerView recyclerView;

    public HorizontalScrollTagGroup(Context context) {
        this(context, null);
    }

    public HorizontalScrollTagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollTagGroup(Context context,
                                    AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.recyclerview_layout, this);
        // If the inflated layout has no view with this id, recyclerView stays null and the setters
        // below skip their call. The next line then throws instead.
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * A manager set here replaces the horizontal default from initView, so a caller wanting
     * sideways scrolling must set HORIZONTAL itself.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
