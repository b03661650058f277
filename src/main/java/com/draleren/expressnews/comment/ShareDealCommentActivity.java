/*
 * Builds a shareable image for a deal and its comment, taking the data from DealCommentHolder
 * rather than from the Intent. prepareShareView reads the holder's bean, adds a
 * DealCommentCaptureItem view to the share container and starts capturing it. The capture callback
 * lands in handleShareResult. An empty file path there leads to a preview bitmap, an async save
 * request and a share thumbnail for the state listener. A non-empty path hides the capture view,
 * limits the image container's height and reports the path. onDestroy releases the drawing caches
 * held by the capture view and generator.
 */
package com.draleren.expressnews.comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;
import com.draleren.expressnews.photo.DealCommentCaptureItem;
import com.draleren.expressnews.photo.GenerateAndSharePhotoActivity;
import com.draleren.expressnews.photo.ShareImageCapture;
import com.draleren.expressnews.user.UserSessionHelper;

import app.util2.DealCommentHolder;

public class ShareDealCommentActivity extends GenerateAndSharePhotoActivity {
    private View contentView;
    private View imageContainer;
    private DealCommentCaptureItem shareImageGenerator;
    private DealAndCommentDataBean dealAndComment;

    @Override
    public void setupLayout() {
        setContentView(R.layout.activity_share_deal_comment_layout);
    }


    @Override
    protected void setupContent() {
        super.setupContent();
        imageContainer = findViewById(R.id.image_container);
    }

    @Override
    public void onBackPressed() {
        // Pressing back while the loading dialog shows closes both the dialog and the screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            finish();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        // Without a held bean, onCreate returns before loading is made cancelable.
        if (!isValidIntent(data)) {
            return;
        }
        // Lets the user cancel loading, and also updates a dialog that already exists.
        loadingCancelable = true;
        if (loadingDialog != null) {
            loadingDialog.setCancelable(true);
        }
    }

    @Override
    protected boolean isValidIntent(Intent data) {
        // Valid only while DealCommentHolder holds a bean; the Intent itself is not looked at.
        return DealCommentHolder.getInstance().getBean() != null;
    }

    @Override
    protected void requestStoragePermission() {
        super.requestStoragePermission();
        if (UserSessionHelper.isLoggedIn()) {
            UserSessionHelper.getCachedId();
        }
    }

    @Override
    protected void shareToWechat() {
        super.shareToWechat();
        if (UserSessionHelper.isLoggedIn()) {
            UserSessionHelper.getCachedId();
        }
    }

    @Override
    protected void shareToMoments() {
        super.shareToMoments();
        if (UserSessionHelper.isLoggedIn()) {
            UserSessionHelper.getCachedId();
        }
    }

    @Override
    protected void shareToWeibo() {
        super.shareToWeibo();
        if (UserSessionHelper.isLoggedIn()) {
            UserSessionHelper.getCachedId();
        }
    }

    @Override
    protected void initImageView(ImageView imageView) {
        //noop
    }

    @Override
    protected void prepareShareView(ViewGroup shareViewContainer, ShareStateListener stateListener) {
        // The bean is read again here, so prepareShareView uses whatever the holder holds at this
        // point.
        dealAndComment = DealCommentHolder.getInstance().getBean();

        shareImageGenerator = new DealCommentCaptureItem(this, new ShareImageCapture.ShareCardCallback<DealAndCommentDataBean>() {
            @Override
            public void onSuccess(ShareImageCapture<DealAndCommentDataBean> captureItem, String filePath) {
                handleShareResult(stateListener, captureItem, filePath);
            }

            @Override
            public void onFailure() {
                stateListener.onFailure();
            }
        });
        // The view is created and attached to the container before capture starts, since capture
        // works from this view.
        contentView = shareImageGenerator.getOrCreateView(shareViewContainer, dealAndComment);
        shareViewContainer.addView(contentView);
        shareImageGenerator.capture(dealAndComment);
    }

    private void handleShareResult(ShareStateListener stateListener, ShareImageCapture<DealAndCommentDataBean> captureItem, String filePath) {
        // With an empty path, the capture view is first turned into a preview bitmap, then a save
        // of the full image is requested and a thumbnail of the secondary view is generated.
        if (TextUtils.isEmpty(filePath)) {
            //首先生成一个默认的图片预览用
            Bitmap bitmap = ShareImageCapture.captureView(captureItem.getView(), Bitmap.Config.ARGB_8888, true);
            stateListener.onBitmapPreview(bitmap);

            if (TextUtils.isEmpty(filePath)) {
                //命令生成保存图片
                captureItem.saveBitmapAsync(createPreviewBitmap(captureItem), true);
            }

            //生成分享缩略图
            final Bitmap shareBitmap = ShareImageCapture.captureViewDefault(captureItem.getSecondaryView(), Bitmap.Config.ARGB_8888);
            stateListener.onBitmapGenerated(shareBitmap);
        }

        // A non-empty path means the image file exists, so loading ends and the on-screen capture
        // view is hidden.
        if (!TextUtils.isEmpty(filePath)) {
            dismissLoading();

            contentView.setVisibility(View.GONE);
            int hostHeight = imageView.getMeasuredHeight();
            int childHeight = imageContainer.getMeasuredHeight();
            // Clamps the container to the image view's measured height, so with a host of 1200px
            // and a container of 1500px the container is set to 1200px.
            if (childHeight > hostHeight) {
                ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                params.height = hostHeight;
                imageContainer.setLayoutParams(params);
            }
            stateListener.onPathGenerated(filePath);
        }
    }

    private Bitmap createPreviewBitmap(ShareImageCapture<DealAndCommentDataBean> captureItem) {
        // A missing capture item yields no bitmap.
        if (captureItem == null) {
            return null;
        }

        return ShareImageCapture.captureViewDefault(captureItem.getView(), Bitmap.Config.ARGB_8888);
    }

    @Override
    protected String getImageSuffix() {
        // Generated share images are named with a PNG suffix.
        return ".png";
    }

    @Override
    protected void onDestroy() {
        // Turns off and clears the drawing cache so the captured bitmaps are released along with
        // the activity.
        if (contentView != null) {
            contentView.setDrawingCacheEnabled(false);
            contentView.destroyDrawingCache();
        }

        if (shareImageGenerator != null) {
            shareImageGenerator.clearDrawingCaches();
        }

        super.onDestroy();
    }
}
