package com.DMImageFilter;

import android.content.Context;

/** The "Sunset" look of the photo editor: golden orange. */
public class DMImageWheatFilter extends DMColorGradeFilter {

    public DMImageWheatFilter(Context context) {
        super(1.05f, 1.12f, 0.98f, 0.8f);
    }
}
