/*
 * Fakes the device media store with a ContentProvider that serves two photos. It checks that the
 * picker opens without finishing, with its finish button disabled and two cells in the grid.
 * wallOfTwoPhotos and grid are public helpers for other tests. wallOfTwoPhotos registers the same
 * provider, writes the two image files the rows point to, and opens PhotoWallActivityWrapper with
 * the caller's intent. grid reaches the photo grid by its position inside the container.
 */
package com.draleren.expressnews.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class DmMatisseActivityTest {

    /** The device's media store with two photos. */
    public static class Photos extends ContentProvider {
        /**
         * Returning true marks the provider as loaded successfully.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * The projection, selection, arguments and sort order are ignored, and every answer has
         * the same four columns. The last path segment filters the rows: "1" gives only row 1 and
         * "2" gives only row 2. Any other Uri, such as the collection Uri, gives both rows.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Files.FileColumns._ID,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA});
            String dir = RuntimeEnvironment.getApplication().getCacheDir() + "/", one = uri.getLastPathSegment(); // a photo's own Uri ends in its id
            if (!"2".equals(one)) rows.addRow(new Object[] {1L, "image/jpeg", 2048L, dir + "a.jpg"});
            if (!"1".equals(one)) rows.addRow(new Object[] {2L, "image/png", 4096L, dir + "b.png"});
            return rows;
        }
        /**
         * Every Uri reports image/jpeg, including the png row.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * The write operations change nothing, so the two rows are the only media the screen can
         * ever see.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The photo wall that the app's intent opens over the device's two photos (Photos, their files written). */
    public static android.app.Activity wallOfTwoPhotos(Intent intent) throws java.io.IOException {
        // Mounted external storage lets the screen treat the media store as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering under MediaStore.AUTHORITY routes content-resolver queries on MediaStore
        // Uris to Photos.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        for (String name : new String[] {"a.jpg", "b.png"}) {
            // Each file is written into the cache directory at the path its DATA column names.
            // Both are 40x30 bitmaps compressed as JPEG at quality 90, whatever the extension.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name))) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The wrapper activity is built with the caller's intent and fully set up.
        return Robolectric.buildActivity(PhotoWallActivityWrapper.class, intent).setup().get();
    }

    /** The photos' grid on a photo wall. */
    public static ViewGroup grid(android.app.Activity wall) {
        // This relies on fixed nesting: the container's first child is a group whose second child
        // is the grid. Any change to that layout breaks the casts.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) wall.findViewById(R.id.container)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void listsTheDevicesPhotosWithFinishOffUntilOneIsPicked() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // pickNum is set to 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DmMatisseActivity.class).putExtra("pickNum", 3);
        DmMatisseActivity activity = Robolectric.buildActivity(DmMatisseActivity.class, intent).setup().get();

        // The screen stays open on launch.
        assertFalse(activity.isFinishing());
        // The finish button starts disabled while no photo is picked.
        assertFalse(activity.findViewById(R.id.right_btn).isEnabled());
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0)).getChildAt(1);
        // Two cells are expected, one for each row the Photos provider returns.
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
