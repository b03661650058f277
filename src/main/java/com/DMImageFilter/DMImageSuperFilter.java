package com.DMImageFilter;

import android.content.Context;

/** The "Latte" look of the photo editor: creamy browns. */
public class DMImageSuperFilter extends DMColorGradeFilter {

    public DMImageSuperFilter(Context context) {
        super(0.8f, 1.06f, 1.0f, 0.88f);
    }
}
