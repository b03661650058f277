/*
 * Shows a list of BFStore items as cards, each with an image, a line of text and a click that
 * opens that store's info. onCreateViewHolder inflates the row layout and caches its subviews in
 * ViewHolder, and onBindViewHolder fills them from the store at the given position. The list
 * reference in mDatas is shared by binding and counting; setDatas swaps it and refreshes every
 * row. Images come from the shared ImageLoader singleton, using display options built once in the
 * constructor.
 */
package com.draleren.expressnews.bf.home;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.belvonor.android.R;
import com.draleren.expressnews.model.ForwardUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotStoresRecyclerAdapter extends RecyclerView.Adapter {
	private LayoutInflater mInflater;
	private List<BFStore> mDatas;
	private ImageLoader mImageLoader;
	protected DisplayImageOptions options;
	private Context mContext;
	
	public HotStoresRecyclerAdapter(Context aContext, ArrayList<BFStore> aDatas) {
		mContext = aContext;
		mInflater = LayoutInflater.from(aContext);
		mDatas = aDatas;
		mImageLoader = ImageLoader.getInstance();
		// The same placeholder drawable covers loading, failure and an empty URL, so a row never
		// shows a blank image slot. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and
		// results are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.resetViewBeforeLoading(false)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.deal_placeholder)
				.showImageOnFail(R.drawable.deal_placeholder)
				.showImageForEmptyUri(R.drawable.deal_placeholder)
				.build();
	}

	/**
	 * Only the reference is stored, not a copy, so later changes to the caller's list show up at
	 * the next bind. notifyDataSetChanged makes every visible row bind again.
	 */
	public void setDatas(List<BFStore> aDatas) {
		try {
			mDatas =  aDatas;
			this.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View convertView = mInflater.inflate(R.layout.belvonor_bf_ad_home_item_layout, viewGroup, false);
		return new ViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder aViewHolder, int index) {
		try {
			ViewHolder holder = (ViewHolder) aViewHolder;
			final BFStore aBFStore = mDatas.get(index);

			// Calling equalsIgnoreCase on the constant means a null comingSoon falls to the else
			// branch instead of throwing. For example, flyerCount 3 gives the text "3张海报".
			if("true".equalsIgnoreCase(aBFStore.comingSoon)){
				holder.aInfoText.setText("coming soon");
			} else {
				holder.aInfoText.setText(aBFStore.flyerCount + "张海报");
			}
			
			mImageLoader.displayImage(aBFStore.imageUrl, holder.mIcon, options);
			
			// A new listener is set on every bind, so a recycled row never keeps the previous
			// store. The final aBFStore captured here is the store for this position.
			holder.mPostersLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						ForwardUtils.forward2StoreInfo(aBFStore, mContext);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView aInfoText;
		public ImageView mIcon;
		private RelativeLayout mPostersLayout;

		public ViewHolder(View convertView) {
			super(convertView);
			mPostersLayout = (RelativeLayout) convertView.findViewById(R.id.posters_layout);
			mIcon = (ImageView) convertView.findViewById(R.id.bf_store_img);
			aInfoText = (TextView) convertView.findViewById(R.id.info_text);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the RecyclerView stays empty until setDatas supplies
		// data.
		return mDatas == null ? 0 : mDatas.size();
	}


}
