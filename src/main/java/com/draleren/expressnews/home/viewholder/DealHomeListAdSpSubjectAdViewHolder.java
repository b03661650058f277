/*
 * Holds the views of a sponsored product-subject row: the subject name and a horizontal product
 * carousel. The constructor sets a horizontal LinearLayoutManager and the same edge-spacing rule
 * as the credit-card carousel, but it sets no adapter itself.
 */
package com.draleren.expressnews.home.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;

public class DealHomeListAdSpSubjectAdViewHolder extends RecyclerView.ViewHolder {

    public TextView subjectNameView;
    public SlideBackCompatibleRecyclerView productList;

    /**
     * Package-private and read by the inner decoration to resolve the dip15 and dip14 spacing.
     */
    Context context;

    public DealHomeListAdSpSubjectAdViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        subjectNameView = (TextView) itemView.findViewById(R.id.txt_sp_subject_name);
        productList = (SlideBackCompatibleRecyclerView) itemView.findViewById(R.id.subject_products);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productList.setLayoutManager(linearLayoutManager);

        AdSubjectItemDecoration itemDecoration = new AdSubjectItemDecoration();

        productList.addItemDecoration(itemDecoration);
    }

    /**
     * The first product gets left dip15 and right dip14, middle products get right dip14, and the
     * last gets right dip15. Top and bottom stay zero.
     */
    class AdSubjectItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int itemPos = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            //第一个item
            if (itemPos == 0) {
                outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip15);
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip14);
            } else {
                // The null check covers the carousel before any adapter is attached. Without an
                // adapter, every non-first position gets the middle spacing.
                if (parent.getAdapter() != null && itemPos == parent.getAdapter().getItemCount()-1) {
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip15);
                } else {
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip14);
                }
            }
        }

    }
}
