/*
 * Builds the shared deal-detail screen on top of the comment fragment. It assembles vlayout
 * sub-adapters for the product grid, vote and award groups, fan picks, ranking, WeChat, vote,
 * related "guess you like" items and a loading footer in the adapters list, and the layout helper
 * of each content section records the absolute item range it occupies in min/max position fields.
 * A scroll listener reads those ranges to drive the sticky MagicIndicator section bar, to start
 * the related-items load once the comment range has scrolled past, and to gather impression logs
 * that are posted on the EventBus. Bind methods turn deal.spGroups into adapter data and
 * SectionHeader offsets, and lifecycle callbacks report enter/leave statistics and clear the Rx
 * subscriptions.
 */
package com.draleren.expressnews.dealdetail.fragment;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpFollowState;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.SpGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalModel;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.FooterLoadingSubAdapter;
import com.mb.library.ui.widget.ButtonDialog;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dealdetail.SPVoteDialogActivity;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.RelativeDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.SPFanRecommendItemAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductAwardAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductVoteAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.rank.RankHomeAct;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import analytics.EventLogger;
import bus.EventBus;
import app.comment.CommentTreeNode;
import app.glide.FeatureFlags;
import app.glide.VariantDetector;
import detailview.AwardHeaderView;
import listener.AwardItemChoiceListener;
import listener.DealSpItemClickListener;
import detailview.VoteHeaderView;
import app.disclosure.DisclosureItem;
import app.response.CountedResponse;
import app.response.EmptyResult;
import event.ImpressionLogEvent;
import app.response.LinkResponse;
import event.ShareEvent;
import app.response.ViewResponse;
import app.ui.FooterStyle;
import app.callback3.ActionHandler;
import app.alvidor.AlviDorUtils;
import mainthread.MainSchedulers;
import app.model4.ProductDetail2;
import repository.DealRepository;
import app.router.DeepLinkRouter;
import schedulers.IoSchedulers;
import apilog.EventTracker;
import app.util2.ChannelUtils;
import app.util2.ClipboardUtil;
import app.util2.ContactActions;
import app.util2.Logger2;
import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;
import app.util2.WeakObjectCache;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Abstract base: subclasses supply refreshHeader, refreshVoteState and submitVote. The init/add
 * methods are not called from this class; each appends its adapter to the end of adapters, so the
 * order in which they are called decides where a section sits in that list. onRelatedSkuClick
 * relies on an adapter's index in adapters matching its layout helper's index in delegateAdapter.
 */
public abstract class DealDetailBaseFragment extends DetailCommentFragment<Deal> {
    /**
     * Sub-adapters in call order; the init, add and update methods append here, and the lazily
     * created ranking, vote and WeChat adapters are appended on their first update call.
     */
    protected LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Related items shown by relativeDealsAdapter; onGuessLikeLoaded replaces the whole list, and
     * the impression code indexes it with positions shifted by dealMinPos + 1.
     */
    protected ArrayList<LocalModel> localItems = new ArrayList<>();
    /**
     * The deal on screen, set by bindDeal. onChartClick, updateHeaderOffsets, trackSpClick,
     * trackDealClick and the vote and award bind paths read it directly, with no null check of
     * their own.
     */
    protected Deal deal;
    /**
     * Sent as "rip_value" in both the enter and the leave statistics.
     */
    protected String ripValue;
    /**
     * Title bar height in pixels, read once in onCreate; the sticky-bar logic treats
     * titleBarHeight plus the sticky header height as the top edge of the usable list area.
     */
    protected int titleBarHeight;
    /**
     * Pull-to-refresh container; bindDeal calls finishRefresh on it when it is set, ending the
     * refresh indicator once data arrives.
     */
    protected SmartRefreshLayout refreshLayout2;

    /**
     * Section tab bar; updateNavigator attaches the navigator to it, and both onScrolled and title
     * clicks move its selection with a zero scroll offset so it jumps without animating.
     */
    protected MagicIndicator magicIndicator;

    /**
     * Ranking module views, inflated in setupViews and shown through rankingAdapter by
     * updateRankingModule; the button and the whole row both open the ranking screen.
     */
    protected Button rankingButton;
    protected TextView rankingText;
    protected View rankingView;
    /**
     * Divider above the ranking row; updateRankingModule hides it when the WeChat module is also
     * present.
     */
    protected View rankingLineTop;


    /**
     * WeChat module views, inflated in setupViews; updateWechatModule fills the id text and shows
     * or hides the row.
     */
    protected View wechatView;
    protected TextView wechatIdText;
    protected Button copyWechatButton;

    /**
     * Only read here by onRelatedSkuClick, which sums the item counts of its layout helpers to
     * find where the product grid starts.
     */
    protected DelegateAdapter delegateAdapter;

    /**
     * Shared view pool handed to the award and vote-group adapters.
     */
    protected RecyclerView.RecycledViewPool recycledViewPool;


    /**
     * Single-view and list adapters for each section; all start hidden and are shown by the
     * matching bind or update method once there is data.
     */
    protected SingleViewSubAdapter spGapAdapter;
    protected SingleProductAdapter singleProductAdapter;
    protected SingleViewSubAdapter rankingAdapter;
    protected SingleViewSubAdapter voteHeaderAdapter;
    protected SingleViewSubAdapter awardHeaderAdapter;
    protected SingleViewSubAdapter wechatAdapter;
    protected SingleViewSubAdapter voteAdapter;

    protected SPFanRecommendItemAdapter fanRecommendAdapter;
    protected SingleProductAwardAdapter awardAdapter;
    protected SingleProductVoteAdapter spVoteAdapter;
    protected RelativeDealsAdapter relativeDealsAdapter;

    protected FooterLoadingSubAdapter footerAdapter;
    protected CollectionTitleAdapter collectionTitleAdapter;

    /**
     * Header views wrapped by awardHeaderAdapter and voteHeaderAdapter; the bind methods update
     * them and then notify their adapter.
     */
    protected AwardHeaderView awardHeaderView;
    protected VoteHeaderView voteHeaderView;

    /**
     * Sticky bar holding magicIndicator; onScrolled shows or hides it, and its height is added to
     * titleBarHeight to find where a section header counts as reached.
     */
    protected View stickyHeaderView;

    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Tabs of the sticky bar. Each bind method clears and rebuilds this list, and the navigator
     * adapter reads it live for its count and titles.
     */
    protected ArrayList<SectionHeader> sectionHeaders = new ArrayList<>();
    /**
     * Vote items the user already chose, keyed by item id; filled by onSpFollowStateLoaded and
     * handed to the vote adapter and to SPVoteDialogActivity through WeakObjectCache.
     */
    protected HashMap<String, SpFollowState.SpGroupInfo.SpVoteItem> spVoteMap = new HashMap<>();
    /**
     * Handed to awardAdapter as its slide-back touch listener in bindAwardGroups.
     */
    protected ActionHandler awardConfig;

    /**
     * Created once by updateVoteLayout and kept as the single view of voteAdapter; later calls
     * only update its URL.
     */
    protected VoteLayoutView voteLayout;

    /**
     * Each min/max pair is the absolute adapter range that a section's layout helper reported
     * through onRangeChange, and -1 means not laid out yet. The min only moves down and the max
     * only moves up, so once set the pair spans every range ever reported for that section.
     */
    protected int spMinPos = -1;
    protected int spMaxPos = -1;
    protected int voteMinPos = -1;
    protected int voteMaxPos = -1;
    protected int awardMinPos = -1;
    protected int awardMaxPos = -1;
    protected int fanMinPos = -1;
    protected int fanMaxPos = -1;
    protected int commentMinPos = -1;
    protected int commentMaxPos = -1;
    protected int dealMinPos = -1;
    protected int dealMaxPos = -1;
    protected int firstContentPosition = -1; // range of a page's own content area (set by its layout helper)
    protected int lastBaseContentPosition = -1;
    protected ArrayList<String> spTags; // "matchedTips" extra: keywords the opened sp matched
    protected String customCss; // page style replacing the default deal style sheet when set


    /**
     * Copy of deal.spGroups with the groups the user voted in marked, built by
     * onSpFollowStateLoaded; while it is null, openVoteDialog for a non-award vote shows a toast
     * and stops.
     */
    protected ArrayList<SpGroup> voteSpGroups;
    /**
     * Hidden by scrollToSelectedSp when it starts the scroll to the chosen product.
     */
    protected TextView floatTipText;

    /**
     * Product to scroll to and highlight; scrollToSelectedSp searches for it and
     * bindSingleProducts passes it and selectedSpIds to the grid adapter.
     */
    protected String selectedSpId;
    protected ArrayList<String> selectedSpIds;
    protected String resId2;
    protected volatile String selectedCommentId;

    /**
     * One tab of the sticky bar. title is what the navigator shows; offset is the tab's first item
     * relative to headerOffset (a product index for the grid and fan sections, a group index for
     * vote and award), and it stays -1 until a bind method sets it.
     */
    public static class SectionHeader {
        public int offset = -1;

        public String title;

        public SectionHeader(String title) {
            this.title = title;
        }
    }

    /**
     * These initialisers run while spMinPos and spMaxPos are still -1, so both start at -1;
     * updateHeaderOffsets later copies in the min/max of whichever section carries the tabs.
     */
    protected int headerOffset = spMinPos;
    protected int headerMaxOffset = spMaxPos;

    /**
     * Reported as "is_advertiser" in the enter and leave statistics.
     */
    protected boolean isAdvertiser = false;

    /**
     * Last relative positions onScrolled acted on. An item is recorded or removed only when the
     * value changes, so repeated scroll events over the same position do nothing. The product and
     * related-item sections share these four fields.
     */
    private int impLastFullPos = -1;
    private int impFirstFullPos = -1;
    private int impLastPos;
    private int impFirstPos;

    /**
     * Absolute adapter position of relative item 0 for the section being processed: spMinPos for
     * products, dealMinPos + 1 for related items.
     */
    private int positionOffset = 0;

    /**
     * Logs ready to send; flushPendingImpressions posts them as one ImpressionLogEvent when
     * scrolling goes idle and then empties the list.
     */
    private final List<DealImpLogBean> pendingImpressions = new ArrayList<>();
    /**
     * Items currently being watched, keyed by item id, each stamped with the time it became fully
     * visible; a remove at least 1000 ms later moves the entry to pendingImpressions.
     */
    private final HashMap<String, DealImpLogBean> impressionMap = new HashMap<>();
    /**
     * Ids already queued while the item stays on screen; the add paths skip an id found here, and
     * the remove paths drop it so a later return can be queued again.
     */
    private final List<String> impressionIds = new ArrayList<>();

