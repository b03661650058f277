/*
 * Shows one feed of posts for a user, chosen by `type` and `userid`, in a pull-to-refresh list
 * topped by a banner header, a hot-topic header and a follow/login header. `request` sends calls
 * through `APIPribeNex`, and `onProtocalSuccess` stores each result in staging lists. It then
 * posts codes 6, 100 and 106 to `mHandler`, and `parserMessage` matches them to merge the data
 * into `PribenexList`, the list the adapter shows. When a request fails and nothing is shown, a
 * cache file is read on a pool thread and delivered through code 6. A broadcast receiver,
 * registered in `onAttach` and unregistered in `onDestroy`, patches shown posts in place after
 * likes, edits, deletions, new comments and new posts made elsewhere.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanExplore;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.HotTopic;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.facebook.net.Facebook;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.ChangeViewPagerScrollTo;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.RecyclerUtil;
import com.mb.library.utils.SharePlatformCount;
import com.mb.library.utils.ThreadPoolUtils;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.banner.BelvonorBannerHandler;
import com.draleren.expressnews.home.ViewCallBack;
import com.draleren.expressnews.model.AutoRefreshCache;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.List;

public class PribenexMainListFragment extends BaseListFragment implements ViewCallBack.HomeCallBack{
    
    private static final String TAG = PribenexMainListFragment.class.getSimpleName();


	@Override
	public void homePause() {
	}

	@Override
	public void homeDestory() {
	}
	
    /**
     * Stores `type` and `userid` both in the fields and in the arguments bundle; a null or empty
     * `userid` becomes "", so cache paths and requests never contain "null".
     */
    public static PribenexMainListFragment newInstance(String type, String userid) {
    	PribenexMainListFragment mPribenexMainListFragment = new PribenexMainListFragment();
        mPribenexMainListFragment.type = type;
        mPribenexMainListFragment.userid = TextUtils.isEmpty(userid) ? "" : userid;
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putSerializable("userid", (TextUtils.isEmpty(userid) ? "" : userid));
        mPribenexMainListFragment.setArguments(bundle);
        return mPribenexMainListFragment;
    }
    
	/**
	 * Saves `type` and `userid` so that `onCreate` can restore them when the fragment is
	 * re-created.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putSerializable("type", type);
	    outState.putSerializable("userid", userid);
	}
	
    /**
     * `mActivity` must be set before `registerBoradcastReceiver` runs, because that method
     * registers on `mActivity`; the receiver made here is the one `onDestroy` unregisters.
     */
    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerBoradcastReceiver();
        firstflag = true;
        super.onAttach(activity);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    KLog.i(" 晒货->111", "--onCreate--"+type);
	    // When the fragment is re-created, the type and the userid are restored from the saved
	    // state.
	    if(savedInstanceState!=null)
	    {
		    type = (String)savedInstanceState.getSerializable("type");
		    userid = (String)savedInstanceState.getSerializable("userid");
	    }
	    // Three lists with separate roles: `PribenexListnet` holds the latest page from the
	    // server, `PribenexListcach` holds posts read from the cache file, and `PribenexList` is
	    // what the adapter shows.
	    PribenexListnet = new ArrayList<ArticleInfo>();
	    PribenexListcach = new ArrayList<ArticleInfo>();
	    PribenexList = new ArrayList<ArticleInfo>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    KLog.i(" 晒货->111", "--onCreateView--"+type);
	    mMainView = inflater.inflate(R.layout.pribenex_mainlistfragment, null);
	    return mMainView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    KLog.i(" 晒货->111", "--onActivityCreated--"+type);
		// Any exception from view setup or the first request is logged and swallowed, so a failed
		// setup leaves an empty screen rather than a crash.
		try {
			init(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the page to 1 and builds all views, but only requests data when nothing is shown yet;
	 * a re-created view whose retained list still has posts is filled from that list without a
	 * network call.
	 */
	@Override
	protected void init(int requestSchema) {
	    isLoadData = true;
	    mPage = 1;
	    isRefresh = false;
	    initHandler();
	    setupView();
	    setUpTopView();
	    initProgressDialog();
	    initLoadingView();
	    if(PribenexList.isEmpty()){
		    mPullToRefreshListView.setAutoRefresh();
		    requestData(requestSchema);
	    }
	}
	
    /**
     * The file name must match the one `getDataFromCache` reads: like and favorite lists use
     * "msl_mypostlikelist_" or "msl_mypostfavoritelist_" plus `userid`, and other types use "msl_"
     * + `userid` + "_" + `type`. For example, `userid` "42" with `type` "new" gives "msl_42_new".
     */
    private boolean isHaveCache(){
	    if("mypostlikelist".equals(type)){
		    return FileUtil.isEixstsFile(FileUtil.DIR_CACHE
				    + "msl"+"_mypostlikelist"+"_" + userid);
	    }else if("mypostfavoritelist".equals(type)){
		    return FileUtil.isEixstsFile(FileUtil.DIR_CACHE
				    + "msl"+"_mypostfavoritelist"+"_" + userid);
	    }else {
		    return FileUtil.isEixstsFile(FileUtil.DIR_CACHE
				    + "msl"+"_" + userid + "_" + type);
	    }
    }
    
    /**
     * Reads the cache off the UI thread; the posts reach the list only through the message 6 that
     * `getDataFromCache` posts when it finishes.
     */
    private void getDataFromCacheThread(){
    	ThreadPoolUtils.getInstance().execute(new Runnable() {
		    @Override
		    public void run() {
			    getDataFromCache();
		    }
	    });
    }

    /**
     * Runs on a background thread and only fills `PribenexListcach` and `followIsEmpty`. Any
     * failure while reading or parsing is logged, and the cache list keeps whatever it already
     * held.
     */
    private void getDataFromCache(){
	    try {
		    KLog.d(TAG, "getDataFromCache");
		    try{
			    byte[] datas = null;
			    if("mypostlikelist".equals(type)){
				    datas = FileUtil.getFileContent(FileUtil.DIR_CACHE
						    + "msl"+"_mypostlikelist"+"_" + userid);
			    }else if("mypostfavoritelist".equals(type)){
				    datas = FileUtil.getFileContent(FileUtil.DIR_CACHE
						    + "msl"+"_mypostfavoritelist"+"_" + userid);
			    }else{
				    datas = FileUtil.getFileContent(FileUtil.DIR_CACHE
						    + "msl"+"_" + userid + "_" + type);
			    }

			    // The cache file holds the UTF-8 JSON of a BeanPribeNexList response.
			    String aJsonStr = new String(datas, "utf-8");
			    BeanPribeNex.BeanPribeNexList bean = JSON.parseObject(aJsonStr,BeanPribeNex.BeanPribeNexList.class);
			    followIsEmpty = bean.getResponseData().getFollowIsEmpty();
			    if(bean.getResponseData()!=null && bean.getResponseData().getPosts()!=null){
				    PribenexListcach.addAll(bean.getResponseData().getPosts());
			    }
		    } catch (Exception e) {
			    e.printStackTrace();
		    }
	    }catch (Exception e){
		    e.printStackTrace();
	    }
	    // Sent even when reading failed, so `loadDataFromCache` always runs and can show the empty
	    // footer.
	    mHandler.sendEmptyMessage(6);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// pos indexes PribenexList; only 0..size-1 opens a detail screen, so header rows and the
		// footer are ignored.
		int pos = position-mListView.getHeaderViewsCount();
		if (pos > -1 && PribenexList.size() > pos) {
			ArticleInfo info = PribenexList.get(pos);
			// Posts whose `contentType` is "guide" open the guide detail screen with their id and
			// object; all other posts open the post detail screen together with the feed type.
			if(!TextUtils.isEmpty(info.contentType) && "guide".equals(info.contentType)){
				Intent i = new Intent(mActivity, GuideDetailActivity.class);
				i.putExtra("guideid", info.getId());
				i.putExtra("guide",info);
				mActivity.startActivity(i);
			}else{
				Intent intentm = new Intent(mActivity, PribeNexDetailsActivity.class);
				intentm.putExtra("pribenex", PribenexList.get(pos));
				intentm.putExtra("type", type);
				mActivity.startActivity(intentm);
			}
		}
	}

	@Override
	public void onProtocalSuccess(Object result, Object extra) {
		KLog.i(TAG, "onProtocalSuccess");
		resumeNet();
		if(result instanceof BeanPribeNex.BeanPribeNexList){
			BeanPribeNex.BeanPribeNexList beanPribeNexList = (BeanPribeNex.BeanPribeNexList)result;
			if(beanPribeNexList.getResponseData()!=null){
				followIsEmpty = beanPribeNexList.getResponseData().getFollowIsEmpty();
				// Clearing first keeps only the latest page here. A response without posts leaves
				// the list empty, which `setData2ListView` treats as the end of the feed.
				PribenexListnet.clear();
				if(beanPribeNexList.getResponseData().getPosts()!=null){
					PribenexListnet.addAll(beanPribeNexList.getResponseData().getPosts());
				}
			}
			mHandler.sendEmptyMessage(100);
		}else if(result instanceof BeanExplore.BeanFindDatas){
			BeanExplore.BeanFindDatas beanFindDatas = (BeanExplore.BeanFindDatas)result;
			if(beanFindDatas.getResponseData()!=null){
				banners.clear();
				hottopics.clear();
				if(beanFindDatas.getResponseData().getBanners()!=null){
					banners.addAll(beanFindDatas.getResponseData().getBanners());
				}
				if(beanFindDatas.getResponseData().getHottopics()!=null){
					hottopics.addAll(beanFindDatas.getResponseData().getHottopics());
				}
			}
			mHandler.sendEmptyMessage(106);
		}else if(result instanceof BeanDeal.BeanDealUnReadCount){
			BeanDeal.BeanDealUnReadCount beanDealUnReadCount = (BeanDeal.BeanDealUnReadCount) result;
			if(beanDealUnReadCount.getResponseData()!=null){
				Intent msgIntent = new Intent("pribenex.is_have_msg");
				msgIntent.putExtra("newFollowed", beanDealUnReadCount.getResponseData().getNewFollowed());
				// The broadcast names a permission, so only receivers holding it get the
				// new-follow count; a response without data posts code 103 instead.
				mActivity.sendBroadcast(msgIntent, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
			}else{
				mHandler.sendEmptyMessage(103);
			}
		}
	}

	@Override
	protected void setupView() {
		try {

			setListView(mMainView);
			mADHandler =  new BelvonorBannerHandler(getActivity());
			View view = mADHandler.getBannerView();
			mListView.addHeaderView(view);
			mHotTopicFramLayout = new HotTopicFramLayout(mActivity);
			mListView.addHeaderView(mHotTopicFramLayout.getHeadView());
			mFollowLoginLayout = new FollowLoginLayout(mActivity);
			mListView.addHeaderView(mFollowLoginLayout.getLoginView());
			// Universal Image Loader pauses image loading while the list scrolls or flings, and
			// still forwards scroll events to this fragment as its custom listener.
			PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true,this);
			if("mypostlikelist".equals(type)){

			}else if("mypostfavoritelist".equals(type)){

			}
			mListView.setHeaderDividersEnabled(false);
			mListView.setOnScrollListener(listener);
			// Each row moved to the scrap heap has its tip images released, and a garbage
			// collection is requested.
			mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
				@Override
				public void onMovedToScrapHeap(View view) {
					try {
						if(view instanceof ViewGroup) {
							RecyclerUtil.recyclerTipImageView((ViewGroup) view);
						}
						try{
							System.gc();
						}catch (Exception e){
							e.printStackTrace();
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
		Log.e("onPullDownToRefresh", "onPullDownToRefresh");
		mPage = 1;

	}

	@Override
	protected void request(int schemaDef) {
		String page = String.valueOf(mPage);
		if(!isNet()){
			waitNet();
			APIPribeNex api = new APIPribeNex(mActivity);
			if(schemaDef==5){
				api.getPribeNexListOftype(userid, type, "", mPage, 20, null, true, this, null);
			}else{
				if("mypostlikelist".equals(type)){
					api.getPribeNexListOfLike(userid, page, "10", true, this, LIKELIST);
				}else if("mypostfavoritelist".equals(type)){
					api.getPribeNexListOfFavorite(userid, page, "10", true, this, FAVORITELIST);
				}else if("follow".equals(type)  && isNeedLoadHead){
					isNeedLoadHead = false;
					api.getListOfFindDatas("false", this, null);
				}else if("new".equals(type) && PribenexList.size()>0 && mPage>1){
					api.getPribeNexListOftype(userid, type, "", mPage, 20, String.valueOf(PribenexList.get(PribenexList.size()-1).getPublishedTime()), true, this, null);
				}else{
					api.getPribeNexListOftype(userid, type, "", mPage, 20, null, true, this, null);
				}
			}
		}
	}

	@Override
	public void onPullUpToRefresh() {
		Log.e("onPullUpToRefresh", "onPullUpToRefresh");
		// More pages load only when no load-more is running and more are allowed. The "follow"
		// feed uses schema 5 so that `request` skips the header branch and goes straight to the
		// posts; otherwise the refresh indicator is just stopped.
		if (isLoadMore == false && isCanLoadMore) {
			mFooterLayout.refreshing();
			if("follow".equals(type)){
				requestData(5);
			}else{
				requestData(0);
			}
		} else {
			mPullToRefreshListView.stopAutoRefersh();
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		// Code 6 shows cached posts, 14 runs a delayed auto-refresh, and 100 shows a network page,
		// but only once the list view exists. Code 106 arrives after header data: it resets the
		// page, loads the post list and fills the banner and topic headers.
		switch (msg.what) {
			case 6:
				loadDataFromCache();
				break;
			case 14:
				doAutoRefreshAferTime();
				break;
			case 100:
				if (mPullToRefreshListView != null) {
					setData();
				}
				break;
			case 106:
				mPage = 1;
				onPullUpToRefresh();
				setHeaderData();
				break;
		}
	}

	@Override
	public void onPullDownToRefresh() {
    	Intent msgClear = new Intent("messageclear");
    	msgClear.putExtra("clear_follow", "clear_follow");
    	mActivity.sendBroadcast(msgClear,"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
		Log.e("onPullDownToRefresh", "onPullDownToRefresh");
		mPage = 1;
		isNeedLoadHead = true;
		if (isRefresh == false) {
			doRefresh();
		}
	}
	
	/**
	 * For the "follow" feed, `request(0)` fetches the headers and the `onPullUpToRefresh` call
	 * fetches the posts, so one pull refreshes both.
	 */
	private void doRefresh() {
		Log.e("doRefresh", "doRefresh");
		resumeLoadMore();
		mFooterLayout.onResume();
		isRefresh = true;
        mFooterLayout.refreshing();
		request(0);
        if("follow".equals(type)){
	        onPullUpToRefresh();
        }
	}

	/**
	 * Copies `banners` into `mAds` so that `showAd` sizes and shows the copy.
	 */
	private void setHeaderData() {
		mAds.clear();
		mAds.addAll(banners);
		showAd();
		setTopicData();
	}

	private void setData(){
		setViewShow();
		setData2ListView(isRefresh || isLoadMore?true:false);
	}
	
	private void setTopicData(){
		if(hottopics!=null){
			mHotTopicFramLayout.setData(hottopics);
		}
		mHotTopicFramLayout.parentViewIsVisiable(getUserVisibleHint());
	}

	/**
	 * Sizes each banner to the screen width, with a height of 0.36 times that width; a 1080-pixel
	 * screen gives width "1080" and height "388.8". The sizing needs the fragment to be added,
	 * because it reads resources, but the banner handler is called either way.
	 */
	private void showAd() {
		try{
			if(mAds != null && isAdded()){
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				for (int i = 0, j = mAds.size(); i < j; i++) {
					mAds.get(i).width = String.valueOf(screenWidth);
					mAds.get(i).height = String.valueOf(screenWidth * 0.36);
				}
			}
			mADHandler.showAdBannerExt(mAds);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private void setViewShow() {
		mPullToRefreshListView.setVisibility(View.VISIBLE);
	}

	/** 加载更多数据 或者刷新列表 **/
	private void setData2ListView(boolean isNeedDealList) {
		if(mPage==1){
			PribenexList.clear();
		}
        setRequestTime();
		PribenexList.addAll(PribenexListnet);
		if (PribenexListnet.size() < 1) {
			noLoadMore();
			if(SetUtils.isSetChLanguage(mActivity)){
				mFooterLayout.setEmpty(" ");
			}else{
				mFooterLayout.setEmpty(" ");
			}
		}
        setCacheData(true);
		mPullToRefreshListView.stopAutoRefersh();
		mPage++;
	}

	
	/**
	 * Marks the refresh as automatic, moves the selection to row 1 when more than one post is
	 * shown, and clears `isRefresh` before starting the pull-to-refresh animation and
	 * `doOnrefresh`.
	 */
	private void doAutoRefreshAferTime() {
		setAutoFlag(true);
        if(PribenexList.size()>1){
            mListView.setSelection(1);
        }
		isRefresh = false;
		mPullToRefreshListView.setAutoRefresh();
		doOnrefresh();
	}

	/**
	 * Appends the cached posts to the shown list and sets `mPage` to 0. It clears `isRefresh`, so
	 * the cached content does not count as a refresh in progress.
	 */
	private void loadDataFromCache() {
		setViewShow();
		PribenexList.addAll(PribenexListcach);
		if (PribenexListcach.size() < 1) {
			noLoadMore();
			if(SetUtils.isSetChLanguage(mActivity)){
				mFooterLayout.setEmpty(" ");
			}else{
				mFooterLayout.setEmpty(" ");
			}
		}
		mPage = 0;
        setCacheData(true);
		isLoadData = true;
        isRefresh = false;
		KLog.i("加载缓存-----",PribenexList.size()+"----"+type);
	}

	/**
	 * The adapter is created once, on `PribenexList` itself, so later adds and removes on that
	 * list followed by `notifyDataSetChanged` update the rows. For "follow", `followIsEmpty` equal
	 * to "true" (any case) passes false to `setType`, and any other value passes true. Other feeds
	 * show the layout while empty and hide it once posts exist.
	 */
	private void setCacheData(boolean isNeedDealList) {
		if (mAdapter == null) {
			mAdapter = new PribeNexMainListAdapter(mActivity, PribenexList,0,type);
			mListView.setAdapter(mAdapter);
			mAdapter.setWbShareHandler(shareHandler);
			mAdapter.setActionFrom(true);
			mAdapter.setChangeViewpagerScrollTo(scrollToListener);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		mAdapter.setFollowIsEmpty(followIsEmpty);
		if(PribenexList.isEmpty()){
			if("follow".equals(type)){
				if("true".equalsIgnoreCase(followIsEmpty)){
                    mFollowLoginLayout.setType(type,SetUtils.isSetChLanguage(mActivity),false);
				}else{
					mFollowLoginLayout.setType(type,SetUtils.isSetChLanguage(mActivity),true);
				}
			}else{
				mFollowLoginLayout.setType(type,SetUtils.isSetChLanguage(mActivity),true);
			}
		}else{
			if("follow".equals(type)){
				if("true".equalsIgnoreCase(followIsEmpty)){
					mFollowLoginLayout.setType(type,SetUtils.isSetChLanguage(mActivity),false);
				}else{
					mFollowLoginLayout.setType(type,SetUtils.isSetChLanguage(mActivity),true);
				}
			}else{
				mFollowLoginLayout.setLoginViewGone();
			}
		}
        onRefreshComplete();
        mPullToRefreshListView.stopAutoRefersh();

	}

	/** 设置是否自动刷新开关 **/
	private void setAutoFlag(boolean flag) {
		this.isAutoRefresh = flag;
		
	}

	@Override
	public void homeCallBack() {
		if (mHandler == null) return; // view not made yet: init() loads once it is
		System.out.println("BelvonorListFragment.homeCallBack()  to load data!222222!");
		if (isLoadData == false) {
			System.out.println("BelvonorListFragment.homeCallBack()  to load data!!");
			isLoadData = true;
            isRefresh = false;
			isAutoRefresh = true;
			if (isNeedAutoRefresh()|| isHaveCache() == false) {
				mHandler.sendEmptyMessageDelayed(10, 100);
			}
		}else {
			if (isNeedAutoRefresh()) {
				System.out.println("BelvonorListFragment.homeCallBack()  to load data!222222!");
				doAutoRefresh();
			}
		}
	}

	@Override
	public void homeRefreshData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if(PribenexList.isEmpty() && (isNeedAutoRefresh() || !firstflag)){
			reload(2);
		}
        if(SetUtils.isSetChLanguage(mActivity)){
	        if(mHotTopicFramLayout!=null){
		        mHotTopicFramLayout.changeLanguage(true);
	        }
	        if(PribenexList.isEmpty()){
		        if("follow".equals(type)){
			        if("true".equalsIgnoreCase(followIsEmpty)){
				        mFollowLoginLayout.setType(type,true,false);
			        }else{
				        mFollowLoginLayout.setType(type,true,true);
			        }
		        }else{
			        mFollowLoginLayout.setType(type,true,true);
		        }
	        }else{
		        if("follow".equals(type)){
			        if("true".equalsIgnoreCase(followIsEmpty)){
				        mFollowLoginLayout.setType(type,true,false);
			        }else{
				        mFollowLoginLayout.setType(type,true,true);
			        }
		        }else{
			        mFollowLoginLayout.setLoginViewGone();
		        }
	        }
		}else{
	        if(mHotTopicFramLayout!=null){
		        mHotTopicFramLayout.changeLanguage(false);
	        }
	        if(PribenexList.isEmpty()){
		        if("follow".equals(type)){
			        if("true".equalsIgnoreCase(followIsEmpty)){
				        mFollowLoginLayout.setType(type,false,false);
			        }else{
				        mFollowLoginLayout.setType(type,false,true);
			        }
		        }else{
			        mFollowLoginLayout.setType(type,false,true);
		        }
	        }else{
		        if("follow".equals(type)){
			        if("true".equalsIgnoreCase(followIsEmpty)){
				        mFollowLoginLayout.setType(type,false,false);
			        }else{
				        mFollowLoginLayout.setType(type,false,true);
			        }
		        }else{
			        mFollowLoginLayout.setLoginViewGone();
		        }
	        }
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    try{
		    // Request 1010 with result 1100 counts a successful Sina share. Every result is then
		    // passed to the Facebook SDK; errors are only logged.
		    if (requestCode == 1010) {
			    if (resultCode == 1100) {
					sinaShareSuc();
			    }
		    }
		    Facebook.getInstance().onActivityResult(requestCode, resultCode, data);
	    }catch (Exception e){
		    e.printStackTrace();
	    }
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void sinaShareSuc(){
		if(mAdapter!=null&&mAdapter.getShareBean()!=null){
			new SharePlatformCount(mActivity, mMainView,mAdapter.getShareBean()).shareCount();
		}
	}

    /**
     * Each handler stops at the first post whose id matches. "commentnum" adds one to that post's
     * comment count. "api_like" and "api_editmoonshow" replace the post at the same index, and
     * "api_delmoonshow" removes it. "loginstatechange" forces a reload. "api_creatmoonshow" puts
     * the new post at the top unless the feed is "recommend", and creates the adapter if needed. A
     * language change only redraws the rows.
     */
    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            String moonshowid = intent.getStringExtra("moonshowid");
            
            if ("commentnum".equals(act)){
                if (PribenexList != null && moonshowid != null) {
                    for (int i = 0; i < PribenexList.size(); i++) {
                        if (moonshowid.equals(PribenexList.get(i).getId())) {
							PribenexList.get(i).setCommentNum(PribenexList.get(i).getCommentNum() + 1);
                        	break;
                        }
                    }
                }
                if(mAdapter!=null){
                	mAdapter.notifyDataSetChanged();
                }
            }
            if("api_like".equals(act)){
                ArticleInfo pribeNex = (ArticleInfo)intent.getSerializableExtra("mPribeNex");
                if(pribeNex!=null && PribenexList!=null){
                    for(int i=0; i<PribenexList.size(); i++){
                        if(pribeNex.getId().equals(PribenexList.get(i).getId())){
                        	PribenexList.remove(i);
                        	PribenexList.add(i,pribeNex);
                            break;
                        }
                    }
                    if(mAdapter!=null){
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            
            if ("loginstatechange".equals(act)){
				reload(2);
            }
            if("api_delmoonshow".equals(act)){
                ArticleInfo pribeNex = (ArticleInfo)intent.getSerializableExtra("mPribeNex");
                if(pribeNex!=null && PribenexList!=null){
                    for(int i=0; i<PribenexList.size(); i++){
                        if(pribeNex.getId().equals(PribenexList.get(i).getId())){
                        	PribenexList.remove(i);
                            break;
                        }
                    }
                }
                if(mAdapter!=null){
                	mAdapter.notifyDataSetChanged();
                }
            }
            if("api_editmoonshow".equals(act)){
                ArticleInfo pribeNex = (ArticleInfo)intent.getSerializableExtra("mPribeNex");
                if(pribeNex!=null && PribenexList!=null){
                    for(int i=0; i<PribenexList.size(); i++){
                        if(pribeNex.getId().equals(PribenexList.get(i).getId())){
                        	PribenexList.remove(i);
                        	PribenexList.add(i,pribeNex);
                            break;
                        }
                    }
                }
                if(mAdapter!=null){
                	mAdapter.notifyDataSetChanged();
                }
            }
            if ("api_creatmoonshow".equals(act)){
            	if(!"recommend".equals(type)){
            		ArticleInfo pribeNex = (ArticleInfo)intent.getSerializableExtra("mPribeNex");
                	if(pribeNex != null && PribenexList != null)
						PribenexList.add(0,pribeNex);
                	if( mAdapter != null){
                		mAdapter.notifyDataSetChanged();
                		mListView.setSelection(0);
                	}else{
                		mAdapter = new PribeNexMainListAdapter(mActivity, PribenexList,0,type);
                		mAdapter.setWbShareHandler(shareHandler);
                		mListView.setAdapter(mAdapter);
						mListView.setSelection(0);
                		mAdapter.setActionFrom(true);
                		mAdapter.setChangeViewpagerScrollTo(scrollToListener);
                	}
            	}
            }
            if("com.belvonor.action.change.lang".equals(act)){
            	if( mAdapter != null){
            		mAdapter.notifyDataSetChanged();
            	}
            }
        }
    }

	/**
	 * Runs `getDataFromCache` on an `AsyncTask` background thread; its result also arrives through
	 * message 6.
	 */
	class ReadCacheTask extends AsyncTask<Void, Integer, Integer> {
		@Override
		protected Integer doInBackground(Void... params) {
			getDataFromCache();
			return null;
		}

	}
	
	@Override
	protected void initLoadingView() {
	    if (mActivity == null) {
	        mActivity = getActivity();
	    }
	    mLoadingView = new MLoadingView(mActivity, mMainView);
	    mLoadingView.setReLoadingListener(this);
	}
	
	/**
	 * Registering with a permission means only broadcasts from senders holding it are delivered.
	 * `mActivity` must already be set when this runs.
	 */
	public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // 添加过滤字符串，当Receiver收到这样的广播时，进行相应的操作
        myIntentFilter.addAction("api_delfavorite");
        myIntentFilter.addAction("api_unlike");
        myIntentFilter.addAction("api_addfavorite");
        myIntentFilter.addAction("api_like");
        myIntentFilter.addAction("loginstatechange");
        myIntentFilter.addAction("api_delmoonshow");
        myIntentFilter.addAction("commentnum");
        myIntentFilter.addAction("api_editmoonshow");
        myIntentFilter.addAction("api_creatmoonshow");
        myIntentFilter.addAction("com.belvonor.action.change.lang");
        mActivity.registerReceiver(myBroadcastReceiver, myIntentFilter,
                "au.com.belvonor.android.permission.PRIVATE_PERMISSION", null);
    }

	/**
	 * `tabPos` 2 always reloads; other values reload only when the list is empty or
	 * `App.isHasPribenexMsg` is set. Nothing happens before the list view exists.
	 */
	public void reload(int tabPos) {
		if (mPullToRefreshListView != null) {
			if (tabPos == 2) {
				reload();
			} else {
				if (PribenexList.isEmpty() || App.isHasPribenexMsg) {
					reload();
				}
			}
		}
	}

	/**
	 * Clears the follow badge, sets both the refresh and header flags, re-enables load-more,
	 * restarts at page 1 and scrolls to the top.
	 */
	private void reload() {
        Intent msgClear = new Intent("messageclear");
        msgClear.putExtra("clear_follow", "clear_follow");
        mActivity.sendBroadcast(msgClear,"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
		isRefresh = true;
		isNeedLoadHead = true;
        resumeLoadMore();
		mPullToRefreshListView.setAutoRefresh();
		mPage = 1;
		requestData(0);
        mListView.setSelection(0);
	}

    public WbShareHandler shareHandler;

    /**
     * Counts the share of the post the adapter last shared, if any.
     */
    public void onWbShareSuccess() {
        Toast.makeText(mActivity, "Share Success", Toast.LENGTH_LONG).show();
        if(mAdapter!=null&&mAdapter.getShareBean()!=null){
            new SharePlatformCount(mActivity, mMainView,mAdapter.getShareBean()).shareCount();
        }
    }

    public void onWbShareFail() {
        Toast.makeText(mActivity, "Share ShareFail", Toast.LENGTH_LONG).show();
    }

    public void onWbShareCancel() {

    }

    /**
     * The adapter receives this listener only when it is created, so it must be set before the
     * first data arrives.
     */
    public void setChangeViewpagerScrollTo(ChangeViewPagerScrollTo sListener) {
        this.scrollToListener = sListener;
    }

    /**
     * Clears all lists and drops the adapter, then unregisters the receiver that `onAttach`
     * registered.
     */
    @Override
	public void onDestroy() {
		banners.clear();
		hottopics.clear();
		mAds.clear();
		PribenexList.clear();
		PribenexListnet.clear();
		PribenexListcach.clear();
		mAdapter = null;
		mActivity.unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && mActivity != null) {
			Intent msgClear = new Intent("messageclear");
			msgClear.putExtra("clear_follow", "clear_follow");
			mActivity.sendBroadcast(msgClear,"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
			if(mHotTopicFramLayout!=null){
				mHotTopicFramLayout.parentViewIsVisiable(isVisibleToUser);
			}
			if (mListView != null && (App.isHasPribenexMsg || PribenexList.isEmpty())) {
			    isNeedLoadHead = true;
				doAutoRefreshAferTime();
			}
		}

	}

	/**
	 * Code 14 leads to `doAutoRefreshAferTime` after 200 ms.
	 */
	public void doAutoRefresh() {
		mHandler.sendEmptyMessageDelayed(14, 200);
	}

	/**
	 * True only when more than `LONG_TIME` ms (20 minutes) have passed since the last recorded
	 * request for this type and posts are shown. For example, a request 25 minutes ago with 10
	 * posts shown gives true, while an empty list always gives false.
	 */
	private boolean isNeedAutoRefresh() {
		long aTime = AutoRefreshCache.getCacheTitmeById(type, mActivity);
		return (System.currentTimeMillis() - aTime > LONG_TIME && PribenexList != null && PribenexList.size() > 0);
	}


	/**
	 * Falls back to `mActivity` when the fragment is detached and `getActivity()` returns null.
	 */
	private void setRequestTime() {
		AutoRefreshCache.cacheTimeById(type, getActivity()==null? mActivity:getActivity(), System.currentTimeMillis());
	}

	@Override
	protected void showError(Message msg) {
		KLog.i(TAG, "showError");
		super.showError(msg);
		isRequestFail = true;
		if (PribenexList!=null&&PribenexList.size()==0&&isHaveCache()){
			getDataFromCacheThread();
        }else if(isLoadMore){
			mFooterLayout.setEmpty(SetUtils.isSetChLanguage(getActivity())?"加载失败，点击重试":"Error,Retry");
		}
		onRefreshComplete();
		mPullToRefreshListView.stopAutoRefersh();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

    public static final String COMMENTNUM = "commentnum";
    
    /**
     * Passed as the extra on like and favorite list requests.
     */
    public static final int LIKELIST    = 1;
    public static final int FAVORITELIST = 2;
    public static final int MSG = 3;
    
    private boolean firstflag;
    
    /**
     * Auto-refresh interval in ms: 1,200,000 ms is 20 minutes.
     */
    private static final int LONG_TIME = 1200000;
    
    public boolean isLoadData = false;
    private View mMainView;
    /**
     * Default feed type used when none is given.
     */
    private String type = "follow";
    private Activity mActivity;
    private String userid = "";
    
    private List<BannerExt> banners = new ArrayList<BannerExt>();
    private List<BannerExt> mAds = new ArrayList<BannerExt>();
    private ArrayList<ArticleInfo> PribenexListnet;
    private ArrayList<ArticleInfo> PribenexListcach;
    private ArrayList<ArticleInfo> PribenexList;
    private PribeNexMainListAdapter mAdapter;

    private HotTopicFramLayout mHotTopicFramLayout;
    private List<HotTopic> hottopics = new ArrayList<HotTopic>();
    private BelvonorBannerHandler mADHandler;

    private FollowLoginLayout mFollowLoginLayout;
    /**
     * Kept as the server's string and compared case-insensitively with "true".
     */
    private String followIsEmpty = "false";

    /**
     * When true, the next `request(0)` on the "follow" feed fetches banners and topics instead of
     * posts; `request` clears it, and refreshes set it again.
     */
    boolean isNeedLoadHead = true;
    private MyBroadcastReceiver myBroadcastReceiver;
    private ChangeViewPagerScrollTo scrollToListener;

    private boolean isAutoRefresh = false;
}
