// Stand-in for uCrop (com.yalantis.ucrop), which the registry does not serve:
// crops an image file into another: the EXIF rotation and mirror are undone, the image is scaled by
// resizeScale and turned by angle, and the rectangle (left, top, width, height) of the result is
// written out in the format given (0 JPEG, 1 PNG, 2 WEBP) at the quality given.
package com.yalantis.ucrop.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapCropTask {
    public static boolean cropCImg(String inputPath, String outputPath, int left, int top, int width, int height,
                                   float angle, float resizeScale, int format, int quality,
                                   int exifDegrees, int exifTranslation) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(inputPath);
        if (source == null) {
            throw new IOException("Cannot decode " + inputPath);
        }
        Matrix matrix = new Matrix();
        if (exifDegrees != 0) {
            matrix.postRotate(exifDegrees);
        }
        if (exifTranslation != 1) {
            matrix.postScale(exifTranslation, 1);
        }
        if (resizeScale != 0 && resizeScale != 1) {
            matrix.postScale(resizeScale, resizeScale);
        }
        if (angle != 0) {
            matrix.postRotate(angle);
        }
        Bitmap transformed = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        int x = Math.max(0, Math.min(left, transformed.getWidth() - 1));
        int y = Math.max(0, Math.min(top, transformed.getHeight() - 1));
        int w = Math.max(1, Math.min(width, transformed.getWidth() - x));
        int h = Math.max(1, Math.min(height, transformed.getHeight() - y));
        Bitmap cropped = Bitmap.createBitmap(transformed, x, y, w, h);
        Bitmap.CompressFormat compressFormat = format == 1 ? Bitmap.CompressFormat.PNG
                : format == 2 ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(outputPath)) {
            return cropped.compress(compressFormat, quality, out);
        }
    }
}
