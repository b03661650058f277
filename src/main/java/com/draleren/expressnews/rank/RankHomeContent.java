/*
 * Builds one category section of the rank home: the category name, a three-column non-scrolling
 * grid of that category's deals, and a "More" link. Each instance inflates its view once and
 * getView fills it in, so getView must run before any click is handled, because it sets mDatas,
 * mRankHomeItem and mDeals. Tapping a grid cell opens the deal detail and logs a DEAL_VIEW with
 * source "top_list". This object is the log observer, and its callbacks do nothing. "More" opens
 * RankAct at this category's position in the full list.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankHomeContent implements View.OnClickListener, AdapterView.OnItemClickListener ,ProtocalObserver{

	List<RankHomeItem> mDatas;
	RankHomeItem mRankHomeItem;
	View mView;

	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	private List<Deal> mDeals;
	private String mType;
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	public RankHomeContent(Activity aActivity){
		mActivity = aActivity;
		mLayoutInflater = LayoutInflater.from(mActivity);
		// The view is created once per instance, and a second getView call would overwrite this
		// section's contents, so RankHomeAct creates one instance per section.
		mView = mLayoutInflater.inflate(R.layout.belvonor_rank_home_list_layout, null);
		mImageLoader = ImageLoader.getInstance();
		// A failed load or empty URL shows the deal placeholder, and downloaded images are cached
		// on disk.
		options = (new DisplayImageOptions.Builder())
		.resetViewBeforeLoading(false).cacheOnDisc(true)
		.showImageOnFail(R.drawable.deal_placeholder)
		.showImageForEmptyUri(R.drawable.deal_placeholder).build();
	}
	public View getView(RankHomeItem aRankHomeItem,List<RankHomeItem> aDatas) {
		
		mRankHomeItem = aRankHomeItem;
		mDatas = aDatas;
		mDeals = aRankHomeItem.deals;
		mType = aRankHomeItem.categoryName;
		setViewData();
		return mView;
	}

	private void setViewData() {
		TextView aTypeText = (TextView) mView.findViewById(R.id.ad_type);
		aTypeText.setText(mType);
		MNoScrollGridView aItemLayout = (MNoScrollGridView) mView
				.findViewById(R.id.hot_ad_list);
		aItemLayout.setNumColumns(3);
		aItemLayout.setBackgroundResource(R.color.white);
		aItemLayout.setAdapter(new RankHomeAdapter(mActivity,0,mDeals));
		aItemLayout.setOnItemClickListener(this);

		mView.findViewById(R.id.all_layout).setOnClickListener(this);
		TextView aAllLayoutText = (TextView) mView.findViewById(R.id.see_all);
		if(SetUtils.isSetChLanguage(mActivity))
		{
			aAllLayoutText.setText("更多");
		}
		else 
		{
			aAllLayoutText.setText("More");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_layout:
			doForward2RankList();
			break;

		default:
			break;
		}
	}
	private void doForward2RankList() {
		Intent aIntent = new Intent(mActivity,RankAct.class);
		// indexOf uses equals, so the caller must pass the same list this item came from. For
		// example, the third section opens RankAct on page 2; an absent item gives -1.
		aIntent.putExtra("index", mDatas.indexOf(mRankHomeItem));
		ArrayList<RankHomeItem> aArrayList = new ArrayList<RankHomeItem>(mDatas);
		aIntent.putExtra("data", aArrayList);
		mActivity.startActivity(aIntent);
	}
	private void sendLog(String dealId) {
		APILog api = new APILog(mActivity);
		api.addLog( APILog.DEAL_VIEW, dealId, "top_list", "", "", this, null);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The position indexes mDeals, the same list the grid's adapter was built from.
		Deal deal = mDeals.get(position);
		ForwardUtils.forward2DealDetail(mActivity, deal);
		sendLog(deal.dealId);
	}
	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		
		
	}
	@Override
	public void onProtocalProcess(Object obj) {
		
		
	}
	@Override
	public void onProtocalError(Object errorCode, Object extra) {
		
		
	}

}
