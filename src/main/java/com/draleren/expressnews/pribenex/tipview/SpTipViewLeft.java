/*
 * A tip view for the "sp" tag type that uses its own left-facing layout and loads the tag's image
 * from its URL instead of using a built-in type icon.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import au.com.belvonor.android.R;

import model.TagInfo;

public class SpTipViewLeft extends TipView {
    public SpTipViewLeft(Context context) {
        this(context, null);
    }

    public SpTipViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pribenex_sp_tip_view_left;
    }

    /**
     * Asks for a resized version of the tag URL and loads it through Glide, showing a placeholder
     * until it arrives.
     */
    @Override
    protected void updateIcon(TagInfo tag, ImageView imageView) {
        String url = ImageUrlUtils.buildUrlWithSize(tag.getUrl(), 200, 2);
        GlideImageUtils.displayForContext(getContext(), R.drawable.image_placeholder, imageView, url);
    }
}
