/*
 * List adapter that shows subscription categories and puts a check icon on the one whose id
 * matches the selected id. getView reuses a row and its ViewHolder when one is passed back;
 * otherwise it inflates the base list item and builds a holder. setViewData then fills in the
 * Chinese or English name, chosen by the app's language setting, and shows or hides the icon.
 */
package com.draleren.expressnews.push.rule;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.SubscriptionCategory;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

public class RuleTypeAdapter extends BaseAdapter<SubscriptionCategory> {

	private String mSelectId;

	public RuleTypeAdapter(Context context, int textViewResourceId, List<SubscriptionCategory> aDatas) {
		super(context, textViewResourceId);
		mDatas = aDatas;
	}
	
	/**
	 * Rows already on screen keep their old icon state until they are redrawn. A null id hides the
	 * icon on every row.
	 */
	public void setSelectId(String aSelectId) {
		mSelectId = aSelectId;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mNameTextView = (TextView)aView.findViewById(R.id.item_name);
		aViewHolder.select_icon = (ImageView)aView.findViewById(R.id.select_icon);

		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object item) {
		ViewHolder aViewHolder = (ViewHolder)holder;
		SubscriptionCategory aCategoryInfo = (SubscriptionCategory)item;
		if(SetUtils.isSetChLanguage(mContext)) {
			aViewHolder.mNameTextView.setText(aCategoryInfo.getCn());	
		} else {
			aViewHolder.mNameTextView.setText(aCategoryInfo.getEn());
		}
		//标记当前选中的分类
		if (mSelectId!=null){

			// Both branches set visibility explicitly because a recycled row may still show the
			// icon from the category it held before.
			if(mSelectId.equals(aCategoryInfo.getId())) {
				aViewHolder.select_icon.setVisibility(View.VISIBLE);
			} else {
				aViewHolder.select_icon.setVisibility(View.GONE);
			}
		}else {
			aViewHolder.select_icon.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		
		if(convertView==null){
			// The row layout is fixed here, so the textViewResourceId given to the constructor
			// does not choose the layout on this path.
			convertView = getConvertViewbyId(R.layout.news_list_item_base_layout);
			aViewHolder = (ViewHolder) setUpView(convertView);
			
			convertView.setTag(aViewHolder);
		}else{
			aViewHolder = (ViewHolder) convertView.getTag();
		}

		setViewData(aViewHolder, mDatas.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView mNameTextView;
		ImageView select_icon;
	}

}