    /**
     * Holds the related-items request and the EventBus subscription; onDestroyView clears it so
     * neither callback runs against a destroyed view.
     */
    protected CompositeDisposable disposables2 = new CompositeDisposable();

    /**
     * Created in onAttach and used by reportEnterStats and reportLeaveStats.
     */
    protected EventTracker adTracker;
    /**
     * Millisecond clock values; reportLeaveStats divides them by 1000 and sends them as start and
     * end seconds.
     */
    protected long pauseTime;
    protected long resumeTime;
    protected String adType;
    protected String categoryValue;
    /**
     * Reset to false on every onResume and reported by reportLeaveStats; clicked is set by a
     * product or buy click that is not handled by the deep-link router.
     */
    protected boolean clicked;
    protected boolean slidden;
    protected ArrayList<String> skuNames;
    private Button relatedSkuButton;
    protected String fromPage;
    /**
     * Passed unchanged to the adTracker read and view reports.
     */
    protected ExperimentConfig adRequest;
    /**
     * A/B data from the last related-items response; sent to the adapter and put into every
     * related impression's extra map.
     */
    protected ExperimentConfig abTestInfo;
    protected String rip;
    protected String ripPosition;
    protected String fromObj;

    /**
     * Set true when a related-items request starts and not reset in this class, so the scroll
     * trigger in onScrolled fires loadRelatedDeals only once; the footer's retry callback calls
     * loadGuessYouLike directly.
     */
    protected boolean relatedLoading = false;



    /**
     * Called by bindDeal right after setDealData, once deal has been replaced.
     */
    protected abstract void refreshHeader();

    /**
     * Called at the end of bindVoteGroups once the vote adapters have their data.
     */
    protected abstract void refreshVoteState();

    /**
     * Called by the vote confirmation dialog when the user is logged in, and by onActivityResult
     * after the login screen started with request code 1 returns RESULT_OK.
     */
    protected abstract void submitVote();

    /**
     * Only stores the id; the field is volatile so a write from another thread is seen by later
     * reads.
     */
    public void setSelectedCommentId(String selectedCommentId) {
        this.selectedCommentId = selectedCommentId;
    }

