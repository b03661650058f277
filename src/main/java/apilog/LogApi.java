/*
 * Retrofit service with one POST that sends a raw body to the impression log endpoint and emits
 * the parsed response.
 */
package apilog;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public interface LogApi {

    @POST("/appapi/Log/impression")
    Observable<ApiResponse2> postImpression(
            @Body RequestBody requestBody);
}
