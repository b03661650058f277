/*
 * Declares the Retrofit endpoints for article content: pandemic share data, destination and
 * channel category trees, channel content lists, the user's channel order and selection, drafts,
 * editor save and submit, article details, votes, deletion, and related and overseas articles.
 * UgcApiClient creates the implementation, builds the JSON bodies for the RequestBody methods and
 * passes the other arguments straight through.
 */
package com.draleren.expressnews.dataengine.ugc;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LoginUrlInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import app.norvalix.ShoppingGuideListResponse;
import app.model2.PandemicStatsResponse;

import category.CategoryResult;
import category.ChannelResult;
import category.ChannelsResult;
import category.DestinationTreeResult;
import category.GroupPageResult;
import category.HotDestinationResult;

public interface UgcApi {
    /**
     * Both pandemic endpoints sit under the /dmsdk prefix; the rest of this interface starts at
     * /api or api.
     */
    @GET("/dmsdk/api/article/v1/coronavirus/share")
    Observable<PandemicStatsResponse> getCoronavirusShare(@Query("articleId") String articleId, @Query("stateShortName") String stateShort);

    @GET("/dmsdk/api/article/v1/coronavirus/share/region")
    Observable<PandemicStatsResponse> getCoronavirusRegion(@Query("stateShortName") String stateShort);

    @GET("/api/article/v1/destination/category/tree")
    Observable<DestinationTreeResult> getDestinationTree();

    @GET("/api/article/v1/destination/category/aggregation")
    Observable<ChannelResult> getDestinationAggregation(@Query("tagId") long tagId);

    @GET("/api/article/v1/user/sorted/channel/category/list")
    Observable<ChannelsResult> getSortedChannels();

    @GET("/api/article/v1/user/selected/channel/category/list")
    Observable<ChannelsResult> getSelectedChannels();

    @GET("/api/article/v1/destination/category/hot/list")
    Observable<HotDestinationResult> getDestinationHotList(@Query("size") int size);

    /**
     * categoryId fills the path segment, while size, page and articleSize are sent as query
     * parameters.
     */
    @GET("/api/article/v1/destination/category/index/{categoryId}")
    Observable<GroupPageResult> getDestinationCategoryIndex(@Path("categoryId") long categoryId,
                                                              @Query("size") int size,
                                                              @Query("page") int page,
                                                              @Query("articleSize") int articleSize);

    /**
     * The body for this call and for getHotRecommend is the JSON object built by
     * UgcApiClient.buildQueryBody, so any field omitted there never reaches the server.
     */
    @POST("/api/article/v1/channel/category/content/list")
    Observable<ShoppingGuideListResponse> getChannelContentList(@Body RequestBody body);

    @POST("/api/article/v1/channel/category/content/hot/recommend")
    Observable<ShoppingGuideListResponse> getHotRecommend(@Body RequestBody body);

    /**
     * Saving the channel order uses PUT while saving the selection uses POST, although both take
     * the same {"categoryIds": [...]} body.
     */
    @PUT("/api/article/v1/user/sorted/channel/category")
    Observable<ApiResponse2> saveSortedChannels(@Body RequestBody body);

    @POST("/api/article/v1/user/selected/channel/category")
    Observable<ApiResponse2> saveSelectedChannels(@Body RequestBody body);

    @GET("/api/article/v1/channel/category/{id}")
    Observable<CategoryResult> getChannelCategory(@Path("id") long id);

    /**
     * Size comes before page here, as in getDestinationCategoryIndex, while getOverseaArticles
     * takes page first.
     */
    @GET("/api/article/v2/app/editor/draft/list")
    Observable<ShoppingGuideListResponse> getDraftList(@Query("size") int size, @Query("page") int page);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * endpoints that start with "/" resolve from the host root.
     */
    @GET("api/article/v2/app/editor/article/{articleId}")
    Observable<ApiResponse2<Draft>> getEditorArticle(@Path("articleId") String articleId);

    /**
     * submitArticle and saveArticle send the whole Draft as the body, converted by the Retrofit
     * instance's converter, and both answer with an Article.
     */
    @POST("/api/article/v2/app/editor/article/submit")
    Observable<ApiResponse2<Article>> submitArticle(@Body Draft article);

    @POST("/api/article/v2/app/editor/article/save")
    Observable<ApiResponse2<Article>> saveArticle(@Body Draft article);

    @GET("/api/article/v2/app/info/{articleId}")
    Observable<ApiResponse2<Article>> getArticle(@Path("articleId") String articleId);

    /**
     * articleIds is one comma-separated string, joined by UgcApiClient.getArticleInfoMap.
     */
    @GET("/api/article/v2/app/editor/article/info/maps")
    Observable<ApiResponse2<Map<String,Article>>> getArticleInfoMap(@Query("ids") String articleIds);

    @GET("/api/article/v2/app/info/dynamic/{id}")
    Observable<ApiResponse2<DynamicInfo>> getDynamicInfo(@Path("id") @NonNull String dynamicId);

    /**
     * The index argument is sent as the voteId query parameter.
     */
    @GET("/api/article/v1/vote/info")
    Observable<ApiResponse2<LoginUrlInfo>> getVoteInfo(@Query("articleId") @NonNull String articleId, @Query("voteId") int index);

    @DELETE("/api/article/v1/info/{articleId}")
    Observable<ApiResponse2> deleteArticle(@Path("articleId") @NonNull String articleId);

    @GET("/api/article/v1/{articleId}/app/relate/articles")
    Observable<ApiResponse2<List<Article>>> getRelatedArticles(@Path("articleId") @NonNull String articleId);

    @GET("/api/article/v1/app/oversea-shopping/article/list")
    Observable<ApiResponse2<List<Article>>> getOverseaArticles(
            @Query("sourceId") Integer sourceId,
            @Query("categoryId") Integer categoryId,
            @Query("page") int page,
            @Query("size") int size
    );
}
