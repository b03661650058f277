/*
 * Shows a paged, pull-to-refresh list of hot tags (type 0, TagAdapter) or hot activities (type 1,
 * HashTagListAdapter), both backed by the same mDatas list. request asks APITag for a page of 10.
 * onProtocalSuccess stores that page in mCacheDatas and sends a message that parserMessage turns
 * into setDatas, which merges the page into mDatas, notifies the adapter and advances mPage.
 * Reaching the end of the list makes onScroll call onPullUpToRefresh, gated by isLoadMore and
 * isCanLoadMore, and a failed request only ends the refresh state.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag.APITag;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanTopic;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.Topic;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.PullToRefreshListView;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends  BaseListActivity implements AbsListView.OnScrollListener{
	private static final int WHAT_BIND_DATAS_TO_VIEW = 1;
	private static final int WHAT_REQUEST_FAILED = 2;
	private TagAdapter mTagAdapter;
	private HashTagListAdapter hashTagListAdapter;
	private List<Topic> mDatas = new ArrayList<Topic>();
	/**
	 * Holds only the most recent page from the server, before it is merged into mDatas.
	 */
	private List<Topic> mCacheDatas = new ArrayList<Topic>();
	private float		mDensity = 1.0f;	
	private int			screenWidth = 0;
	private int mType = 0; //0-标签 1-活动
	public	boolean	isLoadData = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pribenex_activity_tag_list);
		Intent intent = getIntent();
		
		String dataString = intent.getDataString();
		// A link's URI path picks the type; an unrecognised path leaves the type at 0.
		if (!TextUtils.isEmpty(dataString)) {
			try {
				Uri uri = Uri.parse(dataString);
				if ("/hottags".equals(uri.getPath())) {
					mType = 0;
				} else if ("/hotactivities".equals(uri.getPath())) {
					mType = 1;
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		
		// This runs after the URI check, so an explicit TYPE extra wins over the path.
		if (intent.hasExtra(TagDetailConfig.TYPE)) {
			mType = intent.getIntExtra(TagDetailConfig.TYPE, 0);
		}
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mDensity = dm.density;
		screenWidth = dm.widthPixels;
		isLoadMore = true; // the first page is under way: onScroll asks for none until it is bound
		init(0);
	}

	@Override
	protected void setCh() {
		if (mType == 0) {
			mTopTitleView.setCenterText("热门标签");
		} else if (mType == 1) {
			mTopTitleView.setCenterText("热门活动");
		}
	}

	@Override
	protected void setEn() {
		if (mType == 0) {
			mTopTitleView.setCenterText("Hot");
		} else if (mType == 1) {
			mTopTitleView.setCenterText("Topics");
		}
		
	}

	@Override
	protected void setupView() {
		mFooterLayout = new LoadingLayout(this,
				PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		// Only pull-down is enabled on the list; further pages come from scrolling to the end or
		// tapping the footer.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		mListView.addFooterView(mFooterLayout);
		mPullToRefreshListView.setOnScrollListener(this);
		mFooterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoadMoreRetry();
			}
		});
		// Both adapters wrap mDatas itself, so merging into that list and notifying is enough to
		// redraw.
		if (mType == 0) {
			mTagAdapter = new TagAdapter(this, 0, mDatas);
			mListView.setDividerHeight(0);
			mListView.setAdapter(mTagAdapter);
		} else if (mType == 1) {
			hashTagListAdapter = new HashTagListAdapter(this,0,mDatas);
			mListView.setDividerHeight(0);
			mListView.setAdapter(hashTagListAdapter);
		}
	}

	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case WHAT_BIND_DATAS_TO_VIEW:		
			setDatas();
			break;
		case WHAT_REQUEST_FAILED:
			onRefreshComplete();
			break;
		}
	}

	private void setDatas() {
		dealDatas();
		bindDatas2View();
	}

	private void dealDatas() {
		// Page 1 means a first load or a pull-down refresh, so the old rows are dropped; later
		// pages are appended.
		if (mPage == 1) {
			mDatas.clear();
		}
		mDatas.addAll(mCacheDatas);

	}

	private void bindDatas2View() {
		if (mType == 0) {
			if (mTagAdapter == null) {
				mTagAdapter = new TagAdapter(this, 0, mDatas);
				mListView.setAdapter(mTagAdapter);
			} else {
				mTagAdapter.notifyDataSetChanged();
			}
		} else if (mType == 1) {
			if (hashTagListAdapter == null) {
				hashTagListAdapter = new HashTagListAdapter(this, 0, mDatas);
				mListView.setAdapter(hashTagListAdapter);
			} else {
				hashTagListAdapter.notifyDataSetChanged();
			}
		}
		// Fewer items than a full page means the last page was reached
		if (mCacheDatas.size() < 10) {
			// For example, a page of 4 after a page of 10 leaves 14 rows, stops further loading
			// and shows the loaded text in the footer.
			noLoadMore();
			
			if (mDatas.isEmpty()) {
				mFooterLayout.setEmpty(SetUtils.isSetChLanguage(this) ? "没有数据" : "No Datas");
			} else {					
				if (SetUtils.isSetChLanguage(this)) {
					mFooterLayout.setEmpty("数据加载完毕");
				} else {
					mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_command_loaded_tips_en));
				}
			}
		}
		// mPage advances only after a successful bind, so a failed request asks for the same page
		// again.
		mPage++;
		onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh() {
		Log.e("onPullDownToRefresh", "onPullDownToRefresh");
		// Pull-down is ignored while a refresh is running; setting mPage to 1 makes dealDatas
		// replace the rows.
		if (!isRefresh) {
			mPage = 1;
			isRefresh = true;
			requestData(0);
		}
	}

	@Override
	public void onPullUpToRefresh() {
		Log.e("onPullUpToRefresh", "onPullUpToRefresh");
		// isLoadMore blocks a second request while a page is still under way.
		if (!isLoadMore && isCanLoadMore) {
			mFooterLayout.refreshing();
			isLoadMore = true;
			requestData(0);
		}
	}

	@Override
	protected void request(int schemaDef) {
		APITag api = new APITag(this);
		String page = String.valueOf(mPage);
		if (mType == 0) {
			// The first argument selects tags or activities; the page size "10" is the threshold
			// bindDatas2View uses to detect the last page.
			api.getListOfHottags("tag", page, "10", this, null);
		} else if (mType == 1) {
			api.getListOfHottags("activity", page, "10", this, null);
		}
		
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		// Other response types are ignored.
		if (obj instanceof BeanTopic.BeanTopicDatas) {
			BeanTopic.BeanTopicDatas beanTopicDatas = (BeanTopic.BeanTopicDatas) obj;
			// The cache holds only the newest page; a response without data leaves it empty.
			mCacheDatas.clear();
			if (beanTopicDatas != null
					&& beanTopicDatas.getResponseData() != null) {
				mCacheDatas.addAll(beanTopicDatas.getResponseData()
						.getHottopics());
			}
			mHandler.sendEmptyMessage(WHAT_BIND_DATAS_TO_VIEW);
		}

	}

	@Override
	public void onProtocalError(Object obj, Object extra) {
		// On error, mPage and mDatas stay unchanged.
		mHandler.sendEmptyMessage(WHAT_REQUEST_FAILED);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is true when the last row is on screen; for example, first visible 0 with 8 of 8
		// rows visible.
		if (isCanLoadMore
				&& (visibleItemCount + firstVisibleItem == totalItemCount)) {
			onPullUpToRefresh();
		}
	}

}
