package app.banner;

import android.content.Context;

/**
 * Base type for one banner entry. height and width stay as strings and are parsed where they are
 * used. By default, onClick does nothing.
 */
public abstract class BannerItem {
    public String imageUrl = "";
    public String height;
    public String width;
    protected Context context;

    public BannerItem(Context context) {
        this.context = context;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void onClick() {
    }

}
