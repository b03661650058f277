/*
 * Binds a list of DealDetail objects into the rows of a related-deals list. getView inflates a row
 * only once and caches its views in a RelatedDealsHolder through setUpView and the view tag. It
 * then calls setViewData on every use to fill in the title, price, store, counts, image and
 * badges. The list reference is shared with the caller, so setDatas only swaps it and the caller
 * must then call notifyDataSetChanged. Which text and which badges are shown depends on whether
 * SetUtils reports the Chinese language setting.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * mDatas is the caller's list itself, not a copy, and getCount reads its size directly, so it must
 * not be null.
 */
public class RelatedDealsAdapter extends BaseAdapter<DealDetail>{
	
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	private Context mContext;

	protected DisplayImageOptions options;
    
    public RelatedDealsAdapter(Context context,int textViewResourceId, 
    		List<DealDetail> list) {
		super(context, textViewResourceId);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = list;
		mImageLoader = ImageLoader.getInstance();

        // Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
        // pixel, half of ARGB_8888. The same placeholder is shown while loading, on failure and
        // for an empty URL.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder).build();
	}


	
	/**
	 * Only replaces the list reference and does not refresh, so a notifyDataSetChanged call must
	 * follow for the list to redraw.
	 */
	public void setDatas(List<DealDetail> datas) {
		mDatas = datas;
	}
	
