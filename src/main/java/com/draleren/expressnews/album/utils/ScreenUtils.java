package com.draleren.expressnews.album.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size of the photo picker, taken once from its activity (initScreen) and read by its
 * adapters to size the thumbnails they decode.
 */
public class ScreenUtils {

    private static int screenW;
    private static int screenH;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
    }

    public static int getScreenW() {
        return screenW;
    }

    public static int getScreenH() {
        return screenH;
    }
}
