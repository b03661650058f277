/*
 * Builds a shareable image card for a deal, a single product or a deal collection and reports each
 * stage to the base share flow. prepareShareView reads the type and bean from the intent and
 * creates the matching helper with a callback that funnels into handleShareResult. It then adds
 * the helper's preview to the parent and starts the capture. handleShareResult turns a result
 * without a path into preview and secondary bitmaps plus an asynchronous save, and a result with a
 * path into the final hand-off that hides the preview. The share and save overrides run the base
 * action first, then log a tracking event chosen by the same type.
 */
package com.draleren.expressnews.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.user.UserSessionHelper;

import java.io.Serializable;

import app.model4.ProductDetail;

import app.util2.WeakObjectCache;

public class DealSpDetailShareActivity extends GenerateAndSharePhotoActivity {

    /**
     * Defaults to deal but is overwritten from the type extra in prepareShareView; the tracking
     * overrides branch on it and log collection as a deal.
     */
    private String shareType = "deal";
    /**
     * Only the helper for the current type is created; onDestroy releases whichever ones are
     * non-null.
     */
    private DealDetailInfoHolder shareHelper;
    private SingleProductDetailView spShareHelper;
    private DealCollectionDelegate collectionShareHelper;

    /**
     * Set for the deal and collection types and read by the tracking overrides for the deal id;
     * spBean plays the same role for sp.
     */
    private Deal dealBean;
    private ProductDetail spBean;
    private String aggInfo;
    /**
     * The helper's preview card added to the parent; hidden once a saved path arrives, and its
     * drawing cache is dropped in onDestroy.
     */
    private View previewView;
    /**
     * Looked up in setupContent and shrunk in handleShareResult so it is no taller than the image
     * view.
     */
    private View imageContainer;

    /**
     * CSS for the card: deals take it from the weak cache, collections take it from the css_data
     * intent extra, and sp does not use it.
     */
    private String cssData;

    /**
     * Handles both kinds of helper result. An empty path means the card has only been laid out:
     * the primary view is captured for the preview, a share bitmap is built and saved
     * asynchronously, and the secondary view is captured and reported through onBitmapGenerated. A
     * non-empty path means the image is stored: loading is dismissed, the preview hidden and the
     * path passed on.
     */
    private void handleShareResult(ShareStateListener l, ShareImageCapture captureView, String path) {
        if (TextUtils.isEmpty(path)) {
            View contentView = captureView.getView();
            Bitmap capturedBitmap = ShareImageCapture.captureView(contentView, Bitmap.Config.ARGB_8888, true);
            l.onBitmapPreview(capturedBitmap);

            if (TextUtils.isEmpty(path)) {
                Bitmap shareBitmap = createShareBitmap(captureView);
                captureView.saveBitmapAsync(shareBitmap, true);
            }
            View secondView = captureView.getSecondaryView();
            // GenerateAndSharePhotoActivity forwards this bitmap as the blur bitmap, and the one
            // from onBitmapPreview as the image bitmap.
            Bitmap captuedBitmapDefault = ShareImageCapture.captureViewDefault(secondView, Bitmap.Config.ARGB_8888);
            l.onBitmapGenerated(captuedBitmapDefault);
        }

        if (!TextUtils.isEmpty(path)) {
            dismissLoading();

            previewView.setVisibility(View.GONE);

            // Caps the container at the image view's measured height, e.g. a container measured at
            // 1200 px around a 900 px image view is set to 900 px; a shorter container is left as
            // is.
            int imageViewHeight = imageView.getMeasuredHeight();
            int containerHeight = imageContainer.getMeasuredHeight();
            if (containerHeight > imageViewHeight) {
                ViewGroup.LayoutParams layoutParams = imageContainer.getLayoutParams();
                layoutParams.height = imageViewHeight;
                imageContainer.setLayoutParams(layoutParams);
            }

            l.onPathGenerated(path);
        }
    }

