/*
 * Base screen for sharing a generated picture: a subclass produces the image through prepareImage,
 * and this class shows it over a blurred backdrop and offers WeChat, Moments, Weibo and
 * save-to-album actions. onCreate checks the intent, reads the title and image URL, then init(0)
 * leads to setupContent, which hides the root view, starts prepareImage, wires the buttons and
 * shows a loading dialog. When onUrlReady resolves a local imagePath, downloading it on a
 * background thread if needed, the dialog closes and the view appears. Each share action needs
 * that path and tags shareBean's platform before it acts, and onDestroy deletes the path's file
 * and unregisters the success receiver.
 */
package com.draleren.expressnews.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.SharedSettings;

import share.SharePermissionUtils;
import crash.ErrorReporter;
import com.mb.library.ui.widget.LoadingDialog;
import executor.AppExecutors;
import app.image2.GlideImageUtils;
import app.share3.PageMetrics;
import app.auth.ShareInfo;
import app.util.NumberUtils;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import app.storage.FileCache;
import app.format.DateFormatter;
import app.toast.ToastUtils;
import bus.EventDispatcher;
import app.util2.FileUriHelper;
import app.util2.PermissionUtil;
import app.util2.ShareHelper;
import app.util2.ViewCleaner;
import app.router.WeChatShare;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class SharePhotoBaseActivity extends SlideBackAppCompatActivity {

    /**
     * Read from the "key_share_bean" extra in initShareViews and may be null; each share action
     * overwrites its platform field before showShareBoard uses it.
     */
    private ShareInfo shareBean;

    protected View rootView;
    protected DmBlurringView blurringView;
    protected ImageView imageView;
    protected LoadingDialog loadingDialog;

    private String shareTitle;

    /**
     * Passed to the loading dialog's setCancelable, so a subclass must set it before setupContent
     * runs; a cancel then finishes the activity.
     */
    protected boolean loadingCancelable = false;
    protected boolean enabled = true;

    private ShareSuccessReceiver shareSuccessReceiver;

    /**
     * Local file of the image being shared or saved; every share and save path needs it non-empty,
     * and onDestroy deletes this file.
     */
    protected String imagePath;
    protected String imageUrl;

    /**
     * Count listener for ShareHelper: posts a PageMetrics event only for a positive count,
     * labelled with the platform type, and fills other fields from ids that depend on the type.
     * For example, type "local_business_comment" with id "12" and comment id "7" gives count 12
     * and limit 7.
     */
    private void logShareAction(int count) {
        if (count > 0) {
            PageMetrics pageMetrics = new PageMetrics();
            pageMetrics.setLabel(shareBean.getSharePlatform().getType());
            pageMetrics.setTotal(count);
            if ("local_business_dish_image".equals(shareBean.getSharePlatform().getType())) {
                pageMetrics.setOffset(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getBusinessDishId()));
                pageMetrics.setCount(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getBusinessDishImageId()));
            } else if ("local_business_dish_menu".equals(shareBean.getSharePlatform().getType())) {
                pageMetrics.setCount(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getId()));
            } else if ("local_business_comment".equals(shareBean.getSharePlatform().getType())) {
                pageMetrics.setCount(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getId()));
                pageMetrics.setLimit(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getLocalBusinessCommentId()));
            } else if ("local_business_post".equals(shareBean.getSharePlatform().getType())) {
                pageMetrics.setCount(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getId()));
                pageMetrics.setStep(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getLocalBusinessPostId()));
            } else if ("local_business_other".equals(shareBean.getSharePlatform().getType())) {
                pageMetrics.setCount(NumberUtils.parseIntOrZero(shareBean.getSharePlatform().getId()));
            }
            EventDispatcher.getInstance().post(pageMetrics);
        }
    }

    /**
     * Common follow-up for every success signal: the WeChat broadcast, onShareSuccess and the QQ
     * result all land here.
     */
    private void reportShareSuccess() {
        if (shareBean != null) {
            new ShareHelper(this, rootView, shareBean).shareWithTip(false);
        }
    }

    /**
     * Acts only for the local-business share types; any other type, or a missing bean or platform,
     * does nothing, and share counts come back through logShareAction.
     */
    private void showShareBoard() {
        if (shareBean != null && shareBean.getSharePlatform() != null) {
            if ("local_business_dish_image".equals(shareBean.getSharePlatform().getType())
                    || "local_business_dish_menu".equals(shareBean.getSharePlatform().getType())
                    || "local_business_post".equals(shareBean.getSharePlatform().getType())
                    || "local_business_comment".equals(shareBean.getSharePlatform().getType())
                    || "local_business_other".equals(shareBean.getSharePlatform().getType())
                    || "local_business_dish_image".equals(shareBean.getSharePlatform().getType())) {
                ShareHelper shareHelper = new ShareHelper(this, rootView, shareBean);
                shareHelper.setCountListener(this::logShareAction);
                shareHelper.shareAndReward(false, false);
            }
        }
    }

    /**
     * On API 23+ with a non-empty permission set the save waits for the user; request code 21004
     * must match the check in onRequestPermissionsResult, which calls saveImageToAlbum on grant.
     * Otherwise the save runs at once.
     */
    protected void requestStoragePermission() {
        LinkedHashSet<String> permissions = new LinkedHashSet<>();
        PermissionUtil.addStoragePermissions(permissions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissions.isEmpty()) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 21004);
        } else {
            saveImageToAlbum();
        }
    }

    public void onShareSuccess() {
        ToastUtils.show(getString(R.string.share_success));
        reportShareSuccess();
    }

    /**
     * Dismissing on a destroyed activity is not attempted; the case is reported as a throwable
     * instead.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (isDestroyed()) {
                ErrorReporter.CrashLogger.report(new Throwable("LoadingDialog dismiss failed: Activity has destroyed!"));
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Target is Pictures/<app name>/<timestamp><suffix>, with the timestamp in the
     * yyyy-MM-dd_HH-mm-ss pattern and ".jpg" by default, so saves made in the same second share
     * one name.
     */
    protected void saveImageToAlbum() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator + getString(R.string.app_name);
        final String filename = path + File.separator
                + DateFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss")
                + getImageSuffix();
        FileCache.makeDir(path);

        // The copy leaves imagePath in place, so the saved file survives onDestroy deleting the
        // original.
        if (FileCache.copyFile(imagePath, filename)) {
            // The scan broadcast lets the gallery see the new file; a SecurityException is
            // swallowed so the save still counts as done.
            try {
                Uri uri = Uri.fromFile(new File(filename));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
            } catch (SecurityException e) {
            }

            // Records "album" as the platform so the share board and its metrics treat a save like
            // a share.
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("album");
                showShareBoard();
            }
            ToastUtils.show("图片已保存到" + filename);
        } else {
            ToastUtils.show("图片保存失败");
        }
    }

    /**
     * Must run after rootView is set; the receiver registered here is unregistered in onDestroy.
     * The cancel button is used without a null check, so the layout must contain it, while the
     * share buttons are optional.
     */
    protected void initShareViews() {
        shareBean = (ShareInfo) getIntent().getSerializableExtra("key_share_bean");
        shareSuccessReceiver = new ShareSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareSuccessReceiver, intentFilter);

        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        blurringView = (DmBlurringView) rootView.findViewById(R.id.blurring_view);

        View shareWechat = rootView.findViewById(R.id.share_wechat);
        if (shareWechat != null) {
            shareWechat.setOnClickListener(this::onWechatClicked);
        }

        View shareMoments = rootView.findViewById(R.id.share_wechat_timeline);
        if (shareMoments != null) {
            shareMoments.setOnClickListener(this::onMomentsClicked);
        }

        View shareWeibo = rootView.findViewById(R.id.share_weibo);
        if (shareWeibo != null) {
            shareWeibo.setOnClickListener(this::onWeiboClicked);
        }

        View shareSave = rootView.findViewById(R.id.share_save);
        if (shareSave != null) {
            shareSave.setOnClickListener(this::onSaveClicked);
        }
        // When the WeChat setting disables sharing, both WeChat buttons are hidden, whether or not
        // they have listeners.
        if (SharedSettings.isWechatShareDisabled()) {
            if (shareWechat != null) {
                shareWechat.setVisibility(View.GONE);
            }
            if (shareMoments != null) {
                shareMoments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The share board is started before the WeChat call returns, so its reward and metrics run
     * even when shareImage then fails; an empty imagePath leaves success false and shows the
     * failure toast.
     */
    protected void shareToWechat() {
        AnalyticsTracker.instance.trackAction("UIAction", "Longpic-Share-WeChat");
        if (!SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.WECHAT_PACKAGE)) {
            ToastUtils.show(getString(R.string.message_wechat_not_install));
            return;
        }
        boolean success = false;
        if (!TextUtils.isEmpty(imagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechat");
                showShareBoard();
            }
            success = WeChatShare.getInstance(this).shareImage(imagePath, false);
        }
        if (!success) {
            ToastUtils.show(getString(R.string.share_failed));
        }
    }

    /**
     * Same flow as shareToWechat, with the boolean passed to shareImage set to true and the
     * platform tagged "wechatfriend".
     */
    protected void shareToMoments() {
        AnalyticsTracker.instance.trackAction("UIAction", "Longpic-Share-Moment");
        if (!SharePermissionUtils.isAppInstalled(this, SharePermissionUtils.WECHAT_PACKAGE)) {
            ToastUtils.show(getString(R.string.message_wechat_not_install));
            return;
        }
        if (!TextUtils.isEmpty(imagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechatfriend");
                showShareBoard();
            }
            if (!WeChatShare.getInstance(this).shareImage(imagePath, true)) {
                ToastUtils.show(getString(R.string.share_failed));
            }
        } else {
            ToastUtils.show(getString(R.string.share_failed));
        }
    }

    /**
     * Sends the image straight to the Weibo composer activity through a chooser; a null Uri still
     * launches the intent, with an empty stream list.
     */
    protected void shareToWeibo() {
        AnalyticsTracker.instance.trackAction("UIAction", "Longpic-Share-Weibo");
        if (!(SharePermissionUtils.isWeiboInstalled(this))) {
            ToastUtils.show(getResources().getString(R.string.hint_WeiboApp_notInstall));
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(getString(R.string.share_failed));
            return;
        }

        if (shareBean != null && shareBean.getSharePlatform() != null) {
            shareBean.getSharePlatform().setPlatform("weibo");
            showShareBoard();
        }

        // Relax the VM policy so a file Uri can be handed to another app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        ArrayList<Uri> myList = new ArrayList<Uri>();
        Uri uri = FileUriHelper.getUriForPath(this, imagePath, SharePermissionUtils.WEIBO_PACKAGE, true);
        if (uri != null) {
            myList.add(uri);
        }
        Intent shareInent = new Intent();
        shareInent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareInent.setPackage(SharePermissionUtils.WEIBO_PACKAGE);
        shareInent.setClassName(SharePermissionUtils.WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity");
        shareInent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, myList);
        shareInent.setType("image/*");
        activityResultLauncher.launch(Intent.createChooser(shareInent, "Share images to.."));
    }

    /**
     * Builds a new dialog on each call, replacing the field, so dismissLoading only reaches the
     * latest one; the message is set after show().
     */
    protected void showLoading() {
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.generating_picture));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(loadingCancelable);
        loadingDialog.setOnCancelListener(this::onLoadingCancel);
    }

    /**
     * Empty or null page names are skipped, so nothing is tracked for them.
     */
    protected void logPageView(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            AnalyticsTracker.instance.trackScreen(pageName);
        }
    }

    /** init runs the screen's setup through setupView. */
    @Override
    protected void setupView() {
        setupContent();
    }

    /** Finds and fills the share screen's views; subclasses add theirs after calling this. */
    protected void setupContent() {
        TextView titleView = (TextView) rootView.findViewById(R.id.share_title);
        if (titleView != null) {
            titleView.setText(shareTitle);
        }
        imageView = findViewById(R.id.image_view);
        initImageView(imageView);

        // The screen stays invisible until onUrlReady's background step finishes; if it never gets
        // a non-empty URL, the view stays hidden and the dialog stays up.
        rootView.setAlpha(0f);

        // Callbacks may come from a worker thread, so every view update is posted to the UI
        // thread.
        prepareImage(new PrepareImageCallback() {
            @Override
            public void onImageBitmapReady(Bitmap bitmap) {
                runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            }

            @Override
            public void onBlurBitmapReady(Bitmap bitmap) {
                runOnUiThread(() -> {
                    if (blurringView != null) {
                        blurringView.setBitmapToBlur(bitmap);
                        blurringView.invalidate();
                    }
                });
            }

            @Override
            public void onUrlReady(String url) {
                if (!TextUtils.isEmpty(url)) {
                    imageUrl = url;
                    // A value without a scheme is a local file path
                    if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                        imagePath = url;
                        imageUrl = "file://" + url;
                    }
                    // The work runs off the main thread because saving a remote image may download
                    // it.
                    AppExecutors.execute(() -> {
                        String picPath = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                                .getPath() + File.separator + getString(R.string.app_name);

                        // A remote image is saved under its URL's hashCode as the file name, which
                        // may be negative, for example "-1234567".
                        if (TextUtils.isEmpty(imagePath)) {
                            String imageFileName = String.valueOf(imageUrl.hashCode());
                            imagePath = GlideImageUtils.saveImageWithName(SharePhotoBaseActivity.this, picPath, imageFileName, imageUrl);
                        }
                        // Back on the UI thread, the dialog closes and the view is revealed only
                        // after imagePath is resolved, so share buttons are not usable before a
                        // file exists.
                        runOnUiThread(() -> {
                            dismissLoading();
                            rootView.setAlpha(1f);
                        });
                    });
                }
            }
        });

        // The receiver and buttons are set up after prepareImage starts, and the loading dialog
        // shows last.
        initShareViews();
        showLoading();
    }

    /**
     * Request code 10103 with RESULT_OK is handed to the Tencent SDK; completion shows success and
     * reports it, cancel shows the failure toast, and errors and warnings are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, new IUiListener() {
                    @Override
                    public void onCancel() {
                        ToastUtils.show(getString(R.string.share_failed));
                    }

                    @Override
                    public void onError(UiError qqShareError) { }

                    @Override
                    public void onComplete(Object o) {
                        ToastUtils.show(getString(R.string.share_success));
                        reportShareSuccess();
                    }

                    @Override
                    public void onWarning(int errorCode) {

                    }
                });
            }
        }
    }

    /**
     * Back is ignored while the loading dialog shows; leaving then is only possible by cancelling
     * the dialog when loadingCancelable is true.
     */
    @Override
    public void onBackPressed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * setupLayout runs before the intent check so rootView exists for later setup; an invalid
     * intent finishes with an error toast before any image work starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();

        Intent intent = getIntent();
        if (!isValidIntent(intent)) {
            finish();
            ToastUtils.show("生成图片失败");
            return;
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A "key_title" extra, even null, overrides the default share title.
        if (intent.hasExtra("key_title")) {
            shareTitle = intent.getStringExtra("key_title");
        } else {
            shareTitle = getString(R.string.share_short_picture);
        }
        imageUrl = intent.getStringExtra("key_image_url");
        init(0);
        setSlideBackEnabled(false);
    }

    /**
     * Subclasses must deliver a non-empty onUrlReady value, because that alone ends loading and
     * reveals the screen; the bitmap callbacks only fill the views.
     */
    protected abstract void prepareImage(PrepareImageCallback callback);

    /**
     * Deletes imagePath, which may be a local file passed in or one downloaded in onUrlReady;
     * album copies made by saveImageToAlbum are separate files and stay.
     */
    @Override
    protected void onDestroy() {
        ViewCleaner.release(imageView, true);
        if (blurringView != null) {
            blurringView.recycleBitmaps();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            FileCache.deleteFile(imagePath);
        }
        if (shareSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareSuccessReceiver);
        }
        super.onDestroy();
    }

    /**
     * Only request code 21004 is handled, and only the first grant result decides; storage dirs
     * are set up again before saving.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 21004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileCache.initDirs();
                saveImageToAlbum();
            } else {
                ToastUtils.show(getString(R.string.share_save_failed_no_permission));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        logPageView(null);
    }

    /**
     * Every setContentView overload records the view in rootView, which later findViewById calls
     * depend on; the layout is inflated without a parent.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        rootView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        rootView = view;
    }

    private void onCancelClicked(View view) {
        finish();
    }

    private void onWechatClicked(View view) {
        shareToWechat();
    }

    private void onMomentsClicked(View view) {
        shareToMoments();
    }

    private void onWeiboClicked(View view) {
        shareToWeibo();
    }

    private void onSaveClicked(View view) {
        requestStoragePermission();
    }

    private void onLoadingCancel(DialogInterface dialog) {
        finish();
    }

    /**
     * Overriding changes the extension of files written by saveImageToAlbum.
     */
    protected String getImageSuffix() {
        return ".jpg";
    }

    protected abstract void initImageView(ImageView imageView);

    /**
     * Gives subclasses the "key_share_photo_bean" extra, which may be null when absent.
     */
    protected Serializable getSharePhotoBean() {
        return getIntent().getSerializableExtra("key_share_photo_bean");
    }

    protected abstract boolean isValidIntent(Intent intent);

    /**
     * Overrides must still go through setContentView so rootView gets set.
     */
    protected void setupLayout() {
        setContentView(R.layout.activity_share_photo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Handles the local broadcast registered in initShareViews with the same success toast and
     * report as the other success paths.
     */
    private class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tencent.wxop.share.success".equals(action)) {
                ToastUtils.show(getString(R.string.share_success));
                reportShareSuccess();
            }
        }
    }

    /**
     * Bridge from a subclass's image work to this screen: two bitmaps for display and blur, and
     * the URL or path that ends loading.
     */
    public interface PrepareImageCallback {

        void onImageBitmapReady(Bitmap bitmap);

        void onBlurBitmapReady(Bitmap bitmap);

        void onUrlReady(String url);
    }
}
