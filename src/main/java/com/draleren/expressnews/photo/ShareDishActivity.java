/*
 * Builds a dish recommendation card and sends save and share actions through an image made for
 * each channel. prepareShareView adds the renderer's card view to the container and starts a
 * capture. The renderer callback first delivers the preview and secondary bitmaps; once a QR code
 * path arrives, it hides the overlay, limits the container height and passes the path on.
 * shareChannel records which channel the current imagePath was built for. A share to another
 * channel reloads the QR code, captures the card again, writes it on the executor and posts the
 * base share action to mHandler.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.belvonor.android.R;
import executor.AppExecutors;
import app.storage.FileCache;
import app.toast.ToastUtils;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationDetail;

public class ShareDishActivity extends GenerateAndSharePhotoActivity {

    /**
     * The card view is added in prepareShareView, hidden once a QR path arrives and has its
     * drawing cache freed in onDestroy.
     */
    private View shareOverlayView;
    private DishShareRenderer dishRenderer;
    private View imageContainer;
    private RecommendationDetail dishData;
    /**
     * Starts as "wechat", so a first WeChat or Moments share calls the base action without
     * building a new image.
     */
    private String shareChannel = "wechat";

    /**
     * Shows loading and loads the channel's QR code before the capture. Only the file write moves
     * to the executor; the bitmap is captured here, on the calling thread.
     */
    private void shareWithImage(String channel, Runnable action, String errorText) {
        showLoading();
        dishRenderer.loadQrCode(dishData, channel);
        Bitmap bitmap = buildShareBitmap(dishRenderer);
        AppExecutors.execute(() ->
                onShareImageReady(bitmap, channel, action, errorText));
    }

    /**
     * Captures the share_content child if the layout has one, otherwise the whole view. RGB_565
     * has no alpha channel, so transparent areas are not kept in the shared image.
     */
    private Bitmap buildShareBitmap(ShareImageCapture renderer) {
        View view = renderer.getOrCreateView(null, null);
        View shareContent = view.findViewById(R.id.share_content);
        View target = shareContent != null ? shareContent : view;
        return ShareImageCapture.captureViewDefault(target, Bitmap.Config.RGB_565);
    }

    private void onShareImageFailed(String errorText) {
        dismissLoading();
        ToastUtils.showBottomCustomToast(errorText);
    }

    // Runs off the UI thread: writes the card bitmap to a file, then continues on the UI thread.
    private void onShareImageReady(Bitmap bitmap, String channel, Runnable action, String errorText) {
        // An empty path means the write failed. In that case shareChannel and imagePath stay as
        // they were, and the next tap tries again.
        String cachePath = dishRenderer.saveBitmapToFile(bitmap, true);
        if (!TextUtils.isEmpty(cachePath)) {
            shareChannel = channel;
            if (!TextUtils.isEmpty(imagePath)) {
                // The file built for the previous channel is deleted before its path is replaced,
                // so only the newest file is kept.
                FileCache.deleteFile(imagePath);
            }
            imagePath = cachePath;
            // Both runnables go to the same handler in order, so loading is dismissed before the
            // base share action runs.
            mHandler.post(this::dismissLoading);
            mHandler.post(action);
        } else {
            mHandler.post(() -> onShareImageFailed(errorText));
        }
    }

    @Override
    protected void saveImageToAlbum() {
        if (shareChannel.equals("album")) {
            super.saveImageToAlbum();
        } else {
            // Saving to the album also builds a fresh image tagged "album", with its own fixed
            // error text.
            shareWithImage("album", this::callSuperShareToAlbum, "图片保存失败");
        }
    }

    @Override
    protected void shareToWechat() {
        if (shareChannel.equals("wechat")) {
            super.shareToWechat();
        } else {
            shareWithErrorMessage("wechat", this::callSuperShareToWechat);
        }
    }

    @Override
    protected void shareToMoments() {
        // Moments is keyed to "wechat", so a WeChat image is reused for Moments and the other way
        // round.
        if (shareChannel.equals("wechat")) {
            super.shareToMoments();
        } else {
            shareWithErrorMessage("wechat", this::callSuperShareToMoment);
        }
    }

    @Override
    protected void shareToWeibo() {
        if (shareChannel.equals("weibo")) {
            super.shareToWeibo();
        } else {
            shareWithErrorMessage("weibo", this::callSuperShareToWeibo);
        }
    }

    @Override
    protected void prepareShareView(ViewGroup container, ShareStateListener listener) {
        // The share bean must be a RecommendationDetail, or this cast throws ClassCastException.
        dishData = (RecommendationDetail) getSharePhotoBean();
        dishRenderer = new DishShareRenderer(this, new ShareImageCapture.ShareCardCallback() {
            @Override
            public void onSuccess(ShareImageCapture renderer, String qrCodePath) {
                // An empty qrCodePath marks the first stage. It sends an ARGB_8888 preview, starts
                // an async save of the RGB_565 share bitmap and sends a capture of the renderer's
                // secondary view.
                if (TextUtils.isEmpty(qrCodePath)) {
                    Bitmap bitmap = ShareImageCapture.captureView(renderer.getView(),
                            Bitmap.Config.ARGB_8888, true);
                    listener.onBitmapPreview(bitmap);
                    if (TextUtils.isEmpty(qrCodePath)) {
                        Bitmap saveBitmap = buildShareBitmap(renderer);
                        renderer.saveBitmapAsync(saveBitmap, true);
                    }
                    View dishView = renderer.getSecondaryView();
                    Bitmap dishCroppedBitmap = ShareImageCapture.captureViewDefault(dishView, Bitmap.Config.ARGB_8888);
                    listener.onBitmapGenerated(dishCroppedBitmap);
                }
                // Example: a measured container of 1800 px and an image view of 1500 px sets the
                // container height to 1500. A shorter container is left as it is.
                if (!TextUtils.isEmpty(qrCodePath)) {
                    shareOverlayView.setVisibility(View.GONE);
                    int measuredHeight = imageView.getMeasuredHeight();
                    if (imageContainer.getMeasuredHeight() > measuredHeight) {
                        ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                        params.height = measuredHeight;
                        imageContainer.setLayoutParams(params);
                    }
                    listener.onPathGenerated(qrCodePath);
                }
            }
            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
        // The card view is attached to the container before capture starts.
        shareOverlayView = dishRenderer.getOrCreateView(container, dishData);
        container.addView(shareOverlayView);
        dishRenderer.capture(dishData);
    }

    @Override
    protected void initImageView(ImageView imageView) {
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        imageContainer = findViewById(R.id.image_container);
    }

    @Override
    protected boolean isValidIntent(Intent intent) {
        // Validity depends only on the share bean; the intent is not examined.
        return getSharePhotoBean() != null;
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_share_dish);
    }

    @Override
    protected void onDestroy() {
        // Drawing caches are released before super.onDestroy runs.
        if (shareOverlayView != null) {
            shareOverlayView.setDrawingCacheEnabled(false);
            shareOverlayView.destroyDrawingCache();
        }
        if (dishRenderer != null) {
            dishRenderer.clearDrawingCaches();
        }
        super.onDestroy();
    }

    private void shareWithErrorMessage(String channel, Runnable action) {
        shareWithImage(channel, action, getString(R.string.share_failed));
    }

    /**
     * These wrappers call the base implementation rather than this class's override, so the posted
     * action does not loop back into the channel check.
     */
    private void callSuperShareToAlbum() {
        super.saveImageToAlbum();
    }

    private void callSuperShareToWechat() {
        super.shareToWechat();
    }

    private void callSuperShareToMoment() {
        super.shareToMoments();
    }

    private void callSuperShareToWeibo() {
        super.shareToWeibo();
    }
}