    public void setAwardConfig(ActionHandler config) {
        awardConfig = config;
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onLoadData() {
    }

    /**
     * Award section: a linear helper whose range callback widens awardMinPos/awardMaxPos. The
     * adapter starts hidden and bindAwardGroups shows it when the vote status is non-zero.
     */
    protected void initAwardAdapter() {
        //奖励活动相关
        LinearLayoutHelper helper = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                // The awardMinPos < 0 test lets the first reported range replace the -1 sentinel.
                // For example, ranges (5, 9) and then (3, 7) leave min 3 and max 9.
                if (start < awardMinPos || awardMinPos < 0) {
                    awardMinPos = start;
                }
                if (end > awardMaxPos) {
                    awardMaxPos = end;
                }
            }
        };
        awardAdapter = new SingleProductAwardAdapter(getActivity(), helper, recycledViewPool);
        awardAdapter.hide();
        adapters.add(awardAdapter);
    }

    /**
     * Product grid section. It returns without adding any adapter when the fragment has no
     * context. Otherwise it appends either a collection title or a gap row, then the two-column
     * grid, all hidden until bindSingleProducts finds products.
     */
    protected void initSingleProductAdapter() {
        if (getContext() == null) {
            return;
        }
        int hGap = getResources().getDimensionPixelOffset(R.dimen.pad10);
        GridLayoutHelper helper2 = new GridLayoutHelper(2) {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                // spMinPos ends up as the absolute position of the first grid item;
                // scrollToPosition and the product impression code subtract it to get a product
                // index.
                if (start < spMinPos || spMinPos < 0) {
                    spMinPos = start;
                }
                if (end > spMaxPos) {
                    spMaxPos = end;
                }
            }
        };
        // A deal with a positive collectionId gets a titled header row instead of the gap view, so
        // only one of collectionTitleAdapter and spGapAdapter is created here and later code
        // null-checks both. If deal is still null at this point, the gap branch is taken.
        if (deal != null && deal.collectionId > 0) {
            LinearLayoutHelper helper = new LinearLayoutHelper();
            collectionTitleAdapter = new CollectionTitleAdapter(getContext(), helper);
            collectionTitleAdapter.setTitle("精选好货");
            collectionTitleAdapter.hide();
            adapters.add(collectionTitleAdapter);
        } else {
            View spGapView = LayoutInflater.from(getActivity()).inflate(R.layout.detail_sp_gap_layout, recyclerView, false);
            spGapAdapter = new SingleViewSubAdapter(getActivity(), new LinearLayoutHelper(), 120);
            spGapAdapter.setSingleView(spGapView);
            adapters.add(spGapAdapter);
        }

        // With auto-expand off a short last row keeps its column width instead of stretching
        // across both columns; hGap spaces the two columns by pad10.
        helper2.setAutoExpand(false);
        helper2.setHGap(hGap);
        helper2.setBgColor(getResources().getColor(R.color.white));
        singleProductAdapter = new SingleProductAdapter(getContext(), helper2, skuNames);
        // A buy click first logs the sp click with its position and then goes through
        // onSpItemClick; user clicks on grid items do nothing.
        singleProductAdapter.setOnDealSPItemClickListener(new DealSpItemClickListener() {
            @Override
            public void onSpBuyClick(int position, ProductDetail2 sp, String tag) {
                trackSpClick(sp.spId, position);
                DealDetailBaseFragment.this.onSpItemClick(sp);
            }

            @Override
            public void onSpUserClick(int position, String tag) {

            }
        });
        singleProductAdapter.hide();
        if (spGapAdapter != null) {
            spGapAdapter.hide();
        }
        adapters.add(singleProductAdapter);
    }

    /**
     * Logs the click, then asks the deep-link router to handle the converted URL. If
     * routeUriDefault returns true the method stops there, skipping the clicked flag, the
     * add-to-cart log and the LinkResponse post.
     */
    protected void onSpItemClick(ProductDetail2 sp) {
        trackDealClick(sp.id, EventTracker.txtImgButton);
        if (DeepLinkRouter.routeUriDefault(sp.convertedProductUrl, getActivity())) {
            return;
        }
        clicked = true;
        EventLogger.logAddToCart(getActivity(), sp.id, "deal", sp.titleCn);
        // The LinkResponse carries eventId and the external-open flags, URL and app scheme; a
        // subscriber to the bus opens the link.
        EventBus.getInstance().post(new LinkResponse(eventId, sp.openInExternal, sp.convertedProductUrl, sp.openInExternalAppUrl, sp.openInExternalAppScheme));
    }

    protected void initVoteAdapter() {
        //投票商品（分组）
        int pad = getResources().getDimensionPixelOffset(R.dimen.pad15);
        // Vote-group section with pad15 horizontal padding; its range callback keeps
        // voteMinPos/voteMaxPos, which updateHeaderOffsets uses for non-award sp votes.
        LinearLayoutHelper helper = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                if (start < voteMinPos || voteMinPos < 0) {
                    voteMinPos = start;
                }
                if (end > voteMaxPos) {
                    voteMaxPos = end;
                }
            }
        };
        helper.setPadding(pad, 0, pad, 0);
        spVoteAdapter = new SingleProductVoteAdapter(getActivity(), helper, recycledViewPool);
        spVoteAdapter.hide();
        adapters.add(spVoteAdapter);
    }

    /**
     * Vote header row; tapping it opens the vote confirmation dialog. It stays hidden until
     * bindVoteGroups or bindAwardGroups sees a non-zero vote status.
     */
    protected void initVoteHeader() {
        //投票
        voteHeaderView = new VoteHeaderView(getActivity(), recyclerView);
        LinearLayoutHelper helper2 = new LinearLayoutHelper();
        voteHeaderAdapter = new SingleViewSubAdapter(getActivity(), helper2, 114);
        voteHeaderAdapter.setSingleView(voteHeaderView.getView());
        voteHeaderAdapter.hide();
        voteHeaderView.setOnViewClickListener(() -> showVoteDialog());
        adapters.add(voteHeaderAdapter);
    }

    /**
     * Fan recommendation list with pad15 horizontal padding; fanMinPos/fanMaxPos anchor the
     * section tabs for deals whose attribute is 1.
     */
    protected void initFanRecommendAdapter() {
        int pad = getResources().getDimensionPixelOffset(R.dimen.pad15);
        LinearLayoutHelper helper = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                if (start < fanMinPos || fanMinPos < 0) {
                    fanMinPos = start;
                }
                if (end > fanMaxPos) {
                    fanMaxPos = end;
                }
            }
        };
        helper.setPadding(pad, 0, pad, 0);
        fanRecommendAdapter = new SPFanRecommendItemAdapter(getActivity(), helper);
        fanRecommendAdapter.hide();
        adapters.add(fanRecommendAdapter);
    }

    /**
     * Header row for the fan recommendation list; bindFanRecommend shows it and sets its product
     * count.
     */
    protected void initFanHeader() {
        awardHeaderView = new AwardHeaderView(getActivity(), recyclerView);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        awardHeaderAdapter = new SingleViewSubAdapter(getActivity(), helper, 117);
        awardHeaderAdapter.setSingleView(awardHeaderView.getView());
        awardHeaderAdapter.hide();
        adapters.add(awardHeaderAdapter);
    }

    /**
     * Confirmation dialog at 75% of the screen width. Its positive action needs a logged-in user:
     * when logged out it starts LoginActivity with request code 1, and onActivityResult calls
     * submitVote when that returns RESULT_OK, so the vote goes through after login.
     */
    private void showVoteDialog() {
        ButtonDialog dialog = new ButtonDialog(getActivity()) {

            @Override
            public void onPositiveAction() {
                if (!UserSessionHelper.isLoggedIn()) {
                    DealDetailBaseFragment.this.startActivityForResult(
                            new Intent(DealDetailBaseFragment.this.getActivity(), LoginActivity.class), 1);
                    return;
                }
                DealDetailBaseFragment.this.submitVote();
            }

            @Override
            public void onNegativeAction() {

            }
        };
        dialog.setWidthRatio(0.75);
        dialog.setTitle(getString(R.string.dialog_vote_title));
        dialog.setMessage(getString(R.string.dialog_vote_msg));
        dialog.showFullWidth();
    }

    /**
     * Hands group data to SPVoteDialogActivity through WeakObjectCache keys instead of the Intent.
     * Status 3, the status updateHeaderOffsets maps to the award section, passes the raw
     * deal.spGroups plus rankingNum. Other statuses need voteSpGroups from onSpFollowStateLoaded
     * and also cache spVoteMap, with the extra naming its cache key.
     */
    private void openVoteDialog(int groupIndex) {
        Intent intent = new Intent(getActivity(), SPVoteDialogActivity.class);
        if (3 == deal.spVote.getStatus()) {
            WeakObjectCache.getInstance().put("spGroups", deal.spGroups);
            intent.putExtra("rankingNum", deal.spVote.getRankingNum());
        } else {
            if (voteSpGroups == null) {
                ToastUtils.showBottomCustomToast("数据未完成初始化");
                return;
            }
            WeakObjectCache.getInstance().put("spGroups", voteSpGroups);
            WeakObjectCache.getInstance().put("mapSpVoteSps", spVoteMap);
            intent.putExtra("mapSpVoteSps", "mapSpVoteSps");
        }
        // Common extras: groupIndex selects the starting group in the dialog, and the vote status,
        // select count, coupon and deal id travel by value.
        intent.putExtra("mEventId", eventId);
        intent.putExtra("currListViewsIndex", groupIndex);
        intent.putExtra("voteStatus", deal.spVote.getStatus());
        intent.putExtra("selectNum", deal.spVote.getSelectNum());
        intent.putExtra("coupon", deal.coupon);
        intent.putExtra("dealId", deal.dealId);
        startActivity(intent);
    }

    /**
     * Both group clicks log their own action and then open the vote dialog on the clicked group
     * index.
     */
    private void onAwardGroupClick(int position, Object item) {
        trackSpClickEvent("click-dm-awarddealdetail-awardgroup-title");
        openVoteDialog(position);
    }

    private void onVoteGroupClick(int position, Object item) {
        trackSpClickEvent("click-dm-votedealdetail-votegroup");
        openVoteDialog(position);
    }

    /**
     * Opens the chosen award product as its own deal page, passing the adapter position as a
     * 1-based string, so position 0 is sent as "1".
     */
    private void onAwardSpClick(ProductDetail2 sp, int position) {
        trackSpClickEvent("click-dm-awarddealdetail-awardgroup-spdetail");
        DeepLinkRouter.openDealWithEmpty(getActivity(), sp.spId, sp.discountId, "awarddealdetail", "awardgroupsp",
                String.valueOf(position + 1), "award");
    }

    /**
     * Inflates the WeChat and ranking module views with no parent, since they are attached later
     * as the single view of their adapters, and wires their clicks. The related-products button is
     * shown only when skuNames has entries and the bottom toolbar is visible; with names but a
     * hidden toolbar its visibility is left as it was.
     */
    @Override
    protected void setupViews() {
        wechatView = LayoutInflater.from(getContext()).inflate(R.layout.wechat_module_in_deal_detail, null);
        wechatIdText = wechatView.findViewById(R.id.wechat_id);
        copyWechatButton = wechatView.findViewById(R.id.btn_copy);
        wechatView.setOnClickListener(this::onWechatViewClick);
        copyWechatButton.setOnClickListener(this::onWechatCopyClick);

        rankingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_deal_detail_ranking_module, null);

        rankingText = rankingView.findViewById(R.id.txt_deal_ranking);
        rankingButton = rankingView.findViewById(R.id.btn_ranking);
        rankingLineTop = rankingView.findViewById(R.id.view_line_top);

        rankingButton.setOnClickListener(this::onRankingTextClick);
        rankingView.setOnClickListener(this::onRankingViewClick);

        // The button belongs to rootView and may be absent from a given layout, hence the null
        // check.
        relatedSkuButton = rootView.findViewById(R.id.btn_deal_related_sku);
        if (relatedSkuButton != null) {
            relatedSkuButton.getPaint().setFakeBoldText(true);
            if (skuNames != null && skuNames.size() > 0) {
                if (bottomToolbar != null && bottomToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
            relatedSkuButton.setOnClickListener(this::onRelatedSkuClick);

        }

        initScrollListener();
    }

    /**
     * Scrolls to the product grid by summing the item counts of every layout helper before the
     * grid's index in adapters. For example, helpers holding 1, 3 and 1 items before the grid give
     * 5, and getFirstItemPosition is added on top.
     */
    private void onRelatedSkuClick(View v) {
        //定位到相关产品
        int spAdapterPosition = adapters.indexOf(singleProductAdapter);
        int position = 0;
        List<com.alibaba.android.vlayout.LayoutHelper> layouts = delegateAdapter.getLayoutHelpers();
        for (int i = 0; i < layouts.size(); i++) {
            if (spAdapterPosition == i) {
                break;
            }
            position += layouts.get(i).getItemCount();
        }

        position += singleProductAdapter.getFirstItemPosition();
        // The offset of title bar height plus 32dip keeps the target row below the title bar after
        // the scroll; the button is then hidden because its job is done.
        int offset = getResources().getDimensionPixelOffset(R.dimen.title_bar_height) + getResources().getDimensionPixelOffset(R.dimen.dip32);
        RecyclerUtils.scrollToPositionWithOffset2(recyclerView, position, offset);

        relatedSkuButton.setVisibility(View.GONE);

        // ga
        AnalyticsEvent event = new AnalyticsEvent();
        // Analytics for the jump; dealId is attached only when a deal is bound.
        event.site = "dm";
        event.category = "deal";
        if (deal != null) {
            event.dealId = deal.dealId;
        }
        String key = AnalyticsKeyBuilder.pageKeyFor("dealdetail");
        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", "click-dm-dealdetail-searchrelateproduct", key, event);
    }

    private void onRankingTextClick(View v) {
        onChartClick();
    }

    private void onRankingViewClick(View v) {
        onChartClick();
    }

    /**
     * Opens the ranking screen when attached, then logs the click with the store name taken from a
     * DealWithStore, or from a DisclosureItem's store when it has one.
     */
    private void onChartClick() {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), RankHomeAct.class);
            getContext().startActivity(intent);
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "deal";
        event.dealId = deal.dealId;
        if (deal instanceof DealWithStore) {
            event.storeName = ((DealWithStore) deal).getStore();
        } else if (deal instanceof DisclosureItem && ((DisclosureItem) deal).getStore() != null){
            event.storeName = ((DisclosureItem) deal).getStore().getName();
        }
        event.editorId = deal.getEditorId();
        event.channelId = deal.getChannelId();
        event.site = "dm";
        // gaCategory is sent as "deal-" plus the dimension category only when that category is
        // non-empty; for example "12" becomes "deal-12".
        String gaCategory = Deal.getGaDimensionCategoryId(deal);
        if (!TextUtils.isEmpty(gaCategory)) {
            event.gaCategory = "deal" + "-" + gaCategory;
        }
        String key = AnalyticsKeyBuilder.pageKeyFor("dealdetail");
        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", "click-dm-dealdetail-chart", key, event);

    }

    /**
     * Tapping the copy button or the whole row behaves the same: nothing happens unless the deal
     * has a non-empty WeChat id.
     */
    private void onWechatCopyClick(View v) {
        if (deal != null && deal.getWechatInfo() != null && !TextUtils.isEmpty(deal.getWechatInfo().getWechat())) {
            showWechatDialog(deal.getWechatInfo().getWechat());
        }
    }

    private void onWechatViewClick(View v) {
        if (deal != null && deal.getWechatInfo() != null && !TextUtils.isEmpty(deal.getWechatInfo().getWechat())) {
            showWechatDialog(deal.getWechatInfo().getWechat());
        }
    }

    /**
     * Copies the deal's WeChat id to the clipboard and logs that before showing the bottom sheet,
     * so the id is already copied when the user chooses to open WeChat.
     */
    protected void showWechatDialog(String wechat) {
        if (getContext() == null || wechat == null) {
            return;
        }
        ClipboardUtil.copyText(getContext(), deal.getWechatInfo().getWechat(), null);
        trackWechatEvent("dm-wechat-addcontact", "add-contact-copyid");

        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_open_wechat, null, false);

        TextView openWechatButton = sheetView.findViewById(R.id.btn_open_wechat);
        TextView cancelButton = sheetView.findViewById(R.id.btn_cancel);

        // The open button dismisses the sheet while the cancel button and back/outside taps cancel
        // it; because Dialog.dismiss does not fire the cancel listener, only the cancel paths log
        // the cancel event.
        openWechatButton.setOnClickListener(v -> onOpenWechatClick(dialog, v));
        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.setOnCancelListener(di -> onWechatDialogCancel(di));
        dialog.setContentView(sheetView);
        dialog.show();

    }

    /**
     * Product click events go to the "dealdetail" page key with category "sp" and site "dm".
     */
    protected void trackSpClickEvent(String eventAction) {
        trackSpEvent("dm-sp-click", eventAction, "dealdetail");
    }

    protected void trackWechatEvent(String category, String eventName) {
        trackEvent(category, eventName, "dealdetail", null);
    }

    private void onWechatDialogCancel(DialogInterface di) {
        trackWechatEvent("dm-wechat-addcontact", "add-contact-gowechat-cancel");
    }

    /**
     * Uses cancel rather than dismiss so the sheet's cancel listener runs and logs the cancel
     * action.
     */
    private static void dismissDialog(BottomSheetDialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * Opens WeChat, logs the go-to-WeChat action, and closes the sheet only if it is still
     * showing.
     */
    private void onOpenWechatClick(BottomSheetDialog dialog, View v) {
        ContactActions.openWeChat(getContext(), 0);
        trackWechatEvent("dm-wechat-addcontact", "add-contact-gowechat");
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The stats tracker is created here so it exists before onResume and onPause report through
     * it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        adTracker = new EventTracker(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getContext() != null) {
            titleBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        }
    }

    /**
     * Releases the related-items native ad and cancels pending requests and bus subscriptions
     * before the parent tears down the views they touch.
     */
    @Override
    public void onDestroyView() {
        if (relativeDealsAdapter != null) {
            relativeDealsAdapter.releaseAd();
        }
        disposables2.clear();
        super.onDestroyView();
    }

    /**
     * Linear search of the grid items for selectedSpId; with no match pos stays 0, so the scroll
     * goes to the first product.
     */
    protected void scrollToSelectedSp() {
        //搜索 selected sp
        ArrayList<ProductDetail2> sps = singleProductAdapter.getItems();
        int pos = 0;
        for (int i = 0; i < sps.size(); i++) {
            ProductDetail2 sp = sps.get(i);
            if (TextUtils.equals(selectedSpId, sp.spId)) {
                pos = i;
                break;
            }
        }

        float rawOffset;
        // With several section tabs and a target past the first row, the offset is 42 dp plus 48
        // px, leaving room for the sticky bar; otherwise 48 dp. For example, at density 3 that is
        // 126 + 48 = 174 px, or 144 px, before the status bar height is added.
        if (sectionHeaders.size() > 1 && pos > 1) {
            rawOffset = App.density * 42.0F + 48.0F;
        } else {
            rawOffset = App.density * 48.0F;
        }
        final int offset = (int) rawOffset + getStatusBarHeight();
        final int fpos = pos;
        // The scroll runs 200 ms later, after the list has laid out, while the floating tip is
        // hidden right away.
        recyclerView.postDelayed(() -> scrollToPosition(fpos, offset), 200L);
        floatTipText.setVisibility(View.GONE);
    }

    /**
     * Converts the product index to an adapter position using spMinPos as it stands when the
     * delayed scroll runs.
     */
    private void scrollToPosition(int pos, int offset) {
        RecyclerUtils.scrollToPositionWithOffset2(recyclerView, spMinPos + pos, offset);
    }

    /**
     * Appends a full-width 10 dp band in the dm_bg colour as a separator; it is skipped when the
     * fragment has no context.
     */
    protected void addTopSpacer() {
        if (getContext() != null) {
            View v = new View(getContext());
            v.setLayoutParams(new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(getContext(), 10f)));
            v.setBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));

            DefaultLayoutHelper helper = new DefaultLayoutHelper();
            SingleViewSubAdapter spacerAdapter = new SingleViewSubAdapter(getContext(), helper, 1000);
            spacerAdapter.setSingleView(v);
            adapters.add(spacerAdapter);
        }
    }

    /**
     * The footer's load-more callback calls loadGuessYouLike again, which serves as the retry
     * after a failed load.
     */
    protected void addFooterAdapter() {
        //footer
        DefaultLayoutHelper helper2 = new DefaultLayoutHelper();

        footerAdapter = new FooterLoadingSubAdapter(getContext(), helper2, 1);
        footerAdapter.setLoadCallback(new app.ui.ActionCallback() {
            @Override
            public void onLoadMore() {
                loadGuessYouLike();
            }
        });
        adapters.add(footerAdapter);
    }

    /**
     * Runs only once, guarded by the existing relativeDealsAdapter. It appends, in this order, the
     * top spacer, the related-items list and the footer, so the footer sits after the list.
     */
    protected void initRelativeDealsAdapter() {
        if (relativeDealsAdapter != null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        addTopSpacer();

        BaseLayoutHelper helper = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                if (start < dealMinPos || dealMinPos < 0) {
                    dealMinPos = start;
                }
                if (end > dealMaxPos) {
                    dealMaxPos = end;
                }
            }
        };

        helper.setBgColor(getResources().getColor(R.color.white));
        relativeDealsAdapter = new RelativeDealsAdapter(getContext(), helper);

        // The native ad request starts before the adapter is appended; bindNativeAd hands any ad
        // that arrives to the adapter.
        if (!SharedSettings.isGuessYouLikeGoogleAdDisabled()) {
            loadGoogleAd("ca-app-pub-0000000000000000/0000000000");
        }

        adapters.add(relativeDealsAdapter);

        addFooterAdapter();
    }

    /**
     * Does nothing without a context or with an empty unit id. Each native ad that loads is passed
     * to bindNativeAd, and the failure callback only calls super, so a failed load is not retried
     * here.
     */
    protected void loadGoogleAd(String unitId) {
        if (getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), unitId);

        builder.forNativeAd(nativeAd -> bindNativeAd(nativeAd));

        builder.withNativeAdOptions(
                new NativeAdOptions.Builder()
                        .build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        }).build();

        // Requests up to 4 native ads in a single load call.
        adLoader.loadAds(new AdRequest.Builder().build(), 4);
    }

    /**
     * Skipped when the adapter is gone, for example if an ad arrives after the list was never
     * built.
     */
    private void bindNativeAd(NativeAd nativeAd) {
        if (relativeDealsAdapter != null) {
            relativeDealsAdapter.setNativeAd(nativeAd);
        }
    }

    /**
     * Puts the footer into its loading state (mode 2) and then starts the request.
     */
    protected void loadRelatedDeals() {
        if (getContext() == null) {
            return;
        }
        setFooterMode(2);
        loadGuessYouLike();
    }

    /**
     * Does nothing without a context or a bound deal, and in that case relatedLoading also stays
     * false. The request runs on the IO scheduler, its result is handled on the main thread, and
     * the subscription is kept in disposables2 so onDestroyView can cancel it.
     */
    private void loadGuessYouLike() {
        if (getContext() != null && deal != null) {
            relatedLoading = true;
            DealRepository repository = DealRepository.getInstance(getContext());
            String from = "deal-detail-guess-you-like";
            Disposable disposable = repository.getGuessYouLike(deal.dealId, deal.cateIds, from)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(apiResponse -> handleGuessLikeResult(apiResponse),
                            throwable -> onGuessLikeError(throwable));

            disposables2.add(disposable);
        }
    }

    private void onGuessLikeError(Throwable throwable) throws Throwable {
        onGuessLikeFailed();
    }

    /**
     * A successful response with null data is treated as a failure, which switches the footer to
     * its retry state (mode 5).
     */
    private void handleGuessLikeResult(ApiResponse2<ArrayList<LocalModel>> apiResponse) throws Throwable {
        if (apiResponse.isSuccess() && apiResponse.getData() != null) {
            onGuessLikeLoaded(apiResponse);
        } else {
            onGuessLikeFailed();
        }
    }

    /**
     * Hides the footer, keeps the A/B data, replaces localItems and passes the same list to the
     * adapter with the deal id as its rip value.
     */
    private void onGuessLikeLoaded(ApiResponse2<ArrayList<LocalModel>> apiResponse) {
        setFooterMode(6);
        abTestInfo = apiResponse.getAbtest();
        localItems = apiResponse.getData();
        relativeDealsAdapter.setRipValue(deal.dealId);

        relativeDealsAdapter.setItems(localItems);
        relativeDealsAdapter.setAbTest(abTestInfo);
    }

    private void onGuessLikeFailed() {
        setFooterMode(5);
    }

    /**
     * Mode 5 shows the load-failed text with tap to retry, mode 2 shows the loading text, and mode
     * 6 hides the footer. Any other value leaves the footer unchanged but still notifies it.
     * Nothing happens until addFooterAdapter has created the footer.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void setFooterMode(int state) {
        if (footerAdapter != null) {
            FooterStyle f = new FooterStyle();
            if (state == 5) {
                f.footerInfo = "加载失败，点击重试";
                f.mode = state;
                footerAdapter.setFooterData(f);
                footerAdapter.show();
            } else if (state == 2) {
                f.footerInfo = "加载中...";
                f.mode = state;
                footerAdapter.setFooterData(f);
                footerAdapter.show();
            } else if (state == 6) {
                footerAdapter.hide();
            }
            footerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the queued logs as one event and then empties the list; with nothing queued no event
     * is posted.
     */
    private void flushPendingImpressions(List<DealImpLogBean> impressions) {
        if (impressions != null && impressions.size() != 0) {
            EventBus.getInstance().post(new ImpressionLogEvent(impressions));
            impressions.clear();
        }
    }

    /**
     * Caps fling speed at 10000 and adds one listener with two jobs: a full batch of fully visible
     * items is logged when scrolling stops, and incremental watch/remove bookkeeping runs on every
     * vertical scroll step.
     */
    protected void initScrollListener() {
        RecyclerUtils.setMaxFlingVelocity(recyclerView, 10000);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The idle batch runs only when attached, when ChannelUtils reports tracking as
                // enabled, and when the layout manager is a LinearLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getActivity() != null && ChannelUtils.isTrackingEnabled(getActivity())) {
                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    final int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
                    final int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();

                    // Picks the related section once the last fully visible row reaches its first
                    // item. For example, with dealMinPos 20, firstPos 19 and lastPos 25, the
                    // offset is 21, start is 0 and end is min(4, size - 1), so items 0 to 4 are
                    // logged at 1-based positions 1 to 5.
                    if (lastPos >= dealMinPos + 1) {
                        if (deal == null) {
                            return;
                        }
                        if (localItems == null) {
                            return;
                        }
                        positionOffset = dealMinPos + 1;
                        int start = Math.max(0, firstPos - positionOffset);
                        int end = Math.min(lastPos - positionOffset, localItems.size() - 1);
                        Logger2.log((start + 1) + "   " + (end + 1));
                        for (int i = start; i <= end; i++) {
                            addDealImpression(i, localItems.get(i));
                        }
                    } else {
                        if (singleProductAdapter == null || singleProductAdapter.getItems() == null) {
                            return ;
                        }
                        // Product branch: with spMinPos 3, firstPos 2, lastPos 8 and 10 products,
                        // start is max(0, -1) = 0 and end is min(5, 9) = 5.
                        positionOffset = spMinPos;

                        int start = Math.max(0, firstPos - positionOffset);
                        int end = Math.min(lastPos - positionOffset, singleProductAdapter.getItems().size() - 1);
                        for (int i = start; i <= end; i++) {
                            addSpImpression(i, singleProductAdapter.getItems().get(i));
                        }
                    }
                    // Entries still being watched for items now visible were queued with their
                    // original start times by the add calls; the rest are dropped so the next
                    // scroll cycle starts empty, and then the batch is posted.
                    impressionMap.clear();
                    flushPendingImpressions(pendingImpressions);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Horizontal-only scroll steps are ignored.
                if (dy == 0) {
                    return;
                }

                RecyclerView.LayoutManager lm = DealDetailBaseFragment.this.recyclerView.getLayoutManager();
                if (lm instanceof VirtualLayoutManager) {
                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) lm;
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // The sticky bar is only managed when there are at least two tabs; with one or
                    // none its visibility is not touched.
                    if (sectionHeaders != null && sectionHeaders.size() > 1) {
                        int sectionPos = -1;
                        SectionHeader sectionHeader = null;

                        // Offsets are recomputed on every step because the section ranges can
                        // widen as more of the list is laid out.
                        updateHeaderOffsets();
                        // Headers are only searched while the first visible row is at or above the
                        // active section's end; past it sectionHeader stays null and the bar is
                        // hidden.
                        if (firstVisibleItemPosition <= headerMaxOffset) {
                            for (int i = 0; i < sectionHeaders.size(); i++) {
                                SectionHeader header = sectionHeaders.get(i);
                                if (header == null) {
                                    continue;
                                }
                                // A header above the top row is chosen when the next header is
                                // still below it. For example, with headerOffset 10, offsets 0, 4
                                // and 8 and first visible 16, the absolute positions are 10, 14
                                // and 18: header 0 is skipped because 14 <= 16, and header 1 is
                                // chosen because 18 > 16.
                                if (header.offset + headerOffset < firstVisibleItemPosition) {
                                    //firstVisibleItemPosition 在header之后
                                    if (i + 1 < sectionHeaders.size()) {
                                        SectionHeader next = sectionHeaders.get(i + 1);
                                        if (next == null || next.offset + headerOffset <= firstVisibleItemPosition) {
                                            continue;
                                        }
                                    }
                                    sectionPos = i;
                                    sectionHeader = header;
                                } else if (header.offset + headerOffset >= firstVisibleItemPosition && header.offset + headerOffset < lastVisibleItemPosition) {
                                    // A header on screen is chosen once its top reaches the bottom
                                    // of the title bar plus sticky bar, so the tab switches as the
                                    // header slides under the bar; a later match in the loop
                                    // overrides an earlier one.
                                    View headerView = layoutManager.findViewByPosition(header.offset + headerOffset);
                                    if (headerView == null) {
                                        continue;
                                    }
                                    int top = headerView.getTop();
                                    if (top <= titleBarHeight + stickyHeaderView.getHeight()) {
                                        sectionPos = i;
                                        sectionHeader = header;
                                    }
                                }
                            }
                        }
                        if (sectionHeader == null) {
                            stickyHeaderView.setVisibility(View.GONE);
                        } else if (sectionPos < sectionHeaders.size()) {
                            // Shows the bar and moves the indicator to the chosen tab with a zero
                            // offset.
                            stickyHeaderView.setVisibility(View.VISIBLE);

                            magicIndicator.onPageSelected(sectionPos);
                            magicIndicator.onPageScrolled(sectionPos, 0.0F, 0);
                        }

                    }


                    // Product impressions run while the grid overlaps the visible range and a deal
                    // is bound; the positions below are relative to spMinPos.
                    if (lastVisibleItemPosition > spMinPos && firstVisibleItemPosition <= spMaxPos && deal != null) {
                        // sp
                        if (singleProductAdapter != null && singleProductAdapter.getItems() != null) {
                            positionOffset = spMinPos;

                            int firstCompleteVisibleItemPostion = layoutManager.findFirstCompletelyVisibleItemPosition() - positionOffset;
                            int lastCompleteVisibleItemPostion = layoutManager.findLastCompletelyVisibleItemPosition() - positionOffset;
                            int relativeFirstPos = firstVisibleItemPosition - positionOffset;
                            int relativeLastPos = lastVisibleItemPosition - positionOffset;

                            ArrayList<ProductDetail2> items = singleProductAdapter.getItems();

                            // Because the grid has two columns, items are handled in pairs.
                            // Scrolling down, a new last fully visible index n records n - 1 and
                            // n. A new first partially visible index m removes m and m + 1, which
                            // queues them if they were watched for at least 1000 ms. Scrolling up
                            // mirrors this. The queued logs wait until the next idle flush.
                            if (dy > 0) {
                                //下滑
                                if (impLastFullPos != lastCompleteVisibleItemPostion) {
                                    impLastFullPos = lastCompleteVisibleItemPostion;

                                    if (impLastFullPos >= 0 && impLastFullPos < items.size()) {
                                        recordSpImpression(impLastFullPos - 1, items);
                                        recordSpImpression(impLastFullPos, items);
                                    }
                                }
                                if (impFirstPos != relativeFirstPos) {
                                    impFirstPos = relativeFirstPos;
                                    if (impFirstPos >= 0 && impFirstPos < items.size()) {
                                        Logger2.log(String.valueOf(impLastFullPos + 1));
                                        removeSpImpression(impFirstPos, items);
                                        removeSpImpression(impFirstPos + 1, items);
                                    }
                                }
                            } else {
                                if (impFirstFullPos != firstCompleteVisibleItemPostion) {
                                    impFirstFullPos = firstCompleteVisibleItemPostion;

                                    if (impFirstFullPos >= 0 && impFirstFullPos < items.size()) {
                                        recordSpImpression(impFirstFullPos, items);
                                        recordSpImpression(impFirstFullPos + 1, items);
                                    }
                                }
                                if (impLastPos != relativeLastPos) {
                                    impLastPos = relativeLastPos;
                                    if (impLastPos >= 0 && impLastPos < items.size()) {
                                        removeSpImpression(impLastPos - 1, items);
                                        removeSpImpression(impLastPos, items);
                                    }
                                }
                            }
                        }
                    }

                    // Starts the related-items load once the comment section has been laid out and
                    // scrolled past, and only while no load has begun.
                    if (commentMinPos >= 1 && lastVisibleItemPosition > commentMaxPos && !relatedLoading) {
                        loadRelatedDeals();
                    }

                    // deal
                    if (lastVisibleItemPosition > dealMinPos && firstVisibleItemPosition <= dealMaxPos && deal != null) {
                        if (localItems != null && !localItems.isEmpty()) {
                            positionOffset = dealMinPos + 1;

                            int firstCompleteVisibleItemPostion = layoutManager.findFirstCompletelyVisibleItemPosition() - positionOffset;
                            int lastCompleteVisibleItemPostion = layoutManager.findLastCompletelyVisibleItemPosition() - positionOffset;
                            int relativeFirstPos = firstVisibleItemPosition - positionOffset;
                            int relativeLastPos = lastVisibleItemPosition - positionOffset;

                            if (dy > 0) {
                                //下滑
                                if (impLastFullPos != lastCompleteVisibleItemPostion) {
                                    impLastFullPos = lastCompleteVisibleItemPostion;

                                    if (impLastFullPos >= 0 && impLastFullPos < localItems.size()) {
                                        recordDealImpression(impLastFullPos + 1, localItems.get(impLastFullPos));
                                    }
                                }
                                if (impFirstPos != relativeFirstPos) {
                                    impFirstPos = relativeFirstPos;
                                    if (impFirstPos >= 0 && impFirstPos < localItems.size()) {
                                        Logger2.log("putRemoveDealImpreLogData -- " + String.valueOf(impFirstPos));
                                        removeDealImpression(localItems.get(impFirstPos));
                                    }
                                }
                            } else {
                                if (impFirstFullPos != firstCompleteVisibleItemPostion) {
                                    impFirstFullPos = firstCompleteVisibleItemPostion;

                                    if (impFirstFullPos >= 0 && impFirstFullPos < localItems.size()) {
                                        recordDealImpression(impFirstFullPos + 1, localItems.get(impFirstFullPos));
                                    }
                                }
                                if (impLastPos != relativeLastPos) {
                                    impLastPos = relativeLastPos;
                                    if (impLastPos >= 0 && impLastPos < localItems.size()) {
                                        Logger2.log("putRemoveDealImpreLogData -- " + String.valueOf(impLastPos));
                                        removeDealImpression(localItems.get(impLastPos));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses which section's range anchors the tab offsets, matching the bind methods. sp-vote
     * deals use the award range for status 3 and the vote range otherwise; other deals use the fan
     * range when attribute is 1 and the product grid otherwise.
     */
    private void updateHeaderOffsets() {
        if ("sp".equals(deal.voteType) && deal.spVote != null) {
            if (3 == deal.spVote.getStatus()) {
                headerOffset = awardMinPos;
                headerMaxOffset = awardMaxPos;
            } else {
                headerOffset = voteMinPos;
                headerMaxOffset = voteMaxPos;
            }
        } else {
            if (1 == deal.attribute) {
                headerOffset = fanMinPos;
                headerMaxOffset = fanMaxPos;
            } else {
                headerOffset = spMinPos;
                headerMaxOffset = spMaxPos;
            }
        }
    }

    /**
     * Idle-batch path for a related item at index i, logged at position i + 1. When the item is
     * not being watched and not yet queued, a new log stamped now is queued. When it is watched,
     * the earlier log keeps its original start time and is queued unless its id is already queued,
     * and then it leaves the watch map. Items without an id are skipped.
     */
    private void addDealImpression(int i, LocalModel item) {
        if (item == null) {
            return;
        }

        DealImpLogBean impLog = buildGuessItem(i + 1, item);
        if (impLog == null) {
            return;
        }

        String itemId = impLog.getId();
        DealImpLogBean impLog1 = impressionMap.get(itemId);

        if (impLog1 == null) {
            if (!impressionIds.contains(itemId)) {
                impLog.setCreateTime(System.currentTimeMillis());
                pendingImpressions.add(impLog);
                impressionIds.add(itemId);
            }
        } else {
            if (!impressionIds.contains(itemId)) {
                pendingImpressions.add(impLog1);
                impressionIds.add(itemId);
            }
            impressionMap.remove(itemId);
        }
    }

    /**
     * Same rules as addDealImpression for a product; buildSpItem never returns null, so there is
     * no null check on the log.
     */
    private void addSpImpression(int i, ProductDetail2 item) {
        if (item == null) {
            return;
        }

        DealImpLogBean impLog = buildSpItem(i + 1, item);
        String itemId = impLog.getId();
        DealImpLogBean impLog1 = impressionMap.get(itemId);

        if (impLog1 == null) {
            if (!impressionIds.contains(itemId)) {
                impLog.setCreateTime(System.currentTimeMillis());
                pendingImpressions.add(impLog);
                impressionIds.add(itemId);
            }
        } else {
            if (!impressionIds.contains(itemId)) {
                pendingImpressions.add(impLog1);
                impressionIds.add(itemId);
            }
            impressionMap.remove(itemId);
        }
    }

    /**
     * Callers pass an index that is already 1-based. put replaces any existing entry for the id,
     * which restarts that item's visibility timer.
     */
    private void recordDealImpression(int i, LocalModel item) {
        Logger2.log("inputDealImpreLogData -- " + i);
        if (item == null) {
            return;
        }

        DealImpLogBean impLog = buildGuessItem(i, item);
        if (impLog == null) {
            return;
        }

        impLog.setCreateTime(System.currentTimeMillis());
        impressionMap.put(impLog.getId(), impLog);
    }

    /**
     * The bounds check makes the neighbour calls from onScrolled, such as index -1 or one past the
     * end, do nothing.
     */
    private void recordSpImpression(int i, ArrayList<ProductDetail2> items) {
        if (i < 0 || i >= items.size()) {
            return;
        }

        ProductDetail2 item = items.get(i);
        if (item == null) {
            return;
        }

        DealImpLogBean impLog = buildSpItem(i + 1, item);
        impressionMap.put(impLog.getId(), impLog);
    }

    /**
     * Product impression in the "sp_area" slot, with its 1-based position as both number and
     * string and the deal id in the extras. It reads deal.dealId, so it needs a bound deal.
     */
    private DealImpLogBean buildSpItem(int i, ProductDetail2 item) {
        HashMap<String, Object> extraMap = new HashMap<>();

        extraMap.put("position_type", "v");
        extraMap.put("dealId", deal.dealId);
        DealImpLogBean impLogBean = new DealImpLogBean(item.spId, "sp", "", "",
                "", i, String.valueOf(i), false, "deal_detail", "", "", "sp_area");
        impLogBean.setCreateTime(System.currentTimeMillis());
        impLogBean.setExtra(extraMap);

        return impLogBean;
    }

    /**
     * Returns null when the item has no id, so such items are never logged. The log carries the
     * item type, categoryValue, the ad slot type, rip, and the A/B data in its extras.
     */
    private DealImpLogBean buildGuessItem(int i, LocalModel item) {
        String itemId = getItemId(item);
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }

        String adType = getAdSlotType(item);

        HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("position_type", "v");
        extraMap.put("abtest", abTestInfo);

        DealImpLogBean impLogBean = new DealImpLogBean(itemId, item.getType(), categoryValue, adType,
                rip, i, String.valueOf(i), false, "deal_detail", "", "", "guess_you_like");
        impLogBean.setExtra(extraMap);

        return impLogBean;
    }

    /**
     * Id by item type: "local_business" reads the business (an empty string when it is missing,
     * which buildGuessItem then treats as no id), "post" and "guide" read the article, "local" the
     * local deal, and every other type the deal detail.
     */
    private String getItemId(LocalModel item) {
        if (item == null) {
            return null;
        }
        if (item.getType() == null) {
            return null;
        }

        String id;

        switch (item.getType()) {
            case "local_business":
                id = item.getBusiness() == null ? "" : item.getBusiness().getId();
                break;
            case "post":
            case "guide":
                id = item.getArticle().getId();
                break;
            case "local":
                id = item.getLocalDeal().dealId;
                break;
            default:
                id = item.getDealDetail().dealId;
                break;
        }
        return id;
    }

    /**
     * Same type mapping as getItemId, returning the ad slot type of the nested object.
     */
    private String getAdSlotType(LocalModel item) {
        if (item == null) {
            return null;
        }
        if (item.getType() == null) {
            return null;
        }

        String type;

        switch (item.getType()) {
            case "local_business":
                type = item.getBusiness() == null ? "" : item.getBusiness().adSlotType;
                break;
            case "post":
            case "guide":
                type = item.getArticle().adSlotType;
                break;
            case "local":
                type = item.getLocalDeal().adSlotType;
                break;
            default:
                type = item.getDealDetail().adSlotType;
                break;
        }
        return type;
    }

    /**
     * Click log for a product at a 0-based index, sent as position i + 1; skipped when the deal id
     * is empty.
     */
    private void trackSpClick(String spId, int i) {
        if (!TextUtils.isEmpty(deal.dealId)) {
            EventTracker tracker = new EventTracker(getActivity());
            tracker.trackClickSimple(spId, i + 1, "sp", "deal_detail", "sp_area",
                    "", deal.dealId, "deal");
        }
    }

    /**
     * Deal click log carrying the product id and the button label; skipped when the deal id is
     * empty.
     */
    private void trackDealClick(String id, String label) {
        if (!TextUtils.isEmpty(deal.dealId)) {
            EventTracker tracker = new EventTracker(getActivity());
            tracker.trackDealEvent("deal_click", deal.dealId, "deal_detail",
                    label, id, null, null);
        }
    }

    /**
     * Dwell rule: a watched product is queued only if at least 1000 ms passed since it was
     * recorded. For example, recorded at t and removed at t + 800 it is dropped, while at t + 1500
     * it is queued. Its id is also released so a later return can be queued again.
     */
    private void removeSpImpression(int i, ArrayList<ProductDetail2> items) {
        if (i < 0 || i >= items.size()) {
            return;
        }

        ProductDetail2 item = items.get(i);
        if (item == null) {
            return;
        }

        String itemId = item.spId;

        long curTime = System.currentTimeMillis();
        DealImpLogBean impLog = impressionMap.get(itemId);
        if (impLog != null) {
            long long1 = curTime - impLog.getCreateTime();
            if (long1 >= 1000) {
                pendingImpressions.add(impLog);
            }
            impressionMap.remove(itemId);
        }

        impressionIds.remove(itemId);
    }

    /**
     * Same dwell rule for a related item; an item without a type or nested id is ignored.
     */
    private void removeDealImpression(LocalModel item) {
        if (item == null) {
            return;
        }

        String itemId = getItemId(item);
        if (itemId == null) {
            return;
        }

        long curTime = System.currentTimeMillis();
        DealImpLogBean impLog = impressionMap.get(itemId);
        if (impLog != null) {
            long long1 = curTime - impLog.getCreateTime();
            if (long1 >= 1000) {
                pendingImpressions.add(impLog);
            }
            impressionMap.remove(itemId);
        }

        impressionIds.remove(itemId);
    }

    /**
     * Flattens the non-null products of all groups into one list. Each group with at least one
     * product gets a tab whose offset is the index of its first product. For example, groups of 3,
     * 0 and 2 products give 5 items with tabs at 0 and 3. The section rows are shown only if there
     * is at least one product.
     */
    protected void bindSingleProducts() {
        if (deal != null && deal.spGroups != null && deal.spGroups.size() > 0) {
            ArrayList<ProductDetail2> products = new ArrayList<>();
            sectionHeaders.clear();
            for (SpGroup group : deal.spGroups) {
                if (group != null && group.sps != null) {
                    int count = 0;
                    int start = products.size();
                    for (ProductDetail2 sp : group.sps) {
                        if (sp != null) {
                            products.add(sp);
                            count++;
                        }
                    }
                    if (count > 0) {
                        SectionHeader header = new SectionHeader(group.name);
                        header.offset = start;
                        sectionHeaders.add(header);
                    }
                }
            }
            if (products.size() > 0) {
                if (collectionTitleAdapter != null) {
                    collectionTitleAdapter.show();
                    collectionTitleAdapter.notifyDataSetChanged();
                }
                if (spGapAdapter != null) {
                    spGapAdapter.show();
                    spGapAdapter.notifyDataSetChanged();
                }
                if (singleProductAdapter != null) {
                    singleProductAdapter.show();
                    singleProductAdapter.setData(products, deal, selectedSpId, selectedSpIds);
                }
            }
            if (sectionHeaders.size() > 0) {
                updateNavigator();
            }
        }
    }

    /**
     * Tabs use the group's index in deal.spGroups, so a skipped null group leaves a gap in the
     * offsets. It reads deal.spVote without a check. With status 0 the header and list stay
     * hidden. The header starts unfollowed until onSpFollowStateLoaded supplies the real state.
     */
    protected void bindVoteGroups() {
        if (deal != null && deal.spGroups != null && deal.spGroups.size() > 0) {
            sectionHeaders.clear();
            for (int i = 0; i < deal.spGroups.size(); i++) {
                SpGroup group = deal.spGroups.get(i);
                if (group != null) {
                    SectionHeader header = new SectionHeader(group.name);
                    header.offset = i;
                    sectionHeaders.add(header);
                }
            }
            if (sectionHeaders.size() > 0) {
                updateNavigator();
            }
            if (voteHeaderAdapter != null && deal.spVote.getStatus() != 0) {
                voteHeaderAdapter.show();
                voteHeaderView.bindVote(eventId, deal.spVote);
                voteHeaderView.setFollowed(false);
                voteHeaderAdapter.notifyDataSetChanged();
            }
            if (spVoteAdapter != null && deal.spVote.getStatus() != 0) {
                spVoteAdapter.show();
                spVoteAdapter.setOnItemClickListener((position, item) -> onVoteGroupClick(position, item));
                spVoteAdapter.setVoteState(deal.spVote.getStatus());
                spVoteAdapter.setData(deal.spGroups);
            }
            refreshVoteState();
        }
    }

    /**
     * Creates the ranking adapter on its first call, which fixes its place in adapters. It shows
     * the row only for a positive click-rank position, and hides the top divider when the WeChat
     * module is also present, which needs updateWechatModule to have created wechatAdapter first.
     */
    protected void updateRankingModule() {
        if (rankingAdapter == null) {
            rankingAdapter = new SingleViewSubAdapter(getContext(), new DefaultLayoutHelper(), 133);
            rankingAdapter.setSingleView(rankingView);
            rankingAdapter.hide();
            adapters.add(rankingAdapter);
        }
        if (deal != null && deal.getClickRankPosition() > 0) {
            rankingAdapter.show();
            String text = "本帖入选点击排行榜 NO." + deal.getClickRankPosition();
            rankingText.setText(text);
            if (deal != null && deal.getWechatInfo() != null && !TextUtils.isEmpty(deal.getWechatInfo().wechat)
                    && wechatAdapter != null) {
                rankingLineTop.setVisibility(View.GONE);
            } else {
                rankingLineTop.setVisibility(View.VISIBLE);
            }
        } else {
            rankingAdapter.hide();
        }
        rankingAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the adapter on the first call and the VoteLayoutView the first time a vote exists;
     * later calls only set the URL, show or hide the row, and notify.
     */
    protected void updateVoteLayout() {
        if (getContext() == null) {
            return;
        }
        if (voteAdapter == null) {
            voteAdapter = new SingleViewSubAdapter(getContext(), new DefaultLayoutHelper(), 135);
            voteAdapter.hide();
            adapters.add(voteAdapter);
        }
        if (voteAdapter != null) {
            if (deal != null && deal.vote != null) {
                if (voteLayout == null) {
                    voteLayout = new VoteLayoutView(getContext());
                    voteLayout.setLineStyle(1, getContext().getResources().getColor(R.color.common_divider));
                    voteAdapter.setSingleView(voteLayout);
                }
                voteLayout.setUrl(deal.vote.getUrl());
                voteAdapter.show();
            } else {
                voteAdapter.hide();
            }
            voteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the adapter on the first call; the row is shown with the editor's WeChat id only
     * when that id is non-empty, otherwise hidden.
     */
    protected void updateWechatModule() {
        if (wechatAdapter == null) {
            wechatAdapter = new SingleViewSubAdapter(getContext(), new DefaultLayoutHelper(), 113);
            wechatAdapter.setSingleView(wechatView);
            wechatAdapter.hide();
            adapters.add(wechatAdapter);
        }
        if (wechatAdapter != null) {
            if (deal != null && deal.getWechatInfo() != null && !TextUtils.isEmpty(deal.getWechatInfo().wechat)) {
                String text = "加快报小编微信: " + deal.getWechatInfo().wechat;
                wechatIdText.setText(text);
                wechatAdapter.show();
            } else {
                wechatAdapter.hide();
            }
            wechatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates the flag only when the id matches the bound deal, so updates meant for another deal
     * are ignored.
     */
    public void updateHasImageComment(String dealId, boolean hasImageComment) {
        if (deal != null && TextUtils.equals(dealId, deal.dealId)) {
            deal.setHasImageComment(hasImageComment);
        }
    }

    /**
     * Applies the follow state to the vote header and list. It reads deal.spGroups and deal.spVote
     * without checks. When spVoteAdapter is null, voteSpGroups stays empty but non-null.
     */
    protected void onSpFollowStateLoaded(SpFollowState state) {
        if (state == null) {
            return;
        }
        if (voteHeaderAdapter != null) {
            voteHeaderView.bindVote(eventId, deal.spVote);
            voteHeaderView.setFollowed(state.isFollow());
            voteHeaderAdapter.notifyDataSetChanged();
        }
        voteSpGroups = new ArrayList<>(deal.spGroups.size());
        if (spVoteAdapter != null) {
            // Rebuilds the vote map from scratch and collects the ids of groups that contain the
            // user's votes.
            spVoteMap.clear();
            List<Object> votedGroupIds = new ArrayList<>();
            if (state.getSpGroups() != null) {
                List<SpFollowState.SpGroupInfo> groups = state.getSpGroups();
                if (groups != null && groups.size() > 0) {
                    for (SpFollowState.SpGroupInfo group : groups) {
                        votedGroupIds.add(group.getId());
                        for (SpFollowState.SpGroupInfo.SpVoteItem item : group.getSps()) {
                            spVoteMap.put(item.getId(), item);
                        }
                    }
                }
            }
            // A voted group is replaced by a clone with isVote set, so the shared deal.spGroups
            // entries keep their original flag while voteSpGroups carries the marked copies.
            for (SpGroup group : deal.spGroups) {
                if (votedGroupIds.contains(group.id)) {
                    group = group.clone();
                    group.isVote = true;
                }
                voteSpGroups.add(group);
            }
            spVoteAdapter.setVoteState(deal.spVote.getStatus());
            spVoteAdapter.setVoteMap(spVoteMap);
            spVoteAdapter.setData(voteSpGroups);
        }
    }

    /**
     * When there is more than one group, a synthetic title row with id "-1", the group name and
     * the group's size precedes the group's products, and the tab offset points at that title row.
     * For example, groups of 2 and 3 give T1, a, b, T2, c, d, e with tabs at 0 and 3. count adds
     * up across all groups and becomes the header's total.
     */
    protected void bindFanRecommend() {
        if (deal != null && deal.spGroups != null && deal.spGroups.size() > 0) {
            sectionHeaders.clear();
            int count = 0;
            ArrayList<ProductDetail2> products = new ArrayList<>();
            sectionHeaders.clear();
            int groupCount = deal.spGroups.size();
            for (SpGroup group : deal.spGroups) {
                if (group != null && group.sps != null) {
                    int start = products.size();
                    if (groupCount > 1) {
                        // title row for the group
                        ProductDetail2 title = new ProductDetail2();
                        title.id = "-1";
                        title.titleCn = group.name;
                        title.viewNum = group.sps.size();
                        products.add(title);
                    }
                    for (ProductDetail2 sp : group.sps) {
                        if (sp != null) {
                            products.add(sp);
                            count++;
                        }
                    }
                    if (count > 0) {
                        SectionHeader header = new SectionHeader(group.name);
                        header.offset = start;
                        sectionHeaders.add(header);
                    }
                }
            }
            if (sectionHeaders.size() > 0) {
                updateNavigator();
            }
            if (awardHeaderAdapter != null) {
                awardHeaderAdapter.show();
                awardHeaderView.setCount(count);
                awardHeaderAdapter.notifyDataSetChanged();
            }
            if (fanRecommendAdapter != null) {
                fanRecommendAdapter.show();
                // Buy clicks are logged under the ugc page with an action chosen by tag ("sp" for
                // the list, anything else for a comment) and then routed through onSpItemClick;
                // user clicks open the user's profile when an id is given.
                fanRecommendAdapter.setOnDealSPItemClickListener(new DealSpItemClickListener() {
                    @Override
                    public void onSpBuyClick(int position, ProductDetail2 sp, String tag) {
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.category = "sp";
                        event.site = "dm";
                        event.product = sp.id + "-" + sp.getDisplayTitle();
                        event.storeName = sp.storeName;
                        if (sp.getGoogleAnalyticsInfo() != null) {
                            event.gaCategory = sp.getGoogleAnalyticsInfo().getCategoryPath();
                        }
                        trackEvent("dm-sp-buy",
                                "sp".equals(tag) ? "click-dm-ugcspdealdetail-splistsp"
                                        : "click-dm-ugcspdealdetail-commentsp", "ugcspdealdetail", event);
                        DealDetailBaseFragment.this.onSpItemClick(sp);
                    }

                    @Override
                    public void onSpUserClick(int position, String userId) {
                        trackSpEvent("dm-sp-click", "click-dm-ugcspdealdetail-splist-user", "ugcspdealdetail");
                        if (!TextUtils.isEmpty(userId)) {
                            DeepLinkRouter.openUserProfile(getActivity(), userId, null);
                        }
                    }
                });
                fanRecommendAdapter.setData(products);
            }
        }
    }

    /**
     * Trims each group's product list in place to its first rankingNum items, so a group of 5 with
     * rankingNum 3 keeps 3 and deal.spGroups itself changes; a negative rankingNum leaves the
     * lists alone. Tabs use group indexes, and with status 0 the header and list stay hidden.
     */
    protected void bindAwardGroups() {
        if (deal != null && deal.spGroups != null && deal.spGroups.size() > 0) {
            sectionHeaders.clear();
            int rankingNum = deal.spVote.getRankingNum();
            for (int i = 0; i < deal.spGroups.size(); i++) {
                SpGroup group = deal.spGroups.get(i);
                if (group != null) {
                    SectionHeader header = new SectionHeader(group.name);
                    header.offset = i;
                    sectionHeaders.add(header);
                    ArrayList<ProductDetail2> sps = group.sps;
                    if (sps != null && rankingNum >= 0 && sps.size() > rankingNum) {
                        group.sps = new ArrayList<>(group.sps.subList(0, rankingNum));
                    }
                }
            }
            if (sectionHeaders.size() > 0) {
                updateNavigator();
            }
            if (voteHeaderAdapter != null && deal.spVote.getStatus() != 0) {
                voteHeaderAdapter.show();
                voteHeaderView.bindVote(eventId, deal.spVote);
                voteHeaderAdapter.notifyDataSetChanged();
            }
            if (awardAdapter != null && deal.spVote.getStatus() != 0) {
                awardAdapter.show();
                awardAdapter.setOnItemClickListener((position, item) -> onAwardGroupClick(position, item));
                awardAdapter.setSlideBackTouchListener(awardConfig);
                // Buy clicks log a buy event and go through onSpItemClick; choosing an item opens
                // it as its own deal page via onAwardSpClick.
                awardAdapter.setOnAwardItemChoiceListener(new AwardItemChoiceListener() {
                    @Override
                    public void onBuyClick(int position, ProductDetail2 sp) {
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.category = "sp";
                        event.site = "dm";
                        event.product = sp.id + "-" + sp.getDisplayTitle();
                        event.storeName = sp.storeName;
                        if (sp.getGoogleAnalyticsInfo() != null) {
                            event.gaCategory = sp.getGoogleAnalyticsInfo().getCategoryPath();
                        }
                        trackEvent("dm-sp-buy", "buy-dm-awarddealdetail-buybutton", "dealdetail", event);
                        DealDetailBaseFragment.this.onSpItemClick(sp);
                    }

                    @Override
                    public void onItemChoice(int position, ProductDetail2 sp) {
                        onAwardSpClick(sp, position);
                    }
                });
                awardAdapter.setData(deal.spGroups);
            }
        }
    }

    /**
     * The first call builds the navigator and an adapter that reads sectionHeaders live and
     * attaches them to magicIndicator, which must already exist. Later calls only notify the
     * adapter, so the tabs follow the rebuilt list.
     */
    protected void updateNavigator() {
        if (commonNavigator == null) {
            commonNavigator = new CommonNavigator(getContext());
            navigatorAdapter = new CommonNavigatorAdapter() {
                // Moves the indicator, refreshes the offsets and scrolls the tab's header to
                // titleBarHeight plus the sticky bar height minus 2 px. Landing 2 px inside the
                // bound that onScrolled tests keeps the same tab selected. No scroll happens when
                // the absolute position is 0 or less.
                private void onTitleClick(int index, View view) {
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0.0F, 0);
                    updateHeaderOffsets();
                    SectionHeader header = sectionHeaders.get(index);
                    if (recyclerView.getLayoutManager() != null && header != null) {
                        if (header.offset + headerOffset > 0) {
                            VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(header.offset + headerOffset,
                                    titleBarHeight + stickyHeaderView.getHeight() - 2);
                        }
                    }
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setLineHeight(DealDetailBaseFragment.this.getResources()
                            .getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                    indicator.setColors(DealDetailBaseFragment.this.getResources().getColor(R.color.dm_main));
                    indicator.setRoundRadius(DealDetailBaseFragment.this.getResources()
                            .getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
                        @Override
                        public void onDeselected(int position, int totalCount) {
                            super.onDeselected(position, totalCount);
                            TextPaint paint = getPaint();
                            if (paint != null) {
                                paint.setFakeBoldText(false);
                            }
                            // For sp-vote deals, every deselection also logs a float-bar click.
                            if ("sp".equals(DealDetailBaseFragment.this.deal.voteType)) {
                                DealDetailBaseFragment.this.trackSpClickEvent("click-dm-awarddealdetail-floatbar");
                            }
                        }

                        @Override
                        public void onSelected(int position, int totalCount) {
                            super.onSelected(position, totalCount);
                            TextPaint paint = getPaint();
                            if (paint != null) {
                                paint.setFakeBoldText(true);
                            }
                        }
                    };
                    titleView.setNormalColor(DealDetailBaseFragment.this.getResources().getColor(R.color.text_color_33));
                    titleView.setSelectedColor(DealDetailBaseFragment.this.getResources().getColor(R.color.dm_main));
                    titleView.setTextSize(14.0F);
                    // Indexes outside sectionHeaders get an empty title and no click handler.
                    if (index >= 0 && index < sectionHeaders.size()) {
                        titleView.setText(sectionHeaders.get(index).title);
                        titleView.setOnClickListener(view -> onTitleClick(index, view));
                    } else {
                        titleView.setText("");
                        titleView.setOnClickListener(null);
                    }
                    titleView.setPadding(DealDetailBaseFragment.this.getResources().getDimensionPixelSize(R.dimen.dip15), 0,
                            DealDetailBaseFragment.this.getResources().getDimensionPixelSize(R.dimen.dip15), 0);
                    return titleView;
                }

                @Override
                public int getCount() {
                    return sectionHeaders != null ? sectionHeaders.size() : 0;
                }
            };
            commonNavigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
        } else {
            navigatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRemoved(int position, CommentTreeNode commentData) {
        super.onItemRemoved(position, commentData);
        // Logs an extra UI action when the removed comment node has type 6.
        if (commentData.getType() == 6) {
            AnalyticsTracker.instance.trackAction("UIAction", "DealDetails-MoreCommentCell");
        }
    }

    /**
     * Keeps the parent's decision on showing hot comments and puts no cap on how many comments are
     * shown.
     */
    @Override
    protected boolean isHotCommentShown(Deal targetDeal, boolean originShown) {
        return originShown;
    }

    @Override
    protected int getMaxShownComments(Deal targetDeal) {
        return Integer.MAX_VALUE;
    }

    /**
     * Comments are enabled only for a non-null deal whose commentDisabled is not "true", while the
     * hideComments flag is off.
     */
    @Override
    protected boolean isDataValid(Deal targetDeal) {
        return targetDeal != null && !TextUtils.equals(targetDeal.commentDisabled, "true") && !FeatureFlags.hideComments;
    }

    /**
     * Shows a toast and refuses when no deal is bound, or when comments are disabled by the deal
     * or the global flag, or commentForbidden is set.
     */
    @Override
    protected boolean canSubmitComment() {
        if (deal == null) {
            ToastUtils.showBottomCustomToast("数据初始化失败！");
            return false;
        }
        if (!isDataValid(deal) || commentForbidden) {
            ToastUtils.showBottomCustomToast("该折扣禁止评论！");
            return false;
        }
        return true;
    }

    protected void trackSpEvent(String actionType, String actionValue, String actionCategory) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "sp";
        event.site = "dm";
        trackEvent(actionType, actionValue, actionCategory, event);
    }

    /**
     * Analytics go out only when VariantDetector reports a configured setup; the category is
     * turned into a page key.
     */
    protected void trackEvent(String actionType, String actionValue, String actionCategory, AnalyticsEvent event) {
        if (VariantDetector.isConfigured()) {
            AnalyticsTracker.instance.trackActionWithDimensions(
                    actionType, actionValue, AnalyticsKeyBuilder.pageKeyFor(actionCategory), event);
        }
    }

    /**
     * Dispatches bottom toolbar actions by view id: 1 logs and posts a ShareEvent, 16 loads more
     * comments unless comments are forbidden, 4096 posts a ViewResponse with the toolbar, and
     * 65536 handles the buy button. Any other id builds the event and sends nothing.
     */
    protected void onBottomBarClick(int viewId) {
        if (deal == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "deal";
        event.dealId = deal.dealId;
        event.site = "dm";
        String category = AnalyticsKeyBuilder.pageKeyFor("dealdetail");
        switch (viewId) {
            case 1:
                AlviDorUtils.sendEvent("dm-deal-click", "click-dm-dealdetail-share", category, event);
                EventBus.getInstance().post(new ShareEvent(eventId));
                break;
            case 16:
                AlviDorUtils.sendEvent("dm-deal-click", "click-dm-dealdetail-comment", category, event);
                if (commentForbidden) {
                    ToastUtils.showBottomCustomToast("评论暂时关闭");
                } else {
                    loadMoreComments();
                }

                break;
            case 4096:
                AlviDorUtils.sendEvent("dm-deal-click", "click-dm-dealdetail-favorite", category, event);
                EventBus.getInstance().post(new ViewResponse(eventId, bottomToolbar));
                break;
            case 65536:
                boolean triggerGa;
                // Regular deals, and disclosure items whose disclosureState is "index" and whose
                // cnState is "published", log the deal buy event; other disclosure items log a
                // baoliao buy event instead. Both then set clicked and post a CountedResponse.
                if (deal instanceof DisclosureItem) {
                    DisclosureItem disclosureItem = (DisclosureItem) deal;
                    triggerGa = TextUtils.equals(disclosureItem.disclosureState, "index") && TextUtils.equals(disclosureItem.cnState, "published");
                } else {
                    triggerGa = true;
                }
                if (triggerGa) {
                    if (VariantDetector.isConfigured()) {
                        if (deal instanceof DealWithStore) {
                            event.storeName = ((DealWithStore) deal).getStore();
                        } else if (deal instanceof DisclosureItem && ((DisclosureItem) deal).getStore() != null) {
                            event.storeName = ((DisclosureItem) deal).getStore().getName();
                        }
                        event.editorId = deal.getEditorId();
                        event.channelId = deal.getChannelId();
                        String gaCategory = Deal.getGaDimensionCategoryId(deal);
                        if (!TextUtils.isEmpty(gaCategory)) {
                            event.gaCategory = "deal" + "-" + gaCategory;
                        }
                        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-buy", "buy-dm-dealdetail-buybutton", category, event);
                    }
                } else {
                    if (VariantDetector.isConfigured()) {
                        event.category = "baoliao";
                        event.label = String.format("baoliao-%s", deal.dealId);
                        if (deal instanceof DisclosureItem) {
                            DisclosureItem disclosureItem = (DisclosureItem) deal;
                            if (disclosureItem.getStore() != null) {
                                event.storeName = disclosureItem.getStore().getName();
                            }
                        }

                        String gaCategory = Deal.getGaDimensionCategoryId(deal);
                        if (!TextUtils.isEmpty(gaCategory)) {
                            event.gaCategory = "baoliao" + "-" + gaCategory;
                        }
                        // The GA category path of the deal, when present, replaces the dimension
                        // category; if that path is empty the earlier value stays. For example,
                        // dimension "12" and path "a/b" give "baoliao-a/b".
                        if (deal.getGoogleAnalyticsInfo() != null) {
                            gaCategory = deal.getGoogleAnalyticsInfo().getCategoryPath();
                        }
                        if (!TextUtils.isEmpty(gaCategory)) {
                            event.gaCategory = "baoliao" + "-" + gaCategory;
                        }

                        AnalyticsTracker.instance.trackActionWithDimensions(
                                "dm-baoliao-buy", "buy-dm-baoliaodetail-buybutton",
                                AnalyticsKeyBuilder.pageKeyFor("baoliaodetail"),
                                event);
                    }
                }
                clicked = true;
                EventBus.getInstance().post(new CountedResponse(eventId, 0, null));
                break;
        }
    }

    /**
     * Request code 1 is the login started by the vote dialog; a successful login continues with
     * submitVote.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            submitVote();
        }
    }

    /**
     * Adds a second bus subscription, observed on the main thread with errors printed, kept in
     * disposables2 so onDestroyView ends it.
     */
    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        Disposable disposable = EventBus.getInstance()
                .toObservable()
                .observeOn(MainSchedulers.mainThread())
                .subscribe(event -> {
                    onRefreshEvent(event);
                }, Throwable::printStackTrace);
        disposables2.add(disposable);
    }

    /**
     * An EmptyResult event clears the related product names and hides the jump button.
     */
    private void onRefreshEvent(Object event) throws Throwable {
        if (event instanceof EmptyResult) {
            if (skuNames != null) {
                skuNames.clear();
            }
            if (relatedSkuButton != null) {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ends the refresh animation, stores the deal and hands it to setDealData, then updates the
     * complain option and the header. info must be non-null and commentInputView set. The
     * related-products button then fades in over 400 ms when it has names and the toolbar is
     * visible.
     */
    public void bindDeal(Deal info) {
        if (refreshLayout2 != null) {
            //刷新完成
            refreshLayout2.finishRefresh();
        }
        deal = info;
        setDealData(deal);
        commentInputView.setComplainEnabled(!deal.complainDisabled);
        refreshHeader();

        if (relatedSkuButton !=  null) {
            relatedSkuButton.getPaint().setFakeBoldText(true);
            if (skuNames != null && skuNames.size() > 0) {
                if (bottomToolbar != null && bottomToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);

                    AlphaAnimation showAction = new AlphaAnimation(0.0F, 1.0F);
                    showAction.setDuration(400L);
                    relatedSkuButton.clearAnimation();
                    relatedSkuButton.setAnimation(showAction);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the names, applies the same visibility rule for the button as setupViews (without the
     * fade-in), and forwards the names to the product grid.
     */
    public void setSkuNames(ArrayList<String> names) {
        skuNames = names;
        if (relatedSkuButton !=  null) {
            relatedSkuButton.getPaint().setFakeBoldText(true);
            if (skuNames != null && skuNames.size() > 0) {
                if (bottomToolbar != null && bottomToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }

        if (singleProductAdapter != null) {
            singleProductAdapter.setRelatedDiscountIds(skuNames);
        }
    }

    /**
     * The pause time is taken before the report so "end" is this pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();

        reportLeaveStats();
    }

    /**
     * The enter report is sent first, then the resume time and flags are reset, so the next leave
     * report covers the period from this resume to the next pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        reportEnterStats();

        resumeTime = System.currentTimeMillis();
        clicked = false;
        slidden = false;
    }

    /**
     * Sends start and end as whole seconds using integer division, so 12345 ms becomes 12. Both
     * "id" and "dealId" carry resId.
     */
    private void reportLeaveStats() {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("ad_type", adType);
        eventData.put("category_value", categoryValue);
        eventData.put("is_advertiser", isAdvertiser);
        eventData.put("res_id", resId2);
        eventData.put("start", resumeTime / 1000L);
        eventData.put("end", pauseTime / 1000L);
        eventData.put("isClicked", clicked);
        eventData.put("isSlidden", slidden);

        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("id", resId);
        extraData.put("dealId", resId);
        extraData.put("type", "deal");
        extraData.put("fromPage", fromPage);
        extraData.put("fromObj", fromObj);
        extraData.put("rip", rip);
        extraData.put("rip_position", ripPosition);
        extraData.put("rip_value", ripValue);

        adTracker.trackDealRead(extraData, eventData, adRequest);
    }

    /**
     * Same fields as the leave report without the timing and click flags; ripPosition is sent as
     * both "rip_position" and "position".
     */
    private void reportEnterStats() {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("ad_type", adType);
        eventData.put("category_value", categoryValue);
        eventData.put("is_advertiser", isAdvertiser);
        eventData.put("res_id", resId2);

        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("dealId", resId);
        extraData.put("id", resId);
        extraData.put("type", "deal");
        extraData.put("fromPage", fromPage);
        extraData.put("fromObj", fromObj);
        extraData.put("rip", rip);
        extraData.put("rip_position", ripPosition);
        extraData.put("position", ripPosition);
        extraData.put("rip_value", ripValue);

        adTracker.trackDealView(extraData, eventData, adRequest);
    }
}
