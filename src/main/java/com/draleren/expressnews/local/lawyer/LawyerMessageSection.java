/*
 * Shows a short article list under a title in one of two modes picked by bindData: type 0 for a
 * schedule list and type 1 for a news list with an optional "view all" link. Both modes use
 * setMessageList, which installs a new adapter whose item clicks go to trackMessageClick. listType
 * is set on every bindData call and picks the analytics event prefix at click time. lawyerPage is
 * set only when a bind finds items and supplies channel type and city name for tracking and for
 * opening the full list.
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
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;

import java.util.ArrayList;

/**
 * 律所资讯模块，可用于法律资讯、绿卡排期
 */
public class LawyerMessageSection extends TitleHeaderView {

    /**
     * Holds 1 (news mode) until bindData sets it; values other than 0 and 1 give click events an
     * empty prefix.
     */
    private int listType = 1;

    /**
     * Page data from the last bind that had items; not cleared when a later bind hides the
     * section.
     */
    private HomeModuleData lawyerPage;


    LawyerMessageSection(Context context) {
        super(context);

        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_lawyer_message;
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        // Vertical scrolling is off so every row is laid out inside the enclosing page instead of
        // scrolling separately.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        titleView = contentView.findViewById(R.id.text_tips);

        // The subtitle view serves as the "view all" link in news mode and is hidden in schedule
        // mode.
        subtitleView = contentView.findViewById(R.id.text_total_num);
    }

    private void onMessageItemClick(int position, Object item) {
        if (item instanceof Article) {
            trackMessageClick((Article)item);
        }
    }

    /**
     * Both opening the full list and tracking need a city and a channel; if either is missing the
     * tap does nothing.
     */
    private void openAllMessages(HomeModuleData data, View view) {
        if (data.city != null && data.channel != null) {
            LawyerMessageListActivity.launch(context, data.city.getId(), data.channel.type);

            String channel = "click-news-entry-all-channel-" + AlviDorUtils.normalizeCategory(data.channel.type);
            AlviDorUtils.trackChannelClick(context, channel, data.city.getName(), null);
        }
    }

    private void setMessageList(ArrayList<Article> messageList) {
        LawyerMessageAdapter messageAdapter = new LawyerMessageAdapter(context);
        messageAdapter.setOnItemClickListener((position, item) -> onMessageItemClick(position, item));
        messageAdapter.setMessages(messageList);
        recyclerView.setAdapter(messageAdapter);
    }

    private void bindGreenCardSchedule(HomeModuleData data) {
        // Hidden for null data, a missing list, a null item list or zero items.
        if (data != null && data.greenCardScheduleList != null && data.greenCardScheduleList.data != null && data.greenCardScheduleList.data.size() > 0) {
            lawyerPage = data;
            setVisible(true);

            String title = TextUtils.isEmpty(data.greenCardScheduleList.title) ? "绿卡排期" : data.greenCardScheduleList.title;
            setTitle(title);
            // Schedule mode never shows the link, so a subtitle left visible by an earlier news
            // bind is hidden here.
            subtitleView.setVisibility(View.GONE);
            setMessageList(data.greenCardScheduleList.data);
        } else {
            setVisible(false);
        }
    }

    private void bindBusinessNews(HomeModuleData data) {
        if (data != null && data.businessNewsList != null && data.businessNewsList.data != null && data.businessNewsList.data.size() > 0) {
            lawyerPage = data;
            setVisible(true);

            String title = TextUtils.isEmpty(data.businessNewsList.title) ? "法律资讯" : data.businessNewsList.title;
            setTitle(title);
            // The link appears only when the server total is above 3: a total of 10 shows the
            // title followed by 10, while 3 or fewer hides the link.
            if (data.businessNewsList.total > 3) {
                subtitleView.setVisibility(View.VISIBLE);

                String subtitle = String.format("查看全部%s %s", title, String.valueOf(data.businessNewsList.total));
                subtitleView.setText(subtitle);
                // The listener captures this call's data, so the full list opens for the city and
                // channel of the latest bind that showed the link.
                subtitleView.setOnClickListener((view) -> openAllMessages(data, view));
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            setMessageList(data.businessNewsList.data);
        } else {
            setVisible(false);
        }
    }

    /**
     * Types other than 0 and 1 only record listType and leave the title, list and visibility as
     * they were.
     */
    public void bindData(HomeModuleData data, int type) {
        this.listType = type;
        if (type == 0) {
            bindGreenCardSchedule(data);
        } else if (type == 1) {
            bindBusinessNews(data);

        }
    }

    private void trackMessageClick(Article article) {
        ArrayList<KeyValue> params = new ArrayList<>();
        KeyValue keyType = new KeyValue();
        keyType.key = "type";
        keyType.value = article.contentType;
        params.add(keyType);

        KeyValue keyid = new KeyValue();
        keyid.key = "keyid";
        keyid.value = article.getId();
        params.add(keyid);

        KeyValue title = new KeyValue();
        title.key = "title";
        title.value = AlviDorUtils.stripSeparators(article.getTitle());
        params.add(title);

        String channelType = "";
        if (lawyerPage != null && lawyerPage.channel != null) {
            channelType = lawyerPage.channel.type;
        }

        String cityName = "";
        if (lawyerPage != null && lawyerPage.city != null) {
            cityName = lawyerPage.city.getName();
        }

        // The prefix is read at click time, so it follows the type of the most recent bindData
        // call.
        String prefix = "";
        if (listType == 0) {
            prefix = "click-visabulletin-local-channel-";
        } else if (listType == 1) {
            prefix = "click-news-channel-";
        }

            // With an unknown listType the event name is just the normalized channel type.
            String event = prefix + AlviDorUtils.normalizeCategory(channelType);
        AlviDorUtils.trackChannelClick(context, event, cityName, params);
    }
}
