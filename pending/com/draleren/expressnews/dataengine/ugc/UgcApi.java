package com.draleren.expressnews.dataengine.ugc;

import androidx.annotation.NonNull;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LoginUrlInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Draft;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;

import java.util.List;
import java.util.Map;

import mm.o_2;
import mm.p_2;
import mm.s_2;
import mm.t_2;

import oh.i_2;

import okhttp3.RequestBody;

import app.norvalix.ShoppingGuideListResponse;
import app.model2.PandemicStatsResponse;

import category.CategoryResult;
import category.ChannelResult;
import category.ChannelsResult;
import category.DestinationTreeResult;
import category.GroupPageResult;
import category.HotDestinationResult;

/**
 * Service interface whose annotations map each method to an HTTP verb and path; the body-taking
 * methods expect JSON prepared by UgcApiClient.
 */
public interface UgcApi {
    @mm.f_2("/dmsdk/api/article/v1/coronavirus/share")
    i_2<PandemicStatsResponse> getCoronavirusShare(@t_2("articleId") String articleId, @t_2("stateShortName") String stateShort);

    @mm.f_2("/dmsdk/api/article/v1/coronavirus/share/region")
    i_2<PandemicStatsResponse> getCoronavirusRegion(@t_2("stateShortName") String stateShort);

    @mm.f_2("/api/article/v1/destination/category/tree")
    i_2<DestinationTreeResult> getDestinationTree();

    /**
     * The Java parameter name differs from the query key; the value is sent as tagId.
     */
    @mm.f_2("/api/article/v1/destination/category/aggregation")
    i_2<ChannelResult> getDestinationAggregation(@t_2("tagId") long tagId);

    @mm.f_2("/api/article/v1/user/sorted/channel/category/list")
    i_2<ChannelsResult> getSortedChannels();

    @mm.f_2("/api/article/v1/user/selected/channel/category/list")
    i_2<ChannelsResult> getSelectedChannels();

    @mm.f_2("/api/article/v1/destination/category/hot/list")
    i_2<HotDestinationResult> getDestinationHotList(@t_2("size") int size);

    /**
     * The path placeholder must match the name in the path annotation or the request cannot be
     * built.
     */
    @mm.f_2("/api/article/v1/destination/category/index/{categoryId}")
    i_2<GroupPageResult> getDestinationCategoryIndex(@s_2("categoryId") long categoryId,
                                                              @t_2("size") int size,
                                                              @t_2("page") int page,
                                                              @t_2("articleSize") int articleSize);

    /**
     * POST with a JSON body from buildQueryBody rather than query parameters.
     */
    @o_2("/api/article/v1/channel/category/content/list")
    i_2<ShoppingGuideListResponse> getChannelContentList(@mm.a_2 RequestBody body);

    @o_2("/api/article/v1/channel/category/content/hot/recommend")
    i_2<ShoppingGuideListResponse> getHotRecommend(@mm.a_2 RequestBody body);

    /**
     * Saving the sorted order uses a different annotation from the selected-channel save below,
     * which matters when changing either.
     */
    @p_2("/api/article/v1/user/sorted/channel/category")
    i_2<ApiResponse2> saveSortedChannels(@mm.a_2 RequestBody body);

    @o_2("/api/article/v1/user/selected/channel/category")
    i_2<ApiResponse2> saveSelectedChannels(@mm.a_2 RequestBody body);

    @mm.f_2("/api/article/v1/channel/category/{id}")
    i_2<CategoryResult> getChannelCategory(@s_2("id") long id);

    @mm.f_2("/api/article/v2/app/editor/draft/list")
    i_2<ShoppingGuideListResponse> getDraftList(@t_2("size") int size, @t_2("page") int page);

    /**
     * This path has no leading slash, unlike its neighbours, so it resolves relative to the base
     * URL path.
     */
    @mm.f_2("api/article/v2/app/editor/article/{articleId}")
    i_2<ApiResponse2<Draft>> getEditorArticle(@s_2("articleId") String articleId);

    /**
     * The Draft object is serialized by the configured converter, unlike the hand-built JSON
     * bodies above.
     */
    @o_2("/api/article/v2/app/editor/article/submit")
    i_2<ApiResponse2<Article>> submitArticle(@mm.a_2 Draft article);

    @o_2("/api/article/v2/app/editor/article/save")
    i_2<ApiResponse2<Article>> saveArticle(@mm.a_2 Draft article);

    @mm.f_2("/api/article/v2/app/info/{articleId}")
    i_2<ApiResponse2<Article>> getArticle(@s_2("articleId") String articleId);

    /**
     * Expects a single comma-joined string of ids.
     */
    @mm.f_2("/api/article/v2/app/editor/article/info/maps")
    i_2<ApiResponse2<Map<String,Article>>> getArticleInfoMap(@t_2("ids") String articleIds);

    @mm.f_2("/api/article/v2/app/info/dynamic/{id}")
    i_2<ApiResponse2<DynamicInfo>> getDynamicInfo(@s_2("id") @NonNull String dynamicId);

    /**
     * The index parameter is sent under the key voteId.
     */
    @mm.f_2("/api/article/v1/vote/info")
    i_2<ApiResponse2<LoginUrlInfo>> getVoteInfo(@t_2("articleId") @NonNull String articleId, @t_2("voteId") int index);

    /**
     * Uses the v1 info path while reads of the same article use v2.
     */
    @mm.b("/api/article/v1/info/{articleId}")
    i_2<ApiResponse2> deleteArticle(@s_2("articleId") @NonNull String articleId);

    @mm.f_2("/api/article/v1/{articleId}/app/relate/articles")
    i_2<ApiResponse2<List<Article>>> getRelatedArticles(@s_2("articleId") @NonNull String articleId);

    @mm.f_2("/api/article/v1/app/oversea-shopping/article/list")
    i_2<ApiResponse2<List<Article>>> getOverseaArticles(
            @t_2("sourceId") Integer sourceId,
            @t_2("categoryId") Integer categoryId,
            @t_2("page") int page,
            @t_2("size") int size
    );
}
