/*
 * Extends the picker for several callers, told apart by the "action_from" extra. It reads crop
 * targets, pick count and passthrough extras before the base onCreate, and turns GIF support on
 * for some callers. Whatever the user confirms then goes through handleSelectedImages: the finish
 * button, a captured photo or an applied preview. That method drops missing files and then opens
 * the tip editor, launches a cropper with request 201, or copies and resizes images on a
 * background executor into the edit-image directory. Otherwise it returns the paths under
 * "imagepath". Preview launches by the base are redirected to its own preview activity, and that
 * activity's request 23 result is merged back into the selection. A local "finish_photo" broadcast
 * closes the screen.
 */
package com.draleren.expressnews.album;

import app.toast.ToastUtils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import executor.AppExecutors;
import app.util2.Logger2;

import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity;
import com.zhihu.matisse.internal.ui.MediaSelectionFragment;
import com.zhihu.matisse.internal.model.SelectedItemCollection;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util2.ScreenUtil;

import app.storage.FileCache;

import app.search.PostComposeParams;

import image.ImageSizeUtil;

import photo.ImageSaver;

import crop.CropLauncher;

import crash.ErrorReporter;

import category.CategoryOrderSaver;

public class PhotoWallActivityV2 extends DmMatisseActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private PhotoWallActivityV2.FinishReceiver finishReceiver;
    /**
     * Created lazily by showLoading and dismissed in onDestroy.
     */
    protected LoadingDialog loadingDialog;
    private int maxPickNum = 0;
    private final String logTag = PhotoWallActivityV2.class.getSimpleName();
    /**
     * If any of the three crop targets is positive, selected images take the crop or resize branch
     * in handleSelectedImages.
     */
    private int picWidth = 0;
    private int picHeight = 0;
    private float picRatio = 0f;
    /**
     * Read from the intent only when a crop target is positive; otherwise it stays false.
     */
    private boolean showCropUi = false;
    private Bundle passthroughData = null;
    private String requestSource = null;

    /**
     * Returns the saved path, null when a GIF copy fails, or srcPath itself when any exception
     * occurs. GIFs are copied as they are, dishEdit only has its rotation fixed (the width is
     * ignored), and all other images are saved at the requested width.
     */
    private String saveToOutputDir(String srcPath, String fileName, int requestedWidth, boolean isGif) {
        try {
            int counter = 0;
            // Appends a counter to the file name until it no longer clashes with an existing file.
            File probe = new File(FileCache.editArticleImgDir + fileName);
            // The counter is inserted before the first dot and builds on the previous name:
            // "a.jpg" becomes "a1.jpg", then "a12.jpg"; "a.b.jpg" becomes "a1.b.jpg". A name with
            // no dot throws here and falls back to srcPath.
            while (probe.exists()) {
                counter += 1;
                fileName = fileName.substring(0, fileName.indexOf(".")) + counter + fileName.substring(fileName.indexOf("."));
                probe = new File(FileCache.editArticleImgDir + fileName);
            }

            String outPath = FileCache.editArticleImgDir + fileName;

            if (isGif) {
                boolean copied = FileCache.copyFile(srcPath, outPath);
                return copied ? outPath : null;
            }

            if ("dishEdit".equals(actionFrom)) {
                return ImageSizeUtil.fixImageRotation(srcPath, fileName, FileCache.editArticleImgDir);
            }

            return ImageSaver.saveImage(srcPath, fileName, FileCache.editArticleImgDir, requestedWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return srcPath;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Forwarded unchanged to the tip editor.
     */
    private PostComposeParams flagTagInfo;

    /**
     * Only carried across saved instance state in this class.
     */
    private String cropImagePath;

    /**
     * Puts a single String under "imagepath", while finishWithResult may put a list under the same
     * key, so the receiving screen must handle both types.
     */
    private void finishWithPath(String path) {
        Intent result = new Intent();
        result.putExtra("imagepath", path);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Must run before super.onCreate, because actionFrom decides the "support" extra that
     * DmMatisseActivity reads. actionFrom is null when the extra is absent; it then matches no
     * branch.
     */
    private void readIntentExtras(Intent launchIntent) {
        flagTagInfo = (PostComposeParams) launchIntent.getSerializableExtra("flagtagintent");
        picWidth = launchIntent.getIntExtra("extra_pic_width", 0);
        picHeight = launchIntent.getIntExtra("extra_pic_height", 0);
        picRatio = launchIntent.getFloatExtra("extra_pic_ratio", 0);
        if (picHeight > 0 || picWidth > 0 || picRatio > 0) {
            showCropUi = launchIntent.getBooleanExtra("extra_show_crop_ui", false);
        }
        maxPickNum = launchIntent.getIntExtra("pickNum", 1);
        actionFrom = launchIntent.getStringExtra("action_from");

        if (launchIntent.hasExtra("key_passthrough_data")) {
            passthroughData = launchIntent.getBundleExtra("key_passthrough_data");
        }
        if (launchIntent.hasExtra("bc.request.src.key")) {
            requestSource = launchIntent.getStringExtra("bc.request.src.key");
        }
    }

    /**
     * Prefers the UCrop output URI's path and falls back to the "crop_image" extra; an empty path
     * finishes with RESULT_CANCELED and no image.
     */
    private void handleCropResult(@NonNull Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        String croppedPath;
        if (resultUri == null) {
            croppedPath = data.getStringExtra("crop_image");
        } else {
            croppedPath = resultUri.getPath();
        }

        finishWithResult(TextUtils.isEmpty(croppedPath) ? RESULT_CANCELED : RESULT_OK, croppedPath, null);
    }

    /**
     * The branch order matters: "new_post" wins first, then any crop target, then "articleedits",
     * "articleedit" and "dishEdit"; any other caller gets the raw paths. Example: pickNum 1,
     * showCropUi true, width 600 launches the cropper on the first image.
     */
    private void handleSelectedImages(ArrayList<String> imgs) {
        boolean hasMissingFile = false;
        Iterator<String> iterator = imgs.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            // Removes null or missing paths in place, so the caller's list is changed too.
            if (path == null || !new File(path).exists()) {
                iterator.remove();
                hasMissingFile = true;
            }
        }

        if (imgs.isEmpty()) {
            ToastUtils.showBottomCustomToast("选择的图片已不存在，请重新选择");
            return;
        }

        if (hasMissingFile) {
            ToastUtils.showBottomCustomToast("部分图片缺失");
        }

        // Opens the tip editor without setting a result or finishing this screen.
        if ("new_post".equals(actionFrom)) {
            openPribeNexAddTip(imgs);
            return;
        }

        if (picWidth > 0 || picHeight > 0 || picRatio > 0) {
            if (showCropUi && maxPickNum == 1) {
                CropLauncher.launch(this, actionFrom, imgs.get(0), picRatio, picWidth, picHeight, 201);
            } else {
                showLoading("请稍等", false);
                // Resize width is 1080 for "articleedits" and 800 for every other caller; the work
                // runs off the main thread.
                processImages("articleedits".equals(actionFrom) ? 1080 : 800, imgs);
            }
            return;
        }

        if ("articleedits".equals(actionFrom)) {
            showLoading("请稍等", false);
            processImagesAsync(1080, imgs, true);
            return;
        }

        if ("articleedit".equals(actionFrom)) {
            // imgs is non-empty by this point, so firstPath is the first selected image.
            String firstPath = (imgs.size() > 0) ? imgs.get(0) : null;
            processSingleImageAsync(firstPath, 1080);
            return;
        }

        if ("dishEdit".equals(actionFrom)) {
            // Width 0 is passed because the "dishEdit" branch of saveToOutputDir fixes rotation
            // and ignores the width.
            processImages(0, imgs);
            return;
        }

        finishWithResult(RESULT_OK, null, imgs);
    }

    /**
     * Reads the preview's selection from its result bundle and, only when applied, converts each
     * content URI to a file path before processing. The bundle is expected to be present.
     */
    private void handleSelectionResult(Intent intent) {
        trackContinueClick();

        Bundle resultBundle = intent.getBundleExtra("extra_result_bundle");
        ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");

        boolean applied = intent.getBooleanExtra("extra_result_apply", false);
        if (applied) {
            ArrayList<String> paths = new ArrayList<>();
            if (selected != null) {
                for (Item item : selected) {
                    paths.add(PathUtils.getPath(this, item.getContentUri()));
                }
            }
            handleSelectedImages(paths);

            if (selected != null) {
                updateFinishButton(selected.size());
            }
        }
    }

    private boolean isFromPost() {
        return "articleedit".equals(actionFrom)
                || "articleedits".equals(actionFrom)
                || "new_post".equals(actionFrom);
    }

    /**
     * Runs on an executor thread. Empty and "http" paths are skipped, and a file is copied as a
     * GIF only when asGif is set and its name ends in ".gif". RESULT_OK is set only when something
     * was saved, but the screen always finishes.
     */
    private void buildImagePaths(List img, int requestedWidth, boolean isGif) {
        try {
            ArrayList<String> result = new ArrayList<>();
            for (Object obj : img) {
                String srcPath = (String) obj;
                if (!TextUtils.isEmpty(srcPath) && !srcPath.startsWith("http")) {
                    String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
                    boolean copyGif = isGif && srcPath.toLowerCase().endsWith(".gif");
                    String out = saveToOutputDir(srcPath, fileName, requestedWidth, copyGif);
                    if (out != null) {
                        result.add(out);
                    }
                }
            }
            if (result.size() > 0) {
                Intent data = new Intent();
                data.putStringArrayListExtra("imagepath", result);
                setResult(RESULT_OK, data);
            }
            finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or "http" path does nothing, leaving the screen open.
     */
    private void handleSingleImagePath(String srcPath, int requestedWidth) {
        if (!TextUtils.isEmpty(srcPath) && !srcPath.startsWith("http")) {
            String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
            String out = saveToOutputDir(srcPath, fileName, requestedWidth, false);
            finishWithPath(out);
        }
    }

    /**
     * A non-empty single path takes precedence over the list; with neither, the result carries no
     * image extra.
     */
    private void finishWithResult(int code, String singlePath, ArrayList<String> paths) {
        Intent data = new Intent();
        if (!TextUtils.isEmpty(singlePath)) {
            data.putExtra("imagepath", singlePath);
        } else if (paths != null && paths.size() > 0) {
            data.putStringArrayListExtra("imagepath", paths);
        }
        setResult(code, data);
        finish();
    }

    /**
     * Both actions are registered, but FinishReceiver acts only on "finish_photo".
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_photo");
        filter.addAction("update_photo");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, filter);
    }

    /**
     * Forwards the tag info, the optional passthrough bundle and request source, the paths, and
     * the saved watermark setting to the tip editor.
     */
    private void openPribeNexAddTip(ArrayList<String> imgs) {
        Intent intent = new Intent(this, ActivityPribeNexAddTip.class);
        intent.putExtra("flagtagintent", flagTagInfo);
        if (passthroughData != null) {
            intent.putExtra("key_passthrough_data", passthroughData);
        }
        if (requestSource != null) {
            intent.putExtra("bc.request.src.key", requestSource);
        }
        intent.putStringArrayListExtra("imagepath", imgs);
        intent.putExtra("show_watermark", CategoryOrderSaver.isWatermarkEnabled());
        startActivity(intent);
        overridePendingTransition(R.anim.open_enter, R.anim.close_exit);
    }

    /**
     * Reuses an existing dialog, attaching a new one to the parent activity when this screen is
     * embedded in one.
     */
    private void showLoading(String message, boolean cancelable) {
        if (loadingDialog == null) {
            if (this.getParent() != null) {
                loadingDialog = LoadingDialog.create(this.getParent());
            } else {
                loadingDialog = LoadingDialog.create(this);
            }
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
    }

    private void trackContinueClick() {
        if (isFromPost()) {
            AnalyticsTracker.instance.trackAction("dm-ugc-click", "click-dm-ugc-compose-selectpic-continue");
        }
    }

    /**
     * Sends the captured path through the same routing as picked images instead of returning it
     * directly; the URI is unused. DmMatisseActivity reaches this because allowsCamera returns
     * false.
     */
    @Override
    protected void setCaptureResult(String path, Uri uri) {
        ArrayList<String> selectedImages = new ArrayList<>();
        selectedImages.add(path);
        handleSelectedImages(selectedImages);
    }

    /**
     * Every finish path in this screen gets the slide-out-to-bottom exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful request 23 is kept from the base so only this class merges the preview
        // result; every other result, including 201 and camera 24, reaches the superclass first.
        if (!(requestCode == 23 && resultCode == RESULT_OK)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        Logger2.debug(logTag, "onActivityResult : " + resultCode + ", request : " + requestCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == 201) {
                handleCropResult(data);
            } else if (requestCode == 23) {
                // Both branches overwrite the live collection with the preview's selection and
                // refresh the grid; only an applied preview is then treated as the final choice.
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                int collectionType = resultBundle.getInt("state_collection_type", 0);
                boolean applied = data.getBooleanExtra("extra_result_apply", false);
                if (applied) {
                    SelectedItemCollection collection = getSelectedCollection();
                    collection.overwrite(selected, collectionType);
                    Fragment f = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
                    if (f instanceof MediaSelectionFragment) {
                        ((MediaSelectionFragment) f).refreshMediaGrid();
                    }
                    handleSelectionResult(data);
                } else {
                    SelectedItemCollection collection = getSelectedCollection();
                    collection.overwrite(selected, collectionType);
                    Fragment f = getSupportFragmentManager().findFragmentByTag(MediaSelectionFragment.class.getSimpleName());
                    if (f instanceof MediaSelectionFragment) {
                        ((MediaSelectionFragment) f).refreshMediaGrid();
                    }
                    updateFinishButton(collection.count());
                }
            }
        } else if (resultCode == 96 && requestCode == 201) {
            ToastUtils.showBottomCustomToast("图片信息已损坏，请重新选择图片。");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base click handling still runs first; the finish button then submits through
        // handleSelectedImages.
        if (v.getId() == R.id.right_btn) {
            submitSelection();
        }
    }

    private void submitSelection() {
        SelectedItemCollection collection = getSelectedCollection();
        if (collection != null) {
            // The cast relies on asListOfString returning an ArrayList instance.
            handleSelectedImages((ArrayList) collection.asListOfString());

            trackContinueClick();
        } else {
            ErrorReporter.instance.report(new Throwable("failed to get selectImgList"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent launchIntent = getIntent();
        readIntentExtras(launchIntent);

        // GIFs are offered only to "dishEdit", "replyComment" and "articleedits"; the extra is
        // written into the launch intent so DmMatisseActivity.onCreate reads it.
        boolean supportsAll = "dishEdit".equals(actionFrom)
                || "replyComment".equals(actionFrom)
                || "articleedits".equals(actionFrom);
        launchIntent.putExtra("support", supportsAll);

        super.onCreate(savedInstanceState);

        if (ScreenUtil.isImmersive(this)) {
            Window w = this.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && w != null) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);

                // setSystemUiVisibility replaces the whole value, so this call drops LAYOUT_STABLE
                // and leaves a light status bar with fullscreen layout.
                w.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                );
            }

            View toolbar = this.findViewById(R.id.toolbar);
            if (toolbar != null) {
                // Makes the toolbar tall enough for the status bar plus pad44, and pads its
                // content below the status bar.
                toolbar.getLayoutParams().height =
                        ScreenUtil.getStatusBarHeight(this)
                                + getResources().getDimensionPixelSize(R.dimen.pad44);
                toolbar.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
            }
        }
        if (savedInstanceState != null) {
            cropImagePath = savedInstanceState.getString("cropImgPath");
        }
        finishReceiver = new PhotoWallActivityV2.FinishReceiver();
        registerFinishReceiver();

        View tvRightBtn = this.findViewById(R.id.right_btn);
        // Replaces the onFinishClicked listener set by DmMatisseActivity, so the finish button
        // goes through onClick and submitSelection instead of returning the raw selection.
        tvRightBtn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isFromPost()) {
            AnalyticsTracker.instance.trackScreen("dm-ugc-compose-selectpic");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cropImgPath", cropImagePath);
    }

    /**
     * Redirects the base's AlbumPreviewActivity launches to PhotoWallScanAllBigPreViewActivity and
     * keeps the request code; other launches, including openScanPreview's, pass through unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component != null && AlbumPreviewActivity.class.getName().equals(component.getClassName())) {
            intent.setClass(this, PhotoWallScanAllBigPreViewActivity.class);
            intent.putExtra("action_from", actionFrom);
        }
        super.startActivityForResult(intent, requestCode);
    }

    private void processImages(int width, List img) {
        processImagesAsync(width, img, false);
    }

    /**
     * asGif is true only for the "articleedits" branch.
     */
    private void processImagesAsync(int width, List img, boolean asGif) {
        AppExecutors.getExecutor().execute(() -> buildImagePaths(img, width, asGif));
    }

    private void processSingleImageAsync(String srcPath, int width) {
        AppExecutors.getExecutor().execute(() -> handleSingleImagePath(srcPath, width));
    }

    /**
     * False makes DmMatisseActivity handle a successful request 24 itself, routing the capture
     * into setCaptureResult.
     */
    @Override
    protected boolean allowsCamera() {
        return false;
    }

    @Override
    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
        super.onSelected(uriList, pathList);
    }

    /**
     * Ignores "update_photo" even though it is registered.
     */
    class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            if ("finish_photo".equals(i.getAction())) {
                PhotoWallActivityV2.this.finish();
            }
        }
    }
}
