/*
 * Shows one category's deals, picked by the "id" extra, as a pull-to-refresh list or a grid,
 * whichever SetUtils.isListModel selects. The first homeCallBack marks the screen loaded and calls
 * requestData; onProtocalSuccess stores the returned page in mCopyDatas and posts message 1, and
 * setData merges it into mDatas, advances mPage and binds the visible view. For the "Newest" id,
 * page 1's largest deal time is saved as the app timeline, each refresh broadcasts a zero
 * new-message count, and the auto-refresh broadcast starts a refresh. Later homeCallBack calls
 * refresh once more than an hour has passed since the last request and data exists. A model-change
 * broadcast posts message 2, which switches visibility and rebinds without merging.
 */
package com.draleren.expressnews.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshGridView;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends BaseListActivity implements ViewCallBack.HomeCallBack {

	private NewsListAdapter mAdapter;
	private boolean isLoadData = false;
	/**
	 * All loaded deals, shared by the list and grid adapters; mCopyDatas holds the latest response
	 * page until dealData merges it.
	 */
	private List<Deal> mDatas = new ArrayList<Deal>();
	private List<Deal> mCopyDatas = new ArrayList<Deal>();
	private String mId = "";
	/**
	 * Time in milliseconds of the last request or refresh; isNeedAutoRefresh compares against it.
	 */
	private long mRequestTime = 0l;

	private PullToRefreshGridView mGridView;
	private GridView mRealGridView;
	private GridAdapter mGridAdapter;
	private ChangeModelReceiver mChangeModelReceiver;
	private AutoRefreshReceiver mAutoRefreshReceiver;
	/**
	 * 1000 × 60 × 60 = 3,600,000 ms, one hour.
	 */
	private static final int LONG_TIME = 1000 * 60 * 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refresh_list);
		mId = getIntent().getStringExtra("id");
		doRegisterReceiver();
		if (isNewest()) {
			setRequestTime();
		}
		init(0);
	}

	private boolean isNewest() {
		return "Newest".equals(mId);
	}

	/**
	 * 保存最新的timeline
	 * 
	 * @param aTimeline
	 */
	public void setNewestTimeline(String aTimeline) {
		if (isNewest()) {
			App app = (App) getApplication();
			app.setTimeLine(aTimeline);
		}
	}

	// 超过一个小时并且该页面已经请求过数据（判断依据就是mDatas不为空）
	private boolean isNeedAutoRefresh() {
		// Example: mRequestTime 1,000 and current time 3,601,001 give 3,600,001, which is over
		// 3,600,000, so with data present this returns true; exactly one hour returns false.
		return (System.currentTimeMillis() - mRequestTime) > LONG_TIME && mDatas.size() > 0;
	}

	private void setRequestTime() {
		mRequestTime = System.currentTimeMillis();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Position is offset by one, so list position 1 maps to mDatas index 0; an
			// out-of-range index throws and is printed.
			ForwardUtils.forward2DealDetail(this, mDatas.get(position - 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProtocalSuccess(Object response, Object extra) {
		// Responses of any other type are ignored, but resumeNet runs either way.
		if (response != null && response instanceof BeanDeal.BeanDealList) {
			BeanDeal.BeanDealList aDealList = (BeanDeal.BeanDealList) response;
			mCopyDatas = aDealList.getResponseData().getDeals();

			// The page is processed on the handler: message 1 leads through parserMessage to
			// setData.
			mHandler.sendEmptyMessage(1);
		}

		resumeNet();
	}

	@Override
	protected void setupView() {
		setListView();
		mGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		mGridView.setOnRefreshListener(mGridOnRefreshListener2);
		mRealGridView = mGridView.getRefreshableView();
		mRealGridView.setOnItemClickListener(mGridOnItemClick);

		onRegReceiver();

		// Registers this screen under mId so it receives homeCallBack and the other home calls.
		ViewCallBack.getInstatnce().setHomeCallBack(this, mId);
	}

	private PullToRefreshBase.OnRefreshListener2 mGridOnRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh() {
			doOnrefresh();
		}

		@Override
		public void onPullUpToRefresh() {

		}
	};

	private AdapterView.OnItemClickListener mGridOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};

	@Override
	protected void request(int schemaDef) {
		if (isLoadData) {
			if (isNet()) {
			} else {
				// Cleared so that the next showError shows one toast.
				isShowToast = false;
				waitNet();
				APIDeal api = new APIDeal(this);
				api.getDealListOfCategory(mId, "", String.valueOf(mPage), false, false, this, null);
			}
		}
	}

	@Override
	protected void parserMessage(Message msg) {

		switch (msg.what) {
		case 1:
			setData();
			break;
		case 2:
			setViewShow();
			setData2ModelView();
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: visibility first, then the merge, then binding, so the adapter of the visible
	 * view sees the new items.
	 */
	private void setData() {
		setViewShow();
		dealData();
		setData2ModelView();
	}

	/** Binds mDatas to the list or the grid, whichever the current display mode shows. */
	private void setData2ModelView() {
		if (SetUtils.isListModel(this)) {
			setData2ListView();
		} else {
			setData2GridView();
		}
	}

	private void dealData() {
		// A refresh clears the old items and stamps the time before the new page is added.
		if (isRefresh) {

			setRequestTime();

			mDatas.clear();
			resumeLoadMore();
			mFooterLayout.onResume();
		}
		// Example: page 1 times "100", "250" and "180" give a maximum of 250, saved as "250".
		if (mPage == 1 && !mCopyDatas.isEmpty()) {
			long time = Long.parseLong(mCopyDatas.get(0).time);
			for (Deal deal : mCopyDatas) {
				time = Math.max(time, Long.parseLong(deal.time));
			}
			setNewestTimeline(time + "");
		}
		mDatas.addAll(mCopyDatas);
		// mPage advances even for an empty page; an empty page also stops further load-more and
		// shows the finished text.
		mPage++;
		if (mCopyDatas.isEmpty()) {
			noLoadMore();
			mFooterLayout.setEmpty("列表加载完毕");
		}
		mCopyDatas.clear();
		// A refresh of Newest broadcasts a count of 0, so the has-new-message extra is false.
		if (isNewest() && isRefresh) {
			sendUpdateReceiver(0);
		}
	}

	/**
	 * 广播新消息数量
	 */
	private void sendUpdateReceiver(int aCount) {
		Intent aIntent = new Intent("com.belvonor.new_msg");
		// The flag is true only for a count above zero; only receivers holding the named
		// permission get the broadcast.
		aIntent.putExtra("com.belvonor.ishave_new_msg", aCount > 0 ? true : false);
		aIntent.putExtra("com.belvonor.new_msg.count", aCount);
		sendBroadcast(aIntent, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
	}

	private void setData2GridView() {
		if (mGridAdapter == null) {
			mGridAdapter = new GridAdapter(this, 0, mDatas);
			mRealGridView.setAdapter(mGridAdapter);
		} else {
			mGridAdapter.notifyDataSetChanged();
		}

		// An automatic refresh ends once data is bound: the flag is cleared and the pull header
		// animation stopped.
		if (isAutoRefresh) {
			setAutoFlag(false);
			mGridView.stopAutoRefersh();
		}

		onGridRefreshComplete();
	}

	private void setViewShow() {
		// Exactly one of the list and the grid is visible.
		int aListMode = SetUtils.isListModel(this) ? View.VISIBLE : View.GONE;
		int aGridMode = SetUtils.isListModel(this) ? View.GONE : View.VISIBLE;

		mPullToRefreshListView.setVisibility(aListMode);
		mGridView.setVisibility(aGridMode);
	}

	private void setData2ListView() {
		if (mAdapter == null) {
			mAdapter = new NewsListAdapter(this, 0, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		if (isAutoRefresh) {
			setAutoFlag(false);
			mPullToRefreshListView.stopAutoRefersh();
		}

		onRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without reaching super, so this method leaves it unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called when finished refresh
	 */
	protected void onGridRefreshComplete() {
		isLoadMore = false;
		isRefresh = false;
		mGridView.onRefreshComplete();
	}

	private void onRegReceiver() {
		mChangeModelReceiver = new ChangeModelReceiver();
		IntentFilter aIntentFilter = new IntentFilter();
		aIntentFilter.addAction("com.usa.news.change.model");
		registerReceiver(mChangeModelReceiver, aIntentFilter);
	}

	class ChangeModelReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mChangeModelReceiver != null)
			unregisterReceiver(mChangeModelReceiver);
		if (mAutoRefreshReceiver != null) {
			unregisterReceiver(mAutoRefreshReceiver);
		}
	}

	@Override
	public void homeCallBack() {
		// The first call marks the screen loaded and fetches data; later calls only refresh when
		// the data is stale.
		if (!isLoadData) {
			isLoadData = true;

			setRequestTime();
			requestData(0);
		} else {
			// 如果距离上次请求已超过一小时，则自动刷新
			if (isNeedAutoRefresh()) {
				doAutoRefresh();
			}
		}
	}

	private void doAutoRefresh() {
		// Skipped while a refresh or load-more is in progress; with more than one item the list
		// scrolls to position 1 before the refresh starts.
		if (!isRefresh && !isLoadMore) {
			setAutoFlag(true);
			if (mDatas.size() > 1) {
				mListView.setSelection(1);
			}
			autoUpdateUi();
			doOnrefresh();
		}
	}

	private boolean isAutoRefresh = false;

	private void setAutoFlag(boolean aFlag) {
		isAutoRefresh = aFlag;
	}

	private void autoUpdateUi() {
		if (SetUtils.isListModel(this)) {
			mPullToRefreshListView.setAutoRefresh();
		} else {
			mGridView.setAutoRefresh();
		}
	}

	@Override
	public void homePause() {

	}

	@Override
	public void homeDestory() {

	}

	@Override
	public void homeRefreshData() {
		if (!mDatas.isEmpty()) {
			mListView.setSelection(1);
		}
	}

	private void doRegisterReceiver() {
		mAutoRefreshReceiver = new AutoRefreshReceiver();
		IntentFilter aFilter = new IntentFilter();
		aFilter.addAction("com.belvonor.auto_refresh.list");
		registerReceiver(mAutoRefreshReceiver, aFilter);
	}

	private class AutoRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the Newest screen reacts to this broadcast.
			if (isNewest()) {
				doAutoRefresh();
			}
		}

	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		// After a failed load-more the list is scrolled to four items before the end; for example,
		// 20 items gives position 16.
		if (isLoadMore) {
			mListView.setSelection(mDatas.size() - 4);
		}
		onRefreshComplete();
		// Only one toast is shown until request clears the flag again.
		if (!isShowToast) {
			isShowToast = true;
			Toast.makeText(this, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isShowToast = false;
}
