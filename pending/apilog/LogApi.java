package apilog;

import http.BodyParam;
import http.PostPath;

import reactive.RxObservable;

import okhttp3.RequestBody;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * Retrofit-style service for the impression upload endpoint, which receives {"data": [...],
 * "uuid": ...}.
 */
public interface LogApi {

    @PostPath("/appapi/Log/impression")
    RxObservable<ApiResponse2> postImpression(
            @BodyParam RequestBody requestBody);
}
