/*
 * Shows the detail page of a local event that sells tickets. The page is one RecyclerView whose
 * delegate adapters stack a calendar header, a sticky tab strip, ticket rows, an HTML description
 * in a WebView, purchase notes, a service grid and the comment section inherited from
 * DetailCommentFragment. doInBackground requests the detail; onSuccess posts the response to the
 * handler, and onMessage stores it in dealDetail and calls refreshContent to refill the shared
 * lists and notify each adapter. Scrolling and tab clicks both rely on the fixed adapter order,
 * and the userScrolled and tabClicking flags decide when the tab strip follows the scroll
 * position. Buying, favoriting, calendar reminders and sharing to several services start from the
 * bottom toolbar, the title buttons and the share panels, and each of them reads dealDetail.
 */
package com.draleren.expressnews.local.detail;

import app.toast.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;
import au.com.belvonor.android.R.id;

import share.WeiboShareHelper;
import share.DownloadStrings;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.MerchantDetail;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.comment.DealCmtSubAdapter;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.local.ShareHeaderView;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import analytics.EventLogger;
import apilog.EventTracker;
import app.ad.model.CalendarEvent;
import app.ad.model.ServiceItem;
import app.api.LocalServiceApi;
import app.api.SingleModelResponse;
import app.auth.ShareInfo;
import app.alvidor.AlviDorUtils;
import app.popup.OperatePopup;
import app.router.DeepLinkRouter;
import app.router.WeChatShare;
import app.share.FacebookShareHelper;
import app.image2.ImageUrlUtils;
import app.user.BrowseRecordRepository;
import app.util2.ClipboardUtil;
import util.CalendarUtils;
import app.util2.RecyclerUtils;
import app.util2.ShareHelper;
import app.util2.WeakObjectCache;
import deal.detail.LocalEventHeaderView;
import executor.AppExecutors;

import config.ApiConfig;
import app.format.DateFormatter;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import io.reactivex.rxjava3.disposables.Disposable;
import display.DensityUtil;
import share.SharePermissionUtils;
import com.tencent.tauth.Tencent;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Serves as the bottom toolbar's item listener and as the share header's listener for both channel
 * picks and share counts. The toolbar items are addressed by the integer ids 1, 16, 4096 and
 * 65536, and onItemClick, updateBottomToolbar and updateBuyButton must all use the same ids.
 */
public class LocalEventDetailFragment extends DetailCommentFragment<LocalGoodsDetail> implements BottomToolbar.ItemClickListener, ShareHeaderView.OnShareSelectedListener, ShareHeaderView.OnIndexSelectedListener {

    private SmartRefreshLayout refreshLayout4;

    private ImageView backButton;
    private ImageView askButton;
    private ImageView moreButton;

    /**
     * Set in onAttach. The code casts it to Activity to finish the page, to call runOnUiThread and
     * to hand it to the share SDKs, so the fragment must be hosted directly by an Activity.
     */
    private Context mContext;
    /**
     * Created again before each QQ or Qzone share, then read by doShareQq or doShareQzone when
     * that runnable runs on the UI thread.
     */
    private Tencent qqShareApi;

    private TextView titleHintText;
    private RelativeLayout titleHintLayout;
    private View titleViewLine;
    private LocalEventHeaderView calendarItem;
    private MagicIndicator magicIndicator;

    /**
     * Set only by a drag or a tab click. Until one of them happens, onScrolled keeps the title bar
     * transparent and leaves the tabs alone.
     */
    private boolean userScrolled = false;
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * True from a tab click until the next ACTION_DOWN or ACTION_MOVE on the list. While it is
     * true, onScrolled still records firstVisiblePosition but does not change the selected tab, so
     * a programmatic scroll cannot move the tab away from the one just clicked.
     */
    private boolean tabClicking = false;

    /**
     * The adapter fields are read by the tab position arithmetic in onScrolled and onTabClick.
     * Each field is null until initRecyclerView has built its adapter.
     */
    private TicketSubAdapter ticketAdapter;
    /**
     * Null until the first detail response reaches onMessage. Most actions either check it or show
     * a toast while it is null.
     */
    private LocalGoodsDetail dealDetail;

    private WebView webView;
    private SingleViewSubAdapter webViewAdapter;
    private SingleViewSubAdapter buyNoticeAdapter;
    /**
     * These are the list objects passed to ticketAdapter and serviceAdapter. refreshContent clears
     * and refills them in place and never assigns new lists.
     */
    private ArrayList<ProductDetail> goodsList = new ArrayList<>();
    private ArrayList<ServiceItem> serviceList = new ArrayList<>();
    private ServiceSubAdapter serviceAdapter;
    private SingleViewSubAdapter noteAdapter;
    private TextView noteText;

    private FragmentContainerHelper magicIndicatorHelper;

    private TextView qaTitleView;

    private BroadcastReceiver orderCompleteReceiver;
    /**
     * Allows one navigation per 500 ms. openUrl clears it, and resetJumpFlag sets it again after
     * the delay.
     */
    private boolean jumpAllowed = true;

    /**
     * Refreshed on every scroll callback and then matched against the section boundaries to choose
     * the tab.
     */
    private int firstVisiblePosition = 0;

    /**
     * One UTM parameter object is reused for every share. Each share path overwrites campaign,
     * source and medium before it builds the referral link, so values from an earlier share are
     * replaced rather than mixed in.
     */
    private ShareInfo.UtmParams shareParams = new ShareInfo.UtmParams();

    /**
     * The ticket row chosen before a login detour. onActivityResult uses it for request code 103,
     * and onBuyNow sets it to null so that path opens the order without a preselected ticket.
     */
    private ProductDetail selectedGoods = null;

    /**
     * Packs the event id and the fixed resource type values into the arguments bundle. The second
     * argument is stored under "extra_event_id".
     */
    public static LocalEventDetailFragment newInstance(String id, int extraId) {
        Bundle bundle = new Bundle();
        LocalEventDetailFragment fragment = new LocalEventDetailFragment();
        bundle.putString("extra_type", "local_event");
        bundle.putString("extra_res_type", "local");
        bundle.putString("extra_res_id", id);
        bundle.putInt("extra_event_id", extraId);
        bundle.putInt("extra_complaint_res_type", 306);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Keeps the host context for the whole fragment, since most helpers take mContext instead of
     * calling getContext().
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_event_detail_layout;
    }

    /**
     * The first detail fetch starts here, and pull-to-refresh calls the same request again.
     */
    @Override
    protected void bindViews() {
        doInBackground(0);
    }

    /**
     * Returning true consumes the WebView's long press, so the default long-press handling of the
     * description never runs.
     */
    private static boolean consumeLongClick(View v) {
        return true;
    }

