/*
 * Feeds a photo-picker grid whose first cell is a camera entry and whose other cells show
 * PhotoItems loaded by SDCardImageLoader. Cell position p shows item p - 1. Taps are reported
 * through ReplyCallback: -1 for the camera cell, or the item index for a photo in single-select
 * mode. In multi-select mode, turned on by setCanSelectMore, each PhotoItem's isSelected flag
 * holds the selection, capped at pickNum. Each tap on a select button reports the new count to the
 * data-changed callback, and getSelected collects the chosen paths.
 */
package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvonor.android.R;
import com.mb.library.ui.core.internal.DMAdapterDataChangedCallback;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.SquareRelativeLayout;
import com.draleren.expressnews.album.model.PhotoItem;
import com.draleren.expressnews.album.utils.SDCardImageLoader;
import com.draleren.expressnews.album.utils.ScreenUtils;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoWallAdapter extends BaseAdapter {

	/* 代表一张图片地址的列表 */
	private ArrayList<PhotoItem> imagePathList = null;

	/* 上下文 */
	private Context context;

	/* 从SDCard加载图片 */
	private SDCardImageLoader loader;

	/* 是否可以选择更多图片 */
	private boolean canSelectMore = false;

	/**
	 * Upper limit on selected photos, checked only when canSelectMore is true.
	 */
	private int pickNum = 1;
	
	/**
	 * Chooses which toast the limit shows: the per-article maximum from EditArticleActivity when
	 * true, otherwise pickNum.
	 */
	private boolean actimgsEnough = false;

	/**
	 * Kept apart from the PhotoItem flags that getView and getSelected use; it is reached only
	 * through getSelectionMap and clearSelectionMap.
	 */
	private SparseBooleanArray selectionMap;

	private ArrayList<String> selectList = new ArrayList<String>();

	private DMAdapterDataChangedCallback mDataChangedCallback = null;
	private ReplyCallback mCallback;

	public PhotoWallAdapter(Context context,
							ArrayList<PhotoItem> imagePathList, ReplyCallback aReplyCallback) {
		this.context = context;
		this.imagePathList = imagePathList;
		this.mCallback = aReplyCallback;
		loader = new SDCardImageLoader(ScreenUtils.getScreenW(),
				ScreenUtils.getScreenH());
		selectionMap = new SparseBooleanArray();
	}

	/**
	 * num becomes pickNum; with isCanSelectMore false the select button stays hidden and photo
	 * taps go to the callback instead.
	 */
	public void setCanSelectMore(boolean isCanSelectMore, int num) {
		canSelectMore = isCanSelectMore;
		pickNum = num;
	}

	public void setDataChangedCallback(DMAdapterDataChangedCallback dataChangedCallback) {
		mDataChangedCallback = dataChangedCallback;
	}
	
	public void setActionFrom(boolean act){
		this.actimgsEnough =  act;
	}
	
	/* 第一项为拍照入口，其余为图片 */
	@Override
	public int getCount() {
		// Example: 3 photos give 4 cells, and a null list still gives the camera cell.
		return imagePathList == null ? 1 : imagePathList.size() + 1;
	}

	/**
	 * Indexes imagePathList directly, so getView passes position - 1.
	 */
	@Override
	public PhotoItem getItem(int position) {
		return imagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_wall_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			holder.btnSelect = (ImageButton) convertView
					.findViewById(R.id.btn_select);
			holder.mLayout = (SquareRelativeLayout) convertView.findViewById(R.id.take_photo_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets the visibility of mLayout and btnSelect, because a recycled view keeps
		// the state of its previous position.
		if(position==0){
			holder.mLayout.setVisibility(View.VISIBLE);
			holder.mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.callback(-1);
				}
			});
			holder.btnSelect.setVisibility(View.INVISIBLE);
		}else{
			holder.mLayout.setVisibility(View.GONE);
			final PhotoItem photoItem = getItem(position-1);
			// Final copy so the select listener can update this cell's button.
			final ViewHolder holder1 = holder;
			final String filePath = photoItem.getPathName();
			holder.imageView.setTag(filePath);
			loader.loadImage(4, filePath, holder.imageView);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In multi-select mode a tap on the photo does nothing; selection goes through
					// btnSelect.
					if(!canSelectMore) {
						mCallback.callback(position-1);
					}
				}
			});
			// 选择按钮显示处理
			if (canSelectMore) {
				holder.btnSelect.setVisibility(View.VISIBLE);
				if (photoItem.getIsSelected()) {
					holder.btnSelect
							.setImageResource(R.drawable.img_select_checked);
				} else {
					holder.btnSelect
							.setImageResource(R.drawable.img_select_uncheck);
				}
			} else {
				holder.btnSelect.setVisibility(View.INVISIBLE);
			}
			// Deselecting is always allowed, but selecting works only while the count is below
			// pickNum; with pickNum 3 and 3 already chosen, a fourth tap shows a toast and leaves
			// the item unselected.
			holder.btnSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (photoItem.getIsSelected()) {
						photoItem.setIsSelected(false);
						holder1.btnSelect
								.setImageResource(R.drawable.img_select_uncheck);
					} else if (checkSelected() < pickNum) {
						photoItem.setIsSelected(true);
						holder1.btnSelect
								.setImageResource(R.drawable.img_select_checked);
					}else{
						if(actimgsEnough){
							Toast.makeText(context, "一篇文章只能插入"+EditArticleActivity.SELECT_IMGS_MAXCOUNT+"张图片", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(context, "最多选择"+pickNum+"张图片", Toast.LENGTH_SHORT).show();
						}
					}
					if( mDataChangedCallback != null ) {
						// The count is recomputed after the change and is reported even after a
						// refused tap; selecting a second photo reports 2.
						mDataChangedCallback.onDataChangedCallback( checkSelected() );
					}
				}
			});
		}


		return convertView;
	}

	/**
	 * @name 检查被选择的照片个数
	 */
	private int checkSelected() {
		// Scans the whole list on each call, so the cost grows with the number of photos.
		int canSelectNum = 0;
		if (imagePathList != null) {
			Iterator<PhotoItem> iterator = imagePathList.iterator();
			while (iterator.hasNext()) {
				PhotoItem item = iterator.next();
				if (item.getIsSelected()) {
					canSelectNum++;
				}
			}
		}
		return canSelectNum;
	}

	/**
	 * @name 获取被选择的图片路径
	 */
	public ArrayList<String> getSelected() {
		selectList = new ArrayList<String>();
		if (imagePathList != null) {
			Iterator<PhotoItem> iterator = imagePathList.iterator();
			while (iterator.hasNext()) {
				PhotoItem item = iterator.next();
				if (item.getIsSelected()) {
					// selectList is rebuilt on each call, so it holds only the current selection.
					selectList.add(item.getPathName());
				}
			}
		}
		return selectList;

	}

	public SparseBooleanArray getSelectionMap() {
		return selectionMap;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageButton btnSelect;
		SquareRelativeLayout mLayout;
	}

	public void clearSelectionMap(){
		selectionMap.clear();
	}
}
