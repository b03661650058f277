package share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a share card's bitmap to a file for the share channels: a PNG when the name ends with
 * .png, else a JPEG of quality 100. The bitmap is left as it is (the caller recycles it).
 */
public final class ShareImageHelper {
    private ShareImageHelper() {
    }

    /** The file's path, or null when it can't be written. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, String dir) {
        if (bitmap == null || bitmap.isRecycled() || name == null) {
            return null;
        }
        File folder = new File(dir != null ? dir : context.getCacheDir().getAbsolutePath());
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        boolean png = name.toLowerCase().endsWith(".png");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
