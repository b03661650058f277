/*
 * Binds UserDeal search results into list rows. getView inflates a row once, caches its child
 * views in a ViewHolder stored as the row's tag, and then calls setViewData for each bind.
 * setViewData fills in the source, time, counts and image. It then picks the title, price and tag
 * widgets based on whether the app language is set to Chinese, whether the deal is expired, and
 * whether it is pinned, exclusive, hot or has an expiration time. Rows are reused, so the branches
 * set visibility explicitly on both sides instead of relying on layout defaults.
 */
package com.draleren.expressnews.search;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

public class SearchDealAdapter extends BaseAdapter<UserDeal> {

	/**
	 * Holds the row's child views, found once in setUpView, so rebinding a reused row skips the
	 * lookups. mTitleExpired is a second title view, drawn struck through and grey, that replaces
	 * mName for expired deals.
	 */
	static class ViewHolder {
		TextView mCommandNum;
		TextView mTopTag;
		ImageView mIcon;
		TextView mHotIcon;
		TextView mTime;
		TextView mSource;
		TextView mName;

		TextView mGoodNum;
		TextView mLastNum;
		TextView mPrice; // 售价
		TextView mTitleExpired;
		
		TextView mExclusive;
		StrikeThroughTextView mListPrice; // 市场价
		
		View bottom_line;
	}

