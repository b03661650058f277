package com.DMImageFilter;

import android.content.Context;

/** The "Lomo" look of the photo editor: cool and punchy. */
public class DMImageColdSummerFilter extends DMColorGradeFilter {

    public DMImageColdSummerFilter(Context context) {
        super(1.25f, 0.92f, 1.0f, 1.12f);
    }
}
