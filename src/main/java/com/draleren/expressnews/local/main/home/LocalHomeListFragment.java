/*
 * Shows a pull-to-refresh list of local listings for one city in one of two sort modes, "distance"
 * (nearby) or "add_time" (newest), and keeps a separate page counter, has-next flag, display list,
 * last-response list and dealId set for each mode. autoRefresh clears both modes and hands schema
 * 2 (header fetch first, distance mode only) or 0 (page fetch) to the base class's requestData.
 * request posts an APILocal call. onProtocalSuccess stores the response and sends handler message
 * 1, 2 or 6, and parserMessage then merges pages into the display list, reloads headers, or shows
 * an error. City, sort and source settings are mirrored into the arguments Bundle and the saved
 * state so they survive recreation. A per-sort timestamp in AutoRefreshCache marks a list with
 * rows as stale after ten minutes.
 */
package com.draleren.expressnews.local.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalScenes;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.adapter.FooterItem;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;
import com.yanzhenjie.permission.AndPermission;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.local.main.LocalListAdapter;
import com.draleren.expressnews.local.main.LocalLoadMoreBottomLayout;
import com.draleren.expressnews.local.main.header.LocalGridTypeEntrance;
import com.draleren.expressnews.local.main.header.MayYouLikeLayout;
import com.draleren.expressnews.model.AutoRefreshCache;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The scroll listener loads the next page when the last row comes into view. The load-more
 * callback requests the next page when tapped.
 */
public class LocalHomeListFragment extends BaseListFragment implements AbsListView.OnScrollListener, LocalLoadMoreBottomLayout.IClickLoadMore {

    /**
     * 1000 * 60 * 10 = 600000 ms. isNeedAutoRefresh reports a list as stale once its last load is
     * older than this and it still has rows.
     */
    private static final int LONG_TIME = 1000 * 60 * 10;//强制刷新时间

    /**
     * File names for the JSON copies of categories and scenes that saveCateAndScenceList writes
     * under FileUtil.DIR_LOCAL_SELCATE_CACHE.
     */
    public static final String SAVENAME_LOCAL_CATEGORY_LIST_DATA = "local_cate_list_file";
    public static final String SAVENAME_LOCAL_SCENCE_LIST_DATA = "local_scence_list_file";

    /**
     * Selects the active data set. Only "add_time" and "distance" match the switches below, so any
     * other value leaves every switch unmatched and no data is requested or shown.
     */
    private String mSortBy = "add_time";
    String cityId;
    String cityName = "";
    /**
     * Expected as "sourceId|cityId"; transSourceId splits it into sourceId and sourceCityId.
     */
    private String sourceIdCityId = "";

    String mCityUrl;
    private Activity mActivity;

    View mBannerView;
    Tracker tracker;
    private Context mContext;
    /**
     * When true, request and onActivityCreated replace cityId with
     * SetUtils.getHomeListCategoryCityId, and the AutoRefreshCache key gets the
     * ".home.category.list" suffix.
     */
    boolean isHomeListCategoryCityList = false;

    private View viewThis;
    /**
     * Set by setCityId so the next checkAutoRefreshIfNeed reloads. Cleared after a page has been
     * shown in parserMessage.
     */
    boolean needAutoRefresh = true;
    protected LocalListAdapter mAdapter;


    /**
     * Rows shown by the adapter for each sort mode. They are filled only by setDistenceData and
     * setNewsData.
     */
    protected ArrayList<LocalExt> mDistenceDatas = new ArrayList<>();
    protected ArrayList<LocalExt> mNewsDatas = new ArrayList<>();
    /**
     * Objects from the last page response for each mode. onProtocalSuccess replaces these
     * references, and the merge removes pinned items from them.
     */
    private ArrayList<LocalExt> mDistenceDatasNet = new ArrayList<>();
    private ArrayList<LocalExt> mNewsDatasNet = new ArrayList<>();


    /**
     * dealIds already in the matching display list, used to skip duplicates across pages. They are
     * cleared whenever the display list is cleared.
     */
    LinkedHashSet<String> mDistenceDataFilt = new LinkedHashSet<>();
    LinkedHashSet<String> mNewsDataFilt = new LinkedHashSet<>();

    /**
     * Next page number to request, starting at 1. It goes up after each merged page and is reset
     * to 1 by DataClear and onPullDownToRefresh.
     */
    int mDistencePage = 1;
    int mNewsPage = 1;

    /**
     * Server "hasNext" strings. Only the exact value "true" lets onScroll ask for more, and error
     * responses set them to "false".
     */
    String hasDistenceNext = "true";
    String hasNewsNext = "true";

