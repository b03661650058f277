package com.DMImageFilter;

import android.content.Context;

/** The "PinkRomantic" look of the photo editor: a rosy tint. */
public class DMImagePinkRomanticFilter extends DMColorGradeFilter {

    public DMImagePinkRomanticFilter(Context context) {
        super(1.0f, 1.1f, 0.95f, 1.04f);
    }
}
