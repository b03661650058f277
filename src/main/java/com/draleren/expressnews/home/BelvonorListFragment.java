/*
 * Shows a paged list of deals for one category id (the newest feed when the id is "New"), mixed
 * with banner ads, an entrance header and DM ads. init either reads the cached JSON file named
 * after mId on a pool thread or requests page 1. onProtocalSuccess stores each result in
 * mCopyDatas and posts handler messages. parserMessage then merges mCopyDatas into mDatas,
 * skipping deal ids already listed in mDataFilteSet or carried by an ad in mAdDealFilteSet. Pull,
 * select and broadcast refreshes run through message 14 into doOnrefresh, which resets mPage to 1.
 * Touch moves from MainActivity also hide or show the title bar.
 */
package com.draleren.expressnews.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.APIOther;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.BeanOther;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.TypeEntrance;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.DmItemClickListener;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.ErrorTextUtils;
import com.mb.library.utils.ThreadPoolUtils;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.file.FileUtil;
import app.util.StringUtils;
import com.draleren.expressnews.banner.BelvonorBannerHandler;
import com.draleren.expressnews.home.DmAdManager.DmAdListShow;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.main.MainFragment;
import app.callback.TouchInterceptor;
import com.draleren.expressnews.model.AutoRefreshCache;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * mPage, isRefresh, isLoadMore, isCanLoadMore, mHandler, mListView and the footer are inherited
 * from BaseListFragment; the fragment keeps them in step with its own fields below.
 */
public class BelvonorListFragment extends BaseListFragment implements ViewCallBack.HomeCallBack, CategorySelectListener, DmItemClickListener{
	
	private static final String TAG = BelvonorListFragment.class.getSimpleName();

	/**
	 * Gate for request(): nothing is fetched while this is false. init, homeCallBack,
	 * loadDataFromSelect and the newest cache path set it to true.
	 */
	public boolean isLoadData = false;
	private DealAdListAdapter mAdapter;
	/**
	 * The adapter is built over this same list object, so it is changed in place and then
	 * notifyDataSetChanged is called; it is never reassigned.
	 */
	private List<Deal> mDatas = new ArrayList<Deal>();//存储过滤重复id的数据
	/**
	 * Staging list for the latest page or cache read. onProtocalSuccess and getDataFromCache
	 * replace the reference; dealData and loadDataFromCache drain it into mDatas.
	 */
	private List<Deal> mCopyDatas = new ArrayList<Deal>();//请求回来的所有的数据,
	/**
	 * Category id, defaulting to "New" in onCreate. It also names the list cache file, the DM ad
	 * file and the auto-refresh time entry.
	 */
	private String mId = ""; //分类的id
	/**
	 * Restored from saved state and copied into isCanLoadMore when message 15 redraws the list.
	 */
	private boolean hasMore = true;
	/**
	 * Restore target only: onCreate fills it from saved state and message 15 scrolls back to it.
	 */
	private int mFirstVisiItem = 0;
	/**
	 * Updated by every onScroll and written to saved state under "firstVisiableItem".
	 */
	private int	mFirstVisiableItem = 0;//记录上下滑动时，第一个显示的item的位置
	/**
	 * Allows one error toast per request; request() resets it.
	 */
	private boolean isShowToast = false;
	private List<Banner> mAds = new ArrayList<>();
	private List<TypeEntrance> mTypeEntrances = new ArrayList<>();
	private List<DmAd> mDmAds = new ArrayList<>();
	/**
	 * Ids of the deals currently in mDatas, used so a deal appears at most once across pages.
	 */
	LinkedHashSet<String> mDataFilteSet = new LinkedHashSet<>(); //过滤重复数据
	/**
	 * Ids of deals carried by DM ads; deals with these ids are kept out of mDatas so they show
	 * only as ads.
	 */
	LinkedHashSet<String> mAdDealFilteSet = new LinkedHashSet<>(); //过滤重复数据
	private boolean isShowAd = false;
	DealCategory mDealCategory;
	DealCategory mDealCategorySelected;
	
	private Activity mActivity;
	private View mMainView;
	private BelvonorBannerHandler mADHandler;
	
	/**
	 * Time of the first deal in the latest page; request() builds its own local break point
	 * instead of reading this.
	 */
	String end = "";
	
	private TypeEntranceLayout mTypeEntranceLayout;
	private SubCategoryLayout mSubCategoryLayout;
	
	int headerview = 0;
	
	private static final String SAVENAME_RESTORE_LIST_DATA = "dl_restore_file";
	private static final String SAVENAME_LIST_ENTRANCES = "dl_entrances_file";
	
	private AutoRefreshReceiver mAutoRefreshReceiver;
	
	/**
	 * Only the id goes into the arguments, so isShowAd stays false when onCreate reads them.
	 */
	public static BelvonorListFragment newInstance(String id,Activity aActivity){
		BelvonorListFragment mBelvonorListFragment = new BelvonorListFragment();
		KLog.i(TAG + " newInstance activity is");
		Bundle aBundle = new Bundle();
		aBundle.putString("mId", id);
		mBelvonorListFragment.setArguments(aBundle);
		return mBelvonorListFragment;
	}
	
