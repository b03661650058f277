package com.draleren.expressnews.album.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.util.Locale;

/**
 * Small checks of the photo picker: whether external storage can be read, whether a file name is
 * a picture's, and a short toast.
 */
public class Utility {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** By the extension of the name, e.g. "a.JPG" is a picture and "a.txt" or "jpg" is not. */
    public static boolean isImage(String fileName) {
        if (fileName == null) return false;
        String lower = fileName.toLowerCase(Locale.ROOT);
        for (String ext : IMAGE_EXTENSIONS) {
            if (lower.endsWith(ext) && lower.length() > ext.length()) return true;
        }
        return false;
    }
}
