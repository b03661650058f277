package comments;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorResponse;
import com.draleren.expressnews.dataengine.comment.model.QuickCommentResponse;

import app.comment.StoreCollection;

import java.util.ArrayList;
import java.util.List;

import mm.GetRequest;
import mm.PathParam;
import mm.QueryParam;

import oh.RxObservable;

import app.comment2.ArticleStats;
import app.comment2.Comment;
import app.comment2.CommentList;
import app.comment2.CommentReply;

/**
 * Each method declares one GET request. The parameter names in the annotations must match the
 * server's query keys exactly.
 */
public interface CommentApi {

    @GetRequest("/api/comment/v1/best/comments")
    RxObservable<ApiResponse2<ArticleStats>> fetchBestComments(@QueryParam(value = "resType") String resType, @QueryParam(value = "page") int page,
                                                               @QueryParam(value = "size") int size);

    @GetRequest("/api/comment/v1/biz-comment")
    RxObservable<ApiResponse2<CommentReply>> fetchBizComment(@QueryParam(value = "resType") String resType, @QueryParam(value = "resId") int resId,
                                                             @QueryParam(value = "commentId") int commentId);

    /**
     * This response and fetchQuiz's are not wrapped in ApiResponse2, unlike the other calls.
     */
    @GetRequest("/api/comment/v1/issues")
    RxObservable<CommentReportErrorResponse> fetchIssues();

    @GetRequest("/api/comment/v1/quiz")
    RxObservable<QuickCommentResponse> fetchQuiz();

    /**
     * This uses the same path as fetchResCommentsWithInfo; that method only adds the from and
     * hasResInfo parameters.
     */
    @GetRequest("/api/comment/v2/res/comments")
    RxObservable<ApiResponse2<CommentList>> fetchResComments(@QueryParam("page") int page, @QueryParam("size") int size, @QueryParam("resType") String resType, @QueryParam("resId") int resId,
                                                             @QueryParam("isPrise") Boolean isPrise, @QueryParam("hasImageComment") Boolean hasImageComment);

    /**
     * Same endpoint as fetchResComments, with two extra query parameters: from and hasResInfo.
     */
    @GetRequest("/api/comment/v2/res/comments")
    RxObservable<ApiResponse2<CommentList>> fetchResCommentsWithInfo(@QueryParam(value = "page") int page, @QueryParam(value = "size") int size, @QueryParam(value = "resType") String resType, @QueryParam(value = "resId") int resId,
                                                                     @QueryParam(value = "isPrise") Boolean isPrise, @QueryParam("hasImageComment") Boolean hasImageComment,@QueryParam("from") String from, @QueryParam("hasResInfo") Boolean hasResInfo);
    /**
     * This endpoint returns a plain list, and the sort order is given as a free-form string.
     */
    @GetRequest("/api/comment/v1/relation/comments")
    RxObservable<ApiResponse2<List<Comment>>> fetchRelationComments(@QueryParam("page") int page, @QueryParam("size") int size,
                                                                    @QueryParam("resType") String resType, @QueryParam("resId") int resId, @QueryParam("commentId") int commentId, @QueryParam("isOrderShow") Boolean isOrderShow, @QueryParam("sort") String sort);

    /**
     * dealId fills the {dealId} path segment, and collectionType is sent as a query parameter.
     * Unlike the other paths, this one has no leading slash.
     */
    @GetRequest("api/deal/v1/cms/deal/collection/{dealId}")
    RxObservable<ApiResponse2<ArrayList<StoreCollection>>> fetchDealCollection(@PathParam("dealId")String dealId, @QueryParam("collectionType")String collectionType);
}
