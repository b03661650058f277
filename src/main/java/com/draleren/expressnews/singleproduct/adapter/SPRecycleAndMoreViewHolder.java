/*
 * Holds the views of a section made of a divider, a title row, a two-column grid and a visible
 * "more" area, and configures them once when it is created. Its fields are package-private, so
 * adapters in this package fill and wire them after construction.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.GridSpacingItemDecoration;

public class SPRecycleAndMoreViewHolder extends RecyclerView.ViewHolder {

    View divider;
    LinearLayout titleLayout;
    TextView title;
    TextView subTitle;
    TextView viewAll;
    RecyclerView recycler;
    LinearLayout moreLayout;
    TextView allButton;

    public SPRecycleAndMoreViewHolder(Context context, View view, int leftRightMargin) {
        super(view);

        divider = view.findViewById(R.id.view);
        // The cast requires the divider's parent to be a LinearLayout. The divider's height is
        // forced to 1 pixel and both side margins take the inset passed in.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
        layoutParams.height = 1;
        layoutParams.leftMargin = leftRightMargin;
        layoutParams.rightMargin = leftRightMargin;
        divider.setLayoutParams(layoutParams);

        divider.setBackgroundColor(context.getResources().getColor(R.color.common_divider));

        titleLayout = view.findViewById(R.id.relate_post_title);
        title = view.findViewById(R.id.txt_title);
        subTitle = view.findViewById(R.id.txt_sub_title);
        viewAll = view.findViewById(R.id.view_all_relate_post);
        // The view-all link in the title row is hidden, and the separate more area below is shown
        // instead.
        viewAll.setVisibility(View.GONE);

        recycler = view.findViewById(R.id.mRecyclerViewMooShow);

        moreLayout = view.findViewById(R.id.llMore);
        moreLayout.setVisibility(View.VISIBLE);
        allButton = view.findViewById(R.id.txtAll);

        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        // Two columns with pad10 spacing, and the decoration also spaces the top edge. The
        // decoration's column count must match the layout manager's span count of 2.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, context.getResources().getDimensionPixelSize(R.dimen.pad10), true);
        decoration.setIncludeTop(true);
        recycler.addItemDecoration(decoration);
        recycler.setLayoutManager(layoutManager);
    }
}
