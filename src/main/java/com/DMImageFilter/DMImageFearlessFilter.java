package com.DMImageFilter;

import android.content.Context;

/** The "Ocean" look of the photo editor: blue-green sea tones. */
public class DMImageFearlessFilter extends DMColorGradeFilter {

    public DMImageFearlessFilter(Context context) {
        super(1.1f, 0.88f, 1.04f, 1.1f);
    }
}
