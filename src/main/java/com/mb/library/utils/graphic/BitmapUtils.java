package com.mb.library.utils.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mb.library.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers of the lists, the photo wall and the shares: crops and scales for image cells,
 * the size of a picture file, square/width-limited copies saved as JPEG, and encoding for share
 * thumbnails.
 */
public class BitmapUtils {

    /** PNG bytes of the bitmap (lossless, as share thumbnails are sent), recycling it if asked. */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        return Util.bmpToByteArray(bitmap, recycle);
    }

    /** {width, height} of the picture file, read without decoding its pixels; {0, 0} if unreadable. */
    public static int[] readPictureWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /** The centre square of the bitmap scaled to size x size (size <= 0 keeps the square's side). */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (size <= 0 || size == side) {
            return square;
        }
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /** Like centerSquareScaleBitmap, but never scales a small picture up. */
    public static Bitmap centerSquareScaleBitmap2(Bitmap bitmap, int size) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return centerSquareScaleBitmap(bitmap, Math.min(side, size));
    }

    /** The bitmap scaled to the screen's width, keeping its ratio. */
    public static Bitmap centerForWidthBitmap(Bitmap bitmap) {
        return centerForWidthBitmap2(bitmap, App.screenWidth);
    }

    /** The bitmap scaled to the given width, keeping its ratio (unchanged for width <= 0). */
    public static Bitmap centerForWidthBitmap2(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Crops the picture file to its centre square of size x size and saves it as a JPEG of the
     * given quality beside it; returns the new file's path, or the original path if it can't be read.
     */
    public static String centerSquareScalePic(String path, int size, int quality) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        Bitmap square = centerSquareScaleBitmap(source, size);
        File out = new File(new File(path).getParentFile(), "square_" + System.currentTimeMillis() + ".jpg");
        return save(square, out, quality) ? out.getAbsolutePath() : path;
    }

    /**
     * Copies the picture file into cacheDir (as name, or a new name when empty), scaled down to at
     * most maxWidth wide; returns the copy's path, or the original path if it can't be made.
     */
    public static String transImage(String path, String cacheDir, String name, int maxWidth) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        Bitmap scaled = source.getWidth() > maxWidth ? centerForWidthBitmap2(source, maxWidth) : source;
        File dir = new File(cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return path;
        }
        String fileName = name == null || name.isEmpty() ? "img_" + System.currentTimeMillis() + ".jpg" : name;
        File out = new File(dir, fileName);
        return save(scaled, out, 90) ? out.getAbsolutePath() : path;
    }

    /** Downloads and decodes the image at url; null when it fails. Not on the main thread. */
    public static Bitmap readOnLineImage(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static boolean save(Bitmap bitmap, File out, int quality) {
        try (FileOutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (Exception e) {
            return false;
        }
    }
}
