package com.DMImageFilter;

import android.content.Context;

/** The "Fade" look of the photo editor: faded, with a cyan cast. */
public class DMImageCyanForestFilter extends DMColorGradeFilter {

    public DMImageCyanForestFilter(Context context) {
        super(0.7f, 0.92f, 1.02f, 1.04f);
    }
}
