package share;

import app.util2.FileUriHelper;
import app.image2.GlideImageUtils;
import app.toast.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;

import com.mb.library.ui.widget.LoadingDialog;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import share.SharePermissionUtils;

import schedulers.IoSchedulers;

public class WeiboShareHelper {

    /**
     * The explicit composer activity inside the Weibo package that launchWeiboShare targets.
     */
    public static String WEIBO_ACTIVITY_CLASS = "com.sina.weibo.composerinde.ComposerDispatchActivity";

    /**
     * Passes a launcher so the share is started through an ActivityResultLauncher instead of
     * context.startActivity.
     */
    public static Disposable shareWithLauncher(@NonNull Context context, ActivityResultLauncher<Intent> resultLauncher, String text, String imgSrc) {
        return shareWithImage(context, resultLauncher, text, null, null, imgSrc);
    }

    public static Disposable shareUrl(@NonNull Context context, String text, String imgSrc) {
        return shareWithDetails(context, text, null, null, imgSrc);
    }

    public static Disposable shareWithDetails(@NonNull Context context, String text, String subject, String referrer, String theImgSrc) {
        return shareWithImage(context, null, text, subject, referrer, theImgSrc);
    }

    /**
     * Skips the image path entirely, so it never shows a dialog and never returns a Disposable.
     */
    public static void shareTextOnly(@NonNull Context context, String text) {
        launchWeiboShare(context, null, text, null, null, null);
    }


    /**
     * Returns null on the local branch, so callers must allow a null Disposable.
     */
    public static Disposable shareWithImage(@NonNull Context context, ActivityResultLauncher<Intent> resultLauncher, String text, String subject, String referrer, String theImgSrc) {
        if (TextUtils.isEmpty(theImgSrc) || theImgSrc.startsWith("file://") || theImgSrc.startsWith(File.separator) || theImgSrc.startsWith("content://")) {
            Uri imageUri = null;
            if (!TextUtils.isEmpty(theImgSrc)) {
                imageUri = FileUriHelper.getUriForPath(context, theImgSrc, SharePermissionUtils.WEIBO_PACKAGE, true);
            }

            launchWeiboShare(context, resultLauncher, text, subject, referrer, imageUri);
            return null;
        } else {
            // Remote image: save it locally first, then share it
            final Disposable[] subscription = new Disposable[1];
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme) {
                @Override
                public void onCancelRequested() {
                    super.onCancelRequested();
                    // Cancelling clears the message and stops the download, so no share is launched.
                    setMessage(null);
                    if (subscription[0] != null) {
                        subscription[0].dispose();
                    }
                }
            };
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            // Back cancels the download through onCancelRequested, but touches outside the dialog
            // do not.
            loadingDialog.setBackCancelable(true);
            loadingDialog.show();

            // The trailing separator makes this a directory prefix for the saved image file.
            String localImgPath = context.getExternalFilesDir(null) + File.separator;

            // The download runs on the IO scheduler. Both the success and error handlers run on
            // the main thread, where the dialog is closed and the share activity is started.
            subscription[0] = Observable.just(theImgSrc)
                    .map((img) -> downloadImage(context, localImgPath, theImgSrc, img))
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe((localImageFile) -> {
                        // The saved file's path string becomes the image to share.
                        onImageReady(loadingDialog, context, resultLauncher, text, subject, referrer, localImageFile);
                    }, (throwable) -> {
                        // A failed download still shares the text, just without an image.
                        onImageError(loadingDialog, context, resultLauncher, text, subject, referrer, throwable);
                    });
            return subscription[0];
        }
    }

    private static String downloadImage(Context ctx, String path, String imgSrc, String img2) throws Throwable {
        return GlideImageUtils.saveImageToFile(ctx, path, null, imgSrc, "image/png");
    }

    private static void onImageReady(LoadingDialog loadingDialog, Context context, ActivityResultLauncher<Intent> resultLauncher, String text, String subject, String referrer, String localImgFile) throws Throwable {
        // Closes the loading dialog before the share UI opens.
        loadingDialog.cancel();

        Uri imageUri = null;
        if (!TextUtils.isEmpty(localImgFile)) {
            imageUri = FileUriHelper.getUriForPath(context, localImgFile, SharePermissionUtils.WEIBO_PACKAGE, true);
        }

        launchWeiboShare(context, resultLauncher, text, subject, referrer, imageUri);
    }

    private static void onImageError(LoadingDialog loadingDialog, Context context, ActivityResultLauncher<Intent> resultLauncher, String text, String subject, String referrer, Throwable throwable) throws Throwable {
        loadingDialog.cancel();

        launchWeiboShare(context, resultLauncher, text, subject, referrer, null);
    }

    /**
     * Wraps an explicit intent to the Weibo composer in a chooser. If Weibo is not installed, or
     * the launch throws, it shows the same not-installed toast and does nothing else.
     */
    public static void launchWeiboShare(@NonNull Context context, ActivityResultLauncher<Intent> resultLauncher, String text, String subject, String referrer, Uri imgUri) {
        if (!SharePermissionUtils.isWeiboInstalled(context)) {
            ToastUtils.showBottomCustomToast(context.getResources().getString(R.string.hint_WeiboApp_notInstall));
            return;
        }

        try {
            Intent intent = new Intent();
            // ACTION_SEND_MULTIPLE pairs with EXTRA_STREAM as an ArrayList, even though at most
            // one Uri is ever added.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setPackage(SharePermissionUtils.WEIBO_PACKAGE);
            intent.setClassName(SharePermissionUtils.WEIBO_PACKAGE, WEIBO_ACTIVITY_CLASS);
            intent.putExtra(Intent.EXTRA_TITLE, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_REFERRER, referrer);
            intent.setType("image/*");
            if (imgUri != null) {
                ArrayList<Uri> imgUris = new ArrayList<>();
                imgUris.add(imgUri);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imgUris);
            }
            // A launcher is used when given, so the caller receives the result. Otherwise the
            // chooser is started directly from the context.
            if (resultLauncher != null) {
                resultLauncher.launch(Intent.createChooser(intent, "Share..."));
            } else {
                context.startActivity(Intent.createChooser(intent, "Share..."));
            }
        } catch (Exception e) {
            ToastUtils.showBottomCustomToast(context.getResources().getString(R.string.hint_WeiboApp_notInstall));
        }
    }

}
