/*
 * Shows a full-screen, swipeable pager of images and video thumbnails, and offers saving to the
 * gallery, closing by tap or swipe, likes and sharing that all depend on the page type. onCreate
 * reads pageType from the intent, copies the static dish or album list when that mode needs it,
 * and turns the source data into PreviewItems; setupView then adds the header and bottom bars and
 * binds the pager at currentIndex. Likes go to the server, and a successful reply posts an RxBus
 * event; the subscription made in onCreate receives it and updates the matching list entry and, if
 * that entry is on screen, its bar. currentIndex, kept current by onPageSelected, indexes items,
 * dishList and localImageList alike, so those lists must stay aligned. In "image_edit" mode the
 * share button deletes pages, and finish returns the URLs that remain.
 */
package com.draleren.expressnews.photo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse3;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.RecommendationItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import app.api.LocalServiceApi;
import bus.RxBus;
import callback.ResponseCallback;
import app.share3.DishImageShareEvent;
import app.share3.PageMetrics;
import app.share3.SizeState;
import app.share3.StatusHolder;
import executor.AppExecutors;
import app.share.FacebookShareHelper;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.alvidor.AlviDorUtils;
import app.auth.ShareInfo;
import share.SharePermissionUtils;
import app.norvalix.PostApi;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;
import app.router.DeepLinkRouter;
import app.router.WeChatShare;
import share.DownloadStrings;
import share.WeiboShareHelper;
import com.facebook.share.Sharer;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import app.toast.ToastUtils;
import app.util2.ClipboardUtil;
import app.util2.PermissionUtil;
import app.util2.ScreenUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.sample.HackyViewPager;

/**
 * Implements OnPageChangeListener so the pager reports page changes here; onClick also serves
 * every view that registers this activity as its listener.
 */
