package deals;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import http.Body;
import http.Post;

import reactive.RxObservable;

import okhttp3.RequestBody;

public interface DislikeService {
    /**
     * The body is the raw JSON from DislikeReporter. The reply is an untyped ApiResponse2.
     */
    @Post(value="/api/service-recommend/v1/dislike")
    RxObservable<ApiResponse2> dislike(@Body RequestBody body);
}
