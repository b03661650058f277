/*
 * Requests the store list and marks the request for caching under a fixed id.
 * BeanStore.loadStoreListFromCache later looks for that same file name under FileUtil.DIR_CACHE.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Store;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class APIStore extends BaseAPI {

    /**
     * Used both as the request's cache id and by the cache loader in BeanStore, so a change here
     * affects both the caching and the loading.
     */
    public static final String CACHE_FILE_NAME = "dm_store_list.json" ;

    public APIStore(Context context) {
        super(context);
    }

    //=========================================================================================================
    //1 品牌列表   rest/deal/subscription/storeList
    //=========================================================================================================
    public void getStoreList( String timestampOnly, ProtocalObserver protocalObserver, Object param ){
        JSONObject jsonMain = new JSONObject();
        try {
            jsonMain.put("timestampOnly", timestampOnly);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "deal/subscription/storeList", jsonMain, param);
        requestPkg.setNeedCache( true );
        requestPkg.setCacheId( CACHE_FILE_NAME );
        request(protocalObserver, requestPkg, BeanStore.BeanStoreList.class);
    }
}
