/*
 * Base banner entry that adapts AdEntity to an image loaded by URL. getImgUrl returns imageUrl,
 * and responseClick forwards to onClick, which does nothing here and is overridden by subclasses
 * such as BannerAdItem.
 */
package app.banner;

import android.content.Context;
import android.graphics.Bitmap;

import com.draleren.expressnews.banner.AdEntity;

public abstract class BannerItem extends AdEntity {
    public String imageUrl = "";
    /**
     * Kept as strings; BannerController parses them and falls back when parsing fails.
     */
    public String height;
    public String width;
    protected Context context;

    public BannerItem(Context context) {
        super(context);
        this.context = context;
    }

    // BannerAdView shows AdEntity entries: the image is loaded from its url, a click is onClick.
    @Override
    public Bitmap getAdBitmap() {
        return null;
    }

    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public void responseClick() {
        onClick();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void onClick() {
    }

}
