/*
 * Persists app settings and cached state in Android SharedPreferences through static getters and
 * setters, spread over several private preference files: the main settings file, a location cache,
 * a home-list city file, a URL file, a splash-screen file, a server-config file and a
 * command-overtime file. City, Coordinates and LogoInfo lists are stored as fastjson strings and
 * parsed back on read. An empty string marks a cleared entry and reads back as null or as an empty
 * list. Every write uses commit, so it completes on the calling thread before the method returns.
 * getCurrentCity and getCurrentLocation merge the user-chosen city with the last GPS result,
 * preferring the user's choice.
 */
package com.draleren.expressnews.more.set;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.LogoInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; each call reopens the named preference file through the Context it is
 * given, so any Context of the app reaches the same data.
 */
@SuppressWarnings("deprecation")
public class SetUtils {

	/**
	 * File name of the main settings store returned by getSharePreferences; most of the boolean,
	 * int and long flags below are keys inside it.
	 */
	private static final String M_SET_KEY = "COM.USA.NEWS.SET";

	/**
	 * Used as a preference file name, not a key: the guide, level, rule, medal, Chinese and
	 * English terms, and comment-guide URLs are all keys inside this one file.
	 */
	public static final String M_SET_USER_WEBSITE_URL = "com.belvonor.app.user.website.url";
	public static final String K_SET_USER_GUIDE_URL = "com.belvonor.app.user.guide.url";
	public static final String K_SET_USER_LEVEL_URL = "com.belvonor.app.user.level.url";
	public static final String K_SET_USER_RULE_URL = "com.belvonor.app.user.rule.url";
	public static final String K_SET_USER_MEDAL_URL = "com.belvonor.app.user.medal.url";
	public static final String K_SET_USER_TERMS_CH_URL = "com.belvonor.app.user.terms_ch.url";
	public static final String K_SET_USER_TERMS_EN_URL = "com.belvonor.app.user.terms_en.url";
	public static final String K_SET_USER_JUMP_BELVONOR = "com.belvonor.frist.jump.belvonor";
	public static final String K_SET_MAIN_SHOW_TAB = "com.belvonor.app.main.show.tab";
	public static final String K_SET_LOGIN_FIRST = "com.belvonor.app.login.first";

	public static final String M_SET_PUSH = "com.belvonor.set.push";

	public static final String M_SET_HOT_PUSH = "com.belvonor.set.hot.push";

	public static final String M_SET_PUSH_SOUND = "com.belvonor.set.push.sound";

	public static final String M_SET_PUSH_SOUND_INTERVAL = "com.belvonor.set.push.sound.interval";

	public static final String M_SET_PUSH_VIB = "com.belvonor.set.push.vib";

	/**
	 * Key in the main file; isListModel reads it with default true, so list mode is on until
	 * setHomeListModel writes false.
	 */
	public static final String M_SET_LIST_MODEL = "COM.USA.NEWS.LIST.MODEL";

	public static final String M_ACTION_LANG_CHANGE = "com.belvonor.action.change.lang";

	public static final String M_ACTION_CATEGORY_SUCCESS = "com.belvonor.action.category.success";

	/**
	 * The Chinese and English flags are two independent keys with defaults true and false; nothing
	 * here keeps them exclusive, and setValue is the only shown writer for them.
	 */
	public static final String M_SET_LANGUAGE_CH = "COM.USA.NEWS.CH";

	public static final String M_SET_LANGUAGE_EN = "COM.USA.NEWS.EN";

	/**
	 * File name for the home-list category city, a different file from the location cache; only
	 * the three home-list category city methods open it.
	 */
	public static final String M_LOCAL_CACHE_NAME = "COM.BELVONOR.SET.LOCATION";

	public static final String K_LOCAL_CACHE_CITYID = "com.belvonor.set.location.cityid";

	public static final String K_LOCAL_CACHE_CURRCITYID = "com.belvonor.set.location.currcityid";

	public static final String M_SET_IS_SUPPORT_DEBUG_MODE = "com.belvonor.set.support.debug";

	public static final String M_SET_APP_LAST_UPDATA_TIME = "com.belvonor.app.last.updata.time";

	public static final String M_SET_IS_SHOW_EP = "com.belvonor.set.show.ep";

	public static final String M_SET_IS_SHOW_SEARCH_EP = "com.belvonor.set.show.search.ep";

	/**
	 * File name returned by getLocalCacheSharedPreferences; the GPS city, GPS position, user-set
	 * city and user-selected data city are stored in it as JSON strings.
	 */
	static final String M_CACHE_LOCATION_INFO = "com.belvonor.set.cache.location.info";

	// 最后一次系统GPS 定位后缓存的城市信息
	public static final String K_CACHE_LOCAL_CITY_BY_SYSGPS = "com.belvonor.set.cache.city.by.sysgps";

	// 最后一次系统GPS 定位后缓存的位置信息
	public static final String K_CACHE_LOCATION_BY_SYSGPS = "com.belvonor.set.cache.location.by.sysgsp";

