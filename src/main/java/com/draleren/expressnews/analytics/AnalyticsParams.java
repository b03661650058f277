package com.draleren.expressnews.analytics;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The dimensions of one hit as the Kotlin screens fill them in: an AnalyticsEvent with the few more
 * fields that they set. Analytics sends it through AnalyticsTracker like any AnalyticsEvent.
 */
public class AnalyticsParams extends AnalyticsEvent {
    public String businessType;
    public String columnName;
    public String columnType;
    public String extra;
    public String fromPage;
    public String keyword;
    public String obj;
    public String objectId;
    public String objectTitle;
    public String prePage;
    public String resultInfo;
    public String sourcePage;
    public String sourceType;
    public String tabType;

    /** The event's fields that are set, then these. */
    @Override
    Map<String, String> dimensions() {
        Map<String, String> map = super.dimensions();
        for (Field field : AnalyticsParams.class.getDeclaredFields()) {
            try {
                Object value = field.get(this);
                if (value != null) {
                    map.put(field.getName(), (String) value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return map;
    }
}
