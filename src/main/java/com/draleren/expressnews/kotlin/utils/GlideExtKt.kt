package com.draleren.expressnews.kotlin.utils

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import au.com.belvonor.android.R
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import app.image2.GlideImageUtils
import app.glide.GlideRequestBuilder

/**
 * In Glide, ALL stores both the source and the transformed result on disk; AUTOMATIC lets Glide
 * choose for each source.
 */
fun requestOptions(useCache: Boolean): RequestOptions {
    var options = RequestOptions()
        .priority(Priority.HIGH)
    options = if (useCache) {
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
    } else {
        options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
    }
    return options
}

fun ImageView.loadImage(
    url: String?,
    @DrawableRes placeholderRes: Int = R.drawable.image_placeholder_f6f5f4,
    configure: ((GlideRequestBuilder<Bitmap>) -> Unit)? = null,
    listener: RequestListener<Bitmap>? = null
) {
    if (this.context.isActivityGone) {
        return
    }

    GlideImageUtils.loadBitmapInto(
        this.context,
        this,
        placeholderRes,
        url,
        requestOptions(!(url != null && url.startsWith("android.resource://"))),
        {
            // Wrapping configure lets a null configure still pass a no-op block.
            configure?.invoke(it)
        },
        listener
    )
}
