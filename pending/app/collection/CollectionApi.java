package app.collection;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.Map;

import mm.a_2;
import mm.f_2;
import mm.o_2;
import mm.t_2;

import io.reactivex.rxjava3.core.Observable;

import app.norvalix.ShoppingGuideListResponse;

public interface CollectionApi {

    @o_2("/api/ugc/v1/collection/content/list")
    Observable<ShoppingGuideListResponse> getContentList(
            @a_2 Map<String,Object> maps
            );

    @f_2("/api/ugc/v1/collection/info")
    Observable<ApiResponse2<StoreCollection>> getCollectionInfo(@t_2("collectionResId") String collectionResId,
                                                                          @t_2("collectionType") String collectionType,
                                                                          @t_2("dealId") String dealId
    );

}
