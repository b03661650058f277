/*
 * Inflates a grid cell for each Deal and keeps the icon, title and hot-label views in a holder
 * stored as the view tag, so recycled cells skip the view lookups.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class GridAdapter extends BaseAdapter<Deal> {

	public GridAdapter(Context context, int textViewResourceId, List<Deal> aDatas) {
		super(context, textViewResourceId);
		mDatas = aDatas;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mIcon = (ImageView)aView.findViewById(R.id.item_icon);
		aViewHolder.mTitle = (TextView)aView.findViewById(R.id.item_title);
		aViewHolder.mHotIcon = (TextView)aView.findViewById(R.id.hot_icon);
		return aViewHolder;
	}
	
	@Override
	protected void setViewData(Object holder, Object item) {
	}
	
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) {
			// New cells are inflated from news_grid_item_layout through the base adapter; reused
			// cells already carry their holder in the tag set below.
			convertView = getConvertViewbyId(R.layout.news_grid_item_layout);
			aViewHolder = (ViewHolder)setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Binding goes to setViewData, which receives the holder and the Deal at this position.
		setViewData(aViewHolder, mDatas.get(position));
		
		return convertView;
	}

	static class ViewHolder{
		ImageView mIcon;
		TextView mTitle;
		TextView mHotIcon;
	}
}
