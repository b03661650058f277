/*
 * Links the base class's image preparation to a listener that subclasses drive. prepareImage hands
 * the root view and the listener to prepareShareView, and the listener forwards preview, generated
 * and path events to the base callback. A failure closes the screen with a toast.
 */
package com.draleren.expressnews.photo;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import app.toast.ToastUtils;

public abstract class GenerateAndSharePhotoActivity extends SharePhotoBaseActivity {

    public interface ShareStateListener {
        void onFailure();

        void onBitmapGenerated(Bitmap capturedBitmap);

        void onBitmapPreview(Bitmap capturedBitmap);

        void onPathGenerated(String path);
    }

    /**
     * 出错时，回调onFailure
     * 生成图片成功时，回调onPathGenerated
     */
    protected abstract void prepareShareView(ViewGroup layout, ShareStateListener l);

    @Override
    protected void prepareImage(PrepareImageCallback callback) {
        // rootView must be a ViewGroup so the subclass can add its card to it; any other view type
        // makes this cast throw.
        ViewGroup layout = (ViewGroup) rootView;
        prepareShareView(layout, new ShareStateListener() {
            @Override
            public void onFailure() {
                dismissLoading();
                ToastUtils.showBottomCustomToast("生成图片失败");
                finish();
            }

            @Override
            public void onBitmapGenerated(Bitmap capturedBitmap) {
                callback.onBlurBitmapReady(capturedBitmap);
            }

            @Override
            public void onBitmapPreview(Bitmap capturedBitmap) {
                callback.onImageBitmapReady(capturedBitmap);
            }

            @Override
            public void onPathGenerated(String path) {
                callback.onUrlReady(path);
            }
        });
    }
}
