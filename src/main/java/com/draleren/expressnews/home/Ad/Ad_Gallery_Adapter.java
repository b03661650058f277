/*
 * Turns a list of banners into gallery views: each position inflates the ad item layout the first
 * time and reuses it afterwards, then loads that banner's image into it through the shared image
 * loader.
 */
package com.draleren.expressnews.home.Ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.belvonor.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The banners of an ad gallery, one image each, in the order of the list (the gallery's click and
 * selection listeners index the same list).
 */
public class Ad_Gallery_Adapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<Banner> banners;
    /**
     * Images are cached in memory and on disk, so scrolling back to a banner reuses the stored
     * copy rather than fetching it again.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public Ad_Gallery_Adapter(Context context, ArrayList<Banner> banners) {
        this.inflater = LayoutInflater.from(context);
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the gallery shows nothing.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Banner getItem(int position) {
        // Expects a non-null list and a position from 0 to size minus 1.
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.belvonor_ad_item_layout, parent, false);
            // Each new item is sized to fill the gallery in both directions.
            convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
                    Gallery.LayoutParams.MATCH_PARENT));
        }
        ImageView image = convertView.findViewById(R.id.ad_image);
        // Rebinds on every call, because a recycled view still holds the previous banner's
        // picture.
        ImageLoader.getInstance().displayImage(getItem(position).image, image, options);
        return convertView;
    }
}
