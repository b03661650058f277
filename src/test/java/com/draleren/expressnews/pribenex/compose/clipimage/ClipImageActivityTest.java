/*
 * Starts ClipImageActivity with a "path" extra. A path with no file behind it must finish the
 * screen during setup. A real 40×30 JPEG with zero ratio, width and height must let 确定 finish the
 * screen with RESULT_OK and a RESULT_PATH that names an existing file.
 */
package com.draleren.expressnews.pribenex.compose.clipimage;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

    @Test
    public void anImageThatCannotBeReadClosesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class);
        // No file exists at this path, so setup alone must finish the activity.
        intent.putExtra("path", "/nonexistent/photo.jpg");
        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    /** As the photo editor's 裁剪 opens it (CropLauncher): 确定 under the picture saves the crop and hands it back. */
    @Test
    public void okUnderThePictureHandsTheCropBack() throws Exception {
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A real JPEG is written so the screen can read and show the image.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class)
                .putExtra("path", photo.getAbsolutePath()).putExtra("actionFrom", "").putExtra("ratio", 0f)
                .putExtra("width", 0).putExtra("height", 0);
        ClipImageActivity activity = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        com.draleren.expressnews.OnScreen.click(activity.getWindow().getDecorView(), "确定");
        assertTrue(activity.isFinishing());
        // The result code and intent are read from the activity's shadow after it finishes.
        org.junit.Assert.assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        String path = org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra(ClipImageActivity.RESULT_PATH);
        // The path doubles as the failure message, so a failed check shows which path was
        // returned.
        assertTrue(path, new java.io.File(path).isFile());
    }
}
