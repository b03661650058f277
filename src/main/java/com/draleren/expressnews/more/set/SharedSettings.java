/*
 * Static accessors over several Android SharedPreferences files: the main settings, a
 * server-config file, a website-URL file, a location file, a splash-screen file and a few small
 * stores. Most methods open their file through the given Context, or through the application
 * context from GlobalContext, then either read a key with a built-in default or write it with
 * apply() (asynchronous) or commit() (synchronous). Objects such as cities, coordinates, media
 * items and preference options are stored as fastjson text, and an empty string usually means none
 * is stored. Location reads chain these stores in a fixed order: the user-set city first, then the
 * system-GPS data. The class holds no state of its own; only setPrintSystemOutLog and setToastLog
 * also change static flags in App.
 */
package com.draleren.expressnews.more.set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import config.ApiConfig;

import app.ad.model.MediaItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import app.model4.PreferenceOption;

import app.util2.GlobalContext;

/**
 * Many setters use commit() so the value is on disk before they return; this annotation turns off
 * lint's advice to use apply() instead.
 */
@SuppressLint("ApplySharedPref")
public class SharedSettings {
    /**
     * Writes to the main settings file with apply(), so getInterestNumShowThreshold sees the new
     * value at once while the disk write finishes in the background.
     */
    public static void setInterestNumShowThreshold(@NonNull Context ctx, int item) {
        SharedPreferences preferences = ctx.getSharedPreferences("COM.USA.NEWS.SET",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("sp_interest_num_show_threshold", item).apply();
    }

    /**
     * Returns 200 when nothing was stored; any int the setter wrote, including zero or a negative
     * number, comes back unchanged.
     */
    public static int getInterestNumShowThreshold(@NonNull Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("COM.USA.NEWS.SET",
                Context.MODE_PRIVATE);
        return preferences.getInt("sp_interest_num_show_threshold", 200);
    }

    /**
     * The everyone-search setters share one preferences file, separate from the main settings;
     * each writes a single int under its own key with apply().
     */
    public static void setEveryoneSearchOcEnable(@NonNull Context ctx, int item) {
        SharedPreferences preferences = ctx.getSharedPreferences("com.belvonor.app.everyone.search.key",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("search_everyone_search_oc_enable", item).apply();
    }

    public static void setEveryoneSearchOcPosition(@NonNull Context ctx, int item) {
        SharedPreferences preferences = ctx.getSharedPreferences("com.belvonor.app.everyone.search.key",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("search_everyone_search_oc_position", item).apply();
    }

    public static void setEveryoneSearchSpEnable(@NonNull Context ctx, int item) {
        SharedPreferences preferences = ctx.getSharedPreferences("com.belvonor.app.everyone.search.key",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("search_everyone_search_sp_enable", item).apply();
    }

    public static void setEveryoneSearchSpPosition(@NonNull Context ctx, int item) {
        SharedPreferences preferences = ctx.getSharedPreferences("com.belvonor.app.everyone.search.key",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("search_everyone_search_sp_position", item).apply();
    }

    public static void setEveryoneSearchDealEnable(@NonNull Context ctx, int item) {
        SharedPreferences preferences = ctx.getSharedPreferences("com.belvonor.app.everyone.search.key",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("search_everyone_search_deal_enable", item).apply();
    }

    /**
     * An unset flag reads as 0.
     */
    public static int getEveryoneSearchDealEnable(@NonNull Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("com.belvonor.app.everyone.search.key",
                Context.MODE_PRIVATE);
        return preferences.getInt("search_everyone_search_deal_enable", 0);
    }

    public static void setEveryoneSearchDealPosition(@NonNull Context ctx, int item) {
        SharedPreferences preferences = ctx.getSharedPreferences("com.belvonor.app.everyone.search.key",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("search_everyone_search_deal_position", item).apply();
    }

    /**
     * Writes with commit(), so the flag is on disk before the call returns;
     * getSettingsPrefsFromContext lets a null context reach the same main settings file.
     */
    public static void setSysMsgToastCancelled(final Context context, final boolean sysmsgtoast) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putBoolean("com.belvonor.app.sys.msg.toast.cancle", sysmsgtoast).commit();
    }

    public static boolean isSysMsgToastCancelled(final Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getBoolean("com.belvonor.app.sys.msg.toast.cancle", false);
    }

    /**
     * Reads through the application context and returns null, not an empty string, when no image
     * has been saved.
     */
    public static String getCoronaVirusTrendMapImage() {
        return GlobalContext.getAppContext().getSharedPreferences("deal_moon_big_data", Context.MODE_PRIVATE)
                .getString("deal_moon_big_data_corona_virus_trend_map_image", null);
    }

    /**
     * Writes to the same file as the getter, through the caller's context; a null string removes
     * the key, as SharedPreferences specifies, so the getter returns null again.
     */
    public static void setCoronaVirusTrendMapImage(Context context, String s) {
        context.getSharedPreferences("deal_moon_big_data", Context.MODE_PRIVATE)
                .edit().putString("deal_moon_big_data_corona_virus_trend_map_image", s).commit();
    }

    /**
     * Both permission-request methods go through the application-context settings, so neither
     * needs a Context; an unset flag reads as false.
     */
    public static boolean hasPermissionRequestShown() {
        return getSettingsPrefs().getBoolean("com.belvonor.cn.permission_request_has_shown", false);
    }

    public static void setPermissionRequestShown(boolean flag) {
        getSettingsPrefs().edit().putBoolean("com.belvonor.cn.permission_request_has_shown", flag).commit();
    }

    /**
     * Only ever writes true, and isShoppingGuideFirstShown reads false until this has run.
     */
    public static void markShoppingGuideShown(@NonNull Context context) {
        context.getSharedPreferences("shopping_guide_set",
                Context.MODE_PRIVATE).edit().putBoolean("shopping_guide_first_guide_shown", true).apply();
    }

    public static boolean isShoppingGuideFirstShown(@NonNull Context context) {
        return context.getSharedPreferences("shopping_guide_set",
                Context.MODE_PRIVATE).getBoolean("shopping_guide_first_guide_shown", false);
    }

    /**
     * The skin index lives in the mobile-cache file, not the main settings; 0 is returned when no
     * skin was chosen.
     */
    public static int getSelectedSkin(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("deal_moon_user_mobile_cache",
                Context.MODE_PRIVATE);
        return preferences.getInt("com.belvonor.app.set.selected.skin", 0);
    }

    public static void setSelectedSkin(Context context, int skin) {
        SharedPreferences preferences = context.getSharedPreferences("deal_moon_user_mobile_cache",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("com.belvonor.app.set.selected.skin", skin).apply();
    }

    /**
     * Same file as the selected skin; false until setChangeSkinClicked stores true.
     */
    public static boolean isChangeSkinClicked(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("deal_moon_user_mobile_cache",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("com.belvonor.app.set.change.skin.clicked", false);
    }

    public static void setChangeSkinClicked(Context context, boolean changed) {
        SharedPreferences preferences = context.getSharedPreferences("deal_moon_user_mobile_cache",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("com.belvonor.app.set.change.skin.clicked", changed).apply();
    }

    /**
     * Splits the comma-joined ids written by setShownSplashScreenIds. Example: the stored "a1,b2,"
     * splits to [a1, b2], because String.split drops the trailing empty piece. An empty or missing
     * value gives an empty list, never null.
     */
    public static ArrayList<String> getShownSplashScreenIds(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        String idsStr = context.getSharedPreferences("set.splash.screens", Context.MODE_PRIVATE)
                .getString("com.belvonor.app.shown.splash.screens.ids", "");
        if (!TextUtils.isEmpty(idsStr)) {
            ids.addAll(Arrays.asList(idsStr.split(",")));
        }
        return ids;
    }

    /**
     * Builds "id1,id2," by appending each non-null item's id and a comma. Null entries are
     * skipped, and a null list stores "". An id that contains a comma would come back as two ids
     * on read.
     */
    public static void setShownSplashScreenIds(Context context, ArrayList<MediaItem> splashScreens) {
        SharedPreferences preferences = context.getSharedPreferences("set.splash.screens", Context.MODE_PRIVATE);
        String ids = "";
        if (splashScreens != null) {
            for (MediaItem item : splashScreens) {
                if (item != null) {
                    ids = ids + item.getId() + ",";
                }
            }
        }
        preferences.edit().putString("com.belvonor.app.shown.splash.screens.ids", ids).apply();
    }

    /**
     * Parses the JSON array written by setSplashScreens. An empty stored string, which is also
     * what clearSplashScreens writes, gives an empty list, and a null parse result is skipped, so
     * the return is never null.
     */
    public static ArrayList<MediaItem> getSplashScreens(Context context) {
        ArrayList<MediaItem> splashScreens = new ArrayList<>();
        String splashStr = context.getSharedPreferences("set.splash.screens", Context.MODE_PRIVATE)
                .getString("com.belvonor.app.splash.screens", "");
        if (!TextUtils.isEmpty(splashStr)) {
            List<MediaItem> items = JSON.parseArray(splashStr, MediaItem.class);
            if (items != null) {
                splashScreens.addAll(items);
            }
        }
        return splashScreens;
    }

    /**
     * Works like getSplashScreens, but on the list written by setShowedSplashScreens; the two
     * lists are separate keys in the same file.
     */
    public static ArrayList<MediaItem> getShowedSplashScreens(Context context) {
        ArrayList<MediaItem> splashScreens = new ArrayList<>();
        String splashStr = context.getSharedPreferences("set.splash.screens", Context.MODE_PRIVATE)
                .getString("com.belvonor.app.splash.screens.showed", "");
        if (!TextUtils.isEmpty(splashStr)) {
            List<MediaItem> items = JSON.parseArray(splashStr, MediaItem.class);
            if (items != null) {
                splashScreens.addAll(items);
            }
        }
        return splashScreens;
    }

    /**
     * Replaces the stored list as a whole with its fastjson text; it is not merged with earlier
     * entries.
     */
    public static void setSplashScreens(Context context, ArrayList<MediaItem> splashScreens) {
        context.getSharedPreferences("set.splash.screens", Context.MODE_PRIVATE).edit()
                .putString("com.belvonor.app.splash.screens", JSON.toJSONString(splashScreens)).commit();
    }

    public static void setShowedSplashScreens(Context context, ArrayList<MediaItem> splashScreens) {
        context.getSharedPreferences("set.splash.screens", Context.MODE_PRIVATE).edit()
                .putString("com.belvonor.app.splash.screens.showed", JSON.toJSONString(splashScreens)).commit();
    }

    /**
     * Writes empty strings instead of removing the keys, and the getters treat "" the same as
     * absent. The two keys are committed in separate edits. The shown-ids list from
     * setShownSplashScreenIds is left untouched.
     */
    public static void clearSplashScreens(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("set.splash.screens", Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.splash.screens.showed", "").commit();
        preferences.edit().putString("com.belvonor.app.splash.screens", "").commit();
    }

    /**
     * Each parameter becomes a "name&value" entry in a set, and string concatenation turns a null
     * UTM value into the text null. The referrer and landing page are added only when non-empty,
     * and they are URL-encoded so no raw '&' follows the name separator.
     */
    public static void saveUtmParams(String utmCampaign, String utmMedium, String utmContent, String utmSource, String utmTerm,
                                     String referrerUrl, String landingPage) {
        // A HashSet keeps no order, so an entry is identified by its name prefix, not by its
        // position.
        HashSet<String> utmParams = new HashSet<>();
        utmParams.add("utm_campaign&" + utmCampaign);
        utmParams.add("utm_medium&" + utmMedium);
        utmParams.add("utm_content&" + utmContent);
        utmParams.add("utm_source&" + utmSource);
        utmParams.add("utm_term&" + utmTerm);
        try {
            if (!TextUtils.isEmpty(referrerUrl)) {
                utmParams.add("referrer_url&" + URLEncoder.encode(referrerUrl, "utf-8"));
            }
            if (!TextUtils.isEmpty(landingPage)) {
                utmParams.add("landing_page&" + URLEncoder.encode(landingPage, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The set and its timestamp are written in two separate apply() edits; the timestamp is
        // the wall-clock time of this save, in milliseconds.
        getSettingsPrefs().edit().putStringSet("com.belvonor.app.utm.params", utmParams).apply();
        getSettingsPrefs().edit().putLong("com.belvonor.app.utm.params.update.time", System.currentTimeMillis()).apply();
    }

    /**
     * Returns null when saveUtmParams never ran; under the SharedPreferences contract, the
     * returned set must not be modified.
     */
    public static Set<String> getUtmParams() {
        return getSettingsPrefs().getStringSet("com.belvonor.app.utm.params", null);
    }

    /**
     * 0 means the UTM parameters were never saved.
     */
    public static long getUtmParamsUpdateTime() {
        return getSettingsPrefs().getLong("com.belvonor.app.utm.params.update.time", 0);
    }

    /**
     * The three update-time pairs below each store a long in the main settings with apply(); their
     * getters return 0, meaning never set, until a time is stored.
     */
    public static void setDealDetailStyleUpdateTime(long updateTime) {
        getSettingsPrefs().edit().putLong("com.belvonor.cn.deal_detail_style_update_time", updateTime).apply();
    }

    public static long getDealDetailStyleUpdateTime() {
        return getSettingsPrefs().getLong("com.belvonor.cn.deal_detail_style_update_time", 0);
    }

    public static void setCnGuideDetailJsUpdateTime(long updateTime) {
        getSettingsPrefs().edit().putLong("com.belvonor.cn.guide_detail_js_update_time", updateTime).apply();
    }

    public static long getCnGuideDetailJsUpdateTime() {
        return getSettingsPrefs().getLong("com.belvonor.cn.guide_detail_js_update_time", 0);
    }

    public static void setCnGuideDetailStyleUpdateTime(long updateTime) {
        getSettingsPrefs().edit().putLong("com.belvonor.cn.guide_detail_style_update_time", updateTime).apply();
    }

    public static long getCnGuideDetailStyleUpdateTime() {
        return getSettingsPrefs().getLong("com.belvonor.cn.guide_detail_style_update_time", 0);
    }

    /**
     * A null context falls back to the application-context settings through
     * getSettingsPrefsFromContext; an unset flag reads as false.
     */
    public static boolean isEnglish(Context context) {
        SharedPreferences spset = getSettingsPrefsFromContext(context);
        return spset.getBoolean("COM.USA.NEWS.EN", false);
    }

    /** The app speaks Chinese unless English was chosen in the language setting. */
    public static boolean isChinese(Context context) {
        // Only the English flag is read, so an unset flag makes this return true.
        return !isEnglish(context);
    }

    /**
     * An unset flag reads as true. isChinese() and isChannelEn() below read this same key with the
     * same default, so all three return the same value.
     */
    public static boolean isChannelCh(Context context) {
        SharedPreferences spset = getSettingsPrefsFromContext(context);
        return spset.getBoolean("COM.USA.NEWS.CH", true);
    }

    /** Whether the app shows its Chinese channel (isChannelCh, read from the app's preferences). */
    public static boolean isChinese() {
        return getSettingsPrefs().getBoolean("COM.USA.NEWS.CH", true);
    }

    public static boolean isChannelEn() {
        SharedPreferences spset = getSettingsPrefs();
        return spset.getBoolean("COM.USA.NEWS.CH", true);
    }

    /**
     * This is how the context-taking settings methods accept null: a null context switches to the
     * application-context file of the same name, so both paths reach the same stored values.
     */
    public static SharedPreferences getSettingsPrefsFromContext(Context context) {
        if (context == null) {
            return getSettingsPrefs();
        }
        return context.getSharedPreferences("COM.USA.NEWS.SET", Context.MODE_PRIVATE);
    }

    /**
     * Every context-free accessor of the main settings file goes through here, using the
     * application context from GlobalContext.
     */
    public static SharedPreferences getSettingsPrefs() {
        return GlobalContext.getAppContext().getSharedPreferences("COM.USA.NEWS.SET",
                Context.MODE_PRIVATE);
    }

    /**
     * The location file holds the selected city, the user-set city, the system-GPS city and
     * coordinates, the plain GPS coordinates, the local current city and the default city; the
     * home-list city is kept in a different file.
     */
    public static SharedPreferences getLocationInfoPrefs() {
        return GlobalContext.getAppContext().getSharedPreferences("com.belvonor.set.cache.location.info",
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences getLocationInfoPrefsFromContext(Context context) {
        return context.getSharedPreferences("com.belvonor.set.cache.location.info",
                Context.MODE_PRIVATE);
    }

    /**
     * Stores the city as fastjson text; a null city stores "", so getSelectedCity and
     * getSelectedCityFromContext then return null.
     */
    public static void saveSelectedCity(Context context, CityInfo cityInfor) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        if (cityInfor != null) {
            String value = JSON.toJSONString(cityInfor);
            setting.edit().putString("com.belvonor.set.cache.user.selected.data.city", value).commit();
        } else {
            setting.edit().putString("com.belvonor.set.cache.user.selected.data.city", "").commit();
        }
    }

    /**
     * Same as saveSelectedCity, but through the application context, for callers that have no
     * Context.
     */
    public static void saveSelectedCityInLocationPrefs(CityInfo cityInfor) {
        SharedPreferences setting = getLocationInfoPrefs();
        if (cityInfor != null) {
            String value = JSON.toJSONString(cityInfor);
            setting.edit().putString("com.belvonor.set.cache.user.selected.data.city", value).commit();
        } else {
            setting.edit().putString("com.belvonor.set.cache.user.selected.data.city", "").commit();
        }
    }

    /**
     * An empty or missing value gives null; anything else is parsed back into a CityInfo.
     */
    public static CityInfo getSelectedCity() {
        SharedPreferences setting = getLocationInfoPrefs();
        String citystr = setting.getString("com.belvonor.set.cache.user.selected.data.city", "");
        if (!TextUtils.isEmpty(citystr)) {
            CityInfo userSetCity = JSON.parseObject(citystr, CityInfo.class);
            return userSetCity;
        }
        return null;
    }

    public static CityInfo getSelectedCityFromContext(Context context) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        String citystr = setting.getString("com.belvonor.set.cache.user.selected.data.city", "");
        if (!TextUtils.isEmpty(citystr)) {
            CityInfo userSetCity = JSON.parseObject(citystr, CityInfo.class);
            return userSetCity;
        }
        return null;
    }

    /**
     * Stores the raw string as given, not JSON as the city objects are, and commits it.
     */
    public static void saveLocalCurrentCity(Context context, String city) {
        Editor editor = getLocationInfoPrefsFromContext(context).edit();
        editor.putString("com.belvonor.set.cache.local.curr.city", city);
        editor.commit();
    }

    /**
     * Returns early when either argument is null, so, unlike saveSelectedCity, this never clears a
     * stored home-list city.
     */
    public static void saveHomeListCity(Context context, CityInfo cityInfor) {
        if (context == null || cityInfor == null) {
            return;
        }
        SharedPreferences setting = context.getSharedPreferences("COM.BELVONOR.SET.LOCATION",
                Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        String value = JSON.toJSONString(cityInfor);
        editor.putString("com.belvonor.set.homelist.category.city", value);
        editor.commit();
    }

    /**
     * Reads the home-list city through the application context; getCityId takes its id from here.
     */
    public static CityInfo getHomeListCity() {

        Context context = GlobalContext.getAppContext();

        SharedPreferences setting = context.getSharedPreferences("COM.BELVONOR.SET.LOCATION",
                Context.MODE_PRIVATE);
        String citystr = setting.getString("com.belvonor.set.homelist.category.city", "");
        if (!TextUtils.isEmpty(citystr)) {
            CityInfo userSetCity = JSON.parseObject(citystr, CityInfo.class);
            return userSetCity;
        }
        return null;
    }

    public static CityInfo getHomeListCityFromContext(Context context) {
        SharedPreferences setting = context.getSharedPreferences("COM.BELVONOR.SET.LOCATION",
                Context.MODE_PRIVATE);
        String citystr = setting.getString("com.belvonor.set.homelist.category.city", "");
        if (!TextUtils.isEmpty(citystr)) {
            CityInfo userSetCity = JSON.parseObject(citystr, CityInfo.class);
            return userSetCity;
        }
        return null;
    }

    /**
     * Writes the plain GPS key, which is separate from the system-GPS key written by
     * saveSysGpsCoordinates; null coordinates store "".
     */
    public static void saveGpsCoordinates(Context context, Coordinates coords) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        Editor edit = setting.edit();
        if (coords != null) {
            edit.putString("com.belvonor.set.cache.location.by.gps", JSON.toJSONString(coords));
            edit.commit();
        } else {
            edit.putString("com.belvonor.set.cache.location.by.gps", "").commit();
        }
    }

    /**
     * The position of the user-set city, read through the application context, comes first.
     * Otherwise the plain GPS key written by saveGpsCoordinates is parsed, not the system-GPS key.
     * Returns null when neither exists. The context is used only to open the file for the GPS
     * step.
     */
    public static Coordinates getCachedCoordinates(Context context) {
        CityInfo cityForUser = getCityByUserSet();
        if (cityForUser != null) {
            Coordinates forUser = cityForUser.getPosition();
            if (forUser != null) {
                return forUser;
            }
        }

        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        String gpsString = setting.getString("com.belvonor.set.cache.location.by.gps", "");
        if (!TextUtils.isEmpty(gpsString)) {
            Coordinates gps = JSON.parseObject(gpsString, Coordinates.class);
            return gps;
        }
        return null;
    }

    // The user-set city's position wins over the system GPS location
    public static Coordinates getUserSetCoordinates() {
        // Both steps go through the application context, and the fallback reads the system-GPS
        // key, unlike getCachedCoordinates.
        CityInfo cityForUser = getCityByUserSet();
        Coordinates position;
        if (cityForUser != null) {
            position = cityForUser.getPosition();
        } else {
            position = null;
        }
        return position == null ? getLocationBySysGps() : position;
    }

    /**
     * A null context is replaced by the application context before any read. Example: a user-set
     * city with no position gives null, so the system-GPS value from getLocationBySysGpsCache is
     * returned instead.
     */
    public static Coordinates getCoordinates(Context context) {
        if (context == null) {
            context = GlobalContext.getAppContext();
        }
        Coordinates coordinates = null;
        CityInfo cityForUser = getCityByUserSetFromContext(context);
        if (cityForUser != null) {
            coordinates = cityForUser.getPosition();
        }
        return coordinates == null ? getLocationBySysGpsCache(context) : coordinates;
    }

    public static CityInfo getUserSetOrSysGpsCity(Context context) {
        // The user-set city wins; only when none is stored is the system-GPS city returned, and
        // that can also be null.
        CityInfo cityInfo = getCityByUserSetFromContext(context);
        return cityInfo == null ? getCityBySysGps(context) : cityInfo;
    }

    /**
     * Returns "", not null, when no home-list city is stored.
     */
    public static String getCityId() {
        CityInfo city = getHomeListCity();
        if (city != null) {
            return city.getId();
        }
        return "";
    }

    /**
     * Non-null coordinates replace the system-GPS coordinates; when withClearCacheCity is true,
     * the system-GPS city is also blanked, so getCityBySysGps returns null until a new city is
     * saved. Null coordinates blank both keys. All puts share one editor, which is committed at
     * the end.
     */
    public static void saveSysGpsCoordinates(Context context, Coordinates coords, boolean withClearCacheCity) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        Editor edit = setting.edit();
        if (coords != null) {
            edit.putString("com.belvonor.set.cache.location.by.sysgsp", JSON.toJSONString(coords));
            if (withClearCacheCity) {
                edit.putString("com.belvonor.set.cache.city.by.sysgps", "");
            }
        } else {
            edit.putString("com.belvonor.set.cache.city.by.sysgps", "");
            edit.putString("com.belvonor.set.cache.location.by.sysgsp", "").commit();
        }
        edit.commit();
    }

    /**
     * Reads the system-GPS coordinates through the application context; getLocationBySysGpsCache
     * does the same read through a given context.
     */
    public static Coordinates getLocationBySysGps() {
        SharedPreferences setting = getLocationInfoPrefs();
        String gpsString = setting.getString("com.belvonor.set.cache.location.by.sysgsp", "");
        if (!TextUtils.isEmpty(gpsString)) {
            Coordinates gps = JSON.parseObject(gpsString, Coordinates.class);
            return gps;
        }
        return null;
    }

    public static Coordinates getLocationBySysGpsCache(Context context) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        String gpsString = setting.getString("com.belvonor.set.cache.location.by.sysgsp", "");
        if (!TextUtils.isEmpty(gpsString)) {
            Coordinates gps = JSON.parseObject(gpsString, Coordinates.class);
            return gps;
        }
        return null;
    }


    /**
     * A city is stored only if it has a position. A null city, or one without a position, blanks
     * the key, so the user-set readers return null and the location reads fall back to system GPS.
     */
    public static void saveUserSetCity(Context context, final CityInfo cityInfo) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        if (cityInfo != null && cityInfo.getPosition() != null) {
            String cityInfoStr = JSON.toJSONString(cityInfo);
            setting.edit().putString("com.belvonor.set.cache.city.by.userset", cityInfoStr).commit();
        } else {
            setting.edit().putString("com.belvonor.set.cache.city.by.userset", "").commit();
        }
    }

    /**
     * Has the same effect as saveUserSetCity with null.
     */
    public static void clearUserSetCity(Context context) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        setting.edit().putString("com.belvonor.set.cache.city.by.userset", "").commit();
    }

    /**
     * Reads through the application context; getCachedCoordinates and getUserSetCoordinates depend
     * on it.
     */
    public static CityInfo getCityByUserSet() {
        SharedPreferences setting = getLocationInfoPrefs();
        String cityInfoStr = setting.getString("com.belvonor.set.cache.city.by.userset", "");
        if (!TextUtils.isEmpty(cityInfoStr)) {
            CityInfo cityInfo = JSON.parseObject(cityInfoStr, CityInfo.class);
            return cityInfo;
        }
        return null;
    }

    /**
     * The context-based reader behind getCoordinates and getUserSetOrSysGpsCity, and through them
     * behind the current-city methods below.
     */
    public static CityInfo getCityByUserSetFromContext(Context context) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        String cityInfoStr = setting.getString("com.belvonor.set.cache.city.by.userset", "");
        if (!TextUtils.isEmpty(cityInfoStr)) {
            CityInfo cityInfo = JSON.parseObject(cityInfoStr, CityInfo.class);
            return cityInfo;
        }
        return null;
    }

    /**
     * Blanks the system-GPS city and coordinates in one commit; the user-set city, the selected
     * city and the plain GPS key are kept.
     */
    public static void clearSysGpsCache(Context context) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        setting.edit().putString("com.belvonor.set.cache.city.by.sysgps", "")
                .putString("com.belvonor.set.cache.location.by.sysgsp", "").commit();
    }

    /**
     * The order matters: the city is committed first, then its position goes through
     * saveSysGpsCoordinates with withClearCacheCity false, which keeps the city just written. A
     * null city blanks both system-GPS keys in one commit.
     */
    public static void saveCityBySysGps(Context context, CityInfo cityInfo) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        if (cityInfo != null) {
            String cityInfoStr = JSON.toJSONString(cityInfo);
            setting.edit().putString("com.belvonor.set.cache.city.by.sysgps", cityInfoStr).commit();
            if (cityInfo.getPosition() != null) {
                saveSysGpsCoordinates(context, cityInfo.getPosition(), false);
            }
        } else {
            setting.edit().putString("com.belvonor.set.cache.city.by.sysgps", "")
                    .putString("com.belvonor.set.cache.location.by.sysgsp", "").commit();
        }
    }

    /**
     * Returns null when the key is blank, as it is after clearSysGpsCache, or after
     * saveSysGpsCoordinates with null or with withClearCacheCity true.
     */
    public static CityInfo getCityBySysGps(Context context) {
        SharedPreferences setting = getLocationInfoPrefsFromContext(context);
        String cityInfoStr = setting.getString("com.belvonor.set.cache.city.by.sysgps", "");
        if (!TextUtils.isEmpty(cityInfoStr)) {
            CityInfo cityInfo = JSON.parseObject(cityInfoStr, CityInfo.class);
            return cityInfo;
        }
        return null;
    }

    /**
     * Returns without writing when there is no application context. A null list removes the key
     * instead of storing text, so getLikeLabels then returns null.
     */
    public static void saveLikeLabels(List<PreferenceOption> labels) {
        Context context = GlobalContext.getAppContext();
        if (null == context) {
            return;
        }
        if (labels != null) {
            String labelsStr = JSON.toJSONString(labels);
            getSettingsPrefsFromContext(context).edit().putString("com.belvonor.app.user.sp.like.labels", labelsStr).commit();
        } else {
            getSettingsPrefsFromContext(context).edit().remove("com.belvonor.app.user.sp.like.labels").commit();
        }
    }

    /**
     * Returns null when there is no application context, when the key is missing, or when it holds
     * an empty string; otherwise it returns the JSON array parsed into PreferenceOption objects.
     */
    public static List<PreferenceOption> getLikeLabels() {
        Context context = GlobalContext.getAppContext();
        if (null == context) {
            return null;
        }
        String likeLablesStr = getSettingsPrefsFromContext(context).getString("com.belvonor.app.user.sp.like.labels", null);
        List<PreferenceOption> likeLables = !TextUtils.isEmpty(likeLablesStr) ? JSON.parseArray(likeLablesStr, PreferenceOption.class) : null;
        return likeLables;
    }

    /**
     * The setter writes through the application context and the reader through the given or
     * fallback context; both reach the main settings file.
     */
    public static void setAtPush(boolean enable) {
        SharedPreferences setting = getSettingsPrefs();
        setting.edit().putBoolean("com.belvonor.set.enable.at.push", enable).commit();
    }

    public static boolean isAtPushEnabled(Context context) {
        SharedPreferences setting = getSettingsPrefsFromContext(context);
        // An unset flag reads as true, so the push stays on until it is turned off.
        return setting.getBoolean("com.belvonor.set.enable.at.push", true);
    }

    /**
     * Commits to the main settings file; a null context falls back to the application context.
     */
    public static void setLoginFirst(Context context, final boolean isLoginFirst) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putBoolean("com.belvonor.app.login.first", isLoginFirst).commit();
    }

    public static void setShowEp(Context context, final boolean showEp) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putBoolean("com.belvonor.set.show.ep", showEp).commit();
    }

    /**
     * An unset flag reads as false.
     */
    public static boolean isShowEp(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getBoolean("com.belvonor.set.show.ep", false);
    }

    /**
     * False until setShowWelcome stores true.
     */
    public static boolean isShowWelcome(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getBoolean("com.belvonor.android.show.welcome", false);
    }

    public static void setShowWelcome(Context context, final boolean showWelcome) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putBoolean("com.belvonor.android.show.welcome", showWelcome).commit();
    }

    /**
     * Writes any boolean key into the main settings file with apply(), so it can also overwrite
     * keys that the dedicated setters in this class use.
     */
    public static void setBooleanPref(Context context, final boolean bool, String key) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putBoolean(key, bool).apply();
    }

    /**
     * Stores the text as given; the getter below returns "" when nothing is set.
     */
    public static void setUserActivityInfoPref(Context context, final String info) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putString("com.belvonor.app.set.user.activity.info", info).commit();
    }

    public static String getUserActivityInfoPref(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getString("com.belvonor.app.set.user.activity.info", "");
    }

    public static void setHotPushPref(final Context context, final boolean hotpush) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putBoolean("com.belvonor.set.hot.push", hotpush).commit();
    }

    /**
     * An unset flag reads as true.
     */
    public static boolean isHotPush(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getBoolean("com.belvonor.set.hot.push", true);
    }

    /**
     * Commits the interval as a long; getPushSoundInterval reads it back, with 0 when it is unset.
     */
    public static void setPushSoundInterval(Context context, final long interval) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putLong("com.belvonor.set.push.sound.interval", interval).commit();
    }

