/*
 * Shows the posts filed under one tag, brand, store, activity or user, chosen from a deep-link URI
 * or intent extras, and fetches them page by page through APIHashTag. Each response reaches
 * onProtocalSuccess, which stages the page in mPribenexListNet, merges it into the target feed
 * through addList, and sends a numbered handler message; parserMessage switches on those same
 * numbers to build the matching header and then calls setData. setData copies the active feed into
 * its Temp twin and gives that to the shared PribeNexRecyclerAdapter, whose load-more callback
 * advances the active feed's page counter. A scroll listener toggles a second title bar and a
 * pinned copy of the tab strip, and a broadcast receiver updates the All list when posts are
 * liked, edited, created or deleted on other screens.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag.APIHashTag;
import com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag.BeanHashTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.alibaba.fastjson.JSON;

import app.category.ChannelCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.ActTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.TagFull;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import store.Store;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import app.message2.LevelUpInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.MPopRankMenu;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.mb.library.ui.widget.dmpopmenu.CreatPribeNexPopWindow;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.RecyclerUtil;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.pribenex.model.ActIntent;
import com.draleren.expressnews.pribenex.sharepop.PopMenuListener;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for posts under one tag, brand, store, activity or user. Two feeds are kept apart: "All"
 * (mPribenexList, paged by mPageG) and "Recommended" (mPribenexListRecommend, paged by mPageR).
 * isRecommend picks the feed that is shown, and mPage always mirrors the counter of the active
 * feed before any request is sent.
 */
public class TagDetailAct extends BaseSimpleActivity implements View.OnClickListener, OnDmItemClickListener, RecyclerAdapterListener, TagDetailConfig, app.ui.ActionCallback {
	/**
	 * Pull-to-refresh container; its handler resets only the active feed's page counter to 1
	 * before requesting, so the other feed keeps the pages it has already loaded.
	 */
	XPtrClassicFrameLayout mPtrLayout;
	/**
	 * Null when the application object is not App; every send below checks for null first.
	 */
	private com.google.android.gms.analytics.Tracker mTracker;
	RecyclerView mRecyclerView;

	private ImageView mImgvBack;
	private ImageView mImgvRight;
	private TextView mTvNoUser;
	private LinearLayout mRecyclerInnerHeaderLayout;
	private LinearLayout mRecyclerInnerTabLayout;

	/**
	 * Pinned copy of the tab strip inside the content layout. The scroll listener shows it once
	 * the in-list strip scrolls up under the title bars; its TextViews mirror mTabs, with index 2
	 * as the sort tab.
	 */
	View mContentStickyTabLayout;
	TextView mContentStickyTabs[] = new TextView[3];
	/**
	 * Only two underline views exist, one for All and one for Recommended, so setTabStyle loops
	 * over indices 0 and 1 only.
	 */
	View mContentStickyTabsBtn[] = new View[2];

	private CircleImageView mImgvCenterImage;
	private TextView mTvCenterText;
	private TextView mTvCanJiaShaiTu;
	/** 不是精选的晒货数据 **/
	private ArrayList<Article> mPribenexList;
	/** 是精选的晒货数据 **/
	private ArrayList<Article> mPribenexListRecommend;
	/** 不是精选的晒货数据,经过处理 **/
	private ArrayList<Article> mPribenexListTemp;
	/** 是精选的晒货数据,经过处理 **/
	private ArrayList<Article> mPribenexListRecommendTemp;
	/** 取到的晒货数据 **/
	private ArrayList<Article> mPribenexListNet;

	/**
	 * Assigned only by "type_user" and "name" responses; message 100 in parserMessage reads it to
	 * fill the header and the titles.
	 */
	UserInfo mUserInfo;

	/**
	 * Brand, store, tag and activity data are stored according to the response's hashType. The
	 * lin_related click checks them in this order: brand, then store, then tag.
	 */
	Brand mBrand;
	Store mStore;
	TagFull mTagFull;
	ActTag mActTag;

	private View mStickyTitleLayout;
	private View mContentTitleLayout;

	private RelativeLayout mMainHeaderLayout;
	private RelativeLayout mStickyHeaderLayout;

	private ImageView mStickyImgvBack;
	private ImageView mStickyImgvRight;
	private CircleImageView mStickyImgvCenterImage;
	private TextView mStickyTvCenterText;

	/**
	 * The four fields below start from the deep-link URI and are then overridden by intent extras.
	 * request uses mType to choose the API call: "type_user", "name", or any other value for a tag
	 * lookup.
	 */
	String mTagName = "";
	String mType = null;
	String mTagId = "";
	String mUserId = "";
	/**
	 * Page number sent with the next request. It is copied from mPageG or mPageR and is never
	 * advanced on its own. addList reads the target feed's own counter to decide whether incoming
	 * posts replace the list or are appended.
	 */
	private int mPage = 1;
	private int mPageG = 1; // not recommend
	private int mPageR = 1; // recommend
	/**
	 * Type string from the last tag response; "activity" keeps the sticky title bar hidden during
	 * scrolling.
	 */
	private String hashType;

	private boolean isChinese = true;
	/**
	 * share() and the share icon act only when this is non-empty. Only tag responses assign it.
	 */
	private String mShareUrl;
	private String title;
	private CreatPribeNexPopWindow mCreatPribeNexPopWindow;
	/**
	 * Tabs inside the list header: index 0 is All, 1 is Recommended, 2 opens the sort menu.
	 */
	private TextView[] mTabs = new TextView[3];
	private View[] mTabsBtn = new View[2];
	TagdetailHeader tagDetailHeader;
	PribeNexRecyclerAdapter mAdapter;
	/**
	 * Grid spacing goes with the All grid and the divider goes with the Recommended list. They are
	 * kept as fields so the tab clicks can remove whichever one is attached before adding the
	 * other.
	 */
	GridSpacingItemDecoration gridSpacingItemDecoration;
	DmDividerItemDecoration itemDecoration;
	/**
	 * Registered in onCreate both as a normal receiver and with LocalBroadcastManager; onDestroy
	 * unregisters it from both.
	 */
	private MyBroadcastReceiver myBroadcastReceiver;

	/**
	 * Screen height minus the measured content layout height, for example 1920 - 1845 = 75. The
	 * scroll listener subtracts it from window y positions to get positions relative to the
	 * content area.
	 */
	int statusBarHeight;
	/**
	 * Measured once, after layout, by the global layout listeners in initContentTitleViews and
	 * initStickyTitleViews. They stay 0 until then.
	 */
	int mMainHeaderTitleHeight;
	int mStickyTitleHeight;
	LinearLayout mHeaderView;
	/**
	 * mRecyclerInnerHeader is the adapter's header and holds both the type-specific header slot
	 * and the tab strip. mRecyclerInnerHeaderView is created once for the first response's type
	 * and then reused.
	 */
	private View mRecyclerInnerHeaderTabView;
	private View mRecyclerInnerHeader;
	private View mRecyclerInnerHeaderView;

	/**
	 * mRankState is sent as the sort parameter with every request. mRankStateNum stays -1 until
	 * the user picks an order, after which it is restored as the checked item whenever the menu
	 * reopens.
	 */
	MPopRankMenu mRankMenu;
	public String mRankState = "hot";
	public int mRankStateNum = -1;

	/**
	 * Set when the create-post button is tapped while logged out; the "loginok" broadcast then
	 * opens the photo wall and clears it.
	 */
	private boolean photoFlag = false;
	/**
	 * Timestamped token that is also stored in App.createPribenexRewardGlobal. The reward
	 * broadcast is shown only while both still match, so only the screen that started the post
	 * shows the toast.
	 */
	private String createPribenexReward= "";

