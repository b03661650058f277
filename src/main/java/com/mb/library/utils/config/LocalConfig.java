/*
 * City-selection keys, request and result codes, and sort or filter names shared across screens.
 */
package com.mb.library.utils.config;

public interface LocalConfig {
    String KEY_HOME_LIST_CATEGORY_CITY_LIST = "isHomeListCategoryCityList";
    String KEY_SELECTED_CITY = "select_city";

    int REQ_SELECT_CITY = 100;
    int RES_SELECT_CITY = 101;

    /**
     * The request code and the result code are both 200, so checks against either match the same
     * number.
     */
    int REQ_CHANGE_CITY = 200;
    int RES_CHANGE_CITY = 200;

    String KEY_DATA_CITY = "city";

    int REQ_SEARCH_CHANGE_CITY = 300;
    int VAL_SELECTED_CITY = 1 ;
    int VAL_SEARCH_SELECTED_CITY = 2;


    String DISTANCE = "distance";
    String ACTIVITY = "activity";
    String GUIDE = "guide";
    String ADD_TIME = "add_time";

    String CHECK_LOCATION = "check.location.city";


}
