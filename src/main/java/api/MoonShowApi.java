package api;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResult;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.TagItem;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import network.ApiBase;
import retrofit2.http.GET;
import retrofit2.http.Query;
import search.TagSearchResult;

/**
 * The photo-tag search of the post editor: the hot tags offered before anything is typed, and the
 * tags (and prices) that match a typed key.
 */
public class MoonShowApi extends ApiBase {

    interface Service {
        @GET("/api/ugc/v1/tag/hot/list")
        Observable<ApiResult<List<TagItem>>> getHotTags();

        @GET("/api/ugc/v1/tag/search")
        Observable<ApiResult<TagSearchResult>> searchTags(@Query("keyword") String keyword, @Query("page") int page);
    }

    private final Service service;

    private MoonShowApi() {
        service = getClient().create(Service.class);
    }

    public static MoonShowApi with(Context context) {
        return new MoonShowApi();
    }

    public Observable<ApiResult<List<TagItem>>> getHotTags() {
        return service.getHotTags();
    }

    public Observable<ApiResult<TagSearchResult>> searchTags(String keyword, int page) {
        return service.searchTags(keyword, page);
    }
}
