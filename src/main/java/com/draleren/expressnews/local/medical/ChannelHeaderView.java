/*
 * Renders a local channel's header: a title of the form "city·channel", an optional
 * neighbor-channel entry and a list of child tags that does not scroll on its own. The constructor
 * resolves every view, so bindData can be called as soon as the object exists. bindData stores the
 * data in currentData, which onClick later reads for the "all" button. The neighbor entry instead
 * keeps the data passed to that particular bind. Both click paths open a scheme through
 * DeepLinkRouter and then send a tracking event that carries the city name.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;

import app.ad.model.SchemeInfo;
import app.alvidor.BaseVenueView;
import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;

import display.DensityUtil;

public class ChannelHeaderView extends BaseVenueView {


    private TextView tipsView;
    private TextView allButton;
    private View neighborLayout;
    private TextView neighborText;
    private View dividerView;
    private RecyclerView tagList;
    private HomeModuleData currentData;

    public ChannelHeaderView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        tagList = contentView.findViewById(R.id.recycler_view);
        // Vertical scrolling is turned off so the tag list does not scroll by itself inside the
        // surrounding page.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        tagList.setLayoutManager(mLayoutManager);
        tipsView = contentView.findViewById(R.id.text_tips);
        allButton = contentView.findViewById(R.id.text_all);
        // Only the "all" button is routed to onClick, which is why onClick compares the clicked
        // view with allButton.
        allButton.setOnClickListener(this);
        neighborLayout = contentView.findViewById(R.id.layout_neighbor_channel);
        neighborText = contentView.findViewById(R.id.text_neighbor_channel);


        dividerView = contentView.findViewById(R.id.view_line);
    }

    /**
     * The listener that calls this is set only when neighborChannel is non-null, so it is non-null
     * here. With neighbor type a and channel type b, the event name is "click-menu-" + normalized
     * a + "-local-channel-" + normalized b. A null scheme means no route and no event.
     */
    private void onNeighborClick(HomeModuleData data, View v) {
        SchemeInfo scheme = data.channel.neighborChannel.scheme;
        if (scheme != null) {
            DeepLinkRouter.routeSchemeDefault(context, scheme);
            String channelTypeDetailClick = String.format("click-menu-%1$s-local-channel-%2$s",
                    AlviDorUtils.normalizeCategory(data.channel.neighborChannel.type) , AlviDorUtils.normalizeCategory(data.channel.type));
            String cityName = "";
            if (data.city != null) {
                cityName = data.city.getName();
            }
            AlviDorUtils.trackChannelClick(context, channelTypeDetailClick, cityName, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a bindData call has succeeded. A later bindData call with null
        // data hides the view but leaves the previous currentData in place.
        if (currentData == null || currentData.channel == null) {
            return;
        }
        HomeModuleData data = currentData;
        if (v == allButton) {
            SchemeInfo scheme = currentData.channel.scheme;
            if (scheme != null) {
                DeepLinkRouter.routeSchemeDefault(context, scheme);
                String cityName = "";
                if (data.city != null) {
                    cityName = data.city.getName();
                }
                AlviDorUtils.trackChannelClick(context, "click-menu-all-local-channel-" + AlviDorUtils.normalizeCategory(currentData.channel.type), cityName, null);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_medical_channel_tag;
    }


    /**
     * If data or data.channel is null, the whole view is hidden and nothing else is updated.
     */
    public void bindData(HomeModuleData data) {
        if (data == null || data.channel == null) {
            setVisible(false);
            return;
        }
        this.currentData = data;

        setVisible(true);
        String channelTips = data.channel.name;
        String cityName = "";
        // An empty or missing city name leaves the title as the plain channel name. With a city,
        // "Sydney" and "Dental" become "Sydney·Dental".
        if (data.city != null && !TextUtils.isEmpty(data.city.getName())) {
            cityName = data.city.getName();
            channelTips = cityName + "·" + channelTips;
        }
        tipsView.setText(channelTips);

        // This flag is true when either the neighbor entry or the tag list is shown. It controls
        // the divider margin at the end.
        boolean isVisible = false;
        if (data.channel.neighborChannel != null) {
            isVisible = true;
            neighborLayout.setVisibility(View.VISIBLE);
            ReportStyleUtil.applyGradientFromRange(context, neighborLayout, data.channel.neighborChannel.backgroundColor);
            // The lambda captures this call's data, not currentData, so the click acts on the data
            // of the bind that set it.
            neighborLayout.setOnClickListener(v -> this.onNeighborClick(data, v));
            neighborText.setText(data.channel.neighborChannel.name);
        } else {
            neighborLayout.setVisibility(View.GONE);
        }

        if (data.channel.children != null && data.channel.children.size() > 0) {
            isVisible = true;
            // A new adapter is created on every bind and given the channel type and cityName for
            // analytics. cityName is "" when there is no city name.
            MedicalChannelTagAdapter tagAdapter = new MedicalChannelTagAdapter(context);
            tagAdapter.setAnalyticsParams(data.channel.type, cityName);
            tagAdapter.setTags(data.channel.children);
            tagList.setAdapter(tagAdapter);
            tagList.setVisibility(View.VISIBLE);
        } else {
            tagList.setVisibility(View.GONE);
        }


        // Extra spacing above the divider only when a neighbor channel or tags are shown
        ((LinearLayout.LayoutParams) dividerView.getLayoutParams()).topMargin = isVisible ? DensityUtil.dp2px(10) : 0;
    }
}
