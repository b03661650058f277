/*
 * Shows a non-scrolling vertical list of local offline events under a title header and reports
 * taps on those events to channel analytics. The constructor inflates the layout and wires the
 * list and title views. bindLocalEvents either hides the whole section or stores the page data,
 * sets the title and installs a fresh adapter. Item clicks from the adapter flow through
 * onEventItemClick into trackEventClick, which reads the stored page data for channel type and
 * city name, so those values only reach the event after a successful bind.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.alvidor.AlviDorUtils;
import app.recycler.TitleHeaderView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;

import java.util.ArrayList;

/**
 * 线下活动资讯
 */
public class LawyerEventSection extends TitleHeaderView {

    /**
     * Page data kept from the last bind that had events; read only by click tracking, and left as
     * it was (possibly null) when a bind hides the section.
     */
    private HomeModuleData lawyerPage;

    LawyerEventSection(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // Vertical scrolling is turned off so the list does not scroll on its own inside the page
        // that holds it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        titleView = contentView.findViewById(R.id.text_tips);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_lawyer_event;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only LocalGoodsDetail items are tracked; any other item type is ignored, and the position is
     * never used.
     */
    private void onEventItemClick(int position, Object item) {
        if (item instanceof LocalGoodsDetail) {
            trackEventClick((LocalGoodsDetail) item);
        }
    }

    private void trackEventClick(LocalGoodsDetail goodsDetail) {
        ArrayList<KeyValue> params = new ArrayList<>();

        KeyValue eid = new KeyValue();
        eid.key = "eid";
        eid.value = goodsDetail.dealId;
        params.add(eid);

        KeyValue ename = new KeyValue();
        ename.key = "ename";
        ename.value = AlviDorUtils.stripSeparators(goodsDetail.title);
        params.add(ename);

        // Empty-string defaults let a click still be tracked when the page data, its channel or
        // its city is missing, in which case the event suffix is built from an empty channel type.
        String channelType = "";
        if (lawyerPage != null && lawyerPage.channel != null) {
            channelType = lawyerPage.channel.type;
        }

        String cityName = "";
        if (lawyerPage != null && lawyerPage.city != null) {
            cityName = lawyerPage.city.getName();
        }

        String event = "click-event-local-channel-" + AlviDorUtils.normalizeCategory(channelType);
        AlviDorUtils.trackChannelClick(context, event, cityName, params);
    }

    public void bindLocalEvents(HomeModuleData data) {
         // The section is hidden for null data, a missing list, a null item list or zero items.
         if (data != null && data.localEventList != null && data.localEventList.data != null && data.localEventList.data.size() > 0) {
             lawyerPage = data;
             setVisible(true);

             // A built-in default title is used when the server title is null or empty.
             String title = TextUtils.isEmpty(data.localEventList.title) ? "线下活动" : data.localEventList.title;
             setTitle(title);

             // Each successful bind builds a new adapter and replaces the one already attached.
             LawyerEventAdapter eventAdapter = new LawyerEventAdapter(context);
             eventAdapter.setOnItemClickListener((position, item) -> onEventItemClick(position, item));
             eventAdapter.setEvents(data.localEventList.data);
             recyclerView.setAdapter(eventAdapter);
         } else {
             setVisible(false);
         }
    }
}
