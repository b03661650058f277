/*
 * Holds one app's device and app identifiers (oaid, vaid, aaid, imei, app id and key) plus a map
 * of extra string parameters, and hands each out raw or URL-encoded as UTF-8 through encodeUrl.
 * hasRequiredIds reports whether the context, oaid, app id and app key are all set. clone gives
 * each copy its own extras map, and the started and debug flags are read and written under the
 * instance lock.
 */
package app.oaid;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParams implements  Cloneable {

    private  Context appContext;
    private  String oaid = "";//oaid
    private  String vaid = "";
    private  String appId = "";
    private  String appKey = "";
    private  String aaid = "";
    private  String imei = "";
    private String udid = "";
    private  HashMap<String, String> extras = new HashMap<>();

    /**
     * Volatile and also only touched by synchronized accessors, so a flag set on one thread is
     * seen by others.
     */
    private volatile boolean started = false;
    private volatile boolean debugMode = false;

    public DeviceParams() {
    }

    //获取oaid
    public String getOaid(boolean isEncodeUrl) {
        if (isEncodeUrl) {
            return encodeUrl(oaid);
        }
        return oaid;
    }
    //获取打包的额外参数json串
    public String getExtrasJson(boolean isEncodeUrl) {
        // With no extras this returns "" rather than "{}", so callers can treat an empty result as
        // no extras.
        if (extras.isEmpty()) {
            return "";
        }

        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // If any entry cannot be put, the whole result is "" instead of a partial JSON
                // string.
                return "";
            }
        }

        if (isEncodeUrl) {
            return encodeUrl(json.toString());
        }

        return json.toString();
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the strings and context are shared; only
            // extras gets a new map, so putting into one copy's extras leaves the other unchanged.
            DeviceParams clone = (DeviceParams)super.clone();
            HashMap<String, String> extrasCopy = new HashMap<>();
            for(Map.Entry<String, String> entry : clone.extras.entrySet()) {
                extrasCopy.put(entry.getKey(), entry.getValue());
            }
            clone.extras = extrasCopy;
            return clone;
        } catch (CloneNotSupportedException e) {
            // Only reached if Object.clone refuses, which it does not for a class implementing
            // Cloneable.
            return null;
        }
    }


    public String getAppId(boolean iSEncode){
        if (iSEncode){
            return encodeUrl(appId);
        }
        return appId;
    }


    public String getAaid(boolean iSEncode){
        if (iSEncode){
            return encodeUrl(aaid);
        }
        return aaid;
    }


    public String getVaid(boolean iSEncode){
        if (iSEncode){
            return encodeUrl(vaid);
        }
        return vaid;
    }

    public String getImei(boolean iSEncode){
        if (iSEncode){
            return encodeUrl(imei);
        }
        return imei;
    }

    public String getAppKey(boolean iSEncode){
        if (iSEncode){
            return encodeUrl(appKey);
        }
        return appKey;
    }


    public synchronized  void setDebugMode(boolean isDebug) {
        this.debugMode = isDebug;
    }

    public synchronized void setStarted(boolean isStarted) {
        this.started = isStarted;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an oaid of "" or null makes this false even
     * when the context, app id and key are set.
     */
    public boolean hasRequiredIds(){
        return getAppContext() != null && !TextUtils.isEmpty(getOaid(false))&& !TextUtils.isEmpty(getAppId(false)) && !TextUtils.isEmpty(getAppKey(false));
    }
    private String encodeUrl(String value) {
        try {
            // Uses form encoding, so a space becomes "+" and "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public  Context getAppContext() {
        return appContext;
    }

    public synchronized boolean isDebugMode() {
        return debugMode;
    }

    public synchronized boolean isStarted() {
        return started;
    }


    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setAppContext(Context appContext) {
        // Keeps the application context rather than the one passed in, so an Activity given here
        // is not retained; a null argument fails on this call.
        this.appContext = appContext.getApplicationContext();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
