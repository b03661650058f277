package com.CalleTo.CalleTo.ProtocalProcess.Api.Log;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The log requests (log/add) and the names they carry: what happened to a deal or a page, and
 * where on the page it was touched. The touched places are the ones EventTracker sends
 * ("title_img", ...). It waits in pending/ with BaseAPI.
 */
public class APILog extends BaseAPI {
    // What happened
    public static final String DEAL_VIEW = "deal_view";
    public static final String DEAL_DETAIL = "deal_detail";
    public static final String DEAL_CLICK = "deal_click";
    public static final String DEAL_SHARE = "deal_share";
    public static final String DEAL_COMMENT = "deal_comment";
    public static final String DEAL_FAV = "deal_fav";
    public static final String DEAL_HOME = "deal_home";
    public static final String LOCAL_HOME = "local_home";
    public static final String LOCAL_AD_CLICK = "local_ad_click";
    public static final String CATEGORY_LIST = "category_list";

    // Where it was touched
    public static final String TITLE_IMG = "title_img";
    public static final String TITLE_LINK = "title_link";
    public static final String DEAL_CONTENT = "deal_content";
    public static final String TXT_IMG_BUTTON = "txt_img_button";
    public static final String BUY_BUTTON = "buy_button";
    public static final String RECOMMENDATIONS = "recommendations";

    public APILog(Context context) {
        super(context);
    }

    /**
     * Logs one action: its name (DEAL_VIEW, DEAL_CLICK, ... or the touched place), the deal or
     * item id, the page it happened on, where the reader came from, and an extra value (the
     * clicked link's id, or ""). The answer carries only the result.
     */
    public void addLog(String action, String id, String page, String from, String value, ProtocalObserver observer, Object extra) {
        JSONObject body = new JSONObject();
        try {
            body.put("action", action);
            body.put("id", id);
            body.put("page", page);
            body.put("from", from);
            body.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestPkg requestPkg = new RequestPkg(mContext, "log/add", body, extra);
        request(observer, requestPkg, BaseBean.class);
    }
}
