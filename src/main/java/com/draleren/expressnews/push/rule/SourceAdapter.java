/*
 * List adapter for stores that shows each store's name and puts a check icon only on the store
 * whose id equals the one given to setStoreId. getView reuses a row and its ViewHolder when one is
 * passed in. If filling a row throws, the exception is caught and its stack trace printed, and the
 * list keeps drawing while that row shows whatever it held before.
 */
package com.draleren.expressnews.push.rule;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import store.Store;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class SourceAdapter extends BaseAdapter<Store> {

	private String mStoreId;
	
	public SourceAdapter(Context context, int textViewResourceId,
			List<Store> aDatas) {
		super(context, textViewResourceId);
		mDatas = aDatas;
	}

	public void setStoreId(String aStoreId) {
		mStoreId = aStoreId;
	}
	
	/**
	 * This override has an empty body, so the base adapter's own createBitmap work does not run
	 * for this list.
	 */
	@Override
	protected void createBitmap() {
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
		Store aStoreInfo = (Store)item;
		aViewHolder.mNameTextView.setText(aStoreInfo.getName());
		// A null store id hides the icon on every row. Each branch sets visibility explicitly
		// because a recycled row may still show the icon from its previous store.
		if(mStoreId != null) {
			if(mStoreId.equals(aStoreInfo.getId())) {
				aViewHolder.select_icon.setVisibility(View.VISIBLE);
			} else {
				aViewHolder.select_icon.setVisibility(View.GONE);
			}
		} else {
			aViewHolder.select_icon.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		
		if(convertView==null){
			convertView = getConvertViewbyId(R.layout.news_list_item_base_layout);
			aViewHolder = (ViewHolder) setUpView(convertView);
			
			convertView.setTag(aViewHolder);
		}else{
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			setViewData(aViewHolder, mDatas.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder {
		TextView mNameTextView;
		ImageView select_icon;
	}
	
}