	/**
	 * Keeps the given list itself as the data source; it is assigned, not copied, so later binds
	 * read whatever the caller's list holds at that time.
	 */
	public SearchDealAdapter(Context context, int textViewResourceId, List<UserDeal> aDatas){
		super(context, textViewResourceId);
		mDatas = aDatas;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
		aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
		aViewHolder.mSource = (TextView) aView.findViewById(R.id.item_source);
		aViewHolder.mTime = (TextView) aView.findViewById(R.id.item_time);
		aViewHolder.mCommandNum = (TextView) aView.findViewById(R.id.item_command_num);
		aViewHolder.mHotIcon = (TextView) aView.findViewById(R.id.hot_icon);
		aViewHolder.mGoodNum = (TextView) aView.findViewById(R.id.item_good_num);
		aViewHolder.mLastNum = (TextView) aView.findViewById(R.id.item_last_day);
		aViewHolder.mPrice = (TextView) aView.findViewById(R.id.item_price);
        aViewHolder.mListPrice = (StrikeThroughTextView) aView.findViewById(R.id.item_list_price);
        
        aViewHolder.mTitleExpired = (TextView) aView.findViewById(R.id.item_name_guoqi);
        aViewHolder.mExclusive = (TextView) aView.findViewById(R.id.item_exclusive);
        aViewHolder.mTopTag = (TextView) aView.findViewById(R.id.item_top_tag);
        
        // The strike-through flag is OR-ed into the existing paint flags so the flags already set
        // are kept; the color set on the same paint greys the expired title.
        Paint aPaint = aViewHolder.mTitleExpired.getPaint();
        aPaint.setFlags(aPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        aPaint.setColor(mContext.getResources().getColor(R.color.color_b3b3b3));
        // The bottom divider is hidden once, at creation, and setViewData never touches it, so it
        // stays hidden for reused rows too.
        aViewHolder.bottom_line = aView.findViewById(R.id.bottom_line);
        aViewHolder.bottom_line.setVisibility(View.GONE);
        
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder)holder;
        
		UserDeal aDeal = (UserDeal)data;
		
		// Source shows the store when there is no local info, otherwise the local city name; empty
		// text when local has no city, so a reused row does not keep the previous deal's source.
		if (aDeal.local == null) {
			aViewHolder.mSource.setText(aDeal.store);
		} else {
			if (aDeal.local.city != null) {
				aViewHolder.mSource.setText(aDeal.local.city.getName());	
			} else {
				aViewHolder.mSource.setText("");
			}
		}
		
		// The time visibility set here is only provisional: the tag logic further down hides it
		// again for pinned, exclusive, hot or expiring deals.
		if (!TextUtils.isEmpty(aDeal.time)) {
			aViewHolder.mTime.setVisibility(View.VISIBLE);
			// The time field is taken as seconds and turned into milliseconds; e.g. "1500000000"
			// becomes 1500000000000. A non-numeric value leaves the time text empty and the rest
			// of the row is still bound.
			try {
				aViewHolder.mTime.setText(DateTimeUtil.getInterval(Long.parseLong(aDeal.time) * 1000,SetUtils.isSetChLanguage(mContext)));
			} catch (NumberFormatException e) {
				aViewHolder.mTime.setText("");
			}
		} else {
			aViewHolder.mTime.setVisibility(View.GONE);
		}
		
		// Concatenating with an empty string turns the count into text; for a numeric field this
		// also avoids setText(int), which expects a resource id.
		aViewHolder.mCommandNum.setText("" + aDeal.nComment);
		mImageLoader.displayImage(aDeal.imgUrl, aViewHolder.mIcon, options);
		aViewHolder.mGoodNum.setText("" + aDeal.favNums);
		// Chinese mode uses the short title capped at two lines, with a Chinese expired prefix.
		// The price line shows the price plus the list price when there is price info, else the
		// subtitle.
		if (SetUtils.isSetChLanguage(mContext)) {
			aViewHolder.mName.setMaxLines(2);
			aViewHolder.mTitleExpired.setMaxLines(2);
			aViewHolder.mPrice.setVisibility(View.VISIBLE);
	        String aTitleName = aDeal.title;
            // isExpired is a string flag compared case-insensitively; null or any value other than
            // "true" counts as not expired.
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitleName = "[已过期]" + aDeal.title;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitleName = aDeal.title;
            }
            // Both title views get the same text so that whichever one is visible after the flip
            // above is correct on a reused row.
            aViewHolder.mName.setText(aTitleName);
            aViewHolder.mTitleExpired.setText(aTitleName);

            if (aDeal.isHavePriceInfo()) {
                aViewHolder.mPrice.setText(aDeal.price);
                // The list price is padded with one space on each side, e.g. "20" becomes " 20 ".
                aViewHolder.mListPrice.setText(" " + aDeal.listPrice+ " ");
                aViewHolder.mListPrice.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mPrice.setText(aDeal.subTitle);
                aViewHolder.mListPrice.setVisibility(View.GONE);
            }
        } else {
            // Other languages use fullTitle with setLines(2), which fixes the height at exactly
            // two lines, and hide both price views.
            aViewHolder.mName.setLines(2);
            aViewHolder.mTitleExpired.setLines(2);
            String aTitle = aDeal.fullTitle;
            if (aDeal.isExpired != null && aDeal.isExpired.equalsIgnoreCase("true")) {
                aTitle = "[Expired]" + aTitle;
                aViewHolder.mName.setVisibility(View.GONE);
                aViewHolder.mTitleExpired.setVisibility(View.VISIBLE);
            } else {
                aViewHolder.mName.setVisibility(View.VISIBLE);
                aViewHolder.mTitleExpired.setVisibility(View.GONE);
                aTitle = "" + aTitle;
            }
            aViewHolder.mTitleExpired.setText(aTitle);
            aViewHolder.mName.setText(aTitle);
            aViewHolder.mListPrice.setVisibility(View.GONE);
            aViewHolder.mPrice.setVisibility(View.GONE);
        }
		// 置顶的只显示置顶标签
		if ("true".equalsIgnoreCase(aDeal.isTop)) {
			aViewHolder.mTopTag.setVisibility(View.VISIBLE);
			aViewHolder.mExclusive.setVisibility(View.GONE);
			aViewHolder.mHotIcon.setVisibility(View.GONE);
			aViewHolder.mTime.setVisibility(View.GONE);
			aViewHolder.mLastNum.setVisibility(View.GONE);
		} else {
			// Non-pinned deals show at most one of these, checked in this order: exclusive label,
			// hot icon, remaining-days text, publish time.
			aViewHolder.mTopTag.setVisibility(View.GONE);
            // A null result here is what selects the publish-time fallback below instead of the
            // remaining-days text.
            String aLastDay = DateTimeUtil.getInterval(aDeal.expirationTime);
            if ("true".equalsIgnoreCase(aDeal.isExclusive)) {
                aViewHolder.mExclusive.setVisibility(View.VISIBLE);
                aViewHolder.mExclusive.setText(SetUtils.isSetChLanguage(mContext) ? "独家" : "Exclusive");
                aViewHolder.mTime.setVisibility(View.GONE);
                aViewHolder.mHotIcon.setVisibility(View.GONE);
                aViewHolder.mLastNum.setVisibility(View.GONE);
            } else {
                aViewHolder.mExclusive.setVisibility(View.GONE);
                //标记为hot的显示'hot' 图标
                if ("true".equalsIgnoreCase(aDeal.hot)) {
                    aViewHolder.mHotIcon.setVisibility(View.VISIBLE);
                    aViewHolder.mTime.setVisibility(View.GONE);
                    aViewHolder.mLastNum.setVisibility(View.GONE);
                } else {
                    //有过期时间的 显示日期 无的不显示
                    aViewHolder.mHotIcon.setVisibility(View.GONE);
                    if (aLastDay != null) {
                        aViewHolder.mLastNum.setVisibility(View.VISIBLE);
                        if (SetUtils.isSetChLanguage(mContext)) {
                            // For example, aLastDay "3" gives "仅剩3天" in Chinese or "Last 3 Day"
                            // otherwise.
                            aViewHolder.mLastNum.setText("仅剩" + aLastDay + "天");
                        } else {
                            aViewHolder.mLastNum.setText("Last " + aLastDay + " Day");
                        }
                        aViewHolder.mTime.setVisibility(View.GONE);
                    } else {
                        aViewHolder.mLastNum.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(aDeal.time)) {
                            aViewHolder.mTime.setVisibility(View.VISIBLE);
                        } else {
                            aViewHolder.mTime.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
		
	}

    /**
     * Inflates the row layout only when no recycled view is passed in and tags it with a fresh
     * holder; a recycled view reuses its tagged holder. A binding exception is only printed, and
     * the row is still returned with whatever binding finished before the failure.
     */
    @Override
    protected View getView(int position, View convertView) {
        ViewHolder aViewHolder;
        if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.news_list_adapter_layout, null);
			aViewHolder = (ViewHolder)setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder)convertView.getTag();
		}

		try {
			setViewData(aViewHolder, mDatas.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
    }
}
