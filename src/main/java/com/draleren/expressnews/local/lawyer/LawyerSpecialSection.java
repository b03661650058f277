/*
 * Shows a non-scrolling list of merchant column deals with a title and a right-hand link for
 * applying to the column. bindSpecialList either hides the section or stores the page data and
 * fills one adapter, which is created on the first non-empty bind and reused afterwards. A tap on
 * the link opens an email draft and logs an apply event, while a tap on a deal item logs a column
 * click. Both read channel type and city from the stored page data and fall back to empty strings
 * when it is missing.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.alvidor.AlviDorUtils;
import app.model.local.Deal;
import app.recycler.TitleHeaderView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;

import java.util.ArrayList;

/**
 * 律所的商家专栏
 */
public class LawyerSpecialSection extends TitleHeaderView {

    /**
     * Apply link; the section itself is its click listener, so onClick tells it apart by identity.
     */
    private TextView rightLinkView;

    /**
     * Created lazily on the first non-empty bind and kept, so later binds only swap its items.
     */
    private LawyerSpecialAdapter specialAdapter;

    /**
     * Page data from the last bind that had items; the link can be tapped before any bind, in
     * which case it is null and only defaults are used.
     */
    private HomeModuleData lawyerPage;

    LawyerSpecialSection(Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_lawyer_special;
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        titleView = contentView.findViewById(R.id.text_tips);

        subtitleView = contentView.findViewById(R.id.text_total_num);

        rightLinkView = contentView.findViewById(R.id.text_right);
        rightLinkView.setOnClickListener(this);
    }

    private void onSpecialItemClick(int position, Object item) {
        if (item instanceof Deal) {
            trackSpecialClick((Deal) item);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rightLinkView) {

            // A built-in recipient and subject are used unless the page data supplies non-empty
            // values; each is replaced independently of the other.
            String emailTo = "localsupport@mail.example";

            String title = "ExampleApp周边优惠-商家专栏申请";

            if (lawyerPage != null && lawyerPage.specialList != null && lawyerPage.specialList.specialApplyInfo != null) {
                if (!TextUtils.isEmpty(lawyerPage.specialList.specialApplyInfo.email)) {
                    emailTo = lawyerPage.specialList.specialApplyInfo.email;
                }

                if (!TextUtils.isEmpty(lawyerPage.specialList.specialApplyInfo.title)) {
                    title = lawyerPage.specialList.specialApplyInfo.title;
                }
            }

            // The draft body is always empty.
            String content = "";
            AlviDorUtils.sendEmail(context, emailTo, title, content);

            String channelType = "";
            if (lawyerPage != null && lawyerPage.channel != null) {
                channelType = lawyerPage.channel.type;
            }

            String cityName = "";
            if (lawyerPage != null && lawyerPage.city != null) {
                cityName = lawyerPage.city.getName();
            }

            String event = "click-columnist-apply-channel-" + AlviDorUtils.normalizeCategory(channelType);
            AlviDorUtils.trackChannelClick(context, event, cityName, null);
        }
    }

    private void trackSpecialClick(Deal specialDeal) {
        ArrayList<KeyValue> params = new ArrayList<>();

        KeyValue cid = new KeyValue();
        cid.key = "cid";
        cid.value = specialDeal.id;
        params.add(cid);

        KeyValue cname = new KeyValue();
        cname.key = "cname";
        cname.value = AlviDorUtils.stripSeparators(specialDeal.name);
        params.add(cname);

        KeyValue bid = new KeyValue();
        bid.key = "bid";
        // The bid key is added even when bizInfo is null, with the value left unset.
        if (specialDeal.bizInfo != null) {
            bid.value = specialDeal.bizInfo.getId();
        }
        params.add(bid);

        KeyValue bname = new KeyValue();
        bname.key = "bname";
        if (specialDeal.bizInfo != null) {
            // Combines the cleaned local name and the cleaned English name with a hyphen, in the
            // form name-nameEn.
            bname.value = AlviDorUtils.stripSeparators(specialDeal.bizInfo.getName()) + "-" + AlviDorUtils.stripSeparators(specialDeal.bizInfo.getNameEn());
        }
        params.add(bname);

        String channelType = "";
        if (lawyerPage != null && lawyerPage.channel != null) {
            channelType = lawyerPage.channel.type;
        }

        String cityName = "";
        if (lawyerPage != null && lawyerPage.city != null) {
            cityName = lawyerPage.city.getName();
        }

        String event = "click-columnist-channel-" + AlviDorUtils.normalizeCategory(channelType);
        AlviDorUtils.trackChannelClick(context, event, cityName, params);
    }

    public void bindSpecialList(HomeModuleData data) {
        if (data != null && data.specialList != null && data.specialList.data != null && data.specialList.data.size() > 0) {
            setVisible(true);
            lawyerPage = data;
            setTitle(TextUtils.isEmpty(data.specialList.title) ? "专栏" : data.specialList.title);

            // The listener is attached only when the adapter is first created and stays in place
            // across later binds.
            if (specialAdapter == null) {
                specialAdapter = new LawyerSpecialAdapter(context);
                specialAdapter.setOnItemClickListener((position, item) -> onSpecialItemClick(position, item));
                specialAdapter.setItems(data.specialList.data);
                recyclerView.setAdapter(specialAdapter);
            } else {
                specialAdapter.setItems(data.specialList.data);
                // The same adapter stays attached, so a full refresh is needed after its items are
                // swapped.
                specialAdapter.notifyDataSetChanged();
            }
        } else {
            setVisible(false);
        }
    }
}
