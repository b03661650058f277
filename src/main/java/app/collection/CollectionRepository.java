/*
 * Builds request parameters for collection data and forwards them to CollectionApi, a Retrofit
 * proxy created from the client that ApiBase supplies. loadContents packs paging, sort and filter
 * values into a body map, while loadCollectionInfo passes its three values straight through as
 * query parameters. Both return the Retrofit Observables, so no request is sent until a caller
 * subscribes.
 */
package app.collection;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import app.norvalix.ShoppingGuideListResponse;

import network.ApiBase;

public class CollectionRepository extends ApiBase {

    /**
     * Field initializers run after super() in the constructor, so getClient is called only once
     * ApiBase has finished constructing.
     */
    private final CollectionApi api= getClient().create(CollectionApi.class);

    public CollectionRepository(Context context) {
        super();
    }

    public Observable<ShoppingGuideListResponse> loadContents(String collectionType, String collectionResId,
                                                                        String sort, ArrayList<Integer> tags,
                                                                        int page){

        Map<String,Object> maps=new HashMap<>();

        maps.put("size",20);
        maps.put("page",page);
        maps.put("collectionType",collectionType);
        maps.put("collectionResId",collectionResId);
        maps.put("filterIds",tags);
        maps.put("sort",sort);

        return this.api.getContentList(maps);
    }

    public Observable<ApiResponse2<StoreCollection>> loadCollectionInfo(String collectionResId,
                                                                          String collectionType,
                                                                          String dealId){

        return this.api.getCollectionInfo(collectionResId,collectionType,dealId);
    }

}
