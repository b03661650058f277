package com.CalleTo.CalleTo.ProtocalProcess.Api.BBS;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;

import org.json.JSONException;
import org.json.JSONObject;

/** The forum (BBS) and second-hand market commands. */
public class APIBBS extends BaseAPI {

    public APIBBS(Context context) {
        super(context);
    }

    /** The forum home of the forums fids (comma-separated ids): banners, forums and hot threads. */
    public void getBBSHot(String fids, ProtocalObserver observer, Object extra) {
        JSONObject body = new JSONObject();
        try {
            body.put("fids", fids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(observer, new RequestPkg(mContext, "bbs/hot", body, extra), BeanBBS.BeanBBSHot.class);
    }

    /**
     * A page of posts of forum fid, sorted by orderType, of the sub-type typeId (empty: all) near
     * location (a "lat,lon" pair; empty: anywhere).
     */
    public void getBBSList(String pageNum, String fid, String orderType, String typeId, String location,
                           ProtocalObserver observer, Object extra) {
        JSONObject body = new JSONObject();
        try {
            body.put("pageNum", pageNum);
            body.put("fid", fid);
            body.put("orderType", orderType);
            body.put("typeId", typeId);
            body.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(observer, new RequestPkg(mContext, "bbs/list", body, extra), BeanBBS.BeanBBSList.class);
    }
}
