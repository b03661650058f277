/*
 * A horizontally scrolling strip of merchant cards for a venue, with a heading, an optional "more"
 * link and separator lines. A caller picks a mode through bindVenue or setBranchType, and the mode
 * decides which of the venue's lists is shown, how the heading is styled, whether the adapter adds
 * its extra entry and which tracking key and event a card tap sends. The adapter is created on the
 * first non-empty list and reused after that. The mode must be set before showBusinesses, because
 * showBusinesses and the click handlers read it.
 */
package app.alvidor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.MerchantSummary;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.venue.BusinessSubBranchAdapter;

import app.callback.ValueSelectListener;

import java.util.ArrayList;

/**
 * 子推荐商家view
 *
 */
public class BusinessSubBranchView extends BaseVenueView {

    private CustomHorizontalRecyclerView recyclerView;
    private TextView tipsText;
    private TextView moreText;
    private View topLine;
    private View bottomLine;

    private BusinessSubBranchAdapter adapter;

    /**
     * Created once and handed to the adapter, so every card tap goes through onItemClicked and
     * reads the current branchType when it fires.
     */
    private ValueSelectListener itemClickListener = (position, data) -> onItemClicked(position, data);
    // 0 sub-branches, 1 nearby businesses, 2 popular businesses, 3 "more" entry mode
    private int branchType = 0;

    public BusinessSubBranchView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Asks the parent views not to intercept touches, so horizontal swipes reach this list
        // rather than an enclosing scroller.
        recyclerView.requestDisallowInterceptTouchEvent(true);

        // Turning off vertical scrolling lets vertical drags pass to the enclosing page instead of
        // being taken by this horizontal list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        tipsText = rootView.findViewById(R.id.text_tips);

        moreText = rootView.findViewById(R.id.text_more);
        moreText.setOnClickListener(this);

        topLine = rootView.findViewById(R.id.view_line_top);
        bottomLine = rootView.findViewById(R.id.view_line_bottom);
    }

    private void onItemClicked(int position, Object data) {
        // In mode 3 only position -1 is acted on and opens the local home screen; taps on any
        // other position do nothing.
        if (branchType == 3) {
            if (position == -1) {
                Intent intent = new Intent(context, LocalHomeActivity.class);
                context.startActivity(intent);
            }
        } else {
            // Merchant taps in modes 0, 1 and 2 are sent as a tracking event; data of any other
            // type is ignored.
            if (data instanceof MerchantSummary) {
                ArrayList<KeyValue> list = new ArrayList<KeyValue>();
                KeyValue keyValue = new KeyValue();
                // The defaults are for mode 0 and for any mode outside 1 to 3; modes 1 and 2
                // overwrite the key, event and referer below.
                keyValue.key = "bizchain";
                String trackEvent = "click-biz-bizchain";
                String referer = "local-biz-leads";
                if (branchType == 1) {
                    keyValue.key = "biznearby";
                    trackEvent = "click-biz-biznearby";
                    referer = "local-biz-recommend";
                } else if (branchType == 2) {
                    keyValue.key = "bizhot";
                    trackEvent = "click-biz-bizhot";
                    referer = "local-biz-recommend";
                }
                MerchantSummary merchant = (MerchantSummary) data;
                // Falls back to the English name when the local name is null or empty.
                String brandName = TextUtils.isEmpty(merchant.name) ? merchant.nameEn : merchant.name;
                // The tracked value is the merchant id followed, with nothing between them, by the
                // brand name after separator stripping and dash formatting.
                keyValue.value = merchant.id + AlviDorUtils.formatDash(AlviDorUtils.stripSeparators(brandName), false);
                list.add(keyValue);
                // Passes the venue last bound through bindVenue, which may still be unset if
                // showBusinesses was called directly.
                AlviDorUtils.trackBizDetail(context, trackEvent, venue, list, referer);
            }
        }
    }

    @Override
    public void bindVenue(DealVenue venue) {
        bindVenue(venue, 0);
    }

    /**
     * A null venue only hides the content and leaves the mode and stored venue unchanged. For type
     * 3 or any value outside 0 to 2, the mode and venue are stored but no list is shown, so
     * visibility and the adapter keep their previous state.
     */
    public void bindVenue(DealVenue venue, int type) {
        if (venue == null) {
            setContentVisible(false);
        } else {
            setBranchType(type);

            this.venue = venue;

            if (type == 0) {
                showBusinesses(venue.subBranchList);
            } else if (type == 1) {
                showBusinesses(venue.nearbyBusiness);
            } else if (type == 2) {
                showBusinesses(venue.topFavBusiness);
            }
        }
    }

    public void showBusinesses(ArrayList<MerchantSummary> branches) {
        // A null or empty list hides the whole view rather than showing an empty strip.
        if (branches != null && branches.size() > 0) {
            setContentVisible(true);

            if (adapter == null) {
                adapter = new BusinessSubBranchAdapter(context);
                adapter.setOnItemClickListener(itemClickListener);
                // The "more" flag is set before the list is handed over, so the adapter knows
                // about it when it first lays out the items.
                adapter.setHasMore(branchType == 3 ? true : false);
                adapter.setBranches(branches);
                recyclerView.setAdapter(adapter);
            } else {
                // When reused, the adapter gets the new mode's flag and list, and
                // notifyDataSetChanged redraws every card, since no per-item change is tracked.
                adapter.setHasMore(branchType == 3 ? true : false);
                adapter.setBranches(branches);
                adapter.notifyDataSetChanged();
            }
        } else {
            setContentVisible(false);
        }
    }

    public void setLineVisibility(int topLineVisibility, int bottomLineVisibility) {
        topLine.setVisibility(topLineVisibility);
        bottomLine.setVisibility(bottomLineVisibility);
    }

    /**
     * Mode 3 shows the "more" link with a bold heading in text_color_66. Every other mode hides
     * the link and uses a regular heading in text_color_33.
     */
    public void setBranchType(int type) {
        branchType = type;

        if (type == 3) {
            moreText.setVisibility(View.VISIBLE);

            tipsText.setTextColor(context.getResources().getColor(R.color.text_color_66));
            tipsText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            moreText.setVisibility(View.GONE);

            tipsText.setTextColor(context.getResources().getColor(R.color.text_color_33));
            tipsText.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_sub_branch_layout;
    }

    public void setTipsText(String text) {
        tipsText.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v == moreText) {
            // Acts only in mode 3, which is also the only mode where setBranchType makes the link
            // visible.
            if (branchType == 3) {
                Intent intent = new Intent(context, CooperationWebView.class);
                context.startActivity(intent);
            }
        }
    }
}
