/*
 * Lists a venue's articles in a non-scrolling list, either store-visit reports (mode 0 and any
 * other value) or special-column articles (mode 1). bindVenue calls the base bind and then the
 * matching bind method, which sets the heading and builds a fresh adapter. For reports, the "view
 * all" link and the adapter's bottom divider depend on the server total. The link either opens the
 * column list screen or posts an event carrying the venue id set by setVenueId.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.util.ArrayList;

import bus.EventDispatcher;
import events.CommentsRequestEvent;
import app.alvidor.BaseVenueView;
import app.alvidor.AlviDorUtils;

public class VenueReportView extends BaseVenueView {

    private RecyclerView recyclerView;
    private TextView totalNumView;
    private TextView tipsView;
    private ImageView tipsImage;

    /**
     * Supplied separately through setVenueId; it stays 0 if never set, and it is the id posted in
     * the report event.
     */
    private int venueId;
    /**
     * Only 1 selects columns; every other value is treated as reports.
     */
    private int mode = 0; //0-探店；1-专栏

    VenueReportView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        totalNumView = contentView.findViewById(R.id.text_total_num);
        tipsView = contentView.findViewById(R.id.text_tips);
        tipsImage = contentView.findViewById(R.id.image_tips);
    }

    /**
     * Records a tracking event whose name depends on mode; there is no other action here.
     */
    private void onItemClick(int position, Object item) {
        if (item instanceof Article) {
            if (mode == 1) {
                AlviDorUtils.trackBizGuide(context, "click-biz-column", venue, (Article) item, "Local Biz Detail");
            } else {
                AlviDorUtils.trackBizGuide(context, "click-biz-deal", venue, (Article) item, "Local Biz Detail");
            }
        }
    }

    private void setupAdapter(ArrayList<Article> list, boolean isShowBottomDivider) {
        // The context is cast to Activity, so this view must be created with an Activity context.
        BizDealReportAdapter mAdapter = new BizDealReportAdapter((Activity) context, list);
        mAdapter.setOnItemClickListener((position, item) -> onItemClick(position, item));
        mAdapter.setShowBottomDivider(isShowBottomDivider);

        recyclerView.setAdapter(mAdapter);
    }

    private void bindReportList(DealVenue venue) {
        if (venue == null || venue.reportList == null || venue.reportList.data == null || venue.reportList.data.size() <= 0) {
            setVisible(false);
            return;
        }

        this.venue = venue;
        setVisible(true);

        // Report mode shows the heading image instead of the text heading, but the title text is
        // still set for reuse in the link label.
        tipsView.setVisibility(View.GONE);
        tipsImage.setVisibility(View.VISIBLE);
        String text = "探店报告";
        if (!TextUtils.isEmpty(venue.reportList.title)) {
            text = venue.reportList.title;
        }
        tipsView.setText(text);

        // The link needs a total above 6, while the divider needs a total above 3. For example,
        // total 5 shows the divider only, and total 8 shows both.
        if (venue.reportList.total > 6) {
            totalNumView.setVisibility(View.VISIBLE);
            totalNumView.setText(String.format("查看全部%s %s", text, String.valueOf(venue.reportList.total)));
            totalNumView.setOnClickListener(this);
        } else {
            totalNumView.setVisibility(View.GONE);
        }

        setupAdapter(venue.reportList.data, venue.reportList.total > 3);
    }

    private void bindSpecialList(DealVenue venue) {
        if (venue == null || venue.specialList == null || venue.specialList.data == null || venue.specialList.data.size() <= 0) {
            setVisible(false);
            return;
        }

        this.venue = venue;
        setVisible(true);

        tipsView.setVisibility(View.VISIBLE);
        tipsImage.setVisibility(View.GONE);
        String text = "专栏";
        if (!TextUtils.isEmpty(venue.specialList.title)) {
            text = venue.specialList.title;
        }
        tipsView.setText(text);

        // The column list never offers a "view all" link or a bottom divider.
        totalNumView.setVisibility(View.GONE);

        setupAdapter(venue.specialList.data, false);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        super.bindVenue(venue);

        if (mode == 1) {
            bindSpecialList(venue);
        } else {
            bindReportList(venue);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == totalNumView && venue != null) {
            if (mode == 1) {
                // In column mode the full list opens with the venue's own id. In report mode an
                // event is posted with venueId instead, and both paths record the same tracking
                // event.
                BizReportListActivity.start((Activity) context, venue.getId(), mode);
            } else {
                EventDispatcher.getInstance().post(new CommentsRequestEvent(venueId, "report"));
            }
            AlviDorUtils.trackBizDefault(context, "click-biz-deal-entry-all", venue, "");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.business_detail_local_deal_layout;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
