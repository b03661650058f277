/*
 * Fills a grid with flyer images. Each cell loads its flyer's smallImg URL into a ShapeImageView
 * through the image loader and options inherited from BaseAdapter, and the view is recycled
 * through its tag.
 */
package com.draleren.expressnews.bf.store.info;

import android.content.Context;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFFlyer;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.ShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class BFADGridViewAdapter extends BaseAdapter<BFFlyer> {
	public BFADGridViewAdapter(Context context, int textViewResourceId,ArrayList<BFFlyer> aDatas) {
		super(context, textViewResourceId);
		mDatas = aDatas;
		// Images are cached in memory and on disc, and both a missing URL and a failed load show
		// the big deal placeholder.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.resetViewBeforeLoading(false)
		.cacheOnDisc(true)
		.showImageOnFail(R.drawable.deal_placeholder_big)
		.showImageForEmptyUri(R.drawable.deal_placeholder_big).build();
	}

	@Override
	protected Object setUpView(View aView) {
		return null;
	}
	
	@Override
	protected void setViewData(Object viewHolder, Object data) {
	}

	@Override
	protected View getView(int position, View convertView) {
		View aConvertView = convertView;
		ShapeImageView aImageView;
		if (aConvertView == null) {
			aConvertView = mLayoutInflater.inflate(R.layout.belvonor_bf_ad_item_layout, null);
			aImageView = (ShapeImageView) aConvertView.findViewById(R.id.bf_store_ad_img);
			aConvertView.setTag(aImageView);
		}else {
			aImageView = (ShapeImageView) aConvertView.getTag();
		}
		// Any exception from the lookup or the load is printed and the cell is still returned, so
		// one bad item leaves an empty cell instead of ending the grid.
		try {
			mImageLoader.displayImage(mDatas.get(position).smallImg, aImageView,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aConvertView;
	}
}
