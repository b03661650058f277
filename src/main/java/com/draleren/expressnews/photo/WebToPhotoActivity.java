/*
 * Loads a web page named in the intent extras into a WebView, renders the whole page into one tall
 * bitmap and saves it as a JPEG. It then either returns the file path to the caller or shows the
 * image with buttons that share it to WeChat, Moments, QQ or Weibo. Control runs from init through
 * the WebView callbacks, which schedule a single delayed height request. The JavaScript height
 * feeds captureWebView, which draws on the main thread, saves on an IO thread and returns to
 * onBitmapSaved on the main thread. bitmapPath is the state every share method needs, and each
 * success path of a share ends in recordShare.
 */
package com.draleren.expressnews.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.auth.ShareInfo;
import com.mb.library.ui.widget.LoadingDialog;
import app.net.UrlParamUtils;
import share.ShareImageHelper;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import app.router.WeChatShare;
import schedulers.IoSchedulers;
import mainthread.MainSchedulers;
import io.reactivex.rxjava3.core.Observable;
import share.SharePermissionUtils;
import app.toast.ToastUtils;
import app.util2.FileUriHelper;
import app.util2.ScreenUtil;
import app.util2.ShareHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class WebToPhotoActivity extends SlideBackAppCompatActivity {
    /**
     * Shown as non-cancelable from init until onBitmapSaved dismisses it, so the user cannot
     * interact while the page is being captured.
     */
    private LoadingDialog loadingDialog;
    private WebView webView;
    /**
     * Starts as the key_url extra. init replaces it with the same URL plus the h query parameter,
     * and that final value also names the saved file.
     */
    private String url;
    private SubsamplingScaleImageView imageView;
    private View contentView;
    /**
     * Path returned by the save. It stays null until onBitmapSaved succeeds, and every share
     * method checks it for emptiness first.
     */
    private String bitmapPath;
    private ShareInfo shareBean;
    private ShareResultReceiver shareReceiver;
    /**
     * When true, the activity returns the saved path to its caller and finishes instead of showing
     * the preview.
     */
    private boolean onlySaveBitmap;
    /**
     * 0 before any load, 1 once a page has started, and 2 after a link navigation was requested.
     * Only state 1 lets onPageFinished schedule a capture.
     */
    private int pageState = 0;
    /**
     * Shared by the page-finished and progress callbacks, so whichever fires first schedules the
     * capture and the other does nothing. It is never reset, so those callbacks post at most one
     * delayed height request.
     */
    private boolean captureScheduled = false;
    /**
     * Created on the main thread along with the activity, so the delayed capture runs there.
     * onDestroy clears its pending posts.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the save subscription, so onDestroy can dispose it and the main-thread result does not
     * arrive after the activity is gone.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enableSlowWholeDocumentDraw has to be called before any WebView is created, which is why
        // it comes before setContentView inflates the layout. It lets draw() render parts of the
        // page that are off screen, and the full-height capture relies on that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.activity_webview_to_photo);
        // Color 0 is fully transparent, so whatever lies behind the activity shows where the
        // layout draws nothing.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 10103 are handed to the Tencent SDK only when the result is OK.
        // Its listener then reports success or cancellation and records a successful share.
        if (requestCode == 10103) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data,
                        new IUiListener() {

                            @Override
                            public void onComplete(Object response) {
                                ToastUtils.showBottomCustomToast(getString(R.string.share_success));
                                recordShare();
                            }

                            @Override
                            public void onError(UiError e) {
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.showBottomCustomToast(getString(R.string.share_failed));
                            }

                            @Override
                            public void onWarning(int code) {
                            }

                        });
            }
        } else if(requestCode == 1) {
            // Request code 1 is the one shareToWeibo uses for its chooser, and any result code for
            // it is treated as a success.
            ToastUtils.showBottomCustomToast(getString(R.string.share_success));
            recordShare();
        }
    }

    private void init() {
        Intent intent = getIntent();
        // Both extras are read before anything else. An empty or missing key_url ends the activity
        // with a failure toast before any view, receiver or WebView setup, which is why onDestroy
        // checks those fields for null.
        onlySaveBitmap = intent.getBooleanExtra("key_only_save_bmp", false);
        url = intent.getStringExtra("key_url");
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showBottomCustomToast(getString(R.string.picture_generation_failed));
            finish();
            return;
        }
        HashMap<String,String> hashMap = new HashMap<>();
        // The h parameter comes from the screen width in pixels. On a 1080 px wide screen, 15360 *
        // 1.5 / 1080 = 21.33, which is truncated to 21, so the URL gets h=21.
        int h = (int) (15360 * 1.5f / ScreenUtil.getScreenWidth(this));
        hashMap.put("h",String.valueOf(h));
        url = UrlParamUtils.addQueryParams(url,hashMap);
        contentView = findViewById(R.id.content_view);
        String title = intent.hasExtra("key_title")
                ? intent.getStringExtra("key_title")
                : getString(R.string.share_long_picture);
        imageView = (SubsamplingScaleImageView) findViewById(R.id.image_view);
        // May be null. Every use checks it, and recordShare does nothing without it.
        shareBean = (ShareInfo) intent.getSerializableExtra("key_share_bean");

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app with
        // this action reach it. onDestroy unregisters it.
        shareReceiver = new ShareResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);
        ((TextView) findViewById(androidx.media.R.id.title)).setText(title);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);

        findViewById(R.id.share_wechat).setOnClickListener(this::onWeChatClicked);
        findViewById(R.id.share_wechat_timeline).setOnClickListener(this::onMomentsClicked);
        findViewById(R.id.share_qq).setOnClickListener(this::onQqClicked);
        findViewById(R.id.share_weibo).setOnClickListener(this::onWeiboClicked);

        webView = (WebView) findViewById(R.id.web_view);
        //设置Web视图
        webView.addJavascriptInterface(new WebViewHeightBridge(), "webViewCapture");
        webView.setWebViewClient(new WebViewClient() {
            private void requestCapture() {
                requestPageHeight();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageState = 1;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only a page that started without an intercepted navigation can schedule the
                // capture, and only if nothing scheduled it yet. The height request then runs 2000
                // ms later on the main thread.
                if (!captureScheduled && pageState == 1) {
                    captureScheduled = true;
                    handler.postDelayed(this::requestCapture, 2000);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load the link itself. The state change only
                // stops onPageFinished from scheduling; onProgressChanged can still schedule.
                pageState = 2;
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            private void requestCapture() {
                requestPageHeight();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaching 100 is a second trigger for the same delayed request, and
                // captureScheduled lets only one of the two triggers post it.
                if (!captureScheduled && newProgress == 100) {
                    captureScheduled = true;
                    handler.postDelayed(this::requestCapture, 2000);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 设置内核参数
        try {
            WebSettings settings = webView.getSettings();
            // Failures among these settings are caught here, so the settings after this block are
            // still applied.
            try {
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false);
                settings.setDomStorageEnabled(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setAllowContentAccess(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAppCacheEnabled(true);
            // getExternalCacheDir can return null when external storage is unavailable. The
            // resulting exception is caught by the outer block, which then also skips the cookie
            // sync below.
            settings.setAppCachePath(getExternalCacheDir().getAbsolutePath());

            // createInstance has to run before getInstance, which throws if no instance was
            // created.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.generating_picture));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);

        // Loading starts only after the clients, the bridge and the dialog are in place, so every
        // page callback finds them set up.
        webView.loadUrl(url);
    }

    private class WebViewHeightBridge {
        @JavascriptInterface
        public void onGetWebViewHeight(String height) {
            runOnUiThread(() -> applyCapturedHeight(height));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending delayed capture is removed so requestPageHeight cannot run against a
        // destroyed WebView. Clearing disposables likewise drops a pending save result.
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        if(webView != null){
            webView.getSettings().setDisplayZoomControls(false);
            webView.destroy();
        }
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
    }

    /**
     * Receives the saved path, or null when saving threw, on the main thread; an empty path also
     * counts as failure. In every outcome the bitmap is recycled and the loading dialog dismissed.
     * Recycling is possible because the preview reloads the image from the file rather than using
     * this bitmap.
     */
    private void onBitmapSaved(Bitmap bitmap, String uri) throws Throwable {
        if (!TextUtils.isEmpty(uri)) {
            bitmapPath = uri;
            if (!onlySaveBitmap) {
                ToastUtils.showBottomCustomToast(getString(R.string.picture_saving_success));
                contentView.setVisibility(View.VISIBLE);
                // Minimum and maximum scale are both 1, so the preview shows the image at its
                // pixel size and cannot be zoomed. It opens at the top-left corner, point (0, 0).
                imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                imageView.setMinScale(1f);
                imageView.setMaxScale(1f);
                imageView.setImage(ImageSource.uri("file://" + uri), new ImageViewState(1.0f, new PointF(0.0f, 0.0f), 0));
            } else {
                Intent intent = new Intent();
                // The caller reads the saved path from the key_bmp_path extra.
                intent.putExtra("key_bmp_path", uri);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } else {
            ToastUtils.showBottomCustomToast(getString(R.string.picture_saving_failed));
            setResult(Activity.RESULT_CANCELED, new Intent());
            finish();
        }
        bitmap.recycle();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Runs on the IO scheduler, and the returned string becomes bitmapPath. A null return makes
     * RxJava signal an error, which also ends in onBitmapSaved with null.
     */
    private String saveLongPicture(Bitmap bitmap, String fileName, String directory, String url) throws Throwable {
        return ShareImageHelper.saveBitmap(this, bitmap, fileName, directory);
    }

    private void onCancelClicked(View v) {
        finish();
    }

    private void onWeChatClicked(View v) {
        shareToWeChat();
    }

    private void onMomentsClicked(View v) {
        shareToMoments();
    }

    private void onQqClicked(View v) {
        shareToQq();
    }

    private void onWeiboClicked(View v) {
        shareToWeibo();
    }

    /**
     * When QQ is missing, its own toast is shown and the method returns. When QQ is installed but
     * nothing is saved yet, the method falls through to the generic failure toast.
     */
    private void shareToQq() {
        AnalyticsTracker.instance.trackAction("UIAction", "Longpic-Share-QQ");
        boolean success = false;
        if (SharePermissionUtils.isQqInstalled(this)) {
            if (!TextUtils.isEmpty(bitmapPath)) {
                Bundle params = new Bundle();
                // The image reaches the SDK as a local file path under imageLocalUrl.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", bitmapPath);
                Tencent tencentSdk = Tencent.createInstance("YOUR_QQ_APP_ID", this);

                // Here success only means the request was posted to the UI thread. The real
                // outcome arrives in the listener inside shareWithQqSdk.
                runOnUiThread(() -> shareWithQqSdk(tencentSdk, params));
                success = true;
            }
        } else {
            ToastUtils.showBottomCustomToast(getString(R.string.message_qq_not_install));
            return;
        }

        if (!success) {
            ToastUtils.showBottomCustomToast(getString(R.string.share_failed));
        }
    }

    private void shareWithQqSdk(Tencent qqSdkFactory, Bundle params) {
        try {
            // The platform is tagged before the SDK call, so recordShare, run from the listener,
            // sees qq on shareBean.
            if(shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("qq");
            }

            // Exceptions from the SDK call are printed and swallowed, and no toast is shown for
            // them.
            qqSdkFactory.shareToQQ(WebToPhotoActivity.this, params, new IUiListener() {
                @Override
                public void onError(UiError qqError) {
                    ToastUtils.showBottomCustomToast(getString(R.string.share_failed));
                }

                @Override
                public void onComplete(Object response) {
                    ToastUtils.showBottomCustomToast(getString(R.string.share_success));
                    recordShare();
                }

                @Override
                public void onWarning(int code) {
                }

                @Override
                public void onCancel() {
                    ToastUtils.showBottomCustomToast(getString(R.string.share_failed));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A true result from shareImage only suppresses the failure toast here. The success toast and
     * recordShare come later, when ShareResultReceiver gets the com.tencent.wxop.share.success
     * broadcast.
     */
    private void shareToWeChat() {
        AnalyticsTracker.instance.trackAction("UIAction", "Longpic-Share-WeChat");
        boolean success = false;
        if (SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.WECHAT_PACKAGE)) {
            if (!TextUtils.isEmpty(bitmapPath)) {
                if(shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("wechat");
                }
                success = WeChatShare.getInstance(this).shareImage(bitmapPath,false);
            }
        } else {
            ToastUtils.showBottomCustomToast(getString(R.string.message_wechat_not_install));
            return;
        }

        if (!success) {
            ToastUtils.showBottomCustomToast(getString(R.string.share_failed));
        }
    }

    private void shareToMoments() {
        AnalyticsTracker.instance.trackAction("UIAction", "Longpic-Share-Moment");
        boolean success = false;
        if (SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.WECHAT_PACKAGE)) {
            if (!TextUtils.isEmpty(bitmapPath)) {
                if(shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("wechatfriend");
                }

                success = WeChatShare.getInstance(this).shareImage(bitmapPath,true); // 分享到微信朋友圈
            }
        } else {
            ToastUtils.showBottomCustomToast(getString(R.string.message_wechat_not_install));
            return;
        }

        if (!success) {
            ToastUtils.showBottomCustomToast(getString(R.string.share_failed));
        }
    }

    private void shareToWeibo() {
        AnalyticsTracker.instance.trackAction("UIAction", "Longpic-Share-Weibo");
        // Unlike the QQ and WeChat methods, a missing picture here gets the failure toast
        // directly. A started share reports back through onActivityResult with request code 1.
        if (!SharePermissionUtils.isWeiboInstalled(this)) {
            ToastUtils.showBottomCustomToast(getResources().getString(R.string.hint_WeiboApp_notInstall));
        } else {
            if (!TextUtils.isEmpty(bitmapPath)) {
                if(shareBean != null && shareBean.getSharePlatform() != null) {
                    shareBean.getSharePlatform().setPlatform("weibo");
                }

                // Replace the VM policy with an empty one so a file URI may be handed to the Weibo app
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    builder.detectFileUriExposure();
                }

                ArrayList<Uri> imageUris = new ArrayList<>();
                // The URI is added only when FileUriHelper returns one. Otherwise the chooser
                // still opens with an empty EXTRA_STREAM list.
                Uri imageUri = FileUriHelper.getUriForPath(this, bitmapPath, SharePermissionUtils.WEIBO_PACKAGE, true);
                if (imageUri != null) {
                    imageUris.add(imageUri);
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setPackage(SharePermissionUtils.WEIBO_PACKAGE);
                // Package and class name are both fixed, so the chooser is aimed at that one Weibo
                // composer activity.
                shareIntent.setClassName(SharePermissionUtils.WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                shareIntent.setType("image/*");
                WebToPhotoActivity.this.startActivityForResult(Intent.createChooser(shareIntent, "Share images to.."), 1);
            } else {
                ToastUtils.showBottomCustomToast(getString(R.string.share_failed));
            }
        }
    }

    /**
     * Called from every success path: the QQ listeners, the Weibo result and the WeChat broadcast.
     * shareBean carries the platform tag set by the share method that started it.
     */
    private void recordShare() {
        if(shareBean == null) return;

        ShareHelper shareHelper = new ShareHelper(this, webView, shareBean);
        shareHelper.shareWithTip(false);
    }

    class ShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This action check repeats the filter used at registration.
            if ("com.tencent.wxop.share.success".equals(intent.getAction())) {
                ToastUtils.showBottomCustomToast(getString(R.string.share_success));
                recordShare();
            }
        }
    }

    /**
     * A width or height of 0 means the WebView has not been laid out and nothing can be drawn, so
     * the activity reports failure and finishes.
     */
    private void requestPageHeight() {
        int width = webView.getWidth();
        int actualHeight = webView.getHeight();
        if (width <= 0 || actualHeight <= 0) {
            ToastUtils.showBottomCustomToast(getString(R.string.picture_saving_failed));
            finish();
            return;
        }

        // evaluateJavascript passes the script's result to the callback on the main thread as a
        // JSON string. A number such as 1200 arrives as the text 1200, which parseInt accepts,
        // while null or any non-numeric result fails to parse.
        webView.evaluateJavascript("javascript:(function(){" +
                        "return document.getElementsByTagName('body')[0].offsetHeight;" +
                        "})()",
                (String height) -> applyCapturedHeight(height));
    }

    /**
     * Scales the page height by App.density: 1200 with App.density 3.0 gives 3600. The compound
     * assignment truncates the product back to int.
     */
    private void applyCapturedHeight(String height) {
        int h;
        try {
            h = Integer.parseInt(height);
            h *= App.density;
        } catch (Exception e) {
            h = 0;
        }

        // A failed parse or a non-positive height falls back to the WebView's own on-screen
        // height, so only the visible part is captured.
        if (h <= 0) {
            h = webView.getHeight();
        }
        captureWebView(webView.getWidth(), h);
    }

    private void captureWebView(int width, int height) {
        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1080 x 3600 capture takes about
        // 7.8 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Drawing happens on the main thread, where the WebView must be used, and only the file
        // write moves to the IO scheduler.
        webView.draw(canvas);

        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + getString(R.string.app_name);
        // The name comes from the final URL's hashCode, so the same URL always maps to the same
        // file name. A negative hash gives a name such as -12345.jpg.
        String fileName = url.hashCode() + ".jpg";
        // Both outcomes go to onBitmapSaved on the main thread: the path on success and null on
        // error.
        Disposable disposable = Observable.just(url)
                .map((String imageUrl) -> saveLongPicture(bitmap, fileName, dir, imageUrl))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(uri -> onBitmapSaved(bitmap, uri), e -> onBitmapSaved(bitmap, null));
        disposables.add(disposable);
    }
}
