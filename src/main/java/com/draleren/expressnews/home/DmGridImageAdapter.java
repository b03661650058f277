/*
 * Shows image URLs as square thumbnails whose side shares the screen width evenly. An optional cap
 * limits how many cells are shown, and each bind recomputes the cell size from the list.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.graphic.ImageUrlUtils;

import java.util.List;

public class DmGridImageAdapter extends BaseAdapter<String> {
	
	/**
	 * Zero or below means no cap; a positive value shows at most that many items, e.g. cap 3 with
	 * 5 URLs gives 3 cells.
	 */
	private int MAX_COUNT = 0;
	public DmGridImageAdapter(Context context, int textViewResourceId, List<String> aDatas) {
		super(context, textViewResourceId);
		mDatas = aDatas;
	}
	
	public void setMaxCount(int maxCount) {
		MAX_COUNT = maxCount;
	}

	@Override
	public int getCount() {
		if (MAX_COUNT > 0) {
			return Math.min(MAX_COUNT, super.getCount());
		} else {
			return super.getCount();
		}
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mImage = (ImageView)aView.findViewById(R.id.gridview_ad_image);
		return aViewHolder;
	}
	
	@Override
	protected void setViewData(Object holder, Object item) {
		ViewHolder aViewHolder = (ViewHolder)holder;
		String imgUrl = (String)item;
		
		// Uses the full list size, not the capped count, so with a cap the cells stay sized as if
		// every URL were shown.
		int num = mDatas.size();
		if (num < 4) {
			aViewHolder.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aViewHolder.mImage.getLayoutParams();
		// Takes 16 px off the screen width plus a 3dp gap between neighbours, then divides.
		// Example: width 1080, density 3 and 3 images give (1080-16-2*9)/3 = 1046/3 = 348 px per
		// side.
		int width = (App.screenWidth-16 - (num-1)*(int)(3*App.density))/num;
		lp.width = width;
		lp.height = width;
		aViewHolder.mImage.setLayoutParams(lp);
		
		// The URL goes through ImageUrlUtils.getSmallImgUrl with "300" before the inherited loader
		// and options display it.
		mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(imgUrl, "300"), aViewHolder.mImage, options);
	}
	
	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.belvonor_gridview_item_ad, null);
			aViewHolder = (ViewHolder)setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// A failure while binding one item is printed, and its cell is still returned so the grid
		// keeps rendering.
		try {
			setViewData(aViewHolder, mDatas.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static class ViewHolder{
		public ImageView mImage;
	}
}
