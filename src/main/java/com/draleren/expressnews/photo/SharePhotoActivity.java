/*
 * Shows a poster-style share card for a post object and records analytics when the screen was
 * opened from the post-sending page. onCreate reads the origin page and sets enabled from it.
 * prepareShareView renders the poster and relays its bitmaps and QR code path to the base
 * listener. initImageView sizes the preview image from screen density and aspect ratio. Share
 * overrides call the base action first and then log an event only for that origin.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import app.ugc.share.SharePosterView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.SharedSettings;

public class SharePhotoActivity extends GenerateAndSharePhotoActivity {

    private SharePosterView photoRenderer;
    private View shareOverlayView;
    private String fromPage;

    @Override
    protected void initImageView(ImageView imageView) {
        // The width ratio depends on density and aspect ratio. At 240 dpi it is 0.7 for screens
        // longer than 5:3 and 0.6 otherwise. Below 240 dpi it is 0.6. Above 240 dpi it is 0.75
        // plus about 0.3115 times the amount the aspect ratio exceeds 16:9, clamped to 0.6–0.85.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        float widthRatio = 0.85F;
        if (densityDpi == 240) {
            widthRatio = App.screenLongSide / (float) App.screenShortSide > 1.6666666F ? 0.7F : 0.6F;
        } else if (densityDpi > 240) {
            double aspectDiff = App.screenLongSide / (float) App.screenShortSide - 1.7777778F;
            // Example: a 2340×1080 screen has ratio 2.1667 and diff 0.3889, giving 0.75 + 0.1212 =
            // 0.8712. That is clamped to 0.85, so the width is round(1080 × 0.85) = 918. A
            // 1920×1080 screen gives 0.75 and 810.
            widthRatio = 0.75F + (float) ((aspectDiff * 0.045D / 156.0D) * 1080.0D);
            if (widthRatio > 0.85F) {
                widthRatio = 0.85F;
            } else if (widthRatio < 0.6F) {
                widthRatio = 0.6F;
            }
        } else {
            widthRatio = 0.6F;
        }
        params.width = Math.round((float) App.screenShortSide * widthRatio);
        imageView.setLayoutParams(params);
    }

    @Override
    protected void requestStoragePermission() {
        super.requestStoragePermission();
        // The album event is logged after the base permission request, and only for the
        // post-sending origin.
        if ("page_type_send_post".equals(fromPage)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.brand = "dm";
            event.module = "ugc";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugccompose-share-album", AnalyticsKeyBuilder.pageKeyFor("ugccompose"), event);
        }
    }

    @Override
    protected void shareToWechat() {
        super.shareToWechat();
        if ("page_type_send_post".equals(fromPage)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.brand = "dm";
            event.module = "ugc";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugccompose-share-wechatfriend", AnalyticsKeyBuilder.pageKeyFor("ugccompose"), event);
        }
    }


    @Override
    protected void shareToMoments() {
        super.shareToMoments();
        if ("page_type_send_post".equals(fromPage)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.brand = "dm";
            event.module = "ugc";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugccompose-share-wechatmoment", AnalyticsKeyBuilder.pageKeyFor("ugccompose"), event);
        }
    }

    @Override
    protected void shareToWeibo() {
        super.shareToWeibo();
        if ("page_type_send_post".equals(fromPage)) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.brand = "dm";
            event.module = "ugc";
            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugc-click", "click-dm-ugccompose-share-weibo", AnalyticsKeyBuilder.pageKeyFor("ugccompose"), event);
        }
    }

    @Override
    protected void prepareShareView(ViewGroup container, ShareStateListener listener) {
        PribeNex pribeNex = (PribeNex) getSharePhotoBean();
        // When WeChat sharing is disabled, the bean's share data is cleared before the poster is
        // built.
        if(SharedSettings.isWechatShareDisabled()) {
            pribeNex.setShare(null);
        }
        photoRenderer = new SharePosterView(this, new ShareImageCapture.ShareCardCallback() {
            @Override
            public void onSuccess(ShareImageCapture renderer, String qrCodePath) {
                if (TextUtils.isEmpty(qrCodePath)) {
                    Bitmap bitmap = ShareImageCapture.captureView(renderer.getView(),
                            Bitmap.Config.ARGB_8888, true);
                    listener.onBitmapPreview(bitmap);
                    if (TextUtils.isEmpty(qrCodePath)) {
                        // Unlike the other share screens, the ARGB_8888 preview bitmap itself is
                        // saved here rather than a separate RGB_565 capture.
                        renderer.saveBitmap(bitmap);
                    }
                    View imageView = renderer.getSecondaryView();
                    Bitmap imageBitmap = ShareImageCapture.captureViewDefault(imageView, Bitmap.Config.ARGB_8888);
                    listener.onBitmapGenerated(imageBitmap);
                }
                // Once the QR path arrives, loading is dismissed and the overlay is removed from
                // its parent rather than just hidden.
                if (!TextUtils.isEmpty(qrCodePath)) {
                    dismissLoading();
                    ViewParent parent = shareOverlayView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(shareOverlayView);
                    }
                    listener.onPathGenerated(qrCodePath);
                }
            }
            @Override
            public void onFailure() {
                listener.onFailure();
            }
        });
        shareOverlayView = photoRenderer.getOrCreateView(container, pribeNex);
        container.addView(shareOverlayView);
        photoRenderer.capture(pribeNex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fromPage is read after super.onCreate. It drives both the enabled flag here and every
        // analytics check in this class.
        fromPage = getIntent().getStringExtra("from_page");
        enabled = !"page_type_send_post".equals(fromPage);
    }

    @Override
    protected void onDestroy() {
        // Here super.onDestroy runs first, and the drawing caches are released afterwards.
        super.onDestroy();
        if (shareOverlayView != null) {
            shareOverlayView.setDrawingCacheEnabled(false);
            shareOverlayView.destroyDrawingCache();
        }
        if (photoRenderer != null) {
            photoRenderer.clearDrawingCaches();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not just the first display.
        logPageView("dm-ugc-compose-share");
    }

    @Override
    protected boolean isValidIntent(Intent intent) {
        return getSharePhotoBean() != null;
    }

}
