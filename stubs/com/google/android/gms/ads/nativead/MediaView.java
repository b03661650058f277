// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which the registry does not serve at the versions tried (19.8.0, 20.6.0).
// Shows a native ad's main image.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private final ImageView image;
    private MediaContent mediaContent;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub shows only the main image; the SDK's MediaView also plays the ad's video content.
     */
    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        image.setImageDrawable(mediaContent == null ? null : mediaContent.getMainImage());
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }
}
