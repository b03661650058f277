/*
 * Home-page section that lists deal venues under a title header and reports venue taps to
 * analytics. bindDeals hides the section when there is no deal data. Otherwise it keeps the module
 * data, sets the title and installs a new MedicalDealAdapter whose item clicks go through
 * onItemClick to trackVenueClick. The tracking reads the channel and city from the data kept by
 * the last bindDeals call that had deals.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;

import app.recycler.TitleHeaderView;

import java.util.ArrayList;

import app.alvidor.AlviDorUtils;

public class MedicalDealSection extends TitleHeaderView {

    private HomeModuleData localData;

    MedicalDealSection(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        // Returning false stops this RecyclerView from scrolling vertically, so the list is laid
        // out as one block within the section.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        titleView = (TextView) contentView.findViewById(R.id.text_tips);
    }

    private void onItemClick(int position, Object data) {
        // Only DealVenue items are tracked; a click on any other item type does nothing.
        if (data instanceof DealVenue) {
            trackVenueClick((DealVenue) data);
        }
    }

    private void trackVenueClick(DealVenue data) {
        ArrayList<KeyValue> customs = new ArrayList<>();

        KeyValue bid = new KeyValue();
        bid.key = "bid";
        bid.value = data.getId();
        customs.add(bid);

        KeyValue bname = new KeyValue();
        bname.key = "bname";
        // bname is the venue name and English name joined as name-nameEn, each part first passed
        // through stripSeparators.
        bname.value = AlviDorUtils.stripSeparators(data.getName()) + "-" + AlviDorUtils.stripSeparators(data.getNameEn());
        customs.add(bname);

        // The channel type and city name stay empty strings when nothing has been bound yet, or
        // when the bound data has no channel or no city.
        String channel = "";
        String city = "";
        if (localData != null) {
            channel = localData.channel != null ? localData.channel.type : "";
            if (localData.city != null) {
                city = localData.city.getName();
            }
        }

        // The event name ends with the normalized channel type, and the venue id and name go along
        // as custom key-value pairs.
        AlviDorUtils.trackChannelClick(context, "click-deal-biz-local-channel-" + AlviDorUtils.normalizeCategory(channel), city, customs);
    }

    public void bindDeals(HomeModuleData data) {
        // A null anywhere in the chain, or an empty list, hides the section and returns before
        // localData is replaced, so a later venue click still tracks against the previously bound
        // data.
        if (
                data == null ||
                        data.dealList == null ||
                        data.dealList.data == null ||
                        data.dealList.data.size() <= 0
        ) {
            setVisible(false);
            return;
        }

        localData = data;

        // A null or empty server title falls back to a fixed default title.
        setTitle(!TextUtils.isEmpty(data.dealList.title) ? data.dealList.title : "折扣专区");
        setVisible(true);

        // Each bind builds a new adapter rather than refilling the old one.
        MedicalDealAdapter adapter = new MedicalDealAdapter(context);
        adapter.setOnItemClickListener(this::onItemClick);

        adapter.setVenues(data.dealList.data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_medical_deal;
    }
}
