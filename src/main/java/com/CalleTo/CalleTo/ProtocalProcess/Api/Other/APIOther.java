/*
 * Wraps assorted server calls: topics, splash screens, the version check, the ad list and the
 * overdue report upload. Each call builds a JSON body, wraps it in a RequestPkg with the context
 * and the caller's extra, and passes it to the inherited request with its reply bean class.
 * searchWithAmazon works differently: it sets a full URL and the GET method on a bare package and
 * parses the raw reply itself, handing the observer a list of strings. Results and errors arrive
 * only through the ProtocalObserver, never as return values.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.HttpObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.HttpUtil.ResponsePkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmOvertimeItem;
import com.mb.library.common.KLog;
import com.mb.library.utils.text.CharUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIOther extends BaseAPI{

    public APIOther(Context context){
        super(context);
    }

    public void getTopics(ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();

        RequestPkg requestPkg = new RequestPkg(mContext,"deal/topics/gettopics", bodyJSON, extra);
        request(observer, requestPkg, BeanOther.BeanOtherTopicList.class);
    }

    @Deprecated
    public void getSplashScreen(ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        RequestPkg requestPkg = new RequestPkg(mContext,"deal/topics/getSplashScreen",bodyJSON, extra);
        request(observer,requestPkg,BeanOther.BeanOtherSplashScreen.class);
    }

    public void getSplashScreens(int connectTimeOut, ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        RequestPkg requestPkg = new RequestPkg(mContext,"deal/topics/getSplashScreens",bodyJSON, extra);
        // Only this splash variant sets a connect timeout, and it takes the caller's value
        // unchecked.
        requestPkg.setConnectTimeOut(connectTimeOut);
        request(observer,requestPkg,BeanOther.BeanOtherSplashScreens.class);
    }

    public void getclicksplashscreen(String id, ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        try {
            bodyJSON.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg requestPkg = new RequestPkg(mContext, "deal/topics/clicksplashscreen", bodyJSON, extra);
        request(observer, requestPkg,BeanOther.BeanOtherClicksplashscreen.class);
    }

    public void searchWithAmazon(String keyWord, final ProtocalObserver observer, final Object extra){
        String url = null;
        // Keywords containing Chinese characters go to the .cn completion host and all others go
        // to the .com host. In both cases the keyword is concatenated into the query string as
        // given.
        if(CharUtil.hasChinese(keyWord)){
            url = "http://completion.amazon.cn/search/complete?method=completion&mkt=3240&q=" + keyWord + "&search-alias=aps";
        }else {
            url = "http://completion.amazon.com/search/complete?mkt=1&search-alias=aps&x=updateAmazon&q=" + keyWord;
        }

        RequestPkg pkg = new RequestPkg();
        pkg.setUrl(url);
        pkg.setMethod("GET");
        // Passing an HttpObserver instead of a bean class lets this method parse the reply bytes
        // itself. The extra is declared final because the anonymous callback captures it.
        request(observer, pkg, new HttpObserver() {
            @Override
            public void onException(RequestPkg requestPkg, Exception e, ProtocalObserver observer) {
                e.printStackTrace();
                observer.onProtocalError(ProtocalObserver.ERROR_HTTP, requestPkg.getExtra());
            }

            @Override
            public void onCompleted(ResponsePkg responseData, ProtocalObserver observer) {

                try {
                    byte[] datas = responseData.getData();
                    String reStr = new String(datas, "utf-8");
                    // The array may be wrapped in other text, so the substring runs from the first
                    // '[' to the last ']'. For updateAmazon(["ip",["iphone","ipad"]]) this gives
                    // ["ip",["iphone","ipad"]], and element 1 yields the list [iphone, ipad]. If
                    // the reply contains no '[', substring throws, and the exception is caught
                    // below and reported as ERROR_REQUESTDATA.
                    int start = reStr.indexOf("[");
                    int end = reStr.lastIndexOf("]");
                    String jsonStr = reStr.substring(start, end + 1);
                    KLog.d("reStr = ", reStr + ", json : " + jsonStr);
                    JSONArray rootArr = new JSONArray(jsonStr);
                    JSONArray aKeysArr = rootArr.getJSONArray(1);
                    int keysCount = aKeysArr.length();
                    ArrayList<String> aKeys = new ArrayList<String>();
                    for(int i=0;i<keysCount;i++) {
                        // Each suggestion is cast to String. A non-string entry throws
                        // ClassCastException and ends in the same ERROR_REQUESTDATA callback.
                        String aKey = (String) aKeysArr.get(i);
                        aKeys.add(aKey);
                    }
                    observer.onProtocalSuccess(aKeys, extra);
                }catch(Exception e){
                    e.printStackTrace();
                    observer.onProtocalError(ProtocalObserver.ERROR_REQUESTDATA, extra);
                }
            }
        });
    }

    public void getVersion(ProtocalObserver observer, Object extra){
        JSONObject body = new JSONObject();
        RequestPkg pkg = null;
        try {
            body.put("mode", "0");
        }catch(JSONException e){e.printStackTrace();}

        pkg = new RequestPkg(mContext, "deal/version/update", body, extra);
        request(observer, pkg, BeanOther.BeanOtherGetVersion.class);
    }

    public void requestDmAdList(String type,String filter,ProtocalObserver observer, Object extra){
        JSONObject bodyJSON = new JSONObject();
        JSONObject headJson = new JSONObject();
        try {
            bodyJSON.put("type", type);
            bodyJSON.put("category", filter);
            // Location is optional. When no location is known the header JSON stays empty; when
            // one is present, lat and lon are sent as strings.
            Coordinates locationData = SetUtils.getCurrentLocation(mContext);
            if(locationData != null){
                headJson.put("lat", String.valueOf(locationData.getLat()));
                headJson.put("lon", String.valueOf(locationData.getLon()));
                System.out.println("Adv location not null");
            }else{
                System.out.println("Adv location is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestPkg requestPkg = new RequestPkg(mContext, "advertisement/list", bodyJSON,headJson, extra);
        request(observer, requestPkg, BeanOther.BeanOtherGetDmAdList.class);
    }

    //对逾期未上报的打包数据进行上报
    public void requestOverTime(ArrayList<DmOvertimeItem> commandInfoList,ProtocalObserver observer, Object extra){
        JSONObject reportJson = new JSONObject();
        // A null list still sends the request, just without a commandInfoList key, and null
        // entries are skipped. If converting any item throws, the put below is never reached, so
        // the body goes out empty.
        if(commandInfoList != null){
            try {
                JSONArray jArray = new JSONArray();
                for(DmOvertimeItem overtime:commandInfoList){
                    if(overtime!=null){
                        JSONObject item = overtime.toJSONObject();
                        jArray.put(item);
                    }
                }
                reportJson.put("commandInfoList", jArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RequestPkg pkg = new RequestPkg(mContext, "appPackupLogger/performancepackupbatch", reportJson, extra);
        request(observer, pkg, BaseBean.class);
    }
}
