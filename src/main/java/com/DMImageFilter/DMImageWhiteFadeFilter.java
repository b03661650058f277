package com.DMImageFilter;

import android.content.Context;

/** The "Film" look of the photo editor: washed-out film. */
public class DMImageWhiteFadeFilter extends DMColorGradeFilter {

    public DMImageWhiteFadeFilter(Context context) {
        super(0.55f, 1.05f, 1.05f, 1.02f);
    }
}
