/*
 * Builds a "related guides" section: an inflated view holding a non-scrolling RecyclerView and a
 * "see all" row. setRelationGuideData shows the section only for a non-empty list, and the list
 * shows just its first article. The "see all" row appears only when more than one article came in
 * and opens ShoppingGuidePagerActivity. Tapping an item opens GuideDetailActivity with that
 * article. getRelationGuideView must be called before setRelationGuideData, since the latter uses
 * the views it creates.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.detail.RelativeGuideListAdapter;
import com.draleren.expressnews.shoppingguide.main.ShoppingGuidePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class RelationGuideLayout implements OnClickListener{

	/**
	 * The adapter's backing list; setRelationGuideData leaves at most one article in it, and item
	 * clicks index into it.
	 */
	private ArrayList<ArticleInfo> mArticles = new ArrayList<ArticleInfo>();
	/**
	 * Holds a copy of the incoming list so mArticles can be cleared even when the caller passes
	 * mArticles itself.
	 */
	private ArrayList<ArticleInfo> mArticlesTemp = new ArrayList<ArticleInfo>();
	private RelativeGuideListAdapter mAdapter;
	protected RecyclerView mRecyclerView;
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private View mMainView;
	private TextView mPostsLikeTitle;
	private TextView mSeeAllRelationGuidesText;
	private LinearLayout mMainRelativeLayout;
	private RelativeLayout mSeeAllRelationGuidesView;

	public RelationGuideLayout(Context aContext) {
		this.mContext = aContext;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	public View getRelationGuideView() {
		mMainView = mLayoutInflater.inflate(R.layout.pribenex_relativeguide_layout, null);

		mSeeAllRelationGuidesView = (RelativeLayout) mMainView.findViewById(R.id.see_all_guide_layout);
		mSeeAllRelationGuidesView.setVisibility(View.GONE);
		mSeeAllRelationGuidesView.setOnClickListener(this);

		mMainRelativeLayout = (LinearLayout) mMainView.findViewById(R.id.relationguide_layout);
		mMainRelativeLayout.setVisibility(View.GONE);
		mPostsLikeTitle = (TextView) mMainView.findViewById(R.id.text_info);
		mSeeAllRelationGuidesText = (TextView) mMainView.findViewById(R.id.see_all_guide);
		// Both texts are chosen once, when the view is built, from the current language setting.
		mSeeAllRelationGuidesText.setText(SetUtils.isSetChLanguage(mContext)?"查看全部攻略":"All Guides May You Like ");
		mPostsLikeTitle.setText(SetUtils.isSetChLanguage(mContext)?"相关攻略":"Guides May You Like ");
		
		mRecyclerView = (RecyclerView) mMainView.findViewById(R.id.ptr_recyclerview);
		mAdapter = new RelativeGuideListAdapter(mContext, mArticles);

		// Vertical scrolling is turned off so the list lays out at full height and scrolling is
		// left to the screen that holds it.
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
			@Override
			public boolean canScrollVertically() {
				//竖直方向是否可以滚动，默认是true
				return false;
			}
		};
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		mRecyclerView.setAdapter(mAdapter);
		// position is the adapter row and is looked up in mArticles, which the adapter also
		// displays, so the two stay in step.
		mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(mContext, GuideDetailActivity.class);
				i.putExtra("guideid", mArticles.get(position).getId());
				i.putExtra("guide", (Serializable) mArticles.get(position));
				mContext.startActivity(i);
			}
		});


		return mMainView;
	}

	/**
	 * Example: 3 articles show the section and the "see all" row, but only article 0 is listed; 1
	 * article shows the section without "see all"; null or an empty list hides the whole section.
	 */
	public void setRelationGuideData(ArrayList<ArticleInfo> aArticles) {
		try{
			if ( aArticles != null && aArticles.size() > 0) {
				mMainRelativeLayout.setVisibility(View.VISIBLE);
				if(aArticles.size() > 1){
					mSeeAllRelationGuidesView.setVisibility(View.VISIBLE);
				}else{
					mSeeAllRelationGuidesView.setVisibility(View.GONE);
				}
				// The copy must come before mArticles is cleared; otherwise passing mArticles in
				// would empty it before its first item is read.
				mArticlesTemp.clear();
				mArticlesTemp.addAll(aArticles);

				mArticles.clear();
				if(mArticlesTemp.size() > 0){
					mArticles.add(0,mArticlesTemp.get(0));
				}

				// getRelationGuideView already creates the adapter, so normally the else branch
				// runs. It swaps in the one-item list and redraws.
				if (mAdapter == null) {
					mAdapter = new RelativeGuideListAdapter(mContext, mArticles);
					mRecyclerView.setAdapter(mAdapter);
				} else {
					mAdapter.setDatas(mArticles);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				mMainRelativeLayout.setVisibility(View.GONE);
			} 
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.see_all_guide_layout:
			Intent i = new Intent(mContext,ShoppingGuidePagerActivity.class);
			mContext.startActivity(i);
			break;
		default:
			break;
		}
	}

}
