/*
 * An activity that shows candidate product images for a goods item and lets the user pick one as
 * the item's picture. It loads candidates from the item's temporary URL list, with an optional
 * screen capture placed first. Each one is downloaded or read on the IO scheduler, only images of
 * at least 250×250 become tiles, and if none pass, the screen capture becomes the only tile. A
 * picked image is returned to the caller and cached to a file when actionFrom is 1; otherwise it
 * is sent on to EditGoodActivity, whose result is passed back. The image loading waits until the
 * storage permission is granted.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import app.toast.ToastUtils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image2.GlideImageUtils;
import app.storage.FileCache;
import app.util2.PermissionUtil;
import app.util2.ScreenUtil;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ImageInfo;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.draleren.expressnews.local.venue.FlowLayout;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

import event.EventCenter;

import schedulers.IoSchedulers;

/**
 * Click handling for the back and done buttons comes from the base class registration in
 * initViews, which routes to onClick below.
 */
public class ChoseGoodsImg1 extends BaseListAppCompatAct {

    /**
     * Flow container of square tiles; its child count is how the code tells whether any tile is
     * shown yet.
     */
    private FlowLayout goodsImgLayout;
    private GoodsItem articleProduct;
    /**
     * Replaced in onCreate by the item's list; accepted infos are appended, and an empty list
     * decides whether the capture-fallback toast appears.
     */
    private ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    private RequestOptions imageRequestOptions;
    /**
     * The candidate batch; onImageInfoLoaded compares its size with processedCount to detect the
     * end of the batch.
     */
    private List<String> tempImgUrls = new ArrayList<>();
    /**
     * Tile side in pixels, set in onCreate as (short side − 40 dp) / 3; with a 1080 px short side
     * at density 3 that is (1080 − 120) / 3 = 320.
     */
    private float imageSize;
    private ArrayList<String> choseImgUrls = new ArrayList<>();
    /**
     * Mode flag from the intent: 1 returns the pick to the caller and caches the item, 0 and 2
     * continue to EditGoodActivity.
     */
    private int actionFrom = 0;

    /**
     * Image URL being replaced; its first occurrence is removed from choseImgUrls when a new pick
     * is made.
     */
    private String originalImageUrl;

    /**
     * Cache key under FileCache.editArticleGoodsDir where saveArticleProduct writes the item's
     * JSON.
     */
    private final String goodsFileCacheKey = "dl_edie_article_goods_file";

    // 屏幕截图
    private String capturedImagePath;

    /**
     * 从 tempImgUrls 已处理的图片数量
     */
    private int processedCount = 0;

    // loading 页面
    private View loadingLayout;

    // 只在页面可见的状态下弹出抓取完成提示
    private boolean resumed = false;

    /**
     * Becomes false only when at least four images are chosen and none of them starts with "http";
     * in mode 1 the tiles then get no click listener.
     */
    private boolean canAddMore = true;

    /**
     * Created in onCreate and disposed in onDestroy, so loads and downloads started here stop with
     * the activity.
     */
    private CompositeDisposable disposables;

    private boolean captureFailureShown = false;                // 抓取失败弹提示，只显示一次

    // The storage request is still open, so grabbed images cannot be saved yet.
    private boolean permissionRequested = false;

    /**
     * 下载图片类
     */
    class ImageClickListener implements View.OnClickListener {

        /**
         * URL or local path of the tile this listener belongs to.
         */
        final String imageUrl;

