/*
 * Pairs an image URL with the ImageView that a capture loads it into.
 */
package com.draleren.expressnews.photo;

import android.widget.ImageView;

public class ImageItem {
    public String url;
    public ImageView imageView;

    public ImageItem(String url, ImageView imageView) {
        this.url = url;
        this.imageView = imageView;
    }
}
