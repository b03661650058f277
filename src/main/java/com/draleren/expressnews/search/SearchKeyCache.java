/*
 * Keeps recent search keywords per search type in SharedPreferences, with each type in its own
 * preferences file under one string key. The list is stored as a single string of keywords, each
 * followed by a comma, newest first. cacheKey and removeKey read the current string, rebuild it
 * through removeSameKey and commit it back. getCacheKey splits the string into a list, clearCache
 * drops it, and changeWithMark wraps strings as DataWithMark items for the adapter. The four
 * methods taking cacheWhat handle values 1 to 5 and do nothing for other values, in which case
 * getCacheKey returns null.
 */
package com.draleren.expressnews.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;

import java.util.ArrayList;

public class SearchKeyCache {

    /**
     * Type codes for the cacheWhat argument; each of the codes 1 to 5 is paired below with a
     * preferences file name (M_ prefix) and a key inside that file (K_ prefix).
     */
    public static final int   SEARCH_KEY_DEAL_CACHE          = 1;                                       // 搜索关键字缓存Cache
                                                                                                        // key
    public static final int   SEARCH_KEY_POST_CACHE          = 2;                                       // 搜索关键字缓存Cache
                                                                                                        // key
    public static final int   SEARCH_KEY_SUBJECT_CACHE       = 3;                                       // 搜索专题关键字缓存Cache
                                                                                                        // key
    public static final int   SEARCH_KEY_GUIDE_CACHE         = 4;                                       // 搜索导购关键字缓存Cache
                                                                                                        // key
    public static final int   SEARCH_KEY_LOCALMAIN_CACHE     = 5;                                       // 搜索主页关键字缓存Cache
                                                                                                        // key
    public static final int   SEARCH_KEY_ARTICLE_STORE_CACHE = 6;                                       // 搜索文章关键字
                                                                                                        // key

    public static final String M_SEARCH_KEY_DEAL_CACHE      = "com.belvonor.search.key.deal.cache";     // 搜索关键字缓存Cache
                                                                                                         // Map
    public static final String M_SEARCH_KEY_POST_CACHE      = "com.belvonor.search.key.post.cache";     // 搜索关键字缓存Cache
                                                                                                                // Map
    public static final String M_SEARCH_KEY_SUBJECT_CACHE   = "com.belvonor.search.key.subject.cache";  // 搜索关键字缓存Cache
                                                                                                                     // Map
    public static final String M_SEARCH_KEY_GUIDE_CACHE     = "com.belvonor.search.key.guide.cache";    // 搜索导购关键字缓存Cache
                                                                                                                     // Map
    public static final String M_SEARCH_KEY_LOCALMAIN_CACHE = "com.belvonor.search.key.localmain.cache"; // 搜索主页关键字缓存Cache
                                                                                                                         // Map

    public static final String K_SEARCH_KEY_DEAL            = "com.belvonor.search.key.deal";           // 搜索关键字缓存Cache
                                                                                                         // key
    public static final String K_SEARCH_KEY_POST            = "com.belvonor.search.key.post";           // 搜索关键字缓存Cache
                                                                                                                // key
    public static final String K_SEARCH_KEY_SUBJECT         = "com.belvonor.search.key.subject";        // 搜索专题关键字缓存Cache
                                                                                                                     // key
    public static final String K_SEARCH_KEY_GUIDE           = "com.belvonor.search.key.guide";          // 搜索导购关键字缓存Cache
                                                                                                                     // key
    public static final String K_SEARCH_KEY_LOCALMAIN       = "com.belvonor.search.key.localmain";      // 搜索主页关键字缓存Cache
                                                                                                                         // key

    public static final String M_SEARCH_KEY_SPLIT           = ",";

    /**
     * Upper bound on stored keywords; a newly cached keyword counts toward it, so at most 9 older
     * ones survive a save.
     */
    private static final int M_SEARCH_MAX                   = 10;

