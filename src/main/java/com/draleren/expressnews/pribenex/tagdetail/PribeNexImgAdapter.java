package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexForClick;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;

import java.util.List;

/**
 * Grid of post images. Tapping an image opens the post it belongs to.
 */
public class PribeNexImgAdapter extends BaseAdapter<PribeNexForClick> {
	private float mDensity = 1.0f;
	private int childWidth = 100;
	private int screenWidth;
	
	public PribeNexImgAdapter(Context context, int textViewResourceId, List<PribeNexForClick> aDatas) {
		super(context, textViewResourceId);
		this.mDatas = aDatas;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mDensity = dm.density;
		screenWidth = dm.widthPixels;
		// 10dp and 20dp are both subtracted from the width before dividing.
		// For example, 1080px at density 3 gives (1080 - 30 - 60) / 3 = 330px.
		childWidth = (int) (screenWidth - (10 * mDensity) - (20 * mDensity)) / 3;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mImg = (ImageView) aView.findViewById(R.id.pribenex_img);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) aViewHolder.mImg.getLayoutParams(); 
		if (lp != null) {
			lp.width = childWidth;
			// The image is 20dp shorter than it is wide; at density 3 that is 330 - 60 = 270px.
			lp.height = (int) (childWidth - (20 * mDensity));
			aViewHolder.mImg.setLayoutParams(lp);
		}
		
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		final PribeNexForClick aPribeNexForClick = (PribeNexForClick) data;
		if (aPribeNexForClick != null) {
			// A null URL is passed on too, so a recycled view drops its previous image.
			mImageLoader.displayImage(aPribeNexForClick.getImageUrl(), aViewHolder.mImg, options);
			aViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PribeNexDetailsActivity.class);
						intent.putExtra("pribenex", aPribeNexForClick.getPribeNex());
						intent.putExtra("pribenexId", aPribeNexForClick.getPribeNex().getId()); // the detail screen opens the post by its id
						intent.putExtra("type", "recommend");
						mContext.startActivity(intent);
					}
			});
		}
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder = null;
		if (convertView == null) {
			convertView = this.getConvertViewbyId(R.layout.pribenex_list_item_detail_img);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(aViewHolder, mDatas.get(position));
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView mImg;
	}

}
