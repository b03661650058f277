/*
 * Holds the custom dimensions of one hit as public String fields that the screens set directly; a
 * field left null is not sent. dimensions() reads these fields by reflection into a map keyed by
 * field name, and AnalyticsTracker.hit appends that map to the logged hit. AnalyticsParams adds
 * its own fields by overriding dimensions(). Because the key is the Java field name, renaming a
 * field changes the dimension name in every hit that sets it.
 */
package com.draleren.expressnews.analytics;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The custom dimensions of one analytics hit: the screens fill in the fields that describe what was
 * seen or clicked, and AnalyticsTracker sends the ones that are set.
 */
public class AnalyticsEvent {
    /**
     * Each field's name is its dimension key. A null field is left out, but an empty string is
     * still sent, because only null is skipped below.
     */
    public String category;
    public String source;
    public String label;
    public String site;
    public String channel;
    public String storeName;
    public String platform;
    public String module;
    public String dealId;
    public String categoryId;
    public String contentType;
    public String categoryPath;
    public String type;
    public String cityName;
    public String contentId;
    public String page;
    public String pageType;
    public String cityId;
    public String editorId;
    public String channelId;
    public String brand;
    public String product;
    public String guideId;
    public String postId;
    public String c;
    public String itemName;
    public String gaCategory;
    public String resId;
    public String title;
    public String d;
    public String resType;
    public String author;
    public String section;
    public String app;
    public String i;
    public String id;
    public String pageName;
    public String regionName;
    public String distance;
    public String authorInfo;
    public String spId;
    public String resultType;
    public String tab;
    public String pageTypes;
    public String contentTitle;
    public String store;
    public String screen;
    public String position;
    public String itemTitle;
    public String categoryName;
    public String tagName;
    public String ownerId;
    public String business;
    public String target;
    public String publicTestId;
    public String referInfo;
    public String tabName;
    public String extend1;
    public String name;
    public String tag;
    public String channelCategoryPath;
    public String g;
    public String x;
    public String areaName;
    public String businessUnit;
    public String pagePath;
    public String targetId;
    public String itemId;
    public String dealKey;
    public String bannerId;
    public String noticeType;
    public String entity;
    public String pid;
    public String filter;
    public String filterType;
    public String city;
    public String value;
    public String url;
    public String appName;
    public String moduleName;
    public String item;
    public String resTitle;
    public String location;
    public String ugcCategory;
    public String affiliate;
    public String activity;
    public String geoCity;
    public String geoDistance;
    public String geoRelationId;
    public String geoItems;
    public String resourceId;
    public String collectionName;
    public String appSection;
    public String subCategory;
    public String deviceId;
    public String ugcCategoryName;
    public String affiliateTags;
    public String relationId;
    public String itemIds;
    public String prefix;
    public String groupId;
    public String hashtagName;
    public String itemLabel;
    public String subTitle;
    public String status;
    public String p;
    public String m;

    /** The fields that are set, by name, in the order they are declared. */
    Map<String, String> dimensions() {
        // The LinkedHashMap keeps entries in the order the loop meets the fields, and that is the
        // order in which the logged hit lists them.
        Map<String, String> map = new LinkedHashMap<>();
        // Only fields declared on this class are read, not a subclass's, which is why
        // AnalyticsParams adds its own fields in its override. A new field here becomes a
        // dimension of every hit that sets it.
        for (Field field : AnalyticsEvent.class.getDeclaredFields()) {
            // Skipping static fields and fields that are not Strings keeps the cast below from
            // failing if a constant or a field of another type is added.
            if (Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                continue;
            }
            // A field that reflection cannot read is left out of the map rather than failing the
            // whole hit.
            try {
                Object value = field.get(this);
                // For example, with source "feed" and tab "TOP" set and every other field null,
                // the map is {source=feed, tab=TOP}.
                if (value != null) {
                    map.put(field.getName(), (String) value);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        // A new map is built on each call, so callers such as AnalyticsParams.dimensions can add
        // to it without touching the event.
        return map;
    }
}