    /**
     * Finds the views, attaches listeners and builds the adapters. updateBuyButton and
     * updateToolbarCounts run here while dealDetail is still null, so the buy item starts hidden
     * and the toolbar shows plain labels until data arrives.
     */
    @Override
    protected void setupViews() {
        View root = getView();
        refreshLayout4 = root.findViewById(id.smart_refresh_layout);
        refreshLayout4.setEnableLoadMore(false);
        // Pull-to-refresh fetches the detail again. onMessage always calls finishRefresh for the
        // response, even when the response holds no data.
        refreshLayout4.setOnRefreshListener(this::onRefresh);

        recyclerView = root.findViewById(id.recycler_view);
        titleHintLayout = root.findViewById(id.title_hint_layout);
        titleHintText = root.findViewById(id.title_hint_text);
        titleViewLine = root.findViewById(id.title_view_line);

        bottomToolbar = root.findViewById(id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        bottomToolbar.setVisibleItems(4113);

        backButton = root.findViewById(id.btn_back);
        askButton = root.findViewById(id.imagebtn_ask);
        moreButton = root.findViewById(id.imagebtn_more);

        backButton.setOnClickListener(this);
        askButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // handleListTouch returns false, so this listener only observes touches to clear
        // tabClicking and never blocks scrolling.
        recyclerView.setOnTouchListener(this::handleListTouch);

        // Recolors the title bar and moves the selected tab as the list scrolls. Each step is
        // skipped or reduced depending on userScrolled and tabClicking.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 记录用户已手动拖动列表
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Uses the fragment's recyclerView field rather than the callback parameter;
                    // both refer to the same list.
                    RecyclerView.LayoutManager layoutManager = LocalEventDetailFragment.this.recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    // The check comes after firstVisiblePosition has been updated, so the position
                    // stays current even while a tab click is scrolling the list.
                    if (tabClicking) {
                        return;
                    }
                    // 普通滚动
                    if (userScrolled) {
                        // With the first row on screen, the bar is transparent only when that
                        // row's top lines up exactly with the list's top. Any partial scroll makes
                        // the bar solid. If the child is missing, its location stays {0, 0}.
                        if (firstVisiblePosition == 0) {
                            View view = layoutManager.getChildAt(0);
                            int[] location = new int[2];
                            LocalEventDetailFragment.this.recyclerView.getLocationOnScreen(location);
                            int[] lastVisibleLocation = new int[2];
                            if (view != null) {
                                view.getLocationOnScreen(lastVisibleLocation);
                            }
                            if (location[1] == lastVisibleLocation[1]) {
                                setTitleBarTransparent();
                            } else {
                                setTitleBarSolid();
                            }
                        } else {
                            setTitleBarSolid();
                            // 滚动中判读导航选中的tab悬停contentView
                            // 票种列表之前还有日历与指示器两行
                            int ticketPosition;
                            if (ticketAdapter != null) {
                                ticketPosition = ticketAdapter.getItemCount() + 2;
                            } else {
                                ticketPosition = 0;
                            }
                            int eventPosition;
                            if (webViewAdapter != null) {
                                eventPosition = webViewAdapter.getItemCount() + ticketPosition;
                            } else {
                                eventPosition = 0;
                            }
                            int buyTicketPosition;
                            if (buyNoticeAdapter != null) {
                                buyTicketPosition = buyNoticeAdapter.getItemCount() + eventPosition;
                            } else {
                                buyTicketPosition = 0;
                            }
                            // Example: a ticket adapter with 4 items gives ticketPosition 6. A web
                            // adapter with 1 item gives eventPosition 7. Adding 1 notice title, 4
                            // services and 1 note gives buyTicketPosition 13. First visible 3
                            // selects tab 0, 6 selects tab 1, 7 through 12 select tab 2, and 13 or
                            // more select tab 3.
                            if (serviceAdapter != null) {
                                buyTicketPosition += serviceAdapter.getItemCount();
                            }
                            if (noteAdapter != null) {
                                buyTicketPosition += noteAdapter.getItemCount();
                            }
                            // Tab 0 is chosen while a ticket row, from index 2 up to
                            // ticketPosition, is first visible. Positions 0 and 1, and positions
                            // in gaps between ranges, keep the current tab.
                            if (firstVisiblePosition >= 2 && firstVisiblePosition < ticketPosition) {
                                magicIndicatorHelper.handlePageSelected(0);
                            } else if (firstVisiblePosition >= ticketPosition && firstVisiblePosition < eventPosition) {
                                magicIndicatorHelper.handlePageSelected(1);
                            } else if (firstVisiblePosition >= eventPosition && firstVisiblePosition < buyTicketPosition) {
                                magicIndicatorHelper.handlePageSelected(2);
                            } else if (firstVisiblePosition >= buyTicketPosition) {
                                magicIndicatorHelper.handlePageSelected(3);
                            }
                        }
                    } else {
                        // Before any drag, the title bar stays transparent whatever the scroll
                        // position is.
                        setTitleBarTransparent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        onRecyclerReady(recyclerView);

        // Must run after recyclerView is assigned, since every section inflates its views with the
        // list as parent.
        initRecyclerView();

        moreButton.setVisibility(View.VISIBLE);
        titleHintText.setTypeface(Typeface.DEFAULT);
        // Runs before any data exists. With dealDetail null, these calls hide the buy item and
        // show the plain toolbar labels.
        updateBuyButton();

        updateToolbarCounts();
    }

    private void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        doInBackground(0);
    }

    /**
     * The order of the add calls fixes the adapter positions. The calendar is at 0, the tab strip
     * at 1, and the ticket header and rows start at 2, followed by the web view, the notice title,
     * the service grid, the note, the comment title and the inherited comment adapters. onScrolled
     * and onTabClick compute positions in this order, so reordering sections means changing both
     * methods.
     */
    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // The last argument passes the class's simple name to DmDelegateAdapter.
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addCalendarItem(adapters);
        addIndicatorItem(adapters);
        addTicketItems(adapters);

        addWebViewItem(adapters);

        addBuyNoticeItems(adapters);

        // 评论提问模块
        addQuestionItems(adapters);

        delegateAdapter.setAdapters(adapters);
    }

    /**
     * The calendar header is one fixed item with a 10 dp bottom margin. Its clicks go to onClick,
     * which handles the address and add-to-calendar ids.
     */
    private void addCalendarItem(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginBottom(DensityUtil.dpToPx(10));

        SingleViewSubAdapter adapter = new SingleViewSubAdapter(mContext, layoutHelper, 1);
        calendarItem = new LocalEventHeaderView(mContext);
        calendarItem.setOnClickListener(this);
        adapter.setSingleView(calendarItem.getView());
        adapters.add(adapter);
    }

