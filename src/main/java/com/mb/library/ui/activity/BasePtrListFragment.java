/*
 * Base fragment for a list inside a pull-to-refresh frame, tracking the page number and the
 * refresh and load-more state. setListView wires the list and the frame to this class. A pull
 * calls onRefreshBegin, and reaching the list end calls loadingMoreData; both call request(0).
 * Subclasses fill in request and call onRefreshComplete when the data arrives.
 */
package com.mb.library.ui.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Resource.Resource;
import com.belvonor.android.R;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * 所有ptr listview 基类
 */
public class BasePtrListFragment extends BaseSimpleFragment implements PtrHandler, AbsListView.OnScrollListener{

	// ptr
	protected XPtrClassicFrameLayout XPtr;
	
	// list view
	protected ListView mListView;
	
	protected View mView;
	
	// for loading data from net
	protected boolean isLoadData = false;
    protected String mType = "";	//	type
    /**
     * Page number to request, set back to 1 on every refresh.
     */
    protected int mPage  = 1;
    protected ArrayList<Resource> mResource = new ArrayList<Resource>();
	
    protected boolean isLoadMore = false;
    
    /**
     * Starts true, so doOnrefresh does nothing until the first onRefreshComplete clears it.
     */
    protected boolean isRefresh = true;
    
    /**
     * When false, reaching the end of the list no longer loads more; set by noLoadMore and
     * resumeLoadMore.
     */
    protected boolean isCanLoadMore = true;

    /**
     * The view must contain ptr_classic_frame and list_view; call this before any refresh or
     * scrolling code uses XPtr or mListView.
     */
    protected void setListView(View aView) {
    	XPtr = (XPtrClassicFrameLayout) aView.findViewById(R.id.ptr_classic_frame);
    	mListView = (ListView) aView.findViewById(R.id.list_view);
    	mListView.setOnItemClickListener(this);
    	mListView.setOnScrollListener(this);
    	
    	// Ignores horizontal drags so sideways swipes do not start a pull.
    	XPtr.disableWhenHorizontalMove(true);
    	XPtr.setPtrHandler(this);
    }
    
	@Override
	protected void setupView() {
		
	}

	@Override
	protected void request(int schemaDef) {
		
	}

	@Override
	protected void parserMessage(Message msg) {
		
	}
	
	@Override
	protected void initTopView() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public void onProtocalSuccess(Object engine, Object bp) {
		
	}
	
    @Override
    public void onClick(View v) {

    }
    
    @Override
    public void onLeftTitleClick(View v) {
    	
    }
    
    @Override
    public void onCenterTitleClick(View v) {
    	
    }
    
    @Override
    public void onRightTitleClick(View v) {
    	
    }
    
    @Override
    public void onSedRightTitleClick(View v) {
    	
    }
    
    @Override
    public void onThirdRightTitleClick(View v) {
    	
    }
    
    @Override
    public void onReLoadData() {
    	
    }
    
    /*
     * 不再从网络请求数据
     */
    public void noLoadMore() {
    	isCanLoadMore = false;
    }
    
    public void resumeLoadMore() {
    	isCanLoadMore = true;
    }

	/**
	 * Clears both flags so a later doOnrefresh can run again.
	 */
	protected void onRefreshComplete(){
		isLoadMore = false;
		isRefresh = false;
		if(XPtr!=null) {
			XPtr.refreshComplete();
		}
	}
	
	//======ptr===================================================================================
	
	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull may start only when the content cannot scroll further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
	
	protected void doOnrefresh(){
		// The flag stops a second refresh while one is running.
		if(!isRefresh){
			Log.i("doOnrefresh","doOnrefresh----下拉刷新");
			mPage = 1;
			isRefresh = true;
			if(XPtr!=null) {
				XPtr.autoRefresh();
			}
		}
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		mPage = 1;
		isRefresh = true;
		request(0);
	}
	
	//===onScrollListener===========================================================================================
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires whenever the last row is visible, e.g. first 10 + visible 5 = total 15, and it
		// repeats on each scroll callback until noLoadMore is called.
		if((totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) == totalItemCount) && isCanLoadMore) { //滑(有行且第一行序号＋显示的行数=总行数)
			loadingMoreData();
		}
	}
	
	//===onLoadingMore===========================================================================================
	
	protected void loadingMoreData() {
		request(0);
	}

}
