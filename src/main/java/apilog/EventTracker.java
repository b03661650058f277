/*
 * Builds analytics event payloads and posts them to the "log/addLog" endpoint through the
 * inherited ApiRequester send. Map-based methods go through trackEvent to sendEvent. sendEvent
 * wraps the fields as {className, name, value: {..., data, extra}}, adds the login user id and a
 * lang value, and removes null entries and empty maps via putIfNotEmpty. Other methods assemble
 * the same shape directly as JSONObject. Each payload ends in sendLog, which substitutes a default
 * ApiCallback when none is given.
 */
package apilog;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;

import callback.ApiCallback;
import config.ApiConfig;
import callback.ResponseCallback;

import app.download.ApiRequest;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealItem;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to the Context handed to ApiRequester; the static track helper builds a
 * fresh instance for every call.
 */
public class EventTracker extends ApiRequester {
    public static String titleImage = "title_img";
    public static String titleLink = "title_link";
    public static String dealContent = "deal_content";
    public static String txtImgButton = "txt_img_button";
    public static String buyButton = "buy_button";
    public static String recommendations = "recommendations";
    public static String box = "box";
    public static String buttonEnter = "button_enter";
    public static String associate = "associate";
    public static String history = "history";

    public static String ad = "ad";
    public static String localAd = "local_ad";
    public static String banner = "banner";

    public EventTracker(Context context) {
        super(context);
    }

    /**
     * Lets callers log without holding an instance: a throwaway tracker is created for the context
     * and the call is forwarded to trackEvent, so baseValue is modified as described at sendEvent.
     */
    public static void track(@NonNull Context context,
                             @NonNull String className, @NonNull String name,
                             @Nullable Map<String, Object> baseValue,
                             @Nullable Map<String, Object> data,
                             ResponseCallback callback,
                             @Nullable Object sender) {
        EventTracker tracker = new EventTracker(context);
        tracker.trackEvent(className, name, baseValue, data, callback, sender);
    }

    /**
     * Wraps the payload in an ApiRequest for the "log/addLog" path on ApiConfig's base URL and
     * sends it expecting an ApiResponse; sender is passed through to the request unchanged.
     */
    private void sendLog(JSONObject agrs, ResponseCallback callback, Object sender) {

        ApiRequest apiRequest = new ApiRequest(
                context,
                ApiConfig.getBaseUrl(),
                "log/addLog",
                agrs,
                sender);

        // Callers that pass null get a default ApiCallback, so send always receives a callback.
        if (callback == null) {
            callback = new ApiCallback();
        }

        send(callback, apiRequest, ApiResponse.class);
    }

    /**
     * @param key    eg: { "key"  :　value}
     * @param value  eg: { "key"  :　value}
     * @param result { "key" :  {"key" : value}}
     */
    private void putIfNotEmpty(@NonNull String key,
                               @Nullable Map<String, Object> value,
                               @NonNull Map<String, Object> result) {

        // Removes null-valued entries from the caller's map in place, then attaches the map under
        // key only if something remains. For example, {"id":"7","rip":null} becomes {"id":"7"} and
        // is added, while {"rip":null} empties to {} and key is skipped. A null map adds nothing.
        // The same map object is stored, so later changes to it still show in result.
        if (value != null) {
            Iterator<Map.Entry<String, Object>> iterator = value.entrySet().iterator();
            while (iterator.hasNext()) {
                // Deleting through the iterator keeps the iteration valid while entries are
                // removed.
                if (Objects.isNull(iterator.next().getValue())) {
                    iterator.remove();
                }
            }
            if (!value.isEmpty()) {
                result.put(key, value);
            }
        }
    }

