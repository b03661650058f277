package photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import image.ImageSizeUtil;

/**
 * Saves a picked picture for upload: turned upright (its EXIF rotation) and scaled down to a
 * width, as savefolder + filename (savefolder ends with a separator).
 */
public final class ImageSaver {
    private ImageSaver() {
    }

    /**
     * Returns the saved file's path. A picture no wider than requestedWidth (or a width of 0 or
     * less) keeps its size; the source path comes back when the picture can't be read.
     */
    public static String saveImage(String srcPath, String fileName, String saveFolder, int requestedWidth) {
        int[] bounds = ImageSizeUtil.getImageBounds(srcPath);
        int width = bounds != null && bounds.length > 0 ? bounds[0] : 0;
        if (width <= 0) {
            return srcPath;
        }
        int angle = ImageSizeUtil.getExifRotation(srcPath);
        int uprightWidth = angle % 180 != 0 && bounds.length > 1 ? bounds[1] : width;
        int sample = 1;
        while (requestedWidth > 0 && uprightWidth / (sample * 2) >= requestedWidth) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        Matrix matrix = new Matrix();
        if (angle != 0) {
            matrix.postRotate(angle);
        }
        int outWidth = angle % 180 != 0 ? bitmap.getHeight() : bitmap.getWidth();
        if (requestedWidth > 0 && outWidth > requestedWidth) {
            float scale = requestedWidth / (float) outWidth;
            matrix.postScale(scale, scale);
        }
        Bitmap result = matrix.isIdentity() ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String saved = ImageSizeUtil.saveBitmapToFile(saveFolder, fileName, result);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return saved != null && !saved.isEmpty() ? saved : srcPath;
    }
}