        ImageClickListener(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View v) {
            // Without a goods item there is nothing to attach the image to, so taps do nothing.
            try {
                if (articleProduct == null) return;
                if (GlideImageUtils.isHttpUrl(imageUrl)) {
                    showProgressDialog();        // 下载图片，首先显示进度条
                    Disposable disposable = Observable.create(this::downloadImage)
                            .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                            .subscribe(this::onDownloadSuccess, this::onDownloadError);
                    // Keeping the subscription in disposables lets onDestroy cancel a download
                    // still in progress.
                    disposables.add(disposable);
                } else {
                    // 本地 file 路径，直接选择
                    onImageUrlChosen(imageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the IO scheduler and saves the remote image under Pictures/belvonor; it emits
         * the saved path only when one was returned, then completes.
         */
        private void downloadImage(ObservableEmitter<String> emitter) throws Throwable {
            String savepath = GlideImageUtils.saveImageNamed(ChoseGoodsImg1.this, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "belvonor", imageUrl);
            if (savepath != null) {
                emitter.onNext(savepath);
            }
            emitter.onComplete();
        }

        private void onDownloadSuccess(String savepath) throws Throwable {
            // The saved local path passes the isHttpUrl check in onImageUrlChosen, which a remote
            // URL would not.
            onImageUrlChosen(savepath);
            dismissProgressDialog();
        }

        private void onDownloadError(Throwable throwable) throws Throwable {
            // The error is not reported to the user; only the progress dialog is closed.
            dismissProgressDialog();
        }
    }

    /**
     * 屏幕截图
     */
    private void showCaptureImage() {
        // The capture tile replaces any tiles already present, so it is always the only child
        // afterwards.
        if (goodsImgLayout.getChildCount() > 0) {
            goodsImgLayout.removeAllViews();
        }
        View child = LayoutInflater.from(this).inflate(R.layout.screen_shoot_item_layout, null);
        ImageView imageView = (ImageView) child.findViewById(R.id.image_item);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        GlideImageUtils.displayInActivity(ChoseGoodsImg1.this, R.drawable.deal_placeholder, imageView, capturedImagePath);

        // Same width formula as imageSize, but the height wraps the content so the capture keeps
        // its aspect ratio.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) ((App.screenShortSide - 10.0 * App.density * 4) / 3), ViewGroup.LayoutParams.WRAP_CONTENT);
        goodsImgLayout.addView(child, params);
        imageView.setOnClickListener(this::onCaptureImageClick);

        loadingLayout.setVisibility(View.GONE);

        // The toast appears at most once and only when no candidate image was accepted at all.
        if (!captureFailureShown && imageInfos.size() <= 0) {
            captureFailureShown = true;
            ToastUtils.showBottomCustomToast("商品图片抓取失败，已自动截取页面图片");
        }
    }

    /**
     * 屏幕截图 item 点击事件，跳转下一步
     */
    private void onCaptureImageClick(View v) {
        // In mode 1 the chosen list is replaced by the capture path alone, and the item is cached
        // and returned as the result.
        if (actionFrom == 1) {
            Intent intent = new Intent();
            if (articleProduct != null) {
                ArrayList<String> imgs = new ArrayList<>();
                imgs.add(capturedImagePath);
                articleProduct.setChoseImgUrls(imgs);
                saveArticleProduct(articleProduct);
                intent.putExtra("mArticleProduct", articleProduct);
            }
            setResult(RESULT_OK, intent);
            EventCenter.getInstance().flush();
        } else {
            if (articleProduct == null) return;
            articleProduct.setImgUrl(capturedImagePath);
            // For a plain file path without a scheme, Uri.getHost returns null, so the store is
            // cleared in that case.
            String urlhost = Uri.parse(capturedImagePath).getHost();
            articleProduct.setStore(urlhost);
            Bundle bundle = getIntent().getExtras();
            // Request code 21281 matches onActivityResult, which passes the editor's result on and
            // closes this screen.
            startActivityForResult(EditGoodActivity.createIntent(this, articleProduct, bundle), 21281);
        }
    }

    /**
     * 处理 RxJava 加载图片信息的返回值
     */
    private void onImageInfoLoaded(ImageInfo info) throws Throwable {
        // Called on the main thread once per candidate, in the order of tempImgUrls; for example,
        // a 300×200 image is rejected because its height is below 250.
        if (info != null) {
            if (!TextUtils.isEmpty(info.imgurl) && info.width >= 250 && info.height >= 250) {
                imageInfos.add(info);
                addImageView(info);
            }
        }
        processedCount++;
        // The batch is complete only after every entry of tempImgUrls, including rejected ones,
        // has passed through here, because processedCount grows for each result. A batch that
        // added no tile then falls back to the screenshot tile.
        if (processedCount >= tempImgUrls.size()) {
            if (goodsImgLayout.getChildCount() <= 0) {
                showCaptureImage();
            } else {
                if (resumed) ToastUtils.showBottomCustomToast("抓取图片完成");
            }
        }
    }

    /**
     * Builds one square tile of imageSize; actionFrom values other than 0, 1 and 2 add nothing.
     */
    private void addImageView(ImageInfo info) {

        if (info == null) return;

        if (actionFrom == 0 || actionFrom == 2) {
            try {
                LinearLayout imgLayout = new LinearLayout(this);
                imgLayout.setGravity(Gravity.CENTER);
                imgLayout.setBackgroundColor(getResources().getColor(R.color.white));
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The request options show the placeholder while loading or on failure and size
                // the load to the tile.
                GlideImageUtils.loadWithListener(this, imageView, info.imgurl, imageRequestOptions);
                imgLayout.addView(imageView);
                imgLayout.setOnClickListener(new ImageClickListener(info.imgurl));
                goodsImgLayout.addView(imgLayout, new ViewGroup.LayoutParams((int) imageSize, (int) imageSize));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Hides the loading view as soon as any tile exists, even when building this tile
                // threw.
                if (goodsImgLayout.getChildCount() > 0) loadingLayout.setVisibility(View.GONE);
            }
        } else if (actionFrom == 1) {
            try {
                RelativeLayout imgLayout = new RelativeLayout(this);
                imgLayout.setGravity(Gravity.CENTER);
                imgLayout.setBackgroundColor(getResources().getColor(R.color.white));
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideImageUtils.loadWithListener(this, imageView, info.imgurl, imageRequestOptions);
                imgLayout.addView(imageView);
                // Tiles stay visible when the limit is reached but cannot be tapped.
                if (canAddMore) {
                    imgLayout.setOnClickListener(new ImageClickListener(info.imgurl));
                }
                goodsImgLayout.addView(imgLayout, new ViewGroup.LayoutParams((int) imageSize, (int) imageSize));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (goodsImgLayout.getChildCount() > 0) loadingLayout.setVisibility(View.GONE);
            }
        }

    }

    protected void requestData() { }

    @Override
    protected void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_done).setOnClickListener(this);
        TextView txtCount = (TextView) findViewById(R.id.chosed_img_count);
        loadingLayout = findViewById(R.id.loading_layout);
        // For example, four local paths give false, four entries with one http URL give true, and
        // three entries of any kind give true.
        if (choseImgUrls != null && choseImgUrls.size() >= 4) {
            canAddMore = false;
            for (String url : choseImgUrls) {
                if (url.startsWith("http")) {
                    canAddMore = true;
                    break;
                }
            }
        } else {
            canAddMore = true;
        }
        if (!canAddMore) {
            // The language of the full-limit message follows the channel setting.
            txtCount.setText(SharedSettings.isChannelCh(this) ? "配图已满 4 张，请删除后再来选择" : "The picture is full 4. Please delete and choose again");
        } else {
            txtCount.setText(actionFrom == 1 ? "选择 1 张抓取的图片作为爆料配图" : "选择 1 张抓取的图片作为商品配图");
        }
        goodsImgLayout = (FlowLayout) findViewById(R.id.goodsimg_layout);
        //设置4周留白
        int px = (int) (5 * App.density);
        goodsImgLayout.setSpacing(px, px, px, px);
        // Clearing here lets the second call after the permission grant start from an empty grid.
        goodsImgLayout.removeAllViews();
        // While the permission request is open, the batch is deferred; the call from
        // onRequestPermissionsResult continues from here.
        if (permissionRequested) return;
        if (!TextUtils.isEmpty(capturedImagePath)) {
            if (tempImgUrls == null) tempImgUrls = new ArrayList<>();
            // Because the call above returns before this point, the capture is prepended only once
            // even when initViews runs twice, and it is processed first.
            tempImgUrls.add(0, capturedImagePath);
        }
        if (tempImgUrls != null && tempImgUrls.size() > 0) {
            // Reset so the batch end is measured only against this run's results.
            processedCount = 0;
            // Nulls are removed before the batch starts, so the list size equals the number of
            // results that will arrive.
            tempImgUrls.removeAll(Collections.singleton(null));
            // loadImageInfo runs for each URL in turn on the IO scheduler, and results reach
            // onImageInfoLoaded in order on the main thread.
            Disposable disposable = Observable.fromIterable(tempImgUrls).map(this::loadImageInfo)
                    .subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                    .subscribe(this::onImageInfoLoaded, Throwable::printStackTrace);
            disposables.add(disposable);
        } else {        // 无法抓取到图片，直接显示屏幕截屏，强制跳过下载进度条
            showCaptureImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21281) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chosed_img_next) {
            Intent intent = new Intent();
            if (articleProduct != null) {
                articleProduct.setChoseImgUrls(choseImgUrls);
                saveArticleProduct(articleProduct);
                intent.putExtra("mArticleProduct", articleProduct);
            }
            setResult(RESULT_OK, intent);
            EventCenter.getInstance().flush();
        } else if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_done) {
            Intent intent = new Intent();
            if (articleProduct != null) {
                // When the item reports a different URL, the image is reset to the original and
                // that entry is dropped from the chosen list; for example, [a, orig, b] becomes
                // [a, b].
                if (!articleProduct.isSameUrl() && !TextUtils.isEmpty(originalImageUrl)) {
                    articleProduct.setImgUrl(originalImageUrl);
                    // 删除旧的 ImageUrl
                    int deleteIdx = -1;
                    for (int idx = 0; idx < choseImgUrls.size(); idx++) {
                        if (originalImageUrl.equals(choseImgUrls.get(idx))) {
                            deleteIdx = idx;
                            break;
                        }
                    }
                    if (deleteIdx >= 0) {
                        choseImgUrls.remove(deleteIdx);
                    }
                }
                articleProduct.setLastUrl(articleProduct.getUrl());
                articleProduct.setChoseImgUrls(choseImgUrls);
                saveArticleProduct(articleProduct);
                intent.putExtra("mArticleProduct", articleProduct);
            }
            // Mode 1 hands the item back to the caller; other modes open EditGoodActivity carrying
            // this screen's original extras.
            if (actionFrom == 1) {
                setResult(RESULT_OK, intent);
                EventCenter.getInstance().flush();
            } else {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                intent.setClass(this, EditGoodActivity.class);
                startActivityForResult(intent, 21281);
            }
        }
    }

