/*
 * Builds and fills a venue detail panel for a local deal. getVenueView inflates the layout and
 * caches its child views, so it must be called before setData, which fills those views from a
 * LocalDeal. setData picks Chinese or English labels through SetUtils, adds one clickable row per
 * contact field, then calls resumeFeatures to draw up to ten feature tags. Row taps go through
 * onVenueClick by VenueInfoType: a call dialog, the map, the hours screen or an in-app web page,
 * with analytics events for phone and address. The branch row opens a venue list with the whole
 * deal.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.draleren.expressnews.local.InfoActivity;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.VenueListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.TextModel;
import com.draleren.expressnews.more.set.SetUtils;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.ns.developer.tagview.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

/**
 * Panel helper rather than a View subclass: it owns inflated views and acts as click listener for
 * the branch row only.
 */
@Deprecated
public class VenueInfoLayout implements View.OnClickListener {
	/**
	 * Deal last passed to setData; every click handler reads it, so taps assume setData has
	 * already run.
	 */
	LocalDeal mLocalDeal;
	View mMainView;

	LinearLayout venue_info_title;
	private TextView mVenueInfoText, mTextVenueNum;
	private LinearLayout mVenueInfoLayout, mVenueFeaturesLayout;
	private LinearLayout mViewMoreVenueLayout, mVenueTagsLayout;
	private TextView mVenueMore;

	/**
	 * Set only through setVenueList and forwarded as-is to the map screen when the address row is
	 * tapped.
	 */
	private ArrayList<DealVenue> venueList;

	Context mContext;
	LayoutInflater mLayoutInflater;
	
	private TagCloudLinkView mLocalTagView;
	private TagCloudView mTagCloudView = null;
	/**
	 * Features of the current venue, or null when the deal has no venue; resumeFeatures and the
	 * "more" label both read it.
	 */
	private List<String> mFeaturesTagDatas;
	
	/**
	 * Only prepares the inflater; no views exist until getVenueView is called.
	 */
	public VenueInfoLayout(Context aContext){
		super();
		mContext = aContext;
		mLayoutInflater = LayoutInflater.from(aContext);
	}
	
	/**
	 * Inflates a fresh view on each call and rebinds every field, so a previously returned view no
	 * longer receives updates from setData.
	 */
	public View getVenueView(){
		mMainView = mLayoutInflater.inflate(R.layout.venueinfo_layout, null);
		mVenueInfoText = (TextView)mMainView.findViewById(R.id.venue_info_text);
		venue_info_title = (LinearLayout)mMainView.findViewById(R.id.venue_info_title);
		mVenueInfoLayout = (LinearLayout)mMainView.findViewById(R.id.venue_info_layout);
		mVenueFeaturesLayout = (LinearLayout)mMainView.findViewById(R.id.venue_features_layout);
		mVenueMore = (TextView)mMainView.findViewById(R.id.lv_item_more);
		TextModel.setBoldText(mVenueInfoText);
		mViewMoreVenueLayout = (LinearLayout) mMainView
				.findViewById(R.id.view_more_venue_layout);
		mVenueTagsLayout = (LinearLayout) mMainView
				.findViewById(R.id.venue_store_tag_layout);
		mTextVenueNum = (TextView)mMainView.findViewById(R.id.tv_view_more_venue);
		mViewMoreVenueLayout.setOnClickListener(this);
		return mMainView;
	}
	public void setData(LocalDeal aLocalDeal){
		mLocalDeal = aLocalDeal;
		if (SetUtils.isSetChLanguage(mContext)) {
			// Clearing first keeps repeated setData calls from stacking duplicate rows.
			mVenueInfoLayout.removeAllViews();
			if(mLocalDeal.local!=null && mLocalDeal.local.venue!=null){
				venue_info_title.setVisibility(View.VISIBLE);
				String venueText = "";
				// Name "A" with English name "B" gives "A / B"; only one present gives that one;
				// neither leaves the title empty.
				if (!TextUtils.isEmpty(mLocalDeal.local.venue.getName()) && !TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())) {
					venueText = mLocalDeal.local.venue.getName()+" / "+mLocalDeal.local.venue.getNameEn();
				}else if(!TextUtils.isEmpty(mLocalDeal.local.venue.getName())){
					venueText = mLocalDeal.local.venue.getName();
				}else if(!TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())){
					venueText = mLocalDeal.local.venue.getNameEn();
				}
				mVenueInfoText.setText(""+venueText);
				// Phone, address and hours rows are added even when their value is empty; only the
				// website row is conditional.
				mVenueInfoLayout.addView(getItemUI("联系电话:",mLocalDeal.local.venue.getPhone(),VenueInfoType.PHONE));
				mVenueInfoLayout.addView(getItemUI("商家地址:",mLocalDeal.local.venue.getAddress(),VenueInfoType.ADDR));
				mVenueInfoLayout.addView(getItemUI("营业时间:",mLocalDeal.local.venue.getHours(),VenueInfoType.HOURS));
				if(!TextUtils.isEmpty(mLocalDeal.local.venue.getWebsite())){
					mVenueInfoLayout.addView(getItemUI("官方网址:",mLocalDeal.local.venue.getWebsite(),VenueInfoType.WEBSITE));
				}
				// This list drives both the "more" label below and the tag cloud built in
				// resumeFeatures.
				mFeaturesTagDatas = mLocalDeal.local.venue.getFeatures();
			}else{
				venue_info_title.setVisibility(View.GONE);
				mFeaturesTagDatas = null;
			}
			if(mFeaturesTagDatas!=null && mFeaturesTagDatas.size()>0){
				mVenueMore.setVisibility(View.VISIBLE);
				mVenueMore.setText("更多信息");
			} else{
				mVenueMore.setVisibility(View.GONE);
			}
			
