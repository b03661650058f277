/*
 * Shows a paged list of local deals for one city and sort order in a RecyclerView, backed by a
 * per-city, per-sort JSON file cache and a 20-minute auto-refresh rule. On activity creation it
 * restores id, city, sort and scroll position from the arguments. It then either reads the cached
 * list on a pool thread or requests page 1 from the network. Cache and network results land in
 * mCopyDatas and are handed to parserMessage through handler messages, where dealData merges them
 * into mDatas without repeating a dealId and setData2ListView updates the adapter. mPage, hasNext,
 * isRefresh and isCanLoadMore are shared state that these steps read and change in this order, and
 * an optional PtrRefreshListener is told when a refresh starts, stops and completes.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.mb.library.ui.core.internal.PtrRefreshListener;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.ThreadPoolUtils;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.model.AutoRefreshCache;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implementing RecyclerAdapterListener lets the adapter call back into onLoadMore and onItemClick
 * here.
 */
@Deprecated
public class LocalDealRVFragment extends BaseRecycleViewFragment implements RecyclerAdapterListener {
    /**
     * 本页面默认保存缓存的名字
     */
    private static final String SAVENAME_LOCAL_LIST_DATA = "dl_local_list_file";

    /**
     * 长时间
     */
    private static final int LONG_TIME = 20 * 60 * 1000;

    View mView;

    RecyclerView mRecyclerView;
    LocalDealRVAdapter mAdapter;
    public PtrRefreshListener ptrListener;

    /**
     * Overwritten in onActivityCreated whenever arguments exist, with "" as the fallback. It is
     * part of the cache file name and the auto-refresh key, and the value "distance" makes
     * requests carry the current location.
     */
    private String mSortBy = "add_time";
    /**
     * Used only to build the auto-refresh time key "mId_mSortBy".
     */
    String mId;
    private String topSourceId = "";
    /**
     * Part of the cache file name and sent with every list request, so changing it switches both
     * the cache file and the server data.
     */
    private String cityId = "";
    Context mContext;

    /** 是否有更多 */
    protected boolean isCanLoadMore = true;

    /** 是否开始请求数据 */
    public boolean isLoadData = false;
    LinearLayoutManager layoutManager;
    /**
     * Updated on every scroll and saved into the arguments. After a cache load or a message 15
     * rebuild, the list scrolls back to it if it is still a valid index.
     */
    private int mFirstVisiableItem = 0;

    /**
     * The adapter is built on this exact instance, so it is only cleared and appended, never
     * replaced; the adapter sees changes after notifyDataSetChanged.
     */
    private ArrayList<UserDeal> mDatas = new ArrayList<>();
    /**
     * Holds the latest batch only, either read from the cache file or replaced by the deal list of
     * a network response.
     */
    private ArrayList<UserDeal> mCopyDatas = new ArrayList<>();
    /**
     * Holds the dealIds already in mDatas so that a deal repeated on a later page is skipped; it
     * is cleared every time mDatas is cleared.
     */
    LinkedHashSet<String> linkedHashSet = new LinkedHashSet<String>();
    /**
     * Kept as text: only the exact string "false" stops load-more in dealData, and any other value
     * allows it.
     */
    private String hasNext = "false";

    /**
     * Starts true, so the first dealData clears the list and records the request time. While it is
     * true, doOnrefresh does nothing, until onRefreshComplete or a caller resets it.
     */
    protected boolean isRefresh = true;
    protected boolean isLoadMore = false;

    /**
     * Set when a refresh was started automatically; setData2ListView clears it and tells the
     * listener to stop its refresh animation.
     */
    private boolean isAutoRefresh = false;

