/*
 * Builds a three-tab header (category, area and ordering) and then updates the label and icon of
 * each tab. getTabsView inflates the layout, attaches one shared click listener to all three tab
 * layouts and keeps references to their text and icon views. It must run before updateOrderText,
 * updateOrderImg or setTabIconDefault, because those methods use the views it assigns. Two flags
 * decide whether the first two tabs show a built-in label in grey or the caller's label in the
 * main color. The third tab decides the same thing from whether its label is empty.
 */
package com.draleren.expressnews.local.main.category;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.belvonor.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class LocalCatagoryTabs {
	
	/**
	 * Root view from the latest getTabsView call; each call replaces it and the six child
	 * references.
	 */
	private View mView;
	
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private Activity mActivity;
	
	TextView mTvAll, mTvArea, mTvNews;
	ImageView mTvAllImg, mTvAreaImg, mTvNewsImg;
	
	/**
	 * Both flags start true, so the first two tabs show built-in labels until a setter clears a
	 * flag and updateOrderText runs again.
	 */
	private boolean isCDefault   =   true;
	private boolean isUDefault   =   true;
	
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions options;
	
	public LocalCatagoryTabs(Activity activity) {
		mContext = activity;
		mActivity = activity;
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		
		// The down icon is used while loading, on failure and for an empty uri, so an icon slot
		// never stays blank; corners are rounded with radius 10.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.resetViewBeforeLoading(false)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(R.drawable.local_category_down_icon)
		.showImageOnFail(R.drawable.local_category_down_icon)
		.showImageForEmptyUri(R.drawable.local_category_down_icon)
		.displayer(new RoundedBitmapDisplayer(10)).build();
	}
	
	/**
	 * A new view is inflated on every call. The same listener receives clicks from all three tab
	 * layouts, so it must tell them apart by view id (tv_all_layout, tv_area_layout,
	 * tv_new_layout), not by the inner text views.
	 */
	public View getTabsView(View.OnClickListener  clickLis) {
		mView = mLayoutInflater.inflate(R.layout.local_category_tabs, null);
		
		mView.findViewById(R.id.tv_all_layout).setOnClickListener(clickLis);
		mView.findViewById(R.id.tv_area_layout).setOnClickListener(clickLis);
		mView.findViewById(R.id.tv_new_layout).setOnClickListener(clickLis);
		
		mTvAll     =  (TextView) mView.findViewById(R.id.tv_all);
		mTvArea    =  (TextView) mView.findViewById(R.id.tv_area);
		mTvNews    =  (TextView) mView.findViewById(R.id.tv_new);
		mTvAllImg     =  (ImageView) mView.findViewById(R.id.tv_all_img);
		mTvAreaImg    =  (ImageView) mView.findViewById(R.id.tv_area_img);
		mTvNewsImg    =  (ImageView) mView.findViewById(R.id.tv_new_img);
		
		return mView;
	}
	      
	public void setIsCDefault(boolean isC) {
		isCDefault   =    isC;
	}
	
	public boolean getisCDefault() {
		return isCDefault;
	}
	
    public boolean getisUDefault(){
    	return isUDefault;
    }
    
    public void setIsUDefault(boolean isU){
    	isUDefault = isU;
    }
    
	public void updateOrderText(DealCategory mChildCategoryItem, DealCategory mCountryItem, 
			String mOrderBySubCate, String mOrderByCountry, String mOrderByNew) {
		if (mChildCategoryItem != null) {
			String mCategoryId = mChildCategoryItem.getCategory_id();
		}
		// With isCDefault false the caller's mOrderBySubCate is shown in dm_main; otherwise the
		// built-in label is shown in dm_gary. The DealCategory arguments do not affect the result.
		if (!isCDefault) {
			
			mTvAll.setText(mOrderBySubCate);
			mTvAll.setTextColor(mActivity.getResources().getColor(R.color.dm_main));
		} else {
			mTvAll.setText("全部分类");
			mTvAll.setTextColor(mActivity.getResources().getColor(R.color.dm_gary));
		}
		
		/********* district subcategory title text **********/
		if (mCountryItem != null) {
			String mCountryId = mCountryItem.getCategory_id();
		}
		// Same rule as the first tab, driven by isUDefault and mOrderByCountry.
		if (!isUDefault) {
			
			mTvArea.setText(mOrderByCountry);
			mTvArea.setTextColor(mActivity.getResources().getColor(R.color.dm_main));
		} else {
			mTvArea.setText("全部地区");
			mTvArea.setTextColor(mActivity.getResources().getColor(R.color.dm_gary));
		}
		
		/********* orderby subcategory title text **********/
		if (!TextUtils.isEmpty(mOrderByNew)) {
			mTvNews.setText(mOrderByNew);
			mTvNews.setTextColor(mActivity.getResources().getColor(R.color.dm_main));
		} else {
			mTvNews.setText("最新");
			mTvNews.setTextColor(mActivity.getResources().getColor(R.color.dm_gary));
		}
	}
	
	// Loads an empty uri; the order icon is set once loading completes.
	public void updateOrderImg(int type, final int orderImg){
		// type 0, 1 and 2 pick the all, area and new icon. Any other value matches no case and
		// changes nothing.
		switch(type){
		case 0:
			try {
				mImageLoader.displayImage("", mTvAllImg, options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						// orderImg is final so the anonymous listener can capture it; the resource
						// replaces whatever the loader displayed for the empty uri.
						mTvAllImg.setImageResource(orderImg);
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});
			} catch (Exception e) {
				// Exceptions are only printed, so a failed call leaves the icon as it was.
				e.printStackTrace();
			}
			break;

		case 1:
			try {
				mImageLoader.displayImage("", mTvAreaImg, options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						mTvAreaImg.setImageResource(orderImg);
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 2:
			try {
				mImageLoader.displayImage("", mTvNewsImg, options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						mTvNewsImg.setImageResource(orderImg);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;	
		}

	}
	
   /**
    * Puts all three icons back to the down icon, the same drawable the loader options show as a
    * placeholder.
    */
   public void setTabIconDefault(){
	   mTvAllImg.setImageResource(R.drawable.local_category_down_icon);
	   mTvAreaImg.setImageResource(R.drawable.local_category_down_icon);
	   mTvNewsImg.setImageResource(R.drawable.local_category_down_icon);
   }
	
}