    /**
     * 缓存搜索关键字
     */
    public static void cacheKey(String aKey, Context aContext, int cacheWhat) {

        // The read uses an empty default so a first save builds the string from nothing; commit
        // writes synchronously and its boolean result is ignored.
        if (cacheWhat == SEARCH_KEY_DEAL_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_DEAL_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_DEAL, "");
            aPre.edit().putString(K_SEARCH_KEY_DEAL, removeSameKey(aKey, aCacheStr, true)).commit();
        } else if (cacheWhat == SEARCH_KEY_POST_CACHE) {

            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_POST_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_POST, "");
            aPre.edit().putString(K_SEARCH_KEY_POST, removeSameKey(aKey, aCacheStr, true)).commit();
        } else if (cacheWhat == SEARCH_KEY_SUBJECT_CACHE) {

            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_SUBJECT_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_SUBJECT, "");
            aPre.edit().putString(K_SEARCH_KEY_SUBJECT, removeSameKey(aKey, aCacheStr, true))
                    .commit();
        } else if (cacheWhat == SEARCH_KEY_GUIDE_CACHE) {

            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_GUIDE_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_GUIDE, "");
            aPre.edit().putString(K_SEARCH_KEY_GUIDE, removeSameKey(aKey, aCacheStr, true)).commit();
        } else if (cacheWhat == SEARCH_KEY_LOCALMAIN_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_LOCALMAIN_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_LOCALMAIN, "");
            aPre.edit().putString(K_SEARCH_KEY_LOCALMAIN, removeSameKey(aKey, aCacheStr, true))
                    .commit();
        }

    }

    /**
     * 删除该搜索关键字
     */
    public static void removeKey(String aKey, Context aContext, int cacheWhat) {

        // Same read-and-rewrite cycle as cacheKey but with save false, so the keyword is dropped
        // and nothing is put in front; matching ignores case, so removing "abc" also drops "ABC".
        if (cacheWhat == SEARCH_KEY_DEAL_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_DEAL_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_DEAL, "");
            aPre.edit().putString(K_SEARCH_KEY_DEAL, removeSameKey(aKey, aCacheStr, false))
                    .commit();
        } else if (cacheWhat == SEARCH_KEY_POST_CACHE) {

            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_POST_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_POST, "");
            aPre.edit().putString(K_SEARCH_KEY_POST, removeSameKey(aKey, aCacheStr, false)).commit();
        } else if (cacheWhat == SEARCH_KEY_SUBJECT_CACHE) {

            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_SUBJECT_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_SUBJECT, "");
            aPre.edit().putString(K_SEARCH_KEY_SUBJECT, removeSameKey(aKey, aCacheStr, false))
                    .commit();
        } else if (cacheWhat == SEARCH_KEY_GUIDE_CACHE) {

            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_GUIDE_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_GUIDE, "");
            aPre.edit().putString(K_SEARCH_KEY_GUIDE, removeSameKey(aKey, aCacheStr, false))
                    .commit();
        } else if (cacheWhat == SEARCH_KEY_LOCALMAIN_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_LOCALMAIN_CACHE,
                    Context.MODE_PRIVATE);

            String aCacheStr = aPre.getString(K_SEARCH_KEY_LOCALMAIN, "");
            aPre.edit().putString(K_SEARCH_KEY_LOCALMAIN, removeSameKey(aKey, aCacheStr, false))
                    .commit();
        }

    }

    /**
     * 去除缓存中与该关键字相同的项，save为true时把该关键字放在最前，最多保留10条
     */
    private static String removeSameKey(String aKey, String aCacheStr, boolean save) {
        // The callers in this class read with an empty default, so they pass a non-null string
        // here.
        if (aCacheStr == null)
            return null;

        // The stored string always ends with the separator. split drops trailing empty strings, so
        // "a,b," yields [a, b]. A "," inside the keyword is kept as a space, so it stays one entry.
        String[] aKeys = aCacheStr.split(M_SEARCH_KEY_SPLIT);
        aKey = aKey.replace(M_SEARCH_KEY_SPLIT, " ");

        StringBuffer sb = new StringBuffer();
        int cntKey = 0;

        // The new keyword is written first, so it becomes the newest entry. Example: cache "b,a,"
        // and key "A" with save true start with "A,", keep "b", skip "a" as a case-insensitive
        // match, and return "A,b,".
        if (save && cntKey < M_SEARCH_MAX) {
            sb.append(aKey);
            sb.append(M_SEARCH_KEY_SPLIT);
            cntKey++;
        }

        for (int i = 0; i < aKeys.length; i++) {
            // Copies of aKey are skipped wherever they sit, and once cntKey reaches M_SEARCH_MAX
            // the remaining old entries, the oldest ones at the end, are dropped.
            if (!aKey.equalsIgnoreCase(aKeys[i]) && cntKey < M_SEARCH_MAX) {
                sb.append(aKeys[i]);
                sb.append(M_SEARCH_KEY_SPLIT);
                cntKey++;
            }

        }

        // With save false and no other entries left, the result is an empty string, which
        // getCacheKey treats the same as having no history.
        return sb.toString();

    }

    /**
     * 读取缓存的关键字
     */
    public static ArrayList<String> getCacheKey(Context aContext, int cacheWhat) {

        // Stays null for an unknown cacheWhat or when nothing is stored, since the reads here
        // default to null.
        String aCacheStr = null;

        if (cacheWhat == SEARCH_KEY_DEAL_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_DEAL_CACHE,
                    Context.MODE_PRIVATE);
            aCacheStr = aPre.getString(K_SEARCH_KEY_DEAL, null);
        } else if (cacheWhat == SEARCH_KEY_POST_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_POST_CACHE,
                    Context.MODE_PRIVATE);
            aCacheStr = aPre.getString(K_SEARCH_KEY_POST, null);
        } else if (cacheWhat == SEARCH_KEY_SUBJECT_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_SUBJECT_CACHE,
                    Context.MODE_PRIVATE);
            aCacheStr = aPre.getString(K_SEARCH_KEY_SUBJECT, null);
        } else if (cacheWhat == SEARCH_KEY_GUIDE_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_GUIDE_CACHE,
                    Context.MODE_PRIVATE);
            aCacheStr = aPre.getString(K_SEARCH_KEY_GUIDE, null);
        } else if (cacheWhat == SEARCH_KEY_LOCALMAIN_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_LOCALMAIN_CACHE,
                    Context.MODE_PRIVATE);
            aCacheStr = aPre.getString(K_SEARCH_KEY_LOCALMAIN, null);
        }

        ArrayList<String> aArrayList = null;

        // Returns null rather than an empty list when nothing is stored, so callers must check for
        // null; changeWithMark accepts that null and yields an empty list.
        if (aCacheStr != null && !TextUtils.isEmpty(aCacheStr)) {
            String[] aKeys = aCacheStr.split(M_SEARCH_KEY_SPLIT);
            aArrayList = new ArrayList<String>();
            for (int i = 0; i < aKeys.length; i++) {
                aArrayList.add(aKeys[i]);
            }
        }

        return aArrayList;

    }

    /**
     * 清空搜索记录
     */
    public static boolean clearCache(Context aContext, int cacheWhat) {

        if (cacheWhat == SEARCH_KEY_DEAL_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_DEAL_CACHE,
                    Context.MODE_PRIVATE);
            // In SharedPreferences, putString with a null value removes the key, so getCacheKey
            // afterwards returns null for this type.
            aPre.edit().putString(K_SEARCH_KEY_DEAL, null).commit();
        } else if (cacheWhat == SEARCH_KEY_POST_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_POST_CACHE,
                    Context.MODE_PRIVATE);
            aPre.edit().putString(K_SEARCH_KEY_POST, null).commit();
        } else if (cacheWhat == SEARCH_KEY_SUBJECT_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_SUBJECT_CACHE,
                    Context.MODE_PRIVATE);
            aPre.edit().putString(K_SEARCH_KEY_SUBJECT, null).commit();
        } else if (cacheWhat == SEARCH_KEY_GUIDE_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_GUIDE_CACHE,
                    Context.MODE_PRIVATE);
            aPre.edit().putString(K_SEARCH_KEY_GUIDE, null).commit();
        } else if (cacheWhat == SEARCH_KEY_LOCALMAIN_CACHE) {
            SharedPreferences aPre = aContext.getSharedPreferences(M_SEARCH_KEY_LOCALMAIN_CACHE,
                    Context.MODE_PRIVATE);
            aPre.edit().putString(K_SEARCH_KEY_LOCALMAIN, null).commit();
        }

        // The result is true in every case, whether or not cacheWhat matched a type.
        return true;
    }

    /**
     * 把搜索内容转换为带标记的对象list
     * 
     * @param aList
     *            历史搜索内容数组
     * @param isHistoryData
     *            历史记录搜索标记
     * @return 带标记的对象list
     */
    public static ArrayList<DataWithMark> changeWithMark(ArrayList<String> aList, boolean isHistoryData) {

        // A new list is returned every time, empty for a null or empty input, so this method never
        // hands null to the adapter.
        ArrayList<DataWithMark> list = new ArrayList<DataWithMark>();

        if (aList != null && aList.size() > 0) {
            for (String s : aList) {
                DataWithMark aDataWithMark = new DataWithMark();
                aDataWithMark.setStr(s);
                // Every item gets the same flag; the adapter reads the first item's flag to switch
                // into history mode and each item's flag to show its delete icon.
                aDataWithMark.setHistorylist(isHistoryData);
                list.add(aDataWithMark);
            }
        }
        return list;
    }


}
