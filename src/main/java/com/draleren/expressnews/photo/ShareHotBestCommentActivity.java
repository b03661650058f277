/*
 * Builds a share card for a hot or best comment and sends save and share actions through an image
 * made for each channel. prepareShareView attaches the renderer's view to the container and starts
 * a capture. The callback first delivers the preview and secondary bitmaps, then, once a QR code
 * path arrives, hides the overlay, limits the container height and reports the path. shareChannel
 * remembers which channel the current imagePath was built for. Switching channels reloads the QR
 * code, recaptures the card, writes it on the executor and posts the base share action to
 * mHandler.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.comment.DealComment;
import app.storage.FileCache;
import app.toast.ToastUtils;
import au.com.belvonor.android.R;
import executor.AppExecutors;

public class ShareHotBestCommentActivity extends GenerateAndSharePhotoActivity {

    /**
     * Added to the container in prepareShareView, hidden when the QR path arrives, and has its
     * drawing cache released in onDestroy.
     */
    private View shareOverlayView;
    private HotBestShareRenderer hotBestRenderer;
    private View imageContainer;
    private DealComment hotBestData;

    /**
     * Starting at "wechat" lets the first WeChat or Moments share use the existing image directly.
     */
    private String shareChannel = "wechat";

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_share_hot_best_comment);
    }


    @Override
    protected boolean isValidIntent(Intent intent) {
        // Only the share bean is checked; the intent itself is not read.
        return getSharePhotoBean() != null;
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
    protected void prepareShareView(ViewGroup container, ShareStateListener listener) {
        // The share bean must be a DealComment, or this cast throws ClassCastException.
        hotBestData = (DealComment) getSharePhotoBean();
        hotBestRenderer = new HotBestShareRenderer(this, new ShareImageCapture.ShareCardCallback() {
            @Override
            public void onSuccess(final ShareImageCapture renderer, String qrCodePath) {
                // The first stage, with no QR path, sends an ARGB_8888 preview and starts an async
                // save of the RGB_565 share bitmap. A capture of the secondary view goes to
                // onBitmapGenerated.
                if (TextUtils.isEmpty(qrCodePath)) {
                    Bitmap bitmap = ShareImageCapture.captureView(renderer.getView(),
                            Bitmap.Config.ARGB_8888, true);
                    listener.onBitmapPreview(bitmap);
                    if (TextUtils.isEmpty(qrCodePath)) {
                        Bitmap saveBitmap = buildShareBitmap(renderer);
                        renderer.saveBitmapAsync(saveBitmap, true);
                    }
                    View commentView = renderer.getSecondaryView();
                    if (commentView != null) {
                        Bitmap commentBitmap = ShareImageCapture.captureViewDefault(commentView, Bitmap.Config.ARGB_8888);
                        listener.onBitmapGenerated(commentBitmap);
                    } else {
                        // Placeholder when there is no secondary view to capture
                        Bitmap placeholderBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
                        // The placeholder is a 400×400 bitmap filled with translucent black, so
                        // onBitmapGenerated still receives a bitmap.
                        placeholderBitmap.eraseColor(Color.parseColor("#55000000"));
                        listener.onBitmapGenerated(placeholderBitmap);
                    }
                }
                if (!TextUtils.isEmpty(qrCodePath)) {
                    shareOverlayView.setVisibility(View.GONE);

                    int measuredHeight = imageView.getMeasuredHeight();
                    // The container is shrunk only when it is taller than the image view. For
                    // example, 1800 px against 1500 px sets it to 1500.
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
        // The view is attached to the container before capture is started.
        shareOverlayView = hotBestRenderer.getOrCreateView(container, hotBestData);
        container.addView(shareOverlayView);
        hotBestRenderer.capture(hotBestData);
    }


    /**
     * Loads the channel's QR code and captures the card on the calling thread, then hands the
     * bitmap to the executor for the file write.
     */
    private void shareWithImage(String channel, Runnable action, String errorText) {
        showLoading();
        hotBestRenderer.loadQrCode(hotBestData, channel);
        Bitmap bitmap = buildShareBitmap(hotBestRenderer);
        AppExecutors.execute(() ->
                onShareImageReady(bitmap, channel, action, errorText));
    }
    /**
     * Prefers the share_content child when present, otherwise the whole view. RGB_565 drops the
     * alpha channel.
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

    /**
     * Runs on the executor. State changes only when a file path comes back, and every UI call is
     * posted to mHandler.
     */
    private void onShareImageReady(Bitmap bitmap, String channel, Runnable action, String errorText) {
        // If this returns an empty path, shareChannel and imagePath keep their old values, and the
        // user only sees the error toast.
        String cachePath = hotBestRenderer.saveBitmapToFile(bitmap, true);
        if (!TextUtils.isEmpty(cachePath)) {
            shareChannel = channel;
            if (!TextUtils.isEmpty(imagePath)) {
                // The previous channel's file is deleted before imagePath points at the new one.
                FileCache.deleteFile(imagePath);
            }
            imagePath = cachePath;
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
            // The album action builds an image tagged "album" and uses its own fixed error text
            // instead of share_failed.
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
        // Moments shares the "wechat" tag, so one image serves both.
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
    protected void onDestroy() {
        // Drawing caches are freed before super.onDestroy runs.
        if (shareOverlayView != null) {
            shareOverlayView.setDrawingCacheEnabled(false);
            shareOverlayView.destroyDrawingCache();
        }
        if (hotBestRenderer != null) {
            hotBestRenderer.clearDrawingCaches();
        }
        super.onDestroy();
    }



    private void shareWithErrorMessage(String channel, Runnable action) {
        shareWithImage(channel, action, getString(R.string.share_failed));
    }

    /**
     * Each wrapper reaches the base implementation directly, so the posted action skips this
     * class's channel check and cannot rebuild the image again.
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
