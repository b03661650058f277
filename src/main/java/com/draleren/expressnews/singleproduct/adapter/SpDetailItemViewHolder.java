/*
 * Builds the single section row for SpDetailItemAdapter. It looks up the header views, the gap
 * view and the nested RecyclerView, then uses the type to choose the orientation, item spacing and
 * nested adapter class. It also sets the header's default state, which SpDetailItemAdapter's bind
 * then adjusts. All of this happens once in the constructor, so each holder stays tied to the type
 * it was created with.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;

import app.callback3.ActionHandler;

import java.util.ArrayList;

/**
 * The fields are public so that SpDetailItemAdapter can set text, visibility and adapters directly
 * at bind time.
 */
public class SpDetailItemViewHolder extends RecyclerView.ViewHolder {
    public View detailLayout;
    public View gapView;
    public LinearLayout titleLayout;
    public TextView subTitleView;
    public TextView titleView;
    public TextView viewAllView;
    public TextView filterView;
    public CustomHorizontalRecyclerView recyclerView;

    @SuppressLint("ResourceType")
    public SpDetailItemViewHolder(View itemView, Context context, ActionHandler slideBack, String type) {
        super(itemView);
        detailLayout = itemView.findViewById(R.id.relate_sp_detail_layout);
        gapView = itemView.findViewById(R.id.view_gap);
        titleLayout = itemView.findViewById(R.id.relate_post_title);
        titleView = itemView.findViewById(R.id.txt_title);
        filterView = itemView.findViewById(R.id.tv_filter_category);
        subTitleView = itemView.findViewById(R.id.txt_sub_title);
        viewAllView = itemView.findViewById(R.id.view_all_relate_post);
        recyclerView = itemView.findViewById(R.id.relate_sbc_rc_view);
        // A null slideBack leaves the nested list without the slide-back touch listener.
        if (slideBack != null) {
            recyclerView.setSlideBackCompatibleViewTouchListener(slideBack);
        }
        // Asks the parents not to intercept this list's touch events, so horizontal scrolling in
        // the nested list is not taken over by the outer list.
        recyclerView.requestDisallowInterceptTouchEvent(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        CustomItemDecoration customItemDecoration;
        // type_subject gets a vertical list with pad1 spacing, and type_fans a horizontal
        // SubjectPribeNexSpAdapter list with a visible subtitle. Every other type gets a
        // horizontal HorizontalSPsAdapter list with pad10 spacing.
        if ("type_subject".equals(type)) {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            customItemDecoration = new CustomItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.pad1));
            SpDetailItemSubjectAdapter adapter = new SpDetailItemSubjectAdapter();
            recyclerView.setAdapter(adapter);
        } else if ("type_fans".equals(type)) {
            subTitleView.setVisibility(View.VISIBLE);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            customItemDecoration = new CustomItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.pad10));
            SubjectPribeNexSpAdapter pribeNexSpAdapter = new SubjectPribeNexSpAdapter(context, new ArrayList<>());
            pribeNexSpAdapter.setImageMode(0);
            recyclerView.setAdapter(pribeNexSpAdapter);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            customItemDecoration = new CustomItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.pad10));
            HorizontalSPsAdapter spsAdapter = new HorizontalSPsAdapter(context);
            recyclerView.setAdapter(spsAdapter);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(customItemDecoration);
        // These defaults apply first, and the switch then overrides them per type. Types not
        // listed, such as type_subject, type_same and type_hot, keep an enabled title and a
        // visible view-all. The gap view keeps its layout state unless a case changes it.
        titleLayout.setEnabled(true);
        viewAllView.setVisibility(View.VISIBLE);
        filterView.setVisibility(View.GONE);
        // A String switch throws NullPointerException on null, so type must be non-null even
        // though the equals checks above tolerate null.
        switch (type) {
            case "type_fans":
                gapView.setVisibility(View.GONE);
                titleLayout.setEnabled(false);
                viewAllView.setVisibility(View.GONE);
                break;
            case "type_seen":
            case "type_new":
                titleLayout.setEnabled(false);
                viewAllView.setVisibility(View.GONE);
                showDivider(context, gapView);
                break;
            case "type_third":
                showDivider(context, gapView);
                break;
            case "type_like":
                viewAllView.setVisibility(View.GONE);
                filterView.setVisibility(View.VISIBLE);
                // Puts an arrow drawable on the right of the title. setTextSize(float) takes
                // scaled-pixel units.
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrows_a, 0);
                titleView.setTextSize(19);
                showDivider(context, gapView);
                break;
        }
        // type_fans and type_third get an empty title here; SpDetailItemAdapter overwrites the
        // fans title at bind.
        titleView.setText(getTypeTitle(type));
    }

    /**
     * Turns the gap view into a 1-pixel line with pad15 margins on both sides. The cast requires
     * the gap's parent to be a LinearLayout.
     */
    private void showDivider(Context context, View divider) {
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(context.getResources().getColor(R.color.common_divider));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
        layoutParams.height = 1;
        layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.pad15);
        layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.pad15);
        divider.setLayoutParams(layoutParams);
    }

    /**
     * Returns an empty string for any type not listed.
     */
    private String getTypeTitle(String type){
        String title = "";
        switch (type) {
            case "type_subject":
                title = "推荐专题";
                break;
            case "type_same":
                title = "相似同款";
                break;
            case "type_seen":
                title = "我看过的";
                break;
            case "type_new":
                title = "最新";
                break;
            case "type_hot":
                title = "大家都在抢";
                break;
            case "type_like":
                title = "您可能喜欢的商品";
                break;
        }
        return title;
    }
}
