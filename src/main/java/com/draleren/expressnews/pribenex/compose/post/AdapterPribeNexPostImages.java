/*
 * Grid adapter for the images attached to a post: image cells come first, then one trailing add
 * cell while fewer than MAX_POST_IMAGES are present. Clicks on a local image, on the add cell and
 * on an image's close icon go to the OnImageItemClickListener given to setListener. The adapter
 * never changes mImageList itself. setItemHide marks one position to be drawn invisible and
 * refreshes.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvonor.android.R;
import com.draleren.expressnews.pribenex.main.PribeNexBaseAdapter;
import com.draleren.expressnews.pribenex.tipview.TipImage;

import java.util.List;

public class AdapterPribeNexPostImages  extends PribeNexBaseAdapter {
	
	/**
	 * Image count at which the add cell stops being shown.
	 */
	public static final int MAX_POST_IMAGES = 4;
	private LayoutInflater mInflater;
	private List<TipImage> mImageList;
	/**
	 * Position drawn invisible; -1 matches no position, since positions start at 0.
	 */
	private int mHidePosition = -1;
	
	/**
	 * Set to the list size on every getCount call with a non-null list.
	 */
	public static int lastindex;
	private OnImageItemClickListener mListener;
	//点击跳转图片和删除的 接口：
	public interface OnImageItemClickListener {
		void onItemClick(TipImage image, int position);
		void onAddClick();
		void onItemDelete(TipImage image, int position);
	}
	public AdapterPribeNexPostImages(Context context, List<TipImage> list) {
		super(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageList = list;
	}
	//接口的 实现
	public void setListener(OnImageItemClickListener listener){
		mListener = listener;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (mImageList != null) {
			lastindex = mImageList.size();
			// Example: 2 images give 3 cells, the last being the add cell; 4 images give 4 cells
			// and no add cell.
			count = (mImageList.size() < MAX_POST_IMAGES) ? mImageList.size() + 1 : mImageList.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class CellHolder {
		ImageView mImage;
		ImageView mIconClose;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CellHolder cellHolder;
		TipImage item = null;
		boolean isAddIcon = false;
		// Positions below the list size are images and the one equal to it is the add cell; any
		// other position is left unbound.
		if (position < mImageList.size()) {
			item = mImageList.get(position);
		} else if (position == mImageList.size()) { // 最后一个位置显示添加图标
			isAddIcon = true;
		} else {
			isAddIcon = false;
		}
		
		final TipImage setItem = item;
		
		if (convertView == null) {
			cellHolder = new CellHolder();
			convertView = mInflater.inflate(R.layout.pribenex_list_item_post_image, null);
			cellHolder.mImage = (ImageView) convertView
					.findViewById(R.id.image_show);
			cellHolder.mIconClose = (ImageView)convertView.findViewById(R.id.image_close);
			convertView.setTag(cellHolder);
		} else
			cellHolder = (CellHolder) convertView.getTag();
		
		// 设置最后一个(添加)图标
		if (isAddIcon) {
			mImageLoader.displayImage("", cellHolder.mImage); // 取消该视图上之前的图片加载
			cellHolder.mImage.setImageResource(R.drawable.pribenex_compose_add);          
			cellHolder.mImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onAddClick();
					}
					
				}
			});
			cellHolder.mIconClose.setVisibility(View.GONE);
			
		} else if (item != null) {
			// Network images get no item click listener here, so any listener from a previous
			// binding of a recycled view is cleared.
			if (item.isNeturl()) {//网络图片
				mImageLoader.displayImage(item.getImagePath(), cellHolder.mImage);
				cellHolder.mImage.setOnClickListener(null);
            } else {//本地图片 
            	cellHolder.mImage.setImageURI(Uri.parse(item.getImagePath()));
            	
            	// The listener captures setItem and the position of this binding. It is replaced
            	// on each bind, so it stays current after the list changes and the adapter
            	// refreshes.
            	cellHolder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                        	mListener.onItemClick(setItem, position);	//查看用户图片的接口
                        }
                    }
                });
            	
            }
			
			// Every image cell, network or local, shows the close icon, while the add cell hides
			// it above.
			cellHolder.mIconClose.setVisibility(View.VISIBLE);
			cellHolder.mIconClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                    	mListener.onItemDelete(setItem, position);	//删除用户图片的接口
                    }
                }
            });
		}
		// INVISIBLE keeps the cell's space in the grid, so the other cells do not shift while one
		// is hidden. Every other position is set back to VISIBLE because views are recycled.
		if (position ==  mHidePosition) {
			Log.i("---position----", "-----" + position + "-----------");
			convertView.setVisibility(View.INVISIBLE);
        } else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

    //设置隐藏
	public void setItemHide(int hidePosition) {
		mHidePosition = hidePosition;
		notifyDataSetChanged();
	}
	
	

}
