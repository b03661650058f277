/*
 * Builds the detail screen for one deal as a single vertical RecyclerView that stacks many
 * sub-adapters, with a bottom toolbar whose labels and counts track the deal. setupViews creates
 * the header presenter and the price, related-goods and guide helper views before
 * initRecyclerView, because that method wraps their root views in sub-adapters. Deal data reaches
 * the views through refreshHeader and bindDealData, and also through event-bus responses that
 * handleEvent applies on the main thread when their code matches eventId. Vote loading and
 * following run on an IO scheduler. Every subscription is kept in disposables2.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.AdSlot;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import app.user.BrowseRecordRepository;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.adapter.HotDisclosuresAdapter;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.search.SearchNavigator;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import layouthelper.SimpleLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import deal.detail2.DealPriceView;
import deal.detail2.PribeNexGuideSection;
import deal.detail2.RelatedGoodsView;

import listener.AwardItemChoiceListener;

import app.response.AuthResult;
import app.response.CountedResponse;
import app.response.DetailResponse;
import app.response.EmptyResponse;
import app.response.FailResponse;
import app.response.IndexResponse;
import app.response.ItemListResponse;
import app.response.NamedResponse;
import app.response.OrderResponse;
import app.response.PayloadResponse;
import app.response.ProductResponse;
import app.response.QueueResponse;
import app.response.RetryResponse;
import app.response.ScoreResponse;
import app.response.SuccessResponse;

import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;
import app.util2.ErrorMessages;
import app.util2.ScreenUtil;

import analytics.EventLogger;

import repository.DealRepository;

import app.disclosure.DisclosureItem;

import tag.TagModel;

import results.DealResult;
import results.FollowResult;

import io.reactivex.rxjava3.disposables.Disposable;

import bus.EventBus;
import app.dialog.ActionCallback;

import mainthread.MainSchedulers;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

import schedulers.IoSchedulers;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Shows the details of a single deal.
 */
public class DealDetailFragment extends DealDetailBaseFragment implements BaseDealDetailView.ActionListener {


    /**
     * Removes nulls and repeated elements in place, keeping the first occurrence of each and its
     * order. It relies on equals and hashCode. For example, [a, null, b, a] becomes [a, b]. The
     * kept elements are gathered in a new list first, and the input is cleared only at the end.
     */
    private static void removeDuplicates(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object element : list) {
            if (element != null) {
                if (set.add(element)) {
                    newList.add(element);
                }
            }
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * Header view for the deal. It is only assigned in setupViews, so code that runs earlier sees
     * null.
     */
    protected DealDetailHeaderView presenter;


    private View fragmentView;

    private ActionCallback shareDialog;
    protected DealPriceView dealHeaderHelper;

    protected HotDisclosuresAdapter hotDisclosuresAdapter;
    protected View listView;

    /**
     * Read from the "aggInfo" argument in onCreate. It starts as an empty string rather than null.
     */
    protected String aggInfo = "";
    protected boolean autoLoad = true;
    /**
     * Related-goods section. Its root view is wrapped in a sub-adapter in initRecyclerView, and it
     * is filled by ProductResponse events.
     */
    private RelatedGoodsView dealListHelper = null;
    /**
     * Guide section. It is created with resId and filled by ItemListResponse events. Like the
     * related-goods view, it must exist before initRecyclerView.
     */
    private PribeNexGuideSection hotDealHelper = null;

    /**
     * Packs the deal id, comment id, the serialized deal item, aggInfo, the local id and an extra
     * bundle into the fragment arguments. It also fixes "extra_res_type" to "deal" and
     * "extra_complaint_res_type" to 301. Within this class, onCreate reads only "aggInfo" and
     * "extra_bundle" back.
     */
    public static DealDetailFragment newInstance(String dealId, String commentId, DealItem dealItem, String aggInfo, int localId, Bundle bundle) {
        DealDetailFragment fragment = new DealDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_type", "deal");
        args.putString("extra_type", commentId);
        args.putInt("extra_complaint_res_type", 301);
        args.putString("extra_res_id", dealId);

        args.putSerializable("datastr", dealItem);
        args.putString("aggInfo", aggInfo);
        args.putInt("extra_event_id", localId);
        args.putBundle("extra_bundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        Context context = getContext();
        fragmentView = getView();

        // The share dialog sends cancel, ok and continue clicks back to this fragment. onClick
        // dismisses it for the cancel and ok buttons.
        shareDialog = new ActionCallback(context);
        shareDialog.setCancelListener(this);
        shareDialog.setOkListener(this);
        shareDialog.setContinueListener(this);

       fragmentView.getRootView().setBackgroundColor(Color.WHITE);  // 背景颜色

        stickyHeaderView = fragmentView.findViewById(R.id.product_group_tab_bar);
        magicIndicator = fragmentView.findViewById(R.id.product_group_tab_indicator);

        // When the status bar is transparent, the sticky tab bar is pushed down by the status bar
        // height plus the title bar height so it does not slide under them. This only happens if
        // its layout params carry margins.
        if (context != null && ScreenUtil.isStatusBarTransparent(context)) {
            if (stickyHeaderView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) stickyHeaderView.getLayoutParams()).topMargin = getStatusBarHeight()
                        + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            }
        }

        bottomToolbar = fragmentView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(itemID -> onBottomBarClick(itemID));
        // Starts with no toolbar items visible. bindDealData later picks the visible set through
        // updateCommentItem.
        bottomToolbar.setVisibleItems(0);

        // initViews2 needs fragmentView, which is assigned above, to find the refresh layout, tip
        // text and recycler view.
        initViews2();
        // The presenter, dealHeaderHelper, dealListHelper and hotDealHelper must all be built
        // before initRecyclerView, because it calls getRootView on each of them. Reordering these
        // steps would cause a null dereference.
        presenter = new DealDetailHeaderView(getContext(), this);
        if (!TextUtils.isEmpty(selectedCommentId)) {
            presenter.setHeadHtml(selectedCommentId);
        }

        dealHeaderHelper = new DealPriceView(getActivity(), deal);
        dealListHelper = new RelatedGoodsView(getActivity());
        hotDealHelper = new PribeNexGuideSection(getActivity(), resId);

        super.setupViews();
        initRecyclerView();
        // A pull-to-refresh triggers onRefreshEvent, which asks for the deal to be reloaded by
        // posting a RetryResponse.
        refreshLayout2.setOnRefreshListener(event -> onRefreshEvent(event));
        refreshHeader2();
        updateToolbarCounts();
        onCommentReset();
    }