	// 用户选择后缓存的城市信息
	public static final String K_CACHE_LOCAL_CITY_BY_USERSET = "com.belvonor.set.cache.city.by.userset";

	/**
	 * Key inside the M_LOCAL_CACHE_NAME file, not the location cache file, holding the home-list
	 * city as JSON.
	 */
	public static final String K_HOME_LIST_CATEGORY_CACHE_CITY = "com.belvonor.set.homelist.category.city";

	public static final String K_CACHE_USER_SELECTED_DATA_CITY = "com.belvonor.set.cache.user.selected.data.city";

	/**
	 * Key inside the URL file named by M_SET_USER_WEBSITE_URL, despite sharing the K_SET_APP
	 * prefix with main-file keys.
	 */
	static final String K_SET_APP_COMMENT_GUIDE_URL = "com.belvonor.set.comment.guide.url";

	/**
	 * Holds the ordinal of a UrlDef.AppEnvMode constant rather than its name, so reordering that
	 * enum changes which mode a stored number maps to.
	 */
	public static final String K_SET_APP_ENV_MODE = "com.belvonor.app.env.mode";
	public static final String K_SET_APP_CUSTOM_MODE_URL = "com.belvonor.app.custom.mode.url";

	/**
	 * 是否输出sysout log
	 */
	public static final String K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE = "com.belvonor.app.enable.printf.system.out.log";

	/**
	 * 是否显示Toast
	 */
	public static final String K_SET_APP_TOAST_LOG_ENABLE = "com.belvonor.app.enable.toast.log";

	/**
	 * Key for the splash list; the file it lives in is named by M_SET_APP_SPLASH_SCREENS below,
	 * which also holds the shown-splash list.
	 */
	private static final String K_SET_APP_SPLASH_SCREENS = "com.belvonor.app.splash.screens";
	private static final String M_SET_APP_SPLASH_SCREENS = "set.splash.screens";

	private static final String K_SET_APP_SPLASH_SCREENS_SHOWED = "com.belvonor.app.splash.screens.showed";

	/**
	 * File name for the server-config store holding the hide-local-category flag, push client id,
	 * first-comment-with-image flag, endpoint logging flag and last point-log time.
	 */
	static final String M_SET_SERVER_SYSTEM_CONFIG = "com.belvonor.set.server.sysconfig";

	static final String K_SET_APP_HIDE_LOCAL_CATEGORY = "com.belvonor.set.hide.local.category";

	static final String K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE = "com.belvonor.set.isfirst.comment.image";

	/**
	 * The three share keys read back the four-character text "null", not a null reference, when
	 * never written.
	 */
	private static final String K_SET_APP_SHARE_WEICHAT_SVALUE = "com.belvonor.app.share.weichat.svalue";

	private static final String K_SET_APP_SHARE_FRIENDS_SVALUE = "com.belvonor.app.share.friends.svalue";

	private static final String K_SET_APP_SHARE_CUSTOM_SVALUE = "com.belvonor.app.share.custom.svalue";

	private static final String K_SET_APP_GETUI_CLIENTID = "com.belvonor.set.getui.clientid";
	/**
	 * File name for the command overtime store; its only key is K_SET_APP_COMMAND_OVERTIME_List.
	 */
	private static String M_APP_OVERTIME_CONFIG = "com.belvonor.set.command.overtime.sysconfig";

	private static String K_SET_APP_ENABLE_ENDPOINT_LOG = "com.belvonor.set.enable.endpoint.logging";
	/**
	 * 上次用户打点日志的时间
	 */
	private static String K_SET_APP_LAST_TIME_POINT_LOG = "com.belvonor.set.lasttime.point.logging";

	private static String K_SET_APP_COMMAND_OVERTIME_List = "com.belvonor.set.command.overtime.list";

	/**
	 * Returns false until setIsShowEp has stored a value.
	 */
	public static boolean isShowEP(Context aContext) {
		return getSharePreferences(aContext).getBoolean(M_SET_IS_SHOW_EP,
				false);
	}

	/**
	 * Reads a key independent of M_SET_IS_SHOW_EP; both default to false.
	 */
	public static boolean isShowSearchEP(Context aContext) {
		return getSharePreferences(aContext).getBoolean(
				M_SET_IS_SHOW_SEARCH_EP, false);
	}

	public static void setIsShowEp(Context aContext, boolean isSHow) {
		getSharePreferences(aContext).edit()
				.putBoolean(M_SET_IS_SHOW_EP, isSHow).commit();
	}

	public static void setIsShowSearchEp(Context aContext, boolean isSHow) {
		getSharePreferences(aContext).edit()
				.putBoolean(M_SET_IS_SHOW_SEARCH_EP, isSHow).commit();
	}

	/**
	 * Defaults to true, so hot push counts as enabled until putHotPushSet(false) is called.
	 */
	public static boolean isOpenHotPush(Context aContext) {
		return getSharePreferences(aContext).getBoolean(M_SET_HOT_PUSH, true);
	}

