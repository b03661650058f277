/*
 * Supplies the share image for a screen started from an image URL. prepareImage does its work on
 * the AppExecutors background executor: it saves the image once into an app-named folder under the
 * public Pictures directory, then fetches a screen-sized bitmap. It hands the callback, in order,
 * the bitmap, a bitmap made from it by Bitmap.createBitmap, and the URL.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import au.com.belvonor.android.R;
import executor.AppExecutors;
import app.image2.GlideImageUtils;
import app.util2.ScreenUtil;

import java.io.File;

public class ShareCommonPhotoActivity extends SharePhotoBaseActivity {

    @Override
    protected boolean isValidIntent(Intent intent) {
        // Only the presence of the extra is checked; its value is not read here.
        return intent.hasExtra("key_image_url");
    }

    @Override
    protected void initImageView(ImageView imageView) {

    }

    @Override
    protected void prepareImage(PrepareImageCallback callback) {
        // With an empty URL nothing is scheduled, so no callback method is ever called.
        if (!TextUtils.isEmpty(imageUrl)) {
            AppExecutors.execute(() -> {
                String cachePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath() + File.separator + getString(R.string.app_name);
                // The file is saved only while imagePath is empty, so later calls reuse the first
                // saved path.
                if(TextUtils.isEmpty(imagePath)) {
                    // The file name is the URL's hashCode in decimal, which can begin with a minus
                    // sign.
                    imagePath = GlideImageUtils.saveImageWithName(ShareCommonPhotoActivity.this, cachePath, String.valueOf(imageUrl.hashCode()), imageUrl);
                }

                Bitmap bitmap = GlideImageUtils.fetchBitmapByUrl(ShareCommonPhotoActivity.this, ScreenUtil.getScreenWidth(ShareCommonPhotoActivity.this), ScreenUtil.getScreenHeight(ShareCommonPhotoActivity.this), 2, imageUrl);
                // All three callbacks run on the executor thread, not the UI thread.
                callback.onImageBitmapReady(bitmap);
                callback.onBlurBitmapReady(Bitmap.createBitmap(bitmap));
                callback.onUrlReady(imageUrl);
            });
        }
    }
}