    /**
     * 创建分享卡片的Bitmap
     *
     * @param captureView 分享内容显示在哪个view上
     * @return Bitmap
     */
    private Bitmap createShareBitmap(ShareImageCapture captureView) {
        // Returns null without a capture view; otherwise it captures the share_content child of
        // the capture view's own view, or the whole view when that child is absent, as ARGB_8888.
        if (captureView == null) {
            return null;
        }
        View shareContainer = captureView.getOrCreateView(null, null);
        View shareContentView = shareContainer.findViewById(R.id.share_content);
        View viewToCapture = shareContentView == null ? shareContainer : shareContentView;
        return ShareImageCapture.captureViewDefault(viewToCapture, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected boolean isValidIntent(Intent intent) {
        // Only the presence of the bean extra is checked; the type extra is read later in
        // prepareShareView.
        return intent.hasExtra("key_share_photo_bean");
    }

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_share_deal_sp_detail);
    }

    @Override
    protected void setupContent() {
        // The base setup runs first, then the container used for the height cap in
        // handleShareResult is looked up.
        super.setupContent();
        imageContainer = findViewById(R.id.image_container);
    }

    /**
     * Empty override, so no setup is applied to the image view from here.
     */
    @Override
    protected void initImageView(ImageView imageView) {
    }

    @Override
    protected void prepareShareView(ViewGroup parent, ShareStateListener l) {
        // If the type extra is missing, shareType becomes null, none of the branches below match,
        // and no card is built or captured.
        shareType = getIntent().getStringExtra("type");
        // Cast to Deal or ProductDetail according to the type, so the bean extra must match the
        // type extra or the cast throws ClassCastException.
        Serializable bean = getIntent().getSerializableExtra("key_share_photo_bean");

        if (TextUtils.equals(shareType, "deal")) {
            // For deals the CSS comes from a shared weak cache, not the intent; it must have been
            // put there under "css_data" before this screen opens, or no CSS is applied.
            Object obj = WeakObjectCache.getInstance().get("css_data");
            cssData = obj != null ? obj.toString() : "";

            dealBean = (Deal) bean;
            shareHelper = new DealDetailInfoHolder(this, new ShareImageCapture.ShareCardCallback() {
                @Override
                public void onSuccess(ShareImageCapture captureView, String path) {
                    handleShareResult(l, captureView, path);
                }

                @Override
                public void onFailure() {
                    l.onFailure();
                }
            });
            // Each branch keeps the same order: configure the helper, create its preview and
            // attach it to parent, then start capture with the same bean.
            shareHelper.setHeadHtml(cssData);
            previewView = shareHelper.getOrCreateView(parent, dealBean);
            parent.addView(previewView);
            shareHelper.capture(dealBean);

        } else if (TextUtils.equals(shareType, "sp")) {
            // Optional extra, null when absent, passed to the helper as its entrance type.
            aggInfo = getIntent().getStringExtra("aggInfo");
            spBean = (ProductDetail) bean;
            spShareHelper = new SingleProductDetailView(this, new ShareImageCapture.ShareCardCallback() {
                @Override
                public void onSuccess(ShareImageCapture captureView, String path) {
                    handleShareResult(l, captureView, path);
                }

                @Override
                public void onFailure() {
                    l.onFailure();
                }
            });
            spShareHelper.setEntranceType(aggInfo);
            previewView = spShareHelper.getOrCreateView(parent, spBean);
            parent.addView(previewView);
            spShareHelper.capture(spBean);

        }  else if (TextUtils.equals(shareType, "collection")) {
            // Unlike the deal branch, collections read their CSS directly from the intent extra.
            cssData = getIntent().getStringExtra("css_data");

            dealBean = (Deal) bean;
            collectionShareHelper = new DealCollectionDelegate(this, new ShareImageCapture.ShareCardCallback() {
                @Override
                public void onSuccess(ShareImageCapture captureView, String path) {
                    handleShareResult(l, captureView, path);
                }

                @Override
                public void onFailure() {
                    l.onFailure();
                }
            });
            collectionShareHelper.setCustomContent(cssData);
            previewView = collectionShareHelper.getOrCreateView(parent, dealBean);
            parent.addView(previewView);
            collectionShareHelper.capture(dealBean);

        }
    }