	public static void putHotPushSet(Context aContext, boolean isFlag) {
		getSharePreferences(aContext).edit()
				.putBoolean(M_SET_HOT_PUSH, isFlag).commit();
	}

	/**
	 * Defaults to true, like the hot push flag, but is stored under a separate key.
	 */
	public static boolean isOpenPush(Context aContext) {
		return getSharePreferences(aContext).getBoolean(M_SET_PUSH, true);
	}

	public static void putPushSet(Context aContext, boolean isFlag) {
		getSharePreferences(aContext).edit().putBoolean(M_SET_PUSH, isFlag)
				.commit();
	}

	public static boolean isListModel(Context aContext) {
		return getSharePreferences(aContext)
				.getBoolean(M_SET_LIST_MODEL, true);
	}

	public static void setHomeListModel(Context aContext, boolean isListModel) {
		getSharePreferences(aContext).edit()
				.putBoolean(M_SET_LIST_MODEL, isListModel).commit();
	}

	public static boolean isSetChLanguage(Context aContext) {
		return getSharePreferences(aContext)
				.getBoolean(M_SET_LANGUAGE_CH, true);
	}

	public static boolean isSetEnLanguage(Context aContext) {
		return getSharePreferences(aContext).getBoolean(M_SET_LANGUAGE_EN,
				false);
	}

	/**
	 * put sharePreferences, sync
	 */
	public static void setValue(Context aContext, boolean flag, String KEY) {
		// Generic boolean writer for any key of the main file; the caller chooses the key, so a
		// misspelled key silently creates a new entry.
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit().putBoolean(KEY, flag).commit();
	}

	/**
	 * Every main-file accessor goes through here; MODE_PRIVATE keeps the file readable only by
	 * this app.
	 */
	public static SharedPreferences getSharePreferences(Context aContext) {
		return aContext.getSharedPreferences(M_SET_KEY, Context.MODE_PRIVATE);
	}

	/**
	 * Opens the location cache file; all GPS and user city methods read and write through it.
	 */
	public static SharedPreferences getLocalCacheSharedPreferences(
			Context aContext) {
		return aContext.getSharedPreferences(M_CACHE_LOCATION_INFO,
				Context.MODE_PRIVATE);
	}

	/**
	 * Sound and vibration for push both default to true until explicitly turned off.
	 */
	public static boolean isSetPushSound(Context aContext) {
		return getSharePreferences(aContext).getBoolean(M_SET_PUSH_SOUND, true);
	}

	public static void setPushSoundFlag(Context aContext, boolean isFlag) {
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit().putBoolean(M_SET_PUSH_SOUND, isFlag)
				.commit();
	}

	/**
	 * Stored as a long with no unit conversion; getPushSoundInterval returns exactly what was
	 * written.
	 */
	public static void setPushSoundInterval(Context aContext, long time) {
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit().putLong(M_SET_PUSH_SOUND_INTERVAL, time)
				.commit();
	}

	/**
	 * Returns 0 when no interval has ever been saved.
	 */
	public static long getPushSoundInterval(Context aContext) {
		return getSharePreferences(aContext).getLong(
				M_SET_PUSH_SOUND_INTERVAL, 0);

	}

	/**
	 * 震动设置
	 */
	public static boolean isSetPushVib(Context aContext) {
		return getSharePreferences(aContext).getBoolean(M_SET_PUSH_VIB, true);
	}

	public static void setPushVibFlag(Context aContext, boolean isFlag) {
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit().putBoolean(M_SET_PUSH_VIB, isFlag).commit();
	}

	/**
	 * Uses a literal key rather than a constant; changeUserWebWay writes the same literal, so the
	 * two must stay spelled alike.
	 */
	public static boolean isUserSystemWeb(Context aContext) {
		return getSharePreferences(aContext).getBoolean(
				"is_user_system_web", false);
	}

	public static void changeUserWebWay(Context aContext, boolean isUserSystem) {
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit()
				.putBoolean("is_user_system_web", isUserSystem)
				.commit();
	}

	public static void setSupportDebugMode(Context aContext, boolean isDebug) {
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit().putBoolean(M_SET_IS_SUPPORT_DEBUG_MODE,
				isDebug).commit();
	}

	/**
	 * Returns false both when debug mode was set to false and when it was never set; use
	 * hasSupportDebugMode to tell those apart.
	 */
	public static boolean getSupportDebugMode(Context aContext) {
		return getSharePreferences(aContext).getBoolean(
				M_SET_IS_SUPPORT_DEBUG_MODE, false);
	}

	/**
	 * Checks only for the key's presence, so it returns true even when the stored value is false.
	 */
	public static boolean hasSupportDebugMode(Context aContext) {
		return getSharePreferences(aContext).contains(
				M_SET_IS_SUPPORT_DEBUG_MODE);
	}

