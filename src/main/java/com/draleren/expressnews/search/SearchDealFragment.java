/*
 * Runs a search screen whose single list shows either keyword suggestions or deal results, plus a
 * grid of hot stores in the list footer. doSearch, request and the pull-to-refresh callbacks start
 * network calls; onProtocalSuccess sorts each reply by its type into a staging list and posts a
 * message code to mHandler; parserMessage then merges the staged rows into the shown lists,
 * handling paging, duplicates and empty states. isShowListKeys picks the mode and which header or
 * footer parts are visible. The static isCanLoadingList flag lets only one deal search be in
 * flight at a time. A hosting activity that implements EditTextSetString is told the chosen
 * keyword and asked to change the keyboard state.
 */
package com.draleren.expressnews.search;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.APISearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Search.BeanSearch;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.BeanUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import store.Store;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.DmPageChangeListener;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.utils.ErrorTextUtils;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.store.StoreListOfHotAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class SearchDealFragment extends BaseListFragment {

    private static final String TAG = SearchDealFragment.class.getSimpleName();

    /**
     * Root view inflated in onCreateView; the loading view is built on it in initLoadingView.
     */
    private View mainView;
    private Activity mActivity;
    /**
     * Read from the arguments in onCreate and written to the saved state, but only the argument
     * value is read back.
     */
    private String type = "";
    /**
     * Current search term; an empty keyword makes request(0) and doSearch clear the list instead
     * of calling the network.
     */
    private String keyword = "";

    private SearchKeyAdapter mKeyAdapter;
    /**
     * Message codes posted to mHandler and handled in parserMessage: deal page arrived, deal list
     * rebind, key page arrived, key list rebind, hot stores arrived.
     */
    private final static int WHAT_LOAD_DEAL = 1;
    private final static int WHAT_RELOAD_DEAL = 2;
    private final static int WHAT_LOAD_KEYS = 3;
    private final static int WHAT_RELOAD_KEYS = 4;
    private final static int WHAT_LOAD_HOT_STORES = 5;

    /**
     * Next key page; reset to 1 by doSearch and pull-down, incremented after each key page is
     * merged.
     */
    private int mKeysPage = 1;// 页数
    /**
     * mKeys is the shown key list; mCopyKeys holds only the page just received until
     * WHAT_LOAD_KEYS merges and clears it; mCacheKeys holds the stored history keys.
     */
    private ArrayList<DataWithMark> mKeys = new ArrayList<DataWithMark>();
    private ArrayList<DataWithMark> mCopyKeys = new ArrayList<DataWithMark>();
    private ArrayList<String> mCacheKeys = new ArrayList<String>();

    /**
     * mDatas backs the deal adapter; mCopyDatas holds only the latest page of deals, and its
     * emptiness tells the handler that no more pages exist.
     */
    private List<UserDeal> mDatas = new ArrayList<UserDeal>();
    private List<UserDeal> mCopyDatas = new ArrayList<UserDeal>();

    private SearchDealAdapter mAdapter = null;

    /**
     * True shows keyword suggestions, false shows deal results; it is saved across recreation and
     * flipped by doSearch and by the item-click listeners.
     */
    private boolean isShowListKeys = true; // 默认显示的是搜索列表
    private View mHotStoreLayout = null;
    private RelativeLayout mHotStoreBody = null;
    private MNoScrollGridView mGridView;
    private StoreListOfHotAdapter mStoreListOfHotAdapter;
    private List<Store> mHotStores = new ArrayList<Store>();

    private SubjectLayout mSubjectLayout = null;
    /**
     * Pixels per dp, used to scale the subject layout padding.
     */
    private float mDensity = 1.0f;

    /**
     * Ids and strings already added to mDatas and mKeys, so an item repeated across pages is shown
     * once; both are cleared when page 1 loads.
     */
    LinkedHashSet<String> mFiltSet = new LinkedHashSet<String>();
    LinkedHashSet<String> mKeysFiltSet = new LinkedHashSet<String>();

    /**
     * Latest hot-store reply, stored by onProtocalSuccess and read by the WHAT_LOAD_HOT_STORES
     * case.
     */
    BeanSearch.BeanSearchOfIndex aBeanSearchOfIndex = null;
    String counts;
    /**
     * Set while a finger is down or moving on the result header or its checkbox, cleared on
     * release.
     */
    boolean isFlingHeaderView;
    private TextView mTextHotstores;
    private DmPageChangeListener mDmPageChangeListener;
    public EditTextSetString mEditTextSetString;
    /**
     * Set by the first error and never cleared here, so only one error toast is shown per fragment
     * instance.
     */
    private boolean isShowToast = false;

    /**
     * Static, so the gate is shared by every instance: request and doSearch clear it before a deal
     * search, and the reply, the error callback and several user actions set it again.
     */
    public static boolean isCanLoadingList = true;

    /**
     * The type goes into the arguments so onCreate can read it back after the system recreates the
     * fragment.
     */
    public static SearchDealFragment newInstance(String type) {
        SearchDealFragment aSearchDealFragment = new SearchDealFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        aSearchDealFragment.setArguments(bundle);
        return aSearchDealFragment;

    }

    /**
     * Keeps the activity for later calls and picks up the two optional callbacks; if the activity
     * implements neither, both stay null and every use of them is null-checked except the
     * hot-store grid click.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        if (activity instanceof EditTextSetString) {
            try {
                mEditTextSetString = (EditTextSetString) activity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity instanceof DmPageChangeListener) {
            try {
                mDmPageChangeListener = (DmPageChangeListener) activity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("type", type);
        outState.putBoolean("isShowListKeys", isShowListKeys);
        System.out.println(TAG + " onSaveInstanceState");
    }

    /**
     * Runs after onAttach, so mActivity is set when the density is read; only the mode is restored
     * from the saved state.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            isShowListKeys = savedInstanceState.getBoolean("isShowListKeys");
        }

        // getArguments() returns null for a fragment not built through newInstance, which would
        // throw here.
        type = getArguments().getString("type");

        mDensity = mActivity.getResources().getDisplayMetrics().density;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        mainView = inflater.inflate(R.layout.search_layout_post, null);
        return mainView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Reopens the static gate in case a request from an earlier view never returned.
            isCanLoadingList = true;
            init(0);
            // Adapters are dropped because init has just set up a new list view; data already held
            // is rebound through a reload message, and only an empty list triggers a fresh
            // request.
            if (isShowListKeys) {
                mKeyAdapter = null;
                if (mKeys.isEmpty()) {
                    requestData(0);
                } else {
                    mHandler.sendEmptyMessage(WHAT_RELOAD_KEYS);
                }
            } else {
                mAdapter = null;
                if (mDatas.isEmpty()) {
                    requestData(0);
                } else {
                    mHandler.sendEmptyMessage(WHAT_RELOAD_DEAL);
                }
            }

            // Hot stores already loaded get an adapter on the new grid; otherwise request(1)
            // fetches them.
            if (mHotStores != null && mHotStores.size() > 0) {
                if (mStoreListOfHotAdapter == null) {
                    mStoreListOfHotAdapter = new StoreListOfHotAdapter(
                            mActivity, 0, mHotStores);
                    mGridView.setAdapter(mStoreListOfHotAdapter);
                } else {
                    mStoreListOfHotAdapter.notifyDataSetChanged();
                }
            } else {
                request(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void init(int requestTag) {
        try {
            initHandler();
            setupView();
            setUpTopView();
            initTopView();
            initProgressDialog();
            initLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initLoadingView() {
        mLoadingView = new MLoadingView(mActivity, mainView);
        mLoadingView.setReLoadingListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Records a deal view for the given id with the source label "search_list".
     */
    private void sendLog(String id) {
        APILog alog = new APILog(mActivity);
        alog.addLog(APILog.DEAL_VIEW, id, "search_list", "", "", this, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {

            UserDeal aDeal = mDatas
                    .get(position - mListView.getHeaderViewsCount());
            if (aDeal.local == null) {
                Deal newdeal = aDeal.toDeal();
                ForwardUtils.forward2DealDetail(mActivity, newdeal);
                sendLog(newdeal.dealId);
            } else {
                LocalDeal newdeal = aDeal.toLocalDeal();
                ForwardUtils.forward2DealDetail(mActivity, newdeal);
                sendLog(newdeal.dealId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @SuppressWarnings("unchecked")
    @Override
    public void onProtocalSuccess(Object obj, Object tag) {
        // Resumes the network state first so the callback runs for every reply, whatever its type.
        resumeNet();
        // Only the tag "search.deal.list.result", which every deal search passes, reopens the gate
        // here.
        if ("search.deal.list.result".equals(tag)) {
            isCanLoadingList = true;
        }
        // A deal page carries its total count in the message bundle; when the reply has no deal
        // list the bundle is left off and mCopyDatas stays empty, which ends paging later.
        if (obj instanceof BeanUser.BeanUserDealList) {
            BeanUser.BeanUserDealList aSearchDealResponseData = (BeanUser.BeanUserDealList) obj;
            Message msg = mHandler.obtainMessage();
            mCopyDatas.clear();
            if (aSearchDealResponseData != null
                    && aSearchDealResponseData.getResponseData() != null
                    && aSearchDealResponseData.getResponseData().getDeals() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("counts", aSearchDealResponseData.getResponseData().getCounts());
                msg.setData(bundle);
                mCopyDatas = aSearchDealResponseData.getResponseData()
                        .getDeals();
            }
            msg.what = WHAT_LOAD_DEAL;
            mHandler.sendMessage(msg);
        } else if (obj instanceof ArrayList<?>) {
            try {
                ArrayList<String> tempKeys = (ArrayList<String>) obj;

                mCopyKeys.clear();
                mCopyKeys.addAll(changeWithMark(tempKeys, false));
                mHandler.sendEmptyMessage(WHAT_LOAD_KEYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj instanceof BeanSearch.BeanSearchOfIndex) {
            aBeanSearchOfIndex = (BeanSearch.BeanSearchOfIndex) obj;
            mHandler.sendEmptyMessage(WHAT_LOAD_HOT_STORES);
        }

    }

    @Override
    public void onProtocalError(Object obj, Object tag) {
        super.onProtocalError(obj, tag);
        if ("search.deal.list.result".equals(tag)) {
            isCanLoadingList = true;
        }
    }

    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        isRequestFail = true;

        if (isLoadMore)
            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? "加载失败，点击重试" : "Error,Retry");


        if(!isShowToast) {
            isShowToast = true;
            Toast.makeText(mActivity, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
        }
        onRefreshComplete();

    }

    @Override
    protected void setupView() {
        setListView(getView());
        mListView.setFooterDividersEnabled(false);// 设置没有分割线
        mAdapter = null;
        View aHeaderView = null;

        LayoutInflater aLayoutInflater = LayoutInflater.from(mActivity);

        mSubjectLayout = new SubjectLayout(mActivity);
        mSubjectLayout.setOnDmPageChangeListener(mDmPageChangeListener);
        aHeaderView = mSubjectLayout.getHeadView();
        mListView.addHeaderView(aHeaderView);

        ArrayList<SubjectList> aList = new ArrayList<SubjectList>();
        // Vertical padding of 10 dp turned to pixels; at density 2.0 that is 20 px above and below
        // each item.
        mSubjectLayout.setItemPadding(0, (int) (10 * mDensity), 0, (int) (10 * mDensity));
        mSubjectLayout.setDatas(aList);

        View aView = aLayoutInflater.inflate(R.layout.belvonor_store_deal_header_layout_style2, null);
        mHeardView = (RelativeLayout) aView
                .findViewById(R.id.switch_layout);
        mHeardTextResult = (TextView) aView.findViewById(R.id.header_result);

        // Returning false leaves the event to the list, so only isFlingHeaderView is updated.
        aView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFlingHeaderView = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isFlingHeaderView = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isFlingHeaderView = true;
                        break;
                }
                return false;
            }
        });

        TextView aTitle = (TextView) aView.findViewById(R.id.header_title);
        CheckBox aChkBox = (CheckBox) aView.findViewById(R.id.chk_show_exp);
        aChkBox.setChecked(SetUtils.isShowSearchEP(mActivity));
        // Toggling saves the setting, reopens the gate and starts an automatic refresh, so the
        // next deal search uses the new expired-deals choice.
        aChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCanLoadingList = true;
                dealShowEp(isChecked);
            }
        });

        aChkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFlingHeaderView = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        isFlingHeaderView = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isFlingHeaderView = true;
                        break;
                }
                return false;
            }
        });
        // Header texts follow the language setting chosen in SetUtils, not the system locale.
        if (SetUtils.isSetChLanguage(mActivity)) {
            aTitle.setText("显示过期折扣");
            aChkBox.setText("过期折扣");
        } else {
            aTitle.setText("Show expired");
            aChkBox.setText("Expired");
        }
        mListView.addHeaderView(aView);


        mHotStoreLayout = LayoutInflater.from(mActivity).inflate(
                R.layout.gridview_layout, null);
        mTextHotstores = (TextView) mHotStoreLayout.findViewById(R.id.text_hotstores);
        mHotStoreBody = (RelativeLayout) mHotStoreLayout.findViewById(R.id.hotstores_layout);
        mGridView = (MNoScrollGridView) mHotStoreLayout.findViewById(R.id.gridview_hotstores);
        // A transparent selector hides the default highlight on hot-store cells.
        mGridView.setSelector(new ColorDrawable(0));
        try {
            // 热门商家只在此包名下显示
            if ("com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {

                // The hot-store footer is added only when the package name matches this first
                // string; the other two names match branches that add nothing, so those builds
                // show no hot stores.
                mListView.addFooterView(mHotStoreLayout);

            } else if ("ca.com.belvonor.android".equals(DeviceInfo
                    .getAppPackageName(mActivity))) {

            } else if ("au.com.belvonor.android".equals(DeviceInfo
                    .getAppPackageName(mActivity))) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // In key mode a tapped key switches to deal mode and restarts at page 1; the
                // activity is handed the keyword and mode, and the key is saved to history.
                if (isShowListKeys) {
                    int keyIndex = position - mListView.getHeaderViewsCount();
                    // The bounds check skips taps on headers or footers, whose adjusted index
                    // falls outside mKeys.
                    if (mEditTextSetString != null && keyIndex >= 0 && keyIndex < mKeys.size()) {
                        isShowListKeys = false;
                        isCanLoadingList = true;
                        keyword = mKeys
                                .get(position - mListView.getHeaderViewsCount())
                                .getStr();
                        mPage = 1;
                        mEditTextSetString.onSetEditText(keyword, isShowListKeys);
                        if (!TextUtils.isEmpty(keyword)) {
                            SearchKeyCache.cacheKey(keyword, mActivity, 1);
                        }
                    }
                } else {
                    // In deal mode, deals with local data open by id through forward2LocalDetail,
                    // the others through the converted deal.
                    try {
                        UserDeal aDeal = mDatas.get(position - mListView.getHeaderViewsCount());
                        if (aDeal.local == null) {
                            ForwardUtils.forward2DealDetail( mActivity, aDeal.toDeal());
                            sendLog(aDeal.toDeal().dealId);
                        } else {
                            ForwardUtils.forward2LocalDetail(mActivity, aDeal.dealId);
                            sendLog(aDeal.dealId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                try {
                    // Any tap on the list also asks the activity to change the keyboard state with
                    // code 0; failures are ignored.
                    if (mEditTextSetString != null) {
                        mEditTextSetString.onSetInputMethodState(0);
                    }
                }catch (Exception e){

                }

            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A hot store acts like a tapped key: its name becomes the keyword, deal mode
                // starts at page 1 and the name is saved to history.
                isShowListKeys = false;
                isCanLoadingList = true;
                keyword = mHotStores.get(position).getName();
                mPage = 1;
                mEditTextSetString.onSetEditText(keyword, isShowListKeys);
                if (!TextUtils.isEmpty(keyword)) {
                    SearchKeyCache.cacheKey(keyword, mActivity, 1);
                }
                try {

                    if (mEditTextSetString != null) {
                        mEditTextSetString.onSetInputMethodState(0);
                    }
                }catch (Exception e){

                }

            }

        });
    }

    /**
     * Persists the choice before refreshing so the reloaded search reads it.
     */
    private void dealShowEp(boolean isSHow) {
        SetUtils.setIsShowSearchEp(mActivity, isSHow);
        autoUpdateUi();
        doOnrefresh();
    }

    RelativeLayout mHeardView = null;
    private TextView mHeardTextResult = null;

    public void autoUpdateUi() {
        mPullToRefreshListView.setAutoRefresh();
    }

    @Override
    public void onPullDownToRefresh() {
        Log.e("onPullDownToRefresh", "onPullDownToRefresh");
        mPage = 1;
        mKeysPage = 1;
        if (!isRefresh) {
            request(1);
            doRefresh();
        }
    }

    @Override
    public void onPullUpToRefresh() {
        Log.e("onPullUpToRefresh", "onPullUpToRefresh");
        if (!isRefresh && !isLoadMore && isCanLoadMore) {
            // isCanLoadMore == false的话说明没有数据了
            mFooterLayout.setVisible();
            doRefresh();
        }
    }

    /**
     * Marks the refresh as running before the request so overlapping pull callbacks see isRefresh
     * and do nothing.
     */
    private void doRefresh() {
        Log.e("doRefresh", "doRefresh");
        resumeLoadMore();
        mFooterLayout.onResume();
        isRefresh = true;// 刷新正在进行中
        mFooterLayout.refreshing();
        request(0);
    }

    @Override
    protected void request(int requestTag) {
        try {
            isRequestFail = false;
            if (requestTag == 0) {// 搜索Deal或Key
                if (!TextUtils.isEmpty(keyword)) {
                    if (isShowListKeys) {// 显示Key请求
                        APIOther aPIOther = new APIOther(mActivity);
                        // Key replies come back with a null tag, so they never touch the deal
                        // gate.
                        aPIOther.searchWithAmazon(keyword, this, null);
                    } else {// 显示Deal列表
                        // While a deal search is out the gate is closed and this call is dropped
                        // silently; the current mPage is sent as the page.
                        if (isCanLoadingList) {
                            isCanLoadingList = false;
                            APIDeal aAPIDeal = new APIDeal(mActivity);
                            aAPIDeal.searchDeal(keyword, "", "",
                                    Integer.toString(mPage), SetUtils.isShowSearchEP(mActivity),
                                    this, "search.deal.list.result");
                        }
                    }
                } else {
                    // With no keyword the key lists are emptied and the list rebound, which falls
                    // back to history keys in the handler.
                    if (isShowListKeys) {
                        if (mKeys != null)
                            mKeys.clear();
                        if (mCopyKeys != null)
                            mCopyKeys.clear();
                        mHandler.sendEmptyMessage(WHAT_RELOAD_KEYS);
                    } else {
                        mHandler.sendEmptyMessage(WHAT_RELOAD_DEAL);
                    }

                }

            } else if (requestTag == 1) { // 热门商家
                APISearch aAPISearch = new APISearch(mActivity);
                aAPISearch.getHotByIndex(20, this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        if (isShowListKeys) {
            if (mHeardView != null)
                mHeardView.setVisibility(View.GONE);

            if (mHotStoreBody != null)
                mHotStoreBody.setVisibility(View.VISIBLE);

            if (mSubjectLayout != null)
                mSubjectLayout.setVisibility(View.GONE);
        } else {
            if (mHeardView != null)
                mHeardView.setVisibility(View.VISIBLE);

            if (mHotStoreBody != null)
                mHotStoreBody.setVisibility(View.GONE);

            if (mSubjectLayout != null)
                mSubjectLayout.setVisibility(View.VISIBLE);
        }
        switch (msg.what) {
            case WHAT_LOAD_DEAL:// 更新搜索的Deal
                // Reopens the gate as the page is applied, and stops the automatic refresh started
                // by the checkbox.
                isCanLoadingList = true;
                counts = msg.getData().getString("counts", "0");
                // counts falls back to "0" when the response had no deals.
                mHeardTextResult.setText(SetUtils.isSetChLanguage(mActivity) ? "共有" + counts + "条历史价格" : counts + " history items");
                mPullToRefreshListView.stopAutoRefersh();
                setData2View();
                break;
            case WHAT_RELOAD_DEAL:
                // Rebinds the current deals without merging anything; an empty last page ends
                // paging, and an empty list shows the empty view.
                if (mListView != null) {
                    isCanLoadingList = true;
                    resumeLoadMore();
                    if (mAdapter == null) {
                        mAdapter = new SearchDealAdapter(mActivity, 0, mDatas);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mCopyDatas.isEmpty() || mCopyDatas.size() <= 0) {
                        noLoadMore();// 没数据了
                        mFooterLayout.setGone();
                    }

                    if (mDatas.isEmpty()) {
                        mLoadingView.showEmpty(R.drawable.belvonor_empty,
                                SetUtils.isSetChLanguage(mActivity) ? "还没有信息，随便逛逛" : "No Data");
                    }
                }
                break;
            case WHAT_RELOAD_KEYS:// 更新Key列表
                // Rebinds the current keys; when there are none, history keys are shown instead,
                // and the footer shows the no-result text only if there is no history either.
                mFooterLayout.onResume();
                if (mListView != null) {
                    resumeLoadMore();// 开启底部可以点击
                    if (mKeyAdapter == null) {
                        mKeyAdapter = new SearchKeyAdapter(mActivity, 0, mKeys, 1);
                        mListView.setAdapter(mKeyAdapter);
                    } else {
                        mKeyAdapter.notifyDataSetChanged();
                    }
                    if (mKeys.isEmpty()) {
                        initCacheListData();
                        noLoadMore();
                        if (mKeys.isEmpty())
                            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? mActivity.getResources().getString(R.string.belvonor_no_search_tips) : "No Data");
                        if (mCacheKeys != null && mCacheKeys.size() > 0) mFooterLayout.setGone();
                    }
                }
                break;
            case WHAT_LOAD_KEYS:// 加载keys
                mFooterLayout.onResume();
                // Page 1 replaces the list; later pages are appended, skipping strings already
                // shown.
                if (mKeysPage == 1) {
                    resumeLoadMore();// 开启底部可以点击
                    mKeysFiltSet.clear();
                    mKeys.clear();
                }
                for (DataWithMark item : mCopyKeys) {
                    if (!mKeysFiltSet.contains(item.getStr())) {
                        mKeys.add(item);
                        mKeysFiltSet.add(item.getStr());
                    }
                }

                if (mKeyAdapter == null) {
                    mKeyAdapter = new SearchKeyAdapter(mActivity, 0, mKeys, 1);
                    mListView.setAdapter(mKeyAdapter);
                } else {
                    mKeyAdapter.notifyDataSetChanged();
                }

                // A page shorter than 20 ends paging; for example 12 keys ends it, while exactly
                // 20 keeps load-more on.
                if (mCopyKeys.isEmpty() || mCopyKeys.size() < 20) {
                    noLoadMore();// 没数据了
                    mFooterLayout.setGone();
                }
                // Cleared after merging so a later WHAT_LOAD_KEYS cannot add this page again.
                mCopyKeys.clear();
                mKeysPage++;

                if (mKeys.isEmpty()) {
                    initCacheListData();
                    noLoadMore();
                    if (mKeys.isEmpty())
                        mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? mActivity.getResources().getString(R.string.belvonor_no_search_tips) : "No Data");
                    if (mCacheKeys != null && mCacheKeys.size() > 0) mFooterLayout.setGone();
                }

                break;
            case WHAT_LOAD_HOT_STORES:
                // Hot stores are replaced only on result code 0 with a non-null list; any other
                // reply leaves the grid as it was.
                if (aBeanSearchOfIndex != null) {
                    if (aBeanSearchOfIndex.getResultCode() == 0
                            && aBeanSearchOfIndex.getResponseData() != null) {
                        List<Store> aList = aBeanSearchOfIndex.getResponseData()
                                .getHotstores();
                        if (aList != null) {
                            mHotStores.clear();
                            mHotStores.addAll(aList);
                            if (mStoreListOfHotAdapter == null) {
                                mStoreListOfHotAdapter = new StoreListOfHotAdapter(
                                        mActivity, 0, mHotStores);
                                mGridView.setAdapter(mStoreListOfHotAdapter);
                            } else {
                                mStoreListOfHotAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
                break;

            default:
                break;
        }
        onRefreshComplete();
        // With no keys but some hot stores, the footer text is hidden so the hot-store grid is
        // what shows.
        if (mKeys != null && mKeys.size() == 0 && mHotStores != null && mHotStores.size() > 0) {
            mFooterLayout.setGone();
        }
    }

    /**
     * Merges the staged deal page: page 1 clears the list and seen ids, null items and repeated
     * ids are skipped, and mPage moves on so the next request asks for the following page.
     */
    private void setData2View() {
        if (mPage == 1) {
            mFiltSet.clear();
            resumeLoadMore();// 开启底部可以点击
            mDatas.clear();
        }
        for (UserDeal item : mCopyDatas) {
            if (item != null && !mFiltSet.contains(item.dealId)) {
                mDatas.add(item);
                mFiltSet.add(item.dealId);
            }
        }
        if (mCopyDatas.isEmpty() || mCopyDatas.size() <= 0) {
            // Only an empty page ends deal paging; a short page still allows one more request.
            noLoadMore();// 没数据了
        }
        mFooterLayout.setGone();
        if (mDatas.isEmpty()) {
            mLoadingView.showEmpty(R.drawable.belvonor_empty,
                    SetUtils.isSetChLanguage(mActivity) ? "还没有信息，随便逛逛" : "No Data");
        }

        if (mAdapter == null) {
            mAdapter = new SearchDealAdapter(mActivity, 0, mDatas);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        mPage++;
        onRefreshComplete();

    }

    @Override
    protected void initTopView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (SetUtils.isSetChLanguage(mActivity)) {
            setCh();
        } else {
            setEn();
        }
    }

    /**
     * Replaces the shown keys with stored history keys, marked as history, on a new adapter; with
     * no history, mKeys is left untouched.
     */
    private void initCacheListData() {
        mCacheKeys = SearchKeyCache.getCacheKey(mActivity, 1);
        if (mCacheKeys == null || mCacheKeys.size() == 0)
            return;
        mKeys.clear();
        mKeys.addAll(changeWithMark(mCacheKeys, true));
        mKeyAdapter = new SearchKeyAdapter(mActivity, 0, mKeys, 1);
        mListView.setAdapter(mKeyAdapter);
    }

    /**
     * Wraps each string with the given history flag and keeps order; a null or empty list gives an
     * empty result, never null.
     */
    private ArrayList<DataWithMark> changeWithMark(ArrayList<String> aList, boolean isHistoryData) {
        ArrayList<DataWithMark> tempList = new ArrayList<DataWithMark>();
        if (aList != null && aList.size() > 0) {
            for (String item : aList) {
                DataWithMark aDataWithMark = new DataWithMark();
                aDataWithMark.setStr(item);
                aDataWithMark.setHistorylist(isHistoryData);
                tempList.add(aDataWithMark);
            }
        }
        return tempList;
    }

    /**
     * Sets the hot-store title; called from onResume so a language change shows on return.
     */
    protected void setCh() {
        mTextHotstores.setText("热门商家");
    }

    protected void setEn() {
        mTextHotstores.setText("Popular Stores");
    }

    /**
     * Starts a new search: both lists restart at page 1 and the adapters are dropped so fresh ones
     * are set on the list. The deal request here passes the same tag as request(), so success and
     * error both reopen the gate for it.
     */
    public void doSearch(String key, Boolean isShowListKey) {

        try {
            // The shown deals are cleared but the seen-id set is not; the first reply arrives as
            // page 1, and setData2View clears that set then.
            mDatas.clear();
            mAdapter = null;
            mKeyAdapter = null;
            mPage = 1;// 当前页
            mKeysPage = 1;
            keyword = TextUtils.isEmpty(key) ? "" : key;
            isRequestFail = false;
            isShowListKeys = isShowListKey;
            if (!TextUtils.isEmpty(key)) {
                // Clears any earlier empty view and shows the loading state before the request
                // goes out.
                mLoadingView.showEmpty(0, "");
                mLoadingView.startLoad();
                if (isShowListKeys) {// 显示Key请求
                    APIOther aPIOther = new APIOther(mActivity);
                    aPIOther.searchWithAmazon(keyword, this, null);
                } else {// 显示Deal列表
                    if (isCanLoadingList) {
                        isCanLoadingList = false;
                        APIDeal aAPIDeal = new APIDeal(mActivity);
                        aAPIDeal.searchDeal(keyword, "", "", Integer.toString(mPage), SetUtils.isShowSearchEP(mActivity), this, "search.deal.list.result");
                    }
                }
            } else {
                if (isShowListKeys) {
                    if (mKeys != null)
                        mKeys.clear();
                    if (mCopyKeys != null)
                        mCopyKeys.clear();
                    mHandler.sendEmptyMessage(WHAT_RELOAD_KEYS);
                } else {
                    mHandler.sendEmptyMessage(WHAT_RELOAD_DEAL);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println(TAG + " onDestroyView");

        mAdapter = null;
        mStoreListOfHotAdapter = null;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            if (mEditTextSetString != null) {
                mEditTextSetString.onSetInputMethodState(0);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }


}