    @Override
    protected void onDestroy() {
        // Drawing caches and web views are released before super.onDestroy, for whichever helpers
        // were created for the current type.
        if (previewView != null) {
            previewView.setDrawingCacheEnabled(false);
            previewView.destroyDrawingCache();
        }
        if (shareHelper != null) {
            shareHelper.clearWebView();
            shareHelper.clearDrawingCaches();
        }
        if (collectionShareHelper != null) {
            collectionShareHelper.releaseWebView();
            collectionShareHelper.clearDrawingCaches();
        }
        if (spShareHelper != null) {
            spShareHelper.clearDrawingCaches();
            spShareHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is showing, Back closes it and also finishes the activity;
        // otherwise the base handling applies.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an invalid intent, setup stops after the base onCreate and the loading dialog keeps
        // its default cancel settings.
        if (!isValidIntent(getIntent())) {
            return;
        }
        // 允许取消加载框
        loadingCancelable = true;
        if (loadingDialog != null) {
            loadingDialog.setBackCancelable(true);
        }
    }

    /**
     * Shared tracking pattern of the four overrides: the base action runs first, then one event is
     * sent. The ref string is yh:<user id>|pf:android|pgn:<page>, with an empty id when logged
     * out, e.g. yh:|pf:android|pgn:spdetail for a guest sharing a product card.
     */
    @Override
    protected void requestStoragePermission() {
        super.requestStoragePermission();
        String userId = UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "";
        // Deal and collection both log under the deal detail page with the deal id; a null or
        // unknown type logs nothing.
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String ref = "yh:" + userId + "|pf:android|pgn:dealdetail";
            // Empty when no deal bean has been set, for example before prepareShareView has run.
            String itemId = dealBean != null ? dealBean.dealId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "deal";
            ae.dealId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", "click-dm-dealdetail-sharepicture-album", ref, ae);
        } else if (TextUtils.equals(shareType, "sp")) {
            String ref = "yh:" + userId + "|pf:android|pgn:spdetail";
            String itemId = spBean != null ? spBean.spId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "sp";
            ae.spId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-click", "click-dm-spdetail-sharepicture-album", ref, ae);
        }
    }

    @Override
    protected void shareToWechat() {
        // Same event shape as the album save, with the wechatfriend action label.
        super.shareToWechat();
        String userId = UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "";
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String ref = "yh:" + userId + "|pf:android|pgn:dealdetail";
            String itemId = dealBean != null ? dealBean.dealId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "deal";
            ae.dealId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", "click-dm-dealdetail-sharepicture-wechatfriend", ref, ae);
        } else if (TextUtils.equals(shareType, "sp")) {
            String ref = "yh:" + userId + "|pf:android|pgn:spdetail";
            String itemId = spBean != null ? spBean.spId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "sp";
            ae.spId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-click", "click-dm-spdetail-sharepicture-wechatfriend", ref, ae);
        }
    }

    @Override
    protected void shareToMoments() {
        // Same event shape, with the wechatmoments action label.
        super.shareToMoments();
        String userId = UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "";
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String ref = "yh:" + userId + "|pf:android|pgn:dealdetail";
            String itemId = dealBean != null ? dealBean.dealId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "deal";
            ae.dealId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", "click-dm-dealdetail-sharepicture-wechatmoments", ref, ae);
        } else if (TextUtils.equals(shareType, "sp")) {
            String ref = "yh:" + userId + "|pf:android|pgn:spdetail";
            String itemId = spBean != null ? spBean.spId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "sp";
            ae.spId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-click", "click-dm-spdetail-sharepicture-wechatmoments", ref, ae);
        }
    }

    @Override
    protected void shareToWeibo() {
        // Same event shape, with the sinaweibo action label.
        super.shareToWeibo();
        String userId = UserSessionHelper.isLoggedIn() ? UserSessionHelper.getCachedId() : "";
        if (TextUtils.equals(shareType, "deal") || TextUtils.equals(shareType, "collection")) {
            String ref = "yh:" + userId + "|pf:android|pgn:dealdetail";
            String itemId = dealBean != null ? dealBean.dealId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "deal";
            ae.dealId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", "click-dm-dealdetail-sharepicture-sinaweibo", ref, ae);
        } else if (TextUtils.equals(shareType, "sp")) {
            String ref = "yh:" + userId + "|pf:android|pgn:spdetail";
            String itemId = spBean != null ? spBean.spId : "";
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.site = "dm";
            ae.contentType = "sp";
            ae.spId = itemId;
            AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-click", "click-dm-spdetail-sharepicture-sinaweibo", ref, ae);
        }
    }
}
