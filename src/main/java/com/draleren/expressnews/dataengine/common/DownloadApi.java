/*
 * Retrofit endpoint that GETs any absolute URL given through @Url and, with @Streaming, returns
 * the body unbuffered so FileDownloader can write it to disk.
 */
package com.draleren.expressnews.dataengine.common;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface DownloadApi {
    @Streaming
    @GET
    io.reactivex.rxjava3.core.Observable<ResponseBody> fetchUrl(@Url String url);
}
