package com.DMImageFilter;

import android.content.Context;

/** The "Tukief" look of the photo editor: vivid colour. */
public class DMImageTukiefFilter extends DMColorGradeFilter {

    public DMImageTukiefFilter(Context context) {
        super(1.4f, 1.0f, 1.0f, 1.0f);
    }
}
