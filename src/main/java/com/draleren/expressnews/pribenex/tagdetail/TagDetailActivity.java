/*
 * Shows a feed of posts for one user profile or for one tag, brand, store or activity page, under
 * a header whose kind comes from the response. onCreate reads the target from a deep link or from
 * extras, and init then calls setupView and requestData. request picks one of three APIHashTag
 * calls by mType; onProtocalSuccess fills one tab's list and sends a header code to mHandler, and
 * parserMessage handles those codes by building the header and calling setData. The recommended
 * tab (linear list) and the all tab (two-column grid) keep separate lists and page counters, and
 * mPage mirrors whichever tab is shown. A broadcast receiver patches the all-tab list after likes,
 * edits, deletes and new posts, and shows post rewards.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag.APIHashTag;
import com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag.BeanHashTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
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
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.stickheaderlayout.CompatStickHeaderLayout;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.MPopRankMenu;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.pribenex.model.ActIntent;
import com.draleren.expressnews.pribenex.sharepop.PopMenuListener;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.sys.blackcat.stickheaderlayout.IpmlScrollChangListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒货用户或者标签详情<br/>
 * intent key: type string  类型，type_user、type_tag 或 name，也可能为空
 * intent key: flagtagname string 标签名或昵称
 * intent key: tagid   string  标签id
 * intent key: userid  string  用户id
 */
