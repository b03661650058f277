/*
 * Shows a pull-to-refresh feed of pushed deal messages, with a filter bar of subscription rules
 * above a list made of five stacked sections: header, empty view, normal messages, a "recent
 * update" title and recent messages. onRefresh resets paging, loadFeed maps the selected filter to
 * a push type and subscription id, and onNormalLoaded fills the normal section. When a
 * subscription filter's page is no bigger than its page size, loadRecentPage fills the recent
 * section. allItems holds normal items followed by recent items, and the scroll listener and
 * checkExposure turn visible rows into DealImpLogBean records that are batched and posted on
 * RxBus. Filter taps, the header switch, returning activity results, RxBus refresh events and
 * login broadcasts all reset this shared state or trigger a reload.
 */
package com.draleren.expressnews.push;

import com.draleren.expressnews.push.getui.PushUtils;
import app.toast.ToastUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentPushMessageBinding;
import com.belvonor.android.databinding.LayoutRecentUpdateBinding;
import com.belvonor.android.databinding.LayoutRuleListNoDataBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.push.adapter.PushMessageAdapter;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.draleren.expressnews.push.rule.RuleListActivity;
import com.draleren.expressnews.push.ui.PushMessageHeaderLayout;
import com.draleren.expressnews.push.ui.PushMessageTopView;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.model4.ProductDetail2;
import app.message3.MessageCountModel;
import com.draleren.expressnews.push.bean.PushMessage;
import app.message3.PushRule;
import app.response.TimedListResult;
import app.router.DeepLinkRouter;
import app.util2.ChannelUtils;
import app.util2.RecyclerUtils;
import app.glide.VariantDetector;
import apilog.EventTracker;
import loading.CompositeLoading;
import loading.LoadingDialog;

import callback.RequestCallback;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import bus.RxBus;

import mainthread.MainSchedulers;

