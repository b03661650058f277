/*
 * Implements the ImageLoader callbacks as Glide requests built through GlideHelper, each resized
 * to the given width and height (or an itemSize square) before loading into the ImageView.
 * displayImage loads at high priority with fit-center scaling, and displayImageWithError requests
 * GIF decoding at high priority. Both drawable variants decode a bitmap, show the given
 * placeholder while loading and center-crop into the view.
 */
package com.draleren.expressnews.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import app.glide.GlideHelper;

import com.bumptech.glide.Priority;

import image.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, int itemWidth, int itemHeight, ImageView imageView, Uri uri) {
        GlideHelper.with(context).load(uri).override(itemWidth, itemHeight).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void displayImageWithError(Context context, int itemWidth, int itemHeight, ImageView imageView, Uri uri) {
        GlideHelper.with(context).asGif().load(uri).override(itemWidth, itemHeight).priority(Priority.HIGH).into(imageView);
    }

    @Override
    public void displayImageWithDrawable(Context context, int itemSize, Drawable placeholder, ImageView imageView, Uri uri) {
        GlideHelper.with(context).asBitmap().load(uri).placeholder(placeholder).override(itemSize, itemSize).centerCrop().into(imageView);
    }

    @Override
    public void displayImageWithDrawableError(Context context, int itemSize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Builds exactly the same request as displayImageWithDrawable, so the two callbacks render
        // identically.
        GlideHelper.with(context).asBitmap().load(uri).placeholder(placeholder).override(itemSize, itemSize).centerCrop().into(imageView);
    }

}