@Deprecated
public class TagDetailActivity extends BaseSimpleActivity implements View.OnClickListener, OnDmItemClickListener,
        RecyclerAdapterListener, app.ui.ActionCallback {

    /**
     * FLAG_INTENT is the key under which actIntent goes to the photo wall. onCreate reads the
     * literal strings "tagid", "flagtagname", "type" and "userid", not these constants, so
     * renaming a constant changes only the callers that use it.
     */
    public static final String FLAG_TAG_NAME = "flagtagname";
    public static final String FLAG_INTENT = "flagtagintent";

    /**
     * Values of mType. TYPE_USER and the literal "name" select the profile requests, while
     * TYPE_TAG, null or any other value falls through to the tag-info request; request and
     * onProtocalSuccess both rely on this same split.
     */
    public static final String TYPE_TAG = "type_tag";
    public static final String TYPE_USER = "type_user";
    public static final String TAG_ID = "tagid";
    public static final String TYPE = "type";

    private ImageView mImgvBack;
    private ImageView mImgvRight;
    private TextView mTvCenterText;
    private CircleImageView mImgvCenterImage;
    /**
     * Posts from the latest response only. Each onProtocalSuccess clears it, addList copies it
     * into one tab's list, and setData uses its size to decide whether load-more stays on.
     */
    private ArrayList<Article> mPribenexListNet;
    /**
     * Accumulated all-tab posts. Of the two tab lists, only this one is edited by the broadcast
     * receiver.
     */
    private ArrayList<Article> mPribenexList;
    private ArrayList<Article> mPribenexListRecommend;
    /**
     * Copies handed to the adapter. setData refills them from mPribenexList or
     * mPribenexListRecommend, so the adapter never holds the lists that addList appends to.
     */
    private ArrayList<Article> mPribenexListTemp;
    private ArrayList<Article> mPribenexListRecommendTemp;
    /**
     * Token for the post started from this screen. A reward broadcast is shown only while
     * App.createPribenexRewardGlobal still equals it, so an open instance ignores rewards for
     * posts started elsewhere.
     */
    private String createPribenexReward = "";
    /**
     * Shown tab: true for recommended (linear, layoutType 2), false for all (grid, layoutType 1).
     * It starts true, which matches the adapter, layout manager and decoration that setupView
     * installs.
     */
    private boolean isRecommend = true;
    /**
     * Used for header setup, toast text and empty-list text. Tab and sort labels call SetUtils
     * again each time instead of reading this field.
     */
    private boolean isChinese = true;

    /**
     * Header placed at the top of the feed. The first header code that parserMessage handles
     * creates it, and later codes reuse it and only refill its data.
     */
    private View mContentHeadView;
    private View mContentHeadViewTab;
    private RelativeLayout mStickyHeaderLayout;
    CompatStickHeaderLayout mStickHeaderLayout;
    XPtrClassicFrameLayout mPtrLayout;
    RecyclerView mRecyclerView;
    int firstVisibleItem;
    PribeNexRecyclerAdapter mAdapter;
    String mTagName = "";
    String mType = null;
    String mTagId = "";
    String mUserId = "";
    /**
     * Page number sent with the next request. It is kept equal to mPageR or mPageG of the shown
     * tab, so each tab resumes its own position after a switch.
     */
    private int mPage = 1;
    private int mPageG = 1;
    private int mPageR = 1;
    TagdetailHeader tagDetailHeader;
    private LinearLayout mStickyHeaderView;
    private LinearLayout mStickyTabLayout;
    LinearLayout mHeaderView;
    MPopRankMenu mRankMenu;
    GridSpacingItemDecoration gridSpacingItemDecoration;
    DmDividerItemDecoration itemDecoration;
    /**
     * Labels for the recommended tab, the all tab and the sort menu. mTabsBtn holds only the two
     * underline views, so setTabStyle styles indexes 0 and 1 and never the sort label.
     */
    private TextView[] mTabs = new TextView[3];
    private View[] mTabsBtn = new View[2];
    private TextView mTvCanJiaShaiTu;
    /**
     * Passed to the photo wall. Case 105 of parserMessage attaches the activity title as a tag,
     * and the join button sets isfrist before the wall opens.
     */
    ActIntent actIntent = new ActIntent();
    private TextView mTvNoUser;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * When this is set, the loginok broadcast opens the photo wall once and clears it.
     */
    private boolean photoFlag;// 登录后的自动跳转照片墙

    private boolean scrollFlag = false;

    private int lastVisibleItemPosition = 0;
    private String mShareUrl;
    int lastVisibleIndex;

    /**
     * Type string from the last tag-info response. The value "activity" keeps the top bar visible
     * in onScrollChange at any scroll offset.
     */
    private String hashType;
    private String title;

    /**
     * Entities from the last response. The related-search click checks mBrand, then mStore, then
     * mTagFull, and uses the first one present.
     */
    UserInfo mUserInfo;
    Brand mBrand;
    Store mStore;
    TagFull mTagFull;
    ActTag mActTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_tag_detail_main);

        isChinese = SetUtils.isSetChLanguage(this);

        // Deep links are parsed first, and any matching extras then override them. A link can be
        // pribenex host with path /tag and a text parameter, or user host with path /show and an
        // id parameter. Parse failures are swallowed, leaving the defaults.
        Intent intent = getIntent();
        String dataString = intent.getDataString();
        if (!TextUtils.isEmpty(dataString)) {
            try {
                Uri uri = Uri.parse(dataString);
                if ("pribenex".equals(uri.getHost()) && "/tag".equals(uri.getPath())) {

                    mTagName = uri.getQueryParameter("text");
                    mType = TYPE_TAG;
                } else if ("user".equals(uri.getHost()) && "/show".equals(uri.getPath())) {

                    mUserId = uri.getQueryParameter("id");
                    mType = TYPE_USER;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Extras are read after the deep link, so any extra overrides the value the link set. For
        // example, a tag link plus a "type" extra ends with the extra's type.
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

        // The decorations are built before init because setupView adds itemDecoration right away,
        // and the all tab later swaps in the two-column grid spacing.
        gridSpacingItemDecoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.dip8), false);
        gridSpacingItemDecoration.setIncludeTop(true);
        itemDecoration = new DmDividerItemDecoration(TagDetailActivity.this, 1, R.drawable.dm_recycler_horiz_divider_6dp);
        init(0);
        // The receiver is registered only after init, so broadcasts sent during setup are not
        // seen.
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerBoradcastReceiver();
    }

    @Override
    protected void init(int schemaDef) {
        isChinese = SetUtils.isSetChLanguage(this);

        // The lists are allocated before setupView, because setupView hands
        // mPribenexListRecommendTemp to the adapter.
        mPribenexListNet = new ArrayList<Article>();
        mPribenexList = new ArrayList<Article>();
        mPribenexListRecommend = new ArrayList<Article>();
        mPribenexListTemp = new ArrayList<Article>();
        mPribenexListRecommendTemp = new ArrayList<Article>();
        // setupView and requestData share one try, so an exception in setup skips the request, but
        // the loading view, progress dialog and language texts are still set up.
        try {
            setupView();
            requestData(schemaDef);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initLoadingView();
        initProgressDialog();

        setViewTextLangRes();
    }

    @Override
    protected void setupView() {
        mStickHeaderLayout = (CompatStickHeaderLayout) findViewById(R.id.stickHeaderLayout);
        mRankMenu = new MPopRankMenu(this);
        mRankMenu.setOnDmItemListener(this);
        mPtrLayout = (XPtrClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mPtrLayout.setPtrHandler(new PtrHandler() {
            // Refresh is allowed only when the content is at its top and the sticky header's top
            // edge is below the screen top (y > 0). If mStickyHeaderView is null the location
            // stays 0 and refresh is refused. Whenever the header is on screen, the stick layout
            // is told to disable child touch while moving down.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                int[] headerViewLocation = new int[2];
                if (mStickyHeaderView != null) {
                    mStickyHeaderView.getLocationOnScreen(headerViewLocation);
                }
                if (headerViewLocation[1] > 0) {
                    mStickHeaderLayout.mWhenMoveDownSetChildDisableTouch = true;
                }

                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) && headerViewLocation[1] > 0;
            }

            // Refresh resets only the shown tab's counter to 1, so the other tab keeps its page.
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

        mContentHeadViewTab = LayoutInflater.from(this).inflate(R.layout.tab_select_linview, null);
        mStickyHeaderLayout = (RelativeLayout) findViewById(R.id.main_header_layout);
        mImgvBack = (ImageView) findViewById(R.id.back_m);
        mImgvBack.setOnClickListener(this);

        mImgvCenterImage = (CircleImageView) findViewById(R.id.user_icon_title);
        mTvCenterText = (TextView) findViewById(R.id.center_text);


        mImgvRight = (ImageView) findViewById(R.id.right_img);
        mImgvRight.setOnClickListener(this);


        tagDetailHeader = new TagdetailHeader(getApplicationContext(), this);
        tagDetailHeader.setIsChinese(isChinese);

        mStickyHeaderView = (LinearLayout) findViewById(R.id.header_view);
        mStickyTabLayout = (LinearLayout) findViewById(R.id.tab_view);
        mStickyTabLayout.removeAllViews();
        findview(mContentHeadViewTab);
        mStickyTabLayout.addView(mContentHeadViewTab);

        // The adapter starts on the recommended copy with layoutType 2 and a vertical
        // LinearLayoutManager. The tab handlers in onClick switch adapter items, layoutType,
        // decoration and layout manager together.
        mAdapter = new PribeNexRecyclerAdapter(TagDetailActivity.this, activityResultLauncher, mPribenexListRecommendTemp, null);
        mAdapter.setLoadMoreCallback(this);
        mAdapter.layoutType = 2;
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(TagDetailActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mTvNoUser = (TextView) findViewById(R.id.no_user);
        mTvNoUser.setVisibility(View.GONE);

        mHeaderView = (LinearLayout) mContentHeadViewTab.findViewById(R.id.tab_layout);
        mStickHeaderLayout.setScroll(new IpmlScrollChangListener() {

            // The stick layout may start pulling only when position 0 is the first visible item,
            // its top matches the refresh layout's top on screen, and the sticky header has
            // scrolled above the screen (y < 0). Any layout manager other than LinearLayoutManager
            // leaves the view null and returns false.
            @Override
            public boolean isReadyForPull() {
                int[] headerViewLocation = new int[2];
                if (mStickyHeaderView != null) {
                    mStickyHeaderView.getLocationOnScreen(headerViewLocation);
                }
                View firstVisiableView = null;
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) (mRecyclerView.getLayoutManager())).findFirstVisibleItemPosition();
                    firstVisiableView = ((LinearLayoutManager) (mRecyclerView.getLayoutManager())).findViewByPosition(firstVisibleItem);
                }
                int[] groupLocation = new int[2];
                mPtrLayout.getLocationOnScreen(groupLocation);
                if (firstVisibleItem == 0) {
                    int[] itemLocation = new int[2];
                    if (firstVisiableView != null) {
                        firstVisiableView.getLocationOnScreen(itemLocation);
                        if (headerViewLocation[1] < 0) {
                            mStickHeaderLayout.mWhenMoveDownSetChildDisableTouch = false;
                        }
                        return groupLocation[1] == itemLocation[1] && headerViewLocation[1] < 0;
                    }
                }

                return false;
            }

            @Override
            public void onStartScroll() {

            }

            @Override
            public void onStopScroll() {

            }

            // A dy below 20 hides the top bar and paints the tab row white, except on activity
            // pages. Example: dy 10 on a brand page hides it, and dy 25 shows it with the
            // translucent background.
            @Override
            public void onScrollChange(int dy, int totallDy) {
                if (dy < 20 && !"activity".equals(hashType)) {
                    mHeaderView.setBackgroundColor(getResources().getColor(R.color.white));
                    mStickyHeaderLayout.setVisibility(View.GONE);
                } else {
                    mHeaderView.setBackgroundColor(getResources().getColor(R.color.translucence_white));
                    mStickyHeaderLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * isNet is checked before waitNet, so a call made while it reports true does nothing at all.
     * onProtocalSuccess calls resumeNet after every response.
     */
    @Override
    protected void request(int schemaDef) {
        if (isNet()) {
            return;
        }
        waitNet();
        APIHashTag apiHashTag = new APIHashTag(getApplicationContext());
        // The loading view starts only for the first page of the all tab.
        if (!isRecommend && mPageG == 1) {
            mLoadingView.startLoad();
        }
        // Each request asks for 20 posts of page mPage, sorted by mRankState. Profiles are looked
        // up by mUserId, "name" by mTagName, and every other mType by tag id, name and type.
        // onProtocalSuccess treats extra as the flag of the tab that made the request.
        if (TYPE_USER.equals(mType)) {
            apiHashTag.requestUserprofile(mRankState, mUserId, 20, mPage, this, isRecommend, isRecommend);
        } else if ("name".equals(mType)) {
            apiHashTag.requestUserprofileByName(mRankState, mTagName, 20, mPage, this, isRecommend, isRecommend);
        } else {
            apiHashTag.requestTagInfo(mRankState, mTagId, mTagName, mType, 20, mPage, this, isRecommend, isRecommend);
        }
    }

    /**
     * Sort key sent with every request, "hot" or "new". mRankStateNum is the last menu position
     * picked; it stays -1 until the first pick, so the menu keeps its own default check.
     */
    public String mRankState = "hot";
    public int mRankStateNum = -1;

    /**
     * Positions 0 and 1 choose hot and new. Any other position also sends "hot" and checks item 0,
     * but labels the tab as the combined sort. Every pick resets both tab counters and mPage to 1,
     * because a new order starts both lists over.
     */
    @Override
    public void onDmItemClick(int position) {
        mRankStateNum = position;
        switch (position) {
            case 0:
                mRankState = "hot";
                mRankMenu.setDefaultItemChecked(0);
                mTabs[2].setText(SetUtils.isSetChLanguage(this) ? "热门排序" : "Hot Sort");
                break;
            case 1:
                mRankState = "new";
                mRankMenu.setDefaultItemChecked(1);
                mTabs[2].setText(SetUtils.isSetChLanguage(this) ? "最新排序" : "New Sort");
                break;
            default:
                mRankState = "hot";
                mRankMenu.setDefaultItemChecked(0);
                mTabs[2].setText(SetUtils.isSetChLanguage(this) ? "综合排序" : "All Sort");
                break;
        }
        mPage = 1;
        mPageG = 1;
        mPageR = 1;
        requestData(position);
    }

    @Override
    protected void setCh() {

    }

    @Override
    protected void setEn() {

    }

    @Override
    protected void setViewTextLangRes() {
        if (SetUtils.isSetChLanguage(this)) {
            setCh();
        } else {
            setEn();
        }
    }

    /**
     * The branch follows the same mType split as request, and each branch accepts only its own
     * bean class. Any other result skips the list update and the header code but still reaches
     * resumeNet.
     */
    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        KLog.i(TYPE_TAG, "onProtocalSuccess");
        mPribenexListNet.clear();
        if (TYPE_USER.equals(mType) || "name".equals(mType)) {
            if (result instanceof BeanHashTag.BeanUserprofile) {
                BeanHashTag.BeanUserprofile userprofileBean = (BeanHashTag.BeanUserprofile) result;
                if (userprofileBean.getResponseData() != null) {
                    mPribenexListNet.addAll(userprofileBean.getResponseData().getPosts());
                    mUserInfo = userprofileBean.getResponseData().getUserInfo();
                    mHandler.sendEmptyMessage(100);
                } else {
                    // A profile response without data shows the no-user text (code 11002). addList
                    // still runs with the empty net list, so on page 1 the tab's list is cleared.
                    mHandler.sendEmptyMessage(11002);
                }
                boolean aIsRecommend = (Boolean) extra;
                addList(aIsRecommend);
            }
        } else {
            if (result instanceof BeanHashTag.BeanHashTagInfo) {
                BeanHashTag.BeanHashTagInfo hashTagBean = (BeanHashTag.BeanHashTagInfo) result;
                if (hashTagBean.getResponseData() != null) {
                    mPribenexListNet.addAll(hashTagBean.getResponseData().getPosts());
                    mShareUrl = hashTagBean.getResponseData().getUrl();
                    // The response type picks the header code: hashtag 104, brand 102, store 103,
                    // activity 105, and anything else 101, which sets only the title.
                    hashType = hashTagBean.getResponseData().getType();
                    if ("hashtag".equals(hashType)) {
                        mTagFull = hashTagBean.getResponseData().getHashtag();
                        mHandler.sendEmptyMessage(104);
                    } else if ("brand".equals(hashType)) {
                        mBrand = hashTagBean.getResponseData().getBrand();
                        mHandler.sendEmptyMessage(102);
                    } else if ("store".equals(hashType)) {
                        mStore = hashTagBean.getResponseData().getStore();
                        mHandler.sendEmptyMessage(103);
                    } else if ("activity".equals(hashType)) {
                        mActTag = hashTagBean.getResponseData().getActivity();
                        mHandler.sendEmptyMessage(105);
                    } else {
                        mHandler.sendEmptyMessage(101);
                    }
                } else {
                    mHandler.sendEmptyMessage(10002);
                }
                boolean aIsRecommend = (Boolean) extra;
                addList(aIsRecommend);
            }
        }

        resumeNet();
        // If the response belongs to the other tab and the tab now shown has no posts, the shown
        // tab is requested next. Example: the all tab is opened while a recommended request is
        // outstanding. When that request returns with extra true, isRecommend is false and
        // mPribenexList is empty, so request(0) fetches all-tab page mPage.
        if ((Boolean) extra != isRecommend && (isRecommend ? mPribenexListRecommend : mPribenexList).isEmpty()) {
            request(0);
        }
    }

    private void addList(boolean aIsRecommend) {
        // The page-1 check uses the requesting tab's own counter, so a first page
        // replaces the list and later pages append to it. Example: the All tab at page 3 appends
        // 20 posts to 40 already held, giving 60.
        if ((aIsRecommend ? mPageR : mPageG) == 1) {
            if (aIsRecommend) {
                mPribenexListRecommend.clear();
            } else {
                mPribenexList.clear();
            }
        }
        if (aIsRecommend) {
            mPribenexListRecommend.addAll(mPribenexListNet);
        } else {
            mPribenexList.addAll(mPribenexListNet);
        }
    }

    /**
     * Handles the codes sent to mHandler in onProtocalSuccess. Each header case fills the cached
     * header, sets the title bar and re-adds the header to the sticky container before setData
     * rebuilds the list; codes 10002 and 11002 only show feedback.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            //person
            case 100:
                if (mContentHeadView == null) {
                    mContentHeadView = tagDetailHeader.getUserProfileHeaderView();
                }
                tagDetailHeader.setUserProfileViewData(mUserInfo);
                tagDetailHeader.mBack.setOnClickListener(this);
                // The avatar appears in the title bar only when the profile has one; otherwise the
                // view keeps its previous visibility.
                if (!TextUtils.isEmpty(mUserInfo.getAvatar())) {
                    mImgvCenterImage.setVisibility(View.VISIBLE);
                    tagDetailHeader.mImageLoader.displayImage(mUserInfo.getAvatar(), mImgvCenterImage, tagDetailHeader.options);
                }
                mTvCenterText.setText(mUserInfo.getName());
                // mShareUrl is assigned only in the tag-info branch, so on a profile the share
                // icon shows only if a URL is already held.
                if (!TextUtils.isEmpty(mShareUrl)) {
                    mImgvRight.setVisibility(View.VISIBLE);
                    mImgvRight.setImageResource(R.drawable.title_share);
                } else {
                    mImgvRight.setVisibility(View.GONE);
                }
                mStickyHeaderView.removeAllViews();
                mStickyHeaderView.addView(mContentHeadView);
                setData();
                break;
            //other
            case 101:
                // Unknown types keep any header already built and use mTagName as the title.
                mTvCenterText.setText(mTagName);
                mStickyHeaderView.removeAllViews();
                if (mContentHeadView != null) {
                    mStickyHeaderView.addView(mContentHeadView);
                }
                setData();
                break;
            //brand
            case 102:
                mTvCanJiaShaiTu.setVisibility(View.VISIBLE);
                if (mContentHeadView == null) {
                    mContentHeadView = tagDetailHeader.getBrandHeaderView();
                }
                tagDetailHeader.setBrandViewData(mBrand);
                // The brand title prefers the English name and falls back to the Chinese one when
                // the English name is empty.
                setSameInfo(!TextUtils.isEmpty(mBrand.getTitleEn()) ? mBrand.getTitleEn() : mBrand.getTitleCn(), mBrand.getLogoUrl());
                mStickyHeaderView.removeAllViews();
                mStickyHeaderView.addView(mContentHeadView);
                setData();
                break;
            //store
            case 103:
                mTvCanJiaShaiTu.setVisibility(View.VISIBLE);
                if (mContentHeadView == null) {
                    mContentHeadView = tagDetailHeader.getStoreHeaderView();
                }
                tagDetailHeader.setStoreViewData(mStore);
                setSameInfo(mStore.getName(), mStore.getLogoUrl());
                mStickyHeaderView.removeAllViews();
                mStickyHeaderView.addView(mContentHeadView);
                setData();
                break;
            //tag
            case 104:
                mTvCanJiaShaiTu.setVisibility(View.VISIBLE);
                if (mContentHeadView == null) {
                    mContentHeadView = tagDetailHeader.getTagView();
                }
                tagDetailHeader.setTagViewData(mTagFull);
                setSameInfo(mTagFull.getTitle(), null);
                PribeNexTag tag = new PribeNexTag();
                tag.setTitle(mTagFull.getTitle());
                mStickyHeaderView.removeAllViews();
                mStickyHeaderView.addView(mContentHeadView);
                setData();
                break;

            case 105:
                // Activity pages show the top bar at once and restyle the join button with its own
                // background, padding and label.
                mStickyHeaderLayout.setVisibility(View.VISIBLE);
                if (mContentHeadView == null) {
                    mContentHeadView = tagDetailHeader.getActivityTagView();
                }
                tagDetailHeader.setActData(mActTag);
                // The top padding is 36 dp converted to pixels by App.density. Example: at
                // density 3.0 it is 108 px.
                mTvCanJiaShaiTu.setPadding(5, (int) (36 * App.density), 6, 6);
                mTvCanJiaShaiTu.setBackgroundResource(R.drawable.pribenex_activity_icon);
                mTvCanJiaShaiTu.setText(SetUtils.isSetChLanguage(this) ? "我要参加" : "Post");
                mTvCanJiaShaiTu.setVisibility(View.VISIBLE);
                // setSameInfo gets an empty title, and the title bar text is then replaced by the
                // activity title wrapped in # signs, so the title field stays empty.
                setSameInfo("", null);
                mTvCenterText.setText("#" + mActTag.getTitle() + "#");
                setData();

                // The activity title goes into actIntent, so a photo wall opened from the button,
                // or after login, starts with this tag.
                PribeNexTag atag = new PribeNexTag();
                atag.setTitle(mActTag.getTitle());
                actIntent.iPribeNexTag = atag;
                mStickyHeaderView.removeAllViews();
                mStickyHeaderView.addView(mContentHeadView);

                break;

            case 10002:
                Toast.makeText(getApplicationContext(), isChinese ? "没有返回数据" : "no response date", Toast.LENGTH_LONG).show();
                break;
            case 11002:
                mTvNoUser.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the tab row inflated in setupView and sets its labels in the current language. All
     * three click areas route to onClick.
     */
    public void findview(View parv) {
        //tablayout
        mTabs[0] = (TextView) parv.findViewById(R.id.tag_detail_list);
        mTabs[1] = (TextView) parv.findViewById(R.id.tag_detail_gird);
        mTabs[2] = (TextView) parv.findViewById(R.id.tag_detail_sort);
        mTabs[0].setText(SetUtils.isSetChLanguage(this) ? "精选" : "Recommended");
        mTabs[1].setText(SetUtils.isSetChLanguage(this) ? "全部" : "All");
        mTabs[2].setText(SetUtils.isSetChLanguage(this) ? "综合排序" : "All Sort");

        mTabsBtn[0] = parv.findViewById(R.id.btom_l);
        mTabsBtn[1] = parv.findViewById(R.id.btom_g);

        parv.findViewById(R.id.tag_detail_list_layout).setOnClickListener(this);
        parv.findViewById(R.id.tag_detail_gird_layout).setOnClickListener(this);
        parv.findViewById(R.id.tag_detail_sort_layout).setOnClickListener(this);
    }

    /**
     * Highlights tab i and its underline and resets the other one; i is 0 for recommended and 1
     * for all.
     */
    private void setTabStyle(int i) {
        for (int j = 0; j < 2; j++) {
            if (i == j) {
                mTabs[j].setTextColor(getApplicationContext().getResources().getColor(R.color.dm_main));
                mTabsBtn[j].setBackgroundColor(getApplicationContext().getResources().getColor(R.color.bg_deal_price_off));
            } else {
                mTabs[j].setTextColor(getApplicationContext().getResources().getColor(R.color.dm_black));
                mTabsBtn[j].setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Shared by the brand, store, tag and activity cases. Listeners are attached only to the
     * header views that exist for the chosen header type. The share icon image is set only when a
     * share URL is held, and its visibility is left unchanged. It also re-adds mContentHeadView,
     * so callers that remove all views and add it again end with one copy.
     */
    private void setSameInfo(String title, String logoUrl) {
        if (tagDetailHeader.mLinRelated != null) {
            tagDetailHeader.mLinRelated.setOnClickListener(this);
        }
        if (tagDetailHeader.mBack != null) {
            tagDetailHeader.mBack.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(mShareUrl)) {
            mImgvRight.setImageResource(R.drawable.title_share);
        }
        if (tagDetailHeader.mImgShare != null) {
            tagDetailHeader.mImgShare.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            mImgvCenterImage.setVisibility(View.VISIBLE);
            tagDetailHeader.mImageLoader.displayImage(logoUrl, mImgvCenterImage, tagDetailHeader.options);
        }
        mTvCenterText.setText(title);
        this.title = title;
        mStickyHeaderView.removeAllViews();
        mStickyHeaderView.addView(mContentHeadView);
    }

    /**
     * Copies the shown tab's list into its adapter copy and points the adapter at that copy. A new
     * adapter is created only when dataClear has set it to null.
     */
    private void setData() {
        if (mPage == 1) {
        }
        if (isRecommend) {
            if (mPribenexListRecommend != null && mPribenexListRecommend.size() > 0) {
                mTvNoUser.setVisibility(View.GONE);
            } else {
                // On the recommended tab with no posts, load-more is turned off here, but the
                // mPribenexListNet check below can turn it back on.
                mAdapter.setFooterEnabled(false);
                mTvNoUser.setVisibility(View.VISIBLE);
                mTvNoUser.setText(isChinese ? "还没有精选晒货" : "No Recommended");
            }
            mPribenexListRecommendTemp.clear();
            mPribenexListRecommendTemp.addAll(mPribenexListRecommend);
            if (mAdapter == null) {
                mAdapter = new PribeNexRecyclerAdapter(TagDetailActivity.this, activityResultLauncher, mPribenexListRecommendTemp, null);
                mAdapter.setLoadMoreCallback(this);
                mAdapter.layoutType = 2;
                mRecyclerView.setAdapter(mAdapter);
            } else {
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
            if (mAdapter == null) {
                mAdapter = new PribeNexRecyclerAdapter(TagDetailActivity.this, activityResultLauncher, mPribenexListTemp, null);
                mAdapter.setLoadMoreCallback(this);
                mAdapter.layoutType = 1;
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.layoutType = 1;
                mAdapter.setItems(mPribenexListTemp);
            }
        }
        // Load-more is decided last, from the latest page alone: one or more posts turn the footer
        // on, and zero turn it off. Example: page 4 of the all tab returning 0 posts leaves 60
        // posts shown with the footer off.
        if (mPribenexListNet != null && mPribenexListNet.size() >= 1) {
            mAdapter.setFooterEnabled(true);
        } else {
            mAdapter.setFooterEnabled(false);
        }
        mAdapter.notifyDataSetChanged();
        mPtrLayout.refreshComplete();
    }

    /**
     * Opens the share menu only when a share URL is held. The preview is the first image of the
     * shown tab's first post. An empty list or a post without images makes get(0) throw, and the
     * catch ends the method with no menu shown. The share text and platform data use mTagName.
     */
    private void share(View v) {
        try {
            if (0 == 0) {
                if (TextUtils.isEmpty(mShareUrl)) {

                } else {
                    MPopMenu mMPopMenu = new MPopMenu(this);
                    ShareBean shareBean = new ShareBean();
                    if (isRecommend) {
                        shareBean.setImgurl(mPribenexListRecommend.get(0).getImages().get(0).getUrl());
                    } else {
                        shareBean.setImgurl(mPribenexList.get(0).getImages().get(0).getUrl());
                    }
                    shareBean.setTitle("我分享了来自“北美晒货君”的#" + mTagName + "#标签的晒货");
                    //附加内容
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

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent aIntent;
        switch (v.getId()) {
            case R.id.back:
            case R.id.back_m:
                finish();
                break;
            // Builds the search key from the first entity present, checked in the order brand,
            // store, tag. A brand or store uses its deal keyword, or else its English title or
            // name, and may pass an empty key.
            case R.id.lin_related:
                aIntent = new Intent(this, SearchMultiActivity.class);
                if (mBrand != null) {
                    StringBuilder b = new StringBuilder();
                    if (!TextUtils.isEmpty(mBrand.getDealKeyword())) {
                        b.append(mBrand.getDealKeyword());
                    } else if (!TextUtils.isEmpty(mBrand.getTitleEn())) {
                        b.append(mBrand.getTitleEn());
                    }
                    aIntent.putExtra("key", b.toString());
                    startActivity(aIntent);
                } else if (mStore != null) {
                    StringBuilder b = new StringBuilder();
                    if (!TextUtils.isEmpty(mStore.getDealKeyword())) {
                        b.append(mStore.getDealKeyword());
                    } else if (!TextUtils.isEmpty(mStore.getName())) {
                        b.append(mStore.getName());
                    }
                    aIntent.putExtra("key", b.toString());
                    startActivity(aIntent);
                } else if (mTagFull != null) {
                    StringBuilder b = new StringBuilder();
                    String dealKeyword = "";

                    // A tag with a deal keyword never opens the search screen. When categories are
                    // loaded and the tag is marked as a category, findCategory opens each category
                    // whose id equals the keyword. A tag without a keyword searches by its title,
                    // or by an empty key.
                    if (!TextUtils.isEmpty(mTagFull.getDealKeyword())) {
                        App mApp = (App) getApplication();
                        DealCategoryListShow tagList = mApp.getCategoryListShow();
                        String Keyword = "";
                        Keyword = mTagFull.getDealKeyword();
                        if (tagList != null) {
                            List<DealCategory> mList = tagList.getCategoryList();
                            if (mTagFull.getIsCategory() != null && mTagFull.getIsCategory()) {
                                findCategory(mList, Keyword);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(mTagFull.getTitle())) {
                            dealKeyword = mTagFull.getTitle();
                        }
                        b.append(dealKeyword);
                        aIntent.putExtra("key", b.toString());
                        startActivity(aIntent);
                    }


                }

                break;
            case R.id.right_img:
                share(v);
                break;
            // A logged-in user gets a fresh token built from the current time, stored both here
            // and in App, so only this instance shows the reward for the coming post. A logged-out
            // user is sent to login with photoFlag set, and the loginok broadcast then opens the
            // photo wall.
            case R.id.canjia_shaitu:
                actIntent.isfrist = true;
                if (UserHelp.isLogin(this)) {
                    createPribenexReward = "create_ms" + System.currentTimeMillis();
                    App.createPribenexRewardGlobal = createPribenexReward;
                    Intent iPhotoWall = new Intent(this, PhotoWallActivity.class);
                    iPhotoWall.putExtra("album", "crop");
                    iPhotoWall.putExtra(FLAG_INTENT, actIntent);
                    startActivity(iPhotoWall);
                    overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                } else {
                    photoFlag = true;
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
                break;
            // Switching to recommended restores mPage from mPageR, points the adapter at the
            // recommended copy and swaps to a linear layout. Both decorations are removed before
            // one is added, so repeated taps never stack them. An empty list sends a request
            // instead of turning on load-more.
            case R.id.tag_detail_list_layout:
                setTabStyle(0);
                isRecommend = true;
                mPage = mPageR;
                if (mAdapter == null) {
                    mAdapter = new PribeNexRecyclerAdapter(TagDetailActivity.this, activityResultLauncher, mPribenexListRecommendTemp, null);
                    mAdapter.setLoadMoreCallback(this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setItems(mPribenexListRecommendTemp);
                }
                mAdapter.layoutType = 2;
                mRecyclerView.removeItemDecoration(itemDecoration);
                mRecyclerView.removeItemDecoration(gridSpacingItemDecoration);
                mRecyclerView.addItemDecoration(itemDecoration);
                LinearLayoutManager layoutManager = new LinearLayoutManager(TagDetailActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mLoadingView.changeEmpty();
                if (mPribenexListRecommend.size() > 0) {
                    mAdapter.setFooterEnabled(true);
                } else {
                    mAdapter.setFooterEnabled(false);
                    request(0);
                }
                break;
            // The all tab does the same with mPageG, the all copy, grid spacing and a two-column
            // GridLayoutManager. The span lookup reads mAdapter at layout time, so a recreated
            // adapter is still used.
            case R.id.tag_detail_gird_layout:
                setTabStyle(1);
                isRecommend = false;
                mPage = mPageG;
                mTvNoUser.setVisibility(View.GONE);
                if (mAdapter == null) {
                    mAdapter = new PribeNexRecyclerAdapter(TagDetailActivity.this, activityResultLauncher, mPribenexListTemp, null);
                    mAdapter.setLoadMoreCallback(this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setItems(mPribenexListTemp);
                }
                mAdapter.layoutType = 1;
                mRecyclerView.removeItemDecoration(itemDecoration);
                mRecyclerView.removeItemDecoration(gridSpacingItemDecoration);
                mRecyclerView.addItemDecoration(gridSpacingItemDecoration);
                final GridLayoutManager gLyoutManager = new GridLayoutManager(TagDetailActivity.this, 2);
                mRecyclerView.setLayoutManager(gLyoutManager);
                gLyoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // 类型0和2占满一行，其余每行两列
                        return (mAdapter.getItemViewType(position) == 0 ||
                                mAdapter.getItemViewType(position) == 2) ?
                                gLyoutManager.getSpanCount() : 1;
                    }
                });
                mLoadingView.changeEmpty();
                if (mPribenexList.size() > 0) {
                    mAdapter.setFooterEnabled(true);
                } else {
                    mAdapter.setFooterEnabled(false);
                    request(0);
                }
                break;
            // Checks the last chosen order again before showing the menu; before any pick, the
            // menu's own default stays.
            case R.id.tag_detail_sort_layout:
                if (mRankStateNum >= 0) {
                    mRankMenu.setDefaultItemChecked(mRankStateNum);
                }
                mRankMenu.showPopMenu(v.getRootView());
                break;
            default:
                break;
        }
    }

    /**
     * Walks the category tree depth first. A match starts TagCategActivity with the id and Chinese
     * name, and continue skips that node's subcategories while its siblings are still scanned, so
     * every matching id in the tree opens a screen. Keyword is non-empty here, since the caller
     * checked it.
     */
    private void findCategory(List<DealCategory> List1, String Keyword) {
        for (DealCategory subDealCategory : List1) {
            List<DealCategory> subList = subDealCategory.getSubcategories();
            if (Keyword.equals(subDealCategory.getCategory_id())) {
                Intent in = new Intent(this, TagCategActivity.class);
                in.putExtra("index", Keyword);
                in.putExtra("title", subDealCategory.getName_ch());
                startActivity(in);
                continue;
            }
            if (subList != null && subList.size() > 0) {
                findCategory(subList, Keyword);
            }
        }
    }

    /**
     * Delegates the fling check to the header, and returns true when no header exists.
     */
    public boolean isFlingAvis(MotionEvent velocityY) {
        return tagDetailHeader != null ? tagDetailHeader.isFlingVer(velocityY) : true;
    }

    /**
     * Advances only the shown tab's counter and copies it to mPage. Example: on the all tab with
     * mPageG 2, the next request asks for page 3 of 20 posts, and addList appends them. The isNet
     * check comes first, so a call while it reports true does not skip a page.
     */
    @Override
    public void onLoadMore() {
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

    /**
     * The same receiver is registered with the system (not exported on API 33 and above) and with
     * LocalBroadcastManager for loginok, so onDestroy unregisters it from both.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // "loginok" is added so the receiver can open the photo wall after login.
        myIntentFilter.addAction("loginok");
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadcastReceiver, myIntentFilter);
        }
        // LoginActivity says a sign-in on the app's own (local) broadcasts
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, new IntentFilter("loginok"));
    }

    /**
     * Every action is tested with its own if, not else-if. The edits touch only mPribenexList, so
     * the recommended list never changes through these broadcasts.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            String moonshowid = intent.getStringExtra("moonshowid");
            int i;
            // Adds one to the comment count of the first all-tab post with this id.
            // mPribenexListTemp holds the same Article objects, because addAll copies references,
            // so the change reaches it without syncAllTemp.
            if ("commentnum".equals(act)) {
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
            // The received post replaces the post with the same id at the same index, keeping the
            // order; syncAllTemp then refreshes the all-tab copy.
            if ("api_like".equals(act)) {
                Article pribeNex = (Article) intent
                        .getSerializableExtra("mPribeNex");
                if (pribeNex != null) {
                    if (mPribenexList != null) {
                        for (i = 0; i < mPribenexList.size(); i++) {
                            if (pribeNex.getId().equals(
                                    mPribenexList.get(i).getId())) {
                                mPribenexList.remove(i);
                                mPribenexList.add(i, pribeNex);
                                break;
                            }
                        }

                        syncAllTemp();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
            // The delete extra is read as PribeNex, not Article, and the first all-tab post with
            // its id is removed.
            if ("api_delmoonshow".equals(act)) {
                PribeNex pribeNex = (PribeNex) intent
                        .getSerializableExtra("mPribeNex");
                if (pribeNex != null) {
                    if (mPribenexList != null) {
                        for (i = 0; i < mPribenexList.size(); i++) {
                            if (pribeNex.getId().equals(
                                    mPribenexList.get(i).getId())) {
                                mPribenexList.remove(i);
                                break;
                            }
                        }
                    }

                }
                syncAllTemp();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Edits replace the matching post in place, as likes do.
            if (act.equals("api_editmoonshow")) {
                Article pribeNex = (Article) intent.getSerializableExtra("mPribeNex");
                if (pribeNex != null) {
                    if (mPribenexList != null) {
                        for (i = 0; i < mPribenexList.size(); i++) {
                            if (pribeNex.getId().equals(mPribenexList.get(i).getId())) {
                                mPribenexList.remove(i);
                                mPribenexList.add(i, pribeNex);
                                break;
                            }
                        }
                    }
                }
                syncAllTemp();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // A new post goes to the top of the all-tab list.
            if ("api_creatmoonshow".equals(act)) {
                Article pribeNex = (Article) intent
                        .getSerializableExtra("mPribeNex");
                if (pribeNex != null) {
                    if (mPribenexList != null) {
                        mPribenexList.add(0, pribeNex);
                    }
                }
                syncAllTemp();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            // Resets all counters and refetches the shown tab from page 1.
            if ("loginstatechange".equals(act)) {
                mPage = 1;
                mPageG = 1;
                mPageR = 1;
                request(0);
            }
            if ("loginok".equals(act)) {
                // Opens the photo wall only when the button was tapped while logged out, and
                // clears the flag so a later login does not open it again.
                if (photoFlag) {
                    Intent iPhotoWall = new Intent(getApplicationContext(), PhotoWallActivity.class);
                    iPhotoWall.putExtra("album", "crop");
                    iPhotoWall.putExtra(FLAG_INTENT, actIntent);
                    startActivity(iPhotoWall);
                    photoFlag = false;
                }
            }
            // A successful share reloads page 1 of the shown tab only.
            if ("share_suc".equals(act)) {
                if (isRecommend) {
                    mPageR = 1;
                    mPage = mPageR;
                } else {
                    mPageG = 1;
                    mPage = mPageG;
                }
                request(0);
            }

            if ("api_create_pribenex_reward".equals(act)) {

                if (!TextUtils.isEmpty(createPribenexReward)
                        && createPribenexReward.equals(App.createPribenexRewardGlobal)) {

                    LevelUpInfo reward = (LevelUpInfo) intent.getSerializableExtra("reward");
                    if (reward != null) {
                        // A positive score or gold picks the points-reward title, otherwise the
                        // publish-success title. Example: score 0 and gold 5 pick the
                        // points-reward title.
                        int score = reward.getScore();
                        int gold = reward.getGold();
                        String title;
                        if (score > 0 || gold > 0) {
                            title = "积分奖励";
                        } else {
                            title = "发布成功";
                        }
                        final ScoreGoldToast sgToast = new ScoreGoldToast(TagDetailActivity.this, score, gold, title);
                        sgToast.show(-1);

                        // After 1500 ms the toast is hidden. When the user is logged in and the
                        // reward names a new level, the upgrade window is shown over the list's
                        // root view at that same moment.
                        try {
                            if (UserHelp.isLogin(TagDetailActivity.this) && !TextUtils.isEmpty(reward.getNewLevelName())) {
                                final String levelName = reward.getNewLevelName();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sgToast != null && sgToast.isShowing()) {
                                            sgToast.hide();
                                        }
                                        final PopUpgradeWindow popUpgradeWindow = new PopUpgradeWindow(mRecyclerView.getRootView(), levelName);
                                        popUpgradeWindow.show();

                                    }
                                }, 1500);

                            } else {
                                if (sgToast != null) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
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

    }

    /**
     * dataClear sets mAdapter to null first, so receiver branches that check it skip notifying.
     * Both registrations are removed before super runs.
     */
    @Override
    public void onDestroy() {
        dataClear();
        unregisterReceiver(myBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Refreshes only the all-tab copy, because the receiver never changes the recommended lists.
     */
    private void syncAllTemp() {
        mPribenexListTemp.clear();
        mPribenexListTemp.addAll(mPribenexList);
    }

    /**
     * Setting the adapter to null makes setData and the tab handlers build a new one if they run
     * again.
     */
    private void dataClear() {
        mAdapter = null;
        mPribenexList.clear();
        mPribenexListRecommend.clear();
        mPribenexListTemp.clear();
        mPribenexListRecommendTemp.clear();
    }

}
