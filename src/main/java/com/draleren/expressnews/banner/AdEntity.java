/*
 * Base for one banner ad. It holds an image URL, size strings and a context, and leaves the bitmap
 * to subclasses. By default the title and image URL are empty, the id is null and a click does
 * nothing, so subclasses override only what they need.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class AdEntity {

    public String mImgeUrl = "";
    public String imageH, imageW;
    protected Context mContext;

    public AdEntity(Context context) {
        this.mContext = context;
    }

    final Context getContext() {
        return this.mContext;
    }

    public String getAdTitle() {
        return "";
    }

    /**
     * 每个广告的id
     */
    public String getAdId() {
        return null;
    }

    public abstract Bitmap getAdBitmap();

    public void responseClick() {
    }

    public String getImgUrl() {
        return mImgeUrl;
    }
}
