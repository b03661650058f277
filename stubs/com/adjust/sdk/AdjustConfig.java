// Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the registry does not serve at the
// versions tried (4.33.0, 4.28.0). How the SDK is set up.
package com.adjust.sdk;

import android.content.Context;

/**
 * Holds settings the stubbed Adjust never reads; setDelayStart keeps only whether seconds is
 * positive, unlike Adjust, which stores the delay.
 */
public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    LogLevel logLevel = LogLevel.INFO;
    boolean delayStart;
    OnAttributionChangedListener attributionChangedListener;
    OnDeeplinkResponseListener deeplinkResponseListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setDelayStart(double seconds) {
        delayStart = seconds > 0;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        attributionChangedListener = listener;
    }

    public void setOnDeeplinkResponseListener(OnDeeplinkResponseListener listener) {
        deeplinkResponseListener = listener;
    }
}
