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

import com.draleren.expressnews.more.set.SetUtils;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import deal.DealHomeData;
import deal.HomeAdData;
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

        /** One page of a category's deals (the old protocol's deal/deal/list: category, end, page, isTop). */
        @GET("/api/deal/v1/deal/list")
        Observable<ApiResponse2<DealHomeData>> getDeals(@Query("category") String category,
                                                        @Query("end") String end,
                                                        @Query("isTop") boolean isTop,
                                                        @Query("showExpired") boolean showExpired,
                                                        @Query("publishedTime") Long publishedTime,
                                                        @Query("page") int page,
                                                        @Query("size") Integer size);

        /** One page of a store's deals: the deal list filtered by store, newest first. */
        @GET("/api/deal/v1/deal/list")
        Observable<ApiResponse2<DealHomeData>> getStoreDeals(@Query("storeId") String storeId,
                                                             @Query("publishedTime") Long publishedTime,
                                                             @Query("page") int page);

        /** The banners and ads of a category's home list. */
        @GET("/api/deal/v1/home/ads")
        Observable<ApiResponse2<HomeAdData>> getHomeAds(@Query("categoryId") String categoryId);
    }

    private static final Type DEALS_TYPE = new TypeToken<ApiResponse2<DealHomeData>>() { }.getType();
    private static final Type ADS_TYPE = new TypeToken<ApiResponse2<HomeAdData>>() { }.getType();

    private static volatile DealRepository instance;

    private final DealApi api;
    /** The server address the client was built for; another one (the server setting changed) makes a new client. */
    private final String baseUrl = config.ApiConfig.getBelvonorUrl(true);
    private final Gson gson = new Gson();
    /** The application context: the cache folder and the location the deal lists are sent with. */
    private final Context appContext;

    private DealRepository(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
        api = getRetrofit().create(DealApi.class);
    }

    public static DealRepository getInstance(Context context) {
        if (instance == null || !instance.baseUrl.equals(config.ApiConfig.getBelvonorUrl(true))) {
            synchronized (DealRepository.class) {
                if (instance == null || !instance.baseUrl.equals(config.ApiConfig.getBelvonorUrl(true))) {
                    instance = new DealRepository(context);
                }
            }
        }
        return instance;
    }

    /** The same shared repository (older callers' name). */
    public static DealRepository create(Context context) {
        return getInstance(context);
    }

    /** The deal lists are served by the user's location, as the old deal/deal/list request sent it. */
    @Override
    protected Coordinates getCoordinates() {
        return appContext == null ? null : SetUtils.getCurrentLocation(appContext);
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

    public Observable<ApiResponse2<ArrayList<DealSummary>>> loadTrendingDeals(int page, int size) {
        return loadTrendDeals(page, size);
    }

    /**
     * One page of a category's deals. end is the cursor (the last shown deal's time minus 1, empty
     * for the first page), publishedTime the last shown deal's first publish time (0 on the first
     * page), size the page size (0: the server's). The first page is saved under cacheKey (when
     * given), so the list can show it at once next time.
     */
    public Observable<ApiResponse2<DealHomeData>> getDeals(String category, String end, boolean isTop, boolean showExpired,
                                                           String cacheKey, long publishedTime, int page, int size) {
        Observable<ApiResponse2<DealHomeData>> request = api.getDeals(category, end == null ? "" : end, isTop, showExpired,
                publishedTime > 0 ? publishedTime : null, page, size > 0 ? size : null);
        if (TextUtils.isEmpty(cacheKey) || page != 1) {
            return request;
        }
        return request.doOnNext(response -> writeCache(cacheKey, response, DEALS_TYPE));
    }

    /** One page of a category's deals, without a cache. */
    public Observable<ApiResponse2<DealHomeData>> getDeals(String category, String end, boolean isTop, boolean showExpired,
                                                           long publishedTime, int page) {
        return getDeals(category, end, isTop, showExpired, null, publishedTime, page, 0);
    }

    /** The deal list screen's page: the same list as getDeals, from beginItemId on. */
    public Observable<ApiResponse2<DealHomeData>> getDealList(String categoryId, String beginItemId, boolean isTop,
                                                              boolean showExpired, long publishedTime, int page) {
        return getDeals(categoryId, beginItemId, isTop, showExpired, publishedTime, page);
    }

    /** One page of a store's deals (StoreDealList); publishedTime is the last row's on pages after the first. */
    public Observable<ApiResponse2<DealHomeData>> getStoreDeals(String storeId, long publishedTime, int page) {
        return api.getStoreDeals(storeId, publishedTime > 0 ? publishedTime : null, page);
    }

    /** Saves a category's first page, which getCachedHome gives back. */
    public void cacheDeals(String categoryId, ApiResponse2<DealHomeData> response) {
        if (!TextUtils.isEmpty(categoryId) && response != null) {
            writeCache("deals_" + categoryId, response, DEALS_TYPE);
        }
    }

    /** The category's saved first page; completes empty when none was saved. */
    public Observable<ApiResponse2<DealHomeData>> getCachedHome(String categoryId) {
        return Observable.defer(() -> {
            ApiResponse2<DealHomeData> cached = TextUtils.isEmpty(categoryId) ? null
                    : this.<ApiResponse2<DealHomeData>>readCache("deals_" + categoryId, DEALS_TYPE);
            return cached == null ? Observable.<ApiResponse2<DealHomeData>>empty() : Observable.just(cached);
        });
    }

    /**
     * The category's banners and ads. A good answer is saved under cacheKey (when given); when the
     * request fails, the saved answer stands in for it, else the error goes on.
     */
    public Observable<ApiResponse2<HomeAdData>> getHomeAds(Context context, String categoryId, String cacheKey) {
        Observable<ApiResponse2<HomeAdData>> request = api.getHomeAds(categoryId);
        if (TextUtils.isEmpty(cacheKey)) {
            return request;
        }
        return request
                .doOnNext(response -> writeCache(cacheKey, response, ADS_TYPE))
                .onErrorResumeNext(error -> {
                    ApiResponse2<HomeAdData> cached = readCache(cacheKey, ADS_TYPE);
                    return cached == null ? Observable.<ApiResponse2<HomeAdData>>error(error) : Observable.just(cached);
                });
    }

    private File cacheFile(String key) {
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "deal_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    private void writeCache(String key, Object value, Type type) {
        File file = cacheFile(key);
        if (file == null || value == null) {
            return;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(value, type, writer);
        } catch (IOException | RuntimeException e) {
            file.delete();
        }
    }

    private <T> T readCache(String key, Type type) {
        File file = cacheFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
