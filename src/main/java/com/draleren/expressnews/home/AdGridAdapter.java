/*
 * Shows a list of image URLs as ad tiles in a grid, caps how many tiles appear, and picks the
 * image request size from the tile count. createItemView inflates a cell or reuses one, keeps its
 * AdViewHolder in the view tag, and hands the item to bindHolder. bindHolder builds a sized URL
 * through ImageUrlUtils and loads it with a placeholder through GlideImageUtils. setMaxCount and
 * setImageSize only affect what getCount and bindHolder produce on later binds.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import au.com.belvonor.android.R;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.ui.BaseArrayAdapter;

import java.util.List;

public class AdGridAdapter extends BaseArrayAdapter<String> {

    /**
     * Upper limit on the number of tiles shown; 0, or a value above the list size, means no cap
     * (see getCount).
     */
    private int maxCount = 0;

    /**
     * Fixed square edge passed to the URL builder; 0 or below lets bindHolder choose an edge from
     * the tile count.
     */
    private int imageSize = 0;

    public AdGridAdapter(Context context, int layoutResource, List<String> list) {
        super(context, layoutResource);
        this.items = list;
    }

    @Override
    protected View createItemView(int position, View convertView) {
        AdViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.belvonor_gridview_item_ad, null);
            holder = (AdViewHolder) createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdViewHolder) convertView.getTag();
        }
        // A failing bind is printed and the cell is still returned, so one bad item does not stop
        // the grid from drawing.
        try {
            bindHolder(holder, items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        int nativeCount = super.getCount();
        // The cap applies only when it is positive and not larger than the real size: with 5
        // items, maxCount 3 gives 3 and maxCount 8 gives 5.
        if (maxCount > 0 && maxCount <= nativeCount) {
            return maxCount;
        } else {
            return nativeCount;
        }
    }

    protected Object createHolder(View convertView) {
        AdViewHolder holder = new AdViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.gridview_ad_image);
        return holder;
    }

    protected void bindHolder(Object holder, Object item) {
        AdViewHolder viewHolder = (AdViewHolder) holder;
        // Uses the capped count, so the requested size follows how many tiles actually appear.
        int count = getCount();

        int resizeLength = imageSize;
        // Fewer tiles get a bigger edge: 1 tile asks for 1080, 2 for 640, 3 for 480, and 4 or more
        // for 320.
        if (resizeLength <= 0) {
            switch (count) {
                case 1:
                    resizeLength = 1080;
                    break;
                case 2:
                    resizeLength = 640;
                    break;
                case 3:
                    resizeLength = 480;
                    break;
                default:
                    resizeLength = 320;
                    break;
            }
        }

        // The same value is used for width and height, so the request is square; the cast expects
        // each item to be a URL string.
        String imageUrl = ImageUrlUtils.buildUrlWithQuality((String)item, resizeLength, resizeLength, 1);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.image, imageUrl);

    }

    static class AdViewHolder {
        public ImageView image;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