    private void refreshHeader2(){
        bindDealData();
    }

    /**
     * Clearing fromObj when it is "subscribe_list_sp" makes the float-tip condition in
     * refreshHeader fail after a manual refresh. Hiding the tip and emptying selectedSpId has the
     * same effect, so the tip does not come back for the reloaded data.
     */
    private void onRefreshEvent(RefreshLayout event) {
        if (TextUtils.equals(fromObj,"subscribe_list_sp")){
            fromObj = null;
        }
        EventBus.getInstance().post(new RetryResponse(eventId));
        floatTipText.setVisibility(View.GONE);
        selectedSpId = "";
    }

    /**
     * Dispatches event-bus objects by their runtime type. Every branch except AuthResult ignores
     * events whose code differs from this fragment's eventId, so several open detail screens do
     * not react to each other's responses. Unknown types are ignored.
     */
    private void handleEvent(Object  event) throws Throwable{
        if (event instanceof DetailResponse) {
            DetailResponse ev = (DetailResponse) event;

            if (ev.getCode() == eventId) {
                bindDeal(ev.getDetail());
            }
        } else if (event instanceof IndexResponse) {
            IndexResponse ev = (IndexResponse) event;
            if (ev.getCode() == eventId) {
                int index = ev.getIndex();
                // A share count of zero or less is ignored. Both the deal's shareUserCount and the
                // text of toolbar item 1 keep their previous value.
                if (index > 0) {
                    if (deal != null) {
                        deal.shareUserCount = index;
                    }
                    String indexStr = String.valueOf(index);
                    bottomToolbar.setItemText(1, indexStr);
                }
            }
        } else if (event instanceof QueueResponse) {
            QueueResponse ev = (QueueResponse) event;

            if (ev.getCode() == eventId) {
                // The word label is shown until the favorite count is positive. For example, a
                // count of 12 replaces the label with "12". Chinese text is used when
                // isChannelEn() returns true.
                String count = SharedSettings.isChannelEn() ? "收藏" : "Favorite";
                int favNum = ev.getCount();
                if (favNum > 0) {
                    count = String.valueOf(favNum);
                }
                bottomToolbar.setItemChecked(4096, ev.isReady());
                bottomToolbar.setItemText(4096, count);
            }
        } else if (event instanceof  ItemListResponse) {
            ItemListResponse ev = (ItemListResponse) event;
            if (ev.getCode() == eventId) {
                if (hotDealHelper != null) {
                    hotDealHelper.updateGuides(ev.getItems());
                }
            }
        } else if (event instanceof ProductResponse) {
            ProductResponse ev = (ProductResponse) event;
            if (ev.getCode() == eventId) {
                AdSlot adSlot = ev.getProduct();
                if (adSlot != null && dealListHelper != null) {
                    // The product list is passed with a raw ArrayList cast together with the
                    // slot's scheme. Nothing is bound if the response carries no slot.
                    dealListHelper.bindProducts(adSlot.getScheme(), (ArrayList) adSlot.getObjList());
                }
            }
        } else if (event instanceof NamedResponse) {
            NamedResponse ev = (NamedResponse) event;

            if (ev.getCode() == eventId) {
                loadMoreCommentsFrom(ev.getName());
            }
        } else if (event instanceof OrderResponse) {
            OrderResponse ev = (OrderResponse) event;
            if (ev.getCode() == eventId) {
                onSpFollowStateLoaded(ev.getOrder());
            }
        } else if (event instanceof SuccessResponse) {
            SuccessResponse ev = (SuccessResponse) event;

            if (ev.getCode() == eventId) {
                // A success response is answered by posting a RetryResponse, the same reload
                // request that pull-to-refresh sends.
                EventBus.getInstance().post(new RetryResponse(eventId));
            }
        } else if (event instanceof EmptyResponse) {
            EmptyResponse ev = (EmptyResponse) event;

            if (ev.getCode() == eventId) {
                refreshVoteState();
            }
        } else if (event instanceof AuthResult) {
            AuthResult ev = (AuthResult) event;

            // This branch has no eventId check, so every AuthResult on the bus reaches
            // updateHasImageComment.
            updateHasImageComment(ev.getToken(), ev.isSuccess());
        } else if (event instanceof PayloadResponse) {
            PayloadResponse ev = (PayloadResponse) event;

            if (ev.getCode() == eventId) {
                // A payload response is handed to onCommentAdded with a null second argument.
                onCommentAdded(ev.getPayload(), null);
            }
        }
    }

