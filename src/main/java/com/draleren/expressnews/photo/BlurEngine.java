/*
 * Common contract for bitmap blur back ends: initialize, set the input bitmap and radius, blur,
 * then release.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurEngine {
    void blur(Bitmap src, Bitmap dest);
    boolean setInputBitmap(Bitmap input);
    void initialize(Context context);
    void setRadius(int radius);
    void release();
}