    /**
     * The four argument keys written here are the ones onActivityCreated reads back.
     */
    public static LocalDealRVFragment newInstance(String id, String aCityId, String topSourceId, String sortBy) {
        LocalDealRVFragment fragment = new LocalDealRVFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mId", id);
        bundle.putString("cityId", aCityId);
        bundle.putString("sortBy", sortBy);
        bundle.putString("topSourceId", topSourceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }
    /**
     * Writes into the arguments bundle, not outState, so the values come back through
     * getArguments() in onActivityCreated when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("mId", mId);
            bundle.putString("sortBy", mSortBy);
            bundle.putString("cityId", cityId);
            bundle.putString("topSourceId", topSourceId);
            bundle.putBoolean("isCanLoadMore", isCanLoadMore);
            bundle.putInt("firstVisiableItem", mFirstVisiableItem);
        }
    }

    /**
     * Updates the field and the arguments only; it loads nothing, so the new city is used by the
     * next request or cache lookup.
     */
    public void setCityId(String aCityId) {
        this.cityId = aCityId;

        Bundle bundle = getArguments();
        if(bundle!=null){
            bundle.putString("cityId", cityId);
        }
    }

    /**
     * When the user pages away from this fragment and its view exists, a stale list is refreshed.
     * The listener is used when present so its refresh UI shows; otherwise the fragment refreshes
     * directly.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /** 越过当前fragment到了下一个fragment,判断是否要刷新数据 **/
        if (!isVisibleToUser && mView != null) {
            if (isNeedAutoRefresh()) {
                if (ptrListener != null) {
                    ptrListener.onPtrAutoRefresh();
                } else {
                    doOnrefresh();
                }
            }
        }
    }

