/*
 * Renders the recommended-dishes block of a venue page and routes taps on it. bindVenue sets
 * visibility from the venue's recommendations. With a positive total it shows a horizontal list of
 * dishes with images and a line of text-only dish names. Otherwise it shows a prompt to recommend
 * the first dish, naming any reward amounts. A visible bind stores the venue in the inherited
 * venue field, which onClick and onPageChanged read to open the dish list, the menu tab, a single
 * dish or the recommend flow; every tap path ends with an AlviDorUtils tracking call.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalItem;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import java.util.ArrayList;

import app.callback.PageChangeListener;
import app.alvidor.BaseVenueView;
import app.alvidor.AlviDorUtils;
import app.share3.RecommendUtils;

import display.DensityUtil;

public class BusinessRecommendSection extends BaseVenueView implements PageChangeListener {

    private View layoutGotoRecommend;
    private TextView textRecommend;
    private RecyclerView recyclerView;
    private BusinessRecommendAdapter recommendAdapter;
    private TextView textAll;
    private View layoutMenu;

    /**
     * Views are looked up right after the base constructor returns, so contentView and context
     * must already be set by then.
     */
    BusinessRecommendSection(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_detail_recommend_layout;
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // The layout manager reports no vertical scrolling, so this horizontal RecyclerView never
        // scrolls vertically itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        textRecommend = contentView.findViewById(R.id.text_recommend);
        textAll = contentView.findViewById(R.id.text_all);
        // The section is its own click listener, and onClick tells these views apart by identity;
        // textRecommend is wired later, in bindVenue.
        textAll.setOnClickListener(this);

        layoutGotoRecommend = contentView.findViewById(R.id.layout_goto_recommend);
        layoutGotoRecommend.setOnClickListener(this);

        // Gives the recommend entry a rounded background built from the main and white colours,
        // using 1dp and 17.5dp converted to pixels.
        RecommendUtils.setUniformRoundedBackground(layoutGotoRecommend,
                DensityUtil.dpToPx(1.0f), context.getResources().getColor(R.color.dm_main),
                context.getResources().getColor(R.color.dm_main),
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.white), DensityUtil.dpToPx(17.5f));

        layoutMenu = contentView.findViewById(R.id.layout_menu);
        layoutMenu.setOnClickListener(this);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        // Hides the section for a null venue, a non-restaurant venue, missing recommendations or
        // showDish false; the venue field is not updated on this path.
        if (venue == null || !venue.isRestaurantType() || venue.recommendations == null || !venue.recommendations.showDish) {
            setVisible(false);
            return;
        }
        // Stored for onClick and onPageChanged, which read recommendations from this field rather
        // than from a parameter.
        this.venue = venue;
        setVisible(true);

        // A positive total shows existing recommendations; zero or less falls through to the
        // invitation to recommend the first dish.
        if (venue.recommendations.total > 0) {
            // The view-all label carries dishImageNum, so 12 puts 12 after the fixed text; with no
            // images the label is removed.
            if (venue.recommendations.dishImageNum > 0) {
                textAll.setVisibility(View.VISIBLE);
                textAll.setText(String.format("查看全部推荐菜 %s", String.valueOf(venue.recommendations.dishImageNum)));
            } else {
                textAll.setVisibility(View.GONE);
            }
            ArrayList<LocalItem> list = venue.recommendations.dishWithImg;
            // Dishes with images fill the horizontal list and replace the recommend entry; a null
            // or empty list shows the entry instead.
            if (list != null && list.size() > 0) {
                layoutGotoRecommend.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The adapter is created once and reused; later binds pass in the new items and
                // reward rules, then call notifyDataSetChanged.
                if (recommendAdapter == null) {
                    recommendAdapter = new BusinessRecommendAdapter(context);
                    recommendAdapter.setItems(venue.recommendations.dishWithImg, venue.recommendations.exRewardRules);
                    recommendAdapter.setOnDmItemClickListener(this);
                    recyclerView.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.setItems(venue.recommendations.dishWithImg, venue.recommendations.exRewardRules);
                    recommendAdapter.notifyDataSetChanged();
                }
            } else {
                layoutGotoRecommend.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

            ArrayList<String> textList = venue.recommendations.dishWithoutImg;
            // Text-only names are joined with five spaces, so [A, B, C] becomes "A     B     C";
            // only this branch sets textRecommend's click listener.
            if (textList != null && textList.size() > 0) {
                textRecommend.setVisibility(View.VISIBLE);
                textRecommend.setOnClickListener(this);

                StringBuilder text = new StringBuilder();
                for(int i = 0; i < venue.recommendations.dishWithoutImg.size(); i++) {
                    if (i != 0) {
                        text.append("     ");
                    }
                    text.append(venue.recommendations.dishWithoutImg.get(i));
                }
                textRecommend.setText(text.toString());
            } else {
                textRecommend.setVisibility(View.GONE);
            }
        } else {
            // No recommendations yet: the list and label are hidden and the recommend entry is
            // shown with a prompt.
            textAll.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            layoutGotoRecommend.setVisibility(View.VISIBLE);
            // Without rewardRules a fixed prompt is shown; otherwise the prompt lists each reward
            // that is set.
            if (venue.recommendations.rewardRules == null) {
                textRecommend.setVisibility(View.VISIBLE);
                textRecommend.setText("推荐第一道美食，赢取丰厚奖励");
            } else {
                textRecommend.setVisibility(View.VISIBLE);

                // reward amounts are highlighted via HTML font tags
                StringBuilder text = new StringBuilder();
                text.append("推荐第一道美食，赢取");
                // hasGift picks the separator: the first reward gets a single space and later ones
                // get " + ". Example: score 10, gold 0, card "X" gives a space, a coloured 10 with
                // its points suffix, " + ", then a coloured X with its card suffix.
                boolean hasGift = false;
                if (venue.recommendations.rewardRules.score > 0) {
                    hasGift = true;
                    text.append(" ");
                    text.append("<font color='#FF285A'>");
                    text.append(venue.recommendations.rewardRules.score);
                    text.append("</font>");
                    text.append("积分");
                }
                if (venue.recommendations.rewardRules.gold > 0) {
                    text.append(hasGift? " + ": " ");
                    hasGift = true;

                    text.append("<font color='#FF285A'>");
                    text.append(venue.recommendations.rewardRules.gold);
                    text.append("</font>");
                    text.append("金币");
                }
                if (!TextUtils.isEmpty(venue.recommendations.rewardRules.card)) {
                    text.append(hasGift? " + ": " ");
                    hasGift = true;

                    text.append("<font color='#FF285A'>");
                    text.append(venue.recommendations.rewardRules.card);
                    text.append("</font>");
                    text.append("礼卡");
                }

                // If rewardRules exists but score and gold are not positive and card is empty, a
                // fixed ending replaces the reward list.
                if (!hasGift) {
                    text.append("丰厚奖励");
                }

                // From API 24 the Html.fromHtml overload that takes flags is used; older releases
                // only have the single-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                    textRecommend.setText(Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY));
                }else {
                    textRecommend.setText(Html.fromHtml(text.toString()));
                }
            }
        }

        // The menu entry follows dishMenuNum alone, whatever the total is.
        if (venue.recommendations.dishMenuNum > 0) {
            layoutMenu.setVisibility(View.VISIBLE);
        } else {
            layoutMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // No venue is stored until a visible bind, so taps before that do nothing.
        if (venue == null) {
            return;
        }

        if (v == textAll || v == textRecommend) {
            // The dish list opens only when there are images or menu entries, but the tracking
            // call below runs either way.
            if (venue.recommendations != null && (venue.recommendations.dishImageNum > 0 || venue.recommendations.dishMenuNum > 0)) {
                RecommendationListActivity.startDishList(context, venue.getId());
            }
            if (v == textAll) {
                String regionName = "";
                String venueName = "";
                String venueId = "";
                if (venue != null) {
                    regionName = venue.getRegionName();
                    venueName = venue.getName();
                    venueId = venue.getId();
                }
                // The event name joins the region, "bid:" plus the id, and the venue name, each
                // passed through formatArrow.
                AlviDorUtils.sendAnalyticsSimple(context, "local-biz-menu-all" + AlviDorUtils.formatArrow(regionName, true) + AlviDorUtils.formatArrow("bid:" + venueId, true) + AlviDorUtils.formatArrow(venueName, true), "", "");
            } else {
                AlviDorUtils.trackBizLeads(context, "click-biz-menu-entry-text", venue, "", "text");
            }
        } else if (v == layoutGotoRecommend) {
            // Context is cast to Activity, so this path needs the section to be built with an
            // Activity. Logged-in users go straight to SelectRecommendationActivity, tagged with
            // the caller's class name. Others are sent to LoginActivity for a result, with request
            // code 276.
            if (UserSessionHelper.isLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putString("key.mark.from.activity", context.getClass().getSimpleName());
                SelectRecommendationActivity.startWithExtras((Activity) context, venue.getId(), bundle);
            } else {
                // not logged in: ask for login first
                ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 276);
            }
            AlviDorUtils.trackBizLeads(context, "click-biz-menu-recommend", venue, "", "");
        } else if (v == layoutMenu) {
            RecommendationListActivity.startMenuTab(context, venue.getId());
            AlviDorUtils.trackBizLeads(context, "click-biz-menu-carte", venue, "", "");
        }
    }

    /**
     * Receives a position from the adapter registered in bindVenue. Example with 3 dishes:
     * position 1 opens the second dish, and position 3 or -1 opens the full list because more than
     * one dish exists. With a single dish, an out-of-range position starts the recommend flow,
     * gated by login as in onClick.
     */
    @Override
    public void onPageChanged(int position) {
        if (null == venue || !venue.isRestaurantType() || venue.recommendations == null) {
            return;
        }

        ArrayList<LocalItem> dishWithImg = venue.recommendations.dishWithImg;
        if (dishWithImg == null) {
            return;
        }

        if (position >= 0 && position < dishWithImg.size()) {
            LocalItem localItem = venue.recommendations.dishWithImg.get(position);
            RecommendationListActivity.startDishById(context, venue.getId(), localItem.id);
            // The tracking id is the dish id, a hyphen, then the dish name passed through
            // stripSeparators.
            String id = localItem.id + "-" + AlviDorUtils.stripSeparators(localItem.name);
            AlviDorUtils.trackBizLeads(context, "click-biz-menu", venue, "", id);
        } else {
            if (venue.recommendations.dishWithImg.size() > 1) {
                RecommendationListActivity.startDishList(context, venue.getId());
                AlviDorUtils.trackBizLeads(context, "click-biz-menu-entry-more", venue, null, "more");
            } else {
                if (UserSessionHelper.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key.mark.from.activity", context.getClass().getSimpleName());
                    SelectRecommendationActivity.startWithExtras((Activity) context, venue.getId(), bundle);
                } else {
                    ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 276);
                }
                AlviDorUtils.trackBizDefault(context, "click-biz-menu-recommend-encourage", venue, null);
            }
        }
    }
}