    /**
     * True from a touch down or move in the may-you-like row until the finger lifts.
     */
    public boolean isTouchLacalPostLayout = false;
    private LocalGridTypeEntrance mTypeEntranceLayout = null;
    LocalHomeListTitle mLocalHomeListTitle;
    ArrayList<DealCategory> mDealCategory = new ArrayList<>();
    ArrayList<DealCategory> mTypeEntrances = new ArrayList<>();
    ArrayList<LocalScenes> mLocalAdvertises = new ArrayList<>();
    ArrayList<LocalExt> mMayYouLikeDatas = new ArrayList<>();
    MayYouLikeLayout mMayYouLikeLayout;
    /**
     * When true, no header views are added, and autoRefresh skips the header fetch and goes
     * straight to page requests.
     */
    private boolean isFromDealCate = false;

    /**
     * mSortBy is set on the field as well as in the Bundle, so it is correct even before
     * onCreateView reads the arguments.
     */
    public static LocalHomeListFragment getInstance(String sortBy) {
        LocalHomeListFragment absListFragment = new LocalHomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortBy", sortBy);
        absListFragment.setArguments(bundle);
        absListFragment.mSortBy = sortBy;

        return absListFragment;
    }

    /**
     * Same as the one-argument factory, but also stores isHomeListCategoryCityList in both the
     * Bundle and the field.
     */
    public static LocalHomeListFragment getInstance(String sortBy, boolean isHomeListCategoryCityList) {
        LocalHomeListFragment absListFragment = new LocalHomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortBy", sortBy);
        bundle.putBoolean("isHomeListCategoryCityList", isHomeListCategoryCityList);
        absListFragment.setArguments(bundle);
        absListFragment.mSortBy = sortBy;
        absListFragment.isHomeListCategoryCityList = isHomeListCategoryCityList;

        return absListFragment;
    }

