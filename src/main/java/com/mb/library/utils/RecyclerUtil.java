package com.mb.library.utils;

import android.view.View;
import android.view.ViewGroup;

import com.draleren.expressnews.pribenex.tipview.TipImageView;

/** Frees what a list row's post pictures hold once the row goes to the scrap heap (the row's binding loads them again). */
public class RecyclerUtil {

    /**
     * Resets each TipImageView (a post's picture with its tips) in the row, nested ones too, as its
     * binding does (setPribeNexImage). Other pictures stay: a header row's back or share is set once
     * and never bound again.
     */
    public static void recyclerTipImageView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TipImageView) {
                ((TipImageView) child).reset();
            } else if (child instanceof ViewGroup) {
                recyclerTipImageView((ViewGroup) child);
            }
        }
    }
}
