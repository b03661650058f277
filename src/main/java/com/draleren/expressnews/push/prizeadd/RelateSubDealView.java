/*
 * Displays one deal's title in a horizontal row inflated from relate_sub_deal_layout, and hides
 * itself when no deal is bound.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

public class RelateSubDealView extends LinearLayout {

    private TextView titleView;

    public RelateSubDealView(Context context) {
        super(context);
        initView(null);
    }

    public RelateSubDealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public RelateSubDealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Every constructor ends here, so titleView is set before bindDeal can run.
     */
    private void initView(@Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.relate_sub_deal_layout, this);
        titleView = findViewById(R.id.item_name);
    }

    /**
     * A null deal hides the whole row rather than showing an empty title; a later non-null deal
     * makes the row visible again.
     */
    public void bindDeal(DealSummary deal) {
        if (deal == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setText(deal.title);
        }
    }
}
