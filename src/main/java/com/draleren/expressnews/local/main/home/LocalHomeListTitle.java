/*
 * Builds the title header for the local home list. getLocalHomeListTitle inflates the layout,
 * hides the main title row and labels the nearby row in Chinese or English by the language
 * setting. upDateTitle later shows or hides that main title row.
 */
package com.draleren.expressnews.local.main.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class LocalHomeListTitle {

	
	private View mMianView;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	LinearLayout mHomeMianTitleLayout;
	
	LinearLayout mHomeNearbyTitleLayout;
	TextView mHomeNearbyTitle;
	View mHomeNearbyView;
	View mHomeNearbyLine;
	
	LocalHomeListTitle(Context aContext){
		this.mContext = aContext;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public View getLocalHomeListTitle(){
		 // Each call inflates a fresh view and repoints every field at it, so upDateTitle only
		 // acts on the view returned most recently.
		 mMianView = mLayoutInflater.inflate(R.layout.local_list_title, null);
		 
		 mHomeMianTitleLayout = (LinearLayout) mMianView.findViewById(R.id.home_main_title_layout);
		 mHomeNearbyTitleLayout = (LinearLayout) mMianView.findViewById(R.id.home_nearby_title_layout);
		 mHomeNearbyTitle = (TextView) mMianView.findViewById(R.id.home_nearby_title);
		 mHomeNearbyView = mMianView.findViewById(R.id.txt_gridview_links_view);
		 mHomeNearbyLine = mMianView.findViewById(R.id.home_nearby_title_line);
		 
		 mHomeMianTitleLayout.setVisibility(View.GONE);
		 mHomeNearbyTitle.setText(SetUtils.isSetChLanguage(mContext) ? "附近优惠" : "Near");
		 
		return mMianView;
	}
	
	
	

	/**
	 * Must run after getLocalHomeListTitle, which assigns mHomeMianTitleLayout; called earlier the
	 * field is null. A null Boolean fails when unboxed in the condition.
	 */
	public void upDateTitle(Boolean isHasData){
		if(isHasData){
			mHomeMianTitleLayout.setVisibility(View.VISIBLE);
		}else{
			mHomeMianTitleLayout.setVisibility(View.GONE);
		}
	}


}