	@Override
	protected View getView(int position, View convertView) {
		// Holder pattern: a new row is inflated and its views are looked up once, then the holder
		// rides on the view tag so a recycled row skips findViewById.
		RelatedDealsHolder aViewHolder = null;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.news_list_adapter_layout);
			aViewHolder = (RelatedDealsHolder)setUpView(convertView);
			convertView.setTag(aViewHolder);
			
		}else {
			aViewHolder = (RelatedDealsHolder)convertView.getTag();
		}

		// Binding errors are caught and printed, so the row may still
		// show values from its last use.
		try {
			// The size check skips binding for an empty list; position is assumed to be in range
			// because getCount returns the size of the same list.
			if(mDatas.size()>0){
				setViewData(aViewHolder, mDatas.get(position));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * The row count is the current list's size, so a null list throws here.
	 */
	public int getCount() {
		return mDatas.size();
	}

	@Override
	protected Object setUpView(View aView) {
		RelatedDealsHolder aViewHolder = new RelatedDealsHolder();
		aViewHolder.mIcon = (ImageView)aView.findViewById(R.id.item_icon);
		aViewHolder.mName = (TextView)aView.findViewById(R.id.item_name);
		aViewHolder.mSource = (TextView)aView.findViewById(R.id.item_source);
		aViewHolder.mTime = (TextView)aView.findViewById(R.id.item_time);
		aViewHolder.mCommandNum = (TextView)aView.findViewById(R.id.item_command_num);
		aViewHolder.mHotIcon = (TextView)aView.findViewById(R.id.hot_icon);
		aViewHolder.mTop = (TextView)aView.findViewById(R.id.item_top_tag);
		aViewHolder.mGoodNum = (TextView)aView.findViewById(R.id.item_good_num);
		aViewHolder.mLastNum = (TextView)aView.findViewById(R.id.item_last_day);
		aViewHolder.mPrice = (TextView)aView.findViewById(R.id.item_price);
		aViewHolder.mListPrice = (StrikeThroughTextView)aView.findViewById(R.id.item_list_price);
		aViewHolder.mTitleExpired = (TextView)aView.findViewById(R.id.item_name_guoqi);
		aViewHolder.mExclusive = (TextView) aView.findViewById(R.id.item_exclusive);
		//为中划线
		Paint aPaint = aViewHolder.mTitleExpired.getPaint();
		aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		aPaint.setColor(mContext.getResources().getColor(R.color.color_b3b3b3));
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object viewHolder, Object data) {
		RelatedDealsHolder aViewHolder = (RelatedDealsHolder)viewHolder;
		DealDetail aDeal = (DealDetail)data;
		if(mDatas!=null){
			// With the Chinese setting the short title is capped at two lines and the price is
			// visible; other settings use fullTitle and hide both price views.
			if(SetUtils.isSetChLanguage(mContext)){
					aViewHolder.mName.setMaxLines(2);
					aViewHolder.mTitleExpired.setMaxLines(2);
					aViewHolder.mPrice.setVisibility(View.VISIBLE);
					String aTitleName = aDeal.title ;
					// A deal is expired only when isExpired is the string "true" in any case, and
					// null counts as not expired. An expired deal swaps the plain title view for
					// the struck-through one and changes the price color; both views get the same
					// text, so whichever is visible is correct.
					if(aDeal.isExpired!=null && aDeal.isExpired.equalsIgnoreCase("true")){
						aTitleName = "[已过期]" + aDeal.title ;
						aViewHolder.mName.setVisibility(View.GONE);
						aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
						aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
						aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
					}else{
						aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
						aViewHolder.mName.setVisibility(View.VISIBLE);
						aViewHolder.mTitleExpired.setVisibility(View.GONE);

					}
	
					aViewHolder.mName.setText(aTitleName);
					aViewHolder.mTitleExpired.setText(aTitleName);	
					/*有价格信息的产品显示为现价、原价，无价格显示文案*/
					if(aDeal.isHavePriceInfo()){
						aViewHolder.mPrice.setText(aDeal.price);
						aViewHolder.mListPrice.setText(" " + aDeal.listPrice + " ");
						aViewHolder.mListPrice.setVisibility(View.VISIBLE);
					}else{
						aViewHolder.mPrice.setText(aDeal.subTitle);
						aViewHolder.mListPrice.setVisibility(View.GONE);
					}
			} else {
				// setLines fixes the height at exactly two lines, unlike setMaxLines in the
				// Chinese branch, so a short title still takes two lines of space.
				aViewHolder.mName.setLines(2);
				aViewHolder.mTitleExpired.setLines(2);
				String aTitle =  aDeal.fullTitle;
				if(aDeal.isExpired!=null && aDeal.isExpired.equalsIgnoreCase("true")){
					aTitle="[Expired]" + aTitle;
					aViewHolder.mName.setVisibility(View.GONE);
					aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
					aViewHolder.mTitleExpired.setTextColor(mContext.getResources().getColor(R.color.list_9c9c9c));
					aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.color_deal_buy_now_store));
				}else{
					aViewHolder.mPrice.setTextColor(mContext.getResources().getColor(R.color.textcolor_red_hot));
					aViewHolder.mName.setVisibility(View.VISIBLE);
					aViewHolder.mTitleExpired.setVisibility(View.GONE);
					aTitle = ""+aTitle ;
				}

				aViewHolder.mTitleExpired.setText(aTitle);	
				aViewHolder.mName.setText(aTitle);
				
				aViewHolder.mListPrice.setVisibility(View.GONE);
				aViewHolder.mPrice.setVisibility(View.GONE);
			}
			
			aViewHolder.mSource.setText(aDeal.store);
			aViewHolder.mTop.setVisibility(View.GONE);
			// The counts are turned into strings with "" + so that setText receives text; an int
			// argument would be read as a resource id.
			aViewHolder.mCommandNum.setText("" + aDeal.nComment);
			mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);
			// time is taken as epoch seconds and multiplied by 1000 for milliseconds. For example,
			// "1500000000" becomes 1500000000000. A non-numeric value leaves the time text
			// empty.
			if(!TextUtils.isEmpty(aDeal.time)){
				aViewHolder.mTime.setVisibility(View.VISIBLE);
				try {
					aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aDeal.time)*1000,
						SetUtils.isSetChLanguage(mContext)));
				} catch (NumberFormatException e) {
					aViewHolder.mTime.setText("");
				}
			}else {
				aViewHolder.mTime.setVisibility(View.GONE);
			}
			

			// The result is used as a day count, so "3" gives "Last 3 Day". An empty result hides
			// the countdown, and when the countdown is shown it hides the posted time.
			String aLastDay = DateTimeUtil.getInterval(aDeal.expirationTime );
			if(!TextUtils.isEmpty(aLastDay)){
				aViewHolder.mLastNum.setVisibility(View.VISIBLE);
				if(SetUtils.isSetChLanguage(mContext)){
					aViewHolder.mLastNum.setText("仅剩" + aLastDay +"天");
				}else{
					aViewHolder.mLastNum.setText("Last " + aLastDay +" Day");
				}				
				aViewHolder.mTime.setVisibility(View.GONE);	
			}else {
				aViewHolder.mLastNum.setVisibility(View.GONE);				
			}
			
			// Badge precedence comes from the order of these steps: exclusive hides the hot icon,
			// the countdown and the time; hot hides the countdown and the time. For example, a
			// deal that is both hot and exclusive shows only the exclusive badge.
			if("true".equalsIgnoreCase(aDeal.hot)){
				
				aViewHolder.mHotIcon.setVisibility(View.VISIBLE);
				aViewHolder.mLastNum.setVisibility(View.GONE);
				aViewHolder.mTime.setVisibility(View.GONE);		
			}else {
				aViewHolder.mHotIcon.setVisibility(View.GONE);
			}	
			
			if("true".equalsIgnoreCase(aDeal.isExclusive)){
				aViewHolder.mExclusive.setVisibility(View.VISIBLE);
				aViewHolder.mExclusive.setText(SetUtils.isSetChLanguage(mContext)?"独家":"Exclusive");
				aViewHolder.mLastNum.setVisibility(View.GONE);
				//热门
				aViewHolder.mHotIcon.setVisibility(View.GONE);
				aViewHolder.mTime.setVisibility(View.GONE);		
			}else {
				aViewHolder.mExclusive.setVisibility(View.GONE);
			}
			aViewHolder.mGoodNum.setText(""+aDeal.favNums);
		}

	}
	


	/**
	 * Holds one row's views as built by setUpView; mListPrice is the strike-through view for the
	 * original price.
	 */
	public class RelatedDealsHolder{
		ImageView mIcon;
		TextView mName,mTitleExpired,mGoodNum,mLastNum,mPrice,mTime,mCommandNum,mTop,mSource,mHotIcon,mExclusive;
		StrikeThroughTextView mListPrice;
	}

}
