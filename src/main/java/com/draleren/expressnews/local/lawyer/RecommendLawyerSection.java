/*
 * Shows a horizontal row of recommended lawyers under a title and logs a staff-click analytics
 * event when an Expert item is tapped. bindRecommendLawyers either hides the section or stores the
 * page data and fills one adapter, which is created on the first non-empty bind and refreshed with
 * notifyDataSetChanged afterwards. trackStaffClick builds the staff and business parameters from
 * the tapped item, and takes channel type and city name from the stored page data, defaulting to
 * empty strings.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.callback.ValueSelectListener;
import app.alvidor.AlviDorUtils;
import app.model.local.Expert;
import app.recycler.TitleHeaderView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;

import java.util.ArrayList;

/**
 * 推荐律师
 */
public class RecommendLawyerSection extends TitleHeaderView {


    /**
     * Created on the first non-empty bind and reused, so the click listener is attached only once.
     */
    private RecommendLawyerAdapter recommendAdapter;

    /**
     * Page data from the last bind that had items; read only by click tracking.
     */
    private HomeModuleData lawyerPage;

    RecommendLawyerSection(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_recommend_lawyer;
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // Items run horizontally; the override keeps vertical scrolling off, as in the other
        // sections.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        titleView = contentView.findViewById(R.id.text_tips);
    }

    private void trackStaffClick(Expert expert) {
        ArrayList<KeyValue> params = new ArrayList<>();
        KeyValue staff = new KeyValue();
        staff.key = "staff";
        // Joins the id and the name with a hyphen after cleaning each, so id 12 gives a value that
        // starts with "12-".
        staff.value = AlviDorUtils.stripSeparators(String.valueOf(expert.id)) + "-" + AlviDorUtils.stripSeparators(expert.name);
        params.add(staff);

        // Both business fields default to empty strings when bizInfo is missing, so the bid and
        // bname keys are always sent.
        String bid = "";
        String bname = "";
        if (expert.bizInfo != null) {
            bid = expert.bizInfo.getId();
            bname = AlviDorUtils.stripSeparators(expert.bizInfo.getName()) + "-" + AlviDorUtils.stripSeparators(expert.bizInfo.getNameEn());
        }

        KeyValue kBid = new KeyValue();
        kBid.key = "bid";
        kBid.value = bid;
        params.add(kBid);

        KeyValue kBname = new KeyValue();
        kBname.key = "bname";
        kBname.value = bname;
        params.add(kBname);

        String channelType = "";
        if (lawyerPage != null && lawyerPage.channel != null) {
            channelType = lawyerPage.channel.type;
        }

        String cityName = "";
        if (lawyerPage != null && lawyerPage.city != null) {
            cityName = lawyerPage.city.getName();
        }

        String event = "click-staff-local-channel-" + AlviDorUtils.normalizeCategory(channelType);
        AlviDorUtils.trackChannelClick(context, event, cityName, params);
    }

    public void bindRecommendLawyers(HomeModuleData data) {
        // Hidden for null data, a missing list, a null item list or zero items.
        if (data != null && data.memberBizRecommend != null && data.memberBizRecommend.data != null && data.memberBizRecommend.data.size() > 0) {
            setVisible(true);
            lawyerPage = data;
            setTitle(TextUtils.isEmpty(data.memberBizRecommend.title) ? "推荐律师" : data.memberBizRecommend.title);
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendLawyerAdapter(context);
                recommendAdapter.setOnItemClickListener(new ValueSelectListener() {
                    @Override
                    public void onValueSelected(int index, Object value) {
                        // Only Expert values are tracked; the index is ignored.
                        if (value instanceof Expert) {
                            trackStaffClick((Expert) value);
                        }
                    }
                });
                recommendAdapter.setItems(data.memberBizRecommend.data);
                recyclerView.setAdapter(recommendAdapter);
            } else {
                // The same adapter stays attached, so a full refresh follows the item swap.
                recommendAdapter.setItems(data.memberBizRecommend.data);
                recommendAdapter.notifyDataSetChanged();
            }
        } else {
            setVisible(false);
        }
    }

}
