package share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shares a picture of a screen (the user tab's "share"): the view is drawn into a picture, the
 * picture is put in the gallery and offered to the system's share sheet. When the share sheet
 * answers (onActivityResult with REQUEST_SHARE), the picture is taken out of the gallery again.
 * One helper per activity.
 */
public class ShareHelper {
    public static final int REQUEST_SHARE = 0x5a5e;

    private static final Map<Activity, ShareHelper> HELPERS = new WeakHashMap<>();
    private static boolean cleanupRegistered;

    private final Activity activity;
    private Uri sharedImage;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ShareHelper getInstance(Activity activity) {
        if (!cleanupRegistered && activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) {
                    synchronized (ShareHelper.class) {
                        HELPERS.remove(a);
                    }
                }
            });
            cleanupRegistered = true;
        }
        ShareHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new ShareHelper(activity);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    /** Opens the share sheet with a picture of the view; does nothing for a view not laid out yet. */
    public void shareView(View view) {
        if (activity == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
        bitmap.recycle();
        if (uri == null) {
            return;
        }
        sharedImage = Uri.parse(uri);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, sharedImage);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_SHARE);
    }

    /** The share sheet's answer: the picture made for it is no longer needed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE && sharedImage != null) {
            activity.getContentResolver().delete(sharedImage, null, null);
            sharedImage = null;
        }
    }
}