    /**
     * While the finger is down or moving in the may-you-like recycler,
     * LocalHomeActivity.isNeedFlingLeft is cleared so the outer page does not fling. ACTION_UP
     * sets it again.
     */
    ViewPagerTouchEventListener mVPTouchLis = new ViewPagerTouchEventListener() {
        @Override
        public void getDispatchTouchEvent(MotionEvent ev) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                LocalHomeActivity.isNeedFlingLeft = false;
                isTouchLacalPostLayout = true;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                LocalHomeActivity.isNeedFlingLeft = false;
                isTouchLacalPostLayout = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                LocalHomeActivity.isNeedFlingLeft = true;
                isTouchLacalPostLayout = false;
            }
        }
    };

    /**
     * Each setter writes the field and, when arguments exist, the same key into the arguments
     * Bundle so onActivityCreated can restore it. A fragment built without arguments keeps the
     * value only in the field.
     */
    public void setIsFrom(boolean isFrom) {
        isFromDealCate = isFrom;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.putBoolean("isFromDealCate", isFromDealCate);
        }
    }

    /**
     * Also raises needAutoRefresh, so a city change makes the next checkAutoRefreshIfNeed reload
     * instead of only redrawing headers.
     */
    public void setCityId(String aCityId) {
        cityId = aCityId;
        needAutoRefresh = true;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.putString("cityId", cityId);
        }

    }

    public void setCityName(String cName) {
        cityName = cName;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.putString("cityName", cityName);
        }

    }


    public void setmCityUrl(String aCityUrl) {
        mCityUrl = aCityUrl;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.putString("mCityUrl", mCityUrl);
        }
    }

    public void setSourceIdCityId(String dataSourceCityId) {
        this.sourceIdCityId = dataSourceCityId;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.putString("sourceIdCityId", sourceIdCityId);
        }
    }

    /**
     * Writes the same keys to outState and to the arguments. onActivityCreated lets an argument
     * value override the saved one whenever the key is present.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sortBy", mSortBy);
        outState.putString("cityId", cityId);
        outState.putString("cityName", cityName);
        outState.putString("mCityUrl", mCityUrl);
        outState.putString("sourceIdCityId", sourceIdCityId);
        outState.putBoolean("isFromDealCate", isFromDealCate);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            bundle.putString("cityId", cityId);
            bundle.putString("cityName", cityName);
            bundle.putString("mCityUrl", mCityUrl);
            bundle.putString("sortBy", mSortBy);
            bundle.putString("sourceIdCityId", sourceIdCityId);
            bundle.putBoolean("isFromDealCate", isFromDealCate);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // sortBy has to be read before setupView, because initAdapter hands mSortBy to the
        // adapter.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("sortBy")) {
                mSortBy = args.getString("sortBy");
            }
        }


        // Inflated with no parent; onCreateView returns the view and the framework attaches it.
        viewThis = inflater.inflate(R.layout.local_home_list_fragment, null);
        // tracker stays null if the application lookup fails. A later tracker.send in onItemClick
        // would then throw, and its catch would end that click handling.
        try {
            App application = (App) mActivity.getApplication();
            if (application != null) {
                tracker = application.getDefaultTracker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupView();
        return viewThis;
    }


    @Override
    protected void setupView() {

        mPullToRefreshListView = (PullToRefreshListView) (viewThis.findViewById(R.id.pull_refresh_list));
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(this);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);

        initAdapter();

        try {
            mListView.setOnScrollListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Only the field value of isFromDealCate is checked here; its arguments copy is read
        // later, in onActivityCreated.
        if (!isFromDealCate)
            initCustomHeader();

    }

    /**
     * Adds three header rows in this order: entrance grid, may-you-like, list title. onItemClick
     * subtracts their count to map a list position to a data index.
     */
    private void initCustomHeader() {
        if (mTypeEntranceLayout == null) {
            mTypeEntranceLayout = new LocalGridTypeEntrance(getActivity());
        }
        mListView.addHeaderView(mTypeEntranceLayout.getmEntranceView());


        if (mMayYouLikeLayout == null) {
            mMayYouLikeLayout = new MayYouLikeLayout(getActivity());
            // The city id is handed over only when the layout is first built. reloadHeaderData
            // passes the current cityId again with each update.
            mMayYouLikeLayout.setmCityId(cityId);
        }
        mListView.addHeaderView(mMayYouLikeLayout.getLikeView());
        mMayYouLikeLayout.getRecyclerView().setViewPagerTouchEventListener(mVPTouchLis);

        mLocalHomeListTitle = new LocalHomeListTitle(mContext);

        mListView.addHeaderView(mLocalHomeListTitle.getLocalHomeListTitle());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mSortBy = savedInstanceState.getString("sortBy");
            cityId = savedInstanceState.getString("cityId");
            cityName = savedInstanceState.getString("cityName");
            mCityUrl = savedInstanceState.getString("mCityUrl");
            sourceIdCityId = savedInstanceState.getString("sourceIdCityId");
            if (getArguments() != null) {
                Bundle args = getArguments();
                if (args.containsKey("sortBy")) {
                    mSortBy = args.getString("sortBy");
                }
                if (args.containsKey("cityId")) {
                    cityId = args.getString("cityId");
                }
                if (args.containsKey("cityName")) {
                    cityName = args.getString("cityName");
                }
                if (args.containsKey("mCityUrl")) {
                    mCityUrl = args.getString("mCityUrl");
                }
                if (args.containsKey("sourceIdCityId")) {
                    sourceIdCityId = args.getString("sourceIdCityId");
                }
                if (args.containsKey("isFromDealCate")) {
                    isFromDealCate = args.getBoolean("isFromDealCate");
                }
                if (args.containsKey("isHomeListCategoryCityList")) {
                    boolean isHomeCategoryList = args.getBoolean("isHomeListCategoryCityList");
                    if (isHomeCategoryList) {
                        cityId = SetUtils.getHomeListCategoryCityId(mContext);
                    }
                }
            }
        } else if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("sortBy")) {
                mSortBy = args.getString("sortBy");
            }
            if (args.containsKey("cityId")) {
                cityId = args.getString("cityId");
            }
            if (args.containsKey("cityName")) {
                cityName = args.getString("cityName");
            }
            if (args.containsKey("mCityUrl")) {
                mCityUrl = args.getString("mCityUrl");
            }
            if (args.containsKey("sourceIdCityId")) {
                sourceIdCityId = args.getString("sourceIdCityId");
            }
            if (args.containsKey("isFromDealCate")) {
                isFromDealCate = args.getBoolean("isFromDealCate");
            }
            if (args.containsKey("isHomeListCategoryCityList")) {
                boolean isHomeCategoryList = args.getBoolean("isHomeListCategoryCityList");
                if (isHomeCategoryList) {
                    cityId = SetUtils.getHomeListCategoryCityId(mContext);
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            if (isNeedAutoRefresh() && mPullToRefreshListView != null&&!mPullToRefreshListView.isRefreshing()) {
                switch (mSortBy) {
                    case "add_time":
                        if (mNewsDatas != null && mNewsDatas.size() <= 0) {
                            autoRefresh();
                        }
                        break;
                    case "distance":
                        if (mDistenceDatas != null && mDistenceDatas.size() <= 0) {
                            autoRefresh();
                        }
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        System.out.println("onResume mContext is null " + (mContext == null));

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int headerViewsCount = mListView.getHeaderViewsCount();
            LocalExt localDeal = null;
            switch (mSortBy) {
                case "distance":
                    localDeal = mDistenceDatas.get(position - headerViewsCount);
                    break;

                case "add_time":
                    localDeal = mNewsDatas.get(position - headerViewsCount);
                    break;

            }
            if (localDeal != null) {
                // Article types send the article id as custom dimension 7, and deal types send
                // dealId as dimension 2. Both use a label of a string resource plus mCityUrl.
                // Other types send no event but are still forwarded.
                switch (localDeal.getType()) {
                    case "guide":
                    case "post":
                        String postid = localDeal.getArticle().getId();
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(7, postid)
                                .setCategory("ui_action")
                                .setAction("img_press")
                                .setLabel(mContext.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) + mCityUrl)
                                .build());
                        break;
                    case "deal":
                    case "local_activity":
                    case "local_guide":
                    case "local":
                        String dealid = localDeal.getLocalDeal().dealId;
                        tracker.send(new HitBuilders.EventBuilder()
                                .setCustomDimension(2, dealid)
                                .setCategory("ui_action")
                                .setAction("img_press")
                                .setLabel(mContext.getResources().getString(R.string.trackEvent_label_local_cellpressed_Nearby) + mCityUrl)
                                .build());
                        break;

                }

                // Items without a scheme are tracked but open nothing.
                if (localDeal.getScheme() != null)
                    ForwardUtils.forwardByScheme(mContext, localDeal.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReLoadData() {
        try {
            request(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The adapter is created once, backed at first by mDistenceDatas. setDistenceData and
     * setNewsData later switch it to the active list with setDatas. It is reattached to mListView
     * each time setupView runs.
     */
    protected void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new LocalListAdapter(mActivity, 0, mDistenceDatas);
            FooterItem footerItem = new FooterItem();
            footerItem.backgroundRes = R.color.dm_bg;
            mAdapter.setFooterItem(footerItem);
            mAdapter.setSortBy(mSortBy);
        }
        mListView.setAdapter(mAdapter);
    }


    @Override
    protected void parserMessage(Message msg) {
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.stopAutoRefersh();
        switch (msg.what) {

            // A page counter still at 1 means this is the first page of a fresh load, so the old
            // rows and dealIds are dropped and the list scrolls to the top. After merging, the
            // counter advances: page 1 merged makes the next request ask for "2".
            case 1:
                try {
                    int index = -1;
                    switch (mSortBy) {
                        case "add_time":
                            index = 1;
                            break;
                        case "distance":
                            index = 0;
                            break;
                    }
                    switch (index) {
                        case 0:
                            if (mDistencePage == 1) {
                                mDistenceDatas.clear();
                                mDistenceDataFilt.clear();
                                mListView.setSelection(0);
                            }
                            setDistenceData();
                            mDistencePage++;
                            break;
                        case 1:
                            if (mNewsPage == 1) {
                                mNewsDatas.clear();
                                mNewsDataFilt.clear();
                                mListView.setSelection(0);
                            }
                            setNewsData();
                            mNewsPage++;
                            break;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Counterpart of the waitNet call in request, which returns early while
                    // isNet() reports true.
                    resumeNet();
                    if (mLoadingView != null) {
                        mLoadingView.loadOver();
                    }
                    // A successful page means the city-change flag no longer forces a reload.
                    needAutoRefresh = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Header data is shown first and only then is the page request sent, so in distance
            // mode the header fetch always comes before page data.
            case 2:
                try {
                    reloadHeaderData();
                    request(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Error path: a localized toast, a blank footer, and an end to the refresh animation.
            // Page counters are left unchanged, so a retry asks for the same page.
            case 6:
                try {
                    if (mLoadingView != null) {
                        mLoadingView.loadOver();
                    }
                    Toast.makeText(mActivity, SetUtils.isSetChLanguage(mActivity) ? "数据出错" : "error", Toast.LENGTH_SHORT).show();
                    if (mAdapter != null) {
                        mAdapter.setFooterText("");
                        mAdapter.notifyDataSetChanged();
                    }
                    mPullToRefreshListView.onRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Writes categories and scenes as JSON files. fastjson turns an empty list into "[]", which is
     * not empty, so the files are rewritten even when there is no data.
     */
    public void saveCateAndScenceList() {
        String writestr = JSON.toJSONString(mDealCategory);
        if (!TextUtils.isEmpty(writestr)) {
            FileUtil.createNewFile(FileUtil.DIR_LOCAL_SELCATE_CACHE, SAVENAME_LOCAL_CATEGORY_LIST_DATA, writestr.getBytes());
        }
        String writeScence = JSON.toJSONString(mLocalAdvertises);
        if (!TextUtils.isEmpty(writeScence)) {
            FileUtil.createNewFile(FileUtil.DIR_LOCAL_SELCATE_CACHE, SAVENAME_LOCAL_SCENCE_LIST_DATA, writeScence.getBytes());
        }
    }

    /**
     * Saves the cache, then fills or empties the headers. Only distance mode without
     * isFromDealCate shows header content; every other case passes null and hides the title.
     */
    private void reloadHeaderData() {
        try {
            saveCateAndScenceList();
            if ("distance".equals(mSortBy) && !isFromDealCate) {
                if (mTypeEntranceLayout != null) {
                    // Fewer than three entrances are treated as none. With two entrances, the grid
                    // gets an empty list.
                    if (mTypeEntrances.size() < 3) {
                        mTypeEntranceLayout.setDatas(mCityUrl, new ArrayList<DealCategory>());
                    } else {
                        mTypeEntranceLayout.setDatas(mCityUrl, mTypeEntrances);
                    }
                }

                if (mMayYouLikeLayout != null) {
                    mMayYouLikeLayout.setDatas(cityId, mCityUrl, mMayYouLikeDatas);
                }

                if (mLocalHomeListTitle != null) {
                    // The title row shows only when the distance list already has rows.
                    if (mDistenceDatas.size() <= 0) {
                        mLocalHomeListTitle.upDateTitle(false);
                    } else {
                        mLocalHomeListTitle.upDateTitle(true);
                    }
                }

                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

            } else {
                if (mTypeEntranceLayout != null) {
                    mTypeEntranceLayout.setDatas(mCityUrl, null);
                }
                if (mMayYouLikeLayout != null) {
                    mMayYouLikeLayout.setDatas(cityId, mCityUrl, null);
                }
                if (mLocalHomeListTitle != null) {
                    mLocalHomeListTitle.upDateTitle(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Merges mDistenceDatasNet into mDistenceDatas, skipping dealIds already present.
     * setRequestTime runs first, so even a failed merge counts as a fresh load for
     * isNeedAutoRefresh. An exception on an item, for example one without a local deal, stops the
     * merge at that item, but the adapter calls at the end still run.
     */
    private void setDistenceData() {
        setRequestTime();
        try {
            if (mDistenceDatasNet.size() > 0) {
                for (Iterator<LocalExt> iterator = mDistenceDatasNet.iterator(); iterator.hasNext(); ) {
                    LocalExt dmAd = iterator.next();
                    String isTop = dmAd.isTop;
                    // A pinned item goes after the pinned rows already shown. With display [T1,
                    // T2, A, B] and a new pinned T3, firstTop counts 2 and the result is [T1, T2,
                    // T3, A, B]. Pinned items are removed from the response list, and unpinned
                    // ones stay there.
                    if ("true".equals(isTop)) {
                        if(!mDistenceDataFilt.contains(dmAd.getLocalDeal().dealId)){
                            int firstTop = 0;
                            for (int i = 0; i < mDistenceDatas.size(); i++) {
                                if ("true".equals(mDistenceDatas.get(i).isTop))
                                    firstTop++;
                            }
                            mDistenceDatas.add(firstTop, dmAd);
                            mDistenceDataFilt.add(dmAd.getLocalDeal().dealId);
                        }
                        iterator.remove();
                    } else {
                        if (!mDistenceDataFilt.contains(dmAd.getLocalDeal().dealId)) {
                            mDistenceDatas.add(dmAd);
                            mDistenceDataFilt.add(dmAd.getLocalDeal().dealId);
                        }

                    }
                }
            }

            // With no further pages, an empty list sets a footer explaining why. If there is no
            // location and the permission is granted, the footer says the location cannot be
            // found. If there is no location and no permission, it adds a hint to enable location
            // services. If a location is known, it says there is no data.
            if (!"true".equals(hasDistenceNext)) {
                if (mDistenceDatas.size() <= 0) {
                    if (mLocalHomeListTitle != null)
                        mLocalHomeListTitle.upDateTitle(false);
                    if (SetUtils.getCurrentLocation(mContext) == null) {
                        if (AndPermission.hasPermissions(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            mAdapter.setFooterText(SetUtils.isSetChLanguage(mActivity) ? "无法获取您的位置" : "Sorry, We can't get your location");
                        } else if (SetUtils.getCurrentLocation(mContext) == null) {
                            mAdapter.setFooterText(SetUtils.isSetChLanguage(mActivity) ? "无法获取您的位置\n\n建议开启定位服务： 设置 > 定位服务 > 开启定位服务" : "Sorry, We can't get your location\n\nPlease open your LocationSetting： Setting > Location > Open Location Service");
                        }
                    } else {
                        mAdapter.setFooterText(SetUtils.isSetChLanguage(mActivity) ? "暂无数据" : "No Date");
                    }
                } else {
                    // A non-empty final page shows the title unless isFromDealCate and clears the
                    // footer.
                    if (mLocalHomeListTitle != null && !isFromDealCate)
                        mLocalHomeListTitle.upDateTitle(true);
                    mAdapter.setFooterText("");
                }
            } else {
                // More pages remain: the title follows whether rows exist, and the footer stays
                // blank.
                if (mDistenceDatas.size() <= 0) {
                    if (mLocalHomeListTitle != null)
                        mLocalHomeListTitle.upDateTitle(false);

                } else {
                    if (mLocalHomeListTitle != null && !isFromDealCate)
                        mLocalHomeListTitle.upDateTitle(true);
                }
                mAdapter.setFooterText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter switches to view type 0 and the distance list after every merge attempt,
        // including one that threw.
        mAdapter.setViewType(0);
        mAdapter.setDatas(mDistenceDatas);
        mAdapter.setSortBy(mSortBy);
    }

    /**
     * Same merge as setDistenceData, except that only "local", "deal", "local_activity" and
     * "local_guide" items are taken. Items of other types are neither shown nor removed from
     * mNewsDatasNet.
     */
    private void setNewsData() {
        setRequestTime();
        try {
            if (mNewsDatasNet.size() > 0) {
                for (Iterator<LocalExt> iterator = mNewsDatasNet.iterator(); iterator.hasNext(); ) {
                    LocalExt dmAd = iterator.next();
                    String isTop = dmAd.isTop;
                    if ("local".equals(dmAd.getType()) || "deal".equals(dmAd.getType()) ||
                            "local_activity".equals(dmAd.getType()) || "local_guide".equals(dmAd.getType())) {
                        if ("true".equals(isTop)) {
                            if(!mNewsDataFilt.contains(dmAd.getLocalDeal().dealId)){
                                int firstTop = 0;
                                for (int i = 0; i < mNewsDatas.size(); i++) {
                                    if ("true".equals(mNewsDatas.get(i).isTop))
                                        firstTop++;
                                }
                                mNewsDatas.add(firstTop, dmAd);
                                mNewsDataFilt.add(dmAd.getLocalDeal().dealId);
                            }
                            iterator.remove();
                        } else {
                            if (!mNewsDataFilt.contains(dmAd.getLocalDeal().dealId)) {
                                mNewsDatas.add(dmAd);
                                mNewsDataFilt.add(dmAd.getLocalDeal().dealId);
                            }

                        }
                    }

                }
            }
            // The "no data" footer appears only when the server reports no next page and nothing
            // was merged.
            if ("true".equals(hasNewsNext)) {
                mAdapter.setFooterText("");
            } else {
                if (mNewsDatas.size() <= 0) {
                    mAdapter.setFooterText(SetUtils.isSetChLanguage(mActivity) ? "暂无数据" : "No Date");
                } else {
                    mAdapter.setFooterText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // View type 1 selects the news row layout in the adapter.
        mAdapter.setViewType(1);
        mAdapter.setDatas(mNewsDatas);
        mAdapter.setSortBy(mSortBy);
    }


    private void setActivityData() {

    }

    private void setGuideData() {

    }


    @Override
    public void onProtocalSuccess(Object obj, Object extra) {


        if (obj instanceof BeanLocal.BeanLocalMainList) {
            BeanLocal.BeanLocalMainList aDealListResponseData = (BeanLocal.BeanLocalMainList) obj;
            if (aDealListResponseData.getResponseData() != null) {
                if (aDealListResponseData.getResult().getCode() == 0) {
                    if (aDealListResponseData.getResponseData().getCategories() != null) {
                        mDealCategory = aDealListResponseData.getResponseData().getCategories();
                    }
                    if (aDealListResponseData.getResponseData().getEntrances() != null) {
                        mTypeEntrances = aDealListResponseData.getResponseData().getEntrances();
                    }
                    if (aDealListResponseData.getResponseData().getScenes() != null) {
                        mLocalAdvertises = aDealListResponseData.getResponseData().getScenes();
                    }
                    if (aDealListResponseData.getResponseData().getLikes() != null) {
                        mMayYouLikeDatas = aDealListResponseData.getResponseData().getLikes();
                    }
                }
            }
            mHandler.sendEmptyMessage(2);
        } else if (obj instanceof BeanLocal.BeanLocalAllList) {
            BeanLocal.BeanLocalAllList aDealListResponseData = (BeanLocal.BeanLocalAllList) obj;
            if (aDealListResponseData.getResponseData() != null) {
                if (aDealListResponseData.getResult().getCode() == 0) {
                    int index = -1;
                    switch (mSortBy) {
                        case "add_time":
                            index = 1;
                            break;
                        case "distance":
                            index = 0;
                            break;
                    }
                    switch (index) {
                        case 0:
                            // The old list is cleared and then replaced by the response's list.
                            // When objects are null it stays as the cleared list, so the merge
                            // adds nothing.
                            mDistenceDatasNet.clear();
                            if (aDealListResponseData.getResponseData().getObjects() != null) {
                                mDistenceDatasNet = aDealListResponseData.getResponseData().getObjects();
                            }
                            // An empty hasNext keeps the previous flag instead of ending paging.
                            if (!TextUtils.isEmpty(aDealListResponseData.getResponseData().getHasNext())) {
                                hasDistenceNext = aDealListResponseData.getResponseData().getHasNext();
                            }
                            break;
                        case 1:
                            mNewsDatasNet.clear();
                            if (aDealListResponseData.getResponseData().getObjects() != null) {
                                mNewsDatasNet = aDealListResponseData.getResponseData().getObjects();
                            }
                            if (!TextUtils.isEmpty(aDealListResponseData.getResponseData().getHasNext())) {
                                hasNewsNext = aDealListResponseData.getResponseData().getHasNext();
                            }
                            break;

                    }

                    mHandler.sendEmptyMessage(1);
                } else {
                    int index = -1;
                    switch (mSortBy) {
                        case "add_time":
                            index = 1;
                            break;
                        case "distance":
                            index = 0;
                            break;
                    }
                    switch (index) {
                        case 0:
                            hasDistenceNext = "false";
                            break;
                        case 1:
                            hasNewsNext = "false";
                            break;

                    }
                    mHandler.sendEmptyMessage(6);
                }

            } else {
                int index = -1;
                switch (mSortBy) {
                    case "add_time":
                        index = 1;
                        break;
                    case "distance":
                        index = 0;
                        break;
                }
                switch (index) {
                    case 0:
                        hasDistenceNext = "false";
                        break;
                    case 1:
                        hasNewsNext = "false";
                        break;

                }
                mHandler.sendEmptyMessage(6);
            }

        }
        // Called after every response type, including ones this method does not recognise.
        resumeNet();

    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        super.onProtocalError(obj, extra);
        mHandler.sendEmptyMessage(6);
    }

    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        mHandler.sendEmptyMessage(6);
    }

    @Override
    public void onClickLoadMore() {
        request(0);
    }


    /**
     * The view is built if needed so the refresh indicator exists. DataClear then empties both
     * sort modes and resets their pages to 1. Distance mode without isFromDealCate starts with the
     * header fetch (2); all others go straight to page data (0).
     */
    public void autoRefresh() {
        if (mPullToRefreshListView == null) {
            setupView();
        }
        mPullToRefreshListView.setAutoRefresh();
        DataClear();
        if ("distance".equals(mSortBy) && !isFromDealCate) {
            requestData(2);
        } else {
            requestData(0);
        }
    }

    /**
     * Reloads when the city changed or the list is stale. Otherwise it only redraws the headers
     * from data already held.
     */
    public void checkAutoRefreshIfNeed() {
        if (needAutoRefresh || isNeedAutoRefresh()) {
            autoRefresh();
        } else {
            reloadHeaderData();
        }
    }

    /**
     * Clears entrances and likes before a header fetch. Categories and scenes are kept, so
     * saveCateAndScenceList still writes the previous ones if the fetch fails.
     */
    private void headerDataClear() {
        mTypeEntrances.clear();
        mMayYouLikeDatas.clear();

    }

    String sourceId = "";
    String sourceCityId = "";

    // sourceIdCityId has the form "sourceId|cityId"
    private void transSourceId() {
        // The bar must come after the first character. "abc|42" gives sourceId "abc" and
        // sourceCityId "42", while "|42" or a string without a bar leaves both empty.
        sourceId = "";
        sourceCityId = "";
        if (!TextUtils.isEmpty(sourceIdCityId) && sourceIdCityId.length() > 0) {
            int cityIdIndex = sourceIdCityId.indexOf("|");
            if (cityIdIndex > 0) {
                sourceId = sourceIdCityId.substring(0, cityIdIndex);
                sourceCityId = sourceIdCityId.substring(cityIdIndex + 1, sourceIdCityId.length());
            }
        }
    }

    @Override
    protected void request(int schemaDef) {
        if (!TextUtils.isEmpty(cityId)) {
            if (!isNet()) {
                waitNet();
                Bundle args = getArguments();
                if (args != null) {
                    if (args.containsKey("isHomeListCategoryCityList")) {
                        isHomeListCategoryCityList = args.getBoolean("isHomeListCategoryCityList");
                        // The category-list city setting is read again before each request, so a
                        // changed setting takes effect on the next call.
                        if (isHomeListCategoryCityList) {
                            cityId = SetUtils.getHomeListCategoryCityId(mContext);
                        }
                    }
                }
                try {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                if (schemaDef == 2) {
                                    // Header lists are emptied before the fetch, which sends the
                                    // current location with the city.
                                    headerDataClear();
                                    APILocal apiLocal = new APILocal(mContext);
                                    apiLocal.getLocalHomeDatas(cityId, SetUtils.getCurrentLocation(mContext), LocalHomeListFragment.this, null);
                                } else if (schemaDef == 0) {
                                    switch (mSortBy) {
                                        case "distance":
                                            // The loading footer shows only while the list is
                                            // empty; later pages keep their rows visible.
                                            if (mDistenceDatas != null && mDistenceDatas.size() <= 0) {
                                                mAdapter.setFooterText(SetUtils.isSetChLanguage(mActivity) ? "正在加载..." : "loading...");
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            String page = String.valueOf(mDistencePage);
                                            APILocal api = new APILocal(mContext);
                                            // The source string is parsed only while both parts
                                            // are empty. sourceId is sent only when its city
                                            // equals the current cityId, otherwise an empty value
                                            // is sent.
                                            if (TextUtils.isEmpty(sourceCityId) && TextUtils.isEmpty(sourceId)) {
                                                transSourceId();
                                            }
                                            if ((!TextUtils.isEmpty(sourceCityId) && sourceCityId.equals(cityId) && !TextUtils.isEmpty(sourceId)) || TextUtils.isEmpty(cityId)) {
                                                // Pages hold 20 items; page carries mDistencePage as
                                                // text.
                                                api.getLocalListByType("", "", cityId, "home_nearby", "", "", "", "", "", page, "20", sourceId, LocalHomeListFragment.this, null);
                                            } else {
                                                api.getLocalListByType("", "", cityId, "home_nearby", "", "", "", "", "", page, "20", "", LocalHomeListFragment.this, null);
                                            }

                                            break;
                                        case "add_time":
                                            if (mNewsDatas != null && mNewsDatas.size() <= 0) {
                                                mAdapter.setFooterText(SetUtils.isSetChLanguage(mActivity) ? "正在加载..." : "loading...");
                                                mAdapter.notifyDataSetChanged();
                                            }
                                            String new_page = String.valueOf(mNewsPage);
                                            APILocal nulocalApi = new APILocal(mContext);
                                            nulocalApi.getLocalListByType("", "", cityId, "home_new", "", "", "", "", "", new_page, "20", "", LocalHomeListFragment.this, null);
                                            break;
                                    }
                                }
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onPullDownToRefresh() {
        //下拉刷新
        resumeNet();
        headerDataClear();
        switch (mSortBy) {
            case "add_time":
                mNewsPage = 1;
                mNewsDatas.clear();
                mNewsDataFilt.clear();
                break;
            case "distance":
                mDistencePage = 1;
                mDistenceDatas.clear();
                mDistenceDataFilt.clear();
                break;
        }
        autoRefresh();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        try {
            int index = -1;
            switch (mSortBy) {
                case "add_time":
                    index = 1;
                    break;
                case "distance":
                    index = 0;
                    break;
            }
            switch (index) {
                case 0:
                    if ("true".equals(hasDistenceNext)) {
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            if (mDistenceDatas.isEmpty() && !"false".equals(hasDistenceNext)) {
                                autoRefresh();
                            } else {
                                request(0);
                            }
                        }
                    }
                    break;
                case 1:
                    if ("true".equals(hasNewsNext)) {
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            if (mNewsDatas.isEmpty() && !"false".equals(hasNewsNext)) {
                                autoRefresh();
                            } else {
                                request(0);
                            }
                        }
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets pages and rows for both sort modes, not just the active one, and redraws the list if
     * the adapter exists.
     */
    private void DataClear() {
        mDistencePage = 1;
        mDistenceDatas.clear();
        mDistenceDataFilt.clear();
        mNewsPage = 1;
        mNewsDatas.clear();
        mNewsDataFilt.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == 101) {
            if (data != null) {
                City city = (City) data.getSerializableExtra("city");
                if (city != null && !TextUtils.isEmpty(city.getId())) {
                    cityId = city.getId();
                    if (SetUtils.isSetChLanguage(mContext)) {
                        if (!TextUtils.isEmpty(city.getName())) {
                            cityName = city.getName();
                        } else if (!TextUtils.isEmpty(city.getNameEn())) {
                            cityName = city.getNameEn();
                        } else {
                            cityName = "";
                        }
                    } else {
                        if (!TextUtils.isEmpty(city.getNameEn())) {
                            cityName = city.getNameEn();
                        } else if (!TextUtils.isEmpty(city.getName())) {
                            cityName = city.getName();
                        } else {
                            cityName = "";
                        }
                    }
                    mCityUrl = city.getUrl();
                }
            }

            autoRefresh();
        } else if (200 == requestCode && -1 == resultCode) {
            if (data != null) {
                if (data.hasExtra("mCityId")) {
                    cityId = data.getStringExtra("mCityId");
                }
                if (data.hasExtra("cityName")) {
                    cityName = data.getStringExtra("cityName");
                }
                if (data.hasExtra("mCityUrl")) {
                    mCityUrl = data.getStringExtra("mCityUrl");
                }
                autoRefresh();
            }
        }
    }


    //判断是否需要自动下拉刷新
    private boolean isNeedAutoRefresh() {

        // The key is mSortBy plus the category-list suffix when that flag is set, for example
        // "distance.home.category.list". Cached 11 minutes ago, delayed is about 660000 ms, which
        // is over 600000, so a list with rows returns true. An empty list, another sort value or
        // any exception returns false.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(mSortBy);
            if (isHomeListCategoryCityList) {
                sb.append(".home.category.list");
            }
            long aTime = AutoRefreshCache.getCacheTitmeById(sb.toString(), getActivity() == null ? mContext : getActivity());
            long delayed = System.currentTimeMillis() - aTime;
            if ("distance".equals(mSortBy)) {
                if (delayed > LONG_TIME && mDistenceDatas.size() > 0) {
                    return true;
                } else {
                    return false;
                }
            } else if ("add_time".equals(mSortBy)) {
                if (delayed > LONG_TIME && mNewsDatas.size() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stores the current time under the same key isNeedAutoRefresh reads. It is called at the
     * start of each merge.
     */
    private void setRequestTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(mSortBy);
        if (isHomeListCategoryCityList) {
            sb.append(".home.category.list");
        }
        AutoRefreshCache.cacheTimeById(sb.toString(), getActivity() == null ? mContext : getActivity(), System.currentTimeMillis());
    }


}
