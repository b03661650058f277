/*
 * Settings screen that flips browser preferences, opens the push, skin, blacklist and login
 * screens, clears app data and the image cache, and shows the version. onCreate builds the layout
 * and starts a background cache-size scan. The scan hands its label back through mHandler as
 * message 100, and parserMessage shows it. A bus subscription, the intent extra and a user-posts
 * request all feed the shared blackListNum. calculateCacheLock gates the scan and is switched off
 * in onDestroy. Toggle icons, language, version and skin name are re-read from SharedSettings in
 * onResume, so changes made on screens opened from here appear on return.
 */
package com.draleren.expressnews.more.set;

import app.toast.ToastUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.bumptech.glide.Glide;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dataengine.user.model.AuthorListResponse;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.search.SearchKeywordSaver;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.glide.FeatureFlags;
import app.storage.FileCache;
import app.user.UserApi;
import app.util.LocaleText;
import app.util2.ChannelUtils;
import app.util2.ScreenUtil;

import executor.AppExecutors;
import appinfo.AppInfo;
import city.CityProvider;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;

import bus.EventBus;
import mainthread.MainSchedulers;
import schedulers.IoSchedulers;

import events.BlacklistChangedEvent;
import event.InviteEnabledEvent;
import event.ShowBlackListEvent;

import cache.CacheRefresher;

@SuppressLint({"CutPasteId"})
public class SetActivity extends SlideBackAppCompatActivity {
    private ProgressBar progressBar;
    private TextView imageCacheText;
    // Set true by refreshCacheSize and false in onDestroy; computeCacheSizeLabel returns early
    // when it is false, so a scan that runs after destroy posts nothing.
    private boolean calculateCacheLock = false;
    private TextView versionText;
    private TextView currentSkinName;

    // Consecutive quick taps on the version text, counted by onVersionTextClick together with
    // lastTime.
    private int clickCnt = 0;
    private long lastTime = 0;

    private TextView pushText;
    private TextView languageText;
    private TextView languageManageText;
    private ImageView webArrow;
    private TextView clearText;
    private TextView webText;

    private String clearSuccessText;
    private String confirmClearText;
    private String positiveButtonText;
    private String negativeButtonText;

    private TextView blackListNumText;
    // Starts from the "black_list_num" extra (0 if absent), moves by one per BlacklistChangedEvent
    // and is replaced by the server total from request.
    private int blackListNum;

    // Holds the bus subscription and the blacklist request; cleared in onDestroy so neither calls
    // back into a destroyed screen.
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void setCh() {
        mTopTitleView.setCenterText("通用设置");
        pushText.setText(R.string.belvonor_set_push);
        clearText.setText(R.string.belvonor_set_clear_cache);
        languageManageText.setText(R.string.belvonor_set_lang);
        webText.setText("开启内嵌浏览器");
        clearSuccessText = "缓存清理成功";
        confirmClearText = "确认清除缓存？";
        positiveButtonText = "确定";
        negativeButtonText = "取消";
    }