    @Override
    @Nullable
    public int getInputViewId() {
        return R.id.deal_detail_root;
    }

    @Override
    protected void loadData() {
        if (titleView != null) {
            titleView.setLeftImageRes(R.drawable.title_icon_back_pink);
            titleView.setRightTextBg(R.drawable.buy_btn_bg);
            titleView.setSedRightImageRes(R.drawable.title_icon_search_pink);
        }
    }

    /**
     * Adds the comment adapter before the header adapter. Their position in the adapters list sets
     * their order on screen.
     */
    private void addBaseAdapters() {
        adapters.add(commentAdapter);
        adapters.add(headerAdapter);
    }

    @Override
    protected void onMessage(Message message) {
        super.onMessage(message);
        // Message code 2 refreshes the bottom toolbar counts. The loading dialog is dismissed for
        // every message, whatever its code.
        if (message.what == 2) {
            refreshActionBar();
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }


    @Override
    public int getCommentTotal() {
        return R.id.deal_detail_root;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn
                || id == R.id.ok_btn) {
            shareDialog.dismiss();
        } else if (id == R.id.search_btn) {
            SearchNavigator.openSearchIndex(getContext(), 0);
        }
    }

    /**
     * Reports a deal event for this deal's resId with "deal_detail" as the page and an empty extra
     * field. goodsId may be empty.
     */
    private void trackDealClick(String buttonName, String goodsId) {
        adTracker.trackDealEvent(buttonName, resId, "deal_detail", goodsId, "", this, null);
    }

    @Override
    protected void onCommentsLoadedHook() {
        trackDealClick("deal_comment", "");
    }

