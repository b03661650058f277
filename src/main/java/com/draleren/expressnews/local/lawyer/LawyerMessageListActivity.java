/*
 * Lists news for a city and type, one page at a time. request fetches the current page. onSuccess
 * replaces the list when page is 1, otherwise appends, and advances page only while more pages
 * exist. Pull-down refresh resets page to 1, and load-more reuses the advanced page. The loading
 * bar covers the first load, and its retry starts the first load again.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.api.LocalServiceApi;
import app.api.PayloadResponse;
import app.model.local.ChannelPage;
import app.toast.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * All the news of a lawyer/estate channel in a city (localchannel/businessnewslist), 20 a page:
 * pull down reloads the first page, the end of the list loads the next one while the server says
 * there is more. A tapped item opens as LawyerMessageAdapter opens it.
 */
public class LawyerMessageListActivity extends SlideBackAppCompatActivity {

    private static final String TAG_LIST = "api_news_list";

    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private TextView subTitleView;
    private LawyerMessageAdapter messageAdapter;
    private final ArrayList<Article> messages = new ArrayList<>();
    private String cityId;
    private String type;
    /**
     * The next page to fetch. It starts at 1, and onSuccess advances it.
     */
    private int page = 1;

    public static void launch(Context context, String cityId, String type) {
        Intent intent = new Intent(context, LawyerMessageListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("type", type);
        // A start from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_report_list);
        cityId = getIntent().getStringExtra("cityId");
        type = getIntent().getStringExtra("type");
        // Without both extras it returns before setupView, so no request is made and nothing
        // loads.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(type)) {
            ToastUtils.showBottomCustomToast("数据错误");
            return;
        }
        setupView();
        request(0);
    }

    @Override
    protected void setupView() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        titleView = findViewById(R.id.text_title);
        titleView.setText("最新资讯");
        subTitleView = findViewById(R.id.text_sub_title);
        subTitleView.setVisibility(View.GONE);
        // Sets the inherited loadingBar that request and both callbacks use.
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(() -> request(0));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        messageAdapter = new LawyerMessageAdapter(this);
        messageAdapter.setMessages(messages);
        adapters.add(messageAdapter);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * A refresh during a running request just closes the refresh indicator. Otherwise, resetting
     * page makes onSuccess clear the list.
     */
    private void onRefresh(RefreshLayout layout) {
        if (isNet()) {
            layout.finishRefresh();
            return;
        }
        page = 1;
        request(1);
    }

    /**
     * Uses the current page, which onSuccess already moved past the last page it loaded.
     */
    private void onLoadMore(RefreshLayout layout) {
        request(1);
    }

    /** 0: first load or retry (shows the loading bar), 1: pull to refresh or load more. */
    @Override
    protected void request(int loadDirection) {
        // A call made while a request is running is dropped.
        if (isNet()) {
            return;
        }
        waitNet();
        if (loadDirection == 0) {
            // Only the first load or a retry shows the loading bar. Refresh and load-more rely on
            // their own indicators.
            loadingBar.showLoading();
        }
        new LocalServiceApi(this).fetchBusinessNews(cityId, type, page, this, TAG_LIST);
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        resumeNet();
        if (!TAG_LIST.equals(tag)) {
            return;
        }
        loadingBar.hide();
        ChannelPage body = data instanceof PayloadResponse && ((PayloadResponse) data).getResponseData() != null
                ? ((PayloadResponse) data).getResponseData().getData() : null;
        // The first page replaces the list, and only the first page sets the title and subtitle.
        if (page == 1) {
            messages.clear();
            refreshLayout.finishRefresh();
        }
        boolean hasMore = false;
        if (body != null) {
            if (page == 1) {
                if (!TextUtils.isEmpty(body.title)) {
                    titleView.setText(body.title);
                }
                String sub = body.channel != null ? body.channel.name : null;
                if (body.city != null && !TextUtils.isEmpty(body.city.getName())) {
                    // For example, city "Sydney" and channel "Lawyer" give "Sydney·Lawyer". A city
                    // alone gives just the city.
                    sub = TextUtils.isEmpty(sub) ? body.city.getName() : body.city.getName() + "·" + sub;
                }
                subTitleView.setVisibility(TextUtils.isEmpty(sub) ? View.GONE : View.VISIBLE);
                subTitleView.setText(sub);
            }
            if (body.data != null) {
                messages.addAll(body.data);
            }
            // More is assumed only if the server says so and this page had items, so an empty page
            // ends the loading.
            hasMore = body.hasMore && body.data != null && !body.data.isEmpty();
        }
        if (hasMore) {
            // Page moves on only when there is more, so the next load-more asks for the following
            // page.
            page++;
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (messages.isEmpty()) {
            // State 2 is used when a successful load leaves the list empty.
            loadingBar.setLoadingState(2);
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Object data, Object tag) {
        resumeNet();
        // A failure keeps the items already loaded. Since page is unchanged, the next try asks for
        // the same page. State 3 is shown only when the list is empty.
        if (TAG_LIST.equals(tag)) {
            loadingBar.hide();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (messages.isEmpty()) {
                loadingBar.setLoadingState(3);
            }
        }
    }
}