    @Override
    protected void setEn() {
        mTopTitleView.setCenterText(R.string.en_belvonor_title_set);
        pushText.setText(R.string.en_belvonor_set_push);
        clearText.setText(R.string.en_belvonor_set_clear_cache);
        languageManageText.setText(R.string.en_belvonor_set_lang);
        webText.setText("Use in-line browser");
        clearSuccessText = "Clear successfully";
        confirmClearText = "Confirmation clearance buffer";
        positiveButtonText = "Yes";
        negativeButtonText = "No";
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void setupView() {

        RelativeLayout ch_langLayout = findViewById(
                R.id.more_language_layout);
        ch_langLayout.setOnClickListener(this);

        LinearLayout llOpenExternal = findViewById(R.id.open_external_layout);
        llOpenExternal.setOnClickListener(this);

        openExternalArrow = findViewById(R.id.open_external_arrow);
        LinearLayout clearLayout = findViewById(
                R.id.more_clear_layout);
        clearLayout.setOnClickListener(this);

        LinearLayout llImgloaderCacheClear = findViewById(
                R.id.imgloadercache_clear_layout);
        llImgloaderCacheClear.setOnClickListener(this);
        imageCacheText = findViewById(R.id.imgloadercache_clear_manage);
        progressBar = findViewById(
                R.id.progress_bar_imageloadercache_clear);


        versionText = findViewById(R.id.more_check_text);
        versionText.setOnClickListener(this::onVersionTextClick);

        // The hold-to-enable listener is attached only on the Google Play channel.
        if (ChannelUtils.isGooglePlayChannel(SetActivity.this)) {
            // holding the version text for 5 seconds turns on the invite feature
            versionText.setOnTouchListener(new View.OnTouchListener() {
                // Pixel slop in view coordinates; moving more than 50 on either axis cancels the
                // pending long press.
                private int touchSlop = 50;
                private int downX;
                private int downY;
                // Enabling stores the flag, posts InviteEnabledEvent for other listeners and
                // confirms with a toast.
                private final Runnable longPressRunnable = this::enableInvite;

                private void enableInvite() {
                    SharedSettings.setInviteEnabled(SetActivity.this, true);

                    EventBus.getInstance().post(new InviteEnabledEvent());

                    ToastUtils.showBottomCustomToast("邀请有礼功能已打开");
                }


                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int eventX = (int) event.getX();
                    int eventY = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Removing before reposting keeps repeated down events from stacking
                            // several pending runnables.
                            handler.removeCallbacks(longPressRunnable);
                            this.downX = eventX;
                            this.downY = eventY;
                            handler.postDelayed(longPressRunnable, 1000 * 5);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (Math.abs(this.downX - eventX) > this.touchSlop || Math.abs(this.downY - eventY) > this.touchSlop) {
                                handler.removeCallbacks(longPressRunnable);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            handler.removeCallbacks(longPressRunnable);
                            break;
                    }
                    // Not consuming the event lets the normal click listener, onVersionTextClick,
                    // still receive taps.
                    return false;
                }
            });
        }

        LinearLayout pushLayout = findViewById(R.id.more_push_layout);
        pushLayout.setOnClickListener(this);
        languageText = findViewById(R.id.more_language_text);

        languageManageText = findViewById(
                R.id.more_language_manage);
        pushText = findViewById(R.id.more_push_manage);
        clearText = findViewById(R.id.more_clear_manage);
        webArrow = findViewById(R.id.more_web_arrow);
        LinearLayout webLayout = findViewById(R.id.more_web_layout);
        webLayout.setOnClickListener(this);
        webText = findViewById(R.id.more_web_manage);
        // Draw both toggle icons from the stored preferences before the first resume.
        refreshWebIcon();
        refreshOpenExternalIcon();
        try {
            // Every branch hides the language row; the inline-browser row is shown only when none
            // of the CA, AU, UK, FR or DE checks match. If a check throws, the trace is printed
            // and the rows keep their layout visibility.
            if (ChannelUtils.isCaChannel(SetActivity.this)) {
                ch_langLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.GONE);
            } else if (ChannelUtils.isAuChannel(SetActivity.this)) {
                ch_langLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.GONE);
            } else if (ChannelUtils.isUkChannel(SetActivity.this)) {
                ch_langLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.GONE);
            } else if (ChannelUtils.isFrChannel(SetActivity.this)) {
                ch_langLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.GONE);
            } else if (ChannelUtils.isDeChannel(SetActivity.this)) {
                ch_langLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.GONE);
            } else {
                ch_langLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.black_list).setOnClickListener(this::onBlackListClick);
        blackListNumText = findViewById(R.id.black_list_num);
        blackListNum = getIntent().getIntExtra("black_list_num", 0);
        refreshBlackListCount();

        // With ads enabled the skin entry is hidden and gets no click listener.
        if (FeatureFlags.enableAds) {
            findViewById(R.id.change_skin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.change_skin).setVisibility(View.VISIBLE);
            findViewById(R.id.change_skin).setOnClickListener(this);
        }

        // The "new" badge shows until the skin entry has been tapped once, since onClick persists
        // that tap.
        findViewById(R.id.skin_new_indicator).setVisibility(SharedSettings.isChangeSkinClicked(this) ? View.GONE : View.VISIBLE);

        currentSkinName = findViewById(R.id.current_skin_name);
    }

    // Logged-in users go to the blacklist view; others are sent to login first.
    private void onBlackListClick(View view) {
        if (UserSessionHelper.isLoggedIn()) {
            openFansList();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    // Five taps, each within 500 ms of the previous one, open a debug dialog with CityProvider
    // info. Taps at 0, 300, 600, 900 and 1200 ms count 1 to 5 and show it, then the counter resets
    // to 0. Any gap over 500 ms restarts the count at 1; the first tap always starts at 1 because
    // lastTime begins at 0.
    private void onVersionTextClick(View v) {

        long curTime = System.currentTimeMillis();
        long deltaTime = curTime - lastTime;
        if (deltaTime <= 500) { // 500ms
            clickCnt++;
        } else {
            clickCnt = 1;
        }
        if (clickCnt >= 5) {
            clickCnt = 0;

            AlertDialog.Builder alert = new AlertDialog.Builder(this,
                    androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog);
            alert.setMessage(CityProvider.getDebugInfo(this));
            AlertDialog dialog = alert.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // Updated on every tap, so the gap is measured between consecutive taps, not from the
        // first.
        lastTime = curTime;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_external_layout:
                SharedSettings.setCloseInExternal(SetActivity.this, !SharedSettings.isCloseInExternal(SetActivity.this));
                refreshOpenExternalIcon();
                break;
            case R.id.more_push_layout:
                Intent setIntent = new Intent(SetActivity.this, PushSetActivity.class);
                startActivity(setIntent);
                break;
            case R.id.more_clear_layout:
                showClearCacheDialog();
                break;
            case R.id.imgloadercache_clear_layout:
                // The dialog is only shown here, while Glide's disk cache is cleared at once
                // whatever the answer.
                promptClearStorage();
                clearImageLoaderCache();
                break;

            case R.id.more_web_layout:
                boolean open = !SharedSettings.isInlineBrowser(this);
                SharedSettings.setInlineBrowser(this, open);
                refreshWebIcon();
                break;
            case R.id.change_skin:
                // Persisted before hiding so the badge stays hidden on later visits, matching the
                // check in setupView.
                SharedSettings.setChangeSkinClicked(this, true);
                findViewById(R.id.skin_new_indicator).setVisibility(View.GONE);

                Intent skinIntent = new Intent(this, ChangeSkinActivity.class);
                startActivity(skinIntent);
                break;
        }
    }

    // Box drawable while the inline browser is on, select drawable while it is off.
    private void refreshWebIcon() {
        boolean open = SharedSettings.isInlineBrowser(this);
        if (open) {
            webArrow.setImageResource(R.drawable.belvonor_check_box_bg);
        } else {
            webArrow.setImageResource(R.drawable.belvonor_check_select_bg);
        }
    }

    private void refreshOpenExternalIcon() {
        // The stored flag means "close in external", so the icon shows its inverse: flag false
        // gives the box drawable.
        boolean open = !SharedSettings.isCloseInExternal(this);
        if (open) {
            openExternalArrow.setImageResource(R.drawable.belvonor_check_box_bg);
        } else {
            openExternalArrow.setImageResource(R.drawable.belvonor_check_select_bg);
        }
    }

    private ImageView openExternalArrow;

    // Glide requires clearDiskCache off the main thread, so from the main looper it is sent to the
    // IO executor; on any other thread it runs directly. Exceptions are printed, not rethrown.
    private void clearImageLoaderCache() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                AppExecutors.io().execute(this::clearGlideDiskCache);
            } else {
                Glide.get(this).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearGlideDiskCache() {
        Glide.get(this).clearDiskCache();
    }

    // Shows the spinner and queues the scan; parserMessage hides the spinner when the label
    // arrives.
    private void refreshCacheSize() {
        calculateCacheLock = true;
        progressBar.setVisibility(View.VISIBLE);
        AppExecutors.execute(this::computeCacheSizeLabel);
    }

    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(confirmClearText);
        builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
            onConfirmClearCache(dialog, which);
        });
        builder.setNegativeButton(negativeButtonText, (dialog, which) -> {
            onCancelClearCache(dialog, which);
        });
        builder.create().show();
    }

    // Prompts only when imageCacheDir exists and lists at least one entry. A missing directory, an
    // empty one or a null listing (unreadable) gets the "no need to clear" toast instead.
    private void promptClearStorage() {
        File filed = new File(FileCache.imageCacheDir);
        if (filed.exists()) {
            File[] files = filed.listFiles();
            if (files != null && files.length != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                SharedSettings.isChannelCh(this);
                builder.setMessage("清理后可增加可使用存储空间");
                builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
                    onConfirmClearStorage(dialog, which);
                });
                builder.setNegativeButton(negativeButtonText, (dialog, which) -> {
                    onCancelClearStorage(dialog, which);
                });
                builder.create().show();
            } else {
                String text = SharedSettings.isChannelCh(this) ? "不需要清理" : "Don't need to clear";
                ToastUtils.showBottomCustomToast(text);
            }
        } else {
            String text = SharedSettings.isChannelCh(this) ? "不需要清理" : "Don't need to clear";
            ToastUtils.showBottomCustomToast(text);
        }
    }

    // Deletes the per-channel user file (Belvonor and CA use different directories, other channels
    // none) and three draft files. A deletion exception is printed and the keyword clearing, toast
    // and CacheRefresher call still run.
    private void clearAppCache() {
        try {
            if (ChannelUtils.isBelvonorChannel(getApplicationContext())) {
                FileCache.deleteFile(FileCache.userCacheDir + "user");
            } else if (ChannelUtils.isCaChannel(getApplicationContext())) {
                FileCache.deleteFile(FileCache.userCacheAltDir + "user");
            }
            FileCache.deleteFile(FileCache.editArticleStoresDir + "dl_edie_article_goods_file");
            FileCache.deleteFile(FileCache.editArticleGoodsDir + "dl_edie_article_goods_file");
            FileCache.deleteFile(FileCache.editDisclosureStoresDir + "dl_edie_disclosure_goods_file");
        } catch (Exception e) {
            e.printStackTrace();
        }

        SearchKeywordSaver.clearKeywords(this, 2);

        ToastUtils.showBottomCustomToast(clearSuccessText);

        CacheRefresher.refresh(this);
    }

    // Opens FansListActivity for the cached user id and nickname with type 3; reached from the
    // blacklist row and from ShowBlackListEvent.
    private void openFansList() {
        Intent intent = new Intent(this, FansListActivity.class);
        intent.putExtra("id", UserSessionHelper.getCachedId());
        intent.putExtra("username", UserSessionHelper.getCachedNickname());
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    // Runs on a background executor, so it only builds a string and hands it to parserMessage as
    // message 100. A size suffix is added only when the directory exists and its size is above
    // zero; otherwise the bare label is sent.
    private void computeCacheSizeLabel() {
        if (!calculateCacheLock)
            return;
        File cacheDir = new File(FileCache.imageCacheDir);
        String dirTxt;
        if (cacheDir.exists()) {
            long size = FileCache.dirSize(cacheDir);
            if (size > 0) {
                String clearText = getResources().getString(
                        SharedSettings.isChannelCh(getApplicationContext()) ? R.string.belvonor_imgloadercache_clear : R.string.en_belvonor_imgloadercache_clear);
                // For example 1,572,864 bytes gives the label followed by "(1.50 MB)".
                dirTxt = clearText + "(" + formatFileSize(size) + ")";
            } else {
                dirTxt = getResources().getString(
                        SharedSettings.isChannelCh(getApplicationContext()) ? R.string.belvonor_imgloadercache_clear : R.string.en_belvonor_imgloadercache_clear);
            }
        } else {
            dirTxt = getResources().getString(
                    SharedSettings.isChannelCh(getApplicationContext()) ? R.string.belvonor_imgloadercache_clear : R.string.en_belvonor_imgloadercache_clear);
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        msg.obj = dirTxt;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_set_layout);
        // In immersive mode the title bar grows by the top inset and is padded by it, so its
        // content sits below the status bar.
        if (ScreenUtil.isImmersiveEnabled(this)) {
            View titleLayout = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
            params.height = getTopInset() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getTopInset(), 0, 0);
            setLightStatusIcons(true);
        }

        init(0);

        // The scan runs once here and again only after the image cache is deleted.
        refreshCacheSize();

        subscribeEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Switching the lock off stops a queued scan from posting; clear disposes the bus and
        // request subscriptions.
        calculateCacheLock = false;
        mCompositeDisposable.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume because language, toggles and skin can change on screens opened
        // from here.
        String appLanguage = LocaleText.languageName(this);
        languageText.setText(appLanguage);

        refreshWebIcon();
        refreshOpenExternalIcon();

        refreshVersionText();

        int skinId = SharedSettings.getSelectedSkin(this);
        String[] skinNames = getResources().getStringArray(R.array.skin_all_name);
        // Math.min clamps ids past the array, so id 7 with 5 names shows index 4.
        currentSkinName.setText(skinNames[Math.min(skinId, skinNames.length - 1)]);
    }

    private void subscribeEvents() {
        // Observing on the main scheduler lets onBusEvent touch views directly; errors are only
        // printed.
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(MainSchedulers.main())
                .subscribe(this::onBusEvent, Throwable::printStackTrace);
        mCompositeDisposable.add(disposable);
    }

    // BlacklistChangedEvent adds one when an author is blacklisted and subtracts one otherwise.
    // ShowBlackListEvent opens the list and reloads the total from the server.
    private void onBusEvent(Object o) throws Throwable {
        if (o instanceof BlacklistChangedEvent) {
            if (((BlacklistChangedEvent) o).isBlack()) {
                blackListNum++;
            } else {
                blackListNum--;
            }
            refreshBlackListCount();
        } else if (o instanceof ShowBlackListEvent) {
            openFansList();
            request(0);
        }
    }

    @Override
    protected void request(int from) {
        if (!UserSessionHelper.isLoggedIn()) {
            return;
        }

        Disposable disposable = UserApi.getInstance().getUserPosts(UserSessionHelper.getCachedId(), 1, 1)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(this::onBlackListLoaded,
                        SetActivity::onRequestError);
        mCompositeDisposable.add(disposable);
    }

    // An unsuccessful response leaves the current count unchanged.
    private void onBlackListLoaded(AuthorListResponse authorListResponse) throws Throwable {
        if (authorListResponse.isSuccess()) {
            blackListNum = authorListResponse.getTotal();
            refreshBlackListCount();
        }
    }

    // Errors are swallowed, so a failed request keeps the locally tracked count.
    private static void onRequestError(Throwable throwable) throws Throwable {

    }

    private void refreshBlackListCount() {
        // The suffix is fixed and does not follow the language setting.
        blackListNumText.setText(blackListNum + " 个");
    }

    @Override
    protected void parserMessage(Message msg) {
        dismissProgressDialog();
        switch (msg.what) {
            case 100: {
                try {
                    progressBar.setVisibility(View.GONE);
                    String dirTxt = (String) msg.obj;
                    imageCacheText.setText(dirTxt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    // Builds the version name plus " (Build N)" when the build number is non-empty. A failure
    // reading the build number leaves the name alone.
    private void refreshVersionText() {
        StringBuilder appVersion = new StringBuilder(AppInfo.getVersionName(this));

        try {
            String buildNumber = AppInfo.getBuildNumber(this);
            if (!TextUtils.isEmpty(buildNumber)) {
                appVersion.append(" ").append("(Build ").append(buildNumber).append(")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "Belvonor" prefix is used only for the exact package com.belvonor.android; any other
        // package uses the app_name_CN string.
        String channel = "com.belvonor.android".equals(AppInfo.getPackageName(getApplicationContext()))
                ? "Belvonor" : getResources().getString(R.string.app_name_CN);
        versionText.setText(channel + " " + appVersion.toString());
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    private static void onCancelClearCache(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Clears files through clearAppCache first, then the cached data in SharedSettings.
    private void onConfirmClearCache(DialogInterface dialog, int which) {
        dialog.dismiss();

        clearAppCache();

        SharedSettings.clearCachedData(getApplicationContext());
    }

    private static void onCancelClearStorage(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Deletion runs on the IO executor so a large directory does not block the UI.
    private void onConfirmClearStorage(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppExecutors.io().execute(this::deleteImageCache);
    }

    private void deleteImageCache() {
        deleteImageCacheDir();
    }

    // The directory is recreated empty after recursive deletion so later cache writes find it. The
    // toast and rescan are posted to the UI thread even if deletion threw.
    private void deleteImageCacheDir() {
        try {
            File cacheDir = new File(FileCache.imageCacheDir);
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                FileCache.deleteRecursive(cacheDir);

                File dir = new File(FileCache.imageCacheDir);
                dir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        runOnUiThread(this::showImageCacheClearedToast);
    }

    // Rescanning replaces the label, which now lacks a size suffix once the directory is empty.
    private void showImageCacheClearedToast() {
        String text = "图片缓存清理成功";
        ToastUtils.showBottomCustomToast(text);
        refreshCacheSize();
    }

    // Uses binary units with strict thresholds: 1024 bytes stays "1024 B", 1536 gives "1.50 KB",
    // and 3 × 2^30 gives "3.00 GB". "#.00" always prints two decimals.
    private String formatFileSize(long fileS) {
        String fileSizeString;
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS > Math.pow(2, 30)) {
            fileSizeString = df.format((double) fileS / Math.pow(2, 30)) + " GB";
        } else if (fileS > Math.pow(2, 20)) {
            fileSizeString = df.format((double) fileS / Math.pow(2, 20)) + " MB";
        } else if (fileS > Math.pow(2, 10)) {
            fileSizeString = df.format((double) fileS / Math.pow(2, 10)) + " KB";
        } else {
            fileSizeString = fileS + " B";
        }
        return fileSizeString;
    }

}