			// venueCount "3" shows "查看其他2家分店"; "1", "0" or empty hides the row. Integer.parseInt
			// throws NumberFormatException on non-numeric text, and nothing here catches it.
			if(mLocalDeal.local!=null && !TextUtils.isEmpty(mLocalDeal.local.venueCount)&&Integer.parseInt(mLocalDeal.local.venueCount)-1 > 0){
				mTextVenueNum.setVisibility(View.VISIBLE);
				int venuNum = Integer.parseInt(mLocalDeal.local.venueCount) - 1;
				mTextVenueNum.setText("查看其他"+venuNum+"家分店");
			}else{ 
				mTextVenueNum.setVisibility(View.GONE);
			}
			// Must run after mFeaturesTagDatas is assigned above, since it reads that field.
			resumeFeatures();
		} else {
			// Same steps as the Chinese branch, differing only in label text.
			mVenueInfoLayout.removeAllViews();
			if(mLocalDeal.local!=null && mLocalDeal.local.venue!=null){
				venue_info_title.setVisibility(View.VISIBLE);
				String venueText = "";
				if (!TextUtils.isEmpty(mLocalDeal.local.venue.getName())
						&& !TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())) {
					venueText = mLocalDeal.local.venue.getName() + " / "
							+ mLocalDeal.local.venue.getNameEn();
				} else if (!TextUtils.isEmpty(mLocalDeal.local.venue.getName())) {
					venueText = mLocalDeal.local.venue.getName();
				} else if (!TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())) {
					venueText = mLocalDeal.local.venue.getNameEn();
				}
				mVenueInfoText.setText("" + venueText);

				mVenueInfoLayout.addView(getItemUI("Tel:", mLocalDeal.local.venue.getPhone(), VenueInfoType.PHONE));
				mVenueInfoLayout.addView(getItemUI("Addr:", mLocalDeal.local.venue.getAddress(), VenueInfoType.ADDR));
				mVenueInfoLayout.addView(getItemUI("Hours:", mLocalDeal.local.venue.getHours(), VenueInfoType.HOURS));
				if(!TextUtils.isEmpty(mLocalDeal.local.venue.getWebsite())){
					mVenueInfoLayout.addView(getItemUI("Website:", mLocalDeal.local.venue.getWebsite(), VenueInfoType.WEBSITE));
				}
				mFeaturesTagDatas = mLocalDeal.local.venue.getFeatures();
			}else{
				venue_info_title.setVisibility(View.GONE);
				mFeaturesTagDatas = null;
			}
			if(mFeaturesTagDatas!=null && mFeaturesTagDatas.size()>0){
				mVenueMore.setVisibility(View.VISIBLE);
				mVenueMore.setText("More");
			} else{
				mVenueMore.setVisibility(View.GONE);
			}
			// venueCount "4" shows "View 3 other branches".
			if(mLocalDeal.local!=null && !TextUtils.isEmpty(mLocalDeal.local.venueCount)&&Integer.parseInt(mLocalDeal.local.venueCount) > 1){
				mTextVenueNum.setVisibility(View.VISIBLE);
				// the current venue is not counted among the others
				int venuNum = Integer.parseInt(mLocalDeal.local.venueCount) - 1;
				mTextVenueNum.setText("View " + venuNum + " other branches");
			}else{
				mTextVenueNum.setVisibility(View.GONE);
			}
			resumeFeatures();
		}
	}
	/**
	 * MORE has no row built in the shown code, and onVenueClick does nothing for it.
	 */
	private enum VenueInfoType{
		PHONE,ADDR,HOURS,WEBSITE,MORE
	}
	/**
	 * Each row's listener captures its own type, so a tap dispatches to onVenueClick with the
	 * field that row shows.
	 */
	private View getItemUI(String aName,String aInfo,final VenueInfoType position){
		View vInfo = mLayoutInflater.inflate(R.layout.local_venue_info_item, null);
		TextView tname = (TextView)vInfo.findViewById(R.id.lv_item_name);
		TextView tinfo = (TextView)vInfo.findViewById(R.id.lv_item_info);
		tname.setText(aName);
		tinfo.setText(aInfo);
		vInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VenueInfoLayout.this.onVenueClick(position);
			}
		});
		return vInfo;
	}
	

	/**
	 * Replaces the tag cloud with a newly inflated one on every call, styled with a checkmark
	 * icon, white layout and red text background, before deciding visibility.
	 */
	private void resumeFeatures() {
		mVenueFeaturesLayout.removeAllViews();
		mTagCloudView = (TagCloudView) View.inflate(mContext,
				R.layout.tagclound_view_ui, null);
		
		Drawable aDrawable = mContext.getResources().getDrawable(R.drawable.checkmark_icon);
		mTagCloudView.setTagDrawable(aDrawable,null, null, null);
		mTagCloudView.setTagLayoutColor(mContext.getResources().getColor(R.color.white));
		mTagCloudView.setTagTextBackgroundRes(mContext.getResources().getColor(R.color.red));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mVenueFeaturesLayout.addView(mTagCloudView, params);

		if (mVenueFeaturesLayout != null && mFeaturesTagDatas != null) {
			if (mFeaturesTagDatas.size() > 0) {
				mVenueFeaturesLayout.setVisibility(View.VISIBLE);
				List<TagItem> list = new ArrayList<TagItem>();
				for (String str : mFeaturesTagDatas) {
					// The loop still visits every entry but adds only while fewer than ten are
					// kept; twelve features yield the first ten.
					if (list.size()<10) {
						list.add(new TagItem(0,str));
					}
				}
				mTagCloudView.setTags(list);
				mTagCloudView.drawTags();
			} else {
				mVenueFeaturesLayout.setVisibility(View.GONE);
			}

		} else if (mVenueFeaturesLayout != null) {
			mVenueFeaturesLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows a two-item menu: item 0 dials the number through ForwardUtils, item 1 dismisses the
	 * popup.
	 */
	private void doCallAct(final String telNum) {
		ArrayList<String> strOperate = new ArrayList<>();
		strOperate.add((SetUtils.isSetChLanguage(mContext) ? "拨打" : "Call")
				+ " " + telNum);
		strOperate.add(SetUtils.isSetChLanguage(mContext) ? "取消" : "Cancel");
		final PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(
				mContext, strOperate);
		aPopAlertWithTwoBtn
				.setOnMyPopItemClickListener(new PopAlertWithMultiBtn.MyPopItemClickListener() {
					@Override
					public void onPopItemClickListener(int which) {

					}

					// Only this two-argument callback is acted on; the other overloads are left
					// empty.
					@Override
					public void onPopItemClickListener(int which,
							Object strBrandName) {
						switch (which) {
						case 0:
							ForwardUtils
									.forward2Phone(telNum, mContext);
							break;
						case 1:
							aPopAlertWithTwoBtn.dismiss();
							break;
						default:
							break;
						}
					}

					@Override
					public void onPopItemClickListener(int which,
							Object strBrandName, int endColorWhich) {

					}
				});

		// Anchored on the root of the panel's view, so getVenueView must have run.
		aPopAlertWithTwoBtn.showPopLocation(mMainView.getRootView());
		
	}

	/**
	 * PHONE and ADDR send an event whose custom dimension 2 is "Local-<city url>-<dealId>", for
	 * example "Local-sf-42", or "Local-42" when the city or its url is missing.
	 */
	private void onVenueClick(VenueInfoType position) {
		switch (position) {
		case PHONE:
			// An empty phone skips both the dialog and the analytics event.
			if(!TextUtils.isEmpty(mLocalDeal.local.venue.getPhone())){
				doCallAct(mLocalDeal.local.venue.getPhone());
				
				Tracker aTracker = App.getInstance().getDefaultTracker();
				if (aTracker != null && mLocalDeal != null) {
					String cityName = "";
					if (mLocalDeal.local != null
							&& mLocalDeal.local.city != null) {
						cityName = mLocalDeal.local.city.getUrl();
					}
					aTracker.send(new HitBuilders.EventBuilder()
							.setCustomDimension(
									2,
									"Local-"
											+ (!TextUtils.isEmpty(cityName) ? (cityName + "-")
													: "")
											+ mLocalDeal.dealId)
							.setCategory("LocalDeal").setAction("LocalCall")
							.build());
					
				}
			}
			break;
		case ADDR:
			// Unlike PHONE, the address event is sent without checking that an address exists.
			Tracker aTracker = App.getInstance().getDefaultTracker();
			if (aTracker != null && mLocalDeal != null) {
				String cityName = "";
				if (mLocalDeal.local != null
						&& mLocalDeal.local.city != null) {
					cityName = mLocalDeal.local.city.getUrl();
				}
				aTracker.send(new HitBuilders.EventBuilder()
						.setCustomDimension(
								2,
								"Local-"
										+ (!TextUtils.isEmpty(cityName) ? (cityName + "-")
												: "")
										+ mLocalDeal.dealId)
						.setCategory("LocalDeal").setAction("LocalAddress")
						.build());
			}
			
			Intent iAddr = new Intent(mContext,LocalMapActivity.class);
			// Passes whatever venueList holds at tap time, null if setVenueList was never called.
			iAddr.putParcelableArrayListExtra("key_venue_list", venueList);
			mContext.startActivity(iAddr);
			break;
		case HOURS:
			Intent iHours = new Intent(mContext,InfoActivity.class);
			// Title follows the language setting; the body is the raw hours text of the venue.
			iHours.putExtra("title", SetUtils.isSetChLanguage(mContext) ? "营业时间" : "Opening Hours");
			iHours.putExtra("info", mLocalDeal.local.venue.getHours());
			mContext.startActivity(iHours);
			break;
		case WEBSITE:
			if(!TextUtils.isEmpty(mLocalDeal.local.venue.getWebsite())){
				// Opens the site inside the app with an empty title, only when a website exists.
				ForwardUtils.forward2InsideWeb("", mLocalDeal.local.venue.getWebsite(), mContext);
			}

			break;
		case MORE:
			break;
		}
	}

	/**
	 * Keeps the caller's list reference; later changes to that list show up in the map intent.
	 */
	public void setVenueList(ArrayList<DealVenue> list) {
		venueList = list;
	}

	/**
	 * Rebuilds the tag area as a black header plus a link tag cloud of at most ten tags; with no
	 * deal tags the area is left empty.
	 */
	private void resumeLocalTags() {
		mVenueTagsLayout.removeAllViews();
		if (mLocalDeal.local != null && mLocalDeal.local.tags != null && mLocalDeal.local.tags.size()>0) {
			TextView mText = new TextView(mContext);
			mText.setTextColor(mContext.getResources().getColor(R.color.black));
			mText.setText("相关标签");
			LinearLayout.LayoutParams textPar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margin is 10 density-independent units; at density 2 this is 20 pixels.
			textPar.leftMargin = (int)(App.density*10);
			mVenueTagsLayout.addView(mText, textPar);
			
			mLocalTagView = (TagCloudLinkView) View.inflate(mContext,
					R.layout.tagcloundlinkview_ui, null);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mVenueTagsLayout.addView(mLocalTagView, params);
			List<TagItem> list = new ArrayList<TagItem>();
			for (String str : mLocalDeal.local.tags) {
				if (list.size()<10) {
					list.add(new TagItem(0, str));
				}
			}
			mLocalTagView.setTags(list);
			mLocalTagView.drawTags();
		}
	}

	/**
	 * Only the branch row is registered with this listener, in getVenueView; the rows built in
	 * getItemUI use their own listeners.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.view_more_venue_layout:
			Intent in = new Intent(mContext,VenueListActivity.class);
			// Sends the whole deal so the venue list screen can read its branches.
			in.putExtra("localDeal", mLocalDeal);
			mContext.startActivity(in);
			
			break;
		}
	}

}
