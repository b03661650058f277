/*
 * Retrofit endpoints for collections: a POST whose body is a free-form map and returns a
 * ShoppingGuideListResponse, and a GET that sends three query parameters and returns a
 * StoreCollection inside ApiResponse2.
 */
package app.collection;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

import app.norvalix.ShoppingGuideListResponse;

public interface CollectionApi {

    @POST("/api/ugc/v1/collection/content/list")
    Observable<ShoppingGuideListResponse> getContentList(
            @Body Map<String,Object> maps
            );

    /**
     * Retrofit leaves out any query parameter whose value is passed as null.
     */
    @GET("/api/ugc/v1/collection/info")
    Observable<ApiResponse2<StoreCollection>> getCollectionInfo(@Query("collectionResId") String collectionResId,
                                                                          @Query("collectionType") String collectionType,
                                                                          @Query("dealId") String dealId
    );

}
