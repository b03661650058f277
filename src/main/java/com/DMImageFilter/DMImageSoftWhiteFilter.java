package com.DMImageFilter;

import android.content.Context;

/** The "Vintage" look of the photo editor: soft, brighter and muted. */
public class DMImageSoftWhiteFilter extends DMColorGradeFilter {

    public DMImageSoftWhiteFilter(Context context) {
        super(0.75f, 1.08f, 1.06f, 1.0f);
    }
}
