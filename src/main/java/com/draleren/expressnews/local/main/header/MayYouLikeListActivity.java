/*
 * Shows a paged, pull-to-refresh list of "like_list" items for one city, with a city id and name
 * taken from the launching intent. Each request asks the local API for page mPage with 20 items,
 * and the result arrives in onProtocalSuccess or onProtocalError. Both callbacks post a message
 * code through mHandler: 1 means data and 6 means error. parserMessage then ends the refresh and,
 * for code 1, has setDatas append the deduplicated page to mLocalExt, the same list the adapter
 * shows. Taps either open the matching detail screen or record an analytics event and forward by
 * the item's scheme.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.adapter.RecyclerAdapterListener;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.utils.location.LocalCityManager;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class MayYouLikeListActivity extends BaseSimpleAppCompatAct implements
		android.widget.AbsListView.OnScrollListener, RecyclerAdapterListener,OnDmItemClickListener {

	private static final String TAG = MayYouLikeLayout.class.getSimpleName();

	/**
	 * Both positions are refreshed from the layout manager on every RecyclerView scroll.
	 */
	int firstVisiblePosition = 0;
	int lastVisiblePosition = 0;
	/**
	 * Stays empty when the intent has no "mCityId" extra, and is then sent as-is to the list API
	 * and to the search screen.
	 */
	String mCityId = "";
	String mCityName = "";

	/** 数据过滤 **/
	LinkedHashSet<String> mDataFilt = new LinkedHashSet<String>();
	/** 数据集合 **/
	ArrayList<LocalExt> mLocalExt = new ArrayList<LocalExt>();

	private RecyclerView mRecyclerView;
	private PtrClassicFrameLayout mPtrLayout;
	LocalCityManager mLocalCityManager;
	City mCity;
	private MayYouLikeAdapter mAdapter;
	private com.google.android.gms.analytics.Tracker mTracker;
	/**
	 * Holds only the latest page; each successful response replaces it before setDatas merges it
	 * into mLocalExt.
	 */
	ArrayList<LocalExt> mListTemp = new ArrayList<LocalExt>();
	protected LoadingLayout mFooterLayout;

	private ImageView mImgBack, mImgSearch;
	private Context mContext;
	private TextView mTitle;
	/** 用于标记列表加载的页码 */
	protected int mPage = 1;
	/** 判断是否有下一页数据 **/
	protected boolean isCanLoadMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.may_youlike_recyclerview_layout);
		// The tracker is null unless the application is an App, so every later tracker use checks
		// for null first.
		mTracker = getApplication() instanceof com.mb.library.app.App ? ((com.mb.library.app.App) getApplication()).getDefaultTracker() : null;

		mContext = this;

		// Any exception here is only printed, so the activity still opens with whatever fields
		// were already set.
		try {
			mLocalCityManager = LocalCityManager
					.getInstance(getApplicationContext());

			if (getIntent().hasExtra("mCityId")) {
				mCityId = getIntent().getStringExtra("mCityId");
				mCity = mLocalCityManager.getCityById(mCityId);
			}
			if (getIntent().hasExtra("mCityName")) {
				mCityName = getIntent().getStringExtra("mCityName");
			}

			// Load-more starts enabled, so the adapter callback may request further pages until a
			// response reports hasNext as "false".
			isCanLoadMore = true;

			init(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setupView() {
		mImgBack = (ImageView) findViewById(R.id.imagebtn_back);
		mImgBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.likes_title);
		mTitle.setText(SetUtils.isSetChLanguage(mContext)?"猜你喜欢":"May You Like");
		// 搜索入口
		mImgSearch = (ImageView) findViewById(R.id.img_search);
		mImgSearch.setOnClickListener(this);
		// 上拉加载布局
		mFooterLayout = new LoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
		mFooterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
		mPtrLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh resets paging and clears both the dedup set and the shown list, so
				// page 1 reloads from scratch. Otherwise the refresh is completed at once so the
				// header does not stay open.
				if (!isNet()) {
					mPage = 1;//重置页码
					isCanLoadMore = true;
					mDataFilt.clear();
					mLocalExt.clear();
					request(0);
				} else {
					frame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
											 View content, View header) {
				// Pull-down is allowed only when the content is already scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		mRecyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerview);

		mRecyclerView.smoothScrollToPosition(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter is built on mLocalExt itself, so setDatas only has to append to it and
		// notify.
		mAdapter = new MayYouLikeAdapter(mContext, mLocalExt);
		mAdapter.setAllList(true);
		mAdapter.canLoadMore(true);
		// The adapter's load-more trigger is routed to onLoadMore, which checks isCanLoadMore
		// before requesting.
		mAdapter.setLoadMoreCallback(new app.ui.ActionCallback() { @Override public void onLoadMore() { MayYouLikeListActivity.this.onLoadMore(); } });
		mAdapter.setOnItemClickListener(this);
		mRecyclerView.setAdapter(mAdapter);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition(); //查看视图中最上面的item下标
				lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition(); //查看视图中最下面的item下标
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebtn_back:
			finish();
			break;
		case R.id.img_search:
		    Intent iLocalSearch = new Intent(MayYouLikeListActivity.this, LocalSearchActivity.class);
		    // The search screen receives the same city id, or an empty string when none was
		    // passed.
		    iLocalSearch.putExtra("mCityId", mCityId);
			startActivity(iLocalSearch);
			break;
		}
	}

	@Override
	protected void request(int schemaDef) {
		// The call is made only when isNet() is false. waitNet() here pairs with resumeNet() in
		// onProtocalSuccess, and this activity receives the response callbacks.
		if (!isNet()) {
			waitNet();
			APILocal distenceApi = new APILocal(mContext);
			distenceApi.getLocalListByType("", "", mCityId, "like_list", "", "",
					"", "", "", mPage + "", "20", "", this, null);
		}
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {

		if (obj instanceof BeanLocal.BeanLocalAllList) {
			BeanLocal.BeanLocalAllList aDealListResponseData = (BeanLocal.BeanLocalAllList) obj;
			// Data is used only when responseData is present and the result code is 0; anything
			// else is reported as message 6.
			if (aDealListResponseData.getResponseData() != null
					&& aDealListResponseData.getResult().getCode() == 0) {
				mListTemp.clear();
				// hasNext is compared as the string "false", so any other value, null included,
				// keeps load-more on.
				mListTemp = aDealListResponseData.getResponseData()
						.getObjects();
				// 上拉加载控制
				if ("false".equals(aDealListResponseData.getResponseData()
						.getHasNext())) {
					isCanLoadMore = false;
					mAdapter.canLoadMore(false);
				} else {
					isCanLoadMore = true;
					mAdapter.canLoadMore(true);
				}
				// 数据处理
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(6);
			}
		}

		// Called for every success callback, including response types this method does not handle.
		resumeNet();
	}

	@Override
	public void onProtocalError(Object obj, Object extra) {
		super.onProtocalError(obj, extra);
		// Errors from the protocol and from showError both end in message 6, a "network error"
		// toast.
		mHandler.sendEmptyMessage(6);
	}

	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		mHandler.sendEmptyMessage(6);
	}

	@Override
	protected void parserMessage(Message msg) {
		// Completed for every message, so a pending pull-to-refresh always closes whether data or
		// an error arrived.
		mPtrLayout.refreshComplete();
		switch (msg.what) {
		case 1:
			try {
				setDatas();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 6:
			Toast.makeText(mContext, "网络异常！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	/**
	 * A non-empty page is appended, which advances mPage and hides the footer. An empty page 1
	 * shows the empty view, and an empty later page shows "Loaded" in the footer.
	 */
	public void setDatas() {
		if (mListTemp != null && mListTemp.size() > 0) {
			for (LocalExt dmAd : mListTemp) {
				// Deal-like types dedup by getLocalDeal().dealId and article types by
				// getArticle().getId(), in one shared set. An item of any other type is dropped;
				// so is one whose id was already added, e.g. a deal repeated on page 2.
				if("deal".equals(dmAd.getType()) || "local".equals(dmAd.getType())|| "local_activity".equals(dmAd.getType())|| "local_guide".equals(dmAd.getType())){
					if (!mDataFilt.contains(dmAd.getLocalDeal().dealId)) {
						mLocalExt.add(dmAd);

						mDataFilt.add(dmAd.getLocalDeal().dealId);
					}
				}else if("post".equals(dmAd.getType()) || "guide".equals(dmAd.getType())){
					if (!mDataFilt.contains(dmAd.getArticle().getId())) {
						mLocalExt.add(dmAd);

						mDataFilt.add(dmAd.getArticle().getId());
					}
				}
			}

			mAdapter.setDatas(mLocalExt);
			mAdapter.setAllList(true);
			mAdapter.notifyDataSetChanged();

			// Advanced only after a non-empty page: after the first load mPage is 2, so the next
			// request asks for page "2".
			mPage++;
			mFooterLayout.setGone();
		} else if ((mListTemp == null || mListTemp.isEmpty()) && mPage == 1) {
			mLoadingView
					.showEmpty(
							0,
							SetUtils
									.isSetChLanguage(getApplicationContext()) ? "无相关数据"
									: "No Data");
		} else {
			mFooterLayout.setVisible();
			mFooterLayout.setEmpty(SetUtils.isSetChLanguage(mContext)?"列表加载完毕":"Loaded");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Records a deal-view log entry through a separate log API call, with this activity as its
	 * callback.
	 */
	private void sendLog(String mDealId, String fromPage, String fromObj) {
        APILog api = new APILog(this);
        api.addLog(APILog.DEAL_VIEW, mDealId, fromPage, fromObj, "", this, null);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The position indexes mLocalExt directly, matching the list the adapter displays. Types
		// not listed below do nothing.
		LocalExt localDeal = mLocalExt.get(position);
		if (localDeal != null) {
			switch (localDeal.getType()) {
			// deal | local | local_activity | guide | local_guide|post
				case "guide":
					ForwardUtils.forward2GuideDetail(mContext, localDeal
							.getArticle().getId());
					break;
				case "post":
					ForwardUtils.jumpToPribeNexDetail(mContext, localDeal
							.getArticle().getId());
					break;
				case "deal":
					sendLog(localDeal.getLocalDeal().dealId, APILog.LOCAL_HOME, APILog.RECOMMENDATIONS);
					ForwardUtils.forward2DealDetail(mContext, localDeal.getLocalDeal().dealId);
					break;
				case "local":
				case "local_activity":
				case "local_guide":
					ForwardUtils.forward2LocalDetail(mContext, localDeal
							.getLocalDeal().dealId);
					break;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		 // AbsListView callback: when the last visible item is the last one and more pages exist,
		 // the next page is requested.
		 if(firstVisibleItem + visibleItemCount == totalItemCount && isCanLoadMore) {
		 	request(0);
		 }
	}

	@Override
	public void onLoadMore() {
		// With no further pages, this only closes any refresh and hides the footer.
		if (isCanLoadMore) {
			request(0);
		} else {
			mPtrLayout.refreshComplete();
			mFooterLayout.setGone();
		}
	}

	@Override
	protected void onDestroy() {
		// The lists are emptied and the adapter reference dropped before the base class tears
		// down.
		mListTemp.clear();
		mLocalExt.clear();
		mDataFilt.clear();
		mAdapter = null;
		super.onDestroy();
	}

	@Override
	public void onDmItemClick(int position) {
		LocalExt localDeal = mLocalExt.get(position);
		// "deal" has no break: it logs the view and then falls into the local cases, so it also
		// sends the tracker event with dimension 2.
		switch (localDeal.getType()){
			case "deal":
			sendLog(mLocalExt.get(position).getLocalDeal().dealId, APILog.LOCAL_HOME, APILog.RECOMMENDATIONS);
			case "local":
			case "local_activity":
			case "local_guide":
				if(mTracker!=null){
					mTracker.send(new HitBuilders.EventBuilder()
							.setCustomDimension(2, localDeal.getLocalDeal().dealId)
							.setCategory("ui_action").setAction("button_press")
							.setLabel(getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed)+mCityName)
							.build());
				}
				break;
			case "guide":
			case "post":
				if(mTracker!=null){
					mTracker.send(new HitBuilders.EventBuilder()
							.setCustomDimension(7,localDeal.getArticle().getId())
							.setCategory("ui_action").setAction("button_press")
							.setLabel(getResources().getString(R.string.trackEvent_label_localhome_likeList_cellpressed)+mCityName)
							.build());
				}

				break;

		}
		// Runs for every type, even those the switch does not match, so navigation here always
		// goes through the item's scheme.
		ForwardUtils.forwardByScheme(mContext, localDeal.getScheme());
	}
}