    /**
     * Reflectively copies each field declared directly on the object's class, static ones included
     * but not inherited ones, into a JSONObject keyed by field name. A null object throws from
     * getClass before the try. Any failure inside the loop stops it and returns the fields copied
     * so far. Null field values make put remove the key, so those fields are absent.
     */
    public static JSONObject toJsonObject(Object object) {
        JSONObject jsonObject = new JSONObject();
        Field[] fields = object.getClass().getDeclaredFields();
        try {
            for (int i = 0; i < fields.length; i++) {
                String field_name = fields[i].getName();
                fields[i].setAccessible(true);
                jsonObject.put(field_name, fields[i].get(object));
            }
        } catch (Exception e) {
        }
        return jsonObject;
    }

    /**
     * Builds the home-list ad event as JSON directly rather than through sendEvent, with
     * identifying fields at the value level and ad attributes under data. JSONObject.put removes a
     * key given null, so a null rid or rip_value just leaves that key out.
     */
    public void trackHomeListAd(String rid, String rip_position, String rip_value,
                                String type, String op_type,
                                String ad_type, String category_value, boolean is_advertiser,
                                String res_type, String res_id, ExperimentConfig arams) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("className", "au.hot_deal");
            postData.put("name", "event");

            JSONObject value = new JSONObject();
            // userId is added only for a logged-in session; anonymous events carry no user field.
            if (UserSessionHelper.isLoggedIn()) {
                value.put("userId", UserSessionHelper.getCachedId());
            }
            value.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");
            value.put("id", rid);
            value.put("fromPage", "home_list");
            value.put("fromObj", ad);
            value.put("rip", "home_list");
            value.put("rip_position", rip_position);
            value.put("rip_value", rip_value);
            value.put("op_type", op_type);
            value.put("type", type);
            JSONObject data = new JSONObject();
            data.put("ad_type", ad_type);
            data.put("category_value", category_value);
            data.put("res_type", res_type);
            data.put("res_id", res_id);
            data.put("is_advertiser", is_advertiser);
            value.put("data", data);
            // The experiment config is flattened reflectively into extra.abtest; without it no
            // extra key is written.
            if (arams != null) {
                JSONObject abtest = new JSONObject();
                abtest.put("abtest", toJsonObject(arams));
                value.put("extra", abtest);
            }

