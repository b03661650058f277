/*
 * Builds the "you may like" deal section shown on a news detail page. The constructor creates a
 * RelatedDealsAdapter over aList before inflating the layout, so the adapter already exists when
 * it is set on the non-scrolling list. setDatas shows or hides the section and refreshes the rows.
 * Tapping a row opens NewsDetailActivity with that deal's id and sends a DEAL_VIEW log tagged
 * "recommendations".
 */
package com.draleren.expressnews.NewsDetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollListView;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class RelatedDealsLayout implements ProtocalObserver {
	private static final String TAG = RelatedDealsLayout.class
			.getSimpleName();
	
	private View mainView;
	
	private TextView mTitleName;
	private View mLine;
	private View mLine1;
	private View mLine2;
	private MNoScrollListView mListView;
	/**
	 * Local copy of the shown deals, used to turn a tapped position into its deal.
	 */
	private ArrayList<DealDetail> aList = new ArrayList<DealDetail>();
	
	private RelatedDealsAdapter adapter;
	
	private Context mContext;
	public RelatedDealsLayout(Activity activity){
		mContext = activity;
		adapter = new RelatedDealsAdapter(mContext, 0, aList);
		
		initViews();
	}
	
	private void initViews(){
		mainView = LayoutInflater.from(mContext).inflate(
				R.layout.subjecthot_view, null);
		mTitleName = (TextView)mainView.findViewById(R.id.title_name);
		mLine = mainView.findViewById(R.id.line);
		mLine1 = mainView.findViewById(R.id.line_1);
		mLine2 = mainView.findViewById(R.id.line_2);
		// Only line_1 is toggled later; line and line_2 stay hidden.
		mLine.setVisibility(View.GONE);
		mLine2.setVisibility(View.GONE);
		mTitleName.setText(SetUtils.isSetChLanguage(mContext)?"猜你喜欢":"Deals May You Like ");
		mListView = (MNoScrollListView)mainView.findViewById(R.id.sbuject_hotlist);
		mListView.setAdapter(adapter);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes aList, which setDatas fills in the same order as the list it
				// hands to the adapter.
				DealDetail deal = aList.get(position);
				Intent intentr = new Intent(mContext, NewsDetailActivity.class);
				intentr.putExtra("dealId", deal.dealId);
				mContext.startActivity(intentr);
				sendLog(deal.dealId);
			
			}
		});
	}
	private void sendLog(String dealId){
		APILog api = new APILog(mContext);
		// The layout passes itself as the observer, and its callbacks are empty, so the result of
		// the log call is ignored.
		api.addLog(APILog.DEAL_VIEW, dealId, APILog.DEAL_DETAIL, "recommendations",
				"", this, null);
	}
	public View getRelatedView(){
		return mainView;
	}
	public void setDatas(java.util.List<DealDetail> mList){
		// An empty list hides the title, the list and line_1, so the section takes no space; a
		// null list throws here.
		if (mList.size() <= 0) {
			mTitleName.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mLine1.setVisibility(View.GONE);
		} else  {
			mLine1.setVisibility(View.VISIBLE);
			mTitleName.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		}
		// aList is replaced with the new deals, so it matches the list the adapter sees.
		aList.clear();
		aList.addAll(mList);
		adapter.setDatas(mList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onProtocalSuccess(Object reponseObj, Object srcObj) {
		
	}

	@Override
	public void onProtocalError(Object errorObj, Object srcObj) {
		
	}

	@Override
	public void onProtocalProcess(Object process) {
		
	}

}
