/*
 * Creates a DCIM/Camera folder holding two small JPEGs and serves their paths from a static cursor
 * in a fake media store. It then opens the photo wall as used for picking an avatar. It checks
 * that the title shows the folder name and that the grid holds a camera cell plus two photos.
 * Tapping 拍照 must start image capture, and a photo cell must be square, visible, uncovered and
 * start a crop. Tapping the folder name must open a popup whose backdrop closes it when tapped.
 * The title-bar layout is checked, and 取消 must finish the activity.
 */
package com.draleren.expressnews.album;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityTest {

    /** The device's media store, holding the photos of one camera folder. */
    public static class Photos extends ContentProvider {
        /**
         * The cursor is static so the test can fill it before the provider is created; every query
         * returns this same cursor object.
         */
        static final MatrixCursor ROWS = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});

        @Override public boolean onCreate() { return true; }
        /**
         * Rewinding to before the first row lets each caller iterate from the start, even after an
         * earlier pass left the cursor at the end.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { ROWS.moveToPosition(-1); return ROWS; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void showsTheCameraFoldersPhotos() throws Exception {
        // The parent folder of the files is named Camera, and the test expects that name as the
        // screen title.
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        camera.mkdirs();
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            File f = new File(camera, name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file holds an 8x8 bitmap compressed as JPEG at quality 90.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The absolute path goes into the DATA column, which is the only column the cursor
            // has.
            Photos.ROWS.addRow(new Object[] {f.getAbsolutePath()});
        }
        // The provider is registered after the rows are added, so its first query already sees
        // both photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // As EditUserInfoActivity picks a new avatar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoWallActivity.class).putExtra("album", "avatar");
        PhotoWallActivity activity = Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();

        assertEquals("Camera", ((TextView) activity.findViewById(R.id.center_text)).getText().toString());
        GridView grid = activity.findViewById(R.id.photo_wall_grid);
        assertEquals(3, grid.getAdapter().getCount()); // the camera cell, then the two photos
        // the wall's cells, three a row: 拍照 opens the camera, a photo (shown, uncovered) its crop
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "拍照");
        // getNextStartedActivity removes the intent it returns, so the check after the photo tap
        // sees only the crop intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        // Cell 0 is the camera cell, so child 1 is the first photo.
        android.view.View photo = grid.getChildAt(1).findViewById(R.id.photo_wall_item_photo);
        android.graphics.Rect cell = new android.graphics.Rect();
        // The photo must be visible and square, wider than 80 px and starting more than 80 px from
        // the left, which places it past the first column. OnScreen.cover must also find nothing
        // over it.
        org.junit.Assert.assertTrue(photo.getGlobalVisibleRect(cell) && cell.width() > 80 && cell.height() == cell.width()
                && cell.left > 80 && com.draleren.expressnews.OnScreen.cover(photo) == null);
        photo.performClick(); // a finger on the photo
        // The crop intent uses its action string directly rather than a platform constant.
        assertEquals("com.android.camera.action.CROP", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        // the folder name opens the folders over a dimmed backdrop; a tap on the backdrop closes them
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "Camera");
        // The folder list opens as a PopupWindow, which is found through the application's shadow
        // rather than in the activity's own view tree.
        android.widget.PopupWindow folders = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup has its own window, so its root view is what gets searched for the folder
        // name.
        android.view.View root = folders.getContentView().getRootView();
        com.draleren.expressnews.OnScreen.waitFor(root, "Camera");
        android.view.View backdrop = folders.getContentView().findViewById(R.id.main_bg);
        android.graphics.Rect r = new android.graphics.Rect();
        // The backdrop must be shown, have a background to dim the screen, and be more than 100 px
        // tall.
        org.junit.Assert.assertTrue(backdrop.isShown() && backdrop.getBackground() != null && backdrop.getGlobalVisibleRect(r) && r.height() > 100);
        backdrop.performClick(); // a finger on the backdrop
        // One tap on the backdrop is enough to dismiss the popup.
        org.junit.Assert.assertFalse(folders.isShowing());

        // the title bar: 取消 at the start and the folder's name in the middle of one row at the top; 取消 leaves
        android.view.View screen = activity.getWindow().getDecorView();
        com.draleren.expressnews.OnScreen.waitFor(screen, "取消", "Camera");
        android.graphics.Rect back = new android.graphics.Rect(), title = new android.graphics.Rect();
        activity.findViewById(R.id.back_text).getGlobalVisibleRect(back);
        activity.findViewById(R.id.center_text).getGlobalVisibleRect(title);
        // Both labels must share a top edge within the first 48 px, with 取消 ending left of the
        // title. The title's center must be within 1 px of x = 160, half of Robolectric's default
        // 320-pixel-wide screen. Both rects go into the failure message.
        org.junit.Assert.assertTrue(back + " " + title, back.top == title.top && title.top < 48 && back.right < title.left && Math.abs(title.centerX() - 160) <= 1);
        com.draleren.expressnews.OnScreen.click(screen, "取消");
        // Tapping 取消 finishes the activity.
        org.junit.Assert.assertTrue(activity.isFinishing());
    }
}
