/*
 * Declares comment and deal-collection endpoints for Retrofit, which generates the implementation
 * at runtime. Each method issues a GET, turning its arguments into query or path values, and
 * returns an Observable that makes the request only when subscribed and then emits the parsed
 * response body. Every method except fetchIssues and fetchQuiz wraps its payload in ApiResponse2.
 * CommentService builds the implementation and either exposes these observables or subscribes to
 * them itself.
 */
package comments;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorResponse;
import com.draleren.expressnews.dataengine.comment.model.QuickCommentResponse;

import app.comment.StoreCollection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Observable;

import app.comment2.ArticleStats;
import app.comment2.Comment;
import app.comment2.CommentList;
import app.comment2.CommentReply;

public interface CommentApi {

    /**
     * resType, page and size become query parameters; page and size are primitive ints, so they
     * are always sent.
     */
    @GET("/api/comment/v1/best/comments")
    Observable<ApiResponse2<ArticleStats>> fetchBestComments(@Query(value = "resType") String resType, @Query(value = "page") int page,
                                                               @Query(value = "size") int size);

    @GET("/api/comment/v1/biz-comment")
    Observable<ApiResponse2<CommentReply>> fetchBizComment(@Query(value = "resType") String resType, @Query(value = "resId") int resId,
                                                             @Query(value = "commentId") int commentId);

    @GET("/api/comment/v1/issues")
    Observable<CommentReportErrorResponse> fetchIssues();

    @GET("/api/comment/v1/quiz")
    Observable<QuickCommentResponse> fetchQuiz();

    /** A page of a resource's questions (the quiz panel); the path is a guess like res/comments'. */
    @GET("/api/comment/v2/res/quiz/comments")
    Observable<ApiResponse2<models.CommentsResponseData>> fetchQuizComments(@Query("page") int page, @Query("size") int size, @Query("resType") String resType,
                                                                            @Query("resId") int resId, @Query("hasImageComment") Boolean hasImageComment);

    /**
     * This method and fetchResCommentsWithInfo hit the same path; Retrofit leaves out any query
     * parameter whose Boolean value is null, so passing null for isPrise or hasImageComment drops
     * it from the URL.
     */
    @GET("/api/comment/v2/res/comments")
    Observable<ApiResponse2<CommentList>> fetchResComments(@Query("page") int page, @Query("size") int size, @Query("resType") String resType, @Query("resId") int resId,
                                                             @Query("isPrise") Boolean isPrise, @Query("hasImageComment") Boolean hasImageComment);

    /**
     * Adds from and hasResInfo to the res/comments query; CommentService.fetchDetailComments fixes
     * them to detail and false.
     */
    @GET("/api/comment/v2/res/comments")
    Observable<ApiResponse2<CommentList>> fetchResCommentsWithInfo(@Query(value = "page") int page, @Query(value = "size") int size, @Query(value = "resType") String resType, @Query(value = "resId") int resId,
                                                                     @Query(value = "isPrise") Boolean isPrise, @Query("hasImageComment") Boolean hasImageComment,@Query("from") String from, @Query("hasResInfo") Boolean hasResInfo);
    @GET("/api/comment/v1/relation/comments")
    Observable<ApiResponse2<List<Comment>>> fetchRelationComments(@Query("page") int page, @Query("size") int size,
                                                                    @Query("resType") String resType, @Query("resId") int resId, @Query("commentId") int commentId, @Query("isOrderShow") Boolean isOrderShow, @Query("sort") String sort);

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of the host root; dealId is URL-encoded into the {dealId} segment.
     */
    @GET("api/deal/v1/cms/deal/collection/{dealId}")
    Observable<ApiResponse2<ArrayList<StoreCollection>>> fetchDealCollection(@Path("dealId")String dealId, @Query("collectionType")String collectionType);
}
