package analytics;

import com.mb.library.app.App;

/** Whether this run sends analytics: once the app has set itself up, and not in a debug build. */
public class AnalyticsBuildHook {

    public static boolean isAnalyticsConfigured() {
        return App.isInitialized && !App.isDebug;
    }
}
