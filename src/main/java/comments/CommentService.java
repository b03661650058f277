/*
 * Wraps the Retrofit comment API built from ApiBase's Retrofit instance. The fetch and get methods
 * return the raw Observable, so the caller picks threads and owns the subscription. loadIssues and
 * loadQuiz subscribe here instead: the request runs on the IO scheduler, and the result or failure
 * reaches the ResponseCallback on the main thread, tagged with the caller's code. That
 * subscription stays in a shared CompositeDisposable until clear() is called.
 */
package comments;

import androidx.annotation.NonNull;

import app.comment.StoreCollection;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import callback.ResponseCallback;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.converter.gson.GsonConverterFactory;

import mainthread.MainSchedulers;

import io.reactivex.rxjava3.core.Observable;

import network.ApiBase;

import app.comment2.ArticleStats;
import app.comment2.Comment;
import app.comment2.CommentList;
import app.comment2.CommentReply;

import schedulers.IoSchedulers;

public class CommentService extends ApiBase {

    /**
     * Holds subscriptions made by subscribe so clear() can cancel pending loadIssues and loadQuiz
     * requests; observables returned by the fetch methods are not tracked here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public CommentService() {
        api = getRetrofit().create(CommentApi.class);
    }

    private final CommentApi api;

    @NonNull
    @Override
    protected retrofit2.Converter.Factory createFactory() {
        // Returns a Gson converter factory with default Gson settings.
        return GsonConverterFactory.create();
    }

    /**
     * Subscribes on the IO scheduler so the request stays off the main thread, and observes on the
     * main thread so the callback runs there; the code string is echoed back so one callback can
     * tell its requests apart.
     */
    private <T> void subscribe(Observable<T> source, String code, ResponseCallback callback) {
        Disposable disposable = source
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(result -> onNext(callback, code, result), throwable -> onError(callback, code, throwable));
        disposables.add(disposable);
    }

    private static void onNext(ResponseCallback callback, String code, Object result) throws Throwable {
        if (result != null) {
            callback.onSuccess(result, code);
        } else {
            // 3: no data returned
            callback.onResult(3, code);
        }
    }

    /**
     * The throwable is dropped; the callback learns only the failure code and the request code.
     */
    private static void onError(ResponseCallback callback, String code, Throwable throwable) throws Throwable {
        // 2: request failed
        callback.onResult(2, code);
    }

    /**
     * cid is passed through as the resType query value.
     */
    public Observable<ApiResponse2<ArticleStats>> fetchBestComments(String cid, int page, int size) {
        return api.fetchBestComments(cid, page, size);
    }

    public Observable<ApiResponse2<ArrayList<StoreCollection>>> fetchDealCollection(String dealId) {
        return api.fetchDealCollection(dealId,"");
    }
    public Observable<ApiResponse2<CommentReply>> fetchBizComments(String resType,int resId,int commentId) {
        return api.fetchBizComment(resType,resId,commentId);
    }
    /** A page of a resource's questions (the quiz panel of a deal or product). */
    public Observable<ApiResponse2<models.CommentsResponseData>> getQuizComments(int page, int size, String resType, int resId, Boolean hasImageComment) {
        return api.fetchQuizComments(page, size, resType, resId, hasImageComment);
    }

    public Observable<ApiResponse2<CommentList>> fetchResComments(int page, int size, String resType, int resId, Boolean isPrise, Boolean hasImageComment) {
        return api.fetchResComments(page, size, resType, resId, isPrise, hasImageComment);
    }

    public void loadIssues(String code, ResponseCallback callback) {
        subscribe(api.fetchIssues(), code, callback);
    }

    public Observable<ApiResponse2<CommentList>> fetchDetailComments(int page, int size, String resType, int resId, Boolean isPrise, Boolean hasImageComment) {
        // Targets the same path as fetchResComments, fixing from to detail and hasResInfo to
        // false.
        return api.fetchResCommentsWithInfo(page, size, resType, resId, isPrise, hasImageComment,"detail",false);
    }
    public void loadQuiz(String code, ResponseCallback callback) {
        subscribe(api.fetchQuiz(), code, callback);
    }
    public Observable<ApiResponse2<List<Comment>>> fetchRelationComments(int page, int size, String resType, int resId, int commentId, Boolean isOrderShow, String sort) {
        return api.fetchRelationComments(page, size, resType, resId, commentId, isOrderShow, sort);
    }

    public void clear() {
        // clear disposes every tracked subscription but, unlike dispose, leaves the container
        // usable, so this service can subscribe again afterwards.
        disposables.clear();
    }

}
