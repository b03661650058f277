/*
 * Builds the card shown above search results: the first guide, article or deal from a list, plus a
 * "see all" row. getGuideView must be called first, since it inflates the layout and binds every
 * widget field. setGuideViewData picks the first item and sends it by type to setLocalDate or
 * setArticleDate. Both fill the same shared widgets and reveal the header. onClick later reads the
 * item, city and keyword that setGuideViewData stored, either to follow the item's scheme or to
 * open the full list.
 */
package com.draleren.expressnews.local.main.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalExt;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchHeaderGuideLayout implements View.OnClickListener {
	private Activity mActivity;
	private LayoutInflater mLayoutInflater;
	private View mGuideView;
	
	
	private LinearLayout mGuideHeaderLayout;

	private TextView mGuideItemTitle;
	private ImageView mItemIcon;
	private TextView mItemTitle;
	private TextView mItemDesc;
	
	
	private TextView mItemGoodNum;
	private TextView mItemCommNum;
	
	
	private LinearLayout mItemUserLayout;
	private CircleImageView mItemUserIcon;
	private TextView mItemUserName;
	
	
	private LinearLayout mSeeAllGuideLayout;
	private View mSeeAllGuideLayoutLine;
	private TextView mSeeAllGuide;
	
	
	
	/**
	 * Assigned only in setGuideViewData and read by onClick. Until then a click on the card does
	 * nothing, and "see all" would pass null extras.
	 */
	private LocalExt mGuide;
	private String mCityId ;
	private String mKeyword;
	private ImageLoader mImageLoader;
	private DisplayImageOptions optionsimg;
	private DisplayImageOptions optionsUser;
	
	public SearchHeaderGuideLayout(Activity aActivity){
		this.mActivity = aActivity;
		this.mLayoutInflater = LayoutInflater.from(aActivity);
		mImageLoader = ImageLoader.getInstance();
		// The two option sets differ only in placeholder: a deal image for item pictures, an
		// avatar for authors. RGB_565 stores two bytes per pixel instead of four.
		optionsimg = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.dealmoonshow_d)
				.showImageOnFail(R.drawable.dealmoonshow_d).showImageForEmptyUri(R.drawable.dealmoonshow_d).build();
		optionsUser = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(false).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.account_avatar)
				.showImageOnFail(R.drawable.account_avatar).showImageForEmptyUri(R.drawable.account_avatar).build();
	}
	/**
	 * Both the header and the "see all" row start hidden. Both clickable areas route to this
	 * object's onClick.
	 */
	public View getGuideView() {
		mGuideView = mLayoutInflater.inflate(R.layout.local_header_guide_layout, null);
		 
		 mGuideHeaderLayout = (LinearLayout) mGuideView.findViewById(R.id.guide_header_layout);
		 mGuideView.findViewById(R.id.guide_layout).setOnClickListener(this);
		 
		 mGuideItemTitle = (TextView) mGuideView.findViewById(R.id.guide_item_title);
		 mItemIcon = (ImageView) mGuideView.findViewById(R.id.item_icon);
		 mItemTitle = (TextView) mGuideView.findViewById(R.id.item_title);
		 mItemDesc = (TextView) mGuideView.findViewById(R.id.item_desc);
		 mItemGoodNum = (TextView) mGuideView.findViewById(R.id.item_good_num);
		 mItemCommNum = (TextView) mGuideView.findViewById(R.id.item_command_num);
		 
		 mItemUserLayout = (LinearLayout) mGuideView.findViewById(R.id.item_user_layout);
		 mItemUserIcon = (CircleImageView) mGuideView.findViewById(R.id.item_user_icon);
		 mItemUserName = (TextView) mGuideView.findViewById(R.id.item_user_name);
		 
		 
		 mSeeAllGuideLayout = (LinearLayout) mGuideView.findViewById(R.id.see_all_guide_layout);
		 mSeeAllGuideLayoutLine = mGuideView.findViewById(R.id.see_all_guide_layout_line);
		 mSeeAllGuideLayout.setVisibility(View.GONE);
		 mSeeAllGuideLayout.setOnClickListener(this);
		 mSeeAllGuide = (TextView) mGuideView.findViewById(R.id.see_all_guide);
		
		 mGuideHeaderLayout.setVisibility(View.GONE);
		return mGuideView;
	}

	/**
	 * Only element 0 is displayed. The "see all" row appears only with two or more items. A null
	 * or empty list hides the header and leaves the stored item, city and keyword as they were.
	 */
	public void setGuideViewData(ArrayList<LocalExt> mActGuides,final String cityId, final String keyword) {
		if (mActGuides != null && mActGuides.size() > 0) {
			LocalExt guide = mActGuides.get(0);
			
			if(mActGuides.size()>1)
			{
				mSeeAllGuideLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mSeeAllGuideLayout.setVisibility(View.GONE);
			}
			
			mCityId = cityId;
			mKeyword = keyword;
			mGuide = guide;
			
			
			// The header is hidden first and shown again only by a setter that finds a non-null
			// payload, so an unknown type or a missing payload leaves no stale card. Switching on
			// a null type throws NullPointerException.
			mGuideHeaderLayout.setVisibility(View.GONE);
			if (mGuide != null ) {

				switch (mGuide.getType()) {
				case "local_activity":
				case "local_guide":
				case "local":
				case "deal":
					// The author row is used only by the article path.
					mItemUserLayout.setVisibility(View.GONE);
					setLocalDate(mGuide.getLocalDeal(), mGuide.getType());
					break;
				case "guide":
				case "post":
					mItemUserLayout.setVisibility(View.VISIBLE);
					setArticleDate(mGuide.getArticle(),mGuide.getType());
					break;
				}
			}
		} else {
			mGuideHeaderLayout.setVisibility(View.GONE);
		}

	}
	
	
	/**
	 * Fills the card from an article. "guide" shows the linked local title, "post" shows the
	 * description, and any other type shows neither text. Without an author the whole user row is
	 * hidden. A null avatar skips loading, so the icon keeps its previous image.
	 */
	private void setArticleDate(ArticleInfo deal, String type){
    	if(deal != null){
			mGuideHeaderLayout.setVisibility(View.VISIBLE);
			
			
			mGuideItemTitle.setText(SetUtils.isSetChLanguage(mActivity)?"活动与攻略":"Activities & Guides");
			
			if(deal.getAuthor()!=null)
			{
				if(deal.getAuthor().getAvatar()!=null)
				{
					mImageLoader.displayImage(
							deal.getAuthor().getAvatar(), mItemUserIcon, optionsUser);
	        	}
	        	if(TextUtils.isEmpty(deal.getAuthor().getName())!= true)
	        	{
	        		mItemUserName.setVisibility(View.VISIBLE);
	        		mItemUserName.setText(deal.getAuthor().getName());
	        	}
	        	else
	        	{
	        		mItemUserName.setVisibility(View.GONE);
	        	}

			}
			else
			{
				mItemUserLayout.setVisibility(View.GONE);
			}
    		
    		

    		if (deal.image != null && !TextUtils.isEmpty(deal.image.getUrl())) {
				mImageLoader.displayImage(
	                		deal.image.getUrl(), mItemIcon, optionsimg);
			}else{
				mItemIcon.setImageResource(R.drawable.dealmoonshow_d);
			}

    		
			
			
			// Both text fields are reset to three hidden lines, and then at most one is revealed
			// by type. This overrides the two-line setup that setLocalDate may have left on the
			// same widgets.
			mItemTitle.setLines(3);
			mItemDesc.setLines(3);
			mItemTitle.setVisibility(View.GONE);
	        mItemDesc.setVisibility(View.GONE);
	        
	        mItemDesc.setTextColor(mActivity.getResources().getColor(R.color.dm_gary));
			
			if("guide".equals(type))
			{
				mItemTitle.setVisibility(View.VISIBLE);
				if(deal.local != null){
		        	mItemTitle.setText(deal.local.title);
		        }else{
		        	mItemTitle.setText("");
		        }
			}
			else if("post".equals(type))
			{
				mItemDesc.setVisibility(View.VISIBLE);
				mItemDesc.setText(deal.getDescription());
			}
			
			// Both branches set the same counts; only the "see all" label depends on language.
			if(SetUtils.isSetChLanguage(mActivity.getApplicationContext())){
				mSeeAllGuide.setText("查看全部活动与攻略");
				mItemGoodNum.setText(""+deal.getFavoriteNum());
				mItemCommNum.setText(""+deal.getCommentNum());
	        }else{
	        	mSeeAllGuide.setText("See All Activities & Guides");
	        	mItemGoodNum.setText(""+deal.getFavoriteNum());
				mItemCommNum.setText(""+deal.getCommentNum());
	        }
		}else{
			mGuideHeaderLayout.setVisibility(View.GONE);
		}
    }

	/**
	 * Fills the card from a local deal. Local activity, guide and local types show titleEx in one
	 * red line, while "deal" shows shortDesc in two grey lines.
	 */
	private void setLocalDate(LocalDeal deal, String type) {
		if (deal != null) {
			mItemTitle.setVisibility(View.VISIBLE);
	        mItemDesc.setVisibility(View.VISIBLE);

	        // The line counts and visibility are reset here because setArticleDate may have set
	        // three lines or hidden these widgets.
	        mItemTitle.setLines(2);
			mItemDesc.setLines(2);
			
			mGuideHeaderLayout.setVisibility(View.VISIBLE);
			mGuideItemTitle.setText(SetUtils.isSetChLanguage(mActivity)?"活动与攻略":"Activities & Guides");
			
			// A null imgUrl still goes to the loader, which shows the empty-URI placeholder from
			// optionsimg.
			mImageLoader.displayImage(
					deal.imgUrl, mItemIcon, optionsimg);
        	mItemTitle.setText(deal.title);
        	if("local_activity".equals(type) || "local_guide".equals(type) || "local".equals(type)){
        		mItemDesc.setLines(1);
        		mItemDesc.setTextColor(mActivity.getResources().getColor(R.color.color_e5515f));
        		mItemDesc.setText(deal.titleEx);
        	}else{
        		mItemDesc.setTextColor(mActivity.getResources().getColor(R.color.dm_gary));
        		mItemDesc.setLines(2);
        		mItemDesc.setText(deal.shortDesc);
        	}
        	
        	if(SetUtils.isSetChLanguage(mActivity.getApplicationContext())){
        		mSeeAllGuide.setText("查看全部活动与攻略");
        		mItemGoodNum.setText(""+deal.favNums);
				mItemCommNum.setText(""+deal.nComment);
	        }else{
	        	mSeeAllGuide.setText("See All Activities & Guides");
	        	mItemGoodNum.setText(""+deal.favNums);
				mItemCommNum.setText(""+deal.nComment);
	        }
			
		}else{
			mGuideHeaderLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * The card click follows the stored item's scheme when there is one. The "see all" click opens
	 * LocalTabsListActivity with the stored city and keyword and a view type of 4. Any exception
	 * is printed and swallowed.
	 */
	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.guide_layout:
				if (mGuide != null && mGuide.getScheme() != null) {
					ForwardUtils.forwardByScheme(mActivity, mGuide.getScheme());
				}

				break;
			case R.id.see_all_guide_layout:
				
				Intent i = new Intent(mActivity, LocalTabsListActivity.class);
				i.putExtra("mCityId", mCityId);
				i.putExtra("keyword", mKeyword);
				i.putExtra("mConViewType", 4);
				mActivity.startActivity(i);
				
				break;

			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
