package com.CalleTo.HttpUtil;

import android.content.Context;

import com.beldetra.util.ApnUtils;

/**
 * The network checks of the transport (HttpThread, HttpHandler, HttpTransaction): ApnUtils under
 * the name this package uses, with the two checks that only the transport makes.
 */
public class ApnUtil extends ApnUtils {

    public static boolean isNetAvailable(Context context) {
        return networkIsAvailable(context);
    }

    /** An empty answer counts as none: null, so that HttpThread asks once more. */
    public static byte[] receiveHttpResponse(byte[] data) {
        return data == null || data.length == 0 ? null : data;
    }
}
