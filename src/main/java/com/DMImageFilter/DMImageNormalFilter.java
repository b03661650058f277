package com.DMImageFilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** The "Normal" choice of the photo editor: the picture as it is. */
public class DMImageNormalFilter extends GPUImageFilter {

    public DMImageNormalFilter(Context context) {
        super();
    }
}