    @Override
    protected AwardItemChoiceListener createLayoutHelper() {
        // In the comment list, a buy click on a product is tracked and then handed to
        // onSpItemClick. A plain item choice does nothing.
        return new AwardItemChoiceListener() {
            @Override
            public void onBuyClick(int position, ProductDetail2 spDeal) {
                trackSpBuyClick(spDeal, "click-dm-ugcspdealdetail-allcomments-commentsp",
                        "ugcspdealdetail-allcomments");
                onSpItemClick(spDeal);
            }

            @Override
            public void onItemChosen(int position, ProductDetail2 spDeal) {

            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_details;
    }

    @Override
    public void onAction(int type, String buttonName) {
        // Sets actionPending before posting, so the action is marked pending by the time any
        // listener handles the CountedResponse.
        this.actionPending = true;
        EventBus.getInstance().post(new CountedResponse(eventId, type, buttonName));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is only set in setupViews, so the head HTML is applied here only if views
        // already exist. Otherwise setupViews applies it itself.
        Bundle args = getArguments();
        if (args != null) {
            if (presenter != null) {
                if (!TextUtils.isEmpty(selectedCommentId)) {
                    presenter.setHeadHtml(selectedCommentId);
                }
            }
            aggInfo = args.getString("aggInfo");

            // The extra bundle holds tracking context (rip fields, source page and object, ad
            // info, experiment config) and the pre-selected product id and matched tags.
            // refreshHeader later uses the last two for the float tip.
            Bundle bundle = args.getBundle("extra_bundle");
            if (bundle != null) {
                rip = bundle.getString("rip");
                ripPosition = bundle.getString("rip_position");
                ripValue = bundle.getString("rip_value");
                fromPage = bundle.getString("fromPage");
                fromObj = bundle.getString("fromObj");
                adType = bundle.getString("ad_type");
                categoryValue = bundle.getString("category_value");
                isAdvertiser = bundle.getBoolean("is_advertiser", false);
                adRequest = (ExperimentConfig) bundle.getSerializable("abtest");

                resId2 = bundle.getString("res_id");
                selectedSpId = bundle.getString("clickSpId");
                spTags = bundle.getStringArrayList("matchedTips");

            }

            initAndStartTask(10000);
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }
        // Subscribes to the global event bus on the main thread for the fragment's lifetime. An
        // exception thrown by handleEvent is routed to the error consumer, which prints it, and
        // the RxJava subscription then ends.
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(ev -> handleEvent(ev), (err) -> err.printStackTrace());

        disposables2.add(disposable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isChannelEn() is true, the Chinese toolbar labels are applied, otherwise the
        // English ones.
        if (SharedSettings.isChannelEn()) {
            updateToolbarChinese();
        } else {
            updateToolbarEnglish();
        }
        // A page view is logged only for disclosure comments. contentId is "baoliao-" plus the
        // deal id, for example "baoliao-123", and it stays unset when the deal has not loaded.
        if (TextUtils.equals(commentType, "disclosure")) {
            AnalyticsEvent trackEvent = new AnalyticsEvent();
            trackEvent.ownerId = "dm";
            trackEvent.categoryId = "baoliao";
            if (deal != null) {
                trackEvent.contentId = "baoliao-" + deal.dealId;
            }
            AnalyticsTracker.instance.trackPageView("dm-baoliao-baoliaodetail", trackEvent);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posts a FailResponse carrying eventId once the host activity exists, after the base
        // class has finished its own setup.
        EventBus.getInstance().post(new FailResponse(eventId));
    }

    private void onScanMessageClick(View v) {
        scrollToSelectedSp();
    }

    protected void initViews2() {
        refreshLayout2 = fragmentView.findViewById(R.id.smart_refresh_layout);
        // Load-more is turned off, so the refresh layout only offers pull-to-refresh.
        refreshLayout2.setEnableLoadMore(false);

        // The floating tip is hidden by default. Tapping it scrolls the list to the selected
        // product.
        floatTipText = fragmentView.findViewById(R.id.txt_scan_message_sp);
        floatTipText.setOnClickListener(v -> onScanMessageClick(v));

        recyclerView = fragmentView.findViewById(R.id.recycler_view);
        listView = recyclerView;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = DealDetailFragment.this.recyclerView.getLayoutManager();

                if (lm instanceof VirtualLayoutManager) {
                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) lm;
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    // Any vertical movement marks the list as scrolled by the user.
                    // Horizontal-only callbacks do not.
                    if (dy != 0) {
                        slidden = true;
                    }

                    // Header offset drives the title bar fade: 0 when fully shown, 1 when scrolled away
                    if (firstPos == 0) {
                        View view = layoutManager.findViewByPosition(0);
                        if (view != null) {
                            int offset = view.getTop();

                            // The threshold and the denominator are both negative when the header
                            // image is taller than the title bar. With a 100 px title bar and a
                            // 500 px image, the denominator is -400 and the threshold is -200. An
                            // offset of -200 gives 0, -300 gives 0.5 and -400 gives 1. Anything
                            // above the threshold posts 0.
                            if (offset < (titleBarHeight - presenter.getImageLayoutHeight()) / 2) {
                                float off = offset * 2.0f / (titleBarHeight - presenter.getImageLayoutHeight()) - 1.f;
                                EventBus.getInstance().post(new ScoreResponse(eventId, off, dy));
                            } else {
                                EventBus.getInstance().post(new ScoreResponse(eventId, 0.0f, dy));
                            }
                        }
                    } else {
                        // Once the header row is off screen, the fade value is fixed at 1.
                        EventBus.getInstance().post(new ScoreResponse(eventId, 1.0f, dy));
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });
    }

    @Override
    protected void refreshHeader() {
        // Returns early without a deal, so no module is bound for a deal that has not loaded.
        if (deal == null) {
            return;
        }
        bindDealData();

        updateVoteLayout();
        updateWechatModule();
        updateRankingModule();

        // The deal type picks one product section. An sp vote with status 3 shows award groups,
        // any other sp vote status shows vote groups, attribute 1 shows fan recommendations, and
        // everything else shows single products.
        if ("sp".equals(deal.voteType) && deal.spVote != null) {
            if (3 == deal.spVote.getStatus()) {
                bindAwardGroups();
            } else {
                bindVoteGroups();
            }
        } else if (1 == deal.attribute) {
            bindFanRecommend();
        } else {
            bindSingleProducts();
        }

        //toolbar更新评论总数和点赞数
        this.refreshActionBar();

        // Only disclosure items carry hot disclosures. The adapter exists only when commentType
        // was "disclosure" while the list was built.
        if (deal instanceof DisclosureItem) {
            if (hotDisclosuresAdapter != null) {
                hotDisclosuresAdapter.setDealId(deal.dealId);
                hotDisclosuresAdapter.setData(((DisclosureItem)deal).hotDis);
            }
        }

        trackDealView();

        // The float tip appears only when the screen was opened from the subscription list for a
        // specific product. It shows if that product's title contains any matched tag, ignoring
        // case. For example, the tag "ipad" matches the title "New iPad Air". The loop stops at
        // the first product whose id matches.
        if (TextUtils.equals(fromPage, "subscribe_list") && TextUtils.equals(fromObj, "subscribe_list_sp")
                && !TextUtils.isEmpty(selectedSpId)) {
            List<ProductDetail2> spDeals = singleProductAdapter.getItems();
            int size = spDeals.size();
            for (int i=0; i<size; i++) {
                ProductDetail2 spDeal = spDeals.get(i);
                if (TextUtils.equals(selectedSpId, spDeal.spId) && spTags != null) {
                    String title = spDeal.getDisplayTitle();
                    for (String spTag: spTags) {
                        if (title.toLowerCase().contains(spTag.toLowerCase())) {
                            floatTipText.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    break;
                }
            }
        }
    }

    protected void onDataReady() {
        throw  new AbstractMethodError();
    }

    @Override
    public void onCenterTitleClick(View v) {

    }

    @Override
    public void onRightTitleClick(View v) {
        if (deal != null) {
            // Opens the deal's buy URL. The page title is in Chinese when isChannelEn() is true.
            // Nothing happens before the deal loads.
            if (SharedSettings.isChannelEn()) {
                DeepLinkRouter.openLinkOrFallback("折扣详情", deal.buyUrl, getContext());
            } else {
                DeepLinkRouter.openLinkOrFallback("Deal Detail", deal.buyUrl, getContext());
            }
        }
    }

    @Override
    protected void refreshVoteState() {
        // Skipped once the fragment has no context. The request runs on the IO scheduler and its
        // result arrives on the main thread. The disposable is kept in disposables2.
        if (getContext() == null) {
            return;
        }

        Disposable disposable = DealRepository.getInstance(getContext())
                .loadVoteInfo(resId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(ev -> onDealResult(ev), (err) -> onDealError(err));

        disposables2.add(disposable);
    }

    @Override
    protected void submitVote() {
        if (getContext() == null) {
            return;
        }
        Disposable disposable = DealRepository.getInstance(getContext())
                .followVote(resId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(ev -> onFollowResult(ev), (err) -> onFollowError(err));

        disposables2.add(disposable);
    }

    /**
     * Only a successful result updates the follow state. A failed result is dropped silently.
     */
    private void onDealResult(DealResult result) throws Throwable {
        if (result.isSuccess()) {
            onSpFollowStateLoaded(result.getData());
        }
    }

    /**
     * Prints the error and dismisses the dialog through the activity's UI thread. Nothing is
     * dismissed if the fragment is detached.
     */
    private void onDealError(Throwable err) throws Throwable {
        err.printStackTrace();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> dismissDialog());
        }
    }

    /**
     * On success, shows the server's Chinese message, logs the follow click and marks the vote
     * header as followed. A failed result changes nothing.
     */
    private void onFollowResult(FollowResult result) throws Throwable {
        if (result.isSuccess()) {
            app.util2.ToastUtils.showSuccessToast(result.getData().getMessageCn());
            trackSpClickEvent("click-dm-votedealdetail-follow");
            voteHeaderView.setFollowed(true);
        }
    }

    private void onFollowError(Throwable err) throws Throwable {
        err.printStackTrace();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> dismissDialog());
        }
    }

    /**
     * Set after the first error toast, so at most one error toast appears over the fragment's
     * lifetime.
     */
    private boolean hasReported = false;
    private boolean actionPending;
    private ArrayList<String> spTags;
    @Override
    protected void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);
        // If the header content never loaded, the description is blanked and the footer is hidden
        // and refreshed.
        if (!presenter.contentLoaded) {
            presenter.renderDescription("");
            if (footerAdapter != null) { // and no loading (the related deals') for a deal it hasn't
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        }
        // A String payload is shown as it is. Any other payload is turned into text by
        // ErrorMessages.getErrorMessage. Because hasReported is already set, the second check is
        // skipped once the first one has shown a toast.
        if (!hasReported && msg.obj instanceof String) { // the server's own tip (DealDetailLoader's refused load)
            hasReported = true;
            ToastUtils.showBottomSimpleToast((String) msg.obj);
        }
        if (!hasReported) {
            hasReported = true;
            ToastUtils.showBottomSimpleToast(ErrorMessages.getErrorMessage(msg.obj));
        }
        dismissDialog();
    }

    @Override
    public void onRequestError(Object error, Object tag) {
        super.onRequestError(error, tag);
        dismissDialog();
    }

    @Override
    public void onSedRightTitleClick(View v) {
        SearchNavigator.openSearchIndex(getContext(), 0);
    }

    /**
     * Releases the header presenter if it was ever created. This is safe to call before
     * setupViews.
     */
    public void releaseHeader() {
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Set up recycler view
     */

    protected void initRecyclerView() {
        // Gives view types 116 and 124 a larger recycled-view pool, 24 and 12 views, than the
        // default.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(116, 24);
        recycledViewPool.setMaxRecycledViews(124, 12);

        recyclerView.setRecycledViewPool(recycledViewPool);

        // Clears the adapters first, so a rebuild does not append a second copy of every section.
        adapters.clear();
        // Horizontal scrolling is turned off for the virtual layout manager.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());

        // Each section is a sub-adapter, and the order in which they are added below is the order
        // on screen. The header presenter comes first, then vote, WeChat, ranking, products, vote,
        // award and fan sections, comments, the price view, then either related deals or hot
        // disclosures, and finally related goods and guides.
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(), new SimpleLayoutHelper(), 121);
        adapter.setSingleView(presenter.getRootView());
        adapters.add(adapter);

        updateVoteLayout();

        // The WeChat and ranking sections start hidden until updateWechatModule and
        // updateRankingModule decide to show them.
        wechatAdapter = new SingleViewSubAdapter(getContext(), new SimpleLayoutHelper(), 113);
        wechatAdapter.setSingleView(wechatView);
        wechatAdapter.hide();
        adapters.add(wechatAdapter);

        rankingAdapter = new SingleViewSubAdapter(getContext(), new SimpleLayoutHelper(), 133);
        rankingAdapter.setSingleView(rankingView);
        rankingAdapter.hide();
        adapters.add(rankingAdapter);

        initSingleProductAdapter();

        initVoteHeader();
        initVoteAdapter();
        initAwardAdapter();
        initFanHeader();
        initFanRecommendAdapter();

        addBaseAdapters();
        addInfoAdapter();

        // Disclosures get a top spacer and a white hot-disclosure list in place of the
        // related-deals section.
        if (!TextUtils.equals(commentType, "disclosure")) {
            initRelativeDealsAdapter();
        } else {
            addTopSpacer();
            LinearLayoutHelper disclosuresLayoutHelper = new LinearLayoutHelper() {

                @Override
                public void onRangeChange(int startPosition, int endPosition) {
                    super.onRangeChange(startPosition, endPosition);
                    // dealMinPos below zero means no range has been recorded yet, so the first
                    // start position is always stored. After that, only a smaller start or a
                    // larger end widens the range.
                    if ((startPosition < dealMinPos) || (dealMinPos < 0)) {
                        dealMinPos = startPosition;
                    }
                    if (endPosition > dealMaxPos) {
                        dealMaxPos = endPosition;
                    }
                }
            };
            disclosuresLayoutHelper.setBgColor(getResources().getColor(R.color.white));
            hotDisclosuresAdapter = new HotDisclosuresAdapter(getContext(), disclosuresLayoutHelper);
            adapters.add(hotDisclosuresAdapter);
        }

        SingleViewSubAdapter adapter2 = new SingleViewSubAdapter(getContext(), new SimpleLayoutHelper(), 131);
        adapter2.setSingleView(dealListHelper.getRootView());
        adapters.add(adapter2);

        SingleViewSubAdapter adapter3 = new SingleViewSubAdapter(getContext(), new SimpleLayoutHelper(), 132);
        adapter3.setSingleView(hotDealHelper.getRootView());
        adapters.add(adapter3);

        // The list's adapter is set only after every section is registered, so the delegate
        // adapter sees the full list.
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }


    private void updateToolbarCounts() {
        // When isChannelEn() is true the labels are Chinese. They are written even without a deal,
        // so the toolbar never shows empty like or share text.
        String like = SharedSettings.isChannelEn() ? "赞" : "Like";
        String share = SharedSettings.isChannelEn() ? "分享" : "Share";
        if (deal != null) {
            // The like and favorite flags are strings, and only "true" in any letter case counts
            // as set.
            boolean islike = "true".equalsIgnoreCase(deal.isLike);
            boolean isfav = "true".equalsIgnoreCase(deal.isFav);

            int favNum = deal.favNums;
            int likeNum = 0;
            // An empty like count stays 0. A non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(deal.likeNums)) {
                likeNum = Integer.parseInt(deal.likeNums);
            }

            int shareNum = deal.shareUserCount;

            bottomToolbar.setItemChecked(4096, isfav);
            String favorite = SharedSettings.isChannelEn() ? "收藏" : "Favorite";

            if (favNum > 0) {
                favorite = String.valueOf(favNum);
            }
            bottomToolbar.setItemText(4096, favorite);

            bottomToolbar.setItemChecked(256, islike);
            if (likeNum > 0) {
                like = String.valueOf(likeNum);
            }
            bottomToolbar.setItemText(256, like);
            // Share shows a number only when the count is positive. For example, 0 keeps the
            // "Share" label.
            if(shareNum>0){
                share=String.valueOf(shareNum);
            }
        }
        bottomToolbar.setItemText(1, share);
        bottomToolbar.setItemText(256, like);
    }

    /**
     * Chinese toolbar text. The share count replaces the label when positive, and the buy item
     * reads "查看详情" when the deal shows more, otherwise "立即购买".
     */
    protected void updateToolbarChinese() {
        String share = "分享";

        int shareNum = 0;
        if (deal != null) {
            shareNum = deal.shareUserCount;
        }
        if (shareNum > 0) {
            share = String.valueOf(shareNum);
        }

        bottomToolbar.setItemText(1, share);

        if (deal != null && deal.isShowMore()) {
            bottomToolbar.setItemText(65536, "查看详情");
        } else {
            bottomToolbar.setItemText(65536, "立即购买");
        }
    }

    /**
     * English counterpart of updateToolbarChinese. The buy item reads "Learn More" or "Buy".
     */
    protected void updateToolbarEnglish() {
        String share = "Share";

        int shareNum = 0;
        if (deal != null) {
            shareNum = deal.shareUserCount;
        }
        if (shareNum > 0) {
            share = String.valueOf(shareNum);
        }
        bottomToolbar.setItemText(1, share);

        if (deal != null && deal.isShowMore()) {
            bottomToolbar.setItemText(65536, "Learn More");
        } else {
            bottomToolbar.setItemText(65536, "Buy");
        }
    }

    /**
     * Track when the deal view was viewed
     */
    private void trackDealView() {
        // Nothing is logged or saved before the deal loads or after the fragment loses its
        // context.
        if (deal != null && getContext() != null) {
            // Both deal kinds are logged the same way. A deal of any other type is not logged at
            // all.
            // The viewed deal enters the browsing history (我的浏览), as a viewed post does.
            if (deal instanceof DealWithStore) {
                EventLogger.logContentView(getContext(), deal.dealId, "deal", deal.fullTitle);
                // The browse record is saved asynchronously with the concrete deal type, so each
                // kind goes to its own repository method.
                BrowseRecordRepository.getInstance(getContext()).saveDealAsync((DealWithStore) deal);
            } else if (deal instanceof DisclosureItem) {
                EventLogger.logContentView(getContext(), deal.dealId, "deal", deal.fullTitle);
                BrowseRecordRepository.getInstance(getContext()).saveDisclosureAsync((DisclosureItem) deal);
            }
        }
    }

    /**
     * Sends a product-view event, with the rip tracking fields in one map and the discount id as
     * "itemId" in another.
     */
    private void trackSpDiscount(String discountId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("rip", rip);
        map.put("rip_position", ripPosition);
        map.put("rip_value", ripValue);
        HashMap<String, Object> data = new HashMap<>();
        data.put("itemId", discountId);
        adTracker.trackSpView(map, data);
    }

    @Override
    protected void trackEvent(String name, String action, String page, AnalyticsEvent trackEvent) {
        AnalyticsTracker.instance.trackActionWithDimensions(name, action, AnalyticsKeyBuilder.pageKeyFor(page), trackEvent);
    }

    protected void trackSpBuyClick(ProductDetail2 spDeal, String name, String action) {
        AnalyticsEvent trackEvent = new AnalyticsEvent();
        trackEvent.categoryId = "sp";
        trackEvent.ownerId = "dm";
        // The item name is the product id and its display title joined by a hyphen, for example
        // "42-Shoes". The category path is added only when analytics info is present.
        trackEvent.itemName = spDeal.id + "-" + spDeal.getDisplayTitle();
        trackEvent.storeName = spDeal.storeName;
        if (null!=spDeal.getGoogleAnalyticsInfo()){
            trackEvent.categoryPath = spDeal.getGoogleAnalyticsInfo().getCategoryPath();
        }
        trackEvent("dm-sp-buy", name, action, trackEvent);

        // Also logs an add-to-cart event with the product's deal id and Chinese title.
        EventLogger.logAddToCart(getActivity(), spDeal.dealId, "deal", spDeal.titleCn);
    }

    private void updateCommentItem(String flag) {
        // Only the exact string "true" picks the set 69633. Any other value, including null or
        // "TRUE", picks 69649.
        if ("true".equals(flag)) {
            bottomToolbar.setVisibleItems(69633);
        } else {
            bottomToolbar.setVisibleItems(69649);
        }
    }


    /**
     * Re-applies the toolbar counts, then resets the comment state. It runs after each deal
     * refresh and for message code 2.
     */
    private void refreshActionBar() {   // 底部工具栏
        updateToolbarCounts();
        onCommentReset();
    }

    private void bindDealData() {
        // Needs both the presenter and a deal. This runs from setupViews before data arrives, and
        // again from refreshHeader.
        if (presenter != null && deal != null) {  // 头部

            presenter.setDeal(deal);
            dealHeaderHelper.setDeal(deal);
            bindTagCloud();

            // The buy label depends on isShowMore(). Its language follows isChannelEn(), with
            // Chinese when it is true.
            if (deal != null && deal.isShowMore()) { // 立即购买按钮
                bottomToolbar.setItemText(65536, SharedSettings.isChannelEn() ? "查看详情" : "Learn More");
            } else {
                bottomToolbar.setItemText(65536, SharedSettings.isChannelEn() ? "立即购买" : "Buy");
            }

            int shareNum = deal.shareUserCount;
            if (shareNum > 0) {
                bottomToolbar.setItemText(1, String.valueOf(shareNum));
            } else {
                bottomToolbar.setItemText(1, SharedSettings.isChannelEn() ? "分享" : "Share");
            }

            // The deal's commentDisabled string decides which set of toolbar items is visible.
            updateCommentItem(deal.commentDisabled);

            // A product-discount view is tracked only when the deal carries a discount id.
            if (!TextUtils.isEmpty(deal.spDealSpDiscountId)) {
                trackSpDiscount(deal.spDealSpDiscountId);
            }
        }
    }

    private void bindTagCloud() {
        if (dealHeaderHelper.getCloudTipsLayout() != null) {
            RelativeLayout cloudTipsLayout = dealHeaderHelper.getCloudTipsLayout();
            if (null == cloudTipsLayout) {
                return;
            }
            // Existing tag views are removed before a fresh cloud is inflated, so repeated binds
            // do not stack clouds.
            cloudTipsLayout.removeAllViews();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            View defaultView = View.inflate(getContext(), R.layout.tagcloundlinkview_ui, null);
            TagCloudLinkView tagCloudLinkView = (TagCloudLinkView) defaultView;
            // The top margin is 10 dp in pixels. At a density of 3 this is 30 px.
            layoutParams.topMargin = (int) (getResources().getDisplayMetrics().density * 10);
            cloudTipsLayout.addView(defaultView, layoutParams);
            if (deal == null) {
                ((View) tagCloudLinkView.getParent()).setVisibility(View.GONE);
                return;
            }

            List<String> allTags = collectTags();
            List<TagModel> list = new ArrayList<>();
            for (String tag : allTags) {
                // At most 10 tags are shown. Because they are the first entries of allTags in
                // order, a tag's position in the cloud is also its index in allTags, and
                // onTagClicked relies on this.
                if (list.size() < 10) {
                    list.add(new TagModel("0", tag));
                } else {
                    break;
                }
            }
            tagCloudLinkView.setTags(list);
            tagCloudLinkView.drawTags();
            tagCloudLinkView.setOnTagSelectListener((TagCloudLinkView cloudView, TagModel tag, int position) -> onTagClicked(allTags, cloudView, tag, position));
            // The tag container is shown only if at least one tag was added, otherwise it is
            // hidden.
            if (list.size() > 0) {
                ((View) tagCloudLinkView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) tagCloudLinkView.getParent()).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getInnerLayoutId() {
        return 0;
    }

    /**
     * Opens a search for the clicked tag's text, read from allTags by the cloud position rather
     * than from the tag model.
     */
    private void onTagClicked(List allTags, TagCloudLinkView cloudView, TagModel tag, int position) {
        String key = (String) allTags.get(position);
        SearchNavigator.openSearch(getActivity(), key, "", 0);
    }

    /**
     * Brand tags come first, then product tags. The null lists are skipped and the result is
     * deduplicated, for example brand ["Apple"] and product ["Apple", "iPad"] give ["Apple",
     * "iPad"].
     */
    private List<String> collectTags() {
        List<String> allTags = new ArrayList<>();
        if (deal != null) {
            if (deal.brandTags != null) {
                allTags.addAll(deal.brandTags);
            }
            if (deal.productTags != null) {
                allTags.addAll(deal.productTags);
            }
        }
        removeDuplicates(allTags);
        return allTags;
    }

    private void addInfoAdapter() {
        // Tracks the smallest start and largest end position of this section's layout range in
        // commentMinPos and commentMaxPos. A negative minimum means nothing has been recorded yet.
        LinearLayoutHelper commentLayoutHelper = new LinearLayoutHelper() {

            @Override
            public void onRangeChange(int startPosition, int endPosition) {
                super.onRangeChange(startPosition, endPosition);
                if ((startPosition < commentMinPos) || (commentMinPos < 0)) {
                    commentMinPos = startPosition;
                }
                if (endPosition > commentMaxPos) {
                    commentMaxPos = endPosition;
                }
            }
        };
        commentLayoutHelper.setBgColor(getResources().getColor(R.color.white));
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(), commentLayoutHelper,
                129);
        // This section wraps the price view's root in a white background and sits after the
        // comment and header adapters.
        adapter.setSingleView(dealHeaderHelper.getRootView());
        adapters.add(adapter);
    }

}