public class BelvonorImagePreviewAct extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shows the one-based position over the total, e.g. index 2 of 5 items reads "3/5".
     */
    private TextView pageCountText;
    private HackyViewPager viewPager;
    private RequestOptions imageOptions;
    /**
     * Replaced by refreshPager after each deletion, so this reference can change during the
     * screen's life.
     */
    private ImagePagerAdapter pagerAdapter;
    /**
     * One entry per pager page. The adapter holds this same list object rather than a copy, so
     * removing an entry changes what the adapter counts at once.
     */
    private ArrayList<PreviewItem> items = new ArrayList<PreviewItem>();
    /**
     * Comes from the "type" extra and stays "common" when that extra is missing. It decides how
     * "datas" is parsed, which bars are built, what the share button does and whether finish sets
     * a result.
     */
    private String pageType = "common";
    /**
     * Set for "local" from the intent and for "sp" by conversion in initDealFromSp; the share
     * helpers for "local" read its title, link and image fields.
     */
    private LocalGoodsDetail deal;
    private Article guide;
    /**
     * Starts from the "position" extra, may be moved left in onCreate when album entries are
     * dropped, and afterwards follows onPageSelected.
     */
    private int currentIndex;
    /**
     * A new list holding the same item objects as sharedDishList, so like and share counts changed
     * in onDishEvent are also visible through the caller's list. It is null when the static list
     * was null or empty.
     */
    private ArrayList<RecommendationItem> dishList;
    /**
     * Built only in the dish modes; shown by updatePageState for type 0 items.
     */
    private PhotoPreviewInfoBar dishBottomBar;
    /**
     * Built only in the dish modes; shown instead of the info bar for type 1 items.
     */
    private PhotoPreviewDownloadBar dishDetailBar;
    /**
     * Copy of sharedLocalImageList for "dish.biz.album"; entries without localImageBean are
     * removed in onCreate so its indexes match the pager's.
     */
    private ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo> localImageList;
    /**
     * Built only for "dish.biz.album"; bound to the entry on screen by updatePageState and by the
     * bus handlers.
     */
    private ImagePreviewBottomHolder localBottomBar;

    private ImageView shareButton;
    /**
     * Created on first use in showShareDialog and reused after that.
     */
    private ShareMenuPopup shareDialog;

    /**
     * Holds the RxBus subscription for the dish or album modes and is disposed in onDestroy; it
     * stays null for the other modes.
     */
    private Disposable loadDisposable;
    /**
     * Holds the pending Weibo share; each new Weibo share disposes the previous one first.
     */
    private Disposable shareDisposable;

    /**
     * Stored in a field so a save can resume in onRequestPermissionsResult after the permission
     * dialog.
     */
    private String pendingImageUrl = null;

    /**
     * Called from the pager adapter's long-click listener; pos is the adapter position of the
     * pressed page.
     */
    public void onLongPressImage(int pos) {
        showImageMenu(pos);
    }

    /**
     * Builds a list dialog with two rows, "save image" and "cancel"; only row 0 acts. Returns at
     * once while the activity is finishing, so no dialog is opened over a closing window.
     */
    private void showImageMenu(final int pos) {
        if (isFinishing()) {
            return;
        }
        // This local list shadows the items field and holds only the two menu labels.
        final List<String> items = new ArrayList<String>();

        items.add("保存图片");

        items.add("取消");

        AlertDialog.Builder builder = new AlertDialog.Builder(BelvonorImagePreviewAct.this);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(BelvonorImagePreviewAct.this,
                R.layout.belvonor_list_dialog_item_layout,
                R.id.sidjaoisjdoa, items);
        // The listener keeps pos, so the save targets the page that was long-pressed rather than
        // whichever page is current when the row is tapped.
        builder.setAdapter(arrayAdapter, createMenuListener(builder, pos));
        builder.show();
    }

    private DialogInterface.OnClickListener createMenuListener(final AlertDialog.Builder builder, final int pos) {
        return (dlg, idx) -> onMenuItemSelected(pos, dlg, idx);
    }

    /**
     * which is the tapped row's index: 0 is the save row, and any other value, the cancel row,
     * only lets the dialog close.
     */
    private void onMenuItemSelected(int position, DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                downloadImage(position);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Saves the page's URL before the permission check so that both the direct path and the
     * permission callback save the same image. On Android 6.0 and later without storage permission
     * it asks for it with request code 22000, and saving waits for the answer.
     */
    private void downloadImage(int position) {
        pendingImageUrl = items.get(position).getImageUrl2();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.hasStoragePermission()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22000);
        } else {
            startSaveImage();
        }
    }

    /**
     * Forwards to the share popup only if showShareDialog has already created it.
     */
    public void onShareSuccess() {
        if (shareDialog != null) {
            shareDialog.executeShare();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the storage request made in downloadImage. A grant starts the save. A
        // denial, or an empty grantResults from an interrupted request, shows a toast, sets
        // RESULT_CANCELED and closes the whole preview.
        if (requestCode == 22000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startSaveImage();
            } else {
                ToastUtils.showBottomCustomToast(getString(R.string.save_image_permission_deny));
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    private void startSaveImage() {
        // A new single-thread executor per save keeps file and media-store work off the main
        // thread; calling shutdown right after execute lets the queued task run and then ends the
        // thread.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(this::saveImageInBackground);
        executorService.shutdown();
    }

    private void saveImageInBackground() {
        // The target folder is the app-named subfolder of the public Pictures directory.
        String cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                        + File.separator + getString(R.string.app_name);

        // saveImageNamed returns the path of the written file; an empty or null path counts as
        // failure and only the failure toast is shown.
        String path = GlideImageUtils.saveImageNamed(this, cacheDir, pendingImageUrl);
        if (!TextUtils.isEmpty(path)) {
            boolean result = saveToGallery(path);
            if (result) {
                // Both toasts go through runOnUiThread because this method runs on the executor
                // thread.
                runOnUiThread(BelvonorImagePreviewAct::showSaveSuccessToast);
            } else {
                runOnUiThread(BelvonorImagePreviewAct::showSaveFailToast);
            }
        } else {
            runOnUiThread(BelvonorImagePreviewAct::showSaveFailToast);
        }
    }

    private static void showSaveSuccessToast() {
        ToastUtils.showBottomCustomToast("图片保存成功");
    }

    private static void showSaveFailToast() {
        ToastUtils.showBottomCustomToast("图片保存失败");
    }

    /**
     * Adds the saved file to the media store and then rewrites the new row's metadata. Returns
     * false when the path is empty, when insertImage throws FileNotFoundException or returns null,
     * or when the row has no file path; otherwise it returns true after the update.
     */
    private boolean saveToGallery(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String url = null;
        try {
            // insertImage copies the file into the media store and returns the new row's content
            // URI as a string, or null on failure; the two empty strings are the title and the
            // description.
            url = MediaStore.Images.Media.insertImage(getContentResolver(), path, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // This reads back the file path of the row just inserted. That row is then updated
        // below with the current time as DATE_TAKEN.
        Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String picturePath = cursor.getString(column_index);
        if (picturePath == null) {
            return false;
        }
        ContentResolver cr = this.getContentResolver();
        // Four values are written: DATE_TAKEN set to now, a MIME type fixed to image/png whatever
        // the file's format, orientation 0, and the file path read back above.
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        values.put(MediaStore.Images.ImageColumns.DATA, picturePath);
        cr.update(uri, values, null, null);
        return true;
    }

    @Override
    public void finish() {
        // Taps, upward swipes and deleting the last page all call finish, so in "image_edit" mode
        // the remaining URLs are set as the result before the screen closes.
        if ("image_edit".equals(pageType)) {
            setResultItems();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.belvonor_img_list_preview_layout);

        // Shared Glide options: the large deal placeholder is shown both on a load error and for a
        // null URL, and the fade animation is turned off.
        imageOptions = new RequestOptions()
                .error(R.drawable.deal_placeholder_big)
                .fallback(R.drawable.deal_placeholder_big)
                .dontAnimate();

        Intent intent = getIntent();

        // A failing cast of "datas" or a missing nested field is caught and logged, so the views
        // are still built with the items added up to that point.
        try {
            if (intent.hasExtra("type")) {
                pageType = intent.getStringExtra("type");
            }

            // Defaults to page 0; the value is not range-checked against the item count here.
            currentIndex = getIntent().getIntExtra("position", 0);

            // items starts empty; each branch below appends one PreviewItem per usable source
            // entry.
            items.clear();
            // The dish and album modes take their data from the static lists rather than from the
            // intent; this first chain only copies that data, and the second chain below turns it
            // into pages.
            if ("dish.all".equals(pageType) || "dish.menu.list".equals(pageType)) {
                if (sharedDishList != null && sharedDishList.size() > 0) {
                    dishList = new ArrayList<>();
                    dishList.addAll(sharedDishList);
                }
                // Receives every RxBus event; onDishEvent keeps only SizeState like changes and
                // DishImageShareEvent share counts. Stream errors are only logged.
                loadDisposable = RxBus.getInstance().toObservable().subscribe(event -> onDishEvent(event), throwable -> throwable.printStackTrace());
            } else if ("dish.biz.album".equals(pageType)) {
                if (sharedLocalImageList != null && sharedLocalImageList.size() > 0) {
                    localImageList = new ArrayList<>();
                    localImageList.addAll(sharedLocalImageList);
                }
                // The same kind of subscription, routed to onLocalEvent, which reacts to
                // StatusHolder like changes and PageMetrics share counts.
                loadDisposable = RxBus.getInstance().toObservable().subscribe(event -> onLocalEvent(event), throwable -> throwable.printStackTrace());
            }

            if ("local".equals(pageType)) {
                if (intent.hasExtra("deal")) {
                    deal = (LocalGoodsDetail) intent.getSerializableExtra("deal");
                }
                // For "local", datas is a list of plain image URL strings.
                ArrayList<String> datas = (ArrayList<String>) getIntent().getSerializableExtra("datas");
                if (datas != null) {
                    int count = datas.size();
                    for (int i = 0; i < count; i++) {
                        PreviewItem previewItem = new PreviewItem();
                        previewItem.setImageUrl(datas.get(i));
                        previewItem.setDesc("");
                        items.add(previewItem);
                    }
                }
            } else if ("guide".equals(pageType)) {
                if (intent.hasExtra("guide")) {
                    guide = (Article) intent.getSerializableExtra("guide");
                }
                // For "guide", datas holds PribeNexImage objects, and only their URL is used.
                ArrayList<PribeNexImage> datas = (ArrayList<PribeNexImage>) getIntent().getSerializableExtra("datas");
                if (datas != null) {
                    int count = datas.size();
                    for (int i = 0; i < count; i++) {
                        PreviewItem previewItem = new PreviewItem();
                        previewItem.setImageUrl(datas.get(i).getUrl());
                        previewItem.setDesc("");
                        items.add(previewItem);
                    }
                }
            } else if ("sp".equals(pageType)) {
                if (intent.hasExtra("deal")) {
                    Deal spDeal = (Deal) intent.getSerializableExtra("deal");
                    // An "sp" deal arrives as a Deal and is converted so the shared code can keep
                    // reading a LocalGoodsDetail.
                    initDealFromSp(spDeal);
                }
                ArrayList<String> datas = (ArrayList<String>) getIntent().getSerializableExtra("datas");
                if (datas != null) {
                    int count = datas.size();
                    for (int i = 0; i < count; i++) {
                        PreviewItem previewItem = new PreviewItem();
                        previewItem.setImageUrl(datas.get(i));
                        previewItem.setDesc("");
                        items.add(previewItem);
                    }
                }
            } else if ("dish.all".equals(pageType)) {
                // One page per dish, using the URL of the image the dish currently uses. A dish
                // without dishInfo or an image bean throws here and ends parsing through the outer
                // catch.
                if (dishList != null) {
                    int count = dishList.size();
                    for (int i = 0; i < count; i++) {
                        PreviewItem previewItem = new PreviewItem();
                        previewItem.setImageUrl(dishList.get(i).dishInfo.getUseImageBean().imageUrl);
                        previewItem.setDesc("");
                        items.add(previewItem);
                    }
                }
            } else if ("dish.menu.list".equals(pageType)) {
                // Builds pages exactly as "dish.all" does.
                if (dishList != null) {
                    int count = dishList.size();
                    for (int i = 0; i < count; i++) {
                        PreviewItem previewItem = new PreviewItem();
                        previewItem.setImageUrl(dishList.get(i).dishInfo.getUseImageBean().imageUrl);
                        previewItem.setDesc("");
                        items.add(previewItem);
                    }
                }
            } else if ("dish.biz.album".equals(pageType)) {
                if (localImageList != null) {
                    int count = localImageList.size();
                    for (int i = 0; i < count; i++) {
                        // Album entries without a localImageBean are skipped here and removed from
                        // localImageList below, so pager positions keep matching its indexes.
                        if (localImageList.get(i).localImageBean != null) {
                            PreviewItem previewItem = new PreviewItem();
                            previewItem.setImageUrl(localImageList.get(i).localImageBean.getImageUrl());
                            // Album entries also carry media type and video fields so the adapter
                            // can show a video tile and open its link.
                            previewItem.setMediaType(localImageList.get(i).localImageBean.getMediaType());
                            previewItem.setVideoUrl(localImageList.get(i).localImageBean.getVideoUrl());
                            previewItem.setOriginal(localImageList.get(i).localImageBean.isOriginal());
                            previewItem.setVideoType(localImageList.get(i).localImageBean.getVideoType());
                            previewItem.setVideoId(localImageList.get(i).localImageBean.getVideoId());
                            previewItem.setDesc("");
                            items.add(previewItem);
                        }
                    }
                    // Walks backward so each removal cannot shift indexes still to be visited.
                    // Each removed entry before currentIndex moves the start page one to the left.
                    // E.g. [null, A, null, B] with currentIndex 3: i=2 is removed, giving 2; i=0
                    // is removed, giving 1; items is [A, B], so the pager still opens on B. If the
                    // start entry itself is removed, the index lands on the next entry that
                    // remains.
                    for (int i = count - 1; i >= 0; i--) {
                        if (localImageList.get(i).localImageBean == null) {
                            localImageList.remove(i);
                            if (i < currentIndex) {
                                currentIndex--;
                            }
                        }
                    }
                }
            } else {
                // Elements may be PribeNexImage or String. Any other element type fails the String
                // cast and ends parsing early through the catch below, leaving the items read so
                // far.
                if (getIntent().getSerializableExtra("datas") instanceof ArrayList) {
                    ArrayList<?> datas = (ArrayList<?>) getIntent().getSerializableExtra("datas");
                    if (datas != null) {
                        int count = datas.size();
                        for (int i = 0; i < count; i++) {
                            Object object = datas.get(i);
                            if (object instanceof PribeNexImage) {
                                PreviewItem previewItem = new PreviewItem();
                                previewItem.setImageUrl(((PribeNexImage) object).getUrl());
                                previewItem.setDesc("");
                                items.add(previewItem);
                            } else {
                                PreviewItem previewItem = new PreviewItem();
                                previewItem.setImageUrl((String) datas.get(i));
                                previewItem.setDesc("");
                                items.add(previewItem);
                            }
                        }
                    }
                }
            }

            // Inside the same try, so slide-back is set up only when parsing did not throw.
            initSlideBack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setupView has its own try so a view error is logged instead of ending the launch; the
        // screen may then be only partly built.
        try {
            setupView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the bus subscription stops events posted after the screen closes from reaching
        // handlers that hold this activity; the Weibo share is disposed only if it is still
        // active.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies just the five fields that the share and copy helpers read into a new
     * LocalGoodsDetail.
     */
    private void initDealFromSp(Deal spDeal) {
        deal = new LocalGoodsDetail();
        deal.dealId = spDeal.dealId;
        deal.referUrl = spDeal.referUrl;
        deal.imgUrl = spDeal.imgUrl;
        deal.fullTitle = spDeal.fullTitle;
        deal.title = spDeal.title;
    }

    @Override
    public void setupView() {
        RelativeLayout previewContentView = (RelativeLayout) findViewById(R.id.preview_content_view);

        if ("dish.all".equals(pageType) || "dish.menu.list".equals(pageType)) {
            View view = LayoutInflater.from(this).inflate(R.layout.image_preview_layout_s2, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            previewContentView.addView(view, layoutParams);

            dishBottomBar = new PhotoPreviewInfoBar(this);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previewContentView.addView(dishBottomBar.getView(), layoutParams);
            // Alpha 128 of 255 gives a black background at about half opacity.
            dishBottomBar.getView().setBackgroundColor(Color.argb(128, 0x00, 0x00, 0x00));
            dishBottomBar.setOnClickListener(this);
            // Tapping anywhere on the info bar's root view opens the detail page of the dish on
            // screen.
            dishBottomBar.getView().setOnClickListener(this::openDishDetail);

            dishDetailBar = new PhotoPreviewDownloadBar(this);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previewContentView.addView(dishDetailBar.getView(), layoutParams);
            dishDetailBar.setOnClickListener(this);
        } else if ("dish.biz.album".equals(pageType)) {
            View view = LayoutInflater.from(this).inflate(R.layout.image_preview_layout_s2, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            previewContentView.addView(view, layoutParams);

            localBottomBar = new ImagePreviewBottomHolder(this);
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            previewContentView.addView(localBottomBar.getRootView(), layoutParams);
            localBottomBar.getRootView().setBackgroundColor(Color.argb(128, 0x00, 0x00, 0x00));
            localBottomBar.setOnClickListener(this);
            // Both the bar's root view and its view-detail control end in openLocalImageDetail for
            // the entry on screen.
            localBottomBar.getRootView().setOnClickListener(this::onLocalBarClick);
            localBottomBar.setOnClickViewDetailListener(this::onLocalDetailClick);
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.image_preview_layout_s1, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (ScreenUtil.needsStatusBarPadding(this)) {
                view.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            previewContentView.addView(view, layoutParams);
        }

        pageCountText = (TextView) findViewById(R.id.photos_num);
        // The counter is one-based: currentIndex 0 with 4 items shows "1/4", and with no items it
        // shows "1/0".
        pageCountText.setText(String.format("%s/%s", String.valueOf(currentIndex + 1), String.valueOf(items.size())));

        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ImagePagerAdapter(items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // ViewPager calls onPageSelected from here only when the start page is not 0. That call
        // already logs the view, so the final updatePageState reports only when the start page is
        // 0, and no view is counted twice.
        viewPager.setCurrentItem(currentIndex);
        // The listener returns false, so every touch still reaches the pager's normal paging and
        // the photo views.
        viewPager.setOnTouchListener((v, event) -> consumeTouch(v, event));

        shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        View shareInfoBar = findViewById(R.id.layout_share_info);
        if (shareInfoBar != null) {
            shareInfoBar.setOnClickListener(this);
        }

        // The share button is hidden for these modes; in "dish.menu.list", updatePageState makes
        // it visible again on type 0 pages. In "image_edit" it becomes a delete icon that opens
        // showEditPopup.
        if ("sp".equals(pageType) || "web".equals(pageType) || "dish".equals(pageType) || "common".equals(pageType) || "dish.menu.list".equals(pageType)) {
            shareButton.setVisibility(View.GONE);
        } else if ("image_edit".equals(pageType)) {
            shareButton.setImageResource(R.drawable.ic_delete);
        }

        updatePageState(currentIndex, 0 == currentIndex);
    }

    /**
     * Returns false for every event, so nothing is consumed here.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the login screen opened by the like control; after a successful login
        // the like that needed it is carried out.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            toggleLike();
        }
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the download button, share button, like control and share-info bar;
        // the share button and the bar choose their action by pageType in the same way.
        switch (v.getId()) {
            case R.id.btn_download: {
                try {
                    // Uses the pager's current item, not currentIndex; errors such as an
                    // out-of-range position are caught, so a tap cannot crash the screen.
                    downloadImage(viewPager.getCurrentItem());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.btn_share: {
                if ("dish.all".equals(pageType) || "dish.menu.list".equals(pageType)) {
                    shareDishImage();
                } else if ("dish.biz.album".equals(pageType)) {
                    shareLocalImage();
                } else if ("image_edit".equals(pageType)) {
                    showEditPopup();
                } else {
                    showShareDialog();
                }
                break;
            }
            case R.id.image_like: {
                // Users who are not logged in go to LoginActivity with request code 1, and
                // onActivityResult repeats the like afterwards.
                if (UserSessionHelper.isLoggedIn()) {
                    toggleLike();
                } else {
                    Intent intent = new Intent(BelvonorImagePreviewAct.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            }
            case R.id.layout_share_info: {
                if ("dish.all".equals(pageType) || "dish.menu.list".equals(pageType)) {
                    shareDishImage();
                } else if ("dish.biz.album".equals(pageType)) {
                    shareLocalImage();
                } else if ("image_edit".equals(pageType)) {
                    showEditPopup();
                } else {
                    showShareDialog();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens ShareDishActivity for the album entry on screen, passing its image and business as a
     * RecommendationDetail plus a ShareInfo for the share report. Does nothing when currentIndex
     * is outside localImageList.
     */
    private void shareLocalImage() {
        if (localImageList != null && currentIndex >= 0 && currentIndex < localImageList.size()) {
            com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo = localImageList.get(currentIndex);
            RecommendationDetail detail = new RecommendationDetail();
            detail.setImageBean(shareInfo.localImageBean);
            detail.setBusinessInfo(shareInfo.businessInfo);
            Intent it = new Intent(this, ShareDishActivity.class);
            it.putExtra("key_share_photo_bean", detail);

            ShareInfo onceShareReq = new ShareInfo();
            ShareInfo.SharePlatform shareInfo2 = new ShareInfo.SharePlatform();
            shareInfo2.setType(shareInfo.imageTypes);
            // The ids put into the share record depend on the image's source: a dish image sends
            // the dish id and the image id, a comment or post image sends the image id and the
            // comment or post id, and menu or other images send only the image id. Unknown types
            // send only the type.
            if ("local_business_dish_image".equals(shareInfo.imageTypes)) {
                shareInfo2.setBusinessDishId("" + shareInfo.localImageBean.getBusinessDishId());
                shareInfo2.setBusinessDishImageId("" + shareInfo.localImageBean.getId());
            } else if ("local_business_dish_menu".equals(shareInfo.imageTypes)) {
                shareInfo2.setId("" + shareInfo.localImageBean.getId());
            } else if ("local_business_comment".equals(shareInfo.imageTypes)) {
                shareInfo2.setId("" + shareInfo.localImageBean.getId());
                shareInfo2.setLocalBusinessCommentId("" + shareInfo.localImageBean.getBusinessCommentId());
            } else if ("local_business_post".equals(shareInfo.imageTypes)) {
                shareInfo2.setId("" + shareInfo.localImageBean.getId());
                shareInfo2.setLocalBusinessPostId("" + shareInfo.localImageBean.getBusinessPostId());
            } else if ("local_business_other".equals(shareInfo.imageTypes)) {
                shareInfo2.setId("" + shareInfo.localImageBean.getId());
            }

            shareInfo2.setIncreased(true);
            onceShareReq.setSharePlatform(shareInfo2);
            it.putExtra("key_share_bean", onceShareReq);
            startActivity(it);
        }
    }

    /**
     * Only type 0 dishes are shared, with the dish id and the id of the image it uses; type 1
     * items, whose share button updatePageState hides, are skipped.
     */
    private void shareDishImage() {
        if (dishList != null && currentIndex >= 0 && currentIndex < dishList.size()) {
            RecommendationItem item = dishList.get(currentIndex);
            if (item.type == 0) {
                RecommendationDetail detail = new RecommendationDetail();
                detail.setBusinessInfo(item.businessInfo);
                detail.setDishInfo(item.dishInfo);
                Intent it = new Intent(this, ShareDishActivity.class);
                it.putExtra("key_share_photo_bean", detail);

                ShareInfo onceShareReq = new ShareInfo();
                ShareInfo.SharePlatform shareInfo = new ShareInfo.SharePlatform();
                shareInfo.setType("local_business_dish_image");
                shareInfo.setBusinessDishId("" + item.dishInfo.getId());
                shareInfo.setBusinessDishImageId("" + item.dishInfo.getUseImageBean().id);
                shareInfo.setIncreased(true);
                onceShareReq.setSharePlatform(shareInfo);
                it.putExtra("key_share_bean", onceShareReq);
                startActivity(it);
            }
        }
    }

    /**
     * Chooses like or unlike from the current entry's isCommend flag. The flag is not changed
     * here; it changes only after the server succeeds and the bus event comes back through
     * onDishEvent or onLocalEvent, so the screen moves only after a successful reply.
     */
    private void toggleLike() {
        if ("dish.all".equals(pageType) || "dish.menu.list".equals(pageType)) {
            if (dishList != null && currentIndex >= 0 && currentIndex < dishList.size()) {
                RecommendationItem info = dishList.get(currentIndex);
                if (info.dishInfo.getUseImageBean().isCommend) {
                    cancelLikeDishImage(info);
                } else {
                    likeDishImage(info);
                }
            }
        } else if ("dish.biz.album".equals(pageType)) {
            if (localImageList != null && currentIndex >= 0 && currentIndex < localImageList.size()) {
                com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo = localImageList.get(currentIndex);
                if (shareInfo.localImageBean.getIsCommend()) {
                    cancelLikeAlbumImage(shareInfo);
                } else {
                    likeAlbumImage(shareInfo);
                }
            }
        }
    }

    /**
     * Sends the like with the tag "do.like.album.image", and onSuccess checks that tag. On success
     * it posts a StatusHolder carrying the image type, the image id as code and enabled = true,
     * which onLocalEvent turns into isCommend true and likeNum + 1. On failure the server's error
     * text, if any, is shown as a toast.
     */
    private void likeAlbumImage(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        LocalServiceApi api = new LocalServiceApi(this);
        api.likeBusinessImage("" + shareInfo.localImageBean.getId(), shareInfo.imageTypes, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object response, Object tag) {
                if ("do.like.album.image".equals(tag)) {
                    ApiResponse3 resp = (ApiResponse3) response;
                    if (resp.getResponseData().isSuccess()) {
                        StatusHolder msg = new StatusHolder();
                        msg.setMessage(shareInfo.imageTypes);
                        msg.setCode(shareInfo.localImageBean.getId());
                        msg.setEnabled(true);
                        RxBus.getInstance().post(msg);
                    } else if (!TextUtils.isEmpty(resp.getResponseData().getError())) {
                        ToastUtils.showBottomCustomToast(resp.getResponseData().getError());
                    }
                }
            }

            @Override
            public void onError(Object response, Object tag) {

            }

            @Override
            public void onFinish(Object response, Object tag) {

            }
        }, "do.like.album.image");
    }

    /**
     * Mirrors likeAlbumImage with enabled = false, so onLocalEvent clears isCommend and lowers
     * likeNum, never below 0.
     */
    private void cancelLikeAlbumImage(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        LocalServiceApi api = new LocalServiceApi(this);
        api.dislikeBusinessImage("" + shareInfo.localImageBean.getId(), shareInfo.imageTypes, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object response, Object tag) {
                if ("cancel.like.album.image".equals(tag)) {
                    ApiResponse3 resp = (ApiResponse3) response;
                    if (resp.getResponseData().isSuccess()) {
                        StatusHolder msg = new StatusHolder();
                        msg.setMessage(shareInfo.imageTypes);
                        msg.setCode(shareInfo.localImageBean.getId());
                        msg.setEnabled(false);
                        RxBus.getInstance().post(msg);
                    } else if (!TextUtils.isEmpty(resp.getResponseData().getError())) {
                        ToastUtils.showBottomCustomToast(resp.getResponseData().getError());
                    }
                }
            }

            @Override
            public void onError(Object response, Object tag) {

            }

            @Override
            public void onFinish(Object response, Object tag) {

            }
        }, "cancel.like.album.image");
    }

    /**
     * On success posts a SizeState whose size is the image id and visible = true; onDishEvent
     * finds the dish by that id and adds one like.
     */
    private void likeDishImage(RecommendationItem info) {
        LocalServiceApi api = new LocalServiceApi(this);
        api.likeDishImage("" + info.dishInfo.getUseImageBean().id, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object response, Object tag) {
                if ("do.like.dish.image".equals(tag)) {
                    ApiResponse3 resp = (ApiResponse3) response;
                    if (resp.getResponseData().isSuccess()) {
                        SizeState msg = new SizeState();
                        msg.setSize(info.dishInfo.getUseImageBean().id);
                        msg.setVisible(true);
                        RxBus.getInstance().post(msg);
                    } else if (!TextUtils.isEmpty(resp.getResponseData().getError())) {
                        ToastUtils.showBottomCustomToast(resp.getResponseData().getError());
                    }
                }
            }

            @Override
            public void onError(Object response, Object tag) {

            }

            @Override
            public void onFinish(Object response, Object tag) {

            }
        }, "do.like.dish.image");
    }

    /**
     * Posts the same SizeState with visible = false, so onDishEvent marks the image unliked and
     * subtracts one like, never going below 0.
     */
    private void cancelLikeDishImage(RecommendationItem info) {
        LocalServiceApi api = new LocalServiceApi(this);
        api.cancelDishImageLike("" + info.dishInfo.getUseImageBean().id, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onSuccess(Object response, Object tag) {
                if ("cancel.like.dish.image".equals(tag)) {
                    ApiResponse3 resp = (ApiResponse3) response;
                    if (resp.getResponseData().isSuccess()) {
                        SizeState msg = new SizeState();
                        msg.setSize(info.dishInfo.getUseImageBean().id);
                        msg.setVisible(false);
                        RxBus.getInstance().post(msg);
                    } else if (!TextUtils.isEmpty(resp.getResponseData().getError())) {
                        ToastUtils.showBottomCustomToast(resp.getResponseData().getError());
                    }
                }
            }

            @Override
            public void onError(Object response, Object tag) {

            }

            @Override
            public void onFinish(Object response, Object tag) {

            }
        }, "cancel.like.dish.image");
    }

    /**
     * Dialog for "image_edit": the first option only closes it, and the second deletes the page on
     * screen and then closes it.
     */
    private void showEditPopup() {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.pop_dialog_layout2);
        dialog.findViewById(R.id.text_first).setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.findViewById(R.id.text_second).setOnClickListener(v -> onDeleteClick(dialog, v));
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onDeleteClick(Dialog dialog, View v) {
        removeCurrentImage();
        dialog.dismiss();
    }

    /**
     * Removes the entry at the pager's current position. When no entries remain, finish runs and,
     * in this mode, returns an empty list as the result; otherwise the pager is rebuilt.
     */
    private void removeCurrentImage() {
        int currentPosition = viewPager.getCurrentItem();
        items.remove(currentPosition);
        if (items == null || items.size() == 0) {
            finish();
            return;
        }
        refreshPager();
    }

    /**
     * Builds a new adapter because this adapter keeps the default getItemPosition, so
     * notifyDataSetChanged would not redraw pages that already exist. It then steps back one page
     * so the user sees the image before the deleted one; at position 0 it stays on the new first
     * image. E.g. 5 images with index 3 deleted: 4 remain, the pager opens at 2 and the counter
     * shows "3/4".
     */
    private void refreshPager() {
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition > 0) {
            currentPosition--;
        }
        pageCountText.setText(String.format("%s/%s", String.valueOf(currentPosition + 1), String.valueOf(items.size())));
        pagerAdapter = new ImagePagerAdapter(items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Returns the URLs of the remaining pages, in pager order, under "datas" with RESULT_OK.
     */
    private void setResultItems() {
        ArrayList<String> resultList = new ArrayList<>();
        for (PreviewItem item : items) {
            resultList.add(item.getImageUrl2());
        }
        Intent intent = new Intent();
        intent.putExtra("datas", resultList);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Slide-back is allowed only on the first page, so on later pages a horizontal swipe turns
        // the page instead of closing the screen.
        setSlideBackEnabled(0 == position);
        currentIndex = position;
        pageCountText.setText(String.format("%s/%s", String.valueOf(position + 1), String.valueOf(items.size())));
        // A page change always reports, so each page the user selects is logged.
        updatePageState(position, true);
    }

    /**
     * Returns without sharing when the share permissions are missing; otherwise it runs shareLink
     * on a background thread from AppExecutors.
     */
    private void shareToWechat(boolean moment) {
        boolean result = SharePermissionUtils.hasPermissions(this, SharePermissionUtils.permissions);
        if (!result) {
            return;
        }
        AppExecutors.runInBackground(() -> {
            this.shareLink(moment);
        });
    }

    private void shareToWeibo() {
        // Only "local" and "guide" have data to share; the other modes do nothing here. The text
        // is the title, a "details" label in the channel's language, the link and a fixed app
        // credit.
        if ("local".equals(pageType)) {
            if (deal == null) {
                ToastUtils.showBottomCustomToast("数据未初始化");
                return;
            }
            if (shareDisposable != null && !shareDisposable.isDisposed()) {
                shareDisposable.dispose();
            }
            String shareDesc = deal.fullTitle + (SharedSettings.isChannelCh(this) ? "详情请看:" : "Detail:") + deal.referUrl + " " + "(来自 @示例应用  Android客户端下载地址:http://app.example/weibo )";
            shareDisposable = WeiboShareHelper.shareUrl(this, shareDesc, deal.imgUrl);
        } else if ("guide".equals(pageType)) {
            if (guide == null) {
                ToastUtils.showBottomCustomToast("数据未初始化");
                return;
            }
            if (shareDisposable != null && !shareDisposable.isDisposed()) {
                shareDisposable.dispose();
            }
            String shareDesc = guide.title + (SharedSettings.isChannelCh(this) ? "详情请看:" : "Detail:") + guide.getUrl() + " " + "(来自 @示例应用  Android客户端下载地址:http://app.example/weibo )";
            // A guide without an image is shared with an empty image path.
            String imagePath = guide.image != null ? guide.image.getUrl() : "";
            shareDisposable = WeiboShareHelper.shareUrl(this, shareDesc, imagePath);
        }
    }

    /**
     * Builds the QQ parameters from the deal or guide; for the other modes the bundle stays empty.
     * deal and guide are read without null checks, because the share menu listener returns early
     * when the one needed is null.
     */
    private void shareToQq() {
        boolean result = SharePermissionUtils.canShareToQq(this);
        if (!result) {
            return;
        }
        Bundle params = new Bundle();
        if ("local".equals(pageType)) {
            params.putInt("req_type", 1);
            params.putString("title", deal.title);
            params.putString("summary", deal.fullTitle);
            params.putString("targetUrl", deal.referUrl);
            params.putString("imageUrl", deal.imgUrl);
            params.putString("appName", getString(R.string.app_name));
        } else if ("guide".equals(pageType)) {
            params.putInt("req_type", 1);
            params.putString("title", guide.title);
            params.putString("summary", guide.title);
            params.putString("targetUrl", guide.getUrl());
            String imagePath = guide.image != null ? guide.image.getUrl() : "";
            if (!TextUtils.isEmpty(imagePath)) {
                params.putString("imageUrl", imagePath);
            }
            params.putString("appName", getString(R.string.app_name));
        }
        Tencent qqSdk = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The SDK call is posted to the UI thread.
        runOnUiThread(() -> shareToQqApi(qqSdk, params));
    }

    private void shareToQqApi(Tencent qqSdk, Bundle params) {
        // Every callback is empty, so success, cancel, warnings and errors are all ignored.
        qqSdk.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onWarning(int warning) {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Same checks and threading as shareToQq, but the title is the full deal title and the summary
     * adds a download note. QZone takes images as a string list, and a guide without an image
     * sends an empty list.
     */
    private void shareToQzone() {
        boolean result = SharePermissionUtils.canShareToQq(this);
        if (!result) {
            return;
        }
        Bundle params = new Bundle();
        if ("local".equals(pageType)) {
            params.putInt("req_type", 1);
            params.putString("title", deal.fullTitle);
            params.putString("summary", deal.title + " (Android客户端下载地址:http://app.example/qzone )");
            params.putString("targetUrl", deal.referUrl);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(deal.imgUrl);
            params.putStringArrayList("imageUrl", imageUrls);
        } else if ("guide".equals(pageType)) {
            params.putInt("req_type", 1);
            params.putString("title", guide.title);
            params.putString("summary", guide.title + " (Android客户端下载地址:http://app.example/qzone )");
            params.putString("targetUrl", guide.getUrl());
            ArrayList<String> imageUrls = new ArrayList<>();
            String imagePath = guide.image != null ? guide.image.getUrl() : "";
            if (!TextUtils.isEmpty(imagePath)) {
                imageUrls.add(imagePath);
            }
            params.putStringArrayList("imageUrl", imageUrls);
        }
        Tencent qqSdk = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> shareToQzoneApi(qqSdk, params));
    }

    private void shareToQzoneApi(Tencent qqSdk, Bundle params) {
        qqSdk.shareToQzone(this, params, new IUiListener() {
            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onWarning(int warning) {
            }

            @Override
            public void onComplete(Object response) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void shareToFacebook() {
        // Returns without sharing when Facebook sharing is not possible. content stays null for
        // modes other than "local" and "guide"; the callback only logs errors.
        boolean result = SharePermissionUtils.canShareToFacebook(this);
        if (!result) {
            return;
        }
        ShareContent content = null;
        if ("local".equals(pageType)) {
            content = FacebookShareHelper.createLinkContent(this.deal.fullTitle, this.deal.imgUrl, this.deal.referUrl);
        } else if ("guide".equals(pageType)) {
            String imagePath = guide.image != null ? guide.image.getUrl() : "";
            content = FacebookShareHelper.createLinkContent(this.guide.title, imagePath, this.guide.getUrl());
        }
        FacebookShareHelper.getInstance().share(this, content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result shareResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
    }

    private void shareBySms() {
        // Opens an SMS composer with no recipient and the text from buildSmsText.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent();
        sendIntent.setData(smsToUri);
        sendIntent.putExtra("sms_body", buildSmsText());
        sendIntent.setAction(Intent.ACTION_SENDTO);

        String myPackageName = android.provider.Telephony.Sms.getDefaultSmsPackage(this);
        // When the system reports a default SMS app the intent is sent to it; otherwise any
        // handler may take it. A missing handler throws, and that is caught and logged.
        if (myPackageName != null) {
            sendIntent.setPackage(myPackageName);
        }
        try {
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the link and then the title on separate lines; other modes copy an empty string. The
     * toast text follows the channel's language.
     */
    private void copyLink() {
        String msg = ("local".equals(pageType) ? deal.referUrl + "\n" + deal.fullTitle : ("guide".equals(pageType) ? guide.getUrl() + "\n" + guide.title : ""));
        String toastMsg = SharedSettings.isChannelCh(this)?"已经复制到粘贴板":"Copy success";
        ClipboardUtil.copyText(this, msg, toastMsg);
    }

    /**
     * Only "local" and "guide" open the chooser; other modes do nothing. The body is a "details"
     * label, the link, blank lines and the download text.
     */
    private void shareByEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        if ("local".equals(pageType)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, deal.fullTitle);
            intent.putExtra(Intent.EXTRA_TEXT, (SharedSettings.isChannelCh(this)?"详情请看:":"Detail:") + deal.referUrl + " \n\n\n" + DownloadStrings.buildDownloadText(this));
            startActivity(Intent.createChooser(intent, SharedSettings.isChannelCh(this) ? "折扣分享" : "Deal"));
        } else if ("guide".equals(pageType)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, guide.title);
            intent.putExtra(Intent.EXTRA_TEXT, (SharedSettings.isChannelCh(this)?"详情请看:":"Detail:") + guide.getUrl() + " \n\n\n" + DownloadStrings.buildDownloadText(this));
            startActivity(Intent.createChooser(intent, SharedSettings.isChannelCh(this) ? "晒货攻略分享" : "Guide"));
        }
    }

    /**
     * Runs on the background thread started by shareToWechat. Deal shares and guide timeline
     * shares go out as webpage cards with a thumbnail resized through ImageUrlUtils to width 320.
     */
    private void shareLink(boolean moment) {
        if ("local".equals(pageType)) {
            String thumbUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 1);
            WeChatShare.getInstance(this).shareWebpageSimple(deal.referUrl, deal.fullTitle, thumbUrl, moment);
        } else if ("guide".equals(pageType)) {
            String imageUrl = null;
            // Chat shares of a guide with mini program data go out as a mini program card
            if (!moment && guide != null && guide.getShare() != null && guide.getShare().getMiniProgramInfo() != null) {
                // The mini program card image is resized to 640 instead of 320, and the card also
                // carries the wap URL.
                imageUrl = ImageUrlUtils.buildUrlForSize(guide.getShare().getImgUrl(), 640, 1);
                WeChatShare.getInstance(this).shareMiniProgram(guide.getTitle(), guide.getShare().getTabTitle(), guide.getShare().getMiniProgramInfo().miniprogramId, guide.getShare().getMiniProgramInfo().miniprogramPath, imageUrl, guide.getShare().getWapUrl());
            } else {
                imageUrl = guide.image != null ? guide.image.getUrl() : null;
                // An empty guide image URL becomes null, so no resize URL is built from an empty
                // string and the card has no thumbnail.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = null;
                } else {
                    imageUrl = ImageUrlUtils.buildUrlForSize(imageUrl, 320, 1);
                }
                WeChatShare.getInstance(this).shareWebpage(guide.getUrl(), guide.title, guide.getDescription(), imageUrl, moment);
            }
        }
    }

    /**
     * Link first, then title; returns null for the other modes.
     */
    private String buildSmsText() {
        String msg = null;
        if ("local".equals(pageType)) {
            msg = deal.referUrl + "\n" + deal.fullTitle;
        } else if ("guide".equals(pageType)) {
            msg = guide.getUrl() + "\n" + guide.title;
        }
        return msg;
    }

    /**
     * Title, then link, then an app credit with the localized app name and the download link; the
     * other modes get only the credit.
     */
    private String buildShareText() {
        String msg = "";
        if ("local".equals(pageType)) {
            msg = deal.fullTitle + "\n" + deal.referUrl;
        } else if ("guide".equals(pageType)) {
            msg = guide.title + "\n" + guide.getUrl();
        }

        msg = msg + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + DownloadStrings.getDownloadLink(this) + " )";
        return msg;
    }

    /**
     * Creates the popup once and reuses it, anchored to the window's root view. Any exception
     * while showing it is swallowed, so the tap then does nothing.
     */
    private void showShareDialog() {
        try {
            if (shareDialog == null) {
                shareDialog = new ShareMenuPopup(this);
                shareDialog.setOnItemListener(shareItemListener);
            }
            shareDialog.showMenu(getWindow().getDecorView().getRootView());
        } catch (Exception e) {
        }
    }

    /**
     * Runs the share for the chosen platform and then reports it. Missing deal or guide data stops
     * everything with a toast and closes the popup, which is why the share helpers can read those
     * fields without null checks.
     */
    private ShareMenuPopup.ItemClickListener shareItemListener = new ShareMenuPopup.ItemClickListener() {
        @Override
        public void onItemClick(ShareMenuPopup.SharePlatform sharePlatform) {
            if ("local".equals(pageType) && deal == null) {
                ToastUtils.showBottomCustomToast("数据未初始化...");
                shareDialog.dismissPopup();
                return;
            }
            if ("guide".equals(pageType) && guide == null) {
                ToastUtils.showBottomCustomToast("数据未初始化...");
                shareDialog.dismissPopup();
                return;
            }
            ShareInfo shareInfo = new ShareInfo();
            ShareInfo.SharePlatform platform = new ShareInfo.SharePlatform();
            // The report's type is pageType itself, and at most one id is filled: dealId for
            // "local", guideId for "guide".
            platform.setType(pageType);
            if ("local".equals(pageType)) {
                platform.setDealId(deal.dealId);
            } else if ("guide".equals(pageType)) {
                platform.setGuideId(guide.getId());
            }

            shareInfo.setSharePlatform(platform);
            switch (sharePlatform) {
                case COPY: {
                    copyLink();
                    shareInfo.getSharePlatform().setPlatform("copylink");
                    break;
                }
                case QQ: {
                    shareToQq();
                    shareInfo.getSharePlatform().setPlatform("qq");
                    break;
                }
                case QQZ: {
                    shareToQzone();
                    shareInfo.getSharePlatform().setPlatform("qqzone");
                    break;
                }
                case EMAIL: {
                    shareByEmail();
                    shareInfo.getSharePlatform().setPlatform("email");
                    break;
                }
                case WECHAT: {
                    shareToWechat(false);
                    shareInfo.getSharePlatform().setPlatform("wechat");
                    break;
                }
                case WEIBO: {
                    shareToWeibo();
                    shareInfo.getSharePlatform().setPlatform("weibo");
                    break;
                }
                case SMS: {
                    shareBySms();
                    shareInfo.getSharePlatform().setPlatform("message");
                    break;
                }
                case MORE: {
                    // MORE hands the combined text to the popup's own share and leaves the
                    // platform unset in the report.
                    shareDialog.shareText(buildShareText());
                    break;
                }
                case FACEBOOK: {
                    shareToFacebook();
                    shareInfo.getSharePlatform().setPlatform("facebook");
                    break;
                }
                case WECHAT_TIMELINE: {
                    shareToWechat(true);
                    shareInfo.getSharePlatform().setPlatform("wechatfriend");
                    break;
                }
                default:
                    break;
            }

            // Runs after every choice, including MORE and platforms whose share returned early.
            BelvonorImagePreviewAct.this.reportShare(shareInfo);
        }
    };

    /**
     * Sends one share-count request through PostApi with all ids of the SharePlatform; fields that
     * were never set go out as they are. A null record or platform sends nothing.
     */
    protected void reportShare(ShareInfo shareInfo) {
        if (shareInfo != null && shareInfo.getSharePlatform() != null) {
            new PostApi(this).sharePost(pageType, shareInfo.getSharePlatform().getPostId(),
                    shareInfo.getSharePlatform().getTagName(), shareInfo.getSharePlatform().getSubjectId(),
                    shareInfo.getSharePlatform().getDealId(), shareInfo.getSharePlatform().getGuideId(),
                    shareInfo.getSharePlatform().getBusinessId(), shareInfo.getSharePlatform().getBusinessDishId(),
                    shareInfo.getSharePlatform().getBusinessDishImageId(),
                    shareInfo.getSharePlatform().getLocalBusinessCommentId(),
                    shareInfo.getSharePlatform().getLocalBusinessPostId(), shareInfo.getSharePlatform().getId(),
                    shareInfo.getSharePlatform().getPlatform(), true, shareInfo.getSharePlatform().getSelfKey(),
                    shareInfo.getSharePlatform().getSelfValue(), this, "SHARE_CNT");
        }
    }

    /**
     * Opens the detail page of the dish on screen by dish id; type 1 items and out-of-range
     * indexes are ignored.
     */
    private void openDishDetail(View v) {
        if (dishList != null && currentIndex >= 0 && currentIndex < dishList.size()) {
            RecommendationItem item = dishList.get(currentIndex);
            if (item.type == 0) {
                Intent it = new Intent(this, RecommendationDetailActivity.class);
                it.putExtra("id", "" + item.dishInfo.getId());
                startActivity(it);
            }
        }
    }

    /**
     * Opens the detail for the album entry on screen; entries without an image bean and
     * out-of-range indexes are ignored.
     */
    private void onLocalBarClick(View v) {
        if (localImageList != null && currentIndex >= 0 && currentIndex < localImageList.size()) {
            com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo item = localImageList.get(currentIndex);
            if (item != null && item.localImageBean != null) {
                openLocalImageDetail(item);
            }
        }
    }

    /**
     * Same action as onLocalBarClick, bound to the bar's view-detail control.
     */
    private void onLocalDetailClick(View v) {
        if (localImageList != null && currentIndex >= 0 && currentIndex < localImageList.size()) {
            com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo item = localImageList.get(currentIndex);
            if (item != null && item.localImageBean != null) {
                openLocalImageDetail(item);
            }
        }
    }

    /**
     * Rebinds the info bar so it redraws with the item's new like state.
     */
    private void refreshDishBar(RecommendationItem item) {
        if (dishBottomBar != null) {
            dishBottomBar.bind(item);
        }
    }

    /**
     * Rebinds the info bar so it redraws with the item's new share count.
     */
    private void refreshDishBarAfterShare(RecommendationItem item) {
        if (dishBottomBar != null) {
            dishBottomBar.bind(item);
        }
    }

    /**
     * Updates the shared dish objects on whatever thread the bus delivers on, and moves to the UI
     * thread only to redraw the bar. Matching is by image id, and only the first matching dish
     * changes.
     */
    private void onDishEvent(Object event) throws Throwable {
        if (event instanceof SizeState) {
            if (dishList != null && dishList.size() > 0) {
                for (RecommendationItem item : dishList) {
                    if (item.dishInfo != null && item.dishInfo.getUseImageBean() != null && ((SizeState) event).getSize() == item.dishInfo.getUseImageBean().id) {
                        // visible = false is an unlike: isCommend is cleared and likeNum is
                        // lowered but kept at 0 or above, e.g. 0 stays 0 and 3 becomes 2. visible
                        // = true sets the flag and adds one.
                        if (!((SizeState) event).isVisible()) {
                            item.dishInfo.getUseImageBean().isCommend = false;
                            if(item.dishInfo.getUseImageBean().likeNum>0){
                                item.dishInfo.getUseImageBean().likeNum--;
                            }
                        } else {
                            item.dishInfo.getUseImageBean().isCommend = true;
                            item.dishInfo.getUseImageBean().likeNum++;
                        }
                        // The bar is redrawn only when the page on screen shows the same image id;
                        // other pages show the new counts when they are selected, through
                        // updatePageState.
                        if (currentIndex >= 0 && currentIndex < dishList.size()) {
                            RecommendationItem currentItem = dishList.get(currentIndex);
                            if (currentItem.dishInfo != null && currentItem.dishInfo.getUseImageBean() != null && ((SizeState) event).getSize() == currentItem.dishInfo.getUseImageBean().id) {
                                runOnUiThread(() -> {
                                    this.refreshDishBar(item);
                                });
                            }
                        }
                        break;
                    }
                }
            }
        } else if (event instanceof DishImageShareEvent) {
            if (dishList != null && dishList.size() > 0) {
                for (RecommendationItem item : dishList) {
                    if (item.dishInfo != null && item.dishInfo.getUseImageBean() != null && ((DishImageShareEvent) event).getImageId() == item.dishInfo.getUseImageBean().id) {
                        // Counts of 0 or less are ignored, so the stored share count is never
                        // replaced by 0.
                        if (((DishImageShareEvent) event).getShareNum() > 0) {
                            item.dishInfo.getUseImageBean().setShareNum(((DishImageShareEvent) event).getShareNum());
                        }
                        if (currentIndex >= 0 && currentIndex < dishList.size()) {
                            RecommendationItem currentItem = dishList.get(currentIndex);
                            if (currentItem.dishInfo != null && currentItem.dishInfo.getUseImageBean() != null && ((DishImageShareEvent) event).getImageId() == currentItem.dishInfo.getUseImageBean().id) {
                                runOnUiThread(() -> {
                                    this.refreshDishBarAfterShare(item);
                                });
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * This helper and the five like it below all rebind the album bar to the given entry; they
     * differ only in which event calls them.
     */
    private void updateLocalBarLike(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if (localBottomBar != null) {
            localBottomBar.bind(shareInfo);
        }
    }

    private void updateLocalBarDishImage(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if (localBottomBar != null) {
            localBottomBar.bind(shareInfo);
        }
    }

    private void updateLocalBarDishMenu(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if (localBottomBar != null) {
            localBottomBar.bind(shareInfo);
        }
    }

    private void updateLocalBarComment(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if (localBottomBar != null) {
            localBottomBar.bind(shareInfo);
        }
    }

    private void updateLocalBarPost(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if (localBottomBar != null) {
            localBottomBar.bind(shareInfo);
        }
    }

    private void updateLocalBarOther(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if (localBottomBar != null) {
            localBottomBar.bind(shareInfo);
        }
    }

    /**
     * StatusHolder events match album entries by image id alone, carried in code. PageMetrics
     * events first match by image type, carried in label, and then by that type's ids; the matched
     * entry's share count becomes total.
     */
    private void onLocalEvent(Object event) throws Throwable {
        if (event instanceof StatusHolder) {
            if (localImageList != null && localImageList.size() > 0) {
                for (com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo : localImageList) {
                    if (shareInfo != null && shareInfo.localImageBean != null && shareInfo.imageTypes != null && shareInfo.localImageBean.getId() == ((StatusHolder) event).getCode()) {
                        // enabled = false is an unlike: isCommend is cleared and likeNum is
                        // lowered but kept at 0 or above; enabled = true sets the flag and adds
                        // one.
                        if (!((StatusHolder) event).isEnabled()) {
                            shareInfo.localImageBean.setIsCommend(false);
                            if(shareInfo.localImageBean.getLikeNum()>0){
                                shareInfo.localImageBean.setLikeNum(shareInfo.localImageBean.getLikeNum()-1);
                            }
                        } else {
                            shareInfo.localImageBean.setIsCommend(true);
                            shareInfo.localImageBean.setLikeNum(shareInfo.localImageBean.getLikeNum()+1);
                        }
                        if (currentIndex >= 0 && currentIndex < localImageList.size()) {
                            com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo currentShareInfo = localImageList.get(currentIndex);
                            if (currentShareInfo != null && currentShareInfo.localImageBean != null && ((StatusHolder) event).getCode() == currentShareInfo.localImageBean.getId()) {
                                runOnUiThread(() -> {
                                    this.updateLocalBarLike(shareInfo);
                                });
                            }
                        }
                        break;
                    }
                }
            }
        } else if (event instanceof PageMetrics) {
            if (localImageList != null && localImageList.size() > 0) {
                for (com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo : localImageList) {
                    if (shareInfo != null && shareInfo.localImageBean != null && shareInfo.imageTypes != null && shareInfo.imageTypes.equals(((PageMetrics) event).getLabel())) {
                        if ("local_business_dish_image".equals(((PageMetrics) event).getLabel())) {
                            // Dish images match on dish id, carried in offset, and image id,
                            // carried in count.
                            if (shareInfo.localImageBean.getBusinessDishId() == ((PageMetrics) event).getOffset() && shareInfo.localImageBean.getId() == ((PageMetrics) event).getCount()) {
                                shareInfo.localImageBean.setShareNum(((PageMetrics) event).getTotal());
                                if (currentIndex >= 0 && currentIndex < localImageList.size()) {
                                    com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo currentShareInfo = localImageList.get(currentIndex);
                                    // Compared by identity, since this branch already holds the
                                    // exact list entry that changed.
                                    if (currentShareInfo == shareInfo) {
                                        runOnUiThread(() -> {
                                            this.updateLocalBarDishImage(shareInfo);
                                        });
                                    }
                                }
                                // break runs only when the ids match; an entry of the right type
                                // with other ids lets the loop go on to later entries.
                                break;
                            }
                        } else if ("local_business_dish_menu".equals(((PageMetrics) event).getLabel())) {
                            // Menu images match on image id alone.
                            if (shareInfo.localImageBean.getId() == ((PageMetrics) event).getCount()) {
                                shareInfo.localImageBean.setShareNum(((PageMetrics) event).getTotal());
                                if (currentIndex >= 0 && currentIndex < localImageList.size()) {
                                    com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo currentShareInfo = localImageList.get(currentIndex);
                                    if (currentShareInfo == shareInfo) {
                                        runOnUiThread(() -> {
                                            this.updateLocalBarDishMenu(shareInfo);
                                        });
                                    }
                                }
                                break;
                            }
                        } else if ("local_business_comment".equals(((PageMetrics) event).getLabel())) {
                            // Comment images match on comment id, carried in limit, and image id.
                            if (shareInfo.localImageBean.getBusinessCommentId() == ((PageMetrics) event).getLimit() && shareInfo.localImageBean.getId() == ((PageMetrics) event).getCount()) {
                                shareInfo.localImageBean.setShareNum(((PageMetrics) event).getTotal());
                                if (currentIndex >= 0 && currentIndex < localImageList.size()) {
                                    com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo currentShareInfo = localImageList.get(currentIndex);
                                    if (currentShareInfo == shareInfo) {
                                        runOnUiThread(() -> {
                                            this.updateLocalBarComment(shareInfo);
                                        });
                                    }
                                }
                                break;
                            }
                        } else if ("local_business_post".equals(((PageMetrics) event).getLabel())) {
                            // Post images match on post id, carried in step, and image id.
                            if (shareInfo.localImageBean.getBusinessPostId() == ((PageMetrics) event).getStep() && shareInfo.localImageBean.getId() == ((PageMetrics) event).getCount()) {
                                shareInfo.localImageBean.setShareNum(((PageMetrics) event).getTotal());
                                if (currentIndex >= 0 && currentIndex < localImageList.size()) {
                                    com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo currentShareInfo = localImageList.get(currentIndex);
                                    if (currentShareInfo == shareInfo) {
                                        runOnUiThread(() -> {
                                            this.updateLocalBarPost(shareInfo);
                                        });
                                    }
                                }
                                break;
                            }
                        } else if ("local_business_other".equals(((PageMetrics) event).getLabel())) {
                            // Other images match on image id alone.
                            if (shareInfo.localImageBean.getId() == ((PageMetrics) event).getCount()) {
                                shareInfo.localImageBean.setShareNum(((PageMetrics) event).getTotal());
                                if (currentIndex >= 0 && currentIndex < localImageList.size()) {
                                    com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo currentShareInfo = localImageList.get(currentIndex);
                                    if (currentShareInfo == shareInfo) {
                                        runOnUiThread(() -> {
                                            this.updateLocalBarOther(shareInfo);
                                        });
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the bars for page index and logs a view when report is true. In the dish modes a type
     * 0 item gets the info bar and the share button, a type 1 item gets the detail bar and no
     * share button, and any other type leaves the bars as they were. Modes without bars do
     * nothing.
     */
    private void updatePageState(int index, boolean report) {
        if (("dish.all".equals(pageType)) || ("dish.menu.list".equals(pageType))) {
            if (dishList != null && index >= 0 && index < dishList.size()) {
                RecommendationItem item = dishList.get(index);
                if (item.type == 0) {
                    if (shareButton != null) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                    dishBottomBar.setViewVisibility(View.VISIBLE);
                    dishDetailBar.setViewVisibility(View.GONE);
                    dishBottomBar.bind(item);
                } else if (item.type == 1) {
                    if (shareButton != null) {
                        shareButton.setVisibility(View.GONE);
                    }
                    dishBottomBar.setViewVisibility(View.GONE);
                    dishDetailBar.setViewVisibility(View.VISIBLE);
                    dishDetailBar.bind(item);
                }
                if (report) {
                    logDishShare(item);
                }
            }
        } else if ("dish.biz.album".equals(pageType)) {
            if (localImageList != null && index >= 0 && index < localImageList.size()) {
                com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo = localImageList.get(index);
                localBottomBar.bind(shareInfo);
                if (report) {
                    logLocalImageShare(shareInfo);
                }
            }
        }
    }

    /**
     * Dish images open the recommendation detail by dish id, post images open the post by post id,
     * and comment images open the comments screen at that comment, adding the business id as
     * "dealId" when it is known. Menu and other images open nothing.
     */
    private void openLocalImageDetail(@NonNull com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if ("local_business_dish_image".equals(shareInfo.imageTypes)) {
            Intent it = new Intent(this, RecommendationDetailActivity.class);
            it.putExtra("id", String.valueOf(shareInfo.localImageBean.getBusinessDishId()));
            startActivity(it);
        } else if ("local_business_post".equals(shareInfo.imageTypes)) {
            DeepLinkRouter.openPribeNexDetail(this, String.valueOf(shareInfo.localImageBean.getBusinessPostId()), null);
        } else if ("local_business_comment".equals(shareInfo.imageTypes)) {
            Intent it = DeepLinkRouter.buildCommentsIntent(this, AlviDorUtils.localBusinessType);
            if (shareInfo.businessInfo != null) {
                it.putExtra("dealId", String.valueOf(shareInfo.businessInfo.getId()));
            }
            it.putExtra("commentId", String.valueOf(shareInfo.localImageBean.getBusinessCommentId()));
            it.putExtra("isDetail", true);
            it.putExtra("openKeyboard", false);
            startActivity(it);
        }
    }

    /**
     * Builds one analytics path: a fixed header for each image type, then region, that type's id,
     * the title (not for comment or other images), business id and business name, each added
     * through formatArrow. Unknown types leave the builder empty, and nothing is sent.
     */
    private void logLocalImageShare(com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        String regionName = "";
        String businessName = "";
        String businessId = "";
        if (shareInfo.businessInfo != null) {
            regionName = shareInfo.businessInfo.getRegionName();
            businessName = shareInfo.businessInfo.getName();
            businessId = "" + shareInfo.businessInfo.getId();
        }

        StringBuilder sb = new StringBuilder();
        if ("local_business_dish_image".equals(shareInfo.getImageTypes())) {
            sb.append("local-biz-menu-pic");
            sb.append(AlviDorUtils.formatArrow(regionName, true));
            sb.append(AlviDorUtils.formatArrow("" + shareInfo.localImageBean.getBusinessDishId(), true));
            sb.append(AlviDorUtils.formatArrow(shareInfo.localImageBean.getTitle(), true));
            sb.append(AlviDorUtils.formatArrow(businessId, true));
            sb.append(AlviDorUtils.formatArrow(businessName, true));
        } else if ("local_business_dish_menu".equals(shareInfo.getImageTypes())) {
            sb.append("local-biz-menu-carte-pic");
            sb.append(AlviDorUtils.formatArrow(regionName, true));
            sb.append(AlviDorUtils.formatArrow("" + shareInfo.localImageBean.getId(), true));
            sb.append(AlviDorUtils.formatArrow(shareInfo.localImageBean.getTitle(), true));
            sb.append(AlviDorUtils.formatArrow(businessId, true));
            sb.append(AlviDorUtils.formatArrow(businessName, true));
        } else if ("local_business_post".equals(shareInfo.getImageTypes())) {
            sb.append("local-biz-post-pic");
            sb.append(AlviDorUtils.formatArrow(regionName, true));
            sb.append(AlviDorUtils.formatArrow("" + shareInfo.localImageBean.getBusinessPostId(), true));
            sb.append(AlviDorUtils.formatArrow("" + shareInfo.localImageBean.getTitle(), true));
            sb.append(AlviDorUtils.formatArrow(businessId, true));
            sb.append(AlviDorUtils.formatArrow(businessName, true));
        } else if ("local_business_comment".equals(shareInfo.getImageTypes())) {
            sb.append("local-biz-comment-pic");
            sb.append(AlviDorUtils.formatArrow(regionName, true));
            sb.append(AlviDorUtils.formatArrow("" + shareInfo.localImageBean.getBusinessCommentId(), true));
            sb.append(AlviDorUtils.formatArrow(businessId, true));
            sb.append(AlviDorUtils.formatArrow(businessName, true));
        } else if ("local_business_other".equals(shareInfo.getImageTypes())) {
            sb.append("local-biz-other-pic");
            sb.append(AlviDorUtils.formatArrow(regionName, true));
            sb.append(AlviDorUtils.formatArrow("" + shareInfo.localImageBean.getId(), true));
            sb.append(AlviDorUtils.formatArrow(businessId, true));
            sb.append(AlviDorUtils.formatArrow(businessName, true));
        }

        if (sb.length() > 0) {
            AlviDorUtils.sendAnalyticsSimple(this, sb.toString(), regionName, "");
        }
    }

    /**
     * Builds the same kind of path for dish pages. The header depends on whether type is 1;
     * missing business or dish info leaves empty parts instead of dropping them, and the business
     * id part gets a "bid:" prefix.
     */
    private void logDishShare(RecommendationItem item) {
        if (item == null) {
            return;
        }
        String regionName = "";
        String businessName = "";
        String dishId = "";
        String dishName = "";
        if (item.businessInfo != null) {
            regionName = item.businessInfo.getRegionName();
            businessName = item.businessInfo.getName();
        }
        if (item.dishInfo != null) {
            if (item.dishInfo.getUseImageBean() != null) {
                dishId = String.valueOf(item.dishInfo.getUseImageBean().id);
            }
            dishName = item.dishInfo.getName();
        }

        String header = item.type == 1 ? "local-biz-menu-carte-pic" : "local-biz-menu-pic";
        ArrayList<String> pathParts = new ArrayList<>();
        pathParts.add(regionName);
        pathParts.add(dishId);
        pathParts.add(dishName);
        pathParts.add("bid:" + item.businessId);
        pathParts.add(businessName);
        AlviDorUtils.sendAnalyticsSimple(this, header + AlviDorUtils.joinArrowPath(pathParts), regionName, "");
    }

    /**
     * Builds one page per PreviewItem: a zoomable photo for images, or a thumbnail that opens a
     * link for videos. The swipe fields below are shared by all pages of one adapter and are reset
     * on each ACTION_DOWN.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<PreviewItem> items;
        private LayoutInflater inflater;

        public ImagePagerAdapter(ArrayList<PreviewItem> items) {
            this.items = items;
            inflater = BelvonorImagePreviewAct.this.getLayoutInflater();
            int touchSlop = ViewConfiguration.getTouchSlop();
            // Squared slop, e.g. a slop of 8 gives 64; the swipe test compares the raw summed
            // deltas with multiples of this value.
            touchSlopSquared = (touchSlop * touchSlop);
        }

        private int touchSlopSquared;
        private float swipeDx;
        private float swipeDy;
        private boolean isGestureActive;
        private boolean isTracking;

        /**
         * A tap closes the preview, but it is ignored while getDisplayRect returns null.
         */
        private void onPhotoTap(PhotoView photoView, View view) {
            RectF d = photoView.getDisplayRect();
            if (d == null) {
                return;
            }
            BelvonorImagePreviewAct.this.finish();
        }

        /**
         * Same rule as onPhotoTap, for taps that PhotoView reports with coordinates.
         */
        private void onPhotoViewTap(PhotoView photoView, View view, float x, float y) {
            RectF d = photoView.getDisplayRect();
            if (d == null) {
                return;
            }
            BelvonorImagePreviewAct.this.finish();
        }

        // Closes the preview on a single-finger swipe that is mostly vertical and upward
        private void onPhotoSwipe(MotionEvent ev, float deltaX, float deltaY) {
            // E.g. with touchSlopSquared 64, a move closes the screen when the totals before this
            // move's delta give |swipeDx| < 128, swipeDy < -192 and |swipeDx|/|swipeDy| < tan 30°
            // ≈ 0.577. So dx 40, dy -200 gives a ratio of 0.2 and closes, while dx 100, dy -150
            // fails the dy test.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isGestureActive = false;
                    isTracking = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A second finger stops tracking until the next ACTION_DOWN, so a pinch-zoom
                    // cannot close the screen.
                    if (ev.getPointerCount() > 1) {
                        isTracking = false;
                    }
                    if (isGestureActive && isTracking) {
                        if (Math.abs(swipeDx) < touchSlopSquared * 2 && swipeDy < touchSlopSquared * -3) {
                            if (Math.tan(Math.toRadians(30)) > (Math.abs(swipeDx) / Math.abs(swipeDy))) {
                                BelvonorImagePreviewAct.this.finish();
                            }
                        }
                        swipeDx += deltaX;
                        swipeDy += deltaY;
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    isGestureActive = true;
                    swipeDx = 0f;
                    swipeDy = 0f;
                    // Tracking starts only when exactly one finger goes down.
                    isTracking = ev.getPointerCount() == 1;
                    break;
            }
        }

        /**
         * Opens the item's video URL through AlviDorUtils.openLink, passing its original flag.
         */
        private void onVideoClick(int pos, View v) {
            PreviewItem item = items.get(pos);
            AlviDorUtils.openLink(BelvonorImagePreviewAct.this, item.getVideoUrl(), item.isOriginal());
        }

        /**
         * Shows the spinner, sets the view to full height and loads through Glide. Both listeners
         * return false, so Glide still sets the image or error drawable itself; they hide the
         * spinner and set the height to the full parent on success, or to App.screenShortSide on
         * failure.
         */
        private void loadImage(ProgressBar loading, ImageView photoView, String imageUrl) {
            loading.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
            layoutParams.height = LayoutParams.MATCH_PARENT;
            GlideImageUtils.displayInActivityWithTransition(BelvonorImagePreviewAct.this, photoView, imageUrl, imageOptions, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The view changes are posted with runOnUiThread.
                    runOnUiThread(() -> {
                        onLoadedFitHeight(loading, layoutParams, photoView);
                    });
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    runOnUiThread(() -> {
                        onLoadedWrapHeight(loading, layoutParams, photoView);
                    });
                    return false;
                }

                private static void onLoadedWrapHeight(ProgressBar loading, ViewGroup.LayoutParams layoutParams, ImageView photoView) {
                    loading.setVisibility(View.GONE);
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    photoView.postInvalidate();
                }

                private static void onLoadedFitHeight(ProgressBar loading, ViewGroup.LayoutParams layoutParams, ImageView photoView) {
                    loading.setVisibility(View.GONE);
                    layoutParams.height = App.screenShortSide;
                    photoView.postInvalidate();
                }
            });
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_pager_image, container, false);
            SwipePhotoView photoView = (SwipePhotoView) view.findViewById(com.yalantis.ucrop.R.id.image);
            TextView desc = (TextView) view.findViewById(R.id.img_desc);
            ProgressBar loading = (ProgressBar) view.findViewById(R.id.loading);
            View videoLayout = view.findViewById(R.id.layout_video);
            ImageView videoImageView = (ImageView) view.findViewById(R.id.image_video);

            String imageUrl = items.get(position).getImageUrl2();
            // Only the media type "video" gets the video tile; null and any other value show the
            // photo.
            if ((TextUtils.equals(items.get(position).getMediaType(), "video"))) {
                photoView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                loadImage(loading, videoImageView, imageUrl);
                videoLayout.setOnClickListener(v -> onVideoClick(position, v));
            } else {
                photoView.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                photoView.setOnClickListener(v -> onPhotoTap(photoView, v));
                // Returns false, so after the save menu opens the long-click is not marked as
                // consumed.
                photoView.setOnLongClickListener(v -> onImageLongClick(position, v));
                photoView.setOnViewTapListener((v, x, y) -> onPhotoViewTap(photoView, v, x, y));
                photoView.setOnPhotoTouchListener((ev, dx, dy) -> onPhotoSwipe(ev, dx, dy));
                loadImage(loading, photoView, imageUrl);
            }
            // An empty or null description hides the caption; onCreate sets "" for every item, so
            // captions stay hidden in every mode.
            if (!TextUtils.isEmpty(items.get(position).getDesc())) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(items.get(position).getDesc());
            } else {
                desc.setVisibility(View.GONE);
                desc.setText("");
            }
            container.addView(view, 0);
            return view;
        }

        private boolean onImageLongClick(int pos, View v) {
            onLongPressImage(pos);
            return false;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * One pager page: the image URL, a caption, and for album videos the media type, video URL and
     * the original flag passed when the link is opened.
     */
    class PreviewItem {
        private String desc;
        private String imageUrl;
        private String mediaType;
        private String videoUrl;
        private boolean original;

        private String videoType;
        private String videoId;

        public String getDesc() {
            return desc;
        }

        public String getMediaType() {
            return mediaType;
        }

        /**
         * Returns the URL given to setImageUrl; it is used for loading, saving and the
         * "image_edit" result.
         */
        public String getImageUrl2() {
            return imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }


        public boolean isOriginal() {
            return original;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setOriginal(boolean original) {
            this.original = original;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }


        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Static hand-off that the caller fills before starting the dish modes; onCreate copies it
     * into dishList. Being static, it outlives this screen and is shared by every instance.
     */
    public static ArrayList<RecommendationItem> sharedDishList;

    /**
     * The same hand-off for "dish.biz.album", copied into localImageList in onCreate.
     */
    public static ArrayList<com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo> sharedLocalImageList;
}