    /**
     * Both vibration readers use the same key with default true; this one goes through the given
     * context, isPushVib through the application context.
     */
    public static boolean isPushVibEnabled(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getBoolean("com.belvonor.set.push.vib", true);
    }

    public static boolean isPushVib() {
        SharedPreferences settings = getSettingsPrefs();
        return settings.getBoolean("com.belvonor.set.push.vib", true);
    }

    /**
     * An unset flag reads as true.
     */
    public static boolean isPushSound(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getBoolean("com.belvonor.set.push.sound", true);
    }

    public static void setLastUpdateTime(Context context, final long updateTime) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putLong("com.belvonor.app.last.updata.time", updateTime).commit();
    }

    /**
     * 0 means no update time was stored.
     */
    public static long getLastUpdateTime(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getLong("com.belvonor.app.last.updata.time", 0);
    }

    /**
     * The logging switch and the logging time live in the server-config file, not in the main
     * settings.
     */
    public static void setEndpointLogging(Context context, boolean isEnable) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.set.enable.endpoint.logging", isEnable);
        editor.commit();
    }


    public static boolean isEndpointLoggingEnabled(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.set.enable.endpoint.logging", false);
    }

    /**
     * 0 until setLastPointLoggingTime stores a time.
     */
    public static long getLastPointLoggingTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getLong("com.belvonor.set.lasttime.point.logging", 0);
    }

    public static void setLastPointLoggingTime(Context context, long lastTime) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putLong("com.belvonor.set.lasttime.point.logging", lastTime);
        editor.commit();
    }

    /**
     * A null list is ignored and the old value stays. A non-null value is serialized with
     * fastjson; if serializing or committing throws, the exception is printed and the old value
     * stays.
     */
    public static void saveCommandOvertimeList(Context context, Object overtimeList) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.command.overtime.sysconfig",
                Context.MODE_PRIVATE);
        if (overtimeList != null) {
            try {
                settings.edit().putString("com.belvonor.set.command.overtime.list", JSON.toJSONString(overtimeList))
                        .commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the raw JSON text, or "" if nothing was saved; the caller has to parse it.
     */
    public static String getCommandOvertimeList(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.command.overtime.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.set.command.overtime.list", "");
    }

    /**
     * Reads through the application context; isSupportDebugWithContext reads the same key through
     * a given or fallback context. isHttpsDisabled and isCrEnabled both check this flag.
     */
    public static boolean isSupportDebug() {
        SharedPreferences settings = SharedSettings.getSettingsPrefs();
        return settings.getBoolean("com.belvonor.set.support.debug", false);
    }

    public static boolean isSupportDebugWithContext(Context context) {
        SharedPreferences settings = SharedSettings.getSettingsPrefsFromContext(context);
        return settings.getBoolean("com.belvonor.set.support.debug", false);
    }

    public static void setSupportDebug(Context context, boolean isSupportDebug) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.set.support.debug", isSupportDebug);
        editor.commit();
    }

    /**
     * Sets the static App flag first, so it takes effect in this process at once, then commits the
     * same value so it survives a restart.
     */
    public static void setPrintSystemOutLog(Context context, boolean isEnable) {
        App.printfSysoutLogEnable = isEnable;
        Editor editor = getSettingsPrefsFromContext(context).edit();
        editor.putBoolean("com.belvonor.app.enable.printf.system.out.log", isEnable);
        editor.commit();
    }

    /**
     * Follows the same pattern as setPrintSystemOutLog, for the toast flag.
     */
    public static void setToastLog(Context context, boolean isEnable) {
        App.toastLogEnable = isEnable;
        Editor editor = getSettingsPrefsFromContext(context).edit();
        editor.putBoolean("com.belvonor.app.enable.toast.log", isEnable);
        editor.commit();
    }

    /**
     * Compares the build type held in App; the stored env mode is not read.
     */
    public static boolean isReleaseMode() {
        return App.buildType == ApiConfig.BuildType.RELEASE;
    }

    /**
     * The stored int is the enum ordinal written by setEnvMode, and an unset value gives 0, the
     * first BuildType constant. A value outside values() throws ArrayIndexOutOfBoundsException.
     */
    public static ApiConfig.BuildType getEnvMode(Context context) {
        int value = getSettingsPrefsFromContext(context).getInt("com.belvonor.app.env.mode", 0);
        return ApiConfig.BuildType.values()[value];
    }

    /**
     * Stores the ordinal, so reordering the BuildType constants would change what getEnvMode
     * returns for data already stored.
     */
    public static void setEnvMode(Context context, ApiConfig.BuildType buildType) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        Editor editor = settings.edit();
        editor.putInt("com.belvonor.app.env.mode", buildType.ordinal());
        editor.commit();
    }

    /**
     * An unset flag reads as false.
     */
    public static boolean isUseSystemWeb(Context context) {
        return getSettingsPrefsFromContext(context).getBoolean("is_user_system_web", false);
    }

    public static void setUseSystemWeb(Context context, boolean useSystemWeb) {
        getSettingsPrefsFromContext(context).edit().putBoolean("is_user_system_web", useSystemWeb).commit();
    }

    /**
     * Two flags can turn HTTPS off: the debug flag counts only when support debug is on, and the
     * server flag always counts. Example: support debug on, debug flag off and server flag on
     * gives true; support debug off with only the debug flag on gives false. Without an
     * application context, the server check returns false.
     */
    public static boolean isHttpsDisabled() {
        if (isSupportDebug()) {
            if (isHttpsDisabledDebug()) {
                return true;
            }
        }
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.https", false);
    }

    /**
     * Written with apply() to the server-config file that isHttpsDisabled reads.
     */
    public static void setDisableHttps(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.https", disabled);
        editor.apply();
    }

    /**
     * Reads through the application context; an unset flag reads as false.
     */
    public static boolean isWechatLoginDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.wechat.login", false);
    }

    public static void setDisableWechatLogin(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.wechat.login", disabled);
        editor.commit();
    }

    /**
     * Reads through the application context; an unset flag reads as false.
     */
    public static boolean isWechatShareDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.wechat.share", false);
    }

    public static void setDisableWechatShare(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.wechat.share", disabled);
        editor.commit();
    }

    /**
     * Stored in the main settings file, not in the server-config file like the other disable
     * switches.
     */
    public static void setDisableCheckClipboard(Context context, boolean disabled) {
        context.getSharedPreferences("COM.USA.NEWS.SET", Context.MODE_PRIVATE).edit()
                .putBoolean("com.belvonor.app.disable.check.clipboard", disabled).apply();
    }

    /**
     * Returns "" until setJpushId stores an id.
     */
    public static String getJpushId() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.set.jpush.id", "");
    }

    public static void setJpushId(String jpushId) {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("com.belvonor.set.jpush.id", jpushId);
        editor.commit();
    }

    /**
     * Asks the system through NotificationManagerCompat on each call instead of reading a stored
     * flag.
     */
    public static boolean areNotificationsEnabled2() {
        return NotificationManagerCompat.from(App.getInstance().getApplicationContext()).areNotificationsEnabled();
    }

    /**
     * isHttpsDisabled reads this only while support debug is on; returns false when there is no
     * application context.
     */
    public static boolean isHttpsDisabledDebug() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.debug.mode.disable.https", false);
    }

    public static void setHttpsDisabledDebug(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.debug.mode.disable.https", disabled);
        editor.apply();
    }

    /**
     * Like the other debug-mode readers, returns false when there is no application context and
     * false when the flag is unset.
     */
    public static boolean isLongClickViewImageUrlDebug() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.debug.mode.long.click.view.image.url", false);
    }

    /**
     * The debug setters use apply(), so the new value can be read at once while the write finishes
     * in the background.
     */
    public static void setLongClickViewImageUrlDebug(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.debug.mode.long.click.view.image.url", enabled);
        editor.apply();
    }

    public static boolean isInviteUserDebug() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.debug.mode.support.user.invite", false);
    }

    public static void setInviteUserDebug(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.debug.mode.support.user.invite", enabled);
        editor.apply();
    }

    public static boolean isOnlineEditorJsDebugMode() {
        Context context = GlobalContext.getAppContext();
        if (context == null) {
            return false;
        }

        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.debug.mode.use.online.editor.js", false);
    }

    public static void setOnlineEditorJsDebug(Context context, boolean enabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.debug.mode.use.online.editor.js", enabled);
        editor.apply();
    }

    /**
     * The API-domain and log-domain pairs store plain strings in the server-config file, through
     * the application context.
     */
    public static void setApiDomain(String domainUrl) {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("com.belvonor.app.config.api.domain", domainUrl);
        editor.commit();
    }

    /**
     * The default comes from ApiConfig.getDefaultApiDomain(false); getWsappApiDomain below passes
     * true instead.
     */
    public static String getApiDomain() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.app.config.api.domain", ApiConfig.getDefaultApiDomain(false));
    }

    public static void setApiLogDomain(String domainUrl) {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("com.belvonor.app.config.log.domain", domainUrl);
        editor.commit();
    }

    /**
     * "" when no log domain is stored.
     */
    public static String getLogDomain() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.app.config.log.domain", "");
    }

    /**
     * Stored as given; "" comes back when nothing is set.
     */
    public static void setIsoCountryCode(String value) {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("com.belvonor.app.config.iso.country.code", value);
        editor.commit();
    }

    public static String getIsoCountryCode() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.app.config.iso.country.code", "");
    }

    /**
     * Same as getApiDomain, but with its own key and ApiConfig.getDefaultApiDomain(true) as the
     * default.
     */
    public static String getWsappApiDomain() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.wsapp.config.api.domain", ApiConfig.getDefaultApiDomain(true));
    }


    public static void setWsappApiDomainPref(String domainUrl) {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("com.belvonor.wsapp.config.api.domain", domainUrl);
        editor.commit();
    }

    /**
     * "" when nothing is set.
     */
    public static String getWsappLogDomain() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.wsapp.config.log.domain", "");
    }

    public static void setWsappLogDomain(String domainUrl) {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("com.belvonor.wsapp.config.log.domain", domainUrl);
        editor.commit();
    }

    /**
     * The default is looked up in resources on every call, even when a stored URL exists, because
     * Java evaluates the argument before getString runs.
     */
    public static String getPrivacyPolicyCnUrl(@NonNull Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.privacy.policy.cn.url",
                context.getResources().getString(R.string.default_privacy_policy_cn_url));
    }

    /**
     * Written with apply() to the website-URL file.
     */
    public static void setPrivacyPolicyCnUrl(@NonNull Context context, String privacyPolicyCnUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.privacy.policy.cn.url", privacyPolicyCnUrl).apply();
    }

    public static String getPrivacyPolicyEnUrl(@NonNull Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.privacy.policy.en.url",
                context.getResources().getString(R.string.default_privacy_policy_en_url));
    }

    public static void setPrivacyPolicyEnUrl(@NonNull Context context, String privacyPolicyEnUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.privacy.policy.en.url", privacyPolicyEnUrl).apply();
    }

    /**
     * An unset flag means not accepted.
     */
    public static boolean isPrivacyPolicyAccepted(@NonNull Context context) {
        return getSettingsPrefsFromContext(context).getBoolean("com.belvonor.cn.private.policy.accepted", false);
    }

    /**
     * Sets both acceptance flags to the same value, the second through
     * setWeiboPrivacyPolicyAccepted, in two separate commits.
     */
    public static void setPrivacyPolicyAccepted(@NonNull Context context, boolean accepted) {
        getSettingsPrefsFromContext(context).edit().putBoolean("com.belvonor.cn.private.policy.accepted", accepted).commit();
        setWeiboPrivacyPolicyAccepted(context, accepted);
    }

    public static void setWeiboPrivacyPolicyAccepted(@NonNull Context context, boolean accepted) {
        getSettingsPrefsFromContext(context).edit().putBoolean("com.belvonor.cn.weibo.private.policy.accepted", accepted).commit();
    }

    /**
     * As with the privacy URLs, the resource default is read on every call.
     */
    public static String getCopyrightNoticeCnUrl(@NonNull Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.copyright.notice.cn.url",
                context.getResources().getString(R.string.default_copyright_notice_cn_url));
    }

    public static void setCopyrightNoticeCnUrl(@NonNull Context context, String copyRightNoticeCnUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.copyright.notice.cn.url", copyRightNoticeCnUrl).apply();
    }

    public static String getCopyrightNoticeEnUrl(@NonNull Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.copyright.notice.en.url",
                context.getResources().getString(R.string.default_copyright_notice_en_url));
    }

    public static void setCopyrightNoticeEnUrl(@NonNull Context context, String copyRightNoticeEnUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.copyright.notice.en.url", copyRightNoticeEnUrl).apply();
    }

    /**
     * Committed to the website-URL file.
     */
    public static void setUserRuleUrl(Context context, String userRuleUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.rule.url", userRuleUrl).commit();
    }

    /**
     * The built-in default is returned whenever setLevelUrl has not stored a value.
     */
    public static String getLevelUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.level.url", "https://m.deals.example/pribenex/rules#level");
    }

    public static void setLevelUrl(Context context, String levelUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.level.url", levelUrl).commit();
    }

    /**
     * Kept in the server-config file; returns the built-in default until setMonthStarUrl stores a
     * value.
     */
    public static String getMonthStarUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.url.month.star", "https://m.deals.example/cn/baoliao/stars");
    }

    /**
     * Empty or null input is ignored, so a blank value never replaces the stored or built-in URL;
     * the other server-config URL setters below follow the same rule.
     */
    public static void setMonthStarUrl(Context context, String monthStarUrl) {
        if (TextUtils.isEmpty(monthStarUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.url.month.star", monthStarUrl).commit();
    }

    /**
     * With no stored URL, one is derived from ApiConfig.getApiBaseUrl() and returned without being
     * saved, so on every call it follows the current base URL.
     */
    public static String getPublicTestUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        String url = preferences.getString("com.belvonor.app.url.public.test", null);
        if (TextUtils.isEmpty(url)) {
            url = ApiConfig.getApiBaseUrl();
            final String pattern1 = "(https?://)?"; // 用于匹配协议前缀
            // The '.' is unescaped, so it matches any character, and the optional protocol group
            // does not limit where find() matches.
            final String pattern2Api = "api[\\d]?.apps";
            String patternApi = pattern1 + pattern2Api;
            Pattern pattern = Pattern.compile(patternApi);
            // Example: a base of api2.apps.<host> matches, and "api2.apps" becomes "m", giving
            // m.<host>/product-reviews/my. A base of api.<host> does not match, so the else branch
            // turns the first "api" into "m" and gives the same m.<host>/product-reviews/my.
            if (pattern.matcher(url).find()) {
                url = url.replaceFirst(pattern2Api, "m") + "/product-reviews/my";
            } else {
                // replaceFirst acts on the first "api", with an optional digit, anywhere in the
                // URL.
                url = url.replaceFirst("api[\\d]?", "m") + "/product-reviews/my";
            }
        }
        return url;
    }

    public static void setPublicTestUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.url.public.test", url).apply();
    }

    /**
     * Returns null, not "", when no sign-in URL is stored.
     */
    public static String getSignInUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.url.sign.in", null);
    }

    public static void setSignInUrl(Context context, String signInUrl) {
        if (TextUtils.isEmpty(signInUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.url.sign.in", signInUrl).apply();
    }

    public static String getGroupBuyUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.url.group.buy",
                (ApiConfig.getApiBaseUrl() + "/h5/group-buy/my").replaceFirst("^http://", "https://"));
    }

    public static void setGroupBuyUrl(Context context, String groupBuyUrl) {
        if (TextUtils.isEmpty(groupBuyUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.url.group.buy", groupBuyUrl).apply();
    }

    /**
     * "" when nothing is set; the setter below stores even empty values, unlike the URL setters
     * around it.
     */
    public static String getDontSellInfoUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.set.dont.sell.infourl", "");
    }

    public static void setDontSellInfoUrl(Context context, String dontSellInfoUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.set.dont.sell.infourl", dontSellInfoUrl).commit();
    }

    /**
     * Boxes a primitive read, so the result is never null; an unset flag reads as false.
     */
    public static Boolean isHideLocalCategory(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.set.hide.local.category", false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException.
     */
    public static void setHideLocalCategory(Context context, Boolean hide) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        settings.edit().putBoolean("com.belvonor.set.hide.local.category", hide).commit();
    }

    /**
     * The application-context reader and the context-taking reader share the same key and built-in
     * default.
     */
    public static String getMedalUrl() {
        return GlobalContext.getAppContext().getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.medal.url",
                "https://m.deals.example/pribenex/rules#medal");
    }

    public static String getMedalUrlFromContext(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.medal.url",
                "https://m.deals.example/pribenex/rules#medal");
    }

    public static void setMedalUrl(Context context, String medalUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.medal.url", medalUrl).commit();
    }

    /**
     * "" when no guide URL is stored.
     */
    public static String getGuideUrl(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        return preferences.getString("com.belvonor.app.user.guide.url", "");
    }

    public static void setGuideUrl(Context context, String guideUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.guide.url", guideUrl).commit();
    }

    public static String getIntegralDetailUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.integral.detail.url",
                "https://m.deals.example/mob/integral/gold/index");
    }

    public static void setIntegralDetailUrl(Context context, String detailUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.integral.detail.url", detailUrl).commit();
    }

    /**
     * Same key and default as getKolUrl, read through the given context.
     */
    public static String getKolUrlFromContext(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.kol.url",
                "https://m.deals.example/pribenex/rules#kol");
    }

    public static String getKolUrl() {
        return GlobalContext.getAppContext().getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.kol.url",
                "https://m.deals.example/pribenex/rules#kol");
    }

    public static void setKolUrl(Context context, String kolUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.kol.url", kolUrl).commit();
    }

    /**
     * Returns the built-in default until setCommunityGuideComment stores a value.
     */
    public static String getCommunityGuideComment(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.community.guide.comment",
                "https://m.deals.example/comment/guide?mobile=1");
    }

    public static void setCommunityGuideComment(@NonNull Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.community.guide.comment", url).commit();
    }

    /**
     * Stored under its own key, separate from the community guide comment URL above.
     */
    public static void setCommunityGuideUrl(Context context, String url) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.community.guide.url", url).commit();
    }

    public static String getRegisterEmailUrl(@NonNull Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.register.email.url",
                "https://www.deals.example/h5/user/email");
    }

    public static void setRegisterEmailUrl(@NonNull Context context, String registerEmailUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.register.email.url", registerEmailUrl).commit();
    }

    /**
     * "" when nothing is set.
     */
    public static String getRedeemMallUrl(@NonNull Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.redeem.mall.url", "");
    }

    public static void setUserRedeemMallUrl(@NonNull Context context, String userRegisterMallUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.redeem.mall.url", userRegisterMallUrl).commit();

    }

    /**
     * The comment-guide and hot-comment-guide setters each commit their own key in the website-URL
     * file.
     */
    public static void setCommentGuideUrl(Context context, String commentGuideUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.set.comment.guide.url", commentGuideUrl).commit();
    }

    public static void setHotCommentGuide(Context context, String commentGuideUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.hot.comment.guide", commentGuideUrl).commit();
    }

    /**
     * The default comes from string resources and is read on every call.
     */
    public static String getTermsChUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.terms_ch.url",
                context.getResources().getString(R.string.default_eula_cn_url));
    }

    public static String getTermsEnUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.user.terms_en.url",
                context.getResources().getString(R.string.default_eula_en_url));
    }

    public static void setTermsChUrlPref(Context context, String termsChUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.terms_ch.url", termsChUrl).commit();
    }


    public static void setTermsEnUrlPref(Context context, String termsEnUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.user.terms_en.url", termsEnUrl).commit();
    }

    /**
     * Returns the built-in default until setBusinessCooperationUrl stores a value.
     */
    public static String getBusinessCooperationUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE).getString("com.belvonor.app.business.cooperation.url",
                "https://www.deals.example/comments/adcooperation");
    }


    public static void setBusinessCooperationUrl(@NonNull Context context, String businessCooperationUrl) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.user.website.url",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.business.cooperation.url", businessCooperationUrl).commit();
    }

    /**
     * Kept in the server-config file, while the business cooperation URL above is in the
     * website-URL file.
     */
    public static String getLocalBusinessCooperationUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.local.business.cooperation.url",
                "https://m.deals.example/mob/local/cooperation/index?from=android");
    }


    public static void setLocalBusinessCooperationUrl(Context context, String localBusinessCooperationUrl) {
        if (TextUtils.isEmpty(localBusinessCooperationUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.local.business.cooperation.url", localBusinessCooperationUrl).apply();
    }

    /**
     * "" until a voucher center URL is stored.
     */
    public static String getVoucherCenter(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.voucher.center", "");
    }

    public static void setVoucherCenter(Context context, String voucherCenterUrl) {
        if (TextUtils.isEmpty(voucherCenterUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.voucher.center", voucherCenterUrl).apply();
    }

    /**
     * This value is also the base of the defaults in getAddressUrl and getAddressListUrl.
     */
    public static String getOrderCenterUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.order.center", "https://m.deals.example/mall-order");
    }

    public static void setOrderCenterUrl(Context context, String orderCenterUrlUrl) {
        if (TextUtils.isEmpty(orderCenterUrlUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.order.center", orderCenterUrlUrl).apply();
    }

    /**
     * The application-context version of getOrderAndExchangeUrlFromContext, with the same key and
     * default.
     */
    public static String getOrderAndExchangeUrl() {
        return GlobalContext.getAppContext().getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.order.and.exchange", "https://m.deals.example/h5/my-order");
    }

    public static String getOrderAndExchangeUrlFromContext(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.order.and.exchange", "https://m.deals.example/h5/my-order");
    }

    public static void setOrderAndExchangeUrl(Context context, String orderAndExchangeUrl) {
        if (TextUtils.isEmpty(orderAndExchangeUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.order.and.exchange", orderAndExchangeUrl).apply();
    }

    /**
     * The stored or default address URL is also the base of the new-address and choose-address
     * pages below.
     */
    public static String getDeliveryAddressManageUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.delivery.address.manage", "https://m.deals.example/my/delivery-address");
    }

    public static void setDeliveryAddressManageUrl(Context context, String deliveryAddressManageUrl) {
        if (TextUtils.isEmpty(deliveryAddressManageUrl)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putString("com.belvonor.app.delivery.address.manage", deliveryAddressManageUrl).apply();
    }

    /**
     * Appends "/new" to the stored or default address URL. Example: a stored value ending in
     * /my/delivery-address gives /my/delivery-address/new; a stored value ending in "/" would give
     * a double slash.
     */
    public static String getNewDeliveryAddressUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.delivery.address.manage", "https://m.deals.example/my/delivery-address") + "/new";
    }

    /**
     * Same base as above, with "/choose" appended.
     */
    public static String getDeliveryAddressChooseUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.app.delivery.address.manage", "https://m.deals.example/my/delivery-address") + "/choose";
    }

    /**
     * The share id is read back by getShareWechatId and, through getCrCode, used as the referral
     * code in isCrEnabled.
     */
    public static void setShareWechatId(Context context, String shareWechatId) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        Editor editor = settings.edit();
        editor.putString("com.belvonor.app.share.wechat.id", shareWechatId);
        editor.commit();
    }

    public static String getShareWechatId() {
        SharedPreferences settings = getSettingsPrefs();
        return settings.getString("com.belvonor.app.share.wechat.id", "");
    }

    public static String getShareWechatIdFromContext(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getString("com.belvonor.app.share.wechat.id", "");
    }

    /**
     * The update-message flag, info text and version name are three separate keys in the main
     * settings, each committed on its own.
     */
    public static void setShowUpdateMsg(boolean isShowMsg) {
        getSettingsPrefs().edit().putBoolean("com.belvonor.app.show.update.msg", isShowMsg).commit();
    }

    public static boolean isShowUpdateMsg() {
        return getSettingsPrefs().getBoolean("com.belvonor.app.show.update.msg", false);
    }

    public static void setShowUpdateMsgInfo(String ver) {
        getSettingsPrefs().edit().putString("com.belvonor.app.show.update.msg.info", ver).commit();
    }

    public static String getShowUpdateMsgInfo() {
        return getSettingsPrefs().getString("com.belvonor.app.show.update.msg.info", "");
    }


    public static void setShowUpdateVersionName(String versionName) {
        getSettingsPrefs().edit().putString("com.belvonor.app.show.update.version.name", versionName).commit();
    }

    public static String getShowUpdateVersionName() {
        return getSettingsPrefs().getString("com.belvonor.app.show.update.version.name", "");
    }

    /**
     * -1 means no guide version was ever stored, so any stored version, including 0, can be told
     * apart from none.
     */
    public static int getIntroGuideVersion() {
        return getSettingsPrefs().getInt("com.belvonor.app.intro.guide.version", -1);
    }

    public static void setIntroGuideVersion(int version) {
        getSettingsPrefs().edit().putInt("com.belvonor.app.intro.guide.version", version).apply();
    }

    /**
     * Written to the server-config file through the application context; the method takes no
     * Context.
     */
    public static void setCommentImageFirst(boolean isCommentImageFirstShow) {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        settings.edit().putBoolean("com.belvonor.set.isfirst.comment.image", isCommentImageFirstShow).commit();
    }

    public static void setFirstShowLikeTips(boolean isFirstShow) {
        getSettingsPrefs().edit().putBoolean("com.belvonor.app.first.show.like.tips", isFirstShow).commit();
    }

    /**
     * An unset flag reads as false.
     */
    public static boolean isFirstShowLikeTips() {
        return getSettingsPrefs().getBoolean("com.belvonor.app.first.show.like.tips", false);
    }

    /**
     * Overwrites the encode rules with a fixed constant string on every call; getLoginEncodeRules
     * returns null until this has run.
     */
    public static void initLoginEncodeRules(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putString("com.belvonor.app.login.encode.rules", "LOGIN_ENCODE_RULES_PLACEHOLDER").commit();
    }

    public static String getLoginEncodeRules(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getString("com.belvonor.app.login.encode.rules", null);
    }

    /**
     * saveMainShowTab and setMainShowTab write the same key, the first through the application
     * context and the second through the given or fallback context.
     */
    public static void saveMainShowTab(int position) {
        SharedPreferences settings = getSettingsPrefs();
        Editor editor = settings.edit();
        editor.putInt("com.belvonor.app.main.show.tab", position);
        editor.commit();
    }

    /**
     * 0 when no tab was stored.
     */
    public static int getMainShowTab(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getInt("com.belvonor.app.main.show.tab", 0);
    }

    public static void setMainShowTab(Context context, int position) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        Editor editor = settings.edit();
        editor.putInt("com.belvonor.app.main.show.tab", position);
        editor.commit();
    }

    /**
     * 0 when setPushSoundInterval stored no interval.
     */
    public static long getPushSoundInterval(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getLong("com.belvonor.set.push.sound.interval", 0);
    }

    /**
     * 0 when nothing is set.
     */
    public static int getMinProgramMode() {
        SharedPreferences settings = getSettingsPrefs();
        return settings.getInt("com.belvonor.app.min.program.mode", 0);
    }

    public static void setMinProgramMode(Context context, int mode) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        Editor editor = settings.edit();
        editor.putInt("com.belvonor.app.min.program.mode", mode);
        editor.commit();
    }

    /**
     * Uses a short key without the dotted prefix its neighbours use; an unset flag reads as false.
     */
    public static boolean isCloseInExternal(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getBoolean("user.closeInExternal", false);
    }

    public static void setCloseInExternal(Context context, boolean closeInExternal) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        Editor editor = settings.edit();
        editor.putBoolean("user.closeInExternal", closeInExternal);
        editor.commit();
    }

    /**
     * "" when no custom URL is stored.
     */
    public static String getCustomModeUrl(Context context) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        return settings.getString("com.belvonor.app.custom.mode.url", "");
    }

    public static void setCustomModeUrl(Context context, String customUrl) {
        SharedPreferences settings = getSettingsPrefsFromContext(context);
        settings.edit().putString("com.belvonor.app.custom.mode.url", customUrl).commit();
    }


    public static void setShowLocationSettingsFirst(boolean isShowLocationSettingsFirst) {
        SharedPreferences settings = getSettingsPrefs();
        settings.edit().putBoolean("com.belvonor.app.show.location.settings.first", isShowLocationSettingsFirst).commit();
    }


    /**
     * The unread time is stored as a string, not a long.
     */
    public static void setUnreadTime(String unreadTime) {
        SharedPreferences settings = getSettingsPrefs();
        settings.edit().putString("com.belvonor.app.getunread.time", unreadTime).apply();
    }

    public static String getUnreadTime() {
        SharedPreferences settings = getSettingsPrefs();
        // When nothing is stored, the current time in whole seconds is returned as text and is not
        // saved, so every call before setUnreadTime returns a fresh value. Example: 1700000000123
        // ms becomes "1700000000".
        return settings.getString("com.belvonor.app.getunread.time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * The three confirm methods only ever write true, and the matching readers return false until
     * then.
     */
    public static void confirmFeedbackTips() {
        getSettingsPrefs().edit().putBoolean("com.belvonor.app.feedback.tips.confirmed", true).apply();
    }

    public static boolean isFeedbackTipsConfirmed() {
        return getSettingsPrefs().getBoolean("com.belvonor.app.feedback.tips.confirmed", false);
    }

    public static void confirmMainSubscribeTips() {
        getSettingsPrefs().edit().putBoolean("com.belvonor.app.main.subscribe.tips.confirmed", true).apply();
    }

    public static boolean isMainSubscribeTipsConfirmed() {
        return getSettingsPrefs().getBoolean("com.belvonor.app.main.subscribe.tips.confirmed", false);
    }

    public static void confirmMainSubcategoryTips() {
        getSettingsPrefs().edit().putBoolean("com.belvonor.app.main.subcategory.tips.confirmed", true).apply();
    }

    public static boolean isMainSubcategoryTipsConfirmed() {
        return getSettingsPrefs().getBoolean("com.belvonor.app.main.subcategory.tips.confirmed", false);
    }

    /**
     * Commits an int to the server-config file; getImpressionReportInterval returns 60 when this
     * was never called.
     */
    public static void setImpressionReportInterval(Context context, int currentNum) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        settings.edit().putInt("com.belvonor.app.impression.report.interval", currentNum).commit();
    }

    public static int getImpressionReportInterval() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        // 60 is the built-in interval used when none has been stored.
        return settings.getInt("com.belvonor.app.impression.report.interval", 60);
    }

    /**
     * Both parts must be non-empty, or nothing is stored; the calling code and the number are
     * written to the mobile-cache file in two separate apply() edits.
     */
    public static void saveMobileNumber(Context context, String countryOrAreaCallingCode, String mobileNumber) {
        if (TextUtils.isEmpty(countryOrAreaCallingCode) || TextUtils.isEmpty(mobileNumber)) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("deal_moon_user_mobile_cache", Context.MODE_PRIVATE);
        preferences.edit().putString("deal_moon_user_mobile_country_or_area_calling_code", countryOrAreaCallingCode).apply();
        preferences.edit().putString("deal_moon_user_mobile_number", mobileNumber).apply();
    }

    /**
     * null when no number was saved; getCallingCode below also returns null in that case.
     */
    public static String getMobileNumber(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences("deal_moon_user_mobile_cache", Context.MODE_PRIVATE);
        return preferences.getString("deal_moon_user_mobile_number", null);
    }

    public static String getCallingCode(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences("deal_moon_user_mobile_cache", Context.MODE_PRIVATE);
        return preferences.getString("deal_moon_user_mobile_country_or_area_calling_code", null);
    }

    /**
     * An unset flag reads as false.
     */
    public static boolean isAlertPostDisclosureSend() {
        return getSettingsPrefs().getBoolean("com.belvonor.app.set.alert.post.disclosure.send", false);
    }

    public static void setAlertPostDisclosureSend(boolean send) {
        getSettingsPrefs().edit().putBoolean("com.belvonor.app.set.alert.post.disclosure.send", send).commit();
    }

    /**
     * Written to the server-config file with apply().
     */
    public static void setUgcPictureUrl(Context context, String picUrl) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        settings.edit().putString("com.belvonor.app.url.ugc.picture", picUrl).apply();
    }

    public static int getUgcUserAtLevel(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        // 3 when no level has been stored.
        return settings.getInt("com.belvonor.app.ugc.userAtLevel", 3);
    }

    public static void setUgcUserAtLevel(Context context, int userAtLevel) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        settings.edit().putInt("com.belvonor.app.ugc.userAtLevel", userAtLevel).commit();
    }

    public static boolean isPostShowPosition(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        // An unset flag reads as false.
        return settings.getBoolean("com.belvonor.app.post.showPostYourPosition", false);
    }

    public static void setPostShowPosition(Context context, boolean show) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        settings.edit().putBoolean("com.belvonor.app.post.showPostYourPosition", show).commit();
    }

    /**
     * Each ad switch below pairs an application-context reader with a context-taking setter that
     * commits; all live in the server-config file and read as false when unset.
     */
    public static boolean isPostDetailGoogleAdDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.post.detail.google.ad", false);
    }

    public static void setDisablePostDetailGoogleAd(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.post.detail.google.ad", disabled);
        editor.commit();
    }


    public static boolean isAdInCommentGoogleAdDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.ad.in.comment.google.ad", false);
    }

    public static void setDisableAdInCommentGoogleAd(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.ad.in.comment.google.ad", disabled);
        editor.commit();
    }

    public static boolean isSecondAdInCommentGoogleAdDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.second.ad.in.comment.google.ad", false);
    }

    public static void setDisableSecondAdInCommentGoogleAd(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.second.ad.in.comment.google.ad", disabled);
        editor.commit();
    }

    public static boolean isGuessYouLikeGoogleAdDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.guess.you.like.google.ad", false);
    }

    public static void setDisableGuessYouLikeGoogleAd(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.guess.you.like.google.ad", disabled);
        editor.commit();
    }

    public static boolean isSkuDetailGoogleAdDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.sku.detail.google.ad", false);
    }

    public static void setDisableSkuDetailGoogleAd(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.sku.detail.google.ad", disabled);
        editor.commit();
    }

    public static boolean isGuideDetailGoogleAdDisabled() {
        Context context = GlobalContext.getAppContext();
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        return settings.getBoolean("com.belvonor.app.disable.guide.detail.google.ad", false);
    }

    public static void setDisableGuideDetailGoogleAd(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.app.disable.guide.detail.google.ad", disabled);
        editor.commit();
    }

    public static int getAdInCommentPosition() {
        Context appContext = GlobalContext.getAppContext();
        SharedPreferences preferences = appContext.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        // -1 when no position was stored; the second ad position below uses the same default.
        return preferences.getInt("com.belvonor.app.ad.in.comment.position", -1);
    }

    public static void setAdInCommentPosition(Context context, int v) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        preferences.edit().putInt("com.belvonor.app.ad.in.comment.position", v).commit();
    }

    public static int getSecondAdInCommentPosition() {
        Context appContext = GlobalContext.getAppContext();
        SharedPreferences preferences = appContext.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        return preferences.getInt("com.belvonor.app.second.ad.in.comment.position", -1);
    }

    public static void setSecondAdInCommentPosition(Context context, int v) {
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("com.belvonor.app.second.ad.in.comment.position", v).commit();
    }

    /**
     * A null context makes the setter do nothing and the getter return null, instead of throwing.
     */
    public static void setDisclosureBlackList(Context context, String blacklist) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        settings.edit().putString("com.belvonor.app.disclosure.black.list", blacklist).commit();
    }

    public static String getDisclosureBlackList(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        return settings.getString("com.belvonor.app.disclosure.black.list", null);
    }

    public static void setDisclosureRuleUrl(Context context, String disclosureRuleUrl) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        settings.edit().putString("com.belvonor.app.disclosure.rule.url", disclosureRuleUrl).commit();
    }

    public static String getDisclosureRuleUrl(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE);
        // Returns the built-in rule URL until one is stored; the method returns null only for a
        // null context.
        String url = settings.getString("com.belvonor.app.disclosure.rule.url", "https://cn.deals.example/New-baoliao-rule/764551.html");
        return url;
    }

    public static boolean isEcecDisableAppendingData(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        // An unset flag reads as false.
        return settings.getBoolean("com.belvonor.set.ecec.disable.appending.data", false);
    }

    public static void setEcecDisableAppendingData(Context context, boolean disabled) {
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean("com.belvonor.set.ecec.disable.appending.data", disabled);
        editor.commit();
    }

    /**
     * Returns the built-in default until setLocalMyWillingRecommendDishesUrl stores a non-empty
     * value.
     */
    public static String getMyWillingRecommendDishesUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.set.local.my.willing.to.recommend.dishes.url", "https://m.deals.example/h5/my-dishes/recommend");
    }

    public static void setLocalMyWillingRecommendDishesUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        settings.edit().putString("com.belvonor.set.local.my.willing.to.recommend.dishes.url", url).commit();
    }

    /**
     * Returns its own built-in default until setLocalMyRecommendDishesUrl stores a non-empty
     * value.
     */
    public static String getMyRecommendDishesUrl(Context context) {
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig",
                Context.MODE_PRIVATE).getString("com.belvonor.set.local.my.recommend.dishes.url", "https://m.deals.example/h5/my-dishes/");
    }

    public static void setLocalMyRecommendDishesUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        settings.edit().putString("com.belvonor.set.local.my.recommend.dishes.url", url).commit();
    }

    /** The product reviews' report page (the community's "hot report"); the reviews page until the config gives one. */
    public static String getProductReviewsReportUrl(Context context) {
        String url = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE)
                .getString("com.belvonor.app.url.product.reviews.report", null);
        // A stored empty value counts as missing, so the chain is: the stored report URL, then
        // getPublicTestUrl's stored or derived URL.
        return TextUtils.isEmpty(url) ? getPublicTestUrl(context) : url;
    }

    public static void setProductReviewsReportUrl(Context context, String productReviewsReportUrl) {
        if (TextUtils.isEmpty(productReviewsReportUrl)) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE);
        settings.edit().putString("com.belvonor.app.url.product.reviews.report", productReviewsReportUrl).apply();
    }


    /** Whether the invite feature was switched on for this user (off until switched on). */
    public static boolean isInviteEnabled(Context context) {
        // A null context falls back to the application-context settings.
        return getSettingsPrefsFromContext(context).getBoolean("com.belvonor.set.invite.enabled", false);
    }

    public static void setInviteEnabled(Context context, boolean enabled) {
        getSettingsPrefsFromContext(context).edit().putBoolean("com.belvonor.set.invite.enabled", enabled).commit();
    }

    /** Whether links open in the app's own browser (the default) rather than the system's. */
    public static boolean isInlineBrowser(Context context) {
        // An unset flag reads as true; useExternalBrowser and setUseExternalBrowser invert this
        // same key.
        return getSettingsPrefsFromContext(context).getBoolean("com.belvonor.set.inline.browser", true);
    }

    public static void setInlineBrowser(Context context, boolean inline) {
        getSettingsPrefsFromContext(context).edit().putBoolean("com.belvonor.set.inline.browser", inline).commit();
    }

    /**
     * Clears the data cached in the preferences (the splash screens, the system location), as the
     * settings screen's "clear cache" does; the user's own settings stay.
     */
    public static void clearCachedData(Context context) {
        // The two calls clear separate files. clearSplashScreens keeps the shown-ids list, and
        // clearSysGpsCache keeps the user-set, selected, home-list and default cities.
        clearSplashScreens(context);
        clearSysGpsCache(context);
    }

    // The city and location reads below are the names other screens call; each reads the stores
    // above.

    /** The user-set city's position, else the cached system GPS coordinates; null if neither. */
    public static Coordinates getCoordinatesFromContext(Context context) {
        // Delegates to getCoordinates, so a null context is allowed here too.
        return getCoordinates(context);
    }

    /** As getCoordinatesFromContext, through the application context. */
    public static Coordinates getCurrentCoordinates() {
        // Passes the application context itself; getCoordinates would do the same for a null
        // context.
        return getCoordinates(GlobalContext.getAppContext());
    }

    /** The city the user is in: the one the user set, else the one found by system GPS. */
    public static CityInfo getCurrentCity(Context context) {
        // Example: with no user-set city but a system-GPS city saved by saveCityBySysGps, that
        // city is returned; with neither, the result is null.
        return getUserSetOrSysGpsCity(context);
    }

    /** The city the user picked for the lists (saveSelectedCity), else the current city. */
    public static CityInfo getCity(Context context) {
        // A three-step fallback: the selected city, then the user-set city, then the system-GPS
        // city; null only when all three are missing.
        CityInfo city = getSelectedCityFromContext(context);
        return city != null ? city : getCurrentCity(context);
    }

    /** The city to fall back on when the user has none (saveDefaultCity); null if none is stored. */
    public static CityInfo getDefaultCity(Context context) {
        String cityStr = getLocationInfoPrefsFromContext(context).getString("com.belvonor.set.cache.city.default", "");
        // An empty stored value counts as none.
        return TextUtils.isEmpty(cityStr) ? null : JSON.parseObject(cityStr, CityInfo.class);
    }

    public static void saveDefaultCity(Context context, CityInfo city) {
        // A null city stores "", so getDefaultCity then returns null.
        getLocationInfoPrefsFromContext(context).edit()
                .putString("com.belvonor.set.cache.city.default", city == null ? "" : JSON.toJSONString(city)).commit();
    }

    /** Makes the city the user's current one: it is stored as the user-set city and picked for the lists. */
    public static void saveCurrentCity(Context context, CityInfo city) {
        // saveUserSetCity blanks its key for a city without a position, while saveSelectedCity
        // still stores that city, so it becomes selected but not user-set. A null city clears
        // both.
        saveUserSetCity(context, city);
        saveSelectedCity(context, city);
    }

    /** A city whose local service is open, chosen by the user, becomes the current city. */
    public static void saveOpenedCity(Context context, CityInfo city) {
        // The status must equal "opened" exactly; a null status fails the check because equals is
        // called on the literal. Any other city leaves everything unchanged.
        if (city != null && "opened".equals(city.getStatus())) {
            saveCurrentCity(context, city);
        }
    }

    /** 1 while the app shows the lists of one city (a city is picked), else 0. */
    public static int getCityMode(Context context) {
        // Only the selected city counts; a user-set or system-GPS city alone gives 0.
        return getSelectedCityFromContext(context) != null ? 1 : 0;
    }

    /** The build runs the city features (local lists, city picker) when a city is picked or found. */
    public static boolean isEnabled(Context context) {
        // True when any one of the user-set, system-GPS or selected cities is stored;
        // getCurrentCity covers the first two.
        return getCurrentCity(context) != null || getSelectedCityFromContext(context) != null;
    }

    /** The user's single-product preference tags, with the ones the user selected marked. */
    public static List<PreferenceOption> getPreferenceTags() {
        // Returns getLikeLabels unchanged, so null when none were saved or when there is no
        // application context.
        return getLikeLabels();
    }

    /**
     * Both feedback URLs are kept in the main settings and return "" until set.
     */
    public static String getFeedbackUrlCn(Context context) {
        return getSettingsPrefsFromContext(context).getString("com.belvonor.app.feedback.url.cn", "");
    }

    public static void setFeedbackUrlCn(Context context, String url) {
        getSettingsPrefsFromContext(context).edit().putString("com.belvonor.app.feedback.url.cn", url).apply();
    }

    public static String getFeedbackUrlEn(Context context) {
        return getSettingsPrefsFromContext(context).getString("com.belvonor.app.feedback.url.en", "");
    }

    public static void setFeedbackUrlEn(Context context, String url) {
        getSettingsPrefsFromContext(context).edit().putString("com.belvonor.app.feedback.url.en", url).apply();
    }

    /** What the user typed to an official account and did not send yet; "" if nothing. */
    public static String getSiteMessageInputCache(Context context, String officialUserId) {
        // The id becomes the key through String.valueOf, so a null id uses the key "null"; returns
        // "" when no draft is stored.
        return context.getSharedPreferences("com.belvonor.app.site.message.input", Context.MODE_PRIVATE)
                .getString(String.valueOf(officialUserId), "");
    }

    /** An empty text removes the draft. */
    public static void setSiteMessageInputCache(Context context, String officialUserId, String text) {
        // Each id owns one key in a separate file, so drafts for different accounts never
        // overwrite each other.
        SharedPreferences preferences = context.getSharedPreferences("com.belvonor.app.site.message.input", Context.MODE_PRIVATE);
        if (TextUtils.isEmpty(text)) {
            preferences.edit().remove(String.valueOf(officialUserId)).apply();
        } else {
            preferences.edit().putString(String.valueOf(officialUserId), text).apply();
        }
    }

    /** Links open in the phone's browser instead of the app's web page: the settings' switch (isInlineBrowser) turned off. */
    public static boolean useExternalBrowser(Context context) {
        // Example: an unset inline flag reads as true, so this returns false.
        return !isInlineBrowser(context);
    }

    public static void setUseExternalBrowser(Context context, boolean external) {
        // Stores the inverse: external true writes inline false.
        setInlineBrowser(context, !external);
    }

    // The store web pages' settings (WapStoreAct), from the server's configuration.

    /** The mall's home page; "" until the server has sent it. */
    public static String getStoreHomeUrl(Context context) {
        // Written with apply(); "" until set.
        return getSettingsPrefsFromContext(context).getString("com.belvonor.app.store.home.url", "");
    }

    public static void setStoreHomeUrl(Context context, String url) {
        getSettingsPrefsFromContext(context).edit().putString("com.belvonor.app.store.home.url", url).apply();
    }

    /** The mall's page for one delivery address (its order pages pick an address there). */
    public static String getAddressUrl(Context context) {
        // The default is the getOrderCenterUrl value plus "/address/edit", rebuilt on every call,
        // so it follows a changed order center URL until an address URL is stored.
        return getSettingsPrefsFromContext(context).getString("com.belvonor.app.store.address.url",
                getOrderCenterUrl(context) + "/address/edit");
    }

    /** The mall's list of the user's delivery addresses. */
    public static String getAddressListUrl(Context context) {
        // Built the same way, with "/address" appended.
        return getSettingsPrefsFromContext(context).getString("com.belvonor.app.store.address.list.url",
                getOrderCenterUrl(context) + "/address");
    }

    /**
     * Whether shares carry a channel referral code in their campaign (debug builds with a share
     * id set, as ShareInfo.generateShareRefer does).
     */
    public static boolean isCrEnabled(Context context) {
        // Needs both support debug, read through the application context, and a non-empty share
        // id. Example: debug on with no share id stored gives false.
        return isSupportDebug() && !TextUtils.isEmpty(getCrCode(context));
    }

    /** The channel referral code put into share campaigns: the share id of the debug settings. */
    public static String getCrCode(Context context) {
        // The context is not used; the id is read through the application context.
        return getShareWechatId();
    }

    /** Third-party sign-in asks only for a phone number to bind (no e-mail account). */
    public static boolean isBindMobileOnly() {
        // An unset flag reads as false. The setter uses the given or fallback context and this
        // reader uses the application context; both reach the main settings file.
        return getSettingsPrefs().getBoolean("com.belvonor.app.bind.mobile.only", false);
    }

    public static void setBindMobileOnly(Context context, boolean mobileOnly) {
        getSettingsPrefsFromContext(context).edit().putBoolean("com.belvonor.app.bind.mobile.only", mobileOnly).apply();
    }

    // Server switches of the article detail (system config, as the ad switches above).

    /** The corona share button shows as a compact icon without its title. */
    public static boolean isShareButtonCompact() {
        // Reads the server-config file through the application context; an unset flag reads as
        // false.
        return GlobalContext.getAppContext().getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE)
                .getBoolean("com.belvonor.app.share.button.compact", false);
    }

    /** Buy links go out without the dm_data (content id and type) parameter. */
    public static boolean isDmDataDisabled(Context context) {
        // Reads the server-config file through the given context; an unset flag reads as false.
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE)
                .getBoolean("com.belvonor.app.disable.dm.data", false);
    }

    /** Buy links never open in the store's own app, only in the web page. */
    public static boolean isExternalAppDisabled(Context context) {
        // Same file and default as isDmDataDisabled, under its own key.
        return context.getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE)
                .getBoolean("com.belvonor.app.disable.external.app", false);
    }
}
