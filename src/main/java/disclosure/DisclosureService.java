/*
 * Declares the HTTP GET endpoints behind DisclosureRepository as a Retrofit interface. Each
 * method's @Query arguments are added to the request URL, and the response is delivered as an
 * RxJava Observable. Most results are wrapped in ApiResponse2, but getMonthStar returns a bare
 * list.
 */
package disclosure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;


import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.disclosure.DisclosureItem;

import retrofit2.http.GET;
import retrofit2.http.Query;

import monthstar.MonthStarUser;

import store.Store;

public interface DisclosureService {

    /**
     * The page, size and clientType parameters are added as query values.
     */
    @GET("/dmsdk/api/disclosure/star/list")
    Observable<ApiResponse2<ArrayList<DisclosureItem>>> getStarList(@Query("page") int page, @Query("size") int size, @Query("clientType") String clientType);


    /**
     * Receives the store URL that DisclosureRepository has already encoded.
     */
    @GET("/api/disclosure/v2/related-categories")
    Observable<ApiResponse2<ArrayList<String>>> getRelatedCategories(@Query("storeUrl") String storeUrl);


    @GET("/api/disclosure/v2/appeal/types")
    Observable<ApiResponse2<ArrayList<String>>> getAppealTypes();

    @GET("/dmsdk/api/disclosure/monthStar")
    Observable<List<MonthStarUser>> getMonthStar(@Query("page") int page, @Query("size") int size, @Query("clientType") String clientType);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a missing keyword sends no
     * keyword at all.
     */
    @GET("/dmsdk/api/disclosure/posts")
    Observable<ApiResponse2<ArrayList<DisclosureItem>>> getPosts(@Query("page") int page, @Query("size") int size, @Query("grade") @NonNull String grade, @Query("category") @NonNull String category, @Query("keyword") @Nullable String keyword);

    @GET("/api/disclosure/v2/extra/reward/stores")
    Observable<ApiResponse2<ArrayList<Store>>> getRewardStores();

    /**
     * The key selects one config entry, and the repository always asks for "placeholder_desc".
     */
    @GET("/api/disclosure/v2/kvconfigs/one")
    Observable<ApiResponse2<PlaceholderDesc>> getPlaceholderDesc(@Query("key") String key);
}
