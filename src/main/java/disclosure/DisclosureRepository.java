/*
 * Wraps DisclosureService calls for disclosure posts, star lists, appeal types, related
 * categories, reward stores and a placeholder description. One shared instance is created lazily
 * through a holder class. Each getInstance call builds a fresh service from getRetrofit and stores
 * it on that shared instance. Most methods pass their arguments through unchanged, and a few fix
 * the page size at 20, the client type at "app" or the config key.
 */
package disclosure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;


import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.disclosure.DisclosureItem;

import monthstar.MonthStarUser;

import store.Store;

public class DisclosureRepository extends network.ApiBase {

    private DisclosureService service;

    public static DisclosureRepository getInstance() {
        DisclosureRepository instance = SingletonHolder.INSTANCE;
        // The service is replaced on the shared instance at every call, so every caller uses the
        // one built last.
        instance.service = instance.getRetrofit()
                .create(DisclosureService.class);
        return instance;
    }

    private DisclosureRepository() {
    }

    public Observable<ApiResponse2<ArrayList<String>>> getAppealTypes() {
        return service.getAppealTypes();
    }

    public Observable<ApiResponse2<ArrayList<DisclosureItem>>> getPosts(int page, int size, @NonNull String grade, @NonNull String category, @Nullable String keyword) {
        return service.getPosts(page, size, grade, category, keyword);
    }

    public Observable<List<MonthStarUser>> getMonthStar(int page) {
        return service.getMonthStar(page, 20, "app");
    }

    public Observable<ApiResponse2<PlaceholderDesc>> getPlaceholderDesc() {
        return service.getPlaceholderDesc("placeholder_desc");
    }

    public Observable<ApiResponse2<ArrayList<String>>> getRelatedCategories(String storeUrl) {
        // The store URL is URL-encoded before it becomes the storeUrl query value.
        return service.getRelatedCategories(URLEncoder.encode(storeUrl));
    }

    public Observable<ApiResponse2<ArrayList<DisclosureItem>>> getStarList(int page) {
        return service.getStarList(page, 20, "app");
    }

    public Observable<ApiResponse2<ArrayList<Store>>> getRewardStores() {
        return service.getRewardStores();
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        public static final DisclosureRepository INSTANCE = new DisclosureRepository();
    }


}
