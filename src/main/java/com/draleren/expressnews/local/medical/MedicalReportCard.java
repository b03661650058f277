/*
 * Shows a channel's store-visit reports as a card with a title, an optional "view all" link and a
 * non-scrolling list built by BizDealReportAdapter. bindData saves currentData, and both tracking
 * methods read the channel type and city name from it. An item click and a biz-card click each
 * send an event with five key-value params. The "view all" link opens MedicalReportListActivity
 * with the city id and channel type. Both bindData and onMoreClick cast context to Activity, so
 * the card must be created with an Activity context.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;

import app.alvidor.AlviDorUtils;
import app.recycler.TitleHeaderView;
import display.DensityUtil;

import java.util.ArrayList;

public class MedicalReportCard extends TitleHeaderView {
    /**
     * This is set only by a bindData call that finds reports. While it is null, the tracking
     * methods send an empty channel type and an empty city name.
     */
    private HomeModuleData currentData;

    MedicalReportCard(Context context) {
        super(context);
        initViews();
    }

    /**
     * The params are added in the order type, keyid, title, bid, bname. bname joins the stripped
     * name and English name with "-", so "Foo" and "Bar" give "Foo-Bar". Both bid and bname are ""
     * when bizInfo is null.
     */
    private void reportItemClick(Article article) {
        ArrayList params = new ArrayList();

        KeyValue keyValue = new KeyValue();
        keyValue.key = "type";
        keyValue.value = AlviDorUtils.stripSeparators(article.contentType);
        params.add(keyValue);

        KeyValue keyValue2 = new KeyValue();
        keyValue2.key = "keyid";
        keyValue2.value = article.getId();
        params.add(keyValue2);

        KeyValue keyValue3 = new KeyValue();
        keyValue3.key = "title";
        keyValue3.value = AlviDorUtils.stripSeparators(article.getTitle());
        params.add(keyValue3);

        KeyValue keyValue4 = new KeyValue();
        keyValue4.key = "bid";
        keyValue4.value = article.bizInfo != null ? article.bizInfo.getId() : "";
        params.add(keyValue4);

        KeyValue keyValue5 = new KeyValue();
        keyValue5.key = "bname";
        keyValue5.value = article.bizInfo != null ? AlviDorUtils.stripSeparators(article.bizInfo.getName()) + "-" + AlviDorUtils.stripSeparators(article.bizInfo.getNameEn()) : "";
        params.add(keyValue5);

        String channelType = "";
        String cityName = "";
        if (currentData != null) {
            // A missing channel gives an empty type, and that empty type is then passed to
            // normalizeCategory to form the event name.
            channelType = currentData.channel != null ? currentData.channel.type : "";
            cityName = currentData.city != null ? currentData.city.getName() : "";

        }

        AlviDorUtils.trackChannelClick(
                context,
                "click-report-local-channel-" + AlviDorUtils.normalizeCategory(channelType),
                cityName,
                params
        );
    }

    private void initViews() {
        // recyclerView, subtitleView and titleView are not declared in this class; they are
        // inherited from TitleHeaderView and assigned here. The tips text view is used as the
        // title and the total-count view as the "view all" link.
        recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        subtitleView = contentView.findViewById(R.id.text_total_num);
        titleView = contentView.findViewById(R.id.text_tips);

    }

    /**
     * Nothing happens unless both city and channel are present. The list activity needs the city
     * id and channel type, and the event needs the city name.
     */
    private void onMoreClick(HomeModuleData data, View v) {
        if (data.city != null && data.channel != null) {
            MedicalReportListActivity.start((Activity) context, data.city.getId(), data.channel.type);

            String channelType = data.channel.type;
            String cityName = data.city.getName();
            AlviDorUtils.trackChannelClick(context, "click-report-entry-all-local-channel-" + AlviDorUtils.normalizeCategory(channelType), cityName, null);
        }
    }

    /**
     * Clicks on this card go through the lambdas set in bindData, not through this method.
     */
    @Override
    public void onClick(View v) {

    }

    private void onItemClick(int position, Object item) {
        if (item instanceof Article) {
            reportItemClick((Article) item);
        }
    }

    /**
     * The adapter's second listener handles taps on an article's biz card, not on the article
     * itself.
     */
    private void onItemSecondaryClick(int position, Object item) {
        if (item instanceof Article) {
            reportBizCardClick((Article) item);
        }
    }

    /**
     * Sends the same five params as reportItemClick in a different order (bid, bname, type, keyid,
     * title) under the "click-report-bizcard" event prefix.
     */
    private void reportBizCardClick(Article article) {
        ArrayList params = new ArrayList();

        KeyValue keyValue = new KeyValue();
        keyValue.key = "bid";
        keyValue.value = article.bizInfo != null ? article.bizInfo.getId() : "";
        params.add(keyValue);

        KeyValue keyValue2 = new KeyValue();
        keyValue2.key = "bname";
        keyValue2.value = article.bizInfo != null ? AlviDorUtils.stripSeparators(article.bizInfo.getName()) + "-" + AlviDorUtils.stripSeparators(article.bizInfo.getNameEn()) : "";
        params.add(keyValue2);

        KeyValue keyValue3 = new KeyValue();
        keyValue3.key = "type";
        keyValue3.value = AlviDorUtils.stripSeparators(article.contentType);
        params.add(keyValue3);

        KeyValue keyValue4 = new KeyValue();
        keyValue4.key = "keyid";
        keyValue4.value = article.getId();
        params.add(keyValue4);

        KeyValue keyValue5 = new KeyValue();
        keyValue5.key = "title";
        keyValue5.value = AlviDorUtils.stripSeparators(article.getTitle());
        params.add(keyValue5);

        String channelType = "";
        String cityName = "";
        if (currentData != null) {
            channelType = currentData.channel != null ? currentData.channel.type : "";
            cityName = currentData.city != null ? currentData.city.getName() : "";

        }


        AlviDorUtils.trackChannelClick(
                context,
                "click-report-bizcard-local-channel-" + AlviDorUtils.normalizeCategory(channelType),
                cityName,
                params
        );
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_medical_report;
    }

    public void bindData(HomeModuleData data) {
        // A missing or empty report list hides the card and leaves currentData unchanged.
        if (data == null || data.reportList == null || data.reportList.data == null || data.reportList.data.size() <= 0) {
            setVisible(false);
            return;
        }
        currentData = data;

        setVisible(true);
        setTitle(TextUtils.isEmpty(data.reportList.title) ? "探店报告" : data.reportList.title);
        // The link appears only when total is above 3 and its text includes the total. A total of
        // 5 shows the link with "5"; a total of 3 hides it.
        if (data.reportList.total > 3) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(String.format("查看全部探店报告 %s", String.valueOf(data.reportList.total)));
            subtitleView.setOnClickListener(v -> this.onMoreClick(data, v));
        } else {
            subtitleView.setVisibility(View.GONE);
        }


        // A new adapter is built on every bind, and the cast requires context to be an Activity.
        BizDealReportAdapter adapter = new BizDealReportAdapter((Activity) context, data.reportList.data);
        adapter.setShowBizInfo(true);
        adapter.setOnItemClickListener((position, item) -> this.onItemClick(position, item));
        adapter.setOnItemClickListener2((position, item) -> this.onItemSecondaryClick(position, item));

        // The divider and "view all" padding depend on whether the last item shows a biz card
        if (data.reportList.total > 3 ) {
            // The list is non-empty because of the guard at the top, so the last index is valid.
            // If the last item shows a biz card, the divider is dropped and the link gets 5dp top
            // padding; otherwise the divider stays and the top padding is 12dp. The bottom padding
            // is 15dp in both cases.
            ArrayList<Article> list = data.reportList.data;
            if (list.get(list.size() - 1).bizInfo != null ) {
                adapter.setShowBottomDivider(false);
                subtitleView.setPadding(0, DensityUtil.dp2px(5), 0, DensityUtil.dp2px(15));
            } else {
                adapter.setShowBottomDivider(true);
                subtitleView.setPadding(0, DensityUtil.dp2px(12), 0, DensityUtil.dp2px(15));
            }

        } else {
            // With no link shown, there is no bottom divider and the subtitle padding is left as
            // it was.
            adapter.setShowBottomDivider(false);
        }


        recyclerView.setAdapter(adapter);

    }

}
