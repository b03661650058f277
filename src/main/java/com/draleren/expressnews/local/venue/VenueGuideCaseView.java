/*
 * Lists either a venue's guide articles or its case articles in a non-scrolling list, depending on
 * the mode set by the owner. bindVenue dispatches on the mode to bindGuideList or bindCaseList.
 * Each builds a fresh adapter from the matching article list, sets a title, and shows a "view all"
 * link when the total exceeds 3. Item taps and the link record tracking events; the link also
 * opens the matching full list screen for the venue id.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.alvidor.BaseVenueView;
import app.alvidor.AlviDorUtils;

public class VenueGuideCaseView extends BaseVenueView {

    private RecyclerView recyclerView;
    private TextView totalNumView;
    private TextView tipsView;

    /**
     * setMode must be called before bindVenue, since the mode picks which list is bound. A value
     * other than 0 or 1 makes bindVenue do nothing, leaving visibility unchanged.
     */
    private int mode = 0; //0-攻略；1-案例

    VenueGuideCaseView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // Vertical scrolling is disabled so the list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        totalNumView = contentView.findViewById(R.id.text_total_num);
        tipsView = contentView.findViewById(R.id.text_tips);
    }

    /**
     * Only records a tracking event for the tapped article, with the event name chosen by mode.
     */
    private void onItemClick(int position, Object item) {
        if (item instanceof Article) {
            if (mode == 0) {
                AlviDorUtils.trackBizGuide(context, "click-biz-guide", venue, (Article) item, "Local Biz Detail");
            } else if (mode == 1) {
                AlviDorUtils.trackBizGuide(context, "click-biz-case", venue, (Article) item, "Local Biz Detail");
            }
        }
    }

    private void bindCaseList(DealVenue venue) {
        // The section is hidden when the case list or its data is absent or empty.
        if (venue == null || venue.caseList == null || venue.caseList.data == null || venue.caseList.data.size() <= 0) {
            setVisible(false);
            return;
        }

        this.venue = venue;
        setVisible(true);

        // A default heading is used when the server title is empty, and the same text is reused
        // inside the "view all" label.
        String text = "案例";
        if (!TextUtils.isEmpty(venue.caseList.title)) {
            text = venue.caseList.title;
        }
        tipsView.setText(text);

        // The link shows only for a total above 3, e.g. total 5 shows it with the count 5, while
        // total 3 hides it. The total comes from the server, not from the size of the data list.
        if (venue.caseList.total > 3) {
            totalNumView.setVisibility(View.VISIBLE);
            totalNumView.setText(String.format("查看全部%s %s", text, String.valueOf(venue.caseList.total)));
            totalNumView.setOnClickListener(this);
        } else {
            totalNumView.setVisibility(View.GONE);
        }

        setupAdapter(venue.caseList.data);
    }

    /**
     * A new adapter is built on every bind rather than reused, so earlier click wiring is replaced
     * along with the data.
     */
    private void setupAdapter(ArrayList<Article> list) {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        BaseSubAdapter mAdapter = new SearchGuideV2Adapter(context, linearLayoutHelper);
        mAdapter.setData(list);
        mAdapter.setOnItemClickListener((position, item) -> onItemClick(position, item));

        recyclerView.setAdapter(mAdapter);
    }

    private void bindGuideList(DealVenue venue) {
        if (venue == null || venue.guideList == null || venue.guideList.data == null || venue.guideList.data.size() <= 0) {
            setVisible(false);
            return;
        }

        this.venue = venue;
        setVisible(true);

        String text = "相关攻略";
        if (!TextUtils.isEmpty(venue.guideList.title)) {
            text = venue.guideList.title;
        }
        tipsView.setText(text);

        if (venue.guideList.total > 3) {
            totalNumView.setVisibility(View.VISIBLE);
            totalNumView.setText(String.format("查看全部%s %s", text, String.valueOf(venue.guideList.total)));
            totalNumView.setOnClickListener(this);
        } else {
            totalNumView.setVisibility(View.GONE);
        }

        setupAdapter(venue.guideList.data);
    }

    @Override
    public void bindVenue(DealVenue venue) {
        if (mode == 0) {
            bindGuideList(venue);
        } else if (mode == 1) {
            bindCaseList(venue);
        }
    }

    @Override
    public void onClick(View v) {
        // The venue is only stored by a successful bind, so the link does nothing before one.
        if (v == totalNumView && venue != null) {
            if (mode == 0) {
                BizStrategyListActivity.start(context, venue.getId());
                AlviDorUtils.trackBizDefault(context, "click-biz-guide-entry-all", venue, "");
            } else if (mode == 1) {
                BizCaseListActivity.start(context, venue.getId());
                AlviDorUtils.trackBizDefault(context, "click-biz-case-entry-all", venue, "");
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_biz_strategy;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
