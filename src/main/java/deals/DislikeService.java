/*
 * Retrofit definition of one POST call that sends a raw request body to the dislike endpoint and
 * emits the parsed ApiResponse2.
 */
package deals;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

public interface DislikeService {
    @POST(value="/api/service-recommend/v1/dislike")
    Observable<ApiResponse2> dislike(@Body RequestBody body);
}