	/**
	 * Adds isShowAd, which enables DM ad download and ad rows in the adapter.
	 */
	public static BelvonorListFragment newInstance(String id, boolean isShowAd){
		BelvonorListFragment mBelvonorListFragment = new BelvonorListFragment();
		KLog.i(TAG + " newInstance activity is");
		Bundle aBundle = new Bundle();
		aBundle.putString("mId", id);
		aBundle.putBoolean("isShowAd", isShowAd);
		mBelvonorListFragment.setArguments(aBundle);
		return mBelvonorListFragment;
	}
	
	/**
	 * Sets both the parent category and the current selection; setupView passes both to
	 * SubCategoryLayout, so call this before the view is set up.
	 */
	public void setDealCategory(DealCategory aDealCategory){
		this.mDealCategory = aDealCategory;
		mDealCategorySelected = aDealCategory;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	/**
	 * Keys match the reads in onCreate, but isCanLoadMore is restored into hasMore and
	 * firstVisiableItem into mFirstVisiItem.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mId", mId);
		outState.putBoolean("isShowAd", isShowAd);
		outState.putInt("mPage", mPage);
		outState.putBoolean("isCanLoadMore", isCanLoadMore);
		outState.putInt("firstVisiableItem", mFirstVisiableItem);
	}
	
	public String getCategoryId(){
		return mId;
	}

	/**
	 * Saved state takes precedence over arguments. An empty id becomes "New", so isNewest() holds
	 * for a fragment created without one.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			mId = savedInstanceState.getString("mId");
			isShowAd= savedInstanceState.getBoolean("isShowAd",false);
			mPage = savedInstanceState.getInt("mPage",1);
			hasMore = savedInstanceState.getBoolean("isCanLoadMore");
			mFirstVisiItem = savedInstanceState.getInt("firstVisiableItem");
			if(mDatas == null){
				mDatas = new ArrayList<Deal>();
			}
		}else if(getArguments() != null){
			final Bundle bundles = getArguments();
			mId = bundles.getString("mId");
			isShowAd = bundles.getBoolean("isShowAd",false);
		}
		if(StringUtils.isEmpty(mId)){
			mId = "New";
		}
		// Registration failure is only logged, which leaves mAutoRefreshReceiver set but possibly
		// unregistered.
		try {
			doRegisterReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Replaces the entrances only when the file parses to a non-empty list; an empty or unparsable
	 * file keeps the current ones.
	 */
	private void getTypeEntrancefromCache(){
		
		String entrancesPath = FileUtil.DIR_CACHE + SAVENAME_LIST_ENTRANCES;
		byte[] entrances = FileUtil.getFileContent(entrancesPath);
		String entrance;
		try {
			entrance = new String(entrances, "utf-8");
			if(!TextUtils.isEmpty(entrance)) {
				List<TypeEntrance> entranceList = JSON.parseArray(entrance,TypeEntrance.class);
				if (entranceList != null && entranceList.size() > 0) {
					mTypeEntrances.clear();
					mTypeEntrances.addAll(entranceList);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.pull_to_refresh_list, null);
		
		return mMainView;
	}


	/**
	 * init runs inside a try so a failure there still lets initListener register the title-bar
	 * touch handler.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			init(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        initListener();
	}

	/**
	 * The list cache file is named by the category id under DIR_CACHE.
	 */
	private boolean isHaveCache(){
		return FileUtil.isEixstsFile(FileUtil.DIR_CACHE + mId);
	}
	
	/**
	 * Order matters: the handler must exist before anything posts to it, setupView needs mMainView
	 * and adds headers before setData2ListView sets the adapter.
	 */
	@Override
	protected void init(int requestSchema) {
		
		initHandler();
		
		setupView();
		
		initLoadingView();
		
		initProgressDialog();
		
		// Only inside MainActivity does the fragment get the top view and, with isShowAd, a DM ad
		// request.
		if(getActivity() instanceof MainActivity){
			setUpTopView();
			if(isShowAd){
		       downloadDmAdList();
			}
			
		}
		
		// Data kept from a previous view is shown again instead of being fetched. When mPage is 1,
		// the kept rows are moved to mCopyDatas, mDatas is cleared and message 1 merges them back.
		if(mDatas.isEmpty()){
			if (isHaveCache()){
				getDataFromCacheThread();
			}else{
				isLoadData = true ;
				mPage = 1;
				requestData(requestSchema);
			}
		}else{
			if(mPage == 1){
				mCopyDatas.addAll(mDatas);
				mDatas.clear();
				mAdapter = null;
				mHandler.sendEmptyMessage(1);
			}else if(mPage != 1){
				mAdapter = null;
				mHandler.sendEmptyMessage(15);
			}
		}
		
		
	}
	
	/**
	 * Reads the cache in the background the same way as getDataFromCacheThread; doInBackground
	 * returns null.
	 */
	class ReadCacheTask extends AsyncTask<Void, Integer, Integer>{
		@Override
		protected Integer doInBackground(Void... params) {
			getDataFromCache();
			
			return null;
		}
		
	}
	
	/**
	 * Runs off the main thread and replaces mAds and mCopyDatas with the parsed lists. A parse
	 * failure is only logged, and message 6 is still posted, so loadDataFromCache runs with
	 * whatever the lists held before.
	 */
	private void getDataFromCache(){
		
		try {
			KLog.d(TAG, "getDataFromCache");
			try {
				byte[] datas = FileUtil.getFileContent(FileUtil.DIR_CACHE + mId);
				String aJsonStr = new String(datas,"utf-8");
				BeanDeal.BeanDealList bean = JSON.parseObject(aJsonStr,BeanDeal.BeanDealList.class);
				mAds = bean.getResponseData().getBanners();
				mCopyDatas = bean.getResponseData().getDeals();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The outer catch covers this log if mAds ended up null.
			KLog.d(TAG, "getDataFromCache  ad size ==" + mAds.size()) ;

		} catch (Exception e) {

			e.printStackTrace();

		}
		mHandler.sendEmptyMessage(6);
	}
	
	private void getDataFromCacheThread(){
		ThreadPoolUtils.getInstance().execute(new Runnable() {
			
			@Override
			public void run() {
				getDataFromCache();
			}
		});
	}
	
	private boolean isNewest(){
		return ("New".equals(mId));
	}
	//setTimeLine
	public void setNewestTimeline(String aTimeline){
		if(isNewest() && mActivity != null){
			App app = (App) mActivity.getApplication();
			app.setTimeLine(aTimeline);
		}
	}
	
	/**
	 * Stale when more than LONG_TIME has passed since the stored request time and the list is not
	 * empty. For example, a request 21 minutes ago gives 1,260,000 ms, which exceeds 1,200,000, so
	 * the result is true.
	 */
	private boolean isNeedAutoRefresh(){
		long aTime = AutoRefreshCache.getCacheTitmeById(mId, getActivity() == null ? mActivity : getActivity());
		return ((System.currentTimeMillis() - aTime) > LONG_TIME && mDatas.size() > 0);
	}
	/**
	 * Called from dealData on a refresh, so each pull resets the 20-minute staleness window for
	 * this id.
	 */
	private void setRequestTime(){
		AutoRefreshCache.cacheTimeById(mId, getActivity() == null ? mActivity : getActivity(), System.currentTimeMillis());
	}
	
	/**
	 * Type "0" logs a deal view and "1" a local ad click; any other type logs nothing.
	 */
	private void sendLog(String type,String dealId,String fromPage,String fromObj){
		APILog api = new APILog(mActivity);
		if("0".equals(type)){
			//deal click
			api.addLog(APILog.DEAL_VIEW, dealId, fromPage, fromObj, "", this, null);
		}else if("1".equals(type)){
			//local deal click
			api.addLog(APILog.LOCAL_AD_CLICK, dealId, fromPage, fromObj, "", this, null);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
	
	/**
	 * 20 minutes in milliseconds: 20 × 60 × 1000 = 1,200,000, well within int range.
	 */
	private static final int LONG_TIME = 20 * 60 * 1000;
	@Override
	public void onDmItemClick(Deal deal, int position) {
		ForwardUtils.forward2DealDetail(mActivity, deal);
		if(isNewest()){
			sendLog("0", deal.dealId, APILog.DEAL_HOME, "");
		}else{
			sendLog("0", deal.dealId, APILog.CATEGORY_LIST, "");
		}
	}
	
	@Override
	public void onDmItemClick(DmAd dmAd, int position) {
		if("deal".equals(dmAd.getType())){
			sendLog("0", dmAd.getDeal().dealId, APILog.DEAL_HOME,"ad");
		}else if("local".equals(dmAd.getType())){
			sendLog("1", dmAd.getId(), APILog.DEAL_HOME,"ad");
		}
		if(dmAd.getScheme() != null && !TextUtils.isEmpty(dmAd.getScheme().scheme)){
			Uri scheme = Uri.parse(dmAd.getScheme().scheme);
			if("local".equals(dmAd.getType()) && scheme.getPath().startsWith("/main")){
				City aCity = dmAd.getLocalDeal().local.city;
				if(aCity != null){
					if ("opened".equals(aCity.getStatus())){
						ForwardUtils.startLocalMainActivityBySourceId(mActivity, dmAd.getLocalDeal().dealId+"|"+aCity.getId());
					}else{
						ForwardUtils.startLocalMainActivity(mActivity, aCity.getId());
					}
				}
			}else if("guide".equals(dmAd.getType()) && scheme.getPath().startsWith("/main")){
				final Intent in = new Intent(mActivity, ShoppingGuidePagerActivity.class);
                in.putExtra("sourceId",  dmAd.getGuide().getId());
                mActivity.startActivity(in);
			}else{
				ForwardUtils.forwardByScheme(mActivity, dmAd.getScheme());
			}
		}
	}

	@Override
	public void onProtocalSuccess(Object result,Object extra) {
		KLog.i(TAG, "onProtocalSuccess");
		if(result instanceof BeanDeal.BeanDealList){
			final BeanDeal.BeanDealList aDealListResponseData = (BeanDeal.BeanDealList) result;
			// On page 1 the banners replace mAds, and message 2 is queued ahead of message 1, so
			// the ads show before the list merge.
			if(mPage == 1){
				if(aDealListResponseData.getResponseData() != null) {
					mAds = aDealListResponseData.getResponseData().getBanners();
				}
				mHandler.sendEmptyMessage(2);
			}
			
			if(mPage == 1){
				mCopyDatas.clear();
			}
			if(aDealListResponseData.getResponseData() != null && aDealListResponseData.getResponseData().getDeals() != null){
				// Only load-more pages drop deals already in mDatas; a refresh or page 1 takes the
				// response as is, because dealData clears mDatas first.
				if (!isRefresh && mPage != 1) {
					//去除重复值
					mCopyDatas = removeSameId(aDealListResponseData.getResponseData().getDeals());
				}else{
					mCopyDatas = aDealListResponseData.getResponseData().getDeals();
				}
				//标记第一条数据的时间
				if(!mCopyDatas.isEmpty()){
					end = mCopyDatas.get(0).time ;
				}
			}
			// Keeps the list update at least 500 ms after the request started for page 1 or a
			// refresh. For example, a 200 ms response posts message 1 with a 300 ms delay.
			long aTime = System.currentTimeMillis()-startRequestTime;
			if(aTime <500 && (isRefresh || mPage == 1) ){
				mHandler.sendEmptyMessageDelayed(1, 500 - aTime);
			}else{
				mHandler.sendEmptyMessage(1);
			}
		}else if(result instanceof BeanOther.BeanOtherGetDmAdList){
			final BeanOther.BeanOtherGetDmAdList beanOtherGetDmAdList = (BeanOther.BeanOtherGetDmAdList) result;
			try {
				// Entrances are replaced from the response. The ad list is saved to the file for
				// mId when non-empty, or that file is deleted, and message 3 then merges it into
				// the adapter.
				mTypeEntrances.clear();//顶部入口数据是不存缓存的，所以不管是哪个fragment，刷新后都能得到回馈，
				if(beanOtherGetDmAdList.getResponseData() != null){
					mTypeEntrances = beanOtherGetDmAdList.getResponseData().getBanners();
					List<DmAd> list = beanOtherGetDmAdList.getResponseData().getAdvertisements();
					mDmAds.clear();
					if(list != null && list.size() > 0){
						mDmAds.addAll(list);
						DmAdListShow.saveDmAdListToFile(mActivity, mId,JSON.toJSONString(list));
					}else{
						DmAdListShow.deleteDmAdFile(mId);
					}
				}
				mHandler.sendEmptyMessage(3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		resumeNet();
	}
	
	/**
	 * Removes from the given list, in place, every deal whose id is already in mDatas, and returns
	 * that same list. For example, mDatas {a,b} and incoming {b,c} return {c}. On an exception the
	 * list is returned unfiltered.
	 */
	private List<Deal> removeSameId(List<Deal> aList){
		try {
			ArrayList<Deal> aDelDeal = new ArrayList<Deal>();
			for(Deal aDeal : aList){
				for (Object object : mDatas) {
					if(object instanceof Deal){
						Deal aCacheDeal = (Deal) object;
						if(aCacheDeal.dealId.equals(aDeal.dealId)){
							aDelDeal.add(aDeal);
							break;
						}
					}
				}
			}
			aList.removeAll(aDelDeal);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return aList;
	}
	
	
	@Override
	protected void setupView(){
		try {
			
			setListView(mMainView);
			mADHandler = new BelvonorBannerHandler(getActivity());
			View view = mADHandler.getBannerView();
			
			if (mTypeEntranceLayout == null){
				mTypeEntranceLayout = new TypeEntranceLayout(mActivity);
			}
			if (mSubCategoryLayout == null){
				mSubCategoryLayout = new SubCategoryLayout(mActivity);
			}
			mSubCategoryLayout.setCategorySelectListener(this);
			mSubCategoryLayout.setData(mDealCategory, mDealCategorySelected);
			
			mEntranceView = mTypeEntranceLayout.getHeadView();
		
			
			if(mAds != null && mAds.size() > 0){
				mListView.addHeaderView(view);
			}
			
			if(isNewest()){
				mListView.addHeaderView(mEntranceView);
			}
			
			if (mTypeEntrances != null && mTypeEntrances.size() >= 4){
				mTypeEntranceLayout.setDatas(mTypeEntrances);
			}else{
				mTypeEntranceLayout.setDatas(new ArrayList<TypeEntrance>());
			}
			
			boolean pauseOnScroll = true;
			boolean pauseOnFling = true;
			// Pauses image loading during scroll and fling and passes scroll events on to this
			// fragment, which is how onScroll gets called.
			PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(),pauseOnScroll,pauseOnFling,this);
			
			mListView.setDividerHeight(0);
			
			mListView.setOnScrollListener(listener);			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	View mEntranceView = null;
	
	@Override
	public void onCategorySelected(DealCategory subCategorySelected) {
		mDealCategorySelected = subCategorySelected;
		mId = subCategorySelected.getCategory_id();
		autoUpdateUi();
		setAutoFlag(true);
		doOnrefresh();
	}
	
	public IMainFragmentReload mIMainFragmentReload;
	
	public interface IMainFragmentReload{
		void onIMainFragmentReload();
	}

	public void setmIMainFragmentReload(IMainFragmentReload mIMainFragmentReload) {
		this.mIMainFragmentReload = mIMainFragmentReload;
	}


	@Override
	protected void request(int schemaDef) {
		KLog.i(TAG, "request");
		if(isLoadData){
			if(!isNet()){	
				isShowToast = false;
				waitNet();
				startRequestTime = System.currentTimeMillis();
				isRequestFail = false;
				
				KLog.i("deal list request", "start request  page ==" + mPage +"mid ===" + mId);
				String category = mId;
				String page = String.valueOf(mPage);//下一页索引
				boolean isNeedCache = (mPage == 1);
				//加入break point
				String end = "";
				// For later pages the break point is the last listed deal's time minus 1. For
				// example, a last time of "1000" sends "999"; a non-numeric time leaves it empty.
				if(mPage != 1 && !mDatas.isEmpty()){
					try {
						end = String.valueOf(Long.parseLong(mDatas.get(mDatas.size()-1).time)-1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				APIDeal api = new APIDeal(mActivity);
				api.getDealListOfCategory(category,end, page,"New".equals(category),isNeedCache, this, null);
			}
        }
	}

	@Override
	public void onPullDownToRefresh() {
		doAutoRefresh();
	}

	@Override
	protected void doOnrefresh() {
		// A pull only schedules doAutoRefreshAferTime, which ends here: the first page is fetched again
		// (the base's doOnrefresh goes back to onPullDownToRefresh, which looped without a request).
		if (!isRefresh) {
			resumeLoadMore();
			mPage = 1;
			isRefresh = true;
			requestData(0);
		}
	}
	
	/**
	 * When the app package matches the checked name, ads are requested for any category; otherwise
	 * only for the newest feed under either of its two ids.
	 */
	private void downloadDmAdList(){
        if("com.belvonor.android".equals(DeviceInfo.getAppPackageName(mActivity))) {
        	APIOther api = new APIOther(mActivity);
            api.requestDmAdList("local", mId, this, null);
        } else if("最新".equals(mId) || "New".equalsIgnoreCase(mId)){
        	APIOther api = new APIOther(mActivity);
        	api.requestDmAdList("local", mId, this, null);
        }
	}



	@Override
	protected void parserMessage(Message msg) {
		
		KLog.i(TAG, "parserMessage  what ==" + msg.what);
		switch (msg.what) {
		case 1:
			if (mPullToRefreshListView != null) {
				setData();
			}
			break;
		case 6:
			loadDataFromCache();
			break;
		case 2:
			//设置广告browser数据，并且显示广告
			showAd();		
			break;
		// The ad filter is rebuilt from scratch. The first ad for a deal id is kept and later ones
		// with that id are dropped, and any listed deal with that id is removed from mDatas.
		case 3:
			if(mAdapter != null){
				ArrayList<DmAd> aDmAds = new ArrayList<>();
				mAdDealFilteSet.clear();//防止原有filter中的值，影响了广告数据的展示，
				if(mDmAds != null && mDmAds.size() > 0){
					for (DmAd item:mDmAds) {
						if("deal".equals(item.getType())){
							String id = item.getDeal().dealId;
							if(!mAdDealFilteSet.contains(id)){
								mAdDealFilteSet.add(id);
								aDmAds.add(item);
							}
							//符合添加逻辑，则在数据集中删除该元素
							if(mDataFilteSet.contains(id) && mDatas != null){
								for (Iterator<Deal> iterator = mDatas.iterator(); iterator.hasNext();) {
									Deal deal = iterator.next();
									if(id.equals(deal.dealId)){
										iterator.remove();	
									}
								}
							}
						}else{
							aDmAds.add(item);
						}
					}
				}
				mAdapter.setDmAdList(aDmAds);
				mAdapter.notifyDataSetChanged();
			}
			setEntranceData();
			break;
		case 10: //loadDataFromSelect
			loadDataFromSelect();
			break;
		case 11: //onrefresh complete
			onRefreshComplete();
			break;
		case 12: //停止auto refresh
			setAutoFlag(false);
			mPullToRefreshListView.stopAutoRefersh();
			break;
		case 14: //doAutoRefreshAferTime() ,自动刷新
			doAutoRefreshAferTime();
			break;
		// Redraws without merging. hasMore decides whether load-more resumes or the footer shows
		// the loaded or empty text in the set language. The list then scrolls back to the restored
		// position.
		case 15:  //refresh ui
			if (mPullToRefreshListView != null) {
				setViewShow();

				setData2ListView(isRefresh || isLoadMore ?  true : false);

				isCanLoadMore = hasMore;
				mFooterLayout.onResume();
				if (isCanLoadMore) {
					resumeLoadMore();
				} else {
					noLoadMore();
					if (mDatas != null && mDatas.size() > 0) {
						mFooterLayout.setEmpty((SetUtils
									.isSetChLanguage(mActivity) ?  mActivity.getResources().getString(R.string.hint_list_loaded)
										: mActivity.getResources().getString(
												R.string.hint_list_loaded_en)));
					} else {
						mFooterLayout.setEmpty((SetUtils
									.isSetChLanguage(mActivity) ? 
										 mActivity.getResources().getString(
												R.string.hint_list_empty)
										: mActivity.getResources().getString(
												R.string.hint_list_empty_en)));
					}
				}
				onRefreshComplete();
				mListView.setSelection(mFirstVisiItem);//防止在横竖屏切换等导致恢复初始焦点
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * With a cache present, the auto-refresh indicator is shown over the cached rows while page 1
	 * is refetched.
	 */
	private void loadDataFromSelect(){
		if (isHaveCache()){
			autoUpdateUi();
			setAutoFlag(true);
		}
		isLoadData = true ;
		
		
			doOnrefresh();
	}
	/**
	 * Runs on the handler after the cache read and merges like dealData, but without clearing
	 * mDatas first. mPage becomes 2 so the next load-more asks for page 2. A stale newest feed
	 * then refreshes itself.
	 */
	private void loadDataFromCache(){
		setViewShow();
			
		insertDmAdToList();
		
		if(mCopyDatas!=null){
			for (Iterator<Deal> iterator = mCopyDatas.iterator(); iterator.hasNext();) {
				Deal deal = iterator.next();
				if(!mDataFilteSet.contains(deal.dealId) && !mAdDealFilteSet.contains(deal.dealId)){
					mDataFilteSet.add(deal.dealId);
					mDatas.add(deal);
				}
			}
		}
		
		//如果是最新，更新时间轴
		if(mCopyDatas == null){
			mCopyDatas = new ArrayList<Deal>();
		}
		// The timeline is the largest deal time; for example, times 300, 500 and 400 give "500".
		if(!mCopyDatas.isEmpty()){
			long time = Long.parseLong(mCopyDatas.get(0).time);
			for(Deal deal : mCopyDatas){
				time = Math.max(time, Long.parseLong(deal.time));
			}
			setNewestTimeline(""+time);
		}
		
		if(mDatas.size() < 1){
			noLoadMore();
			if(mDatas != null&& mDatas.size() > 0){
				mFooterLayout.setEmpty(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.hint_list_loaded) : mActivity.getResources().getString(R.string.hint_list_loaded_en));
			}else{
				mFooterLayout.setEmpty(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.hint_list_empty) : mActivity.getResources().getString(R.string.hint_list_empty_en));
			}
		}
		
		// This creates the adapter when it is missing, so mAdapter is set before the ad list is
		// handed to it below.
		setData2ListView(false);
		ArrayList<DmAd> aDmAds = new ArrayList<>();
		aDmAds.addAll(mDmAds);
		mAdapter.setDmAdList(aDmAds);
		mAdapter.notifyDataSetChanged();
		
		showAd();		
		
		mPage = 2;
		
		if(isNewest()){
			isLoadData = true ;
			isRefresh = false;
			if(isNeedAutoRefresh()){
				autoUpdateUi();
				setAutoFlag(true);
				doOnrefresh();
			}
			
		}
		
	}
	
	/**
	 * Exceptions are only logged, so a failure while showing banners does not stop message
	 * handling.
	 */
	private void showAd() {
		try {
			mADHandler.showAd(mAds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入广告数据
	 */
	private void setData() {
		
		setViewShow();
		
		dealData();
		
		setData2ListView(isRefresh || isLoadMore ?  true : false);
	}
	
	private long startRequestTime;


	/**
	 * A refresh stores the request time and resets the list. For the newest feed on page 1, DM ads
	 * are reloaded before merging, so their deal ids are already filtered out. For example,
	 * mDataFilteSet {a}, ad ids {b} and page {a,b,c} add only c.
	 */
	private void dealData() {
		
		if (isRefresh) {
			setRequestTime();
			mDataFilteSet.clear();//下拉刷新，需要清空filter集合，
			mDatas.clear();
			resumeLoadMore();
			mFooterLayout.onResume();
		}
		
		if(mPage == 1) {
			mDataFilteSet.clear();//下拉刷新，需要清空filter集合，
			mDatas.clear();
		}
		
		insertDmAdToList();
		//首页广告位，更新时间轴
		if(mPage == 1 && !mCopyDatas.isEmpty()){
			long time = Long.parseLong(mCopyDatas.get(0).time);
			for(Deal deal : mCopyDatas){
				time = Math.max(time, Long.parseLong(deal.time));
			}
			setNewestTimeline(""+time);
		}
		
		if(mCopyDatas!=null){
			for (Iterator<Deal> iterator = mCopyDatas.iterator(); iterator.hasNext();) {
				Deal deal = iterator.next();
				if(!mDataFilteSet.contains(deal.dealId) && !mAdDealFilteSet.contains(deal.dealId)){
					mDataFilteSet.add(deal.dealId);
					mDatas.add(deal);
				}
			}
		}
		
		// Incremented after each merge, so the next load-more requests the following page; an
		// empty page turns load-more off.
		mPage++;
		if(mCopyDatas.size() < 1){
			noLoadMore();
			if(mDatas != null&& mDatas.size() > 0){
				mFooterLayout.setEmpty(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.hint_list_loaded) : mActivity.getResources().getString(R.string.hint_list_loaded_en));
			}else{
				mFooterLayout.setEmpty(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.hint_list_empty) : mActivity.getResources().getString(R.string.hint_list_empty_en));
			}
		}
		
		// Clears the staging list once it has been merged, so a later message 1 cannot merge the
		// same deals twice.
		mCopyDatas.clear();
		
		//最新数据且是刷新最新，去除头部提示
		if(isNewest() && isRefresh){
			// Count 0 tells listeners there are no pending new items after the newest feed was
			// refreshed.
			sendUpdateReceiver(0);
		}
		
	}
	
	private void insertDmAdToList(){
		if(isNewest() && mPage == 1){
			getDmAdListDatas();
		}
	}
	
	/**
	 * Only receivers holding the given permission get this broadcast; the flag extra is true only
	 * for a positive count.
	 */
	private void sendUpdateReceiver(int count){
		Intent aIntent = new Intent("com.belvonor.new_msg");
		aIntent.putExtra("com.belvonor.ishave_new_msg", count > 0 );//有新消息
		aIntent.putExtra("com.belvonor.new_msg.count", count);
		//无序广播
		mActivity.sendBroadcast(aIntent, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
	}

	private void setViewShow() {
		
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		
	}

	/**
	 * The adapter is created once over mDatas; later calls only notify it. Any auto-refresh
	 * indicator is stopped, and the pull refresh is completed only when the flag is set.
	 */
	private void setData2ListView(boolean isNeedDealList) {
		
		if (mAdapter == null) {
			
			mAdapter = new DealAdListAdapter(mActivity, 0, mDatas,isShowAd);
			mAdapter.setOnDmItemClickListener(this);
			
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}

		
		if(isAutoRefresh){
			setAutoFlag(false);
			mPullToRefreshListView.stopAutoRefersh();
		}
		if(isNeedDealList){
			onRefreshComplete();// 停止刷新
		}
		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mTypeEntrances.clear(); //顶部入口栏记录数据，
		mDatas.clear();
		mAdapter=null;
		//有缓存，则在初始化数据的时候，isloadData = true,所以视为不可以重新获取数据
		if(!isHaveCache()){
			isLoadData = false;
		}
		
		isCanLoadMore = true;// 加载更多使能
		isRefresh = false;
		isLoadMore = false;
		
		if(mAutoRefreshReceiver != null){
			getActivity().unregisterReceiver(mAutoRefreshReceiver);
		}
		
	}

	@Override
	public void homePause() {
		
	}

	@Override
	public void homeDestory() {
		
	}
	
	@Override
	public void homeCallBack() {
		if (!isLoadData){
			System.out.println("BelvonorListFragment.homeCallBack()  to load data!!");
			isLoadData = true ;
			isRefresh = false;
			//有缓存，则在预加载数据
			if(isNeedAutoRefresh() || !isHaveCache()){
				mHandler.sendEmptyMessageDelayed(10,100);
			}
		}else{
			//自动刷新
			if(isNeedAutoRefresh()){
				doAutoRefresh();
			}
		}
	}
	
	/**
	 * Forces a reload through message 10 even when data is already loaded.
	 */
	public void homeDoRefreshAfterChangLang() {
		isLoadData = true ;
		isRefresh = false;
			
		mHandler.sendEmptyMessageDelayed(10,100);
	}
	
	/**
	 * Each call posts its own message 14, so calls within 200 ms each trigger
	 * doAutoRefreshAferTime.
	 */
	public void doAutoRefresh() {
		mHandler.sendEmptyMessageDelayed(14, 200);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//切换或者翻页，自动刷新
		if(!mDatas.isEmpty() && isLoadData && isNeedAutoRefresh()){
			doAutoRefresh();
		}
	}
	
	/**
	 * Refreshes DM ads when enabled and scrolls to position 1 when there is more than one row. It
	 * clears isRefresh so the guard in doOnrefresh lets the request through.
	 */
	private void doAutoRefreshAferTime() {
		if(isShowAd){
		      downloadDmAdList();
		}
		setAutoFlag(true);
		if(mDatas.size() > 1){
			mListView.setSelection(1);
		}
		isRefresh = false;
		autoUpdateUi();
		doOnrefresh();
	}
	
	private void autoUpdateUi(){
		mPullToRefreshListView.setAutoRefresh();
	}
	
	/**
	 * Static, so the last instance to call the setter controls the title animation for all
	 * instances.
	 */
	public static  IDoTitleAnim iDoTitleAnim;
	
	public interface IDoTitleAnim{
		void doAnim(int animType);
	}
	
	
	public void setiDoTitleAnim(IDoTitleAnim iDoTitleAnim) {
		this.iDoTitleAnim = iDoTitleAnim;
	}
	/**
	 * Shared across instances, like isDown, so every list sees the same hidden state.
	 */
	public static boolean mIsTitleHide = false;
	@Override
	public void homeRefreshData() {
		if(!mDatas.isEmpty()){
			mListView.setSelection(1);
		}
	}
	private boolean isAutoRefresh = false;
	private void setAutoFlag(boolean flag){
		isAutoRefresh = flag;
	}
	
	/**
	 * The receiver is not exported, so only broadcasts from this app reach it. It runs from
	 * onCreate, after onAttach has supplied the Activity.
	 */
	private void doRegisterReceiver(){
		mAutoRefreshReceiver = new AutoRefreshReceiver();
		IntentFilter aFilter =  new IntentFilter();
		aFilter.addAction("com.belvonor.auto_refresh.list");
		getActivity().registerReceiver(mAutoRefreshReceiver, aFilter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	/**
	 * Only the newest feed reacts; other categories ignore the broadcast.
	 */
	private class AutoRefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(isNewest()){
				KLog.i("需要自动刷新了");
				doAutoRefresh();
			}
		}
		
	}
	
	/**
	 * Reruns the message 1 merge on whatever mCopyDatas holds.
	 */
	class ChangeModelReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		isRequestFail = true;
		if(isLoadMore){
			mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? "加载失败，点击重试" : "Error,Retry");
		}
		
		if(!isShowToast ){
			isShowToast = true;
			Toast.makeText(mActivity, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
		}
		if(isAutoRefresh){
			setAutoFlag(false);
			mPullToRefreshListView.stopAutoRefersh();
		}
		onRefreshComplete();
	}
	
	@Override
	protected void initLoadingView() {
		if(mActivity == null){
			mActivity = getActivity();
		}
		mLoadingView = new MLoadingView(mActivity, mMainView);
		mLoadingView.setReLoadingListener(this);
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void back2Top(){
		if(!mDatas.isEmpty() && mAdapter != null){
			mListView.setSelection(1);
		}
	}
	
	/**
	 * 设置入口数据
	 */
	private void setEntranceData() {
		if (mEntranceView == null){
			
			if(mTypeEntranceLayout == null){
				mTypeEntranceLayout = new TypeEntranceLayout(mActivity);
			}
			mEntranceView = mTypeEntranceLayout.getHeadView();
			if(isNewest()){
				mListView.addHeaderView(mEntranceView);
			}
			
		} else if (mTypeEntrances != null && mTypeEntrances.size() >= 4) {
			mTypeEntranceLayout.setDatas(mTypeEntrances);
		} else {
			mTypeEntranceLayout.setDatas(new ArrayList<TypeEntrance>());
		}
	}

	/**
	 * Reads the ad list saved for mId by onProtocalSuccess. Unlike message 3, every deal ad is
	 * kept even when ids repeat, and listed deals with those ids are removed from mDatas.
	 */
	private void getDmAdListDatas(){
			if(mDmAds == null) {
				mDmAds = new ArrayList<>();
			}
			mDmAds.clear();
			mAdDealFilteSet.clear();//加载广告数据时初始化，
			List<DmAd> aDmAdList = DmAdListShow.getDmAdList(mId);
			if(aDmAdList != null && aDmAdList.size() > 0){
				for (DmAd item:aDmAdList) {
					if("deal".equals(item.getType())){
						String id = item.getDeal().dealId;
						mAdDealFilteSet.add(id);
						mDmAds.add(item);
						//符合添加逻辑，则在数据集中删除该元素
						if(mDataFilteSet.contains(id) && mDatas != null){
							for (Iterator<Deal> iterator = mDatas.iterator(); iterator.hasNext();) {
								Deal deal = iterator.next();
								if(id.equals(deal.dealId)){
									iterator.remove();	
								}
							}
						}
					}else{
						mDmAds.add(item);
					}
				}
			}
	}
	
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		mFirstVisiableItem =firstVisibleItem;
	}
	
	
	
	private TouchInterceptor myOnTouchListener;
	private float lastY = 0;
	public static boolean isDown = false;
	private boolean isUp = false;
	/**
	 * Touch events reach this fragment only through MainActivity; under any other Activity the
	 * title bar is not animated.
	 */
	private void initListener(){
		myOnTouchListener = new TouchInterceptor() {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
			}
		};
		try {
			if(getActivity() instanceof MainActivity){
				((MainActivity)getActivity()).registerMyOnTouchListener(myOnTouchListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	// 根据纵向滑动方向隐藏或显示标题栏，事件不被消费
	private boolean dispathTouchEvent(MotionEvent event){
		if(!MainFragment.mIsAnim){
			
			int action = event.getAction();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
			break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				//移动距离
				float dY = Math.abs(y - lastY);
				//移动方向 true 向下，false 向上
				boolean down = (y > lastY)? (true) :(false);
				lastY = y;
				//向上移动
				isUp = dY > 8 && !mIsTitleHide && !down;
				//下移
				isDown = dY > 8 && mIsTitleHide && down;
				
				if(iDoTitleAnim != null){
					if(isUp){
						mIsTitleHide = true;
						iDoTitleAnim.doAnim(0);
					}else if(isDown){
						mIsTitleHide = false;
						iDoTitleAnim.doAnim(1);
					}else{
						break;
					}
				}
				MainFragment.mIsAnim = true;
				
				break;
			}
		}
		// Returns false so the event continues to the list.
		return false;
	}
}
