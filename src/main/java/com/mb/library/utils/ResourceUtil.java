package com.mb.library.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Reads resource arrays whose items are references (an <array> of drawables, say).
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /** The resource ids an array names, in order; 0 for an item that is no reference. */
    public static int[] getResArray(Context context, int arrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }
}
