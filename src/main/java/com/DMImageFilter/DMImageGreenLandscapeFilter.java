package com.DMImageFilter;

import android.content.Context;

/** The "Elegant" look of the photo editor: fresher greens, a little calmer colour. */
public class DMImageGreenLandscapeFilter extends DMColorGradeFilter {

    public DMImageGreenLandscapeFilter(Context context) {
        super(0.9f, 0.97f, 1.06f, 0.98f);
    }
}