	/**
	 * Starts false, so the first request and the first render use the All feed.
	 */
	private boolean isRecommend = false;
	/**
	 * Passed to the photo wall and carries the activity tag that message 105 sets, so new posts
	 * from this screen can carry it.
	 */
	ActIntent actIntent = new ActIntent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTracker = getApplication() instanceof App ? ((App) getApplication()).getDefaultTracker() : null;
		setContentView(R.layout.pribenex_tag_detail_main_activity);
		isChinese = SetUtils.isSetChLanguage(this);
		Intent intent = getIntent();

		// The URI host and path are compared exactly. A link that matches neither form leaves
		// mType null, and getQueryParameter returns null when the key is missing.
		String data = intent.getDataString();
		if (!TextUtils.isEmpty(data)) {
			// domain/pribenex/tag?text=xxx
			// domain/user/show?id=xxx  
			try {
				Uri uri = Uri.parse(data);
				if ("pribenex".equals(uri.getHost()) && "/tag".equals(uri.getPath())) {
					mTagName = uri.getQueryParameter("text");
					mType = "type_tag";
				} else if ("user".equals(uri.getHost()) && "/show".equals(uri.getPath())) {
					mUserId = uri.getQueryParameter("id");
					mType = "type_user";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Extras are read after the URI, so each extra that is present wins. For example, a tag
		// link plus a "type" extra sends the extra's type.
		if (intent.hasExtra("tagid")) {
			mTagId = intent.getStringExtra("tagid");
		}

		if (intent.hasExtra("flagtagname")) {
			mTagName = intent.getStringExtra("flagtagname");
		}

		if (intent.hasExtra("type")) {
			mType = intent.getStringExtra("type");
		}

		if (intent.hasExtra("userid")) {
			mUserId = intent.getStringExtra("userid");
		}

		// Two columns with 8dp spacing, including spacing above the first row.
		gridSpacingItemDecoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dip8), false);
		gridSpacingItemDecoration.setIncludeTop(true);
		itemDecoration = new DmDividerItemDecoration(this, 1, R.drawable.dm_recycler_horiz_divider_6dp);
		// Builds the views and sends the first request before the receiver is registered, so
		// broadcasts sent before this point are not seen.
		init(0);
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerBoradcastReceiver();
	}

