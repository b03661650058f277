/*
 * Shows a local business's comment list and, unless the business is flagged as a lawyer business,
 * a paged list of reports above the comments. The header row shows the venue logo, name and
 * feature tags, and opens either the business detail screen or the original post. onCreate reads
 * the business name, city, destination and lawyer flag from the argument bundle and asks for the
 * first report page. initRecyclerView then stacks the report header, report list, load-more row
 * and a divider ahead of the comment adapter. Report responses come back through onSuccess under
 * "api_report_list": they fill reportList, advance pageIndex while full pages arrive, and add the
 * report total to the comment total in the title.
 */
package com.draleren.expressnews.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.api.LocalServiceApi;
import app.api.ShoppingGuideListResponse;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.util2.ScreenUtil;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;

import app.download.NetworkUtils2;

import java.util.ArrayList;
import java.util.LinkedList;

import display.DensityUtil;

import app.alvidor.DealReportHeaderAdapter;
import app.alvidor.LoadMoreAdapter;
import app.alvidor.AlviDorUtils;

public class LocalBusinessCommentsFragment extends CommentsBaseFragment<DealVenue> {

    /**
     * The next report page to fetch. It is reset to 1 by a refresh and advanced only in
     * updateLoadMore when a full page came back.
     */
    private int pageIndex = 1;

    private String bizName;
    private String bizNameEn;
    private String bizCityName;
    private String bizDst;
    private RequestOptions imageOptions;

    private DealReportHeaderAdapter headerDealAdapter;
    private BizDealReportAdapter reportAdapter;
    private ArrayList<Article> reportList = new ArrayList<>();
    /**
     * Set from the first page only and added to the comment total in the title.
     */
    private int totalReports = 0;

    private LoadMoreAdapter loadMoreAdapter;

    /**
     * When true, the whole report section is skipped and the base title is used.
     */
    private boolean isLawyerBiz = false; // 是否为律师业务

    @Override
    protected void releaseShareResources() {

    }

    @Override
    protected void onDataReady() {

    }

