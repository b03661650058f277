/*
 * Checks that compressAndSaveImage applies a JPEG's EXIF rotation tag: a landscape picture marked
 * as turned 90 degrees must come back as a portrait bitmap of exactly the requested width and
 * height.
 */
package image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Picture sizing (no screen of the build calls compressAndSaveImage: called directly). */
@RunWith(RobolectricTestRunner.class)
public class ImageSizeUtilTest {

    @Test
    public void aTurnedPhotoIsSavedUprightAtTheAskedSize() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40x30 bitmap is enough here, because the assertions check only the
            // dimensions, never the pixels.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // ROTATE_90 swaps width and height once it is applied, so the stored 40x30 becomes 30x40
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes(); // upright it is 30 wide and 40 high

        // The requested 15x20 keeps the upright 3:4 portrait shape at half size (30/2, 40/2), so
        // the expected size rests on the rotation having been applied.
        Bitmap saved = ImageSizeUtil.compressAndSaveImage(photo.getAbsolutePath(),
                new File(photo.getParent(), "small.jpg").getAbsolutePath(), 15, 20, 90, 1);
        assertEquals(15, saved.getWidth());
        assertEquals(20, saved.getHeight());
    }
}
