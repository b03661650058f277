package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import au.com.belvonor.android.R;

/**
 * The base of the post screens' list adapters (a post's images, a subject's deals and items, a
 * tag's fans and relations, the winners): a ListView adapter that holds the image loader and the
 * image options its rows load with, options for deal pictures and optionsimg for post pictures.
 */
public abstract class PribeNexBaseAdapter extends BaseAdapter {

    protected Context context;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions options;
    protected DisplayImageOptions optionsimg;
    /** Full-width post covers: the old picture stays until the new one is loaded. */
    protected DisplayImageOptions optionsimgF;

    public PribeNexBaseAdapter(Context context) {
        this.context = context;
        this.mImageLoader = ImageLoader.getInstance();
        this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder)
                .showImageForEmptyUri(R.drawable.deal_placeholder)
                .build();
        this.optionsimg = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.image_placeholder_f6f5f4)
                .showImageOnFail(R.drawable.image_placeholder_f6f5f4)
                .showImageForEmptyUri(R.drawable.image_placeholder_f6f5f4)
                .build();
        this.optionsimgF = new DisplayImageOptions.Builder().cacheInMemory(true)
                .resetViewBeforeLoading(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.image_placeholder_f6f5f4)
                .showImageOnFail(R.drawable.image_placeholder_f6f5f4)
                .showImageForEmptyUri(R.drawable.image_placeholder_f6f5f4)
                .build();
    }

    /** The rows' adapters look their items up themselves; the default row item is its position. */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
