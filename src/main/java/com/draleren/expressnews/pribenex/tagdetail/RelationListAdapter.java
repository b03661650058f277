/*
 * Binds a mixed list of related items into a ListView, showing each one as either a deal row or a
 * guide row. getItemViewType maps each item's type string to 0 or 1. getView then inflates or
 * reuses the matching layout and caches its child views in a holder stored as the view's tag. Each
 * item's untyped payload is converted through fastjson into a Deal or an ArticleInfo before its
 * fields are written into that holder.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.RelationObject;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.draleren.expressnews.pribenex.main.PribeNexBaseAdapter;

import java.util.ArrayList;

public class RelationListAdapter extends PribeNexBaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holds the caller's list itself rather than a copy, since the constructor and setDatas only
	 * assign the reference, so edits made to that list appear after a notify.
	 */
	private ArrayList<RelationObject> mDatas = new ArrayList<RelationObject>();
	/**
	 * Keeps the last value returned by getItemViewType between calls; it starts at 0.
	 */
	private int mType = 0;
	/**
	 * The count of row layouts; it matches the values 0 and 1 from getItemViewType, and ListView
	 * uses it to keep recycled views of each type apart.
	 */
	private int typeList = 2;
	
	public RelationListAdapter(Context context,ArrayList<RelationObject> arrayList){
		super(context);
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mDatas = arrayList;
	}
	
	

	@Override
	public int getViewTypeCount() {
		return typeList;
	}
	
	/**
	 * Swaps in a new list and redraws; the argument must not be null, because getCount calls
	 * size() on it.
	 */
	public void setDatas(ArrayList<RelationObject> arrayList) {
		mDatas = arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Type "deal" gives 0 and "guide" gives 1; any other type returns the value stored by the
		// previous call, or 0 if no call has set one yet.
		RelationObject objectItem = mDatas.get(position);
		if ("deal".equals(objectItem.type)) {
			mType = 0;
		} else if ("guide".equals(objectItem.type)) {
			mType = 1;
		}
		return mType;
	}
	
	
	
	/**
	 * Looks up the deal row's child views once, so a recycled row skips findViewById.
	 */
	private DealViewHolder setDealview(View convertView) {
		DealViewHolder aDealViewHolder = new DealViewHolder();
		aDealViewHolder.mDealLayout = (LinearLayout) convertView
				.findViewById(R.id.sslin);
		aDealViewHolder.storename = (TextView) convertView
				.findViewById(R.id.store_name);
		aDealViewHolder.dealdec = (TextView) convertView
				.findViewById(R.id.deal_dec);
		aDealViewHolder.price = (TextView) convertView
				.findViewById(R.id.deal_price);
		aDealViewHolder.mListPrice = (StrikeThroughTextView) convertView
				.findViewById(R.id.item_list_price);
		aDealViewHolder.logo = (ImageView) convertView
				.findViewById(R.id.deal_logo);
		return aDealViewHolder;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			DealViewHolder aViewHolder;
			// ListView hands back only a recycled view of the same view type, so its tag is sure
			// to hold a DealViewHolder.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.subjectdealitem,
						null);
				aViewHolder = setDealview(convertView);
				convertView.setTag(aViewHolder);
			} else {
				aViewHolder = (DealViewHolder) convertView.getTag();
			}
			// A parse or binding failure is logged and the row is cleared.
			try {
				setDealViewData(aViewHolder, position);
			} catch (Exception e1) {
				e1.printStackTrace();
				aViewHolder.storename.setText("");
				aViewHolder.dealdec.setText("");
				aViewHolder.price.setText("");
				aViewHolder.mListPrice.setVisibility(View.GONE);
				aViewHolder.logo.setImageResource(R.drawable.deal_placeholder);
			}
			
			break;
		case 1:
			// Follows the same inflate-or-reuse path as the deal case, with the guide layout and a
			// RelationGuideViewHolder.
			RelationGuideViewHolder aRelationGuideViewHolder;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.activity_relationguide_item,
						null);
				aRelationGuideViewHolder = setGuideView(convertView);
				convertView.setTag(aRelationGuideViewHolder);
			} else {
				aRelationGuideViewHolder = (RelationGuideViewHolder) convertView.getTag();
			}
			try {
				setGuideViewData(aRelationGuideViewHolder, position);
			} catch (Exception e1) {
				e1.printStackTrace();
				aRelationGuideViewHolder.mGuideTitle.setText("");
				aRelationGuideViewHolder.mGuideDesc.setText("");
				aRelationGuideViewHolder.mGuideTip.setText("");
				aRelationGuideViewHolder.mGuideLogo.setImageResource(R.drawable.deal_placeholder);
			}
			
			break;
		// getItemViewType yields only 0 or 1, so this branch is not reached.
		default:
			break;
		}
		return convertView;
	}
	
	protected void setGuideViewData(
			RelationGuideViewHolder holder, int position) {
		if (mDatas.get(position) != null) {
			if (mDatas.get(position).object != null) {

				// The payload is untyped; writing it to JSON text and parsing that text as
				// ArticleInfo turns it into the model class. A parse failure propagates to the
				// catch in getView.
				Object obj = mDatas.get(position).object;
				ArticleInfo articleInfo = JSON.parseObject(
						JSON.toJSONString(obj),
						ArticleInfo.class);
				

				holder.mGuideTitle.setText(articleInfo.title);
				holder.mGuideDesc.setText(articleInfo.getDescription());
				// With no guide type, the tip text is cleared.
				if (articleInfo.guideType != null) {
					holder.mGuideTip.setText(articleInfo.guideType.getName());
				} else {
					holder.mGuideTip.setText("");
				}
				// Image errors are caught here so the texts already set stay in place;
				// mImageLoader and options are not declared in this class and come from the base
				// adapter.
				try {
					// With no image or an empty URL, the placeholder replaces whatever image the
					// recycled row held.
					if (articleInfo.image != null && !TextUtils.isEmpty(articleInfo.image.getUrl())) {
						mImageLoader.displayImage(articleInfo.image.getUrl(),
								holder.mGuideLogo, options);
					} else {
						holder.mGuideLogo
								.setImageResource(R.drawable.deal_placeholder);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}
	
	protected void setDealViewData(DealViewHolder viewHolder, int position)  {
		DealViewHolder holder = viewHolder;
		if (mDatas.get(position) != null) {
			if (mDatas.get(position).object != null) {

				Object obj = mDatas.get(position).object;
				// Uses the same JSON round trip as the guide path, here into Deal.
				Deal dealInfo = JSON.parseObject(
						JSON.toJSONString(obj),
						Deal.class);
				
				 mImageLoader.displayImage(dealInfo.imgUrl,
						 holder.logo, options);
				holder.storename.setText(dealInfo.store);
				holder.dealdec.setText(dealInfo.title);
				// When there is no price, titleEx is shown in the price field and the list price
				// view is hidden.
				if (TextUtils.isEmpty(dealInfo.price)) {
					holder.price.setText(dealInfo.titleEx);
					holder.mListPrice.setVisibility(View.GONE);
				} else {
					// For example, price "15" with listPrice "20" shows 15 next to a struck-out "
					// 20 ". With listPrice empty, only 15 shows.
					holder.price.setText(dealInfo.price);
					// The strike-through list price is shown only when a list price is present.
					if (!TextUtils.isEmpty(dealInfo.listPrice)) {
						holder.mListPrice.setVisibility(View.VISIBLE);
						// Padded with a space on each side.
						holder.mListPrice.setText(" " + dealInfo.listPrice
								+ " ");
					} else {
						holder.mListPrice.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Does the same lookup as setDealview for the guide layout; the tip text goes into the
	 * ad_text_tips view.
	 */
	private RelationGuideViewHolder setGuideView(View mView) {
		RelationGuideViewHolder mRelationGuideViewHolder = new RelationGuideViewHolder();
		mRelationGuideViewHolder.mRelationGuideView = (LinearLayout) mView.findViewById(R.id.sslin);
		mRelationGuideViewHolder.mGuideLogo = (ImageView) mView.findViewById(R.id.guide_logo);
		mRelationGuideViewHolder.mGuideTitle = (TextView) mView.findViewById(R.id.guide_title);
		mRelationGuideViewHolder.mGuideDesc = (TextView) mView.findViewById(R.id.guide_desc);
		mRelationGuideViewHolder.mGuideTip = (TextView) mView.findViewById(R.id.ad_text_tips);
		return mRelationGuideViewHolder;
	}
	
	/**
	 * Holds the cached child views of one guide row, stored as that row's tag.
	 */
	static class RelationGuideViewHolder {
		private LinearLayout mRelationGuideView;
		private ImageView mGuideLogo;
		private TextView mGuideTitle;
		private TextView mGuideDesc;
		private TextView mGuideTip;
	}


	/**
	 * Holds the cached child views of one deal row, stored as that row's tag.
	 */
	public class DealViewHolder {
		private LinearLayout mDealLayout;
		private ImageView logo;
		private TextView storename;
		private TextView dealdec;
		private TextView price;
		StrikeThroughTextView mListPrice;
	}
}