	@Override
	protected void init(int schemeType) {
		// Reuses the create-post popup if one already exists.
		if (mCreatPribeNexPopWindow == null) {
			mCreatPribeNexPopWindow = new CreatPribeNexPopWindow(this, this);
		}
		isChinese = SetUtils.isSetChLanguage(this);

		// Each init call replaces all five lists, and setupView builds a new adapter around the
		// new mPribenexList. Posts loaded earlier are dropped.
		mPribenexListNet = new ArrayList<Article>();
		mPribenexList = new ArrayList<Article>();
		mPribenexListRecommend = new ArrayList<Article>();
		mPribenexListTemp = new ArrayList<Article>();
		mPribenexListRecommendTemp = new ArrayList<Article>();

		// An exception from setupView or requestData is printed, and the loading view, dialog and
		// language setup still run.
		try {
			setupView();
			requestData(schemeType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		initLoadingView();
		initProgressDialog();

		setViewTextLangRes();
	}

	@Override
	protected void setupView() {
		// The rank menu reports each pick to onDmItemClick.
		mRankMenu = new MPopRankMenu(this);
		mRankMenu.setOnDmItemListener(this);

		mContentTitleLayout = findViewById(R.id.content_title_layout);
		mStickyTitleLayout = findViewById(R.id.sticky_header_title);
		final View contentLayout = findViewById(R.id.content_layout);
		ViewTreeObserver vtoContent = contentLayout.getViewTreeObserver();
		// Waits for the first layout pass with a non-zero height to derive statusBarHeight. On API
		// 16 and above the listener then removes itself; below that it recomputes on every layout.
		vtoContent.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = contentLayout.getMeasuredHeight();
				if (height > 0) {
					statusBarHeight = getResources().getDisplayMetrics().heightPixels - height;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			}
		});

		mPtrLayout = (XPtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

		mPtrLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// PtrDefaultHandler allows the pull only when the content is already scrolled to
				// its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (isRecommend) {
					mPageR = 1;
					mPage = mPageR;
				} else {
					mPageG = 1;
					mPage = mPageG;
				}
				request(0);
			}
		});

		mTvCanJiaShaiTu = (TextView) findViewById(R.id.canjia_shaitu);
		mTvCanJiaShaiTu.setOnClickListener(this);

		initContentTitleViews();
		initStickyTitleViews();

		tagDetailHeader = new TagdetailHeader(getApplicationContext(), this);
		tagDetailHeader.setIsChinese(isChinese);

		// Skeleton of the list header. Its tab slot is emptied and then receives the inflated tab
		// strip, so the strip scrolls with the posts.
		mRecyclerInnerHeader = View.inflate(this, R.layout.pribenex_tag_detail_header, null);
		mRecyclerInnerHeaderLayout = (LinearLayout) mRecyclerInnerHeader.findViewById(R.id.header_view);
		mRecyclerInnerTabLayout = (LinearLayout) mRecyclerInnerHeader.findViewById(R.id.tab_view);
		mRecyclerInnerTabLayout.removeAllViews();

		mRecyclerInnerHeaderTabView = LayoutInflater.from(this).inflate(R.layout.tab_select_linview_sticky, null);
		mHeaderView = (LinearLayout) mRecyclerInnerHeaderTabView.findViewById(R.id.tab_layout);

		mTabs[0] = (TextView) mRecyclerInnerHeaderTabView.findViewById(R.id.tag_detail_list);
		mTabs[1] = (TextView) mRecyclerInnerHeaderTabView.findViewById(R.id.tag_detail_gird);
		mTabs[2] = (TextView) mRecyclerInnerHeaderTabView.findViewById(R.id.tag_detail_sort);
		// Labels are chosen from the language setting each time setupView runs.
		mTabs[0].setText(SetUtils.isSetChLanguage(TagDetailAct.this) ? "全部" : "All");
		mTabs[1].setText(SetUtils.isSetChLanguage(TagDetailAct.this) ? "精选" : "Recommended");
		mTabs[2].setText(SetUtils.isSetChLanguage(TagDetailAct.this) ? "综合排序" : "All Sort");

		mTabsBtn[0] = mRecyclerInnerHeaderTabView.findViewById(R.id.btom_l);
		mTabsBtn[1] = mRecyclerInnerHeaderTabView.findViewById(R.id.btom_g);

		mRecyclerInnerHeaderTabView.findViewById(R.id.tag_detail_list_layout).setOnClickListener(this);
		mRecyclerInnerHeaderTabView.findViewById(R.id.tag_detail_gird_layout).setOnClickListener(this);
		mRecyclerInnerHeaderTabView.findViewById(R.id.tag_detail_sort_layout).setOnClickListener(this);

		mRecyclerInnerTabLayout.addView(mRecyclerInnerHeaderTabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Hidden until the first response; parserMessage makes it visible on any message.
		mHeaderView.setVisibility(View.GONE);

		mContentStickyTabLayout = findViewById(R.id.tab_layout);
        mContentStickyTabs[0] = (TextView) mContentStickyTabLayout.findViewById(R.id.tag_detail_list);
        mContentStickyTabs[1] = (TextView) mContentStickyTabLayout.findViewById(R.id.tag_detail_gird);
        mContentStickyTabs[2] = (TextView) mContentStickyTabLayout.findViewById(R.id.tag_detail_sort);
        mContentStickyTabs[0].setText(SetUtils.isSetChLanguage(TagDetailAct.this) ? "全部" : "All");
        mContentStickyTabs[1].setText(SetUtils.isSetChLanguage(TagDetailAct.this) ? "精选" : "Recommended");
        mContentStickyTabs[2].setText(SetUtils.isSetChLanguage(TagDetailAct.this) ? "综合排序" : "All Sort");

        mContentStickyTabsBtn[0] = mContentStickyTabLayout.findViewById(R.id.btom_l);
        mContentStickyTabsBtn[1] = mContentStickyTabLayout.findViewById(R.id.btom_g);

        mContentStickyTabLayout.findViewById(R.id.tag_detail_list_layout).setOnClickListener(this);
        mContentStickyTabLayout.findViewById(R.id.tag_detail_gird_layout).setOnClickListener(this);
        mContentStickyTabLayout.findViewById(R.id.tag_detail_sort_layout).setOnClickListener(this);

        // Hidden at start; the scroll listener shows it only when the in-list strip has passed
        // under the title bars.
        mContentStickyTabLayout.setVisibility(View.GONE);


		// The adapter starts with mPribenexList itself. setData later hands it the *Temp copies,
		// so which list object the adapter holds depends on the last call to setData or onClick.
		mAdapter = new PribeNexRecyclerAdapter(this, activityResultLauncher, mPribenexList, null);
		mAdapter.setLoadMoreCallback(this);
		mAdapter.setOnItemClickListener(this);
        // layoutType 1 pairs with the two-column grid set below; the Recommended tab switches to 2
        // with a vertical list.
        mAdapter.layoutType = 1;
		mAdapter.setHeaderView(mRecyclerInnerHeader);
		mRecyclerView.setAdapter(mAdapter);

		mRecyclerView.addItemDecoration(gridSpacingItemDecoration);
		final GridLayoutManager gLyoutManager = new GridLayoutManager(this, 2);
		mRecyclerView.setLayoutManager(gLyoutManager);
		// Item view types 0 and 2 fill both columns and every other type takes one, so posts sit
		// two per row.
		gLyoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				return mAdapter.getItemViewType(position) == 0 || mAdapter.getItemViewType(position) == 2 ? gLyoutManager
						.getSpanCount()
						: 1;
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Window y of the list header minus statusBarHeight. With the header at window y
				// 300 and statusBarHeight 75 this gives 225 (>0): the sticky bar is shown
				// translucent. Below 0 the header has scrolled under the top, so the bar turns
				// opaque white, and at exactly 0 it is hidden.
				int[] mRecyclerInnerHeaderLocation = new int[2];
		        if (mRecyclerInnerHeader != null) {
				    mRecyclerInnerHeader.getLocationInWindow(mRecyclerInnerHeaderLocation);
                }
                int absoluteInnerHeaderLocation = mRecyclerInnerHeaderLocation[1];//head 的 y轴位置
				absoluteInnerHeaderLocation = absoluteInnerHeaderLocation - statusBarHeight;

				// Activity screens use the main header that message 105 shows, so the sticky bar
				// stays hidden for them.
				if ("activity".equals(hashType)) {
					mStickyHeaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    mStickyHeaderLayout.setVisibility(View.GONE);
				} else {
					if (absoluteInnerHeaderLocation > 0) {
						mStickyHeaderLayout.setBackgroundColor(getResources().getColor(R.color.translucence_white));
						mStickyHeaderLayout.setVisibility(View.VISIBLE);
					} else if (absoluteInnerHeaderLocation < 0) {
						mStickyHeaderLayout.setBackgroundColor(getResources().getColor(R.color.white));
						mStickyHeaderLayout.setVisibility(View.VISIBLE);
					} else {
						mStickyHeaderLayout.setVisibility(View.GONE);
					}
				}

				// Tab strip y relative to the content area, minus the height of each visible title
				// bar. For example, 200 - 75 - 120 = 5 keeps the pinned strip hidden, while 150 -
				// 75 - 120 = -45 shows it.
				int[] headerTabViewLocation = new int[2];
		        if (mHeaderView != null) {
				    mHeaderView.getLocationInWindow(headerTabViewLocation);
                }
				int absoluteLocation = headerTabViewLocation[1]; //tab 的 y轴位置
				absoluteLocation = absoluteLocation - statusBarHeight;
				if (mMainHeaderLayout.getVisibility() == View.VISIBLE) {
					absoluteLocation = absoluteLocation - mMainHeaderTitleHeight;
				}
				if (mStickyHeaderLayout.getVisibility() == View.VISIBLE) {
					absoluteLocation = absoluteLocation - mStickyTitleHeight;
				}

				if (absoluteLocation >= 0) {
					mContentStickyTabLayout.setVisibility(View.GONE);
				} else {
					mContentStickyTabLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// The empty-feed message sits inside the in-list tab view, so it appears just below the
		// tabs.
		mTvNoUser = (TextView) mRecyclerInnerHeaderTabView.findViewById(R.id.no_user);
		mTvNoUser.setVisibility(View.GONE);
		// When a row is recycled its image views are released through RecyclerUtil. Any exception
		// is printed and ignored.
		mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
			@Override
			public void onViewRecycled(RecyclerView.ViewHolder holder) {
				if (holder != null) {
					try {
						View itemView = holder.itemView;
						if (itemView instanceof ViewGroup) {
							RecyclerUtil.recyclerTipImageView((ViewGroup) itemView);
						}
						try {
							System.gc();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The main title bar starts hidden; only message 105 (activity) makes it visible.
	 */
	private void initContentTitleViews() {
		if (mContentTitleLayout != null) {
			mMainHeaderLayout = (RelativeLayout) mContentTitleLayout.findViewById(R.id.main_header_layout);
			mMainHeaderLayout.setVisibility(View.GONE);

			mImgvBack = (ImageView) mContentTitleLayout.findViewById(R.id.back_m);
			mImgvCenterImage = (CircleImageView) mContentTitleLayout.findViewById(R.id.user_icon_title);
			mTvCenterText = (TextView) mContentTitleLayout.findViewById(R.id.center_text);
			mImgvRight = (ImageView) mContentTitleLayout.findViewById(R.id.right_img);
			mImgvRight.setOnClickListener(this);
			mImgvBack.setOnClickListener(this);

			ViewTreeObserver vtoMainHeader = mMainHeaderLayout.getViewTreeObserver();
			// Records the bar's height once it is measured above 0, then removes itself on API 16
			// and above, as the content layout listener does.
			vtoMainHeader.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int height = mMainHeaderLayout.getMeasuredHeight();
					if (height > 0) {
						mMainHeaderTitleHeight = height;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mMainHeaderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				}
			});
		}
	}

	private void initStickyTitleViews() {
		// Same set-up for the sticky title bar, which the scroll listener shows and hides. Its
		// height feeds the tab-pinning calculation.
		if (mStickyTitleLayout != null) {
			mStickyHeaderLayout = (RelativeLayout) mStickyTitleLayout.findViewById(R.id.main_header_layout);
			mStickyHeaderLayout.setVisibility(View.GONE);

			mStickyImgvBack = (ImageView) mStickyTitleLayout.findViewById(R.id.back_m);
			mStickyImgvCenterImage = (CircleImageView) mStickyTitleLayout.findViewById(R.id.user_icon_title);
			mStickyTvCenterText = (TextView) mStickyTitleLayout.findViewById(R.id.center_text);
			mStickyImgvRight = (ImageView) mStickyTitleLayout.findViewById(R.id.right_img);
			mStickyImgvRight.setOnClickListener(this);
			mStickyImgvBack.setOnClickListener(this);

			ViewTreeObserver vtoMainHeader = mStickyHeaderLayout.getViewTreeObserver();
			vtoMainHeader.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int height = mStickyHeaderLayout.getMeasuredHeight();
					if (height > 0) {
						mStickyTitleHeight = height;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mStickyHeaderLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				}
			});
		}
	}

	@Override
	protected void request(int schemeType) {
		// Returns without sending while isNet() is true. waitNet() is called just before sending,
		// and onProtocalSuccess calls resumeNet(). A tab switch during a pending request is
		// therefore dropped here, and onProtocalSuccess re-requests for the active feed.
		if (isNet()) {
			return;
		}
		waitNet();
		APIHashTag ah = new APIHashTag(getApplicationContext());
		// The full loading view appears only for the first page of the All feed.
		if (!isRecommend) {
			if (mPageG == 1) {
				mLoadingView.startLoad();
			}
		}
		// Pages hold 20 posts and use mPage, which callers set from the active feed's counter
		// first. The isRecommend flag travels with the call, and onProtocalSuccess reads its
		// second argument as that flag.
		if ("type_user".equals(mType)) {
			ah.requestUserprofile(mRankState, mUserId, 20, mPage, this, isRecommend, isRecommend);
		} else if ("name".equals(mType)) {
			ah.requestUserprofileByName(mRankState, mTagName, 20, mPage, this, isRecommend, isRecommend);
		} else {
			ah.requestTagInfo(mRankState, mTagId, mTagName, mType, 20, mPage, this, isRecommend, isRecommend);
		}
	}

	@Override
	public void onDmItemClick(int num) {
		// Stores the pick so the menu can re-check it on the next open.
		mRankStateNum = num;
		switch (num) {
			case MPopRankMenu.HOT_RANK:
				mRankState = "hot";
				mRankMenu.setDefaultItemChecked(MPopRankMenu.HOT_RANK);
				mTabs[2].setText(SetUtils.isSetChLanguage(this) ? "热门排序" : "Hot Sort");
				break;
			case MPopRankMenu.NEWEST_RANK:
				mRankState = "new";
				mRankMenu.setDefaultItemChecked(MPopRankMenu.NEWEST_RANK);
				mTabs[2].setText(SetUtils.isSetChLanguage(this) ? "最新排序" : "New Sort");
				break;
			default:
				mRankState = "hot";
				mRankMenu.setDefaultItemChecked(0);
				mTabs[2].setText(SetUtils.isSetChLanguage(this) ? "综合排序" : "All Sort");
				break;
		}
		// Keeps the pinned strip's sort label in step with the in-list one.
		mContentStickyTabs[2].setText(mTabs[2].getText());
		// A new sort order makes both feeds' loaded pages stale, so all three counters go back to
		// 1 before the reload.
		mPageG = 1;
		mPageR = 1;
		mPage = 1;
		requestData(num);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the Temp list of the active feed. An out-of-range index throws, the
		// catch prints it, and nothing opens.
		try {
			Article item;
			if (isRecommend) {
				item = mPribenexListRecommendTemp.get(position);
			} else {
				item = mPribenexListTemp.get(position);
			}

			if (item != null) {
				// Posts are not opened from this listener. Only guide items start
				// GuideDetailActivity, with both the ID and the whole item as extras.
				if ("post".equals(item.contentType)) {
					// 晒货不在这里打开
				} else if ("guide".equals(item.contentType)) {
					// 导购详情
					Intent i = new Intent(this, GuideDetailActivity.class);
					i.putExtra("guideid", item.getId());
					i.putExtra("guide", item);
					startActivity(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setViewTextLangRes() {
		if (SetUtils.isSetChLanguage(this)) {
			setCh();
		} else {
			setEn();
		}
	}

	@Override
	public void onProtocalSuccess(Object responseData, Object object) {
		KLog.i("type_tag", "onProtocalSuccess");
		// mPribenexListNet holds only the latest page. setData reads its size afterwards to decide
		// whether more pages may exist.
		mPribenexListNet.clear();

		// User and name lookups return BeanUserprofile, and all other types return
		// BeanHashTagInfo. A response of any other class adds nothing and only calls resumeNet().
		if ("type_user".equals(mType) || "name".equals(mType)) {
			if (responseData instanceof BeanHashTag.BeanUserprofile) {
				BeanHashTag.BeanUserprofile beanUserprofile = (BeanHashTag.BeanUserprofile) responseData;
				// With no response data, message 11002 shows the no-user text. addList still runs
				// with the empty staging list, so a page-1 request leaves the target feed empty.
				if (beanUserprofile.getResponseData() != null) {
					mPribenexListNet.addAll(beanUserprofile.getResponseData().getPosts());
					mUserInfo = beanUserprofile.getResponseData().getUserInfo();
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(11002);
				}
				addList((boolean) object);
			}
			resumeNet();
		} else {
			if (responseData instanceof BeanHashTag.BeanHashTagInfo) {
				BeanHashTag.BeanHashTagInfo mBeanHashTagInfo = (BeanHashTag.BeanHashTagInfo) responseData;

				// hashType picks the header message: 104 hashtag, 102 brand, 103 store, 105
				// activity, and 101 for any other type. 10002 means the response had no data.
				if (mBeanHashTagInfo.getResponseData() != null) {
					mPribenexListNet.addAll(mBeanHashTagInfo.getResponseData().getPosts());
					mShareUrl = mBeanHashTagInfo.getResponseData().getUrl();
					hashType = mBeanHashTagInfo.getResponseData().getType();
					if ("hashtag".equals(hashType)) {
						mTagFull = mBeanHashTagInfo.getResponseData().getHashtag();
						mHandler.sendEmptyMessage(104);
					} else if ("brand".equals(hashType)) {
						mBrand = mBeanHashTagInfo.getResponseData().getBrand();
						mHandler.sendEmptyMessage(102);
					} else if ("store".equals(hashType)) {
						mStore = mBeanHashTagInfo.getResponseData().getStore();
						mHandler.sendEmptyMessage(103);
					} else if ("activity".equals(hashType)) {
						mActTag = mBeanHashTagInfo.getResponseData().getActivity();
						mHandler.sendEmptyMessage(105);
					} else {
						mHandler.sendEmptyMessage(101);
					}
				} else {
					mHandler.sendEmptyMessage(10002);
				}

				addList((boolean) object);
				resumeNet();
			} else {
				resumeNet();
			}
		}
		// Covers a tab switch made while a request was pending. For example, the user opens
		// Recommended while an All page is loading: request(0) was refused then, so when the All
		// page arrives for an empty Recommended feed, the Recommended request is sent here.
		if ((boolean) object != isRecommend && (isRecommend ? mPribenexListRecommend : mPribenexList).isEmpty()) {
			request(0);
		}
	}

	/**
	 * The target list is cleared only when its feed's page is 1, so a refresh replaces it and later pages
	 * are appended. If the response is null, the list stays empty after the clear.
	 */
	private void addList(boolean isRecommend) {
		if ((isRecommend ? mPageR : mPageG) == 1) {
			if (isRecommend) {
				mPribenexListRecommend.clear();
			} else {
				mPribenexList.clear();
			}
		}
		// addAll copies only the references, so clearing mPribenexListNet on the next response
		// leaves this list's posts in place.
		if (isRecommend) {
			mPribenexListRecommend.addAll(mPribenexListNet);
		} else {
			mPribenexList.addAll(mPribenexListNet);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		// The tab strip becomes visible for every message, including 10002 and 11002.
		mHeaderView.setVisibility(View.VISIBLE);

		switch (msg.what) {
			case 100:
				// The header view is created only if none exists yet. A later message of another
				// type reuses the first type's view and fills it with the new type's setter.
				if (mRecyclerInnerHeaderView == null) {
					mRecyclerInnerHeaderView = tagDetailHeader.getUserProfileHeaderView();
				}
				tagDetailHeader.setUserProfileViewData(mUserInfo);
				tagDetailHeader.mBack.setOnClickListener(this);

				// The avatar appears in both title bars only when the user has one. Otherwise the
				// image views keep their current visibility.
				if (!TextUtils.isEmpty(mUserInfo.getAvatar())) {
					mImgvCenterImage.setVisibility(View.VISIBLE);
					tagDetailHeader.mImageLoader.displayImage(mUserInfo.getAvatar(), mImgvCenterImage, tagDetailHeader.options);
					mStickyImgvCenterImage.setVisibility(View.VISIBLE);
					tagDetailHeader.mImageLoader.displayImage(mUserInfo.getAvatar(), mStickyImgvCenterImage, tagDetailHeader.options);
				}
				mTvCenterText.setText(mUserInfo.getName());
				mStickyTvCenterText.setText(mUserInfo.getName());

				// mShareUrl is assigned only by tag responses, so on a user screen the share icon
				// depends on any value kept from an earlier tag response.
				if (!TextUtils.isEmpty(mShareUrl)) {
					mImgvRight.setVisibility(View.VISIBLE);
					mImgvRight.setImageResource(R.drawable.title_share);
					mStickyImgvRight.setVisibility(View.VISIBLE);
					mStickyImgvRight.setImageResource(R.drawable.title_share);
				} else {
					mImgvRight.setVisibility(View.GONE);
					mStickyImgvRight.setVisibility(View.GONE);
				}

				// Emptied before adding, so the header is not added twice when responses repeat,
				// for example on refresh or load-more.
				mRecyclerInnerHeaderLayout.removeAllViews();
				mRecyclerInnerHeaderLayout.addView(mRecyclerInnerHeaderView);
				setData();

				break;
			case 101:
				// Unknown types have no header data of their own: the title falls back to
				// mTagName, no icon is shown, and any header view from an earlier message is
				// re-added.
				mTvCenterText.setText(mTagName);
				mStickyTvCenterText.setText(mTagName);
				mImgvCenterImage.setVisibility(View.GONE);
				mStickyImgvCenterImage.setVisibility(View.GONE);

				mRecyclerInnerHeaderLayout.removeAllViews();
				if (mRecyclerInnerHeaderView != null) {
					mRecyclerInnerHeaderLayout.addView(mRecyclerInnerHeaderView);
				}
				setData();

				break;
			case 102: {
				mTvCanJiaShaiTu.setVisibility(View.VISIBLE);
				if (mRecyclerInnerHeaderView == null) {
					mRecyclerInnerHeaderView = tagDetailHeader.getBrandHeaderView();
				}
				tagDetailHeader.setBrandViewData(mBrand);
				// The brand title prefers the English name and falls back to the Chinese one when
				// the English one is empty.
				setSameInfo(!TextUtils.isEmpty(mBrand.getTitleEn()) ? mBrand.getTitleEn() : mBrand.getTitleCn(), mBrand.getLogoUrl());

				mRecyclerInnerHeaderLayout.removeAllViews();
				mRecyclerInnerHeaderLayout.addView(mRecyclerInnerHeaderView);
				setData();

				break;
			}
			case 103: {
				mTvCanJiaShaiTu.setVisibility(View.VISIBLE);

				if (mRecyclerInnerHeaderView == null) {
					mRecyclerInnerHeaderView = tagDetailHeader.getStoreHeaderView();

				}
				tagDetailHeader.setStoreViewData(mStore);
				setSameInfo(mStore.getName(), mStore.getLogoUrl());

				mRecyclerInnerHeaderLayout.removeAllViews();
				mRecyclerInnerHeaderLayout.addView(mRecyclerInnerHeaderView);

				setData();
				break;
			}
			case 104: {
				mTvCanJiaShaiTu.setVisibility(View.VISIBLE);
				if (mRecyclerInnerHeaderView == null) {
					mRecyclerInnerHeaderView = tagDetailHeader.getTagView();
				}
				tagDetailHeader.setTagViewData(mTagFull);
				mImgvCenterImage.setVisibility(View.GONE);
				mStickyImgvCenterImage.setVisibility(View.GONE);
				// Tags have no logo, so the null URL leaves the icons hidden as set just above.
				setSameInfo(mTagFull.getTitle(), null);


				PribeNexTag tag = new PribeNexTag();
				tag.setTitle(mTagFull.getTitle());
				mRecyclerInnerHeaderLayout.removeAllViews();
				mRecyclerInnerHeaderLayout.addView(mRecyclerInnerHeaderView);
				setData();
				break;
			}
			case 105: {
				// Only activity screens show the main title bar, and the scroll listener keeps the
				// sticky bar hidden for them.
				mMainHeaderLayout.setVisibility(View.VISIBLE);
				if (mRecyclerInnerHeaderView == null) {
					mRecyclerInnerHeaderView = tagDetailHeader.getActivityTagView();
				}
				tagDetailHeader.setActData(mActTag);
				// Top padding scales with screen density; for example, at density 3.0 it is 108
				// px.
				mTvCanJiaShaiTu.setPadding(5, (int) (36 * App.density), 6, 6);
				mTvCanJiaShaiTu.setBackgroundResource(R.drawable.pribenex_activity_icon);
				mTvCanJiaShaiTu.setText(SetUtils.isSetChLanguage(this) ? "我要参加" : "Post");
				mTvCanJiaShaiTu.setVisibility(View.VISIBLE);

				// Called for its listener wiring and header re-adding. The empty title it sets is
				// replaced by the #title# text below.
				setSameInfo("", null);
				mImgvCenterImage.setVisibility(View.GONE);
				mStickyImgvCenterImage.setVisibility(View.GONE);
				mTvCenterText.setText("#" + mActTag.getTitle() + "#");
				mStickyTvCenterText.setText("#" + mActTag.getTitle() + "#");
				PribeNexTag atag = new PribeNexTag();
				atag.setTitle(mActTag.getTitle());
				// The create-article and photo-wall actions pass this tag on, so posts made from
				// an activity screen carry its title.
				actIntent.iPribeNexTag = atag;


				mRecyclerInnerHeaderLayout.removeAllViews();
				mRecyclerInnerHeaderLayout.addView(mRecyclerInnerHeaderView);
				setData();
				break;
			}
			case 10002:
				// 没结果
				Toast.makeText(getApplicationContext(), isChinese ? "没有返回数据" : "no response date", Toast.LENGTH_LONG).show();
				break;
			case 11002:
				mTvNoUser.setVisibility(View.VISIBLE);
				break;
		}
	}

	private void setTabStyle(int tag) {
		// Colors only the two feed tabs, in both strips at once; the sort tab at index 2 keeps its
		// colors.
		for (int i = 0; i < 2; i++) {
			if (tag == i) {
				mTabs[i].setTextColor(getApplicationContext().getResources().getColor(R.color.dm_main));
				mTabsBtn[i].setBackgroundColor(getApplicationContext().getResources().getColor(R.color.bg_deal_price_off));

                mContentStickyTabs[i].setTextColor(getApplicationContext().getResources().getColor(R.color.dm_main));
                mContentStickyTabsBtn[i].setBackgroundColor(getApplicationContext().getResources().getColor(R.color.bg_deal_price_off));
			} else {
				mTabs[i].setTextColor(getApplicationContext().getResources().getColor(R.color.dm_black));
				mTabsBtn[i].setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));

                mContentStickyTabs[i].setTextColor(getApplicationContext().getResources().getColor(R.color.dm_black));
                mContentStickyTabsBtn[i].setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
			}
		}
	}

	private void setSameInfo(String name, String url) {
		// These header parts exist only in some header layouts, hence the null checks. Each click
		// is routed to onClick by view ID.
		if (tagDetailHeader.mLinRelated != null) {
			tagDetailHeader.mLinRelated.setOnClickListener(this);
		}
		if (tagDetailHeader.mBack != null) {
			tagDetailHeader.mBack.setOnClickListener(this);
		}
		// Changes only the icon image, not its visibility.
		if (!TextUtils.isEmpty(mShareUrl)) {
			mImgvRight.setImageResource(R.drawable.title_share);
			mStickyImgvRight.setImageResource(R.drawable.title_share);
		}
		if (tagDetailHeader.mImgShare != null) {
			tagDetailHeader.mImgShare.setOnClickListener(this);
		}

		if (!TextUtils.isEmpty(url)) {
			mImgvCenterImage.setVisibility(View.VISIBLE);
			tagDetailHeader.mImageLoader.displayImage(url, mImgvCenterImage, tagDetailHeader.options);
			mStickyImgvCenterImage.setVisibility(View.VISIBLE);
			tagDetailHeader.mImageLoader.displayImage(url, mStickyImgvCenterImage, tagDetailHeader.options);
		}
		mTvCenterText.setText(name);
		mStickyTvCenterText.setText(name);
		title = name;

		// Re-adds the current header view; the calling message cases repeat the same step
		// afterwards.
		mRecyclerInnerHeaderLayout.removeAllViews();
		mRecyclerInnerHeaderLayout.addView(mRecyclerInnerHeaderView);
	}

	private void setData() {
		if (mPage == 1) {
		}

		// The empty text depends on the feed. For Recommended the footer is turned off here as
		// well; for All, the footer is decided only by the check below.
		if (isRecommend) {
			if (mPribenexListRecommend != null && mPribenexListRecommend.size() > 0) {
				mTvNoUser.setVisibility(View.GONE);
			} else {
				mAdapter.setFooterEnabled(false);
				mTvNoUser.setVisibility(View.VISIBLE);
				mTvNoUser.setText(isChinese ? "还没有精选晒货" : "No Recommended");
			}
			// The Temp copy is what the adapter shows, so onItemClick reads positions from the
			// same list.
			mPribenexListRecommendTemp.clear();
			mPribenexListRecommendTemp.addAll(mPribenexListRecommend);
			// mAdapter is null only after dataClear, in which case a new adapter is built around
			// the Temp list.
			if(mAdapter == null){
				mAdapter = new PribeNexRecyclerAdapter(this, activityResultLauncher, mPribenexListRecommendTemp, null);
				mAdapter.setLoadMoreCallback(this);
				mAdapter.setOnItemClickListener(this);
                mAdapter.layoutType = 2;
				mRecyclerView.setAdapter(mAdapter);
			}else{
                mAdapter.layoutType = 2;
				mAdapter.setItems(mPribenexListRecommendTemp);
			}
		} else {
			if (mPribenexList != null && mPribenexList.size() > 0) {
				mTvNoUser.setVisibility(View.GONE);
			} else {
				mTvNoUser.setVisibility(View.VISIBLE);
				mTvNoUser.setText("还没有发布晒货");
			}

			mPribenexListTemp.clear();
			mPribenexListTemp.addAll(mPribenexList);
			if(mAdapter == null){
				mAdapter = new PribeNexRecyclerAdapter(this, activityResultLauncher, mPribenexListTemp, null);
				mAdapter.setLoadMoreCallback(this);
				mAdapter.setOnItemClickListener(this);
                mAdapter.layoutType = 1;
				mRecyclerView.setAdapter(mAdapter);

			}else{
                mAdapter.layoutType = 1;
				mAdapter.setItems(mPribenexListTemp);
			}
		}

		// The footer, which triggers load-more, stays on only while the latest page had posts. A
		// page of 20 keeps it on, and an empty page turns it off, ending paging for that feed.
		if (mPribenexListNet == null || mPribenexListNet.size() < 1) {
			mAdapter.setFooterEnabled(false);
		} else {
			mAdapter.setFooterEnabled(true);
		}
		mAdapter.notifyDataSetChanged();
		// Ends the pull-to-refresh animation, whether the data came from a refresh, a load-more or
		// a tab switch.
		mPtrLayout.refreshComplete();
	}

	private void share(View v) {
		try {
			// With no share URL nothing happens. With an empty feed, or a first post without
			// images, the get(0) call throws and the catch ends the share without a menu.
			if (!TextUtils.isEmpty(mShareUrl)) {
				MPopMenu mMPopMenu = new MPopMenu(this);
				ShareBean shareBean = new ShareBean();
				if (isRecommend) {
					shareBean.setImgurl(mPribenexListRecommend.get(0).getImages().get(0).getUrl());
				} else {
					shareBean.setImgurl(mPribenexList.get(0).getImages().get(0).getUrl());
				}

				// The share texts are built from mTagName, even on brand, store and user screens.
				shareBean.setTitle("我分享了来自“北美晒货君”的#" + mTagName + "#标签的晒货");
				shareBean.setTabtitle("分享给大家北美晒货君网友们的#" + mTagName + "#标签的晒货，上" + getResources().getString(R.string.app_name_CN) + "，发现好东西！");
				shareBean.setUsername("北美晒货君");
				shareBean.setWapurl(mShareUrl);

				ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
				sharePlatform.setType("tag");
				sharePlatform.setTagName(mTagName);
				shareBean.setSharePlatform(sharePlatform);

				PopMenuListener menuListener = new PopMenuListener(shareBean, this, mMPopMenu, getApplicationContext());
				mMPopMenu.setOnItemListener(menuListener);
				mMPopMenu.showPopMenu(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Several views route here by ID, covering the header back buttons, both title bars, the
		// create-post popup's items and both tab strips.
		switch (v.getId()) {
			case R.id.back:
			case R.id.back_m:
				finish();
				break;
			case R.id.lin_related:

				// The search keyword is chosen in order: brand deal keyword or English title, then
				// store deal keyword or name, then tag. For a brand or store with neither value,
				// the search opens with an empty key.
				Intent aIntent = new Intent(this, SearchMultiActivity.class);
				if (mBrand != null) {
					StringBuilder builder = new StringBuilder();
					if (!TextUtils.isEmpty(mBrand.getDealKeyword())) {
						builder.append(mBrand.getDealKeyword());
					} else if (!TextUtils.isEmpty(mBrand.getTitleEn())) {
						builder.append(mBrand.getTitleEn());
					}

					aIntent.putExtra("key", builder.toString());
					startActivity(aIntent);

				} else if (mStore != null) {
					StringBuilder builder = new StringBuilder();

					if (!TextUtils.isEmpty(mStore.getDealKeyword())) {
						builder.append(mStore.getDealKeyword());
					} else if (!TextUtils.isEmpty(mStore.getName())) {
						builder.append(mStore.getName());
					}
					aIntent.putExtra("key", builder.toString());
					startActivity(aIntent);

				} else if (mTagFull != null) {

					StringBuilder builder = new StringBuilder();
					String dealKeyword = "";

					// A tag with a deal keyword never opens the search. It opens a category screen
					// only when it is marked as a category and the app's category list is loaded;
					// otherwise the click does nothing.
					if (!TextUtils.isEmpty(mTagFull.getDealKeyword())) {

						App mApp = (App) this.getApplication();
						DealCategoryListShow tagList = mApp.getCategoryListShow();

						String keyword = mTagFull.getDealKeyword();

						if (tagList != null) {
							List<DealCategory> list = tagList.getCategoryList();
							if (mTagFull.getIsCategory() != null && mTagFull.getIsCategory() == true) {
								findCategory(list, keyword);
							}
						}

					} else {

						// Without a deal keyword the tag's title is searched, or an empty key when
						// the title is empty too.
						if (!TextUtils.isEmpty(mTagFull.getTitle())) {
							dealKeyword = mTagFull.getTitle();
						}
						builder.append(dealKeyword);
						aIntent.putExtra("key", builder.toString());
						startActivity(aIntent);
					}

				}
				break;
			case R.id.right_img:
				share(v);
				break;
			case R.id.draft_view:
				// The drafts list requires login; otherwise the login screen slides up from the
				// bottom.
				if (UserHelp.isLogin(this)) {
					startActivity(new Intent(this, PribeNexDraftListActivity.class));
				} else {
					startActivity(new Intent(this, LoginActivity.class));
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				}
				break;
			case R.id.draft_img:
				if (mCreatPribeNexPopWindow != null) {
					mCreatPribeNexPopWindow.dismiss();
				}
				break;
			case R.id.article_view:
				if (mCreatPribeNexPopWindow != null) {
					mCreatPribeNexPopWindow.dismiss();
				}
				if (UserHelp.isLogin(this)) {
					// create a new article, delete the temp file of content cached
					FileUtil.delFile(FileUtil.DIR_ARTICLE_DATA_CACHE + "dl_edie_article_list_file");
					Intent in = new Intent(this, EditArticleActivity.class);
					in.putExtra("isPreview", false);
					if (actIntent.iPribeNexTag != null) {
						in.putExtra("PribeNexTag", actIntent.iPribeNexTag);// 加标签
					}
					this.startActivityForResult(in, 2125);
				} else {
					startActivity(new Intent(this, LoginActivity.class));
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				}
				if (mTracker != null) {
					mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel(getString(R.string.trackEvent_label_create_article)).build());
				}
				break;

			case R.id.pribenex_view:
				if (mCreatPribeNexPopWindow != null) {
					mCreatPribeNexPopWindow.dismiss();
				}
				// Set before the login check so the flag is also carried when the photo wall opens
				// later through the "loginok" broadcast.
				actIntent.isfrist = true;
				if (UserHelp.isLogin(this)) {
					// Fresh token per post attempt; the reward broadcast handler compares it with
					// the global copy.
					createPribenexReward = "create_ms" + System.currentTimeMillis();
					App.createPribenexRewardGlobal = createPribenexReward;
					Intent iPhotoWall = new Intent(this, PhotoWallActivity.class);
					iPhotoWall.putExtra("album", "crop");
					iPhotoWall.putExtra("flagtagintent", actIntent);
					startActivity(iPhotoWall);
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				} else {
					// Remembers the attempt so the "loginok" broadcast can continue to the photo
					// wall after login.
					photoFlag = true;
					startActivity(new Intent(this, LoginActivity.class));
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				}
				if (mTracker != null) {
					mTracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press").setLabel(getString(R.string.trackEvent_label_create_button)).build());
				}
				break;
			case R.id.creat_close:
			case R.id.creat_bg:
				if (mCreatPribeNexPopWindow != null) {
					mCreatPribeNexPopWindow.dismiss();
				}
				break;

			case R.id.canjia_shaitu:
				if (mCreatPribeNexPopWindow == null) {
					mCreatPribeNexPopWindow = new CreatPribeNexPopWindow(this, this);
				}
				if (mCreatPribeNexPopWindow != null) {
					mCreatPribeNexPopWindow.showPopMenu(v);
				}
				break;
			case R.id.tag_detail_list_layout:
				// Switches to All and restores its page counter, then gives the adapter
				// mPribenexList itself rather than its Temp copy.
				setTabStyle(0);
				isRecommend = false;
				mPage = mPageG;
				if(mAdapter == null){
					mAdapter = new PribeNexRecyclerAdapter(this, activityResultLauncher, mPribenexList, null);
					mAdapter.setLoadMoreCallback(this);
					mAdapter.setOnItemClickListener(this);
					mRecyclerView.setAdapter(mAdapter);
				}else{
					mAdapter.setItems(mPribenexList);
				}
                mAdapter.layoutType = 1;
                // Both decorations are removed before the grid spacing is added back, so repeated
                // taps do not stack spacing. A new GridLayoutManager is built with the same span
                // rule as in setupView.
                mRecyclerView.removeItemDecoration(itemDecoration);
				mRecyclerView.removeItemDecoration(gridSpacingItemDecoration);
				mRecyclerView.addItemDecoration(gridSpacingItemDecoration);
				final GridLayoutManager gLyoutManager = new GridLayoutManager(this, 2);
				mRecyclerView.setLayoutManager(gLyoutManager);
				gLyoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

					@Override
					public int getSpanSize(int position) {
						return mAdapter.getItemViewType(position) == 0 || mAdapter.getItemViewType(position) == 2 ? gLyoutManager
								.getSpanCount() : 1;
					}
				});
				mLoadingView.changeEmpty();
				// An empty All feed is fetched right away with the footer off. A non-empty one is
				// just re-shown with load-more enabled.
				if (mPribenexList.size() > 0) {
					mAdapter.setFooterEnabled(true);
				} else {
					mAdapter.setFooterEnabled(false);
					request(0);
				}
				break;
			case R.id.tag_detail_gird_layout:
				setTabStyle(1);

				isRecommend = true;
				mPage = mPageR;
				// The empty text is hidden until setData decides again for this feed.
				mTvNoUser.setVisibility(View.GONE);

				if(mAdapter == null){
					mAdapter = new PribeNexRecyclerAdapter(this, activityResultLauncher, mPribenexListRecommendTemp, null);
					mAdapter.setLoadMoreCallback(this);
					mAdapter.setOnItemClickListener(this);
					mRecyclerView.setAdapter(mAdapter);
				}else{
					mAdapter.setItems(mPribenexListRecommendTemp);
				}
				mAdapter.layoutType = 2;
				mRecyclerView.removeItemDecoration(itemDecoration);
				mRecyclerView.removeItemDecoration(gridSpacingItemDecoration);
				// Recommended posts are shown one per row in a vertical list with a divider, not
				// the grid.
				mRecyclerView.addItemDecoration(itemDecoration);
				LinearLayoutManager layoutManager = new LinearLayoutManager(this);
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				mRecyclerView.setLayoutManager(layoutManager);
				mLoadingView.changeEmpty();
				// The check uses the Temp list, which holds what the adapter shows for this feed,
				// and fetches only when it is empty.
				if (mPribenexListRecommendTemp.size() > 0) {
					mAdapter.setFooterEnabled(true);
				} else {
					mAdapter.setFooterEnabled(false);
					request(0);
				}
				break;
			case R.id.tag_detail_sort_layout:
				// Re-checks the previous pick before showing the menu, anchored at the root view.
				if (mRankStateNum >= 0) {
					mRankMenu.setDefaultItemChecked(mRankStateNum);
				}
				mRankMenu.showPopMenu(v.getRootView());
				break;
		}
	}

	private void findCategory(List<DealCategory> list, String keyword) {

		// Depth-first search over the category tree. A category whose ID matches starts
		// TagCategActivity, and its subcategories are not searched further. The loop goes on after
		// a match, so each category carrying that ID starts its own screen.
		for (DealCategory subDealCategory : list) {

			List<DealCategory> subList = subDealCategory.getSubcategories();
			if (keyword.equals(subDealCategory.getCategory_id())) {

				Intent in = new Intent(this, TagCategActivity.class);
				// the category as TagCategActivity reads it (the saved list is the home's channel categories)
				in.putExtra("category", JSON.parseObject(JSON.toJSONString(subDealCategory), ChannelCategory.class));
				startActivity(in);
			} else {
				if (subList != null && subList.size() > 0) {
					findCategory(subList, keyword);
				}
			}

		}

	}

	@Override
	protected void setCh() {
	}

	@Override
	protected void setEn() {
	}

	/**
	 * Delegates the vertical-fling check to the header, and returns true before the header exists.
	 */
	public boolean isFlingAvis(MotionEvent y) {
		if (tagDetailHeader != null) {
			return tagDetailHeader.isFlingVer(y);
		}
		return true;
	}

	@Override
	public void onLoadMore() {
		// Ignored while a request is pending, so the counter does not advance without a request.
		// For example, All on page 3 becomes mPageG 4, and addList appends because the counter is
		// no longer 1.
		if (isNet()) {
			return;
		}
		if (isRecommend) {
			mPageR++;
			mPage = mPageR;
		} else {
			mPageG++;
			mPage = mPageG;
		}
		request(0);
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("api_delfavorite");
		myIntentFilter.addAction("api_unlike");
		myIntentFilter.addAction("api_addfavorite");
		myIntentFilter.addAction("api_like");
		myIntentFilter.addAction("api_delmoonshow");
		myIntentFilter.addAction("loginstatechange");
		myIntentFilter.addAction("share_suc");
		myIntentFilter.addAction("commentnum");
		myIntentFilter.addAction("api_editmoonshow");
		myIntentFilter.addAction("api_creatmoonshow");
		myIntentFilter.addAction("api_create_pribenex_reward");
		// 注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(myBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(myBroadcastReceiver, myIntentFilter);
		}
		// LoginActivity says a sign-in on the app's own (local) broadcasts
		IntentFilter loginFilter = new IntentFilter("loginstatechange");
		loginFilter.addAction("loginok");
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, loginFilter);
	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action checks below are independent ifs. The post updates touch mPribenexList
			// only; the Recommended lists are left as they are.
			String moonshowid = intent.getStringExtra("moonshowid");
			int i = 0;
			if ("commentnum".equals(action)) {
				// 评论数量加1
				if (mPribenexList != null && moonshowid != null) {
					for (i = 0; i < mPribenexList.size(); i++) {
						if (moonshowid.equals(mPribenexList.get(i).getId())) {
							mPribenexList.get(i).setCommentNum(mPribenexList.get(i).getCommentNum() + 1);
							break;
						}
					}
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			if ("api_like".equals(action)) {
				Article mPribeNex = (Article) intent.getSerializableExtra("mPribeNex");
				if (mPribeNex != null && mPribenexList != null) {
					for (i = 0; i < mPribenexList.size(); i++) {
						// Replaces the post in place at the same index. syncTempList then copies
						// the list, since the Temp list still holds the old object.
						if (mPribeNex.getId().equals(mPribenexList.get(i).getId())) {
							mPribenexList.remove(i);
							mPribenexList.add(i, mPribeNex);
							break;
						}
					}
					syncTempList();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			if ("api_delmoonshow".equals(action)) {
				// This extra is a PribeNex rather than an Article, matched to posts by ID.
				PribeNex mPribeNex = (PribeNex) intent.getSerializableExtra("mPribeNex");
				if (mPribeNex != null && mPribenexList != null) {
					for (i = 0; i < mPribenexList.size(); i++) {
						if (mPribeNex.getId().equals(mPribenexList.get(i).getId())) {
							mPribenexList.remove(i);
							break;
						}
					}
				}
				syncTempList();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			if (action.equals("api_editmoonshow")) {
				Article mPribeNex = (Article) intent.getSerializableExtra("mPribeNex");
				if (mPribeNex != null && mPribenexList != null) {
					for (i = 0; i < mPribenexList.size(); i++) {
						if (mPribeNex.getId().equals(mPribenexList.get(i).getId())) {
							mPribenexList.remove(i);
							mPribenexList.add(i, mPribeNex);
							break;
						}
					}
				}
				syncTempList();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			if ("api_creatmoonshow".equals(action)) {
				Article mPribeNex = (Article) intent.getSerializableExtra("mPribeNex");
				if (mPribeNex != null && mPribenexList != null) {
					// A newly created post goes to the top of the All list.
					mPribenexList.add(0, mPribeNex);
				}
				syncTempList();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			if ("loginstatechange".equals(action)) {
				// Login changes may change what the server returns, so all counters reset and the
				// active feed reloads from page 1.
				mPage = 1;// 登录状态变化后，从第一页重新开始
				mPageG = 1;
				mPageR = 1;
				request(0);
			}

			if ("loginok".equals(action)) {// 拍照
				// Runs only if a create attempt was made while logged out. The flag is cleared
				// after the photo wall opens, so a later login does not open it again.
				if (photoFlag) {
					Intent iPhotoWall = new Intent(getApplicationContext(), PhotoWallActivity.class);
					iPhotoWall.putExtra("album", "crop");
					iPhotoWall.putExtra("flagtagintent", actIntent);

					startActivity(iPhotoWall);

					photoFlag = false;
				}
			}
			if ("share_suc".equals(action)) {
				// After a share, the active feed reloads its first page; the other feed keeps its
				// loaded pages.
				if (isRecommend) {
					mPageR = 1;
					mPage = mPageR;
				} else {
					mPageG = 1;
					mPage = mPageG;
				}
				request(0);
			}

			//获取积分 事件
			if ("api_create_pribenex_reward".equals(action) && !TextUtils.isEmpty(createPribenexReward) && createPribenexReward.equals(App.createPribenexRewardGlobal)) {
				//触发获取积分
				final LevelUpInfo reward = (LevelUpInfo) intent.getSerializableExtra("reward");
				if(reward != null) {
					int score = reward.getScore();
					int gold = reward.getGold();
					String tips = "";
					// The label depends on whether any points or gold were earned. Either way, the
					// toast hides after 1500 ms.
					if (score > 0 || gold > 0) {
						tips = "积分奖励";
					} else {
						tips = "发布成功";
					}
					final ScoreGoldToast sgToast = new ScoreGoldToast(TagDetailAct.this, score, gold, tips);
					sgToast.show(-1);

					try {
						// A logged-in user with a new level name gets the upgrade popup after 1500
						// ms, and the reward toast is hidden first if it is still showing.
						if (UserHelp.isLogin(TagDetailAct.this) && !TextUtils.isEmpty(reward.getNewLevelName())) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (sgToast != null && sgToast.isShowing()) {
										sgToast.hide();
									}
									PopUpgradeWindow upgradePop = new PopUpgradeWindow(mRecyclerView.getRootView(), reward.getNewLevelName());
									upgradePop.show();
								}
							}, 1500);
						} else {
							// hide toast
							if (sgToast != null) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										sgToast.hide();
									}
								}, 1500);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Clears the lists and drops the adapter before both receiver registrations are removed.
		dataClear();
		unregisterReceiver(myBroadcastReceiver);
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	private void dataClear() {
		// After this, setData or a tab click would build a new adapter, since both check for null.
		mAdapter = null;
		mPribenexList.clear();
		mPribenexListRecommend.clear();
		mPribenexListTemp.clear();
		mPribenexListRecommendTemp.clear();
	}

	/**
	 * Refreshes only the All feed's Temp copy from mPribenexList, as the receiver changes only
	 * that list.
	 */
	private void syncTempList() {
		if (mPribenexListTemp != null && mPribenexList != null) {
			mPribenexListTemp.clear();
			mPribenexListTemp.addAll(mPribenexList);
		}
	}

}
