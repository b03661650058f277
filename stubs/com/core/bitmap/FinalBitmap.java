// Stand-in for the FinalBitmap image loader (com.core.bitmap), which the registry does not serve: the
// code only makes one; images are shown with Glide, which the build has.
package com.core.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FinalBitmap {
    private final Context context;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(ImageView imageView, String uri) {
        Glide.with(imageView).load(uri).into(imageView);
    }
}
