/*
 * Holds the views of a credit-card section row: a title, an ad disclosure, a "more" link and a
 * horizontal card carousel. The constructor wires the carousel right away, with a horizontal
 * LinearLayoutManager, a new CreditCardHorAdapter and a spacing decoration. The decoration is an
 * inner class and reads dimension resources through this holder's context field, so that field
 * must stay set for the holder's lifetime.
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
import com.draleren.expressnews.home.adapter.CreditCardHorAdapter;

public class CreditCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept for the item decoration, which resolves the dip15 and dip14 dimensions on every layout
     * pass.
     */
    public Context context;

    public TextView titleView;
    public SlideBackCompatibleRecyclerView cardList;
    public TextView disclosureView;
    /** The "more" link of the title row (the credit card category). */
    public TextView moreView;
    /** The card carousel (the same view as cardList). */
    public SlideBackCompatibleRecyclerView recyclerView;

    public CreditCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        titleView = (TextView) itemView.findViewById(R.id.txt_title);
        cardList = (SlideBackCompatibleRecyclerView) itemView.findViewById(R.id.cy_credit_card);
        disclosureView = (TextView) itemView.findViewById(R.id.txt_ad_disclosure);
        moreView = (TextView) itemView.findViewById(R.id.txt_more);
        recyclerView = cardList;

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        CreditCardHorAdapter creditCardHorAdapter = new CreditCardHorAdapter(context);
        cardList.setLayoutManager(linearLayoutManager);
        cardList.setAdapter(creditCardHorAdapter);

        CreditCardItemDecoration itemDecoration = new CreditCardItemDecoration();

        cardList.addItemDecoration(itemDecoration);
    }

    /**
     * Gives horizontal spacing only; top and bottom are always zero. In a three-card list, card 0
     * gets left dip15 and right dip14, card 1 gets right dip14, and card 2 gets right dip15. A
     * one-card list takes the first branch, so its right edge is dip14.
     */
    class CreditCardItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This can be RecyclerView.NO_POSITION (-1) for a view being removed. That value lands
            // in the else branch and gets the middle spacing, unless the adapter is empty.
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
                if (parent.getAdapter() != null && itemPos == parent.getAdapter().getItemCount()-1) {
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip15);
                } else {
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip14);
                }
            }
        }

    }
}
