package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.search.adapter.ViewBindingViewHolder;

import java.util.List;

/**
 * The explore feed's grid as a part of a vlayout list (PribeNexExploreV5Fragment): the rows of the
 * list it is handed (the posts with the ads placed among them), laid out by its layout helper (a
 * staggered grid) and drawn as PribeNexStaggeredGridAdapter draws its cells (post and guide cells,
 * native ad cells). Changes to the list show after a notify, as with any sub-adapter.
 */
public class PribeNexGridSubAdapter extends DelegateAdapter.Adapter<ViewBindingViewHolder<ViewBinding>> {

    private final LayoutHelper layoutHelper;
    private final List<? extends Article> items;
    private final PribeNexStaggeredGridAdapter cells;

    public PribeNexGridSubAdapter(Context context, LayoutHelper layoutHelper, List<? extends Article> items) {
        this.layoutHelper = layoutHelper;
        this.items = items;
        this.cells = new PribeNexStaggeredGridAdapter("explore", false) {
            @Override
            protected Article getItem(int position) {
                return PribeNexGridSubAdapter.this.items.get(position);
            }

            @Override
            public int getItemCount() {
                return PribeNexGridSubAdapter.this.items.size();
            }
        };
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener listener) {
        cells.setOnItemClickListener(listener);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cells.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewBindingViewHolder<ViewBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return cells.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewBindingViewHolder<ViewBinding> holder, int position) {
        cells.onBindViewHolder(holder, position);
    }
}
