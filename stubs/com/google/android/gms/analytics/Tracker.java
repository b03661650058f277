// Stand-in for Google Analytics (com.google.android.gms.analytics): the registry serves
// play-services-analytics 17.0.0 but not the play-services-analytics-impl it needs. Sends nothing. A tracker: it keeps the screen name and drops the hits.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void send(Map<String, String> params) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }
}