            postData.put("value", value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, null, null);
    }


    /**
     * The home_list fields become the value part. The empty second map is passed as data and is
     * dropped by putIfNotEmpty, so no data key appears.
     */
    public void trackHomeListView(String rip_value) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        Map<String, Object> data = new ArrayMap<>();
        data.put("fromPage", "home_list");
        data.put("rip", "home_list");
        data.put("rip_value", rip_value);
        data.put("op_type", "view");
        trackEvent("au.app", "event", data, arrayMap, null, null);
    }

    /**
     * Sends nothing when readTime is empty. The ExperimentConfig goes into the map as the object
     * itself rather than through toJsonObject.
     */
    public void trackDealRead(@NonNull Map<String, Object> readTime,
                              @Nullable Map<String, Object> data,
                              ExperimentConfig arams) {
        if (readTime.isEmpty()) {
            return;
        }

        Map<String, Object> extra = null;
        if (arams != null) {
            extra = new ArrayMap<>(1);
            extra.put("abtest", arams);
        }

        sendEvent("au.hot_deal", "read", readTime, data, extra, null, null);

    }

    /**
     * Same as trackDealRead with no experiment, so no extra key is sent.
     */
    public void trackDealReadDefault(@NonNull Map<String, Object> readTime,
                                     @Nullable Map<String, Object> data) {
        trackDealRead(readTime, data, null);

    }

    /**
     * Unlike trackDealRead there is no empty check, so an empty readTime still produces an event,
     * because sendEvent always adds lang.
     */
    public void trackDealView(@NonNull Map<String, Object> readTime,
                              @Nullable Map<String, Object> data,
                              ExperimentConfig arams) {

        Map<String, Object> extra = null;
        if (arams != null) {
            extra = new ArrayMap<>(1);
            extra.put("abtest", arams);
        }

        sendEvent("au.hot_deal", "deal_view", readTime, data, extra, null, null);

    }

    /**
     * Same layout as trackHomeListAd under the "local_ad_click" name, with op_type fixed to
     * "click" and a city_id inside data.
     */
    public void trackLocalAdClick(String itemId, String position, String rip_value, String cityId, String price,
                                  String categoryValue, String dealId,
                                  boolean is_advertiser, ExperimentConfig arams) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("className", "au.hot_deal");
            postData.put("name", "local_ad_click");

            JSONObject value = new JSONObject();
            if (UserSessionHelper.isLoggedIn()) {
                value.put("userId", UserSessionHelper.getCachedId());
            }
            value.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");
            value.put("id", itemId);
            value.put("type", dealId);
            value.put("fromPage", "home_list");
            value.put("fromObj", ad);
            value.put("rip", "home_list");
            value.put("rip_position", position);
            value.put("rip_value", rip_value);
            value.put("op_type", "click");

            JSONObject data = new JSONObject();
            data.put("ad_type", price);
            data.put("city_id", cityId);
            data.put("category_value", categoryValue);
            data.put("is_advertiser", is_advertiser);
            value.put("data", data);

            if (arams != null) {
                JSONObject abtest = new JSONObject();
                abtest.put("abtest", toJsonObject(arams));
                value.put("extra", abtest);
            }

            postData.put("value", value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, null, null);
    }

    /**
     * ad_type is fixed to the localAd constant. The type argument becomes the className and the
     * event name is always "event".
     */
    public void trackLocalAdEvent(String type, String rid, String dealType, String rip_position, String op_type, String categoryValue, String cityId, boolean is_advertiser) {
        Map<String, Object> data = new ArrayMap<>();
        data.put("ad_type", localAd);
        data.put("category_value", categoryValue);
        data.put("is_advertiser", is_advertiser);
        data.put("city_id", cityId);

        Map<String, Object> basevalue = new ArrayMap<>();
        basevalue.put("id", rid);
        basevalue.put("type", dealType);
        basevalue.put("rip", "local");
        basevalue.put("rip_position", rip_position);
        basevalue.put("op_type", op_type);
        trackEvent(type, "event", basevalue, data, null, null);
    }

    /**
     * Nothing is sent for a null or empty data map. Here data is the value part and readTime is
     * the optional data part.
     */
    public void trackLocalView(@Nullable Map<String, Object> data,
                               @Nullable Map<String, Object> readTime) {
        if (data == null || data.size() == 0) {
            return;
        }
        trackEvent("au.hot_deal", "local_view", data, readTime, null, null);
    }

    /**
     * Calls trackClick with set_position -1, so no set_position is written. ad_type and
     * position_type are empty, so those keys are omitted. The scheme fields are empty strings and
     * is_advertiser is false, and these are still written.
     */
    public void trackClickSimple(String rid, int position,
                                 String rip_value, String page_type,
                                 String module_type,
                                 String categoryValue,
                                 String place_type,
                                 String objectType) {

        trackClick(rid, position, -1, rip_value, page_type, module_type,
                categoryValue, "",
                place_type, objectType, "", "", false, "");
    }

    /**
     * Writes an "au.event" click record without userId or lang. The optional keys module,
     * set_position, category_value, ad_type and position_type appear only when given (a non-empty
     * string, or a set_position other than -1). res_id, res_type, is_advertiser and the scheme
     * fields are put unconditionally. For example, set_position 2 with module_type "" yields
     * set_position 2 and no module key.
     */
    public void trackClick(String rid, int position, int set_position,
                           String rip_value, String page_type,
                           String module_type,
                           String categoryValue,
                           String ad_type, String place_type, String objectType,
                           String click_type, String click_id,
                           boolean is_advertiser, String place_type_two) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("className", "au.event");
            postData.put("name", "click");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", rid);
            jsonObject.put("type", rip_value);
            jsonObject.put("page", page_type);
            if (!TextUtils.isEmpty(module_type)) {
                jsonObject.put("module", module_type);
            }
            // -1 marks "no set position"; any other value, 0 included, is written.
            if (set_position != -1) {
                jsonObject.put("set_position", set_position);
            }
            jsonObject.put("position", position);
            if (!TextUtils.isEmpty(categoryValue)) {
                jsonObject.put("category_value", categoryValue);
            }
            JSONObject data = new JSONObject();
            if (!TextUtils.isEmpty(ad_type)) {
                data.put("ad_type", ad_type);
            }
            data.put("res_id", place_type);
            data.put("res_type", objectType);
            data.put("is_advertiser", is_advertiser);
            data.put("scheme_type", click_type);
            data.put("scheme_value", click_id);
            if(!TextUtils.isEmpty(place_type_two)) {
                data.put("position_type", place_type_two);
            }
            jsonObject.put("data", data);
            postData.put("value", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(postData, null, null);
    }

    /**
     * Same as trackClickSimple but carries the scheme fields and the advertiser flag.
     */
    public void trackClickWithAdvertiser(String rid, int position,
                                         String rip_value, String page_type,
                                         String module_type,
                                         String categoryValue,
                                         String place_type, String objectType,
                                         String click_type, String click_id,
                                         boolean is_advertiser) {

        trackClick(rid, position, -1, rip_value, page_type, module_type,
                categoryValue, "",
                place_type, objectType, click_type, click_id, is_advertiser, "");
    }

    /**
     * No empty check here; both maps follow sendEvent's in-place changes and null removal.
     */
    public void trackClickEvent(@Nullable Map<String, Object> baseValue, @Nullable Map<String, Object> data) {
        trackEvent("au.event", "click", baseValue, data, null, null);
    }

    /**
     * Nothing is sent when baseValue is null or empty; trackSpView below applies the same guard
     * for "au.sp".
     */
    public void trackAppView(@Nullable Map<String, Object> baseValue, @Nullable Map<String, Object> data) {
        if (baseValue == null || baseValue.size() == 0) {
            return;
        }
        trackEvent("au.app", "view", baseValue, data, null, null);
    }

    public void trackSpView(Map<String, Object> baseValue, Map<String, Object> data) {
        if (baseValue == null || baseValue.size() == 0) {
            return;
        }
        trackEvent("au.sp", "view", baseValue, data, null, null);
    }

    public void trackSearch(Map<String, Object> baseValue, Map<String, Object> data) {
        trackEvent("au.search", "search", baseValue, data, null, null);
    }

    /**
     * The map named data is passed as the value part and the single res_type entry as the data
     * part. The result is value {id, fromPage, fromObj, ...} with data {res_type: "sp_item"}, and
     * fromObj repeats fromPage.
     */
    public void trackSpClick(String id, String position_value, String rip, String rip_value, String fromPage) {
        Map<String, Object> baseValue = new ArrayMap<>();
        baseValue.put("res_type", "sp_item");
        Map<String, Object> data = new ArrayMap<>();
        data.put("id", id);
        data.put("fromPage", fromPage);
        data.put("fromObj", fromPage);
        data.put("rip", rip);
        data.put("rip_position", position_value);
        data.put("rip_value", rip_value);
        data.put("type", "sp");
        data.put("op_type", "click");
        trackEvent("au.sp", "event", data, baseValue, null, null);
    }

    /**
     * op_type is the caller's string. The empty second map is dropped, as in trackHomeListView.
     */
    public void trackSubscribeRule(String ruleopen) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        Map<String, Object> data = new ArrayMap<>();
        data.put("fromPage", "subscribe_rule");
        data.put("op_type", ruleopen);
        trackEvent("au.app", "event", data, arrayMap, null, null);
    }

    /**
     * The abtest map is passed as extra unchanged, so its keys appear directly under value.extra.
     * An empty value map sends nothing.
     */
    public void trackUgcPageView(@NonNull Map<String, Object> value,
                                 @Nullable Map<String, Object> data,
                                 @Nullable Map<String, Object> abtest) {

        if (value.isEmpty()) {
            return;
        }
        sendEvent("au.ugc", "page_view", value, data, abtest, null, null);

    }

    /**
     * id is added only when non-empty. The callback and sender are passed through to sendLog, so a
     * caller's callback replaces the default.
     */
    public void trackAlbumView(String id, ResponseCallback callback, Object sender) {
        Map<String, Object> value = new ArrayMap<>();
        if (!TextUtils.isEmpty(id)) {
            value.put("id", id);
        }
        value.put("fromPage", "album_detail");
        value.put("type", "album");
        value.put("platform", "Android");

        trackEvent("biz.ugc_album", "view", value, null, callback, sender);


    }

    /**
     * Builds the deal event as JSON with an empty appid. lang here comes from isChannelCh(context)
     * and is "ch" or "en".
     */
    public void trackDealEvent(String eventName, String postId, String fromPage,
                               String item, String pos, ResponseCallback callback, Object sender) {
        JSONObject postData = new JSONObject();
        try {
            JSONObject value = new JSONObject();
            if (UserSessionHelper.isLoggedIn()) {
                value.put("userId", UserSessionHelper.getCachedId());
            }
            value.put("dealId", postId);
            value.put("lang", SharedSettings.isChannelCh(context) ? "ch" : "en");
            value.put("fromPage", fromPage);
            value.put("fromObj", item);
            value.put("itemId", pos);
            postData.put("value", value);
            postData.put("appid", "");
            postData.put("className", "au.hot_deal");
            postData.put("name", eventName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, callback, sender);
    }

    /**
     * Uses maps and putIfNotEmpty instead of sendEvent. data is nested into value first, then
     * value into the top map, so data ends up at value.data. lang is always set, so value is never
     * empty and its key is always present.
     */
    public void trackCustomEvent(String className, String name, String postId, String fromPage,
                                 String item, String pos, Map<String, Object> data,
                                 ResponseCallback callback, Object sender) {
        Map<String, Object> baseValue = new ArrayMap<>();
        baseValue.put("className", className);
        baseValue.put("name", name);

        Map<String, Object> value = new ArrayMap<>();
        if (UserSessionHelper.isLoggedIn()) {
            value.put("userId", UserSessionHelper.getCachedId());
        }
        value.put("dealId", postId);
        value.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");
        value.put("fromPage", fromPage);
        value.put("fromObj", item);
        value.put("itemId", pos);

        putIfNotEmpty("data", data, value);

        putIfNotEmpty("value", value, baseValue);
        JSONObject jsonObject = new JSONObject(baseValue);

        sendLog(jsonObject, callback, sender);

    }

    /**
     * fromPage and fromObj are added even when null. sendEvent strips those null entries, so a
     * null fromPage yields no key. rip is added only when non-empty. A caller-supplied values map
     * is modified.
     */
    public void trackPageEvent(@NonNull String className, @NonNull String name,
                               @Nullable String fromPage,
                               @Nullable String fromObj,
                               @Nullable String rip,
                               @Nullable Map<String, Object> values,
                               @Nullable Map<String, Object> data,
                               @Nullable ResponseCallback callback,
                               @Nullable Object sender) {

        if (values == null) {
            values = new ArrayMap<>();
        }
        values.put("fromPage", fromPage);
        values.put("fromObj", fromObj);
        if (!TextUtils.isEmpty(rip)) {
            values.put("rip", rip);
        }

        sendEvent(className, name, values, data, null, callback, sender);
    }

    /**
     * Same as trackPageEvent with rip null, so no rip key is written.
     */
    public void trackPageEventNoRip(@NonNull String className, @NonNull String name,
                                    @Nullable String fromPage,
                                    @Nullable String fromObj,
                                    @Nullable Map<String, Object> values,
                                    @Nullable Map<String, Object> data,
                                    @NonNull ResponseCallback callback,
                                    @Nullable Object sender) {
        trackPageEvent(className, name, fromPage, fromObj, null, values, data, callback, sender);

    }

    /**
     * Forwards to sendEvent with a null abtest, so no extra key appears.
     */
    public void trackEvent(@NonNull String className,
                           @NonNull String name,
                           @Nullable Map<String, Object> baseValue,
                           @Nullable Map<String, Object> data,
                           @Nullable ResponseCallback callback,
                           @Nullable Object sender) {
        sendEvent(className, name, baseValue, data, null, callback, sender);
    }

    /**
     * Assembles {className, name, value}, where value is baseValue enriched with userId (when
     * logged in), lang, data and extra, then posts it. A caller's baseValue map is changed in
     * place and loses its null entries, so a reused map carries these keys into later use.
     */
    public void sendEvent(@NonNull String className,
                          @NonNull String name,
                          @Nullable Map<String, Object> baseValue,
                          @Nullable Map<String, Object> data,
                          @Nullable Map<String, Object> abtest,
                          @Nullable ResponseCallback callback,
                          @Nullable Object sender) {

        Map<String, Object> baseData = new ArrayMap<>();
        baseData.put("className", className);
        baseData.put("name", name);

        if (baseValue == null) {
            baseValue = new ArrayMap<>();
        }

        // userId and lang overwrite anything the caller placed under those keys.
        if (UserSessionHelper.isLoggedIn()) {
            baseValue.put("userId", UserSessionHelper.getCachedId());
        }
        baseValue.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");

        // value is attached before data and extra are added. This works because the same map
        // object is referenced and the JSONObject is built only afterward. Building the JSON
        // before these puts would lose data and extra.
        putIfNotEmpty("value", baseValue, baseData);
        putIfNotEmpty("data", data, baseValue);
        putIfNotEmpty("extra", abtest, baseValue);
        JSONObject jsonObject = new JSONObject(baseData);
        sendLog(jsonObject, callback, sender);

    }

    /**
     * rip_value is included only when ripValue is non-empty.
     */
    public void trackHotPushLeadin(String rid, String type, String fromPage, String ripValue) {
        Map<String, Object> baseValue = new ArrayMap<>();
        baseValue.put("type", rid);
        baseValue.put("dealId", type);
        baseValue.put("fromPage", fromPage);
        if (!TextUtils.isEmpty(ripValue)) {
            baseValue.put("rip_value", ripValue);
        }
        trackEvent("au.hot_deal", "hot_push_reading_leadin", baseValue, null, null, null);
    }

    /**
     * Passes a null ripValue, so no rip_value key is sent.
     */
    public void trackHotPushLeadinBasic(String rid, String type, String fromPage) {
        trackHotPushLeadin(rid, type, fromPage, null);
    }

    /**
     * The map holding fromPage "push" becomes the value part and the scheme map becomes data,
     * giving value {fromPage, userId, lang, data {scheme}}.
     */
    public void trackPushScheme(String scheme) {
        Map<String, Object> baseValue = new ArrayMap<>();
        baseValue.put("scheme", scheme);
        Map<String, Object> data = new ArrayMap<>();
        data.put("fromPage", "push");
        trackEvent("au.app", "event", data, baseValue, null, null);
    }

    /**
     * data holds index only when it is 0 or more, and keyword and storeId only when non-empty. A
     * null dealItem still sends an empty data object.
     */
    public void trackDealClick(String itemType, DealItem dealItem, ResponseCallback callback, Object sender) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("appid", "");
            postData.put("className", "au.search_analysis");
            postData.put("name", "deal_click");
            JSONObject value = new JSONObject();
            if (UserSessionHelper.isLoggedIn()) {
                value.put("userId", UserSessionHelper.getCachedId());
            }
            value.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");
            value.put("fromPage", "deal_detail");
            value.put("fromObj", itemType);
            JSONObject jsonObject = new JSONObject();
            if (dealItem != null) {
                if (dealItem.getIndex() >= 0) {
                    jsonObject.put("index", dealItem.getIndex());
                }
                if (!TextUtils.isEmpty(dealItem.getKeyword())) {
                    jsonObject.put("keyword", dealItem.getKeyword());
                }

                if (!TextUtils.isEmpty(dealItem.getStoreId())) {
                    jsonObject.put("storeId", dealItem.getStoreId());
                }
            }
            value.put("data", jsonObject);

            postData.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, callback, sender);
    }

    /**
     * Shared builder for the class-specific UGC events. type is optional, platform is fixed to
     * Android, and lang comes from isChannelCh(context). A null id, fromPage or fromObj makes put
     * remove that key.
     */
    public void trackClassEvent(String name, String type, String className, String id, String fromPage, String fromObj, ResponseCallback callback, Object sender) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("appid", "");
            postData.put("className", className);
            postData.put("name", name);
            JSONObject value = new JSONObject();
            if (UserSessionHelper.isLoggedIn()) {
                value.put("userId", UserSessionHelper.getCachedId());
            }
            if (!TextUtils.isEmpty(type)) {
                value.put("type", type);
            }
            value.put("id", id);
            value.put("platform", "Android");
            value.put("lang", SharedSettings.isChannelCh(context) ? "ch" : "en");
            value.put("fromPage", fromPage);
            value.put("fromObj", fromObj);
            postData.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, callback, sender);
    }

    /**
     * Routes through trackClassEvent with the "au.ugc_banner" class; trackUgcEvent below uses
     * "au.ugc".
     */
    public void trackUgcBannerEvent(String name, String type, String id, String fromPage, String fromObj, ResponseCallback callback, Object sender) {
        trackClassEvent(name, type, "au.ugc_banner", id, fromPage, fromObj, callback, sender);
    }

    public void trackUgcEvent(String name, String type, String id, String fromPage, String fromObj, ResponseCallback callback, Object sender) {
        trackClassEvent(name, type, "au.ugc", id, fromPage, fromObj, callback, sender);
    }

    /**
     * Nothing is sent when value is null or empty.
     */
    public void trackAppActive(@Nullable Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value == null || value.size() == 0) {
            return;
        }
        trackEvent("au.app", "active", value, data, null, null);
    }

    /**
     * value must be non-null because isEmpty is called on it directly; an empty map sends nothing.
     */
    public void trackCommentListView(@NonNull Map<String, Object> value, @Nullable Map<String, Object> data) {
        if (value.isEmpty()) {
            return;
        }
        trackEvent("au.hot_deal", "comment_list_view", value, data, null, null);
    }

    /**
     * Writes userId, lang, data and extra straight into the caller's baseValue JSONObject, which
     * must be non-null; that same object then becomes the value part. A null data argument removes
     * any existing data key.
     */
    public void trackDealAdClick(JSONObject baseValue, JSONObject data, ExperimentConfig arams) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("className", "au.hot_deal");
            postData.put("name", "deal_ad_click");
            if (UserSessionHelper.isLoggedIn()) {
                baseValue.put("userId", UserSessionHelper.getCachedId());
            }
            baseValue.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");
            baseValue.put("data", data);

            if (arams != null) {
                JSONObject abtest = new JSONObject();
                abtest.put("abtest", toJsonObject(arams));
                baseValue.put("extra", abtest);
            }

            postData.put("value", baseValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, null, null);
    }

    /**
     * Same construction as trackDealAdClick under the "au.deal" class with name "event", including
     * the in-place change to baseValue.
     */
    public void trackDealEventJson(JSONObject baseValue, JSONObject data, ExperimentConfig arams) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("className", "au.deal");
            postData.put("name", "event");
            if (UserSessionHelper.isLoggedIn()) {
                baseValue.put("userId", UserSessionHelper.getCachedId());
            }
            baseValue.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");
            baseValue.put("data", data);

            if (arams != null) {
                JSONObject abtest = new JSONObject();
                abtest.put("abtest", toJsonObject(arams));
                baseValue.put("extra", abtest);
            }

            postData.put("value", baseValue);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendLog(postData, null, null);
    }

    /**
     * className is caller-supplied and the name is fixed to "event". fromObj uses the
     * recommendations constant. The experiment object goes under extra.abtest without reflection.
     */
    public void trackDealDetailAd(String className, String id, String position, String rip_value,
                                   String type, String is_campaign, String ad_type, ExperimentConfig experiment) {
        Map<String, Object> baseValue = new ArrayMap<>();
        baseValue.put("id", id);
        baseValue.put("fromPage", "deal_detail");
        baseValue.put("fromObj", recommendations);
        baseValue.put("rip", "deal_detail");
        baseValue.put("rip_position", position);
        baseValue.put("rip_value", rip_value);
        baseValue.put("op_type", is_campaign);
        baseValue.put("type", type);
        Map<String, Object> data = new ArrayMap<>();
        data.put("ad_type", ad_type);

        Map<String, Object> extra = null;
        if (experiment != null) {
            extra = new ArrayMap<>();
            extra.put("abtest", experiment);
        }

        sendEvent(className, "event", baseValue, data, extra, null, null);
    }

    /**
     * Uses the getCachedId(context) overload for the user id and the isChannelCh(context) language
     * check.
     */
    public void trackDealLeadinClick(String dealId, String rid, String type) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("appid", "");
            postData.put("className", "au.hot_deal");
            postData.put("name", "deal_leadin_click");

            JSONObject value = new JSONObject();
            if (UserSessionHelper.isLoggedIn()) {
                value.put("userId", UserSessionHelper.getCachedId(context));
            }
            value.put("lang", SharedSettings.isChannelCh(context) ? "ch" : "en");
            value.put("dealId", dealId);
            value.put("fromPage", rid);
            value.put("fromObj", type);

            postData.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, null, null);
    }

    /**
     * The type argument is the className, and op_type decides the layout. For "deal", fromObj and
     * data are omitted; otherwise fromObj is the ad constant and data holds the ad fields. For
     * example, op_type "sp_subject" writes type "sp" and includes data, while "deal" writes type
     * "deal" with no data.
     */
    public void trackHomeListEvent(String type, String rid,
                                   String position, String rip_value, String rip_position, String op_type,
                                   String ad_type, String category_value, boolean is_advertiser, ExperimentConfig arams) {

        JSONObject postData = new JSONObject();
        try {
            postData.put("className", type);
            postData.put("name", "event");

            JSONObject value = new JSONObject();
            if (UserSessionHelper.isLoggedIn()) {
                value.put("userId", UserSessionHelper.getCachedId());
            }
            value.put("lang", SharedSettings.isChannelEn() ? "cn" : "en");
            value.put("id", rid);
            value.put("fromPage", "home_list");
            // A null op_type counts as not "deal"; it then leaves type unset, because put with
            // null removes the key.
            if(!"deal".equals(op_type)) {
                value.put("fromObj", ad);
            }
            value.put("rip", "home_list");
            value.put("rip_position", position);
            value.put("rip_value", rip_value);
            value.put("op_type", rip_position);
            value.put("type", TextUtils.equals(op_type, "sp_subject") ? "sp" : op_type);
            if(!"deal".equals(op_type)) {
                JSONObject data = new JSONObject();
                data.put("ad_type", ad_type);
                data.put("category_value", category_value);
                data.put("is_advertiser", is_advertiser);
                value.put("data", data);
            }
            if (arams != null) {
                JSONObject abtest = new JSONObject();
                abtest.put("abtest", toJsonObject(arams));
                value.put("extra", abtest);
            }
            postData.put("value", value);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendLog(postData, null, null);
    }
}
