/*
 * Home-page section that shows a short list of free-report deal items, an optional "see all" link,
 * and click tracking for both. bindFreeReports hides the section when there are no items.
 * Otherwise it keeps the module data, sets the title, decides whether to show the link and
 * installs a new MedicalFreeReportAdapter. Item taps go through onItemClick to
 * trackFreeReportClick, which reads the channel and city from the last bound data. The link's
 * handler instead uses the data object captured when the link was bound.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDealItem;

import app.recycler.TitleHeaderView;
import app.router.DeepLinkRouter;

import java.util.ArrayList;

import app.alvidor.AlviDorUtils;

public class MedicalFreeReportSection extends TitleHeaderView {

    private HomeModuleData localData;

    MedicalFreeReportSection(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // The subtitle view doubles as the "see all" link that bindFreeReports shows or hides.
        subtitleView = (TextView) contentView.findViewById(R.id.text_total_num);
        titleView = (TextView) contentView.findViewById(R.id.text_tips);
    }

    /**
     * This works from the data captured at bind time, not from localData. With a null scheme the
     * tap neither navigates nor tracks.
     */
    private void onSchemeClick(HomeModuleData data, View v) {
        if (data.freeReportList.scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, data.freeReportList.scheme);

            String channel = data.channel != null ? data.channel.type : "";
            String city = data.city != null ? data.city.getName() : "";
            // Only the event name and city are sent here; the custom pairs argument is null.
            AlviDorUtils.trackChannelClick(context, "click-zhongce-entry-all-local-channel-" + AlviDorUtils.normalizeCategory(channel),
                    city, null);
        }
    }

    /**
     * Only LocalDealItem entries are tracked; other item types are ignored.
     */
    private void onItemClick(int position, Object data) {
        if (data instanceof LocalDealItem) {
            trackFreeReportClick((LocalDealItem) data);
        }
    }

    private void trackFreeReportClick(LocalDealItem data) {
        ArrayList<KeyValue> customs = new ArrayList<>();

        KeyValue keyid = new KeyValue();
        keyid.key = "keyid";
        // The numeric id is sent as its decimal string, for example 42 becomes "42".
        keyid.value = String.valueOf(data.id);
        customs.add(keyid);

        KeyValue name = new KeyValue();
        name.key = "name";
        name.value = AlviDorUtils.stripSeparators(data.title);
        customs.add(name);

        KeyValue bid = new KeyValue();
        bid.key = "bid";
        // When bizInfo is null, bid and bname are still added with empty values, so this event
        // always carries four keys.
        bid.value = data.bizInfo != null ? data.bizInfo.getId() : "";
        customs.add(bid);

        KeyValue bname = new KeyValue();
        bname.key = "bname";
        bname.value = data.bizInfo != null ? (AlviDorUtils.stripSeparators(data.bizInfo.getName()) + "-" + AlviDorUtils.stripSeparators(data.bizInfo.getNameEn())) : "";
        customs.add(bname);

        String channel = "";
        String city = "";
        if (localData != null) {
            channel = localData.channel != null ? localData.channel.type : "";
            if (localData.city != null) {
                city = localData.city.getName();
            }
        }
        // This uses a different event prefix from the "see all" link, so item taps and link taps
        // are counted separately.
        AlviDorUtils.trackChannelClick(context, "click-zhongce-local-channel-" + AlviDorUtils.normalizeCategory(channel), city, customs);
    }

    public void bindFreeReports(HomeModuleData data) {
        // Missing data or an empty list hides the section and returns without replacing localData,
        // the title, the link or the adapter.
        if (
                data == null ||
                        data.freeReportList == null ||
                        data.freeReportList.data == null ||
                        data.freeReportList.data.size() <= 0
        ) {
            setVisible(false);
            return;
        }

        localData = data;

        setVisible(true);

        setTitle(!TextUtils.isEmpty(data.freeReportList.title) ? data.freeReportList.title : "免费探店");

        // The link appears only when the server total is greater than 3. A total of 5 shows it; a
        // total of 3 hides it with GONE, so it takes no space. Each bind installs a new listener,
        // so the link always uses the latest data.
        if (data.freeReportList.total > 3) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText("查看全部免费活动");
            subtitleView.setOnClickListener(v -> onSchemeClick(data, v));
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        // Each bind builds a new adapter and attaches the new item list to it.
        MedicalFreeReportAdapter adapter = new MedicalFreeReportAdapter(context);
        adapter.setOnItemClickListener(this::onItemClick);

        adapter.setReports(data.freeReportList.data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_medical_free_report;
    }
}