    @Override
    protected void onCommentReset() {
        super.onCommentReset();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Every logo load shows the same placeholder while loading, on error or for a null URL,
        // and is drawn with 4dp rounded corners.
        imageOptions = new RequestOptions().placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder).transform(new RoundedCorners(ScreenUtil.dpToPx(context, 4.0F)));
    }

    @Override
    protected void bindHeader() {
        DealVenue venue = getDealData();
        if (venue != null) {
            advItemLayout.setVisibility(View.VISIBLE);
            String logoUrl = ImageUrlUtils.buildUrlWithQuality(venue.getLogo(), 320, 320, 1);
            GlideImageUtils.displayForFragmentWithListener(this, advImage, logoUrl, imageOptions);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The primary name is preferred, with the English name as fallback. Feature tags are
            // appended in fullwidth parentheses, for example a name plus tags becomes "Name
            // （tags）".
            if (!TextUtils.isEmpty(venue.getName())) {
                builder.append(venue.getName());
            } else if (!TextUtils.isEmpty(venue.getNameEn())) {
                builder.append(venue.getNameEn());
            }
            if (!TextUtils.isEmpty(venue.getFeatureTags())) {
                builder.append(" \uFF08").append(venue.getFeatureTags());
                builder.append("\uFF09");
            }
            advContent.setText(builder);
            advBuyButton.setText("详情");
            advItemLayout.setOnClickListener(v -> onVenueClicked(venue, v));
        } else {
            advItemLayout.setVisibility(View.GONE);
        }
    }

    private void onVenueClicked(DealVenue venue, View view) {
        // Outside detail mode the click opens the original post. In detail mode it opens the
        // business screen with the venue id passed as a string.
        if (!isDetail) {
            openOriginalPost();
        } else {
            Intent intent = new Intent(getContext(), BusinessDetailActivity.class);
            intent.putExtra("businessId", String.valueOf(venue.getId()));
            startActivity(intent);
        }
    }

    @Override
    protected void onUserClickDone() {
        // Leads are tracked only when the comment type is the local business type.
        if (TextUtils.equals(commentType, AlviDorUtils.localBusinessType)) {
            AlviDorUtils.trackLeads(getContext(), "click-biz-comment-writer", resId, bizName, bizNameEn, bizCityName,
                    null, null, "Local Biz Comment List");
        }
    }

    @Override
    protected void onResumeExtra() {
        if (TextUtils.equals(commentType, AlviDorUtils.localBusinessType)) {
            AlviDorUtils.sendAnalytics(getContext(), "local-biz-comment-list" +
                    AlviDorUtils.formatArrow(bizCityName, true) +
                    AlviDorUtils.formatArrow(resId, true) +
                    AlviDorUtils.formatArrow(bizName, true), bizCityName, "", bizDst);
        }
    }

    @Override
    protected void onReplyDone() {
        if (TextUtils.equals(commentType, AlviDorUtils.localBusinessType)) {
            AlviDorUtils.trackLeads(getContext(), "click-biz-comment-write", resId, bizName, bizNameEn,
                    bizCityName, null, null, "Local Biz Comment List");
        }
    }

    @Override
    protected void onRefreshRequested(boolean fromTopList) {
        super.onRefreshRequested(fromTopList);
        // A refresh of either comment list also restarts the reports from page 1.
        requestReports(true);
    }

    @Override
    protected boolean isTopListEmpty() {
        // Any loaded report counts as top-list content, so the list is not reported as empty while
        // reports exist.
        if (!reportList.isEmpty()) {
            return false;
        }
        return super.isTopListEmpty();
    }

    @Override
    protected void initData() {
        super.initData();
        // The original-deal block and the share layout do not apply to a business page.
        rootView.findViewById(R.id.layout_original_deal).setVisibility(View.GONE);
        if (shareLayout != null) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object result, Object identity) {
        super.onSuccess(result, identity);

        // Results under other identities are handled only by the superclass.
        if ("api_report_list".equals(identity)) {
            ShoppingGuideListResponse response = (ShoppingGuideListResponse) result;
            // A missing body is treated as empty. On page 1 this hides the report header and
            // load-more row.
            if (response == null || response.getResponseData() == null) {
                showEmptyState();
                return;
            }

            // totalReports is recorded before updateCountTitle, so the title adds the new report
            // total.
            if (pageIndex == 1) {
                reportList.clear();
                totalReports = response.getResponseData().getTotal();
                headerDealAdapter.showCount(totalReports);
                updateCountTitle(currentTotalCount());
            }

            ArrayList<Article> subList = response.getResponseData().getData();
            boolean hasMore = false;
            // A page at least as long as the reported page size implies more: 10 of 10 advances
            // pageIndex from 1 to 2, while 7 of 10 or an empty page hides the load-more row.
            if (!subList.isEmpty()) {
                reportList.addAll(subList);
                hasMore = subList.size() >= response.getResponseData().getSize();
            }

            if (pageIndex == 1) {
                // The comment section is reset after the first page refills the list.
                onCommentReset();
            }

            updateLoadMore(hasMore);
            reportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void updateCountTitle(int commentTotal) {
        if (isLawyerBiz) {
            super.updateCountTitle(commentTotal);
            return;
        }
        // Detail mode shows a fixed title without a count. Otherwise comments and reports are
        // summed, so 12 comments and 3 reports show 15.
        String s = isDetail ? "评论详情" : "探店和评论 " + (commentTotal + totalReports);
        titleHintText.setText(s);
    }

    @Override
    protected int getInitialTabIndex() {
        // Counts the rows placed before the comments: each report plus the header and load-more
        // rows when visible. With 4 reports, a visible header and a hidden load-more row, the
        // result is 5.
        int tab = reportList.size();
        if (headerDealAdapter != null && headerDealAdapter.isVisible()) ++tab;
        if (loadMoreAdapter != null && loadMoreAdapter.isVisible()) ++tab;
        if (tab < 0) return 0;
        return tab;
    }

    /**
     * Type and resource type are both set to "local_business". replyId is stored only when
     * non-empty, and extra is nested whole under "extra_bundle".
     */
    public static LocalBusinessCommentsFragment newInstance(@NonNull String resId, @Nullable String replyId, int eventId, @Nullable Bundle extra) {
        LocalBusinessCommentsFragment fragment = new LocalBusinessCommentsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", eventId);
        args.putString("extra_type", "local_business");
        args.putString("extra_res_type", "local_business");
        args.putInt("extra_complaint_res_type", 305);
        if (extra != null) {
            args.putBundle("extra_bundle", extra);
        }
        if (!TextUtils.isEmpty(replyId)) {
            args.putString("extra_comment_id", replyId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Without the extra bundle, the names stay null and isLawyerBiz stays false.
            Bundle extra = args.getBundle("extra_bundle");
            if (extra != null) {
                bizName = extra.getString("bizName");
                bizNameEn = extra.getString("bizNameEn");
                bizCityName = extra.getString("bizCityName");
                bizDst = extra.getString("bizDst");
                isLawyerBiz = extra.getBoolean("bizIsLawyer");
            }
        }

        // The first request keeps pageIndex at its initial 1.
        requestReports(false);
    }

    @Override
    protected void initRecyclerView(boolean commentsDisabled, RecyclerView recyclerView, BaseSubAdapter commentAdapter) {
        VirtualLayoutManager vLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(vLayoutManager);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // Report adapters are created once and then reused, so reportList and the load-more state
        // carry over when the list is rebuilt. The comment adapter always goes last.
        if (!isLawyerBiz) {
            // ----------- 添加探店点评报告
            if (headerDealAdapter == null) {
                headerDealAdapter = new DealReportHeaderAdapter(getContext());
            }
            adapters.add(headerDealAdapter.getAdapter());
            if (reportAdapter == null) {
                reportAdapter = new BizDealReportAdapter(getActivity(), reportList);
            }
            adapters.add(reportAdapter);
            if (loadMoreAdapter == null) {
                loadMoreAdapter = new LoadMoreAdapter(getContext());
                // Tapping the load-more row fetches the current pageIndex.
                loadMoreAdapter.setListener(() -> reloadReports());
            }
            adapters.add(loadMoreAdapter.getAdapter());

            // ----------- 分割线
            TextView divider = new TextView(getContext());
            divider.setWidth(App.screenShortSide);
            divider.setHeight(DensityUtil.dp2px(10.0F));
            divider.setBackgroundColor(getResources().getColor(R.color.dm_bg));
            AlviDorUtils.addViewAdapter(getContext(), adapters, divider);
        }

        adapters.add(commentAdapter);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(vLayoutManager, false, getClass().getSimpleName());
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void onResult(Object response, Object identity) {
        super.onResult(response, identity);
        // Any report result that reaches onResult is shown as the empty or idle state.
        if ("api_report_list".equals(identity)) {
            showEmptyState();
        }
    }

    private void reloadReports() {
        // The row's state is switched before the request; success or an empty later page sets it
        // to 1 again.
        loadMoreAdapter.setState(2);
        requestReports(false);
    }

    private void showEmptyState() {
        // An empty first page removes the report header and the load-more row. On later pages the
        // row stays, with its state reset.
        if (pageIndex == 1) {
            headerDealAdapter.setVisible(false);
            loadMoreAdapter.setVisible(false);
        } else {
            loadMoreAdapter.setState(1);
        }
    }

    private void requestReports(boolean refresh) {
        // Nothing is requested in detail mode, for lawyer businesses or while offline. In that
        // case pageIndex is left as it is, even on refresh.
        if (isDetail || isLawyerBiz) {
            return;
        }
        if (!NetworkUtils2.isConnected(getContext())) {
            return;
        }

        if (refresh) {
            pageIndex = 1;
        }

        LocalServiceApi api = new LocalServiceApi(getContext());
        // Pages of 10, delivered to this fragment's callbacks under the report identity.
        api.fetchBusinessReportList(resId, pageIndex, 10, this, "api_report_list");
    }

    private void updateLoadMore(boolean hasMore) {
        // pageIndex advances only when another page is expected, so the next load-more fetches it.
        if (hasMore) {
            ++pageIndex;
            loadMoreAdapter.setVisible(true);
            loadMoreAdapter.setState(1);
        } else {
            loadMoreAdapter.setVisible(false);
        }
    }

    /**
     * The share actions do nothing on this screen.
     */
    @Override protected void shareToFacebook() {}
    @Override protected void shareToWeChat(boolean toTimeline) {}
    @Override protected void shareToWeibo() {}
    @Override protected void shareToQq() {}
    @Override protected void shareToQzone() {}
    @Override protected void shareBySms() {}
    @Override protected void shareByEmail() {}
    @Override protected void copyLink() {}
    @Override protected void shareMore() {}

}
