/*
 * Grid adapter for one category's Deal list: each cell shows the deal image through the base
 * class's image loader and a one-line caption. mDatas, mImageLoader and options come from
 * BaseAdapter, and this constructor replaces mDatas with the given list.
 */
package com.draleren.expressnews.rank;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import android.text.TextUtils;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class RankHomeAdapter extends BaseAdapter<Deal> {
	static class ViewHolder {

		public ImageView mIcon;
		public TextView mName;

	}

	public RankHomeAdapter(Context context,int textViewResourceId, List<Deal> aDatas) {
		super(context,textViewResourceId);
		mDatas = aDatas;

	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.item_icon);
		aViewHolder.mName = (TextView) aView.findViewById(R.id.item_name);
		return aViewHolder;
	}
	@Override
	protected void setViewData(Object data,Object extra) {

	}
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		// A new cell gets its holder stored as the tag; a recycled cell reads it back, which works
		// only because every inflated cell went through setUpView.
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.belvonor_rank_home_adpter_layout);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.displayImage(mDatas.get(position).imgUrl,
				aViewHolder.mIcon, options);
        Deal aDeal = mDatas.get(position);
        // The caption is price plus title when a price exists, otherwise subtitle plus title.
        // Example: price "$5" and title "Mug" give "$5 Mug".
        if(!TextUtils.isEmpty(aDeal.price))
        {
		aViewHolder.mName.setText(aDeal.price+" "+aDeal.title);
        }
        else 
        {
        	aViewHolder.mName.setText(aDeal.subTitle+" "+aDeal.title);
		}

		return convertView;
	}

}