	/**
	 * Removes the key, returning to the never-set state that hasSupportDebugMode reports as false.
	 */
	public static void removeSupportDebugMode(Context aContext) {
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit().remove(M_SET_IS_SUPPORT_DEBUG_MODE).commit();
	}

	/**
	 * Returns 0 when no update time has been recorded.
	 */
	public static long getApplastUpdateTime(Context aContext) {
		return getSharePreferences(aContext).getLong(M_SET_APP_LAST_UPDATA_TIME, 0);
	}

	public static void setApplastUpdateTime(Context aContext, long updatatime) {
		SharedPreferences aSharedPreferences = getSharePreferences(aContext);
		aSharedPreferences.edit().putLong(M_SET_APP_LAST_UPDATA_TIME, updatatime).commit();
	}

	/**
	 * Writes the city JSON first, then the position in a second commit, so the two keys update
	 * separately.
	 */
	public static void saveLocalCityBySysGps(Context context, City city) {
		SharedPreferences sp = getLocalCacheSharedPreferences(context);
		if (city != null) {
			String cityStr = JSON.toJSONString(city);
			sp.edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, cityStr).commit();
			// 保存相应的位置
			if (city.getPosition() != null) {
				// Passes false so the city just written is not blanked by the location save.
				saveLocationBySysGps(context, city.getPosition(), false);
			}
		} else {
			// A null city clears both the GPS city and the GPS position in one commit.
			sp.edit().putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
					.putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
		}
	}

	/**
	 * Blank or missing JSON yields null rather than an empty City.
	 */
	public static City getLocalCityBySysGps(Context context) {
		String cityStr = getLocalCacheSharedPreferences(context).getString(
				K_CACHE_LOCAL_CITY_BY_SYSGPS, "");
		if (!TextUtils.isEmpty(cityStr)) {
			City city = JSON.parseObject(cityStr, City.class);
			return city;
		}
		return null;
	};

	/**
	 * With needClearCityInfo true, a new position also blanks the stored GPS city, so
	 * getLocalCityBySysGps returns null until a matching city is saved again.
	 */
	public static void saveLocationBySysGps(Context context,
			Coordinates coordinates, boolean needClearCityInfo) {
		SharedPreferences sp = getLocalCacheSharedPreferences(context);
		Editor editor = sp.edit();
		if (coordinates != null) {
			String locationStr = JSON.toJSONString(coordinates);
			editor.putString(K_CACHE_LOCATION_BY_SYSGPS, locationStr);
			if (needClearCityInfo) {
				editor.putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "");
			}
		} else {
			// A null position clears both the GPS city and the GPS position.
			editor.putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
					.putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
		}
		editor.commit();
	};

	/**
	 * Parses the stored JSON back into Coordinates; blank yields null.
	 */
	public static Coordinates getLocationBySysGps(Context context) {
		String locationStr = getLocalCacheSharedPreferences(context).getString(
				K_CACHE_LOCATION_BY_SYSGPS, "");
		if (!TextUtils.isEmpty(locationStr)) {
			Coordinates coordinates = JSON.parseObject(locationStr,
					Coordinates.class);
			return coordinates;
		}
		return null;
	};

	public static void saveLocalCityByUserSet(Context context, City city) {
		SharedPreferences sp = getLocalCacheSharedPreferences(context);
		// Only a city that carries a position is kept; a city without one, or null, clears the
		// entry, so a stored user city always came with a position.
		if (city != null && city.getPosition() != null) {
			String cityStr = JSON.toJSONString(city);
			sp.edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, cityStr)
					.commit();
		} else {
			sp.edit().putString(K_CACHE_LOCAL_CITY_BY_USERSET, "").commit();
		}
	}

	/**
	 * Returns null when the user has not set a city or it was cleared.
	 */
	public static City getLocalCityByUserSet(Context context) {
		String cityStr = getLocalCacheSharedPreferences(context).getString(
				K_CACHE_LOCAL_CITY_BY_USERSET, "");
		if (!TextUtils.isEmpty(cityStr)) {
			City city = JSON.parseObject(cityStr, City.class);
			return city;
		}
		return null;
	};

	/**
	 * Clears only the GPS keys; the user-set city stays in place.
	 */
	public static void clearCityInfoBySysGps(Context context) {
		getLocalCacheSharedPreferences(context).edit()
				.putString(K_CACHE_LOCAL_CITY_BY_SYSGPS, "")
				.putString(K_CACHE_LOCATION_BY_SYSGPS, "").commit();
	}

	/**
	 * Clears only the user-set city; the GPS city and position stay, so getCurrentCity then falls
	 * back to GPS.
	 */
	public static void clearCityInfoByUserSet(Context context) {
		getLocalCacheSharedPreferences(context).edit()
				.putString(K_CACHE_LOCAL_CITY_BY_USERSET, "").commit();
	}

	/**
	 * Opens the M_LOCAL_CACHE_NAME file, not the location cache file, because that is where
	 * saveHomeListCategoryCity writes.
	 */
	public static void clearHomeListCategoryCity(Context context) {
		SharedPreferences aSharedPreferences = context.getSharedPreferences(
				M_LOCAL_CACHE_NAME, Context.MODE_PRIVATE);
		Editor edit = aSharedPreferences.edit();
		edit.putString(K_HOME_LIST_CATEGORY_CACHE_CITY, "");
		edit.commit();
	}

	/**
	 * Unlike saveLocalCityByUserSet, accepts a city without a position; null clears the entry.
	 */
	public static void saveLocalDataSourceCityByUserSelected(Context context,
			City city) {
		SharedPreferences sp = getLocalCacheSharedPreferences(context);
		if (city != null) {
			String cityStr = JSON.toJSONString(city);
			sp.edit().putString(K_CACHE_USER_SELECTED_DATA_CITY, cityStr)
					.commit();
		} else {
			sp.edit().putString(K_CACHE_USER_SELECTED_DATA_CITY, "").commit();
		}
	}

	/**
	 * Reads a key that getCurrentCity and getCurrentLocation do not consult.
	 */
	public static City getLocalDataSourceCityByUserSelected(Context context) {
		String cityStr = getLocalCacheSharedPreferences(context).getString(
				K_CACHE_USER_SELECTED_DATA_CITY, "");
		if (!TextUtils.isEmpty(cityStr)) {
			City city = JSON.parseObject(cityStr, City.class);
			return city;
		}
		return null;
	};

	/**
	 * Example: with a user-set city stored, that city is returned even if a newer GPS city exists;
	 * after clearCityInfoByUserSet, the GPS city is returned, and null if both are blank.
	 */
	public static City getCurrentCity(Context context) {
		// 1:用户设定的城市
		City city = getLocalCityByUserSet(context);
		// 2:如果用户没设定城市，返回最后一次GPS的定位城市
		if (city == null) {
			city = getLocalCityBySysGps(context);
		}
		return city;
	}

	/**
	 * The two sources can disagree: a user-set city supplies its own position and the GPS position
	 * is ignored.
	 */
	public static Coordinates getCurrentLocation(Context context) {
		// 1:用户设定城市中AOI的位置
		City city = getLocalCityByUserSet(context);
		Coordinates coordinates = null;
		if (city != null) {
			// A user city parsed from stored JSON may still lack a position, in which case the GPS
			// fallback below runs.
			coordinates = city.getPosition();
		}
		// 2:如果用户没设定城市，返回最后一次GPS的定位位置
		if (coordinates == null) {
			// Null here means neither a user city position nor a GPS position is stored.
			coordinates = getLocationBySysGps(context);
		}
		return coordinates;
	}

	/**
	 * Null Context or null city is ignored and leaves the stored value unchanged; clearing needs
	 * clearHomeListCategoryCity.
	 */
	public static void saveHomeListCategoryCity(Context aContext, City city) {
		if (aContext != null && city != null) {
			SharedPreferences aSharedPreferences = aContext
					.getSharedPreferences(M_LOCAL_CACHE_NAME,
							Context.MODE_PRIVATE);
			Editor edit = aSharedPreferences.edit();
			edit.putString(K_HOME_LIST_CATEGORY_CACHE_CITY,
					JSON.toJSONString(city));
			edit.commit();
		}
	}

	/**
	 * Returns null when nothing is stored or the entry was cleared.
	 */
	public static City getHomeListCategoryCity(Context aContext) {
		City city = null;
		String jsonObj = aContext.getSharedPreferences(M_LOCAL_CACHE_NAME,
				Context.MODE_PRIVATE).getString(K_HOME_LIST_CATEGORY_CACHE_CITY,
				"");
		if (!TextUtils.isEmpty(jsonObj)) {
			city = JSON.parseObject(jsonObj, City.class);
		}
		return city;
	}

	/**
	 * Returns "" when no home-list city is stored; otherwise returns whatever getId gives.
	 */
	public static String getHomeListCategoryCityId(Context aContext) {
		String aCityId = "";
		City aCity = getHomeListCategoryCity(aContext);
		if (aCity != null) {
			aCityId = aCity.getId();
		}
		return aCityId;
	}

	/**
	 * mode must not be null, since its ordinal is read before anything is written.
	 */
	public static void saveAppEnvMode(Context context, UrlDef.AppEnvMode mode) {
		getSharePreferences(context).edit()
				.putInt(K_SET_APP_ENV_MODE, mode.ordinal()).commit();
	}

	/**
	 * The stored number indexes UrlDef.AppEnvMode.values(); the default 0 selects the first
	 * constant, and the number must be a valid ordinal of the current enum.
	 */
	public static UrlDef.AppEnvMode getAppEnvMode(Context context) {
		int index = getSharePreferences(context).getInt(K_SET_APP_ENV_MODE, 0);
		return UrlDef.AppEnvMode.values()[index];
	}

	public static void saveAppCustomModeUrl(Context context, String urlStr) {
		getSharePreferences(context).edit()
				.putString(K_SET_APP_CUSTOM_MODE_URL, urlStr).commit();
	}

	/**
	 * Returns "" when no custom URL has been saved.
	 */
	public static String getAppCustomModeUrl(Context context) {
		return getSharePreferences(context)
				.getString(K_SET_APP_CUSTOM_MODE_URL, "");
	}

	public static void setEnablePrintfSysoutLog(Context context, boolean enable) {
		// Updates the in-memory App flag first so logging changes at once; the stored value is
		// what getEnablePrintfSysoutLog returns later.
		App.printfSysoutLogEnable = enable;
		getSharePreferences(context).edit()
				.putBoolean(K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE, enable)
				.commit();
	}

	/**
	 * Reads only the stored value, not App.printfSysoutLogEnable, so the two can differ if the App
	 * flag is set elsewhere.
	 */
	public static boolean getEnablePrintfSysoutLog(Context context) {
		return getSharePreferences(context).getBoolean(
				K_SET_APP_PRINTF_SYSOUT_LOG_ENABLE, false);
	}

	public static void setEnableToastLog(Context context, boolean enable) {
		// Same pattern as the sysout flag: the App field changes immediately and the value is also
		// persisted.
		App.toastLogEnable = enable;
		getSharePreferences(context).edit()
				.putBoolean(K_SET_APP_TOAST_LOG_ENABLE, enable).commit();
	}

	public static boolean getEnableToastLog(Context context) {
		return getSharePreferences(context).getBoolean(
				K_SET_APP_TOAST_LOG_ENABLE, false);
	}

	/**
	 * Reads the in-memory App.ENV_MODE, not the stored ordinal, so it can disagree with
	 * getAppEnvMode.
	 */
	public static boolean getIsAppRELEASE() {
		return App.ENV_MODE == UrlDef.AppEnvMode.RELEASE;
	}

	/**
	 * The URL setters and getters below all use the file named by M_SET_USER_WEBSITE_URL; every
	 * getter returns "" when unset.
	 */
	public static void setUserGuideUrl(Context aContext, String guideUrl) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_USER_WEBSITE_URL,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_USER_GUIDE_URL, guideUrl).commit();
	}

	public static String getUserGuideUrl(Context aContext) {
		return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
				Context.MODE_PRIVATE).getString(K_SET_USER_GUIDE_URL, "");
	}

	public static void setUserLevelUrl(Context aContext, String levelUrl) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_USER_WEBSITE_URL,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_USER_LEVEL_URL, levelUrl).commit();
	}

	public static String getUserLevelUrl(Context aContext) {
		return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
				Context.MODE_PRIVATE).getString(K_SET_USER_LEVEL_URL, "");
	}

	public static void setUserRuleUrl(Context aContext, String ruleUrl) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_USER_WEBSITE_URL,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_USER_RULE_URL, ruleUrl).commit();
	}

	public static String getUserRuleUrl(Context aContext) {
		return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
				Context.MODE_PRIVATE).getString(K_SET_USER_RULE_URL, "");
	}

	/**
	 * Serializes the whole list as one JSON array, replacing any earlier list.
	 */
	public static void setSplashScreens(Context aContext,
			ArrayList<LogoInfo> aList) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_APP_SPLASH_SCREENS,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_APP_SPLASH_SCREENS, JSON.toJSONString(aList))
				.commit();
	}

	/**
	 * Always returns a new list, empty when nothing is stored or the parse gives null, so callers
	 * need no null check.
	 */
	public static ArrayList<LogoInfo> getSplashScreens(Context aContext) {
		ArrayList<LogoInfo> mList = new ArrayList<LogoInfo>();

		String jsonStr = aContext.getSharedPreferences(
				M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE).getString(
				K_SET_APP_SPLASH_SCREENS, "");

		if (!TextUtils.isEmpty(jsonStr)) {
			List<LogoInfo> aList = JSON.parseArray(jsonStr, LogoInfo.class);
			if (aList != null) {
				mList.addAll(aList);
			}
		}

		return mList;
	}

	/**
	 * Stored beside the splash list in the same file but under its own key.
	 */
	public static void setSplashScreensShowed(Context aContext,
			ArrayList<LogoInfo> aList) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_APP_SPLASH_SCREENS,
						Context.MODE_PRIVATE);
		aSharedPreferences
				.edit()
				.putString(K_SET_APP_SPLASH_SCREENS_SHOWED,
						JSON.toJSONString(aList)).commit();
	}

	/**
	 * Parses the same way as getSplashScreens and returns an empty list when nothing is stored.
	 */
	public static ArrayList<LogoInfo> getSplashScreensShowed(Context aContext) {
		ArrayList<LogoInfo> mList = new ArrayList<LogoInfo>();

		String jsonStr = aContext.getSharedPreferences(
				M_SET_APP_SPLASH_SCREENS, Context.MODE_PRIVATE).getString(
				K_SET_APP_SPLASH_SCREENS_SHOWED, "");

		if (!TextUtils.isEmpty(jsonStr)) {
			List<LogoInfo> aList = JSON.parseArray(jsonStr, LogoInfo.class);
			if (aList != null) {
				mList.addAll(aList);
			}
		}

		return mList;
	}

	public static void setUserMedalUrl(Context aContext, String medalUrl) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_USER_WEBSITE_URL,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_USER_MEDAL_URL, medalUrl).commit();
	}

	public static String getUserMedalUrl(Context aContext) {
		return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
				Context.MODE_PRIVATE).getString(K_SET_USER_MEDAL_URL, "");
	}

	/**
	 * 中文协议地址
	 * @param aContext
	 * @param medalUrl
	 */
	public static void setUserTermsCHUrl(Context aContext, String medalUrl) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_USER_WEBSITE_URL,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_USER_TERMS_CH_URL, medalUrl).commit();
	}

	/**
	 * 获取中文协议地址
	 * @param aContext
	 * @return
	 */
	public static String getUserTermsCHUrl(Context aContext) {
		return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
				Context.MODE_PRIVATE).getString(K_SET_USER_TERMS_CH_URL, "");
	}

	/**
	 * 英文协议地址
	 * @param aContext
	 * @param medalUrl
	 */
	public static void setUserTermsENUrl(Context aContext, String medalUrl) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_USER_WEBSITE_URL,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_USER_TERMS_EN_URL, medalUrl).commit();
	}
	/**
	 * 获取英文协议地址
	 * @param aContext
	 * @return
	 */
	public static String getUserTermsENUrl(Context aContext) {
		return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
				Context.MODE_PRIVATE).getString(K_SET_USER_TERMS_EN_URL, "");
	}

	/**
	 * Clears both splash keys with two separate commits; only the splash file is touched.
	 */
	public static void clearSpCache(Context aContext) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_APP_SPLASH_SCREENS,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_APP_SPLASH_SCREENS_SHOWED, "").commit();
		aSharedPreferences.edit().putString(K_SET_APP_SPLASH_SCREENS, "")
				.commit();
	}

	/**
	 * Returns the text "null" when unset, so an empty check does not detect a missing value.
	 */
	public static String getShareWeichatSValue(Context aContext) {
		return getSharePreferences(aContext).getString(
				K_SET_APP_SHARE_WEICHAT_SVALUE, "null");
	}

	/**
	 * Stores the given string as is; passing null makes later reads fall back to the "null"
	 * default.
	 */
	public static void saveShareWeichatSValue(Context aContext, String svalue) {
		SharedPreferences sharedPreferences = getSharePreferences(aContext);
		Editor editor = sharedPreferences.edit();
		editor.putString(K_SET_APP_SHARE_WEICHAT_SVALUE, svalue);
		editor.commit();
	}

	public static String getShareFriendsSValue(Context aContext) {
		return getSharePreferences(aContext).getString(
				K_SET_APP_SHARE_FRIENDS_SVALUE, "null");
	}

	public static void saveShareFriendsSValue(Context aContext, String svalue) {
		SharedPreferences sharedPreferences = getSharePreferences(aContext);
		Editor editor = sharedPreferences.edit();
		editor.putString(K_SET_APP_SHARE_FRIENDS_SVALUE, svalue);
		editor.commit();
	}

	public static String getShareCustomSValue(Context aContext) {
		return getSharePreferences(aContext).getString(
				K_SET_APP_SHARE_CUSTOM_SVALUE, "null");
	}

	public static void saveShareCustomSValue(Context aContext, String svalue) {
		SharedPreferences sharedPreferences = getSharePreferences(aContext);
		Editor editor = sharedPreferences.edit();
		editor.putString(K_SET_APP_SHARE_CUSTOM_SVALUE, svalue);
		editor.commit();
	}

	/**
	 * Takes a boxed Boolean that putBoolean unboxes, so a null argument throws before anything is
	 * written.
	 */
	public static void setHideLocalCategory(Context aContext,
			Boolean hideLocalCategory) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
						Context.MODE_PRIVATE);
		aSharedPreferences
				.edit()
				.putBoolean(K_SET_APP_HIDE_LOCAL_CATEGORY, hideLocalCategory)
				.commit();
	}

	/**
	 * Returns false when the server config never set the flag.
	 */
	public static Boolean getHideLocalCategory(Context aContext) {
		return aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
				Context.MODE_PRIVATE).getBoolean(
				K_SET_APP_HIDE_LOCAL_CATEGORY, false);
	}

	/**
	 * Stored in the server-config file, not the main settings file.
	 */
	public static void setGetuiClientId(Context aApplicationContext, String clientid) {
		SharedPreferences aSharedPreferences = aApplicationContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
				Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_APP_GETUI_CLIENTID, clientid)
				.commit();
	}

	/**
	 * Returns "" when no client id has been stored.
	 */
	public static String getGetuiClientId(Context aApplicationContext) {
		return aApplicationContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
				Context.MODE_PRIVATE).getString(K_SET_APP_GETUI_CLIENTID, "");
	}

	/**
	 * A null isFirst throws at unboxing, as with setHideLocalCategory.
	 */
	public static void setFirstCommentWithImage(Context aContext,
			Boolean isFirst) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
						Context.MODE_PRIVATE);
		aSharedPreferences
				.edit()
				.putBoolean(K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE, isFirst)
				.commit();
	}

	/**
	 * Defaults to true, so it reports the first time until setFirstCommentWithImage stores false.
	 */
	public static Boolean isFirstCommentWithImage(Context aContext) {
		return aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG,
				Context.MODE_PRIVATE).getBoolean(
				K_SET_APP_ISFIRST_COMMENT_WITH_IMAGE, true);
	}

	/**
	 * The key is stored in the URL file, alongside the user URLs.
	 */
	public static void setCommentGuideUrl(Context aContext, String ruleUrl) {
		SharedPreferences aSharedPreferences = aContext
				.getSharedPreferences(M_SET_USER_WEBSITE_URL,
						Context.MODE_PRIVATE);
		aSharedPreferences.edit()
				.putString(K_SET_APP_COMMENT_GUIDE_URL, ruleUrl).commit();
	}

	public static String getCommentGuideUrl(Context aContext) {
		return aContext.getSharedPreferences(M_SET_USER_WEBSITE_URL,
				Context.MODE_PRIVATE).getString(K_SET_APP_COMMENT_GUIDE_URL, "");
	}

	public static void setEnableEndpointLogging(Context aContext,boolean enableEndpointLogging) {
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
		aSharedPreferences.edit().putBoolean(K_SET_APP_ENABLE_ENDPOINT_LOG,enableEndpointLogging).commit();
	}

	/**
	 * Endpoint logging is off until the server config turns it on.
	 */
	public static boolean getEnableEndpointLogging(Context aContext) {
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
		return aSharedPreferences.getBoolean(K_SET_APP_ENABLE_ENDPOINT_LOG, false);
	}
	
	public static void setLastTimePointLog(Context aContext, long lastTime) {
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
		aSharedPreferences.edit().putLong(K_SET_APP_LAST_TIME_POINT_LOG, lastTime).commit();
	}

	/**
	 * Returns 0 when no point-log time has been recorded.
	 */
	public static long getLastTimePointLog(Context aContext) {
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_SET_SERVER_SYSTEM_CONFIG, Context.MODE_PRIVATE);
		return aSharedPreferences.getLong(K_SET_APP_LAST_TIME_POINT_LOG, 0);
	}
	
	/**
	 * 缓存超时指令数据
     */
	public static void saveCommandOvertimeList(Context aContext, Object commandOvertimeList) {
		// Uses its own file, so clearing other stores leaves this data in place.
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_APP_OVERTIME_CONFIG, Context.MODE_PRIVATE);
		// A null list is ignored and leaves the earlier stored JSON unchanged.
		if(commandOvertimeList!=null){
			// A serialization failure is caught and printed, leaving the earlier stored value
			// untouched.
			try {
				aSharedPreferences.edit().putString(K_SET_APP_COMMAND_OVERTIME_List, JSON.toJSONString(commandOvertimeList)).commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the raw JSON text, or "" when nothing is stored; parsing is left to the caller.
	 */
	public static String getCommandOvertimeList(Context aContext) {
		SharedPreferences aSharedPreferences = aContext.getSharedPreferences(M_APP_OVERTIME_CONFIG, Context.MODE_PRIVATE);
		return aSharedPreferences.getString(K_SET_APP_COMMAND_OVERTIME_List, "");
	}

	/**
	 * Any int is stored without range checks; the default tab index is 0.
	 */
	public static void setMainActivityShowTab(Context context, int index) {
		getSharePreferences(context).edit()
				.putInt(K_SET_MAIN_SHOW_TAB, index).commit();
	}

	public static int getMainActivityShowTab(Context context) {
		return getSharePreferences(context).getInt(K_SET_MAIN_SHOW_TAB, 0);
	}
	/**
	 * Defaults to false until set; the parameter holds a flag despite its name.
	 */
	public static void setFristJumpBelvonor(Context context, boolean index) {
		getSharePreferences(context).edit()
				.putBoolean(K_SET_USER_JUMP_BELVONOR, index).commit();
	}

	public static boolean getFristJumpBelvonor(Context context) {
		return getSharePreferences(context).getBoolean(K_SET_USER_JUMP_BELVONOR, false);
	}
	/**
	 * Defaults to false until setAppLoginFirst stores true.
	 */
	public static void setAppLoginFirst(Context context, boolean index) {
		getSharePreferences(context).edit()
				.putBoolean(K_SET_LOGIN_FIRST, index).commit();
	}

	public static boolean getAppLoginFirst(Context context) {
		return getSharePreferences(context).getBoolean(K_SET_LOGIN_FIRST, false);
	}
}
