package com.mb.library.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Frees what a list row's images hold once the row goes to the scrap heap (the row's binding loads them again). */
public class RecyclerUtil {

    /** Clears the bitmaps of every ImageView in the row, nested ones (the tip/label images of a post) too. */
    public static void recyclerTipImageView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            } else if (child instanceof ViewGroup) {
                recyclerTipImageView((ViewGroup) child);
            }
        }
    }
}
