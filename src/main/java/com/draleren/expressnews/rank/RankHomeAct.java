/*
 * Rank home screen: it requests rank data for the hour span stored in RankTime and shows one
 * RankHomeContent section per returned item inside a pull-to-refresh XScrollView. After the
 * sections come a "see all" row and a trailing empty layout. The protocol callback stores the list
 * and posts message 10 on mHandler, and parserMessage turns that into loadData. Picking a time
 * from RankTimeSelectMenu rewrites the header and calls the scroll view's autoRefresh. Pulling to
 * refresh calls request again.
 */
package com.draleren.expressnews.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Rank.APIRank;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Rank.BeanRank;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.RankHomeItem;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.xscroll.XScrollView;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;
import java.util.List;

public class RankHomeAct extends BaseSimpleActivity implements XScrollView.IXScrollViewListener,RankTimeSelectMenu.SelectTimeListener  {
	XScrollView mXScrollView;
	LinearLayout mContentView;
	View mHeaderView;
	List<RankHomeItem> mDatas;
	TextView mCenterTitleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.belvonor_rank_home_layout);
		init(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rank_time_layout:
			showSelectRankTime();
			break;
		default:
			break;
		}
	}

	private void showSelectRankTime() {
		new RankTimeSelectMenu(this,this).showPopMenu(mHeaderView);
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		// Responses of any other type are ignored; mDatas is assigned before message 10 is posted,
		// so loadData reads the new list.
		if (obj instanceof BeanRank.BeanRankHome) {
			BeanRank.BeanRankHome aRankHomeResponeData = (BeanRank.BeanRankHome) obj;

			mDatas = aRankHomeResponeData.getResponseData();

			mHandler.sendEmptyMessage(10);

		}
	}

	@Override
	protected void setupView() {
		mXScrollView = (XScrollView) this.findViewById(R.id.main_view_layout);

		mXScrollView.setPullRefreshEnable(true);
		mXScrollView.setPullLoadEnable(true);
		mXScrollView.setIXScrollViewListener(this);
		mContentView = (LinearLayout) LayoutInflater
				.from(this)
				.inflate(R.layout.belvonor_rank_home_content_layout, null)
				.findViewById(R.id.rank_home_content);
		mXScrollView.setView(mContentView);
		mCenterTitleView = (TextView) findViewById(R.id.center_view);

		setHeaderInfo();
		this.findViewById(R.id.rank_time_layout).setOnClickListener(this);
		mHeaderView = findViewById(R.id.main_header_layout);

	}

	private void setHeaderInfo() {
		// The header shows the current RankTime value followed by a fixed suffix, whatever the
		// language setting.
		mCenterTitleView.setText(RankTime.getRankTime(this)+"小时排行榜");
		
	}

	@Override
	protected void request(int schemaDef) {

		APIRank api = new APIRank(this);
		 // The hour span is sent as its decimal string; schemaDef is not used.
		 api.getRankHome(String.valueOf(RankTime.getRankTime(this)),this,
		 null);
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 10:
			loadData();
			break;

		default:
			break;
		}
	}

	private void loadData() {
		// Stops the refresh and load-more indicators before the content is rebuilt.
		onLoad();
		// Removing old views first means a refresh replaces the sections instead of stacking new
		// ones under them.
		mContentView.removeAllViews();
		for (RankHomeItem aItem : mDatas) {
			// Each section gets the full list so its "More" link can look up its own index.
			mContentView.addView(new RankHomeContent(this).getView(aItem, mDatas));
		}
		View aAllLayout = LayoutInflater.from(this).inflate(
				R.layout.belvonor_rank_home_all_layout, null);
		aAllLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forwardAllRank();
			}
		});
		TextView aAllText = (TextView) aAllLayout.findViewById(R.id.see_all_text);
		
		aAllText.setText(SetUtils.isSetChLanguage(this)?"查看全部":"See All");
		mContentView.addView(aAllLayout);
		mContentView.addView(LayoutInflater.from(this).inflate(
				R.layout.belvonor_rank_home_empty_layout, null));

	}

	@Override
	protected void initTopView() {
		
	}

	private void forwardAllRank() {
		Intent aIntent = new Intent(this,RankAct.class);
		aIntent.putExtra("index", 0);
		// The list is copied into an ArrayList, which is the type RankAct casts the extra back to.
		// No "time" or "displayMode" extra is added, so RankAct gets a null time and the default
		// mode.
		ArrayList<RankHomeItem> aArrayList = new ArrayList<RankHomeItem>(mDatas);
		aIntent.putExtra("data", aArrayList);
		startActivity(aIntent);
	}
	@Override
	public void onRefresh() {
		request(1);
	}

	private void onLoad() {
		mXScrollView.stopRefresh();
		mXScrollView.stopLoadMore();
	}
	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onSelectTime(int time) {
		setHeaderInfo();
		mXScrollView.autoRefresh();
		
	}

}
