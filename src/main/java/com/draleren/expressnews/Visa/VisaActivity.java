/*
 * Shows a paged list of visa deals under a banner header. request asks APIDeal for page mPage, and
 * onProtocalSuccess stores the reply before posting messages to mHandler. Message 2 carries
 * banners and is posted for page 1 only; message 1 carries deals. parserMessage routes these to
 * showAd and to setData, which calls dealData. dealData merges each batch into mDatas, advances
 * mPage and stops paging when a batch is empty. request and showError share isShowToast so that a
 * failed request reports its error only once.
 */
package com.draleren.expressnews.Visa;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.ErrorTextUtils;
import com.draleren.expressnews.banner.BelvonorBannerHandler;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") 
public class VisaActivity extends BaseListActivity {
	
	/**
	 * Banners from the first page's response; they are replaced on each page-1 load, not appended.
	 */
	private List<Banner> mAds = new ArrayList<Banner>();
	 
	private VisaAdapter mAdapter;
	private List<Deal> mDatas = new ArrayList<Deal>();
	
	/**
	 * Latest batch of deals, held from onProtocalSuccess until dealData runs on the handler, and
	 * emptied once it is merged.
	 */
	private List<Deal> mCopyDatas = new ArrayList<Deal>();
	
	private BelvonorBannerHandler mADHandler;
	/**
	 * Reset to false by each request and set by the first showError, so one failed request
	 * produces at most one toast.
	 */
	private boolean isShowToast;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belvonor_visa_layout);
		
		try {
			init(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onLeftTitleClick(View v) {
		this.finish();
	}

	@Override
	public void onProtocalSuccess(Object response, Object extra) {
		if (response instanceof BeanDeal.BeanDealList) {
			BeanDeal.BeanDealList aDealListResponseData = ((BeanDeal.BeanDealList) response);
			// Banners are read only when mPage is 1; later pages leave the header as it is.
			if (mPage == 1) {
				mAds = aDealListResponseData.getResponseData().getBanners();
				mHandler.sendEmptyMessage(2);
			}
           
			mCopyDatas = aDealListResponseData.getResponseData().getDeals();
			mHandler.sendEmptyMessage(1);
			
		}
		// Pairs with the waitNet call in request, and runs even when the response is of another
		// type.
		resumeNet();
	}

	@Override
	public void onReLoadData() {

	}

	@Override
	protected void setupView() {
		try { 
			
			mLoadingView = new MLoadingView(this);
			mLoadingView.setReLoadingListener(this);
			 
			 setListView();

			// The banner view becomes a list header here, before dealData first calls setAdapter.
			mADHandler = new BelvonorBannerHandler(this);
			View view = mADHandler.getBannerView();
			mListView.addHeaderView(view);
			
			boolean pauseOnScroll = true;
		    boolean pauseOnFling = true;
		    // Image loading through the shared ImageLoader is paused while the list scrolls or
		    // flings.
		    PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, this);
			mListView.setHeaderDividersEnabled(false);
			mListView.setOnScrollListener(listener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	protected void request(int schemaDef) {
		// A request goes out only when isNet() is false; waitNet before the call and resumeNet on
		// success bracket it.
		if (!isNet()) {
			isShowToast = false;
			waitNet();
			APIDeal api = new APIDeal(this);
			api.getVisaDealList(String.valueOf(mPage), this, null);
		}
	}

	@Override
	protected void showError(Message msg) {
				super.showError(msg);
				isRequestFail = true;
				if(isLoadMore){
					mFooterLayout.setEmpty(SetUtils.isSetChLanguage(this)? 
							"加载失败，点击重试":"Error,Retry");
				}
				if(!isShowToast){
					isShowToast = true;
					Toast.makeText(this, ErrorTextUtils.getErrorText(msg.obj),Toast.LENGTH_SHORT).show();
				}
				onRefreshComplete();		
	}

	@Override
	protected void parserMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			setData();
			break;
		case 2: {
			showAd(); 
		}
		 	break;
		default:
			break;
		}
	}

	private void showAd() {
	
		 try {
			 mADHandler.showAd(mAds);
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	private void setData() {
		dealData();
	}
	
	private void dealData() {
		
		if (isRefresh) {
			// 下拉刷新生效后数据处理
			mDatas.clear();
			resumeLoadMore();
			mFooterLayout.onResume();
		}
		mDatas.addAll(mCopyDatas);
		
		// mPage advances after each merged batch so the next request asks for the following page:
		// once page 1 arrives, mPage is 2.
		mPage++;
		
		// An empty batch means no more pages, so load-more stops and the footer shows the end text
		// in the chosen language.
		if (mCopyDatas.size() < 1) {
			noLoadMore();
				if (SetUtils.isSetChLanguage(this)) {
					mFooterLayout.setEmpty("列表加载完毕");
				} else {
					mFooterLayout.setEmpty("Loaded");
				}
		}
		
		mCopyDatas.clear();
		// The adapter receives mDatas itself, so later batches need only notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new VisaAdapter(this, 0, mDatas);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		
		onRefreshComplete();
	}
	@Override
	protected void initTopView() {
		
		mTopTitleView.setCenterText("海淘");
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
	}

}
