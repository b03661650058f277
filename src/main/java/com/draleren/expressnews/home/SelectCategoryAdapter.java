/*
 * Binds DealCategory rows for the subcategory popup. Each row shows the category's
 * language-dependent name, a check icon only on the row whose category_id equals the selected
 * category's, and a divider on every row except the last. getView recycles row views through a
 * ViewHolder stored in the view tag, sets the divider by position, then hands the row to
 * setViewData. The selection is read on each bind, so a caller that changes it must refresh the
 * adapter afterwards.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class SelectCategoryAdapter extends BaseAdapter<DealCategory> {
	DealCategory mCategorySelected;
	public SelectCategoryAdapter(Context context, int textViewResourceId,List<DealCategory> aData,DealCategory mCategorySelected) {
		super(context, textViewResourceId);
		this.mCategorySelected = mCategorySelected;
		this.mDatas = aData;
	}
	
	/**
	 * Only stores the selection; rows change once the caller calls notifyDataSetChanged, as
	 * SubCategoryListMenu.showPopMenu does.
	 */
	public void setSelectedDealCategory(DealCategory mCategorySelected) {
		this.mCategorySelected = mCategorySelected;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		
		aViewHolder.mNameTextView = (TextView) aView.findViewById(R.id.item_name);
		aViewHolder.select_icon = (ImageView) aView.findViewById(R.id.select_icon);
		aViewHolder.line =  aView.findViewById(R.id.rank_item_line);
		return aViewHolder;
	}
	@Override
	protected void setViewData(Object holder, Object item) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		DealCategory aDealCategory = (DealCategory)item;
		
		aViewHolder.mNameTextView.setText(aDealCategory.getShowNameByLan(mContext));
		
		// Matching is by category_id, not by reference, so a copied category with the same id also
		// gets the check; a null or empty selected id checks no row.
		if(mCategorySelected!=null && !TextUtils.isEmpty(mCategorySelected.getCategory_id())&& mCategorySelected.getCategory_id().equals(aDealCategory.getCategory_id())){
			aViewHolder.select_icon.setVisibility(View.VISIBLE);
		}else{
			aViewHolder.select_icon.setVisibility(View.GONE);
		}
	}
	
	 @Override
	    protected View getView(int position, View convertView) {
		 	ViewHolder aViewHolder ;
		    if (convertView == null) {
		    	convertView = getConvertViewbyId(R.layout.news_list_item_base_layout);
		    	aViewHolder = (ViewHolder)setUpView(convertView);
		    	convertView.setTag(aViewHolder);
		    } else { 
		    	 aViewHolder = (ViewHolder)convertView.getTag();
		    }
		    
		    // Example: with 5 rows only position 4 hides its divider; the else branch restores the
		    // divider on a recycled view that was last before.
		    if(position == mDatas.size() - 1) {
		    	aViewHolder.line.setVisibility(View.GONE);
		    } else {
		    	aViewHolder.line.setVisibility(View.VISIBLE);
		    }
		    try {
		    	setViewData(aViewHolder, mDatas.get(position));
		    } catch(Exception e) {
		    	e.printStackTrace();
		    }

	        return convertView;
	    }
	
	static class ViewHolder {
		TextView mNameTextView ;
		View line;
		ImageView select_icon;
	}
}
