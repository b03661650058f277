package com.draleren.expressnews.dataengine.common;

import mm.f_2;
import mm.w_2;
import mm.y_2;

import okhttp3.ResponseBody;

/**
 * Retrofit service that takes the full URL to fetch at call time.
 */
public interface DownloadApi {
    @w_2
    @f_2
    oh.i_2<ResponseBody> fetchUrl(@y_2 String url);
}
