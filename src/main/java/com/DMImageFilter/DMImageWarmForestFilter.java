package com.DMImageFilter;

import android.content.Context;

/** The "Sunshine" look of the photo editor: warm sunlight. */
public class DMImageWarmForestFilter extends DMColorGradeFilter {

    public DMImageWarmForestFilter(Context context) {
        super(1.1f, 1.1f, 1.04f, 0.86f);
    }
}
