/*
 * Shows one paged list of second-hand posts fetched through APIBBS for a forum id (mFid) and a
 * category id (mId), using the handler, pull-to-refresh list and footer of BaseListFragment. A
 * response lands in mCopyDatas in onProtocalSuccess, which posts message 1. parserMessage then
 * calls setData, which merges that batch into mDatas, advances mPage and binds or refreshes the
 * adapter. The host calls doResume to start an automatic refresh when the last load is over an
 * hour old and rows exist. When the view is recreated with rows already held, init replays them
 * through the same message path instead of fetching again.
 */
package com.draleren.expressnews.SecondHand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BBS.APIBBS;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BBS.BeanBBS;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.SecondHandItem;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SecondHandListFragment extends BaseListFragment {

	/**
	 * Rows the adapter shows; the adapter is built on this same list, so changes to it appear
	 * after notifyDataSetChanged.
	 */
	private List<SecondHandItem> mDatas = new ArrayList<SecondHandItem>();
	private SecondHandListAdapter mAdapter;
	/**
	 * Holds only the latest batch received, from onProtocalSuccess until dealData moves it into
	 * mDatas and clears it.
	 */
	private List<SecondHandItem> mCopyDatas = new ArrayList<SecondHandItem>();
	private Activity mActivity;
	private boolean isShowToast = false;
	private View mView;
	public String mFid;
	/**
	 * Time of the first load or last refresh, compared against LONG_TIME, which is 1000*60*60 =
	 * 3,600,000 ms, one hour.
	 */
	private long mRequestTime = 0;
	private boolean isAutoRefresh = false;
	private String mId;
	private static final int LONG_TIME = 1000*60*60;

	/**
	 * mActivity is still null here, so later code falls back to getActivity() wherever mActivity
	 * is null.
	 */
	public SecondHandListFragment() {
		super();
		if (mActivity == null) {
			mActivity = getActivity();
		}
	}
	
	/**
	 * The host passes its activity and the category id here, and sets mFid on the instance
	 * afterwards.
	 */
	public SecondHandListFragment(Activity activity,String id){
		super();
		mActivity = activity;
		mId = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.belvonor_second_hand_list_layout, null);
		try {
			// Any exception from init is swallowed, so the inflated view is returned even if setup
			// fails.
			init(0);
		} catch (Exception e) {
		}
		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Row positions are shifted by one, so list row 1 maps to mDatas[0]; an out-of-range
			// index is caught and printed.
			SecondHandItem aItem = mDatas.get(position - 1);
			ForwardUtils.forward2Web(aItem.title, aItem.link, getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private boolean isNeedAutoRefresh(){
		// Example: a request at time t and a check at t + 3,600,001 ms with 5 rows returns true;
		// with no rows it stays false.
		if(System.currentTimeMillis()-mRequestTime > LONG_TIME 
				&& mDatas.size() > 0){
			return true;
		}
		return false;
	}
	
	private void setRequestTime(){
		mRequestTime = System.currentTimeMillis();
	}

	@Override
	protected void init(int requestSchema) {
		initHandler();
		setupView();
		initLoadingView();
		// First creation: fetch page data. Otherwise the rows move to mCopyDatas, mDatas and the
		// adapter are reset, and mPage is stepped back so the increment in dealData restores it
		// when message 1 replays the rows.
		if (mDatas.isEmpty()) {
			isLoadData = true;
			setRequestTime();
			requestData(requestSchema);
		} else {
			mHandler.sendEmptyMessage(2);
			mCopyDatas.addAll(mDatas);
			mDatas.clear();
			mAdapter = null;
			mPage--;
			mHandler.sendEmptyMessage(1);
		}
	}
	
	private void autoUpdateUi() {
		mPullToRefreshListView.setAutoRefresh();
	}
	
	private void doAutoRefresh(){
		// Skipped while a refresh or load-more is already running. With more than one row, the
		// list first jumps to row 1.
		if(!isRefresh && !isLoadMore){
			setAutoFlag(true);
			if(mDatas.size()>1){
				mListView.setSelection(1);
			}
			autoUpdateUi();
			doOnrefresh();
		}
	}
	
	public void doResume(){
		if(isNeedAutoRefresh()){	
			doAutoRefresh();
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1://解析数据
			// Message 1 is ignored until the list view has been set up.
			if (mPullToRefreshListView != null) {
				setData();
			}
			break;

		default:
			break;
		}
	}
	
	private void setData() {
		setViewShow();
		dealData();
		setData2ListView();
	}
	
	private void setViewShow(){
		mPullToRefreshListView .setVisibility(View.VISIBLE);
	}

	private void setData2ListView() {
		// The adapter is created once on mDatas; later batches only notify it. An automatic
		// refresh is ended here, once its data has arrived.
		if (mAdapter == null) {
			mAdapter = new SecondHandListAdapter(mActivity == null?getActivity():mActivity, 0, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		if(isAutoRefresh){
			setAutoFlag(false);
			mPullToRefreshListView.stopAutoRefersh();
		}
		onRefreshComplete();
	}

	private void dealData() {
		// A refresh replaces the rows, re-enables load-more and restarts the one-hour clock. An
		// empty batch ends paging, and the footer text follows the language setting.
		if (isRefresh) {
			mDatas.clear();
			resumeLoadMore();
			mFooterLayout.onResume();
			setRequestTime();
		}
		mDatas.addAll(mCopyDatas);
		mPage++;
		if (mCopyDatas.isEmpty()) {
			noLoadMore();
			if(SetUtils.isSetChLanguage(mActivity == null?getActivity():mActivity)){
				mFooterLayout.setEmpty("列表加载完毕");
			}else{
				mFooterLayout.setEmpty("Loaded");
			}
		}
		mCopyDatas.clear();
	}
	
	private void setAutoFlag(boolean flag){
		isAutoRefresh = flag;
	}

	@Override
	protected void request(int schemaDef) {
		// Sends only after init has set isLoadData and while isNet() is false. waitNet() here is
		// paired with resumeNet() in both onProtocalSuccess and showError. The arguments are page,
		// forum id, "2", category id and an empty location.
		if (isLoadData) {
			if(!isNet()){
				isShowToast = false;
				waitNet();
				APIBBS api = new APIBBS(mActivity);
				api.getBBSList(String.valueOf(mPage), mFid, "2", mId, "", this, null);
			}
		}
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		if(obj instanceof BeanBBS.BeanBBSList){
			BeanBBS.BeanBBSList aSecondHandResponseData = (BeanBBS.BeanBBSList) obj;
			// mCopyDatas now refers to the response's own list. resumeNet runs whether or not the
			// object has the expected type.
			mCopyDatas = aSecondHandResponseData.getResponseData().getList();
			mHandler.sendEmptyMessage(1);
		}
		resumeNet();
	}

	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		// On a failed load-more, the list scrolls back to four rows before the end.
		if (isLoadMore) {
			mListView.setSelection(mDatas.size() - 4);
		}
		// At most one error toast is shown until request resets isShowToast.
		if (!isShowToast) {
			isShowToast = true;
			try {
				Toast.makeText(getActivity(),ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT)
				.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		resumeNet();
	}

	@Override
	protected void initLoadingView() {
		mLoadingView = new MLoadingView(mActivity == null ? getActivity()
				: mActivity, mView);
		mLoadingView.setReLoadingListener(this);

	}

	@Override
	protected void setupView() {
		setListView(mView);
	}

	public void back2Top() {
		// Does nothing before rows and an adapter exist; row 1 is the first data row, as in
		// onItemClick.
		if (!mDatas.isEmpty() && mAdapter != null)
			mListView.setSelection(1);
	}
}
