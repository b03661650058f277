package com.DMImageFilter;

import android.content.Context;

/** The "MoonLight" look of the photo editor: darker, blue night light. */
public class DMImageCityNightFilter extends DMColorGradeFilter {

    public DMImageCityNightFilter(Context context) {
        super(0.8f, 0.85f, 0.92f, 1.08f);
    }
}
