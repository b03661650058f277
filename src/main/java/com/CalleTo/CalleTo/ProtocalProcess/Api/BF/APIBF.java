package com.CalleTo.CalleTo.ProtocalProcess.Api.BF;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.alibaba.fastjson.JSON;
import com.mb.library.utils.file.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests of the Black Friday section: its home, the guides, the outlet malls (of a state or
 * near a place within a distance) and one mall, the stores and one store. The store list is also
 * kept in the cache file "bf_store_list", which BFStoreListActivity shows before the answer comes.
 */
public class APIBF extends BaseAPI {

    public static final String STORE_LIST_CACHE = "bf_store_list";

    public APIBF(Context context) {
        super(context);
    }

    public void getHomeContent(ProtocalObserver observer, Object extra) {
        RequestPkg requestPkg = new RequestPkg(mContext, "bf/home", new JSONObject(), extra);
        request(observer, requestPkg, BeanBF.BeanBFHome.class);
    }

    public void getGuideList(ProtocalObserver observer, Object extra) {
        RequestPkg requestPkg = new RequestPkg(mContext, "bf/guide/list", new JSONObject(), extra);
        request(observer, requestPkg, BeanBF.BeanBFGuideList.class);
    }

    /**
     * An empty state lists the malls of every state; an empty distance or place leaves the
     * distance filter out.
     */
    public void getOutLetList(String state, String miles, String lat, String lng, ProtocalObserver observer, Object extra) {
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(state)) {
                body.put("state", state);
            }
            if (!TextUtils.isEmpty(miles) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                body.put("distance", miles);
                body.put("lat", lat);
                body.put("lng", lng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "bf/outlet/list", body, extra);
        request(observer, requestPkg, BeanBF.BeanBFOutletList.class);
    }

    public void getOutLetInfo(String id, ProtocalObserver observer, Object extra) {
        RequestPkg requestPkg = new RequestPkg(mContext, "bf/outlet/info", idBody(id), extra);
        request(observer, requestPkg, BeanBF.BeanBFOutletInfo.class);
    }

    public void getStoreList(final ProtocalObserver observer, Object extra) {
        RequestPkg requestPkg = new RequestPkg(mContext, "bf/store/list", new JSONObject(), extra);
        request(new ProtocalObserver() {
            @Override
            public void onProtocalError(Object errorType, Object extra) {
                observer.onProtocalError(errorType, extra);
            }

            @Override
            public void onProtocalProcess(Object ratio) {
                observer.onProtocalProcess(ratio);
            }

            @Override
            public void onProtocalSuccess(Object result, Object extra) {
                // BaseAPI hands over the parsed answer first and the request's extra second.
                if (result instanceof BeanBF.BeanBFStoreList && ((BeanBF.BeanBFStoreList) result).getResponseData() != null) {
                    FileUtil.createNewFile(FileUtil.DIR_CACHE + STORE_LIST_CACHE, JSON.toJSONBytes(result));
                }
                observer.onProtocalSuccess(result, extra);
            }
        }, requestPkg, BeanBF.BeanBFStoreList.class);
    }

    public void getStoreInfo(String id, ProtocalObserver observer, Object extra) {
        RequestPkg requestPkg = new RequestPkg(mContext, "bf/store/info", idBody(id), extra);
        request(observer, requestPkg, BeanBF.BeanBFStoreInfo.class);
    }

    private static JSONObject idBody(String id) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
