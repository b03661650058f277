/*
 * Encodes a bitmap as quality-90 JPEG bytes, and turns a list of paths into FormFile objects,
 * dropping any path for which FormFile.create returns null.
 */
package image;

import android.graphics.Bitmap;

import app.download.FormFile;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageEncoder {

    /**
     * When isRecycler is true the bitmap is recycled right after compress has written into the
     * stream, so the caller must not draw or reuse it afterwards.
     */
    public static byte[] toJpegBytes(Bitmap bitmap, boolean isRecycler) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        if (isRecycler)
            bitmap.recycle();
        byte[] bytes = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * @return 文件list
     */
    public static List<FormFile> parseHandles(List<String> paths) {
        // A null paths list gives null rather than an empty list, while an empty paths list gives
        // an empty list.
        List<FormFile> formFiles = null;
        if (paths != null) {
            formFiles = new ArrayList<>();
            for (String p : paths) {
                FormFile formFile = FormFile.create(p, true);
                if (null != formFile) {
                    formFiles.add(formFile);
                }
            }
        }
        return formFiles;
    }
}