    /**
     * Only local paths are accepted; a remote URL returns without change, so remote tiles must be
     * downloaded first.
     */
    private void onImageUrlChosen(String savepath) {
        if (articleProduct == null) return;
        if (GlideImageUtils.isHttpUrl(savepath)) return;
        articleProduct.setImgUrl(savepath);
        String urlhost = Uri.parse(savepath).getHost();
        articleProduct.setStore(urlhost);
        if (actionFrom == 1) {
            try {
                if (choseImgUrls == null) {
                    choseImgUrls = new ArrayList<>();
                }
                choseImgUrls.add(savepath);
                articleProduct.setImgUrl(savepath);
                // For example, choosing p with [orig] already chosen gives [orig, p] after the
                // append and [p] after the removal.
                if (!TextUtils.isEmpty(originalImageUrl)) {
                    int deleteIdx = -1;
                    for (int idx = 0; idx < choseImgUrls.size(); idx++) {
                        if (originalImageUrl.equals(choseImgUrls.get(idx))) {
                            deleteIdx = idx;
                            break;
                        }
                    }
                    if (deleteIdx >= 0) {
                        choseImgUrls.remove(deleteIdx);
                    }
                }
                articleProduct.setChoseImgUrls(choseImgUrls);
                articleProduct.setLastUrl(articleProduct.getUrl());
                saveArticleProduct(articleProduct);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The intent is used as result data for the caller and carries the updated item.
            Intent intent = new Intent(this, EditDisclosureActivity.class);
            intent.putExtra("mArticleProduct", articleProduct);
            setResult(RESULT_OK, intent);
            EventCenter.getInstance().flush();
        } else {
            articleProduct.setStore(urlhost);
            Bundle bundle = getIntent().getExtras();
            startActivityForResult(EditGoodActivity.createIntent(this, articleProduct, bundle), 21281);
        }
    }

    /**
     * This runs on the IO scheduler. Remote URLs are downloaded to Pictures/belvonor first, and
     * local paths are used as they are. Only the bounds are decoded, so no bitmap is allocated.
     * The returned info keeps imgurl empty when the file is missing or too small.
     */
    private ImageInfo loadImageInfo(String imgurl) {
        ImageInfo imageInfo = new ImageInfo();
        // An empty URL yields an info with empty imgurl, which onImageInfoLoaded rejects.
        if (TextUtils.isEmpty(imgurl)) return imageInfo;
        String filepath;
        if (imgurl.startsWith("http") || imgurl.startsWith("https")) {
            filepath = GlideImageUtils.saveImageNamed(this,
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getPath()
                            + File.separator + "belvonor", imgurl);
        } else {
            filepath = imgurl;
        }
        if (!TextUtils.isEmpty(filepath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled in; an unreadable
            // file fails the 250 px test below.
            BitmapFactory.decodeFile(filepath, options);
            if (options.outWidth >= 250 && options.outHeight >= 250) {
                imageInfo.imgurl = imgurl;
                imageInfo.width = options.outWidth;
                imageInfo.height = options.outHeight;
            }
        }
        return imageInfo;
    }

    private void saveArticleProduct(GoodsItem articleProduct) {
        // Caching happens only in mode 1; the item is written as JSON bytes asynchronously under
        // goodsFileCacheKey.
        if (this.actionFrom == 1) {
            String articleProductString = JSON.toJSONString(articleProduct);
            if (!TextUtils.isEmpty(articleProductString)) FileCache.writeBytesAsync(FileCache.editArticleGoodsDir, goodsFileCacheKey, articleProductString.getBytes());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().register(this);
        setContentView(R.layout.goods_imgs);
        if (ScreenUtil.supportsTranslucentStatusBar(this)) {
            View headerLayout = findViewById(R.id.title_layout);
            // The title bar grows by the status bar height and is padded down, so its content sits
            // below the translucent status bar.
            headerLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        disposables = new CompositeDisposable();
        LinkedHashSet<String> permissionList = new LinkedHashSet<>();
        PermissionUtil.addStoragePermissions(permissionList);
        // The request is made only on API 23 and above and when the helper added any permission;
        // code 22000 is matched in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionList.isEmpty()) {
            requestPermissions(permissionList.toArray(new String[0]), 22000);
            permissionRequested = true;
        }
        if (getIntent().hasExtra("actionFrom")) {
            actionFrom = getIntent().getIntExtra("actionFrom", 0);
        }
        if (getIntent().hasExtra("mArticleProduct")) {
            articleProduct = (GoodsItem) getIntent().getSerializableExtra("mArticleProduct");
        }
        if (getIntent().hasExtra("originalimages")) {
            originalImageUrl = getIntent().getStringExtra("originalimages");
        }
        if (articleProduct != null) {
            // The lists come from the item; a separate mChoseImgUrls extra then replaces the
            // chosen list and is written back to the item.
            tempImgUrls = articleProduct.getTempImgUrls();
            imageInfos = articleProduct.getImageUrlList();
            choseImgUrls = articleProduct.getChoseImgUrls();
        }
        if (getIntent().hasExtra("mChoseImgUrls")) {
            choseImgUrls = (ArrayList<String>) getIntent().getSerializableExtra("mChoseImgUrls");
            if (choseImgUrls != null && articleProduct != null) {
                articleProduct.setChoseImgUrls(choseImgUrls);
            }
        }
        /** 获取屏幕截图 **/
        if (getIntent().hasExtra("key.screen.shoot.capture.cache")) {
            capturedImagePath = getIntent().getStringExtra("key.screen.shoot.capture.cache");
        }
        // Same formula as the capture tile width, used as the square tile size and as the Glide
        // override size.
        imageSize = (App.screenShortSide - 10 * App.density * 4) / 3;
        imageRequestOptions = new RequestOptions().placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder).override((int) imageSize);
        // The intent fields above, such as actionFrom, capturedImagePath and the lists, must be
        // set before this call, because initViews reads them. When storage permission is
        // requested, the images are grabbed once it is granted.
        initViews();
    }

    @Override
    protected void onPause() {
        // Cleared before the base pause, so a batch finishing in the background shows no
        // completion toast.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending candidate loads and downloads; setting the field to null
        // afterwards means a later add would fail.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22000) {
            // Only the first grant result is checked; on a grant the cache folders are set up and
            // the deferred initViews runs once, guarded by the flag.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileCache.initDirs();
                if (permissionRequested) {
                    permissionRequested = false;
                    initViews();
                }
            } else {
                ToastUtils.showBottomCustomToast(getString(R.string.select_media_permission_deny));
                // When the permission is denied, the caller gets RESULT_CANCELED and the screen
                // closes, since images cannot be saved.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }
}