    /**
     * A StickyLayoutHelper pins the tab strip 48 dp from the top once the list scrolls past it, so
     * the tabs stay reachable in every section.
     */
    private void addIndicatorItem(LinkedList<DelegateAdapter.Adapter> adapters) {
        StickyLayoutHelper layoutHelper = new StickyLayoutHelper();
        layoutHelper.setOffset(DensityUtil.dpToPx(48));

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.magic_indicator_layout, recyclerView, false);
        magicIndicator = itemView.findViewById(id.magic_indicator);
        // 初始化指示器
        initIndicator();
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(mContext, layoutHelper, 2);
        adapter.setSingleView(itemView);
        adapters.add(adapter);
    }

    private void addTicketItems(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        ticketAdapter = new TicketSubAdapter(mContext, layoutHelper);
        // The adapter gets the goodsList field before any data is loaded. refreshContent later
        // refills this same list and notifies the adapter.
        ticketAdapter.setData(goodsList);
        ticketAdapter.setAnalyticsSource(resId);

        // The "票种明细" title is set as the adapter's header view, which is why the arithmetic counts
        // the ticket section as getItemCount plus the 2 rows above it.
        View ticketHeaderView = LayoutInflater.from(mContext).inflate(R.layout.title_list_item, recyclerView, false);
        TextView listTitle = ticketHeaderView.findViewById(id.item_title);
        listTitle.setText("票种明细");
        ticketAdapter.setHeaderView(ticketHeaderView);
        // Ticket row clicks go to onTicketBuyClick, which acts only on the row's buy button.
        ticketAdapter.setOnItemClick2Listener(this::onTicketBuyClick);
        adapters.add(ticketAdapter);
    }

    /**
     * The description WebView is placed in the list once here. loadDetailHtml fills it each time
     * data arrives.
     */
    private void addWebViewItem(LinkedList<DelegateAdapter.Adapter> adapters) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.local_event_webview_content, recyclerView, false);
        TextView webTitle = itemView.findViewById(id.item_title);
        webView = itemView.findViewById(id.local_event_info);
        webTitle.setText("活动详情");

        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        webViewAdapter = new SingleViewSubAdapter(mContext, layoutHelper, 3);
        webViewAdapter.setSingleView(itemView);
        adapters.add(webViewAdapter);
    }

    /**
     * Builds the 购票须知 section as three adapters in a row: a title, a four-column service grid and
     * a note item. onScrolled and onTabClick add up their item counts to find where the comment
     * section starts.
     */
    private void addBuyNoticeItems(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.title_list_item, recyclerView, false);
        TextView listTitle = itemView.findViewById(id.item_title);
        listTitle.setText("购票须知");

        buyNoticeAdapter = new SingleViewSubAdapter(mContext, layoutHelper, 4);
        buyNoticeAdapter.setSingleView(itemView);
        adapters.add(buyNoticeAdapter);

        // Four columns of equal weight 25. The white background, 15 dp side margins, 20 dp top and
        // bottom margins and 12 dp gaps frame the service icons as one card.
        GridLayoutHelper layoutHelper1 = new GridLayoutHelper(4);
        layoutHelper1.setBgColor(getResources().getColor(R.color.white));
        layoutHelper1.setWeights(new float[]{25, 25, 25, 25});
        layoutHelper1.setMarginLeft(DensityUtil.dpToPx(15));
        layoutHelper1.setMarginTop(DensityUtil.dpToPx(20));
        layoutHelper1.setMarginRight(DensityUtil.dpToPx(15));
        layoutHelper1.setMarginBottom(DensityUtil.dpToPx(20));
        layoutHelper1.setHGap(DensityUtil.dpToPx(12));
        layoutHelper1.setVGap(DensityUtil.dpToPx(12));

        serviceAdapter = new ServiceSubAdapter(mContext, layoutHelper1);
        serviceAdapter.setData(serviceList);
        adapters.add(serviceAdapter);

        // noteText is kept so refreshContent can set the note text without rebuilding the item.
        View itemView1 = LayoutInflater.from(mContext).inflate(R.layout.local_event_item_note_content, recyclerView, false);
        noteText = itemView1.findViewById(id.item_note_desc);

        BaseLayoutHelper layoutHelper2 = new SingleLayoutHelper();
        layoutHelper2.setBgColor(getResources().getColor(R.color.white));
        noteAdapter = new SingleViewSubAdapter(mContext, layoutHelper2, 5);
        noteAdapter.setSingleView(itemView1);
        adapters.add(noteAdapter);
    }

    /**
     * Adds the "评论提问" title and then the inherited comment and header adapters, which makes the
     * comment section the last part of the page. The title view is kept so updateBottomToolbar can
     * append the comment count to it.
     */
    private void addQuestionItems(LinkedList<DelegateAdapter.Adapter> adapters) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.title_list_item, recyclerView, false);
        qaTitleView = itemView.findViewById(id.item_title);
        qaTitleView.setText("评论提问");

        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        SingleViewSubAdapter titleAdapter = new SingleViewSubAdapter(mContext, layoutHelper, 6);
        titleAdapter.setSingleView(itemView);
        adapters.add(titleAdapter);

        adapters.add(commentAdapter);
        adapters.add(headerAdapter);

        // The comment sort controls and the empty view's list head start hidden.
        updateHeaderVisibility(false);
    }

    /** The 评论 button: the toolbar's counts, then the 评论提问 section brought into view as its tab does. */
    private void updateToolbarCounts2Comment() {
        updateToolbar();
        ((View) ((CommonNavigator) magicIndicator.getNavigator()).getPagerTitleView(3)).performClick();
    }

    /**
     * Builds the four tab titles in the same order as the page sections, so the tab index is the
     * section index in onScrolled and onTabClick.
     */
    private void initIndicator() {
        tabTitles = new ArrayList<>();
        tabTitles.add("票种明细");
        tabTitles.add("活动详情");
        tabTitles.add("购票须知");
        tabTitles.add("评论提问");

        // FragmentContainerHelper drives the indicator's selection here without any ViewPager.
        // Scroll tracking and tab clicks both call handlePageSelected on it.
        magicIndicatorHelper = new FragmentContainerHelper();
        magicIndicatorHelper.attachMagicIndicator(magicIndicator);

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the four titles across the full width of the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_gray_6b));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                // Each title's click passes its index to onTabClick, which scrolls the list to the
                // matching section.
                colorTransitionPagerTitleView.setOnClickListener(view -> onTabClick(index, view));
                colorTransitionPagerTitleView.setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mContext, 12.5), 0, net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(mContext, 12.5), 0);
                return colorTransitionPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dpToPx(30));
                indicator.setLineHeight(DensityUtil.dpToPx(1.5F));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                return indicator;
            }

            // Selects the tab, marks the scroll as tab-driven and turns the title bar solid before
            // scrolling. The target position is the sum of the item counts of all earlier sections
            // plus the 2 fixed rows above the tickets. Example: with ticket count 4, tab 1 targets
            // 6; tab 2 adds a web count of 1 to reach 7; tab 3 adds 1 notice title, 4 services and
            // 1 note to reach 13.
            private void onTabClick(int index, View view) {
                magicIndicatorHelper.handlePageSelected(index);
                // Setting userScrolled as well lets the next real scroll use the normal tab
                // tracking, and tabClicking holds the clicked tab until the user touches the list.
                tabClicking = true;
                userScrolled = true;
                setTitleBarSolid();
                int position = 0;
                if (index != 0) {
                    switch (index) {
                        case 1:
                            if (ticketAdapter != null) {
                                position += 2;
                                position += ticketAdapter.getItemCount();
                            }
                            break;

                        case 2:
                            if (webViewAdapter != null) {
                                position += webViewAdapter.getItemCount();
                            }
                            if (ticketAdapter != null) {
                                position += 2;
                                position += ticketAdapter.getItemCount();
                            }
                            break;

                        case 3:
                            if (buyNoticeAdapter != null) {
                                position += buyNoticeAdapter.getItemCount();
                            }
                            if (serviceAdapter != null) {
                                position += serviceAdapter.getItemCount();
                            }
                            if (noteAdapter != null) {
                                position += noteAdapter.getItemCount();
                            }
                            if (webViewAdapter != null) {
                                position += webViewAdapter.getItemCount();
                            }
                            if (ticketAdapter != null) {
                                position += 2;
                                position += ticketAdapter.getItemCount();
                            }
                            break;

                        default:
                            return;
                    }
                } else {
                    // Tab 0 jumps to position 2, the ticket header just below the calendar and the
                    // tab strip.
                    position = 2;
                }

                // The list scrolls with an 89 dp offset, and the last argument is false only for
                // tab 0.
                RecyclerUtils.scrollToPositionWithOffsetOptionally(recyclerView, position, DensityUtil.dpToPx(89), index != 0);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Ignores a second link within 500 ms. A tag link handled by DeepLinkRouter.routeTagLink stops
     * there, and any other URL goes to openWapStoreDefault. The method returns true in every case,
     * including a suppressed click, so its callers always treat the link as handled.
     */
    private boolean openUrl(String url) {
        if (jumpAllowed) {
            jumpAllowed = false;
            // The flag comes back through the fragment's handler after 500 ms.
            handler.postDelayed(this::resetJumpFlag, 500);
            if (DeepLinkRouter.routeTagLink(mContext, url)) {
                return true;
            }
            DeepLinkRouter.openWapStoreDefault("", url, mContext);
        }
        return true;
    }

    private void resetJumpFlag() {
        jumpAllowed = true;
    }

    /**
     * Any press or drag ends the tab-click mode, so the next scroll callbacks move the tab again.
     * ACTION_UP calls performClick, the usual pairing for a touch listener.
     */
    private boolean handleListTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                tabClicking = false;
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
        }
        // Returning false leaves the event to the RecyclerView for normal scrolling.
        return false;
    }

    /**
     * Only the row's buy button acts. The chosen ProductDetail is marked selected and given a
     * starting quantity before the order screen opens, or before the login detour with request
     * code 103, after which onActivityResult resumes with selectedGoods.
     */
    private void onTicketBuyClick(int i, Object o, View view) {
        if (view.getId() == id.item_ticket_buy) {
            if (o instanceof ProductDetail) {
                ProductDetail goods = (ProductDetail) o;
                selectedGoods = goods;
                selectedGoods.itemIsSelected = true;
                // The purchasable count is the stock, capped by the per-order maximum when that
                // maximum is positive. Max 5 and stock 2 give 2, so the quantity starts at 1. Max
                // 0 and stock 0 give 0, so it starts at 0.
                int canBuy = goods.getMaxBuyNum() > 0 ? Math.min(goods.getMaxBuyNum(), goods.getStock()) : goods.getStock();
                selectedGoods.currentNumSelected = canBuy > 0 ? 1 : 0;
                if (UserSessionHelper.isLoggedIn()) {
                    startCreateOrder(selectedGoods);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 103);
                }
            }
        }
    }

    /**
     * The toolbar's buy action orders without a preselected ticket. Clearing selectedGoods first
     * means a login return through code 103 also starts an order with no goods.
     */
    private void onBuyNow() {
        selectedGoods = null;
        if (UserSessionHelper.isLoggedIn()) {
            if (dealDetail != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = dealDetail.dealId;
                AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_BuyNowButton), null, event);
            }
            startCreateOrder(null);
        } else {
            Intent intentLogin = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intentLogin, 103);
        }
    }

    /**
     * Handles only links on the app's own host whose path starts with /baoliao/post: a logged-in
     * user gets the disclosure editor, anyone else the login screen. In both cases it returns true
     * so the WebView does not follow the link. Other URLs, or a parse failure, return false.
     */
    private boolean handleDisclosureUrl(String url, Context context) {
        try {
            Uri uri = Uri.parse(url);
            if (ApiConfig.isOwnHost(uri.getHost())) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    if (path.startsWith("/baoliao/post")) {
                        if (UserSessionHelper.isLoggedIn()) {
                            Intent intent = new Intent(context, EditDisclosureActivity.class);
                            startActivityForResult(intent, 30000);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Registers the order-complete receiver before launching, so the broadcast sent when the order
     * finishes can close this page. A null goods sends only the deal id.
     */
    private void startCreateOrder(ProductDetail goods) {
        registerOrderReceiver();
        Intent intent = new Intent(mContext, CreateOrderActivity.class);
        intent.putExtra("dealid", resId);
        if (goods != null) {
            intent.putExtra("DMGoods", goods);
        }
        startActivity(intent);
    }

    /**
     * Runs on an AppExecutors thread. It builds a 300-size image URL and the referral link from
     * the current shareParams, then hands everything to WeChatShare.
     */
    private void shareToWechat(String content, boolean isWechatTimeline) {
        String imgUrl = ImageUrlUtils.buildUrlForSize(dealDetail.imgUrl, 300, 2);
        String shareUri = ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams);
        WeChatShare.getInstance(mContext).shareWebpage(shareUri, dealDetail.title, content, imgUrl, isWechatTimeline);
    }

    /**
     * Sets the favorite check state and fills each toolbar label with its count when the count is
     * above zero, otherwise with a word. Example: nComment "12" makes the comment label "12" and
     * gives the section title the suffix " ( 12 )".
     */
    private void updateBottomToolbar() {
        bottomToolbar.setItemChecked(4096, isFavorite());
        boolean isChinese = SharedSettings.isChannelEn();
        String comment = isChinese ? "评论" : "Comment";
        String share = isChinese ? "分享" : "Share";
        String favor = isChinese ? "收藏" : "Favorite";
        String qaTitle = isChinese ? "评论提问" : "Comment";
        if (dealDetail != null) {
            if (!TextUtils.isEmpty(dealDetail.nComment) && Integer.parseInt(dealDetail.nComment) > 0) {
                comment = dealDetail.nComment;
                qaTitle += " ( " + dealDetail.nComment + " )";
            }
            if (dealDetail.shareUserCount > 0) share = String.valueOf(dealDetail.shareUserCount);
            if (!TextUtils.isEmpty(dealDetail.favNums) && Integer.parseInt(dealDetail.favNums) > 0)
                favor = dealDetail.favNums;
        }
        bottomToolbar.setItemText(16, comment);
        bottomToolbar.setItemText(1, share);
        bottomToolbar.setItemText(4096, favor);

        if (qaTitleView != null) {
            qaTitleView.setText(qaTitle);
        }
    }

    /**
     * The receiver object is created once and reused. When "order_complete" arrives through
     * LocalBroadcastManager, it finishes the host activity so the user does not come back to this
     * page after ordering.
     */
    private void registerOrderReceiver() {
        if (orderCompleteReceiver == null) {
            orderCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("order_complete".equals(action)) {
                        ((Activity) mContext).finish();
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("order_complete");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(orderCompleteReceiver, filter);
    }

    /**
     * The look used when the list sits at its very top: light icons on oval press backgrounds,
     * hidden title text, transparent bar and no divider.
     */
    private void setTitleBarTransparent() {
        backButton.setImageResource(R.drawable.title_icon_back);
        backButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        askButton.setImageResource(R.drawable.title_icon_ask);
        askButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        moreButton.setImageResource(R.drawable.title_icon_more2);
        moreButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        titleHintText.setTextColor(getResources().getColor(R.color.transparent));
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleViewLine.setVisibility(View.GONE);
    }

    /**
     * The look used once the list has scrolled: pressed-style icons without backgrounds, dark
     * title text, an almost opaque light gray bar (alpha 249) and a faint black divider (alpha
     * 25).
     */
    private void setTitleBarSolid() {
        backButton.setImageResource(R.drawable.title_icon_back_pressed);
        backButton.setBackgroundResource(0);
        askButton.setImageResource(R.drawable.title_icon_ask_pressed);
        askButton.setBackgroundResource(0);
        moreButton.setImageResource(R.drawable.title_icon_more2_pressed);
        moreButton.setBackgroundResource(0);
        titleHintText.setTextColor(getResources().getColor(R.color.text_color_33));
        titleHintLayout.setBackgroundColor(Color.argb(249, 245, 245, 245));
        titleViewLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleViewLine.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the reminder from the title, with the referral URL in the description and an alarm
     * time of 120. Address, start and end times, timezone and the alarm flag are set only when the
     * local event data exists, so without it the event holds only title and description.
     */
    private void addToCalendar() {
        if (dealDetail != null) {
            CalendarEvent event = new CalendarEvent();
            event.setTitle(dealDetail.title);
            event.setDesc("URL\n" + dealDetail.referUrl);
            event.setAlarmTime(120);
            if (dealDetail.local != null && dealDetail.local.getLocalEvent() != null) {
                MerchantDetail event1 = dealDetail.local.getLocalEvent();
                event.setAddress(event1.getAddress());
                event.setStartTime(event1.getStartTime());
                event.setEndTime(event1.getEndTime());
                event.setTimezone(event1.getTimezone());
                event.setAlarm(true);
            }
            CalendarUtils.addCalendarEvent(mContext, event);
        }
    }

    /**
     * Counts of zero or less are ignored. A positive count updates the share label and is kept on
     * dealDetail so later toolbar refreshes show it.
     */
    private void updateShareCount(int shareUserCount) {
        if (shareUserCount > 0) {
            updateShareCountText(shareUserCount);
            if (dealDetail != null) {
                dealDetail.shareUserCount = shareUserCount;
            }
        }
    }

    /**
     * The object that page scripts in the description reach as "imageListener". Its methods run on
     * the WebView's bridge thread, not the UI thread.
     */
    class WebJsBridge {
        private Context context;

        WebJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Exceptions from openUrl are caught and printed so a failed navigation cannot propagate
         * back into the WebView.
         */
        @JavascriptInterface
        public void jump2Detail(String url) {
            try {
                openUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Tracks the tap, then opens the image gallery at the tapped image's index in
         * contentImages. A URL not found in that list gives index -1 and opens nothing.
         */
        @JavascriptInterface
        public void openImage(String url) {
            if (dealDetail != null) {
                String cityEn = "";
                if (dealDetail.local != null && dealDetail.local.city != null) {
                    cityEn = dealDetail.local.city.getUrl();
                }
                AnalyticsEvent event = new AnalyticsEvent();
                // The label is "Local-" followed by the city URL and a dash when the city URL is
                // present, then the deal id. For example, city "nyc" and deal "123" give
                // "Local-nyc-123", and no city gives "Local-123".
                event.label = "Local-" + (!TextUtils.isEmpty(cityEn) ? cityEn + "-" : "") + dealDetail.dealId;
                AnalyticsTracker.instance.trackActionWithDimensions("LocalDeal", "PribenexInDeal", null, event);
            }

            int pos = -1;
            try {
                if (dealDetail != null && dealDetail.contentImages != null) {
                    pos = dealDetail.contentImages.indexOf(url);
                }
                if (pos >= 0) {
                    Intent intent = new Intent(mContext,
                            BelvonorImagePreviewAct.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("datas", dealDetail.contentImages);
                    intent.putExtra("type", "local");
                    intent.putExtra("deal", dealDetail);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The menu gets a map entry only when the event has a non-empty address; otherwise the popup
     * is shown with an empty list. The entry text depends on the channel.
     */
    private void showMoreMenu() {
        ArrayList<String> list = new ArrayList<>();
        if (dealDetail != null) {
            if (dealDetail.local != null && dealDetail.local.getLocalEvent() != null) {
                MerchantDetail localEvent = dealDetail.local.getLocalEvent();
                if (!TextUtils.isEmpty(localEvent.getAddress())) {
                    list.add(SharedSettings.isChannelCh(mContext) ? "查看地理位置" : "See Map");
                }
            }
        }

        OperatePopup popup = new OperatePopup(mContext, new OperatePopup.OperateListener() {
            @Override
            public void onItemChosen(int position, Object obj) {
                // Matches the chosen item by its text in either language, which must equal the
                // strings added above.
                if ("查看地理位置".equals(obj) || "See Map".equals(obj)) {
                    openMap();
                }
            }

            @Override
            public void onBeforeChoose(int res) {

            }

            @Override
            public void onAfterChoose(int res, Object result, int resultCode) {

            }
        }, list);
        popup.show(recyclerView);
    }

    /**
     * Builds a venue with the title, address and coordinates and puts it in WeakObjectCache under
     * "venue". The intent extra carries only that key, and LocalMapActivity uses it to look the
     * venue up.
     */
    private void openMap() {
        if (dealDetail != null) {
            if (dealDetail.local != null && dealDetail.local.getLocalEvent() != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = dealDetail.dealId;
                AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Calender), null, event);

                MerchantDetail localEvent = dealDetail.local.getLocalEvent();
                Intent intent = new Intent(mContext, LocalMapActivity.class);
                DealVenue dealVenue = new DealVenue();
                dealVenue.setAddress(localEvent.getAddress());
                dealVenue.setName(dealDetail.title);
                Coordinates coordinates = new Coordinates();
                coordinates.setLat(localEvent.getLat());
                coordinates.setLon(localEvent.getLon());
                dealVenue.setCoordinates(coordinates);
                WeakObjectCache.getInstance().put("venue", dealVenue);
                intent.putExtra("venue", "venue");
                startActivity(intent);
            }
        }
    }

    /**
     * Closes the dialog, then either adds the event at once when both calendar permissions are
     * granted or asks for them. The request result comes back through requestCalendarPermission's
     * callback.
     */
    private void onCalendarDialogConfirm(Dialog dialog, View view) {
        dialog.dismiss();
        if (com.yanzhenjie.permission.AndPermission.hasPermissions(mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            addToCalendarWithPermission();
        } else {
            requestCalendarPermission();
        }
    }

    /**
     * A negative calendar id stands for no usable system calendar. The event is still added when
     * the user is logged in with a cached email; otherwise a toast asks the user to set up a
     * calendar account first.
     */
    private void addToCalendarWithPermission() {
        long id = CalendarUtils.getCalendarId(mContext);
        if (id >= 0) {
            addToCalendar();
        } else {
            if (UserSessionHelper.isLoggedIn() && !TextUtils.isEmpty(UserSessionHelper.getCachedEmail())) {
                addToCalendar();
            } else {
                ToastUtils.showBottomCustomToast("请先设置系统日历账号");
            }
        }
    }

    /**
     * Asks for both calendar permissions with request code 120. On success it checks them again
     * before adding, and on denial it shows a toast. onActivityResult also checks code 120.
     */
    private void requestCalendarPermission() {
        com.yanzhenjie.permission.AndPermission.with(mContext).requestCode(120)
                .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .callback(new com.yanzhenjie.permission.PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        if (requestCode == 120) {
                            if (com.yanzhenjie.permission.AndPermission.hasPermissions(mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                                addToCalendarWithPermission();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 120) {
                            ToastUtils.showBottomCustomToast("请授予访问日历权限！");
                        }
                    }
                }).start();
    }

    /**
     * The buy item is hidden until data arrives. It is then visible but enabled only when the
     * event state is "active" and its goods have a positive total stock; null entries are skipped.
     * Example: stocks 0 and 3 add up to 3, so the item is enabled.
     */
    private void updateBuyButton() {
        bottomToolbar.setItemText(65536, "立即购买");
        if (dealDetail != null) {
            MerchantDetail localEvent = dealDetail.local != null && dealDetail.local.getLocalEvent() != null ? dealDetail.local.getLocalEvent() : null;
            bottomToolbar.setItemVisibility(65536, View.VISIBLE);
            if (localEvent != null && localEvent.getGoods() != null) {
                if ("active".equals(localEvent.getState())) {
                    int stock = 0;
                    for (ProductDetail goods : localEvent.getGoods()) {
                        if (goods != null) {
                            stock += goods.getStock();
                        }
                    }
                    bottomToolbar.setItemEnabled(65536, stock > 0);
                } else {
                    bottomToolbar.setItemEnabled(65536, false);
                }
            } else {
                bottomToolbar.setItemEnabled(65536, false);
            }
        } else {
            bottomToolbar.setItemVisibility(65536, View.GONE);
        }
    }

    /**
     * Copies the event's goods, services, note and description into the shared lists and views,
     * then notifies each adapter so the list redraws. Without data, only the toolbar items are
     * updated.
     */
    private void refreshContent() {
        updateBuyButton();
        updateBottomToolbar();
        if (dealDetail != null) {
            setCommentVisible(dealDetail.commentDisabled);
            ArrayList<ProductDetail> goodsList = null;
            ArrayList<ServiceItem> serviceList = null;
            String note = "";
            if (dealDetail.local != null && dealDetail.local.getLocalEvent() != null) {
                MerchantDetail localEvent = dealDetail.local.getLocalEvent();
                goodsList = localEvent.getGoods();
                serviceList = localEvent.getService();
                note = localEvent.getNote();
            }
            // The local variables shadow the fields. These clears and additions change the field
            // lists that the adapters were given, and null source lists leave them empty.
            this.goodsList.clear();
            if (goodsList != null) {
                this.goodsList.addAll(goodsList);
            }
            this.serviceList.clear();
            if (serviceList != null) {
                this.serviceList.addAll(serviceList);
            }
            // An empty description leaves the WebView as it was, because loadDetailHtml returns
            // early.
            loadDetailHtml(dealDetail.desc);
            noteText.setText(note);
            if (ticketAdapter != null) {
                ticketAdapter.notifyDataSetChanged();
            }
            if (webViewAdapter != null) {
                webViewAdapter.notifyDataSetChanged();
            }
            if (buyNoticeAdapter != null) {
                buyNoticeAdapter.notifyDataSetChanged();
            }
            if (serviceAdapter != null) {
                serviceAdapter.notifyDataSetChanged();
            }
            if (noteAdapter != null) {
                noteAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only the exact string "true" hides the comment item. isCommentEnabled uses
     * Boolean.parseBoolean, which also accepts other letter cases.
     */
    private void setCommentVisible(String commentDisabled) {
        if ("true".equals(commentDisabled)) {
            bottomToolbar.setItemVisibility(16, View.GONE);
        } else {
            bottomToolbar.setItemVisibility(16, View.VISIBLE);
        }
    }

    /**
     * Wraps the description HTML between the head, the channel style, the style-begin string and
     * the closing string from resources, in that order, then loads it with no base URL. Relative
     * links in the body therefore do not resolve against any site.
     */
    private void loadDetailHtml(String body) {
        if (TextUtils.isEmpty(body)) return;

        initWebView();
        try {
            String s1 = getString(R.string.html_deal_local_begin_head);
            String s2 = getString(R.string.html_deal_local_begin_style);
            String s3 = getString(R.string.html_local_detail_end);
            String style = ApiConfig.getWebViewStyle(mContext);
            webView.loadDataWithBaseURL(null, s1 + style + s2 + body + s3, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWebView() {
        // The WebView is configured again on each load, because loadDetailHtml calls initWebView
        // every time.
        webView.setOnLongClickListener(LocalEventDetailFragment::consumeLongClick);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The bridge name "imageListener" is what scripts in the description must call.
        webView.addJavascriptInterface(new WebJsBridge(mContext), "imageListener");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Returning true keeps the WebView from handling key events, so keys such as back
            // reach the host.
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return true;
            }

            // Every link the page tries to open is taken over. Disclosure links go to
            // handleDisclosureUrl; any other link is tracked and passed to openUrl. The method
            // always returns true, so the WebView never loads a page itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleDisclosureUrl(url, mContext)) {
                    return true;
                }
                if (dealDetail != null) {
                    String content = "";
                    if (dealDetail.local != null && dealDetail.local.city != null) {
                        content = dealDetail.local.city.getUrl();
                    }

                    AnalyticsEvent event = new AnalyticsEvent();
                    // The label uses the same "Local-<city>-<dealId>" form as openImage.
                    event.label = "Local-" + (!TextUtils.isEmpty(content) ? content + "-" : "") + dealDetail.dealId;
                    AnalyticsTracker.instance.trackActionWithDimensions("LocalDeal", "LocalContent", null, event);
                }
                trackAction("deal_click", EventTracker.dealContent);
                openUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * The checkbox is cleared at once. The count and stored state change only when the delete call
     * succeeds and message 11 reaches setFavorite(false).
     */
    private void cancelFavoriteAction() {
        if (dealDetail == null) return;
        bottomToolbar.setItemChecked(4096, false);
        removeFavorite();
    }

    /**
     * Moves the favorite count by one in the given direction, stores the new state and refreshes
     * the label, logging a wishlist add when isFav is true. Example: favNums "7" with isFav true
     * becomes "8", and the label shows "8".
     */
    private void setFavorite(boolean isFav) {
        if (dealDetail != null) {
            // parseCount turns a null or non-numeric count into 0, so removal from an unknown
            // count gives -1 and the label falls back to the word.
            int num = parseCount(dealDetail.favNums);
            num += isFav ? 1 : -1;
            dealDetail.favNums = String.valueOf(num);
            dealDetail.isFav = String.valueOf(isFav);
            bottomToolbar.setItemChecked(4096, isFav);

            String name = SharedSettings.isChannelCh(mContext) ? "收藏" : "Favorite ";
            if (!TextUtils.isEmpty(dealDetail.favNums) && Integer.parseInt(dealDetail.favNums) > 0) {
                name = dealDetail.favNums;
            }
            bottomToolbar.setItemText(4096, name);

            if (isFav) {
                EventLogger.logAddToWishlist(mContext, dealDetail.dealId, "localdeal", dealDetail.fullTitle);
            }
        }
        bottomToolbar.setItemChecked(4096, isFav);
    }

    private boolean isFavorite() {
        return dealDetail != null && "true".equalsIgnoreCase(dealDetail.isFav);
    }

    /**
     * Without a login it opens LoginActivity with no request code, so nothing resumes the favorite
     * afterwards. The check set right after the call still shows the old state; it changes when
     * message 10 arrives.
     */
    private void addFavoriteAction() {
        if (dealDetail == null) return;
        if (!UserSessionHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            return;
        }
        addFavorite();
        bottomToolbar.setItemChecked(4096, isFavorite());
    }

    /**
     * Both favorite calls reply through this fragment's onSuccess with the tags "api_add_fav" and
     * "api_del_fav".
     */
    private void addFavorite() {
        LocalServiceApi localServiceApi = new LocalServiceApi(mContext);
        localServiceApi.addBusinessFavDeal(resId, "local", this, "api_add_fav");
    }

    private void removeFavorite() {
        LocalServiceApi localServiceApi = new LocalServiceApi(mContext);
        localServiceApi.removeBusinessFavDeal(resId, "local", this, "api_del_fav");
    }

    /**
     * Unregisters only if startCreateOrder has created the receiver.
     */
    private void unregisterOrderReceiver() {
        if (orderCompleteReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(orderCompleteReceiver);
        }
    }

    /**
     * Sends nothing until the detail has loaded, because the deal id comes from dealDetail.
     */
    private void trackAction(String action, String label) {
        if (dealDetail != null) {
            new EventTracker(mContext).trackDealEvent(action, dealDetail.dealId, "deal_detail", label, "", this, null);
        }
    }

    /**
     * Any parse failure, null included, is swallowed and gives 0.
     */
    private int parseCount(String favNums) {
        int num = 0;
        try {
            num = Integer.parseInt(favNums);
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Sets the toolbar labels from dealDetail: a count when it is above zero, otherwise the plain
     * word. It also shows the more button only when the local data has a type.
     */
    private void updateToolbarCounts() {
        titleHintText.setText("活动详情");
        String comment = "评论";
        String share = "分享";
        String favor = "收藏";
        if (dealDetail != null) {
            if (dealDetail.local != null && dealDetail.local.type != null) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dealDetail.nComment) && Integer.parseInt(dealDetail.nComment) > 0) {
                comment = dealDetail.nComment;
            }
            if (dealDetail.shareUserCount > 0) share = String.valueOf(dealDetail.shareUserCount);
            if (!TextUtils.isEmpty(dealDetail.favNums) && Integer.parseInt(dealDetail.favNums) > 0)
                favor = dealDetail.favNums;
        }
        bottomToolbar.setItemText(4096, favor);
        bottomToolbar.setItemText(1, share);
        bottomToolbar.setItemText(16, comment);
    }

    /**
     * A positive count is shown as a number; otherwise the word for the channel is shown, with a
     * trailing space.
     */
    private void updateShareCountText(int shareCount) {
        String shareStr = shareCount > 0 ? String.valueOf(shareCount) : SharedSettings.isChannelCh(mContext) ? "分享 " : "Share ";
        bottomToolbar.setItemText(1, shareStr);
    }

    /**
     * Network callbacks only post messages; the UI work happens in onMessage on the handler. A
     * favorite change counts only when the ApiResponse result code is 0, and it is then sent as
     * message 10 for add or 11 for delete.
     */
    @Override
    public void onSuccess(Object result, Object tag) {
        super.onSuccess(result, tag);
        if ("api_detail_content".equals(tag)) {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = result;
            handler.sendMessage(message);
        } else if ("api_add_fav".equals(tag)) {
            if (((ApiResponse) result).getResultCode() == 0) {
                handler.sendEmptyMessage(10);
            }
        } else if ("api_del_fav".equals(tag) && ((ApiResponse) result).getResultCode() == 0) {
            handler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onResult(Object result, Object tag) {
        super.onResult(result, tag);
        if ("api_detail_content".equals(tag)) {

        } else if ("api_add_fav".equals(tag)) {
        } else if ("api_del_fav".equals(tag)) {
        }
    }

    /**
     * Besides the inherited header toggle, shows or hides the comment sort controls and the empty
     * view's list head together.
     */
    @Override
    protected void updateHeaderVisibility(boolean visible) {
        super.updateHeaderVisibility(visible);
        DealCmtSubAdapter adapter = commentAdapter;
        if (adapter != null) {
            adapter.setSortVisibility(visible, false);
            View listHead = emptyView.findViewById(id.head_listhead);
            if (listHead != null) {
                listHead.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Handles the title buttons and the calendar header's clicks. The address item opens the map,
     * and the add-to-calendar item opens a confirm dialog.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case id.btn_back:
                ((Activity) mContext).finish();
                break;

            case id.imagebtn_ask:
                // Passes the local event to ContactActivity through WeakObjectCache under
                // "LocalEvent", with the same key as the extra; without event data the screen
                // opens with only "ServiceType".
                intent = new Intent(mContext, ContactActivity.class);
                intent.putExtra("ServiceType", "0");
                if (dealDetail != null && dealDetail.local != null && dealDetail.local.getLocalEvent() != null) {
                    MerchantDetail localEvent = dealDetail.local.getLocalEvent();
                    if (localEvent != null) {
                        WeakObjectCache.getInstance().put("LocalEvent", localEvent);
                        intent.putExtra("LocalEvent", "LocalEvent");
                    }
                }
                startActivity(intent);
                break;

            case id.imagebtn_more:
                showMoreMenu();
                break;
            case id.item_address_more:
                openMap();
                break;
            case id.item_add_to_calendar:
                View dialogView = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_ask, null);
                // The dialog is 72% of the screen's short side wide, and a touch outside does not
                // close it, so the user must choose close or add.
                dialogView.setMinimumWidth((int) (App.screenShortSide * 0.72f));
                final Dialog dialog = new Dialog(mContext);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(false);
                TextView title = dialogView.findViewById(id.item_content);
                TextView cancelBtn = dialogView.findViewById(id.btn_cancle);
                TextView okBtn = dialogView.findViewById(id.btn_ok);
                title.setText("是否添加提醒到系统日历？");
                cancelBtn.setText("关闭");
                okBtn.setText("添加");
                cancelBtn.setOnClickListener(view1 -> dismissDialog(dialog, view1));
                okBtn.setOnClickListener(view12 -> onCalendarDialogConfirm(dialog, view12));
                if (dealDetail != null) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.label = dealDetail.dealId;
                    AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Calender), null, event);
                }
                dialog.show();
                break;
            default:
                break;
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public int getCommentTotal() {
        return id.local_event_detail_root;
    }

    @Override
    public int getInputViewId() {
        return id.local_event_detail_root;
    }

    /**
     * Unregisters the order receiver before the parent tears down, so LocalBroadcastManager drops
     * its reference to this fragment.
     */
    @Override
    public void onDestroy() {
        unregisterOrderReceiver();
        super.onDestroy();
    }

    /**
     * Request 120 rechecks the calendar permissions. Request 103 with RESULT_OK resumes the
     * purchase that had been waiting for login. Request 111 shows a returned share count when it
     * is positive. Exceptions are caught, which also covers the case where data is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 120) {
                if (com.yanzhenjie.permission.AndPermission.hasPermissions(mContext, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                    addToCalendarWithPermission();
                }
            }
            if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
                startCreateOrder(selectedGoods);
            } else if (requestCode == 111
                    && resultCode == Activity.RESULT_OK
                    && data.hasExtra("shareNum")) {
                int num = data.getIntExtra("shareNum", 0);
                if (num > 0) {
                    updateShareCountText(num);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a page-view path each time the page pauses. It uses the city's English name, or the
     * plain name when the English one is empty.
     */
    @Override
    public void onPause() {
        if (dealDetail != null && dealDetail.local != null) {
            String cityEn = "";
            if (dealDetail.local.city != null) {
                cityEn = dealDetail.local.city.getNameEn();
                if (TextUtils.isEmpty(cityEn)) cityEn = dealDetail.local.city.getName();
            }
            ArrayList<String> tracks = new ArrayList<>();
            tracks.add(cityEn);
            tracks.add(dealDetail.dealId);
            tracks.add(dealDetail.titleEx);

            // The path is the fixed prefix followed by city, deal id and titleEx, joined by
            // AlviDorUtils.joinArrowPath.
            String path = "local-event-tickets-detail" + AlviDorUtils.joinArrowPath(tracks);
            AlviDorUtils.sendAnalyticsSimple(mContext, path, cityEn, "");
        }
        super.onPause();
    }

    @Override
    protected int getInnerLayoutId() {
        return id.view_status;
    }

    @Override
    protected int getMaxShownComments(LocalGoodsDetail detail) {
        // No limit: all loaded comments are shown.
        return Integer.MAX_VALUE;
    }

    /**
     * Reads commentDisabled with Boolean.parseBoolean, so a null or unknown value leaves comments
     * enabled.
     */
    protected boolean isCommentEnabled(LocalGoodsDetail dealDetail) {
        return !Boolean.parseBoolean(dealDetail.commentDisabled);
    }

    @Override
    protected boolean isHotCommentShown(LocalGoodsDetail deal, boolean isData) {
        return false;
    }

    @Override
    protected void onCommentsLoadedHook() {
        trackAction("deal_comment", "");
    }

    /**
     * Tracks the load-more tap only when detail data exists; with no data it returns without
     * loading.
     */
    @Override
    protected void loadMoreCommentsFrom(String pid) {
        if (dealDetail == null) return;
        AnalyticsEvent event = new AnalyticsEvent();
        event.label = dealDetail.dealId;
        AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Comment), null, event);

        super.loadMoreCommentsFrom(pid);
    }

    /**
     * Toolbar dispatch by item id: 4096 toggles favorite, 16 jumps to comments, 65536 buys and 1
     * opens the share menu. All of them are blocked with a toast until the detail has loaded.
     */
    @Override
    public void onItemClick(int itemId) {
        if (dealDetail == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }
        switch (itemId) {
            case 4096:
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = dealDetail.dealId;
                AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Save), null, event);
                if (isFavorite()) {
                    cancelFavoriteAction();
                } else {
                    addFavoriteAction();
                    trackAction("deal_fav", "");
                }
                break;
            case 16:
                updateToolbarCounts2Comment();
                break;
            case 65536:
                onBuyNow();
                break;
            case 1:
                AnalyticsEvent event1 = new AnalyticsEvent();
                event1.label = dealDetail.dealId;
                AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Share), null, event1);
                onDataReady();
                break;
            default:
                break;
        }
    }

    /**
     * The share menu's channel handler. It fills the shared type fields of shareParams and then
     * calls the matching share method, which sets the campaign, source and medium.
     */
    private ShareMenuPopup.ItemClickListener shareItemListener = new ShareMenuPopup.ItemClickListener() {
        @Override
        public void onItemClick(ShareMenuPopup.SharePlatform channel) {
            if (dealDetail == null) {
                ToastUtils.showBottomCustomToast("数据未初始化...");
                if (sharePanel != null) {
                    sharePanel.dismissPopup();
                }
                return;
            }
            shareParams.type = "event";
            shareParams.typeId = resId;
            shareParams.campaignPre = "local";
            switch (channel) {
                case WECHAT:
                    trackAction("deal_share", "wechatfriend");
                    // A timestamped "WX" tag is stored both on the fragment and in
                    // App.wechatSharedGlobalState before a WeChat share starts.
                    shareTarget = "WX" + System.currentTimeMillis();
                    App.wechatSharedGlobalState = shareTarget;
                    shareToWeChat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackAction("deal_share", "wechat");
                    shareTarget = "WX" + System.currentTimeMillis();
                    App.wechatSharedGlobalState = shareTarget;
                    shareToWeChat(true);
                    break;
                case WEIBO:
                    trackAction("deal_share", "weibo");
                    shareToWeibo2();
                    break;
                case QQ:
                    trackAction("deal_share", "qq");
                    shareToQq();
                    break;
                case QQZ:
                    trackAction("deal_share", "qqzone");
                    shareToQzone();
                    break;
                case SMS:
                    trackAction("deal_share", "message");
                    shareBySms();
                    break;
                case EMAIL:
                    trackAction("deal_share", "email");
                    shareByEmail();
                    break;
                case FACEBOOK:
                    trackAction("deal_share", "facebook");
                    shareToFacebook();
                    break;
                case COPY:
                    trackAction("deal_share", "copylink");
                    copyLink();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the post text from the event title, a referral link and a fixed download note, then
     * shares it with the image through the result launcher. It returns early when the fragment is
     * detached or the data is missing.
     */
    private void shareToWeibo2() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (dealDetail == null) {
            ToastUtils.showBottomCustomToast(SharedSettings.isChannelCh(mContext) ? "数据未初始化" : "init error");
            return;
        }
        shareParams.campaign = "android_weibo_share";
        shareParams.source = "weibo";
        shareParams.medium = "social";
        EventLogger.logShare(mContext, "weibo");
        String ref = ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams);
        String content = "我在Bargainly发现了一个很棒的活动【" + dealDetail.title + "】一起去加入吧！" +
                (SharedSettings.isChannelCh(mContext) ? "详情点击:" : "Detail:") + ref + " " +
                "(来自 @Bargainly  Android客户端下载地址:http://download.example/android )";
        // A non-null Disposable is added to disposables so the share can be tracked with the
        // fragment's other subscriptions.
        Disposable disposable = WeiboShareHelper.shareWithLauncher(getContext(), resultLauncher, content, dealDetail.imgUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Shares only the referral link. On success it triggers the same count updates as onResultOk.
     */
    @Override
    protected void shareToFacebook() {
        if (!SharePermissionUtils.checkFacebookAvailable(mContext)) {
            return;
        }
        shareParams.campaign = "android_facebook_share";
        shareParams.source = "facebook";
        shareParams.medium = "social";
        EventLogger.logShare(mContext, "facebook");
        ShareContent content = FacebookShareHelper.createLinkContent(null, null, ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams));
        FacebookShareHelper.getInstance().share((Activity) mContext, content, new FacebookCallback<com.facebook.share.Sharer.Result>() {
            @Override
            public void onSuccess(com.facebook.share.Sharer.Result shareResult) {
                if (sharePanel != null) {
                    sharePanel.executeShare();
                }
                if (wechatShare != null) {
                    wechatShare.share();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts a QQ share card whose summary is the formatted event time and the address on two
     * lines. The share itself runs on the UI thread through doShareQq.
     */
    @Override
    protected void shareToQq() {
        if (!SharePermissionUtils.checkQqAvailable(mContext)) {
            return;
        }
        EventLogger.logShare(mContext, "qq");
        // Unlike shareToWeChat, there is no null check on dealDetail before it is read. Without
        // local event data the summary stays empty.
        MerchantDetail detail = dealDetail.local != null ? dealDetail.local.localEvent : null;
        String summary = "";
        if (detail != null) {
            String address = detail.getAddress();
            String timeText = DateFormatter.formatEventTime(detail.getStartTime(), detail.getEndTime(), detail.getTimezone());
            summary = timeText + "\n" + address;
        }

        shareParams.campaign = "android_qq_share";
        shareParams.source = "qq";
        shareParams.medium = "social";

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", dealDetail.title);
        params.putString("summary", summary);
        params.putString("targetUrl", ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams));
        params.putString("imageUrl", dealDetail.imgUrl);
        params.putString("appName", getString(R.string.app_name));
        // A new Tencent instance is created before each share and is read when the posted runnable
        // calls doShareQq.
        qqShareApi = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", mContext);
        ((Activity) mContext).runOnUiThread(() -> doShareQq(params));
    }

    /**
     * The Qzone card carries the title, the referral link and the image URL, the image as a
     * one-item string list. It is posted to the UI thread like the QQ share.
     */
    @Override
    protected void shareToQzone() {
        if (!SharePermissionUtils.checkQqAvailable(mContext)) {
            return;
        }

        shareParams.campaign = "android_qqzone_share";
        shareParams.source = "qq";
        shareParams.medium = "social";
        EventLogger.logShare(mContext, "qqzone");

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", dealDetail.title);
        params.putString("title", dealDetail.title);
        params.putString("targetUrl", ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams));
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(dealDetail.imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        qqShareApi = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", mContext);
        ((Activity) mContext).runOnUiThread(() -> doShareQzone(params));
    }

    /**
     * Opens an SMS composer with the message already filled in. When the system reports a default
     * SMS app, the intent goes to that app; otherwise the system chooses.
     */
    @Override
    protected void shareBySms() {
        shareParams.campaign = "android_text_share";
        shareParams.source = "message";
        shareParams.medium = "social";
        EventLogger.logShare(mContext, "message");
        String smsBody = "我在Bargainly发现了一个很棒的活动【" + dealDetail.title + "】一起去加入吧！" +
                ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams);

        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setAction(Intent.ACTION_SENDTO);
        String defaultApplication = Telephony.Sms.getDefaultSmsPackage(mContext);
        if (defaultApplication != null)
            sendIntent.setPackage(defaultApplication);

        // The launch is wrapped so a device without an SMS handler does not crash the page.
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently when data is missing or WeChat is not installed. Only the friend share, not
     * Moments, gets the time-and-address summary.
     */
    @Override
    protected void shareToWeChat(boolean isWechatMoments) {
        if (dealDetail == null) {
            return;
        }
        if (!SharePermissionUtils.isAppInstalled(mContext, SharePermissionUtils.wechatPackage)) {
            return;
        }
        EventLogger.logShare(mContext, isWechatMoments ? "wechatfriend" : "wechat");
        String summary = "";
        if (!isWechatMoments && dealDetail.local != null && dealDetail.local.localEvent != null) {
            MerchantDetail detail = dealDetail.local.localEvent;
            String address = detail.getAddress();
            String timeText = DateFormatter.formatEventTime(detail.getStartTime(), detail.getEndTime(), detail.getTimezone());
            summary = timeText + "\n" + address;
        }
        shareParams.source = "wechat";
        shareParams.medium = "social";
        if (isWechatMoments) {
            shareParams.campaign = "android_moment_share";
        } else {
            shareParams.campaign = "android_wechat_share";
        }
        String finalSummary = summary;
        // summary is copied into a final local so the lambda can capture it. The share is built on
        // an executor thread.
        AppExecutors.execute(() -> shareToWechat(finalSummary, isWechatMoments));
    }

    /**
     * Opens the system chooser with a plain-text email whose subject names the event and whose
     * body holds the referral link and the download text.
     */
    @Override
    protected void shareByEmail() {
        shareParams.campaign = "android_email_share";
        shareParams.source = "email";
        shareParams.medium = "email";
        EventLogger.logShare(mContext, "email");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");

        String subject = "我在Bargainly发现了一个很棒的活动【" + dealDetail.title + "】一起去加入吧！";
        String text = (SharedSettings.isChannelCh(mContext) ? "活动详情：\n" : "Detail:") + ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams) + " \n\n\n" + DownloadStrings.buildDownloadText(mContext);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent shareChooser = Intent.createChooser(intent, SharedSettings.isChannelCh(mContext) ? "折扣分享" : "Deal");
        startActivity(shareChooser);
    }

    /**
     * Copies the referral link followed by a space and the event title, then shows a confirmation
     * toast in the channel's language.
     */
    @Override
    protected void copyLink() {
        shareParams.campaign = "android_copylink_share";
        shareParams.source = "copylink";
        shareParams.medium = "social";
        EventLogger.logShare(mContext, "copylink");
        String ref = ShareInfo.generateShareRefer(dealDetail.referUrl, shareParams) + " " + dealDetail.title;
        ClipboardUtil.copyText(mContext, ref, SharedSettings.isChannelCh(mContext) ? "已经复制到粘贴板" : "Copy success");
    }

    private void doShareQq(Bundle params) {
        qqShareApi.shareToQQ((Activity) mContext, params, shareListener);
    }

    private void doShareQzone(Bundle params) {
        qqShareApi.shareToQzone((Activity) mContext, params, shareListener);
    }

    /**
     * Opens the share menu. It creates the popup and its listener once, then gives it a fresh
     * ShareInfo for this deal with the increased flag false. Clearing wechatShare first means
     * onResultOk acts only through the panel. Any exception is swallowed and no menu appears.
     */
    protected void onDataReady() {
        wechatShare = null;
        try {
            if (sharePanel == null) {
                sharePanel = new ShareMenuPopup(mContext);
                sharePanel.setOnItemListener(shareItemListener);
            }
            shareContent = new ShareInfo();
            ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
            sharePlatform.setType("local");
            sharePlatform.setDealId(resId);
            sharePlatform.setIncreased(false);
            shareContent.setSharePlatform(sharePlatform);
            sharePanel.sharePlatformProvider = shareContent;
            sharePanel.setShareHandler(this);
            sharePanel.showMenu(recyclerView);
        } catch (Exception e) {
        }
    }

    /**
     * Message 1 carries the detail response. Result code 4004 shows the server tip, or a default
     * text, and closes the page. Otherwise a non-null model becomes dealDetail, is saved to browse
     * history and fills the header and sections, and then comments load. Messages 10 and 11 apply
     * a successful favorite add or removal.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case 1:
                if (msg.obj instanceof SingleModelResponse) {
                    SingleModelResponse responseData = (SingleModelResponse) msg.obj;
                    if (responseData.getResultCode() == 4004) {
                        String msgTips = responseData.getTips();
                        ToastUtils.showBottomCustomToast(TextUtils.isEmpty(msgTips) ? getResources().getString(R.string.local_no_data) : msgTips);
                        ((Activity) mContext).finish();
                        return;
                    }
                    if (responseData.getResponseData() != null) {
                        dealDetail = responseData.getResponseData();
                        onDataUpdated(dealDetail);
                        BrowseRecordRepository.getInstance(mContext).saveLocalDealAsync(dealDetail);
                        if (calendarItem != null) {
                            calendarItem.setData(dealDetail);
                        }
                        refreshContent();
                        loadNormalComments();
                    }
                }
                // Runs for every detail response, including error and empty ones, so the refresh
                // spinner always stops.
                refreshLayout4.finishRefresh(100);
                break;
            case 10:
                setFavorite(true);
                break;
            case 11:
                setFavorite(false);
                break;
        }
    }

    /**
     * Called after a share completes. It lets the share panel or the header's helper record the
     * share so the count can update.
     */
    @Override
    public void onResultOk() {
        if (sharePanel != null) {
            sharePanel.executeShare();
        }
        if (wechatShare != null) {
            wechatShare.share();
        }
    }

    /**
     * The count may arrive off the UI thread, so the label update is posted to it.
     */
    @Override
    public void onIndexSelected(int shareUserCount) {
        ((Activity) mContext).runOnUiThread(() -> updateShareCount(shareUserCount));
    }

    /**
     * Handles the share buttons in the header view. For WeChat, Moments and Weibo it creates a
     * ShareHelper with a count listener and runs shareSilently before the actual share; MORE opens
     * the full menu.
     */
    @Override
    public void onShareSelected(ShareHeaderView.ShareChannel channel) {

        if (dealDetail == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
            return;
        }
        // Clearing sharePanel leaves wechatShare as the only receiver of onResultOk for shares
        // started here.
        sharePanel = null;
        shareContent = new ShareInfo();
        ShareInfo.SharePlatform sharePlatform = new ShareInfo.SharePlatform();
        sharePlatform.setType("local");
        sharePlatform.setDealId(resId);
        shareContent.setSharePlatform(sharePlatform);

        shareParams.type = "event";
        shareParams.typeId = resId;
        shareParams.campaignPre = "local";
        switch (channel) {
            case WECHAT:
                trackAction("deal_share", "wechatfriend");
                // The toast only warns; the code continues, and shareToWeChat then returns without
                // sharing when WeChat is missing.
                if (!SharePermissionUtils.isAppInstalled(mContext, SharePermissionUtils.wechatPackage)) {
                    ToastUtils.showBottomCustomToast("微信客户端未安装");
                }

                shareContent.getSharePlatform().setPlatform("wechat");
                wechatShare = new ShareHelper((Activity) mContext, recyclerView, shareContent);
                wechatShare.setCountListener(this);
                wechatShare.shareSilently();
                shareToWeChat(false);
                break;
            case WECHAT_TIMELINE:
                trackAction("deal_share", "wechat");
                if (!SharePermissionUtils.isAppInstalled(mContext, SharePermissionUtils.wechatPackage)) {
                    ToastUtils.showBottomCustomToast("微信客户端未安装");
                }
                shareContent.getSharePlatform().setPlatform("wechatfriend");
                wechatShare = new ShareHelper((Activity) mContext, recyclerView, shareContent);
                wechatShare.setCountListener(this);
                wechatShare.shareSilently();
                shareToWeChat(true);
                break;
            case SINAWEIBO:
                trackAction("deal_share", "weibo");

                shareContent.getSharePlatform().setPlatform("weibo");
                wechatShare = new ShareHelper((Activity) mContext, recyclerView, shareContent);
                wechatShare.setCountListener(this);
                wechatShare.shareSilently();
                shareToWeibo2();
                break;
            case MORE:
                onDataReady();
                break;
            default:
                break;
        }
    }

    /**
     * Only task 0 exists: it fetches the local deal detail, and the response returns to onSuccess
     * tagged "api_detail_content". Other values do nothing.
     */
    @Override
    protected void doInBackground(int i) {
        if (i == 0) {
            LocalServiceApi localServiceApi = new LocalServiceApi(mContext);
            localServiceApi.fetchDealDetail(resId, "local", null, this, "api_detail_content");
        }
    }
}
