/*
 * Contributes at most one row, which hosts a horizontally scrolling list of PribeNex items.
 * setMoonShows stores the list and refreshes the section, and getItemCount returns 1 as soon as
 * any list is set. When the row's holder is created it builds the inner RecyclerView. It gives
 * that view a horizontal LinearLayoutManager, a PribeNexSliderAdapter loaded with the current list
 * and source, and a SpacingItemDecoration for the edge and gap spacing.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.ScreenUtil;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;

import java.util.ArrayList;

public class CollectionPribeNexAdapter extends BaseSubAdapter {

    private LayoutInflater inflater;

    /**
     * Not copied; null keeps the row out of the section.
     */
    private ArrayList<PribeNex> moonShows;
    private String source;

    /**
     * The source argument is stored by both constructors.
     */
    public CollectionPribeNexAdapter(Context context, String source, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.source = source;
        initialize(context);
    }

    /**
     * Same as the first constructor, except that the optional layout params are forwarded to the
     * base adapter.
     */
    public CollectionPribeNexAdapter(Context context, String source, com.alibaba.android.vlayout.LayoutHelper layoutHelper,
            @Nullable VirtualLayoutManager.LayoutParams params) {
        super(context, layoutHelper, params);
        this.source = source;
        initialize(context);
    }

    private void initialize(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Refreshes only the outer single row; the inner slider adapter is handed the list when
     * SliderViewHolder is constructed.
     */
    public void setMoonShows(ArrayList<PribeNex> moonShows) {
        this.moonShows = moonShows;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deal_collection_post_slider, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Any non-null list, even an empty one, yields exactly one row.
        return moonShows != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 105;
    }

    /**
     * All inner setup happens in the constructor, so it runs once per created holder, not on each
     * bind.
     */
    class SliderViewHolder extends RecyclerView.ViewHolder {

        CustomHorizontalRecyclerView recyclerView;

        public SliderViewHolder(View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recycler_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            // The slider adapter receives the moonShows reference held at this moment, together
            // with the source string.
            PribeNexSliderAdapter adapter = new PribeNexSliderAdapter(context, source);
            adapter.setData(moonShows);
            recyclerView.setAdapter(adapter);

            SpacingItemDecoration decoration = new SpacingItemDecoration();
            recyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * Spacing in dp: the first item gets 6 on the left, the last item gets 6 on the right, and
     * every other item gets 2 on the right. With three items that is item 0 at left 6 and right 2,
     * item 1 at right 2, and item 2 at right 6. A single item gets 6 on both sides.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int pos = parent.getChildAdapterPosition(view);
            // Zeroes every side first, so only the rules below decide the spacing.
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (pos == 0) {
                outRect.left = ScreenUtil.dpToPx(context, 6f);
            }
            // The null check avoids a crash when the inner list has no adapter attached.
            if (parent.getAdapter() != null && pos == parent.getAdapter().getItemCount() - 1) {
                outRect.right =  ScreenUtil.dpToPx(context, 6f);
            } else {
                outRect.right =  ScreenUtil.dpToPx(context, 2f);
            }

        }
    }
}
