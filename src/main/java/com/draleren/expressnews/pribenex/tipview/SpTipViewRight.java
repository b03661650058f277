/*
 * A tip view for the "sp" tag type that uses its own right-facing layout and loads the tag's image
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

public class SpTipViewRight extends TipView {
    public SpTipViewRight(Context context) {
        this(context, null);
    }

    public SpTipViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pribenex_sp_tip_view_right;
    }


    /**
     * Same as the left variant: the tag URL is resized, then loaded through Glide with a
     * placeholder.
     */
    @Override
    protected void updateIcon(TagInfo tag, ImageView imageView) {
        String url = ImageUrlUtils.buildUrlWithSize(tag.getUrl(), 200, 2);
        GlideImageUtils.displayForContext(getContext(), R.drawable.image_placeholder, imageView, url);
    }
}