    /**
     * Same staleness check as setUserVisibleHint, run when the fragment becomes shown again.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mView != null) { //判断当前页面的刷新间隔够不够 够就刷新数据
                if (isNeedAutoRefresh()) {
                    if (ptrListener != null) {
                        ptrListener.onPtrAutoRefresh();
                    } else {
                        doOnrefresh();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recyclerview_list, null);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mId = bundle.getString("mId", "");
            mSortBy = bundle.getString("sortBy", "");
            cityId = bundle.getString("cityId", "");
            topSourceId = bundle.getString("topSourceId", "");
            // The scroll position is only present after onSaveInstanceState has run; otherwise it
            // stays 0.
            if (bundle.containsKey("firstVisiableItem")) {
                mFirstVisiableItem = bundle.getInt("firstVisiableItem");
            }
        }

        try {
            init(0);

            // An empty list means a first load. A non-empty list means the fragment instance kept
            // its data while its view was recreated.
            if (mDatas.isEmpty()) {

                // A cache file lets the list show at once without a network call; otherwise page 1
                // is fetched.
                if (isHaveCache()) {
                    getDataFromCacheThread();
                } else {
                    resumeNet();

                    // Reset before requesting, so request() sends page "1".
                    mPage = 1;
                    requestData(0);
                }


            } else {
                //如果已经在一页到N页，重新设置一页数据
                if (mPage == 1) {
                    // Dropping the adapter makes setData2ListView build a new one bound to the
                    // newly created RecyclerView; both branches do the same thing.
                    mAdapter = null;
                    mHandler.sendEmptyMessage(15);
                } else if (mPage != 1) {
                    mAdapter = null;
                    mHandler.sendEmptyMessage(15);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setupView() {
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        DmDividerItemDecoration divider = new DmDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.dm_recycler_horiz_divider_1dp);
        divider.setFirstItemTopDividerEnable(true);
        divider.setLastItemDividerEnable(false);
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Saved on each scroll because checkContentViewIsOnTop and onSaveInstanceState
                // both read this field.
                mFirstVisiableItem = layoutManager.findFirstVisibleItemPosition();
                System.out.println(getClass().getSimpleName()+" firstVisiableItem "+mFirstVisiableItem);
                if (ptrListener != null) {
                    // Pull-to-refresh is allowed only while the list is scrolled to its top.
                    ptrListener.ptrCanRefreshEnable(checkContentViewIsOnTop());
                }

            }

        });

        mAdapter = new LocalDealRVAdapter(mContext, mDatas, mSortBy);
        mAdapter.setLoadMoreListener(this);
        mAdapter.setShowLoadInfo(true);

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Message codes: 1 network result ready, 6 cache read done, 10 reload, 11 refresh finished, 14
     * auto refresh, 15 rebind existing data to a new adapter.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 1://网络请求返回
            {
                this.setData();
                break;
            }
            case 6: {//加载缓存
                loadDataFromCache();

                try {
                    // Restores the saved position only if it still fits. For example, a saved
                    // position of 25 with 20 items scrolls to 0.
                    if (mFirstVisiableItem < mDatas.size()) {
                        mRecyclerView.scrollToPosition(mFirstVisiableItem);
                    } else {
                        mRecyclerView.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 10: {
                loadDataFromSelect();
                break;
            }
            case 11: {
                /** 刷新完成 **/
                onRefreshComplete();
                break;
            }
            case 14: {//自动刷新数据
                this.doAutoRefreshAferTime();
                break;
            }

            case 15:{//已经加载到N页，重新设置数据
                if(null!=mRecyclerView) {
                    // Unlike setData, this does not call dealData, so mDatas and mPage stay as
                    // they were and are only shown again.
                    setData2ListView(isRefresh || isLoadMore);
                    if (isCanLoadMore) {
                        resumeLoadMore();
                    } else {
                        noLoadMore();
                    }

                    /** 刷新完成 **/
                    onRefreshComplete();

                    try {
                        if (mFirstVisiableItem < mDatas.size()) {
                            mRecyclerView.scrollToPosition(mFirstVisiableItem);
                        } else {
                            mRecyclerView.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }

            default:
                break;
        }

    }

    /**
     * The disk read and JSON parse run on a pool thread; the result returns to the handler thread
     * through message 6.
     */
    private void getDataFromCacheThread() {
        ThreadPoolUtils.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                getDataFromCache();
            }
        });
    }

    /**
     * 从缓存中读取SAVENAME_LOCAL_LIST_DATA
     */
    private void getDataFromCache() {

        // The same path is built in isHaveCache and in onProtocalSuccess, where page 1 is written,
        // so all three must stay in step.
        String filePath = FileUtil.DIR_CACHE + SAVENAME_LOCAL_LIST_DATA + "_"+cityId + "_"+mSortBy;
        byte[] datas = FileUtil.getFileContent(filePath);

        try {
            String json = new String(datas, "utf-8");

            // With empty content, mCopyDatas keeps its previous batch.
            if (!TextUtils.isEmpty(json)) {
                List<UserDeal> list = JSON.parseArray(json, UserDeal.class);
                if (mCopyDatas == null) {
                    mCopyDatas = new ArrayList<UserDeal>();
                }

                mCopyDatas.clear();

                if (list != null) {
                    mCopyDatas.addAll(list);
                }

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Sent even when parsing found nothing, so the list always shows whatever mCopyDatas
        // holds.
        mHandler.sendEmptyMessage(6); //去加载缓存数据

    }

    /**
     * 把缓存中的数据加载出来
     */
    private void loadDataFromCache() {
        // The cache only ever holds page 1, so paging restarts from there.
        mPage = 1;
        // 20 matches the page size sent in request(): 19 cached deals means no more pages, while
        // exactly 20 assumes another page exists.
        if (mCopyDatas.size() < 20) { //如果copydatas中的数量少于pagesize的数量，就说明没有更多数据了
            hasNext = "false";
        } else {
            hasNext = "true";
        }

        this.dealData();
        this.setData2ListView(false);
    }

    /**
     * 把返回的新数据放到ListView上
     */
    private void setData() {
        // isRefresh is still set here (dealData does not reset it), so a refresh result ends with
        // onRefreshComplete.
        this.dealData();
        this.setData2ListView(isRefresh || isLoadMore);
    }

    /**
     * 处理缓存集合的数据
     */
    private void dealData() {
        // A refresh records the time used by isNeedAutoRefresh, empties the list and allows
        // load-more again before the new page is added.
        if (isRefresh) {
            setRequestTime();

            linkedHashSet.clear();
            mDatas.clear();
            this.resumeLoadMore();
        }

        // Page 1 also starts from an empty list, which covers the first load and the cache load
        // even when isRefresh is false.
        if (this.mPage == 1) {
            linkedHashSet.clear();
            mDatas.clear();
        }

        if (null != mCopyDatas) {
            // The first copy of a dealId wins. For example, if page 2 repeats a deal already shown
            // from page 1, it is not added again.
            for (UserDeal deal : mCopyDatas) {
                if (linkedHashSet.contains(deal.dealId)) {
                    continue;
                }
                linkedHashSet.add(deal.dealId);
                mDatas.add(deal);
            }
        }


        // Advancing after every merge means onLoadMore asks for the next page: after page 1 is
        // merged, mPage is 2 and the next request sends "2".
        mPage++;

        if ("false".equals(hasNext)) {
            noLoadMore();
        } else {
            resumeLoadMore();
        }
    }

    /**
     * 把数据放到ListView上
     */
    private void setData2ListView(boolean isNeedDealList) {
        // A null adapter, after the view-recreation path in onActivityCreated, is rebuilt on
        // mDatas and attached to the current RecyclerView.
        if (mAdapter == null) {
            mAdapter = new LocalDealRVAdapter(mContext, mDatas, mSortBy);
            mAdapter.setShowLoadInfo(true);
            mAdapter.setLoadMoreListener(this);
            mAdapter.canLoadMore(this.isCanLoadMore);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.canLoadMore(this.isCanLoadMore);
            mAdapter.notifyDataSetChanged();
        }

        // An auto refresh has delivered data, so the flag is cleared and the listener's spinner is
        // stopped.
        if (this.isAutoRefresh) {
            this.setAutoFlag(false);
            if (ptrListener != null) {
                ptrListener.onPtrStopRefresh();
            }
        }

        if (isNeedDealList) {
            onRefreshComplete();
        }
    }

    /**
     * 是不是有缓存
     */
    private boolean isHaveCache() {
        return FileUtil.isEixstsFile(FileUtil.DIR_CACHE + SAVENAME_LOCAL_LIST_DATA + "_"+cityId + "_"+mSortBy);
    }

    /**
     * 判断是否需要自动刷新 超过固定时间就要刷新
     */
    private boolean isNeedAutoRefresh() {
        // The context falls back to mContext when no activity is attached. For example, a time
        // stored 25 minutes ago with 10 items returns true, while an empty list always returns
        // false.
        long aTime = AutoRefreshCache.getCacheTitmeById(mId + "_" + mSortBy, this.getActivity() == null ? this.mContext : this.getActivity());
        return (System.currentTimeMillis() - aTime > LONG_TIME && mDatas.size() > 0);
    }

    /**
     * 缓存本次的刷新时间
     */
    private void setRequestTime() {
        // Called only from dealData during a refresh, so the stored time is when the refreshed
        // data arrived.
        AutoRefreshCache.cacheTimeById(mId + "_" + mSortBy, this.getActivity() == null ? this.mContext : this.getActivity(), System.currentTimeMillis());
    }

    /**
     * 可以加载更多
     */
    public void resumeLoadMore() {
        this.isCanLoadMore = true;
    }

    /**
     * 不能再加载更多
     */
    public void noLoadMore() {
        this.isCanLoadMore = false;
    }

    /**
     * 加载更多完成
     */
    protected void onRefreshComplete() {
        isLoadMore = false;
        isRefresh = false;
        if (ptrListener != null) {
            ptrListener.onPtrRefreshComplete();
        }
    }



    /**
     * isRefresh is cleared first so that doOnrefresh below is not skipped; with more than one item
     * the list jumps to position 1.
     */
    private void doAutoRefreshAferTime() {
        this.setAutoFlag(true);
        if (this.mDatas.size() > 1) {
            mRecyclerView.scrollToPosition(1);
        }
        isRefresh = false;
        this.autoUpdateUi();
        this.doOnrefresh();
    }

    private void autoUpdateUi() {
        if (ptrListener != null) {
            ptrListener.onPtrAutoRefresh();
        }
    }

    /**
     * 开始自动刷新数据的标识
     *
     */
    private void setAutoFlag(boolean flag) {
        this.isAutoRefresh = flag;
    }

    /**
     * With a cache present, the listener shows the refresh UI and the auto flag makes
     * setData2ListView stop it once data arrives.
     */
    private void loadDataFromSelect() {
        if (isHaveCache()) {
            this.autoUpdateUi();
            this.setAutoFlag(true);
        }
        isLoadData = true;
        doOnrefresh();

    }

    /** 下拉刷新 **/
    public void pullDownToRefresh() {
        doOnrefresh();
    }

    /** 下拉刷新 **/
    protected void doOnrefresh(){
        // Skips the call while a refresh is already pending.
        if (!isRefresh) {
            Log.i("doOnrefresh", "doOnrefresh----下拉刷新");
            mPage = 1;
            isRefresh = true;
            requestData(0);
        }
    }

    /** 加载更多 **/
    @Override
    public void onLoadMore() {
        // Uses the page number dealData already advanced, without resetting mPage.
        request(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            UserDeal userDeal = mDatas.get(position);
            if (null == userDeal.local) {
                ForwardUtils.forward2DealDetail(mContext, userDeal.toDeal());
            } else {
                ForwardUtils.forward2DealDetail(mContext, userDeal.toLocalDeal());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void request(int schemaDef) {
        // The request is sent only while isNet() is false; waitNet() is called before sending and
        // resumeNet() after a response.
        if (!isNet()) {

            waitNet();

            String page = String.valueOf(mPage);
            APILocal api = new APILocal(mContext);
            Coordinates locationData = null;
            // Only the distance sort sends the current location; all other sorts send null
            // coordinates.
            if ("distance".equals(mSortBy)) {
                locationData = SetUtils.getCurrentLocation(mContext);
            }

            // The page size "20" is the same threshold loadDataFromCache uses to decide whether
            // more pages exist.
            api.getLocalListBySort(cityId, mSortBy, page, "20", "", locationData, this, null);

        }
    }

    @Override
    public void onProtocalSuccess(Object response, Object extra) {
        if (response instanceof BeanLocal.BeanLocalList) {
            BeanLocal.BeanLocalList aDealListResponseData = (BeanLocal.BeanLocalList) response;
            if (aDealListResponseData.getResponseData() != null) {
                if (aDealListResponseData.getResponseData().getDeals() != null) {
                    // Only a non-empty page 1 is written to the cache file, replacing its old
                    // contents, so the cache always mirrors the first page.
                    mCopyDatas = aDealListResponseData.getResponseData().getDeals();
                    if (mPage == 1 && mCopyDatas != null && mCopyDatas.size() > 0) {
                        String writestr = JSON.toJSONString(mCopyDatas);
                        FileUtil.createNewFile(FileUtil.DIR_CACHE,
                                SAVENAME_LOCAL_LIST_DATA + "_"+cityId + "_"+mSortBy, writestr.getBytes());
                    }
                }
                // An empty hasNext from the server keeps the previous value.
                if (!TextUtils.isEmpty(aDealListResponseData.getResponseData().getHasNext())) {
                    hasNext = aDealListResponseData.getResponseData().getHasNext();
                }
            } else {
                hasNext = "false";
            }

            // The merge and adapter update happen in parserMessage through message 1.
            mHandler.sendEmptyMessage(1);
        }
        // Runs for any response type, including ones this method ignores.
        resumeNet();
    }

    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        if (isLoadMore) {
        }
        // An error still ends the refresh, so isRefresh is reset and later refreshes are not
        // blocked.
        onRefreshComplete();
    }

    /** 改变语言之后，刷新 **/
    public void homeDoRefreshAfterChangLang() {
        // isRefresh is cleared so that doOnrefresh, reached 100 ms later through message 10,
        // actually sends a request.
        isLoadData = true;
        isRefresh = false;
        mHandler.sendEmptyMessageDelayed(10, 100);
    }

    /** 从首页回调过来继续加载数据 **/
    public void homeCallBack() {
        // On the first call, data is loaded only if it is stale or no cache exists. On later
        // calls, a refresh happens only when the list is stale.
        if (!isLoadData) {
            System.out.println("BelvonorListFragment.homeCallBack()  to load data!!");
            isLoadData = true;
            isRefresh = false;
            if (isNeedAutoRefresh() || !isHaveCache()) {
                mHandler.sendEmptyMessageDelayed(10, 100);
            }
        } else if (isNeedAutoRefresh()) {
            if (ptrListener != null) {
                ptrListener.onPtrAutoRefresh();
            } else {
                doOnrefresh();
            }
        }
    }

    /**
     * Returns true only at the top of the list: first visible index 0 and that child's top not
     * below its padding top. If no child exists, it falls back to canScrollVertically(-1); without
     * a RecyclerView it returns false. For example, first visible index 3 returns false.
     */
    private boolean checkContentViewIsOnTop() {
        if (null != mRecyclerView) {
            if (layoutManager != null) {
                System.out.println("check   firstVisiableItem "+mFirstVisiableItem);
                if (mFirstVisiableItem > 0) {
                    return false;
                } else {
                    View child = layoutManager.getChildAt(0);
                    if (child != null) {
                        System.out.println("Top " + child.getTop() + "  PaddingTop " + child.getPaddingTop());
                        return child.getTop() > child.getPaddingTop() ? false : true;
                    }

                }
            }
            return mRecyclerView.canScrollVertically(-1)?false:true;
        }

        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request and result code pair is handled. A City with a non-empty id switches
        // cityId, stores it in the arguments and reloads.
        if(requestCode==100&&resultCode==101){
            try {
                City city = (City) data.getSerializableExtra("city");
                if(null!=city && !TextUtils.isEmpty(city.getId())){
                    cityId =city.getId();
                    Bundle bundle = getArguments();
                    if(null!=bundle && !TextUtils.isEmpty(cityId)){
                        bundle.putString("cityId", cityId);
                    }
                    if (ptrListener != null) {
                        ptrListener.onPtrAutoRefresh();
                    } else {
                        doOnrefresh();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
