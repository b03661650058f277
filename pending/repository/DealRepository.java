package repository;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import deal.DealHomeData;
import io.reactivex.rxjava3.core.Observable;
import network.ApiBase;
import okhttp3.RequestBody;
import result.MoonShowTip;
import results.DealResult;
import results.FollowResult;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The deals' backend calls the screens share: the personal deal home, a deal's "guess you like"
 * list, its product vote (result, submit, follow) and the rank/trend deal lists. One instance per
 * process; the Context only names the caller.
 */
public class DealRepository extends ApiBase {

    interface DealApi {
        @GET("/api/deal/v1/personal/home")
        Observable<ApiResponse2<DealHomeData>> getHomeData();

        @GET("/api/deal/v1/deal/{dealId}/guess-you-like")
        Observable<ApiResponse2<ArrayList<LocalModel>>> getGuessYouLike(@Path("dealId") String dealId,
                                                                      @Query("categoryIds") String categoryIds,
                                                                      @Query("from") String from);

        @GET("/api/deal/v1/sp-vote/{dealId}/result")
        Observable<MoonShowTip> getVoteResult(@Path("dealId") String dealId);

        @POST("/api/deal/v1/sp-vote/submit")
        Observable<ApiResponse2<com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.ApiResponse>> submitVote(@Body RequestBody body);

        @GET("/api/deal/v1/sp-vote/{dealId}/info")
        Observable<DealResult> loadVoteInfo(@Path("dealId") String dealId);

        @POST("/api/deal/v1/sp-vote/{dealId}/follow")
        Observable<FollowResult> followVote(@Path("dealId") String dealId);

        @GET("/api/deal/v1/rank/list")
        Observable<ApiResponse2<ArrayList<DealSummary>>> getRankDeals(@Query("page") int page, @Query("size") int size);

        @GET("/api/deal/v1/trend/list")
        Observable<ApiResponse2<ArrayList<DealSummary>>> getTrendDeals(@Query("page") int page, @Query("size") int size);
    }

    private static volatile DealRepository instance;

    private final DealApi api;

    private DealRepository() {
        api = getRetrofit().create(DealApi.class);
    }

    public static DealRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (DealRepository.class) {
                if (instance == null) {
                    instance = new DealRepository();
                }
            }
        }
        return instance;
    }

    /** The signed-in user's personal deal block (the user tab). */
    public Observable<ApiResponse2<DealHomeData>> getHomeData() {
        return api.getHomeData();
    }

    /** Deals like this one, by its categories; from names the page asking (for the backend's stats). */
    public Observable<ApiResponse2<ArrayList<LocalModel>>> getGuessYouLike(String dealId, String categoryIds, String from) {
        return api.getGuessYouLike(dealId, TextUtils.isEmpty(categoryIds) ? null : categoryIds, from);
    }

    /** The vote's groups with each product's votes and whether the user voted. */
    public Observable<MoonShowTip> getVoteResult(String dealId) {
        return api.getVoteResult(dealId);
    }

    /** Votes for the chosen products of one vote; the answer's code says voted (1), finished (2) or repeated (3). */
    public Observable<ApiResponse2<com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.ApiResponse>> submitVote(String dealId, String voteId, List<String> spIds) {
        JSONObject body = new JSONObject();
        try {
            body.put("dealId", dealId);
            body.put("voteId", voteId);
            body.put("spIds", new JSONArray(spIds == null ? new ArrayList<String>() : spIds));
        } catch (JSONException ignored) {
            // put only throws for non-finite numbers
        }
        return api.submitVote(toJsonBody(body.toString()));
    }

    /** The deal's vote module: its product groups and the user's follow state. */
    public Observable<DealResult> loadVoteInfo(String dealId) {
        return api.loadVoteInfo(dealId);
    }

    /** Follows the deal's vote, so the user hears when it ends. */
    public Observable<FollowResult> followVote(String dealId) {
        return api.followVote(dealId);
    }

    public Observable<ApiResponse2<ArrayList<DealSummary>>> loadRankDeals(int page, int size) {
        return api.getRankDeals(page, size);
    }

    public Observable<ApiResponse2<ArrayList<DealSummary>>> loadTrendDeals(int page, int size) {
        return api.getTrendDeals(page, size);
    }
}
