/*
 * Persists two ordered lists of column ids, the main list and the guide list, in the same
 * preferences file. Each list is stored as its ids joined by "_". The get methods split the string
 * back into a list; the put methods overwrite it. The two deprecated public constants are not read
 * here.
 */
package com.draleren.expressnews.model.dealcategory;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mb.library.common.KLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColumnCache {

    private static final String TAG = ColumnCache.class.getSimpleName();

    // 离线栏目缓存文件存储名称和key
    private static final String CACHE_DATA_NAME = "belvonor_column_cache_data_name";
    private final static String CACHE_DATA_COLUMN_ID = "belvonor_cache_data_column_id";
    @Deprecated
    public final static String CACHE_DATA_COLUMN_NAME = "belvonor_cache_data_column_name";
    @Deprecated
    public final static String IS_CACHE_COLUMN_DATA = "belvonor_is_cache_column_data";

    private final static String CACHE_GUIDE_DATA_COLUMN_ID = "belvonor_cache_guide_data_column_id";

    /**
     * Ids must not contain "_". Example: ["12","deal_a"] is stored as "12_deal_a_" and reads back
     * as ["12","deal","a"].
     */
    private static final String SPLIT = "_";


    /**
     * Reads the cached column ids from the column preferences.
     */
    public static List<String> getCategoryIdList(Context aContext) {
        List<String> ret = new ArrayList<String>();
        SharedPreferences aCacheData = aContext.getSharedPreferences(
                CACHE_DATA_NAME, 0);
        String aNames = aCacheData.getString(CACHE_DATA_COLUMN_ID, "");
        if(!TextUtils.isEmpty(aNames)){
            // split drops trailing empty strings, so the trailing separator adds no entry: "a_b_"
            // gives ["a","b"]. A doubled separator would give an empty id, which
            // handleUserEditColumn skips.
            String[] array = aNames.split(SPLIT);
            ret.addAll(Arrays.asList(array));
        }

        KLog.d(TAG, "getColumnIds : " + ret);

        return ret;
    }

    /**
     * Saves the column order into the column preferences.
     */
    public static void putCategoryIdList(Context context, List<String> list) {
        // A null or empty list leaves the previously stored order untouched, so this method can't
        // clear the cache.
        if (list != null && list.size() > 0) {
            StringBuffer sb_id = new StringBuffer();
            for (String cat : list) {
                sb_id.append(cat);
                sb_id.append(SPLIT);
            }

            String cache_ids = sb_id.toString();

            KLog.d(TAG, "putNewDealCategoryList : " + cache_ids);

            SharedPreferences aCacheData = context
                    .getSharedPreferences(CACHE_DATA_NAME, 0);
            aCacheData.edit()
                    .putString(CACHE_DATA_COLUMN_ID, cache_ids)
                    .commit();
        }
    }


    /**
     * Same format as the main list, kept under its own key so the two orders never mix.
     */
    public static List<String> getGuideCategoryIdList(Context aContext) {
        List<String> ret = new ArrayList<String>();
        SharedPreferences aCacheData = aContext.getSharedPreferences(
                CACHE_DATA_NAME, 0);
        String aNames = aCacheData.getString(CACHE_GUIDE_DATA_COLUMN_ID, "");
        if(!TextUtils.isEmpty(aNames)){
            String[] array = aNames.split(SPLIT);
            ret.addAll(Arrays.asList(array));
        }

        KLog.d(TAG, "getColumnIds : " + ret);

        return ret;
    }

    public static void putGuideCategoryIdList(Context context, List<String> list) {
        // Same rules as putCategoryIdList: an empty or null list changes nothing.
        if (list != null && list.size() > 0) {
            StringBuffer sb_id = new StringBuffer();
            for (String cat : list) {
                sb_id.append(cat);
                sb_id.append(SPLIT);
            }

            String cache_ids = sb_id.toString();

            KLog.d(TAG, "putNewDealCategoryList : " + cache_ids);

            SharedPreferences aCacheData = context
                    .getSharedPreferences(CACHE_DATA_NAME, 0);
            aCacheData.edit()
                    .putString(CACHE_GUIDE_DATA_COLUMN_ID, cache_ids)
                    .commit();
        }
    }


}