import event.MessageEvent;
import event.PushRefreshEvent;
import events.RecommendLoadingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PushMessageFragment extends BaseSimpleFragment {

    /**
     * Inflated in onCreateView; initData and onAfterInit take the filter bar, refresh layout,
     * recycler view and loading bar from it, so they need the view to exist.
     */
    private FragmentPushMessageBinding binding;
    private DelegateAdapter delegateAdapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private PushMessageHeaderLayout filterLayout;
    private Activity activity;
    private ApiSubscripeDataManager subscriptionDataManager;
    /**
     * Backs normalAdapter; cleared on every page-1 load, on refresh events and on login changes.
     */
    private final ArrayList<PushMessage> normalItems = new ArrayList<>();
    private final ArrayList<PushMessage> recentItems = new ArrayList<>();
    /**
     * Normal items followed by recent items, in load order; exposure code indexes it with layout
     * positions minus headerOffset.
     */
    private final ArrayList<PushMessage> allItems = new ArrayList<>();
    private PushMessageAdapter normalAdapter;
    private PushMessageAdapter recentAdapter;
    /**
     * These four bounds are widened by the layout helpers' onRangeChange: a min drops to any
     * smaller start, or takes the first value while still -1, and a max rises to any larger end.
     */
    private int normalMinIndex = -1;
    private int normalMaxIndex = -1;
    private int recentMinIndex = -1;
    private int recentMaxIndex = -1;
    private LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private final List<PushRule> filterItems = new ArrayList<>();
    private String subscriptionId;
    private String pushType;
    private SingleViewSubAdapter emptyAdapter;
    private SingleViewSubAdapter recentUpdateAdapter;

    /**
     * Active filter chip id: "0" means all, "-1" means hot, and any other id is sent as a
     * subscription id (see loadFeed).
     */
    private String selectedFilterId = "0";
    /**
     * Filter id handed in from outside (arguments or setFilter); while it is not "0", reloadFeed
     * returns early and loadFilters asks for the "external" list, and onFilterLoaded resets it to
     * "0" after passing it to the filter bar once.
     */
    private String pendingFilterId = "0";

    /**
     * normalPage is the next page to request; normalNextPage keeps the value after the last
     * success and is copied back on failure. The recent pair works the same way.
     */
    private int normalPage = 1;
    private int normalNextPage = 1;
    private int recentPage = 1;
    private int recentNextPage = 1;
    private SingleViewSubAdapter headerAdapter;
    private PushMessageTopView headerView;
    /**
     * Exposure window indices kept between scroll events by checkExposure, so a row is only acted
     * on when the edge index changes.
     */
    private int exposeStartIndex;
    private int exposeEndIndex;
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    /**
     * Rows in front of the first message: 1 when logged in, 2 otherwise. Only checkExposure sets
     * it, so the idle-scroll handler uses 0 until the first scroll with dy not 0.
     */
    private int headerOffset = 0;
    /**
     * State of the header switch, sent with every getSubscribe request and reset to page 1 when it
     * changes.
     */
    private boolean matchedOnly = false;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Records built by checkExposure while resumed is false, kept unique by pendingExposeIds and
     * posted on the next scroll in either direction.
     */
    private final List<DealImpLogBean> pendingExposes = new ArrayList<>();
    private final List<String> pendingExposeIds = new ArrayList<>();
    /**
     * exposeQueue is the batch waiting to be posted. exposeMap holds candidate records from
     * putExpose with their creation time. exposeIds lists ids already queued, so a row is not
     * queued twice until removeExpose or a page-1 reload clears it.
     */
    private final List<DealImpLogBean> exposeQueue =new ArrayList<>();
    private final HashMap<String, DealImpLogBean> exposeMap =new HashMap<>();
    private final List<String> exposeIds =new ArrayList<>();

    /**
     * Registered in onCreate; every screen opened through it can trigger a delayed reload when it
     * returns RESULT_OK (see onLaunchResult).
     */
    private ActivityResultLauncher<Intent> activityLauncher;


    /**
     * Shared by normalAdapter and recentAdapter, which report clicks on messages, on embedded
     * items and on the "more" entry.
     */
    PushMessageAdapter.PushMessageListener itemClickListener = new PushMessageAdapter.PushMessageListener() {
        @Override
        public void onSpItemClick(int appPosition, int appListPos, @NonNull PushMessage message, ProductDetail2 itemType) {
            // Opens the deal detail with tracking extras; rip_position is 1-based, so appPosition
            // 0 is sent as "1".
            EventTracker tracker = new EventTracker(getActivity());
            Bundle b = new Bundle();
            b.putString("rip", "subscribe_list");
            b.putString("rip_position", String.valueOf(appPosition + 1));
            b.putString("fromPage", "subscribe_list");
            b.putString("fromObj", "subscribe_list_sp");
            // clickSpId is added only when an embedded item was passed.
            if (itemType != null) {
                b.putString("clickSpId", itemType.spId);
            }
           // The message's matched tips go to the detail screen unchanged.
           b.putStringArrayList("matchedTips",message.getMatchedTips());


            DeepLinkRouter.openDealDetailDefault(activity, message.getDeal(), b);

            tracker.trackHotPushLeadin("deal", message.getId(), "subscribe_list",
                    message.getImpressionResource());

        }
        @Override
        public void onItemClick(int appPosition,@NonNull PushMessage message,@NonNull String pushMsgCardUl) {
            try {
                String type = message.getType();
                if (TextUtils.equals("deal", type)) {
                    Bundle b = new Bundle();
                    b.putString("rip", "subscribe_list");
                    b.putString("rip_value",message.getImpressionResource());
                    // Recent rows are numbered after the normal list: with 20 normal items, recent
                    // appPosition 2 gives rip_position "23".
                    if (TextUtils.equals(pushMsgCardUl, "recent")) {
                        b.putString("rip_position", String.valueOf(appPosition + 1 + normalItems.size()));
                    } else {
                        b.putString("rip_position", String.valueOf(appPosition + 1));
                    }
                    b.putString("fromPage", "subscribe_list");

                    DeepLinkRouter.openDealDetailDefault(activity, message.getDeal(), b);

                    EventTracker tracker = new EventTracker(getActivity());
                    tracker.trackHotPushLeadin(type, message.getId(), "subscribe_list", message.getImpressionResource());
                } else {
                    TextUtils.equals("spSubjectDetail", type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onMoreClick() {
            Intent intent = new Intent(activity, RuleListActivity.class);
            activityLauncher.launch(intent);
        }


    };

    /**
     * Other result codes leave the list as it is. The header is refreshed first because login or
     * rule changes can alter what it shows.
     */
    private void onLaunchResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            resetHeader();
            reloadWithDelay();
        }
    }

    /**
     * Handles filter chip taps. "-3" opens rule management, and "-2" opens rule creation or, when
     * logged out, the login screen. A rule with no matched deals only shows a toast, and tapping
     * "all" while "all" is already active does nothing. Otherwise the tapped chip toggles and all
     * others are cleared, and the feed reloads from page 1 with a loading dialog.
     */
    private void onFilterClick(int appPosition, Object itemType) {
        if (itemType == null) {
            return;
        }

        PushRule item = (PushRule) itemType;

        if (TextUtils.equals(item.id, "-3")) {
            trackSimpleClick("click-dm-subscribe-manage");
            Intent intent = new Intent(activity, RuleListActivity.class);
            activityLauncher.launch(intent);
            return;
        } else if (TextUtils.equals(item.id, "-2")) {

            if (UserSessionHelper.isLoggedIn()) {
                trackSimpleClick("click-dm-subscribe-create");
                Intent intent = new Intent(activity, EditRuleActivity.class);
                activityLauncher.launch(intent);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                activityLauncher.launch(intent);
            }
            return;
        }
        // The built-in chips all set hasMatchedDeal to true, so this check only stops rules from
        // the server list whose flag is false.
        if (!item.hasMatchedDeal) {
            ToastUtils.showBottomCustomToast("该条订阅暂无更新");
            return;
        }
        if (TextUtils.equals(item.id, "0") && TextUtils.equals(selectedFilterId, "0")) {
            return;
        }
        // Tapping the selected rule again deselects it and falls back to "0"; tapping another rule
        // selects it. Every other chip is cleared either way.
        for (PushRule f : filterItems) {
            if (TextUtils.equals(item.id, f.id)) {
                if (item.isSelected) {
                    f.isSelected = false;
                    selectedFilterId = "0";
                    trackClick("click-dm-subscribe-keyword", "全部");
                } else {
                    f.isSelected = true;
                    selectedFilterId = f.id;
                    trackClick("click-dm-subscribe-keyword", item.filterLabel);
                }
            } else {
                f.isSelected = false;
            }
        }
        // Index 1 is the "all" chip because onFilterLoaded puts the "new subscription" item at
        // index 0 and "all" right after it.
        if (TextUtils.equals(selectedFilterId, "0")) {
            filterItems.get(1).isSelected = true;
        }
        filterLayout.showData(filterItems, "");
        normalPage = 1;
        loadFeed(true);


    }

    /**
     * A hidden recent title means the recent section has not started yet, so the next page is a
     * normal page; otherwise the next recent page is requested.
     */
    private void onLoadMore(RefreshLayout event) {
        if (recentUpdateAdapter.isHidden()) {
            reloadFeed();
        } else {
            loadRecentPage(subscriptionId);
        }
    }

    /**
     * Posts the given list wrapped in a TimedListResult, then clears that same list; callers pass
     * exposeQueue or pendingExposes directly.
     */
    private void flushExposes(List<DealImpLogBean> exposeQueue) {
        if (exposeQueue == null || exposeQueue.size() == 0) {
            return;
        }
        RxBus.getInstance().post(new TimedListResult(exposeQueue));
        exposeQueue.clear();
    }

    /**
     * The id is stored under "subCondId" and becomes the first pendingFilterId in onCreate.
     */
    public static PushMessageFragment newInstance(String subCondId) {
        PushMessageFragment fragment = new PushMessageFragment();
        Bundle args = new Bundle();
        args.putString("subCondId", subCondId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called when a row leaves the screen. A candidate from putExpose that has existed for at
     * least 1000 ms is queued: stored at t=0 and removed at t=1200 it is queued, removed at t=800
     * it is dropped. The candidate is discarded either way, and the id leaves exposeIds so the row
     * can be queued again later. Nothing is posted here.
     */
    private void removeExpose(PushMessage item) {
        if (item == null) {
            return;
        }
        String id = item.getId();
        long currentTimeMillis = System.currentTimeMillis();
        DealImpLogBean saveItem = exposeMap.get(id);
        if (saveItem != null) {
            if (currentTimeMillis - saveItem.getCreateTime() >= 1000L) {
                exposeQueue.add(saveItem);
            }
            exposeMap.remove(id);
        }
        exposeIds.remove(id);
    }

    /**
     * Used for each fully visible row when scrolling stops. Without a candidate, a fresh record is
     * queued unless the id is already queued. With a candidate, that older record (and its earlier
     * creation time) is queued instead, and the candidate is removed. Positions are 1-based.
     */
    private void addExposeIfVisible(int pos, PushMessage item) {
        if (item == null) {
            return;
        }
        DealImpLogBean itemView = buildExpose(pos + 1, item);
        String id = itemView.getId();
        DealImpLogBean stored = exposeMap.get(id);
        if (stored == null) {
            if(!exposeIds.contains(id)) {
                itemView.setCreateTime(System.currentTimeMillis());
                exposeQueue.add(itemView);
                exposeIds.add(id);
            }
        }else {
            if(!exposeIds.contains(id)) {
                exposeQueue.add(stored);
                exposeIds.add(id);
            }
            exposeMap.remove(id);
        }
    }

    /**
     * More normal pages exist only when a page is larger than pageSize: 20 for subscription_push,
     * 0 otherwise. A subscription page of exactly 20 items therefore moves on to the recent
     * section, while any non-empty page of another type asks for another normal page. An empty
     * page ends in loadRecentPage, which for non-subscription types just marks no more data.
     */
    private void onNormalLoaded(ArrayList<PushMessage> resList, String subCondId) {
        if (refreshLayout == null) {
            return;
        }
        int pageSize = TextUtils.equals(pushType, "subscription_push") ? 20 : 0;
        // Any normal load restarts recent paging, so the recent section always begins at page 1
        // after the normal list runs out.
        recentPage = 1;
        if (normalPage == 1) {

            // On a first page, all lists and queued exposure ids are cleared and the recent
            // section is hidden before new data arrives, so nothing from the previous filter
            // remains.
            resetHeader();
            RecyclerUtils.scrollToPosition(recyclerView, 0);
            normalItems.clear();
            allItems.clear();
            recentItems.clear();
            exposeIds.clear();
            normalAdapter.show();
            resetAdapters();

            // Load-more starts disabled in initData and is enabled only after the first successful
            // page.
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if (resList != null && resList.size() > pageSize) {
                loadingBar.hide();
                refreshLayout.setNoMoreData(false);
                normalPage++;
            } else {
                loadRecentPage(subCondId);
            }
            // The empty state is judged from this first page only.
            updateEmptyState(resList);

            // Delayed so the rows are laid out before the dy == 0 exposure pass reads visible
            // positions.
            recyclerView.postDelayed(this::checkExposeDelayed, 500);
        } else {
            if (resList != null && resList.size() > pageSize) {
                loadingBar.hide();
                refreshLayout.finishLoadMore(100, true, false);
                normalPage++;
            } else {
                loadRecentPage(subCondId);
            }
        }

        // Remembered so that a failed request can restore normalPage.
        normalNextPage = normalPage;

        // Normal items are appended to both lists; allItems gets them in the same order as the
        // normal section.
        if (resList != null) {
            normalItems.addAll(resList);
            allItems.addAll(resList);
        }

        normalAdapter.notifyDataSetChanged();
    }

    /**
     * The first recent page shows the title and the recent list. A non-empty page moves to the
     * next page, and an empty or null page ends load-more with no more data. The loading bar is
     * then updated with the combined item count.
     */
    private void onRecentLoaded(ArrayList<PushMessage> resList) {
        if (refreshLayout == null) {
            return;
        }
        if (recentPage == 1) {
            resetRecentAdapters();
        }
        if (resList != null && resList.size() > 0) {
            refreshLayout.finishLoadMore(100, true, false);
            recentPage++;
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
        recentNextPage = recentPage;
        if (resList != null) {
            recentItems.addAll(resList);
            allItems.addAll(resList);
        }
        recentAdapter.notifyDataSetChanged();
        showLoadingStateNoText(normalItems.size() + recentItems.size(), true);
    }

    /**
     * The label is set only when non-empty; trackSimpleClick passes "" so its events have no
     * label.
     */
    private void trackClick(String eventAction, String label) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.category = "deal";
        if (!TextUtils.isEmpty(label)) {
            event.label = label;
        }
        AnalyticsTracker.instance.trackActionWithDimensions("dm-notification-click", eventAction, AnalyticsKeyBuilder.pageKeyFor("notificationsubscribe"), event);
    }

    /**
     * Used by the retry button and setFilter. An empty list gets the loading indicator and a
     * delayed reload; otherwise the list scrolls to the top and autoRefresh runs the refresh
     * listener set in initData.
     */
    private void refreshOrScrollTop() {
        if (loadingBar == null || refreshLayout == null) {
            return;
        }
        resetHeader();
        if (normalItems.isEmpty()) {
            reloadWithDelay();
        } else {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            refreshLayout.autoRefresh();
        }
    }

    private void resetHeader() {
        headerView.updateVisibility();
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the chips in a fixed order: "new subscription" at index 0, then, only when the server
     * returned rules, "all", "hot", the rules and "manage" last. On failure or an empty result
     * only the first chip remains. Selection is then taken from selectedFilterId, overriding the
     * default selection createAllFilter sets.
     */
    private void onFilterLoaded(ArrayList<PushRule> resList) {
        filterItems.clear();
        filterItems.add(createNewSubscribeItem());
        if (resList != null && resList.size() > 0) {
            filterItems.add(createAllFilter());
            filterItems.add(createHotFilter());
            filterItems.addAll(resList);
            filterItems.add(createManageItem());
        }
        for (PushRule item : filterItems) {
            if (TextUtils.equals(selectedFilterId, item.id)) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }
        filterLayout.showData(filterItems, pendingFilterId);
        // Reset so the external filter id is passed to the filter bar only once.
        pendingFilterId = "0";
    }

    /**
     * Shows the recent title and list; resetAdapters hides both again.
     */
    private void resetRecentAdapters() {
        recentUpdateAdapter.show();  // 推荐更新标题
        recentUpdateAdapter.notifyDataSetChanged();

        recentAdapter.show();   // 推荐更新
        recentAdapter.notifyDataSetChanged();
    }

    private PushRule createAllFilter() {
        PushRule item = new PushRule();
        item.id = "0";
        item.hasMatchedDeal = true;
        item.isSelected = true;
        item.filterLabel = "全部";
        return item;
    }

    private PushRule createNewSubscribeItem() {
        PushRule item = new PushRule();
        item.id = "-2";
        item.hasMatchedDeal = true;
        item.filterLabel = "新建订阅";
        item.icon = R.drawable.svg_ic_add_9_10;
        return item;
    }

    /**
     * Runs only on the main channel and with a LinearLayoutManager. Layout positions minus
     * headerOffset give allItems indices: logged in (offset 1) with the last fully visible
     * position 5, index 4 is the last one. When that index is negative, no message row is fully
     * visible and nothing happens.
     */
    private void checkExposure(RecyclerView recyclerView, int dy) {
        if (getActivity() == null || !ChannelUtils.isMainChannel(getActivity())) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        if (UserSessionHelper.isLoggedIn()) {
            headerOffset = 1;
        }else {
            headerOffset = 2;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstFullAdapterPos = layoutManager.findFirstCompletelyVisibleItemPosition()-headerOffset;
        int lastFullAdapterPos = layoutManager.findLastCompletelyVisibleItemPosition()-headerOffset;
        int firstVisibleAdapterPos = layoutManager.findFirstVisibleItemPosition()-headerOffset;
        int lastVisibleAdapterPos = layoutManager.findLastVisibleItemPosition()-headerOffset;

        if (lastFullAdapterPos < 0) {
            return;
        }

        // Initial pass: every row from index 0 to the last fully visible one, capped at
        // allItems.size() - 1, gets a record. While resumed these go straight to the queue and are
        // posted; otherwise they wait in pendingExposes, one per id.
        if (dy == 0) {
            exposeStartIndex = 0;
            exposeEndIndex = Math.min(lastFullAdapterPos, allItems.size() - 1);
            int exposeIndex = exposeStartIndex;
            while (exposeIndex <= exposeEndIndex) {
                DealImpLogBean saveItem = buildExpose(exposeIndex + 1, allItems.get(exposeIndex));
                saveItem.setCreateTime(System.currentTimeMillis());
                if (resumed) {
                    exposeQueue.add(saveItem);
                    exposeIds.add(saveItem.getId());
                } else {
                    if (!pendingExposeIds.contains(saveItem.getId())) {
                        pendingExposeIds.add(saveItem.getId());
                        pendingExposes.add(saveItem);
                    }
                }
                exposeIndex += 1;
            }
            flushExposes(exposeQueue);
            return;
        }
        // Scrolling down, a new bottom row that is fully visible becomes a candidate, and a change
        // in the top visible row passes that row to removeExpose. Scrolling up does the mirror
        // with the top and bottom edges.
        if (dy > 0) {
            flushPendingExposes();
            if (exposeEndIndex != lastFullAdapterPos) {
                exposeEndIndex = lastFullAdapterPos;
                if (exposeEndIndex < allItems.size()) {
                    putExpose(exposeEndIndex, allItems.get(exposeEndIndex));
                }
            }
            if (firstVisibleIndex != firstVisibleAdapterPos) {
                firstVisibleIndex = firstVisibleAdapterPos;
                if (firstVisibleIndex >= 0 && firstVisibleIndex < allItems.size()) {
                    removeExpose(allItems.get(firstVisibleIndex));
                }
            }
        } else {
            flushPendingExposes();
            if (exposeStartIndex != firstFullAdapterPos) {
                exposeStartIndex = firstFullAdapterPos;
                if (exposeStartIndex >= 0 && exposeStartIndex < allItems.size()) {
                    putExpose(exposeStartIndex, allItems.get(exposeStartIndex));
                }
            }
            if (lastVisibleIndex != lastVisibleAdapterPos) {
                lastVisibleIndex = lastVisibleAdapterPos;
                if (lastVisibleIndex >= 0 && lastVisibleIndex < allItems.size()) {
                    removeExpose(allItems.get(lastVisibleIndex));
                }
            }
        }
    }

    /**
     * Posts records saved while not resumed and forgets their ids, so a later initial pass can
     * save them again.
     */
    private void flushPendingExposes() {
        if (pendingExposes.size() > 0) {
            flushExposes(pendingExposes);
            pendingExposeIds.clear();
        }
    }

    private PushRule createHotFilter() {
        PushRule item = new PushRule();
        item.id = "-1";
        item.hasMatchedDeal = true;
        item.filterLabel = "热门";
        return item;
    }

    private PushRule createManageItem() {
        PushRule item = new PushRule();
        item.id = "-3";
        item.hasMatchedDeal = true;
        item.filterLabel = "订阅管理";
        item.icon = R.drawable.svg_ic_rule_manager;
        return item;
    }

    /**
     * With no items, a subscription filter shows the empty-view row in the list, while other
     * filters use the loading bar's empty state.
     */
    private void updateEmptyState(ArrayList<PushMessage> list) {
        emptyAdapter.hide();
        if (list == null || list.size() == 0) {
            if (TextUtils.equals(pushType, "subscription_push")) {
                emptyAdapter.show();
            } else {
                showLoadingStateNoText(0, true);
            }
        }
        emptyAdapter.notifyDataSetChanged();
    }

    /**
     * Listens for the local "loginstatechange" broadcast; onDestroy unregisters it.
     */
    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(activity).registerReceiver(loginStateReceiver, filter);
    }

    /**
     * Builds one exposure record for a message at a 1-based position, given both as a number and
     * as a string, with the page "subscribe_list", "feed_list" and extra position_type "v". The
     * creation time is set to now, so callers that set it again only move it forward.
     */
    private DealImpLogBean buildExpose(int position, PushMessage item) {

        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");
        DealImpLogBean saveItem = new DealImpLogBean(item.getId(),
                item.getType(),
                item.getImpressionResource(),
                null,
                null,
                position,
                String.valueOf(position),
                false,
                "subscribe_list",
                null,
                null,
                "feed_list"
        );
        saveItem.setCreateTime(System.currentTimeMillis());
        saveItem.setExtra(extra);
        return saveItem;
    }

    /**
     * Skipped while an external filter id is pending; at that point only loadFilters runs.
     */
    private void reloadFeed() {
        if (!pendingFilterId.equals("0")) {
            return;
        }
        loadFeed(false);
    }

    /**
     * Maps the filter to the request: "0" sends empty type and id, "-1" sends "editor_push" with
     * no id, and any other id sends "subscription_push" with that id. On page 1, when
     * App.recommendEnabled and resumed are both true, a RecommendLoadingEvent is posted first. The
     * loading dialog is used only when showLoading is true.
     */
    private void loadFeed(boolean showLoading) {
        if (TextUtils.equals(selectedFilterId, "0")) {
            pushType = "";
            subscriptionId = "";
        } else {
            if (TextUtils.equals(selectedFilterId, "-1")) {
                pushType = "editor_push";
                subscriptionId = "";
            } else {
                pushType = "subscription_push";
                subscriptionId = selectedFilterId;
            }
        }
        if (normalPage == 1 && App.recommendEnabled&&resumed) {
            RxBus.getInstance().post(new RecommendLoadingEvent());
        }
        subscriptionDataManager.getSubscribe(pushType, normalPage, matchedOnly,subscriptionId, false)
                .observe(this, new RequestCallbackWrapperForJava<>(showLoading ? new CompositeLoading(new LoadingDialog(activity)) : null, null, new RequestCallback<ArrayList<PushMessage>>() {
                    @Override
                    public boolean onFailed(int returnCode, @NonNull String msg) {
                        // A failed first page clears the normal list and shows the empty state; a
                        // failed later page ends load-more with no more data. Either way
                        // normalPage goes back to the last successful value.
                        if (1 == normalPage) {
                            resetHeader();
                            normalItems.clear();
                            allItems.clear();
                            normalAdapter.notifyDataSetChanged();
                            resetAdapters();
                            refreshLayout.finishRefresh(100);
                            showLoadingStateNoText(0, true);
                        } else {
                            refreshLayout.finishLoadMore(100, true, true);
                        }
                        normalPage = normalNextPage;
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable ArrayList<PushMessage> response) {
                        // The subscriptionId field is read when the response arrives, so it holds
                        // whatever loadFeed last set.
                        onNormalLoaded(response, subscriptionId);
                        // The unread count is refreshed after every successful normal page.
                        loadUnreadCount();
                    }
                }));
    }

    private void loadRecentPage(String subId) {
        // Recent messages exist only for a subscription filter with a non-empty id; the last
        // argument true asks for them. Any other case just ends loading with no more data.
        if (TextUtils.isEmpty(subId) || !TextUtils.equals(pushType, "subscription_push")) {
            loadingBar.hide();
            refreshLayout.finishLoadMore(100, true, true);
        } else {
            subscriptionDataManager.getSubscribe(pushType, recentPage, matchedOnly,subId, true)
                    .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<ArrayList<PushMessage>>() {

                        @Override
                        public boolean onFailed(int returnCode, @NonNull String msg) {
                            loadingBar.hide();
                            refreshLayout.finishLoadMore(100, true, true);
                            recentPage = recentNextPage;
                            return true;
                        }

                        @Override
                        public void onSuccess(@Nullable ArrayList<PushMessage> response) {
                            onRecentLoaded(response);
                        }
                    }));
        }
    }

    private void resetAdapters() {
        recentUpdateAdapter.hide();  // 推荐更新标题
        recentUpdateAdapter.notifyDataSetChanged();

        recentAdapter.hide();   // 推荐更新
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * The normal section starts hidden and is shown by onNormalLoaded on a first page; its helper
     * widens normalMinIndex and normalMaxIndex as ranges change.
     */
    private void initNormalAdapter() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper() {

            @Override
            public void onRangeChange(int dimension, int padding) {
                super.onRangeChange(dimension, padding);
                if (dimension < normalMinIndex || normalMinIndex < 0) {
                    normalMinIndex = dimension;
                }
                if (padding > normalMaxIndex) {
                    normalMaxIndex = padding;
                }
            }
        };
        normalAdapter = new PushMessageAdapter(activity, normalItems, linearLayoutHelper, "nomal");
        normalAdapter.setListener(itemClickListener);
        normalAdapter.hide();
        adapters.add(normalAdapter);
    }

    /**
     * Built like the normal section but over recentItems and the "recent" card type, and hidden
     * until resetRecentAdapters shows it.
     */
    private void initRecentAdapter() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper() {

            @Override
            public void onRangeChange(int dimension, int padding) {
                super.onRangeChange(dimension, padding);
                if (dimension < recentMinIndex || recentMinIndex < 0) {
                    recentMinIndex = dimension;
                }
                if (padding > recentMaxIndex) {
                    recentMaxIndex = padding;
                }
            }
        };
        recentAdapter = new PushMessageAdapter(activity, recentItems, linearLayoutHelper, "recent");
        recentAdapter.setListener(itemClickListener);
        recentAdapter.hide();
        adapters.add(recentAdapter);
    }

    private void initEmptyAdapter() {
        emptyAdapter = new SingleViewSubAdapter(activity, new DefaultLayoutHelper(), 604);
        ViewDataBinding noDataBinding = LayoutRuleListNoDataBinding.inflate(getLayoutInflater(), recyclerView, false);
        emptyAdapter.setSingleView(noDataBinding.getRoot());
        emptyAdapter.hide();
        adapters.add(emptyAdapter);
    }

    // 推荐更新
    private void initRecentUpdateAdapter() {
        LayoutRecentUpdateBinding recentUpdateBinding = LayoutRecentUpdateBinding.inflate(getLayoutInflater(), recyclerView, false);
        recentUpdateAdapter = new SingleViewSubAdapter(activity, new DefaultLayoutHelper(), 602);
        recentUpdateAdapter.setSingleView(recentUpdateBinding.getRoot());
        recentUpdateAdapter.hide();
        adapters.add(recentUpdateAdapter);
    }

    /**
     * The header switch sets matchedOnly and reloads from page 1; its click opens the login screen
     * through activityLauncher.
     */
    private void initHeaderAdapter() {
        headerAdapter = new SingleViewSubAdapter(activity, new DefaultLayoutHelper(), 600);
        headerView = new PushMessageTopView(activity, recyclerView);
        headerView.setListener(new PushMessageTopView.OnTopActionListener() {
            @Override
            public void onCheckedChanged(@Nullable CompoundButton buttonView, boolean isChecked) {
                matchedOnly = isChecked;
                normalPage = 1;
                loadFeed(true);
            }
            @Override
            public void onClick() {
                activityLauncher.launch(new Intent(activity, LoginActivity.class));
            }
        });
        headerAdapter.setSingleView(headerView.getRoot());
        adapters.add(headerAdapter);
    }


    /**
     * Records a candidate keyed by message id, replacing any older one; its creation time is the
     * moment removeExpose later compares against the 1000 ms limit.
     */
    private void putExpose(int index, PushMessage item) {
        if (item == null) {
            return;
        }
        DealImpLogBean storeItem = buildExpose(index + 1, item);
        exposeMap.put(storeItem.getId(), storeItem);
    }

    /**
     * Receives every RxBus event on the main scheduler; only PushRefreshEvent acts, clearing the
     * normal list and hiding the recent section.
     */
    private void onCacheEvent(Object event) throws Throwable {
        if (event instanceof PushRefreshEvent) {
            normalItems.clear();
            allItems.clear();
            normalAdapter.notifyDataSetChanged();
            resetAdapters();
        }
    }

    /**
     * Restarts paging and reloads the feed and filter chips at once; called by pull-to-refresh,
     * reloadWithDelay and initData.
     */
    @Override
    public void onRefresh() {
        normalPage = 1;
        reloadFeed();
        loadFilters();
    }

    /**
     * Does nothing until onAfterInit has set loadingBar; the 500 ms delay keeps the loading
     * indicator visible before reloading.
     */
    public void reloadWithDelay() {
        if (loadingBar != null) {
            loadingBar.showLoadingIndicator();
            loadingBar.postDelayed(this::onRefresh, 500);
        }
    }

    @Override
    protected void onAfterInit() {
        // The retry button goes through refreshOrScrollTop, which reloads when the list is empty.
        loadingBar = binding.contentBinding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_push));
        loadingBar.setRetryButtonListener(this::refreshOrScrollTop);
        loadingBar.showLoadingIndicator();
    }

    /**
     * Sets the filter to apply from outside. Types other than 3 also reset the selected chip to
     * "all" before refreshing.
     */
    public void setFilter(int filterType, String filterId) {
        pendingFilterId = TextUtils.isEmpty(filterId) ? "0" : filterId;
        if (filterType != 3) {
            selectedFilterId = "0";
        }
        refreshOrScrollTop();
    }

    /**
     * Wires the views and builds the sections in their display order: header, empty view, normal
     * list, recent title, recent list. adapters is cleared first so that a repeated call does not
     * add the sections twice.
     */
    @Override
    protected void initData() {
        filterLayout = binding.filterLayout;
        filterLayout.setOnItemClickListener((appPosition, itemType) -> onFilterClick(appPosition, itemType));
        refreshLayout = binding.contentBinding.smartRefresh.smartRefreshLayout;
        recyclerView = binding.contentBinding.smartRefresh.recyclerView;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);


        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every fully visible row is queued through
                // addExposeIfVisible. With first and last fully visible positions 3 and 7 and
                // offset 1, indices 2 to 6 are used, capped at allItems.size() - 1. Leftover
                // candidates are then dropped and the queue is posted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() == null || !ChannelUtils.isMainChannel(getActivity())) {
                        return;
                    }
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstAdapterPos = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition()-headerOffset);
                    int lastAdapterPos = Math.min(layoutManager.findLastCompletelyVisibleItemPosition()-headerOffset, allItems.size() - 1);
                    while (firstAdapterPos <= lastAdapterPos) {
                        // flush add expose
                        addExposeIfVisible(firstAdapterPos, allItems.get(firstAdapterPos));
                        firstAdapterPos += 1;
                    }
                    exposeMap.clear();
                    flushExposes(exposeQueue);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only real movement is checked; the dy == 0 pass comes from checkExposeDelayed.
                if (dy != 0) {
                    checkExposure(recyclerView, dy);
                }
            }
        });
        adapters.clear();

        initHeaderAdapter(); //header
        initEmptyAdapter();

        initNormalAdapter();

        initRecentUpdateAdapter();

        initRecentAdapter();

        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);

        onRefresh();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Each attach creates its own data manager for the subscription and filter requests.
        this.subscriptionDataManager = new ApiSubscripeDataManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument becomes the pending filter, so the first loadFilters asks for the
            // "external" list when it is not "0".
            pendingFilterId = getArguments().getString("subCondId", "0");
        }
        registerLoginReceiver();
        // Kept in disposables, which onDestroy clears.
        Disposable disposable = RxBus.getInstance().toObservable()
                .observeOn(MainSchedulers.main())
                .subscribe(this::onCacheEvent, Throwable::printStackTrace);
        disposables.add(disposable);

        // Registered during creation, as AndroidX requires registration before the fragment is
        // started.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onLaunchResult);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPushMessageBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginStateReceiver);
        }
        disposables.clear();
        super.onDestroy();
    }

    /**
     * The screen view is tracked only when VariantDetector.isConfigured() is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.source = "dm";
            event.category = "deal";
            AnalyticsTracker.instance.trackScreenWithDimensions("dm-deal-notification-subscribe", event);

        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAndStartTask(0);
    }

    /**
     * Skipped when detached, when the app is not in the foreground, or when the channel is empty;
     * a non-null result is posted as a MessageEvent.
     */
    public void loadUnreadCount() {
        if (getContext() == null) {
            return;
        }
        if (!PushUtils.isAppInForeground(activity)) {
            return;
        }
        String channel = App.getInstance().getChannel();
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        CommonDataManager userDataManager = new CommonDataManager();
        userDataManager.getUnreadMessageInfo(channel, "")
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<MessageCountModel>() {
                    @Override
                    public void onSuccess(@Nullable MessageCountModel response) {
                        if (response != null) {
                            RxBus.getInstance().post(new MessageEvent(response));
                        }
                    }
                }));
    }

    /**
     * Runs the initial exposure pass with dy 0, which queues every row up to the last fully
     * visible one.
     */
    private void checkExposeDelayed() {
        checkExposure(recyclerView, 0);

    }

    /**
     * On a login change, all three lists are emptied and the filter goes back to "all"; no reload
     * happens here.
     */
    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginstatechange".equals(intent.getAction())) {
                normalItems.clear();
                allItems.clear();
                recentItems.clear();
                normalAdapter.notifyDataSetChanged();
                recentAdapter.notifyDataSetChanged();
                selectedFilterId = "0";
            }
        }
    }

    private LoginStateReceiver loginStateReceiver;

    /**
     * Matches the refresh listener signature and ignores the layout argument.
     */
    private void onRefresh(RefreshLayout event) {
        onRefresh();
    }

    private void trackSimpleClick(String key) {
        trackClick(key, "");
    }

    /**
     * Asks for the "external" filter list while an outside filter id is pending, otherwise the
     * default list. A failure still builds the chip bar, with only the "new subscription" item.
     */
    private void loadFilters() {

        subscriptionDataManager.getUserSubCondFilter(pendingFilterId.equals("0") ? "" : "external")
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<ArrayList<PushRule>>() {
                    @Override
                    public boolean onFailed(int returnCode, @NonNull String msg) {
                        onFilterLoaded(null);
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable ArrayList<PushRule> response) {
                        onFilterLoaded(response);
                    }
                }));
    }
}
