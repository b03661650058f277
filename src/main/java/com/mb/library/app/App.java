package com.mb.library.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.CalleTo.Common.UrlDef;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import app.glide.FeatureFlags;
import config.ApiConfig;

/**
 * The Application: it keeps the screen's measures, the backend environment, the debug switches and
 * the flags that the screens share while the app runs.
 */
public class App extends Application {
    private static App instance;

    /** Screen density and sizes in pixels, measured at start. */
    public static float density = 1f;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenShortSide;
    public static int screenLongSide;
    public static int statusBarHeight;

    /** Which backend the app talks to (UrlDef). */
    public static UrlDef.AppEnvMode ENV_MODE = UrlDef.AppEnvMode.RELEASE;
    public static String channel = "";
    public static boolean isDebug;
    public static boolean isInitialized;

    /** Debug switches that the settings screens turn on and off. */
    public static boolean printfSysoutLogEnable;
    public static boolean toastLogEnable;
    public static boolean pushEventEnabled = true;
    public static boolean recommendEnabled = true;
    public static boolean unreadSyncEnabled = true;
    public static boolean showUnreadBadge = true;

    /** Flags that one screen sets and another reads. */
    public static boolean needRefresh;
    public static boolean cityChanged;
    public static boolean hasLocationInfo;
    public static boolean hasNewFollow;
    public static boolean hasNewMessage;
    public static boolean hasNewAlert;
    public static boolean hasNewActivity;
    public static boolean hasMessageBadge;
    public static boolean hasAlertBadge;
    public static boolean hasActivityBadge;
    public static boolean isHasPribenexMsg;

    /** Keys of the share and compose flows that are in progress, matched when their results come back. */
    public static String wechatTransaction;
    public static String weChatTransaction;
    public static String wxTransaction;
    public static String wxShareTransaction;
    public static String wechatShareTransaction;
    public static String wechatShareTag;
    public static String shareTransaction;
    public static String shareTransactionId;
    public static String lastShareTransaction;
    public static String currentShareKey;
    public static String shareTrackId;
    public static String createSessionId;
    public static String createPostTag;
    public static String createMsToken;
    public static String createPribeNexTag;
    public static String createPribenexRewardGlobal;
    public static String pribeNexSessionId;
    public static String ugcTraceId;
    public static String paymentKey = "";
    /** The state (key) of the last WeChat share, matched when WeChat reports the share back: the one key every page sets and matches
     *  (wechatTransaction to shareTrackId above are unused aliases of it). */
    public static String wechatSharedGlobalState;

    /** The home feed's quick entrance highlights, one an index, and the indexes (as strings) already shown or without text. */
    public final java.util.List<com.draleren.expressnews.home.EntranceHighlightState> mEntranceLights = new java.util.ArrayList<>();
    public final java.util.List<String> mUsedEntranceLights = new java.util.ArrayList<>();
    /** The newest deal time the home list has seen, asked with the unread count. */
    private String timeLine = "";
    private com.draleren.expressnews.model.dealcategory.DealCategoryListShow categoryListShow;

    public String getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(String timeLine) {
        this.timeLine = timeLine;
    }

    private com.draleren.expressnews.singleproduct.CategoryCache categoryCache;

    /** The single-product categories (saved list, else the bundled one) in the reader's order, made on first use. */
    public synchronized com.draleren.expressnews.singleproduct.CategoryCache getSingleProductHelper() {
        if (categoryCache == null) {
            categoryCache = new com.draleren.expressnews.singleproduct.CategoryCache(this);
        }
        return categoryCache;
    }

    private cache.CategoryCache channelCache;

    /** The home's deal channels (its tabs and column editor), made on first use. */
    public synchronized cache.CategoryCache getHelper() {
        if (channelCache == null) {
            channelCache = new cache.CategoryCache(this);
        }
        return channelCache;
    }

    /** The deal categories (saved list, else the bundled one) in the user's column order, made on first use. */
    public synchronized com.draleren.expressnews.model.dealcategory.DealCategoryListShow getCategoryListShow() {
        if (categoryListShow == null) {
            categoryListShow = new com.draleren.expressnews.model.dealcategory.DealCategoryListShow(this);
        }
        return categoryListShow;
    }

    /**
     * Drops what the main screen gathered while it lived (the entrance highlights, the category
     * lists read from their files), so that a new main screen reads them afresh.
     */
    public synchronized void cleanUp() {
        mEntranceLights.clear();
        mUsedEntranceLights.clear();
        categoryCache = null;
        channelCache = null;
        categoryListShow = null;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity currentActivity;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        measureScreen(getResources());
        FeatureFlags.applyVariantFlags(this);
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        // The shared Universal Image Loader that the adapters take from ImageLoader.getInstance()
        // (PicsAdapter's settings: the image cache folder, a weak memory cache of 2 MB).
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
                        .denyCacheImageMultipleSizesInMemory()
                        .discCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(
                                com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(this, com.mb.library.utils.file.FileUtil.DIR_IMAGE)))
                        .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                        .memoryCacheSize(2 * 1024 * 1024).build());
    }

    static void measureScreen(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenShortSide = Math.min(screenWidth, screenHeight);
        screenLongSide = Math.max(screenWidth, screenHeight);
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public Handler getHandler() {
        return handler;
    }

    /** The activity in front, or null when none is. */
    public Activity getActivity() {
        return currentActivity;
    }

    public String getChannel() {
        return channel;
    }

    public int dpIntToPx(int dp) {
        return (int) (dp * density);
    }

    private class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    /** Which backend build the app talks to, and the environment its share links name (ApiConfig). */
    public static ApiConfig.BuildType buildType = ApiConfig.BuildType.RELEASE;
    public static ApiConfig.Environment environment = ApiConfig.Environment.RELEASE;

    private Tracker tracker;

    /** The analytics tracker that the screens send their hits to, made once. */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return tracker;
    }

    /** The site messages cached on the device until the server has them (SiteMessageActivity). */
    public static messagecache.SiteMessageDao siteMessageLocalDao() {
        return com.draleren.expressnews.dataengine.db.AppDatabase.getInstance(getInstance()).getSiteMessageDao();
    }
}
