package com.draleren.expressnews.write;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.DmAdapterCallback;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.utils.file.FileUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PicsAdapter extends BaseAdapter<String> {
	/**
	 * Mode 0 or 1; any other value makes getCount return 0.
	 */
	private int mType = 0;
	private DmAdapterCallback mDmCallback = null;
	private ReplyCallback mCallback = null;
	public PicsAdapter(Context context, int textViewResourceId,int type,List<String> aList) {
		super(context, textViewResourceId);
		mType = type;
		// The caller's list is stored, not copied, so removals made here show up in the caller's
		// list too.
		mDatas = aList;
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, FileUtil.DIR_IMAGE);
		// Sets up a disk cache of at most 100 files and a 2 MB weak memory cache that keeps a
		// single size of each image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.denyCacheImageMultipleSizesInMemory()
		.discCache(createDiskCache(cacheDir, 100))
		.discCacheFileCount(100)
		.memoryCache(new WeakMemoryCache())
		.memoryCacheSize(2 * 1024 * 1024)
		.build();

		mImageLoader.init(config);
	}

	/**
	 * Opens an LRU disk cache with a size argument of 0 and a file-count limit; if that throws
	 * IOException, it falls back to an unlimited cache in the same directory.
	 */
	private static DiskCache createDiskCache(File cacheDir, int maxFileCount) {
		try {
			return new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 0, maxFileCount);
		} catch (IOException e) {
			return new UnlimitedDiskCache(cacheDir);
		}
	}

	@Override
	public int getCount() {
		// In type 1, 3 entries give 4 cells (3 pictures plus the add cell), 8 give 9, and 9 or
		// more give 9 with no add cell.
		int counts = 0;
		if (mType==0){
			counts = (mDatas == null ? 0 : mDatas.size());
		}else if (mType == 1){
			if (mDatas.size() <= 8){
				counts =  mDatas.size() +1;	
			}else{
				counts = 9;	
			}
		}
		return counts;
	}
	
	
	public void setDmCallback(DmAdapterCallback dmAdapterCallback) {
		this.mDmCallback = dmAdapterCallback;
	}
	public void setCallback(ReplyCallback replyCallback) {
		this.mCallback = replyCallback;
	}
	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mImage = (ImageView) aView.findViewById(R.id.image_show);
		aViewHolder.mIconClose = (ImageView) aView.findViewById(R.id.image_close);
		return aViewHolder;
	}

	/**
	 * Empty, since all binding happens in getView.
	 */
	@Override
	protected void setViewData(Object holder, Object data) {

	}
	
	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder aViewHolder ;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.list_item_pics_image);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();			
		}
		
		// The first branch handles type 0, or type 1 with a full list (9 or more entries), where
		// every cell is a picture; otherwise the add cell is the last cell.
		if (mType == 0 || (mType==1&&mDatas.size()>=getCount())){
			final String data = mDatas.get(position);
			if (!TextUtils.isEmpty(data)) {
				if (data.startsWith("http")) {
					this.mImageLoader.displayImage(data, aViewHolder.mImage,
							options);
					// A remote picture is deletable in type 0 but not in type 1; a local file is
					// always deletable.
					if(mType==0)
						aViewHolder.mIconClose.setVisibility(View.VISIBLE);
					else if (mType==1)
						aViewHolder.mIconClose.setVisibility(View.INVISIBLE);

				} else {
					this.mImageLoader.displayImage("file://" + data,
							aViewHolder.mImage, options);
					aViewHolder.mIconClose.setVisibility(View.VISIBLE);
				}

				// The listener is set again on each bind because views are reused; it holds the
				// position and path of this bind.
				aViewHolder.mIconClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mDmCallback != null){
									mDmCallback.onCallback(position, data);
								}
								mDatas.remove(position);	 	
								notifyDataSetChanged();
							}

						});

			}
			// Makes a view reused from the add cell stop being clickable.
			if(mType==1)
				aViewHolder.mImage.setClickable(false);
		} else if(mType == 1&& mDatas.size()<getCount()){
			// The last cell is the add cell; for example, 3 entries give a count of 4, so position
			// 3.
			if (position == getCount() - 1){			
				// last cell shows the "add picture" image
				this.mImageLoader.displayImage("drawable://2130838332",
						aViewHolder.mImage, options);
				// The click reports this position, which equals the list size, to mCallback.
				aViewHolder.mIconClose.setVisibility(View.INVISIBLE);
				aViewHolder.mImage.setClickable(true);
				aViewHolder.mImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mCallback!= null)
							mCallback.callback(position);
					}
				});
			}else{

				// Every other position is a picture; in this mode remote pictures cannot be
				// deleted.
				final String data = mDatas.get(position);
				if (!TextUtils.isEmpty(data)) {
					if (data.startsWith("http")) {
						this.mImageLoader.displayImage(data, aViewHolder.mImage,
								options);
						aViewHolder.mIconClose.setVisibility(View.INVISIBLE);

					} else {
						this.mImageLoader.displayImage("file://" + data,
								aViewHolder.mImage, options);
						aViewHolder.mIconClose.setVisibility(View.VISIBLE);
					}

					aViewHolder.mIconClose.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (mDmCallback != null){
										mDmCallback.onCallback(position, data);
									}
									mDatas.remove(position);	 	
									notifyDataSetChanged();
								}

							});

				}	
				aViewHolder.mImage.setClickable(false);
			}
		}
		return convertView;

	}
	
	/**
	 * Kept in the view's tag so a reused view does not call findViewById again.
	 */
	static class ViewHolder {
		public ImageView mImage;
		public ImageView mIconClose;
	}	

}
