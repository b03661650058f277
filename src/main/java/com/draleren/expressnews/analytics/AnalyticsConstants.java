/*
 * Holds shared analytics vocabulary: event names for local-search actions, and a table that maps
 * small integer indexes to parameter key names. Callers read the static fields directly, and
 * nothing here sends events.
 */
package com.draleren.expressnews.analytics;

public class AnalyticsConstants {

    /**
     * The event name fields are plain static strings rather than final constants, so any code can
     * reassign them at runtime and every later reader sees the new value.
     */
    public static String localSearchEvent = "local-search";

    public static String clickLocalSearchEvent = "click-local-search";

    public static String clickLocalSearchRecommendEvent = "click-local-search-panel-recommend";

    public static String clickLocalSearchHistoryEvent = "click-local-search-panel-history";

    public static String clickLocalSearchDiscoveryEvent = "click-local-search-panel-discovery";

    public static String clickLocalSearchSuggestionEvent = "click-local-search-panel-suggestion";

    public static String clickLocalSearchResultEvent = "click-local-search-result";

    /**
     * The array is sized 31 so that indexes 1 through 30 each hold one key. Index 0 is never
     * assigned by the static block and stays null, so lookups start at 1; for example,
     * paramKeys[3] gives "categoryid".
     */
    public static final String[] paramKeys = new String[31];
    static {
        paramKeys[1] = "udid";
        paramKeys[2] = "dealid";
        paramKeys[3] = "categoryid";
        paramKeys[4] = "bannerid";
        paramKeys[5] = "cdvalue";
        paramKeys[6] = "skuid";
        paramKeys[7] = "moonshowpostid";
        paramKeys[8] = "storename";
        paramKeys[9] = "dpid";
        paramKeys[10] = "pagename";
        paramKeys[11] = "tag";
        paramKeys[12] = "prevpage";
        paramKeys[13] = "guideid";
        paramKeys[14] = "editorid";
        paramKeys[15] = "channelid";
        paramKeys[16] = "uid";
        paramKeys[17] = "businessunit";
        paramKeys[18] = "localmetrocity";
        paramKeys[19] = "domainid";
        paramKeys[20] = "subcategoryid";
        paramKeys[21] = "functionid";
        paramKeys[22] = "cdlanguage";
        paramKeys[23] = "distancetostore";
        paramKeys[24] = "appid";
        paramKeys[25] = "title";
        paramKeys[26] = "bizstickerid";
        paramKeys[27] = "bizlocationid";
        paramKeys[28] = "guidecategoryid";
        paramKeys[29] = "type";
        paramKeys[30] = "moonshowcatid";
    }

}
