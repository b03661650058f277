/*
 * Stores per-category lists of recent search keywords in SharedPreferences as one string, with
 * each keyword followed by a carriage return. A category number selects a preferences file from
 * objCacheNames and a key from keyNames, and an unmapped number makes every public method a no-op.
 * saveKeyword, addKeyword and removeKeyword each read the stored string, rebuild it through
 * mergeKeywords and write it back with apply, and loadKeywords splits it into a list.
 * upgradeStorage, reached only through upgradeStorageAsync, rewrites comma- or "--"-separated
 * values into the carriage-return format once, guarded by a flag in its own preferences file.
 */
package com.draleren.expressnews.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import executor.AppExecutors;

public class SearchKeywordSaver {

    private static final SparseArrayCompat<String> objCacheNames = new SparseArrayCompat<>();
    private static final SparseArrayCompat<String> keyNames = new SparseArrayCompat<>();

    static {
        // SharedPreferences缓存文件的名称
        objCacheNames.append(0, "com.belvonor.search.key.common.cache");
        objCacheNames.append(1, "com.belvonor.search.key.deal.cache");
        objCacheNames.append(2, "com.belvonor.search.key.post.cache");
        objCacheNames.append(3, "com.belvonor.search.key.subject.cache");
        objCacheNames.append(4, "com.belvonor.search.key.guide.cache");
        objCacheNames.append(5, "com.belvonor.search.key.localmain.cache");
        objCacheNames.append(8, "com.belvonor.search.key.user.cache");
        objCacheNames.append(9, "com.belvonor.search.key.singlepro.cache");
        objCacheNames.append(10, "com.belvonor.search.key.tag.cache");
        objCacheNames.append(11, "com.belvonor.search.key.location.cache");
        objCacheNames.append(12, "com.belvonor.search.key.disclosure.cache");

        // SharedPreferences中关键字对应的key值
        keyNames.append(0, "com.belvonor.search.key.deal");
        keyNames.append(1, "com.belvonor.search.key.common");
        keyNames.append(2, "com.belvonor.search.key.post");
        keyNames.append(3, "com.belvonor.search.key.subject");
        keyNames.append(4, "com.belvonor.search.key.guide");
        keyNames.append(5, "com.belvonor.search.key.localmain");
        keyNames.append(8, "com.belvonor.search.key.user");
        keyNames.append(9, "com.belvonor.search.key.single");
        keyNames.append(10, "com.belvonor.search.key.tag");
        keyNames.append(11, "com.belvonor.search.key.location");
        keyNames.append(12, "com.belvonor.search.key.disclosure");
    }

    /**
     * 向本地缓存中添加搜索关键字
     *
     * @param keyword：搜索关键字，
     * @param context：应用环境的Context对象
     * @param type：搜索所属的类型
     */
    public static void saveKeyword(String keyword, Context context, int type) {
        if (context == null) {
            return;
        }

        //不保存空字符串
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        if (name != null && key != null) {
            //读取SharedPreferences文件中关键字
            final SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // An absent key reads as "", so the first save stores "keyword\r"; addKeywordToList is
            // passed true, so the list is capped.
            final String strHistory = settings.getString(key, "");

            //将关键字写入缓存中
            settings.edit()
                    .putString(key, addKeywordToList(keyword.trim(), strHistory, true, type))
                    .apply();
        }
    }

    /**
     * Writing null removes the key, after which loadKeywords returns null. The method returns true
     * whenever the category is mapped, whether or not anything was stored.
     */
    public static boolean clearKeywords(Context context, int type) {
        if (context == null) {
            return false;
        }
        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        if (name != null && key != null) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE)
                    .edit()
                    .putString(key, null)
                    .apply();
            return true;
        }
        return false;
    }

    /**
     * 从缓存中读取搜索关键字
     *
     * @param context：应用环境的Context对象
     * @param type：搜索所属的类型
     * @return arrayList：从缓存中读取到的搜索关键字ArrayList对象，可能为null
     */
    public static ArrayList<String> loadKeywords(Context context, int type) {

        if (context == null) {
            return null;
        }

        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        final String strHistory = name != null && key != null ? context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null) : null;

        // Null covers both an unmapped category and an empty store.
        if (TextUtils.isEmpty(strHistory)) {
            return null;
        }

        String sepDelimiter = "\r";
        // Newlines become carriage returns and doubled separators collapse before splitting. split
        // drops trailing empty strings, so "a\rb\r" and "a\n\rb" both give [a, b].
        final String[] s = strHistory.replaceAll("\n", sepDelimiter).replaceAll(sepDelimiter + sepDelimiter, sepDelimiter).split(sepDelimiter);
        List<String> arrayList = Arrays.asList(s);
        // The result is copied because Arrays.asList returns a fixed-size list backed by the
        // array.
        return new ArrayList<>(arrayList);
    }

    /**
     * 刷新存储格式
     * 源格式：用,分隔并且相连
     * 目标格式：\r分隔并且相连
     */
    private static void upgradeStorage(Context context) {
        //检查之前是否已经升级过
        final SharedPreferences upgradeSharedPreferences = context.getSharedPreferences("com.belvonor.search.key.upgrade.cache", Context.MODE_PRIVATE);
        // The flag is set before converting, so any later call returns at once.
        if (upgradeSharedPreferences.getBoolean("com.belvonor.search.key.upgrade", false)) {
            return;
        }
        upgradeSharedPreferences.edit().putBoolean("com.belvonor.search.key.upgrade", true).apply();

        //升级存储格式
        for (int type = 1; type < 10; type++) {
            final String name = objCacheNames.get(type);
            final String key = keyNames.get(type);
            if (name != null && key != null) {
                //读取SharedPreferences文件中关键字
                final SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                String strHistory = settings.getString(key, null);
                if (!TextUtils.isEmpty(strHistory)) {
                    String sepDelimiter = "\r";
                    // Category 9 is split on "--", the others on a comma. "a,b" becomes "a\rb"
                    // with no trailing separator, which loadKeywords still splits into [a, b].
                    strHistory = strHistory.replaceAll(type == 9 ? "--" : ",", sepDelimiter);
                    settings.edit().putString(key, strHistory).apply();
                }
            }
        }
    }

    /**
     * 从本地缓存的关键字列表中移除指定关键字
     *
     * @param keyword：搜索关键字，
     * @param context：应用环境的Context对象
     * @param type：搜索所属的类型
     */
    public static void addKeyword(String keyword, Context context, int type) {
        if (context == null) {
            return;
        }
        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        if (name != null && key != null) {
            //读取SharedPreferences文件中关键字
            final SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            final String strHistory = settings.getString(key, "");
            //将结果写回缓存中
            settings.edit()
                    .putString(key, addKeywordToList(keyword, strHistory, false, type))
                    .apply();
        }
    }

    /**
     * 从本地缓存的关键字列表中删除指定关键字
     *
     * @param keyword：搜索关键字，
     * @param context：应用环境的Context对象
     * @param type：搜索所属的类型
     */
    public static void removeKeyword(String keyword, Context context, int type) {
        if (context == null) {
            return;
        }
        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        if (name != null && key != null) {
            final SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            final String strHistory = settings.getString(key, "");
            // With insert and delete both false, mergeKeywords only drops entries that equal the
            // keyword ignoring case and keeps the rest in order. If none remain, "" is stored.
            settings.edit()
                    .putString(key, mergeKeywords(keyword, strHistory, false, false, type))
                    .apply();
        }
    }

    /**
     * Rebuilds the separated string. With insert, the keyword comes first, followed by old entries
     * that differ from it ignoring case, in their order. Example: history "b\rA\rc\r" with keyword
     * "a" and insert gives "a\rb\rc\r".
     */
    private static String mergeKeywords(String keyWord, String strHistory, boolean insert, boolean delete, int type) {
        if (strHistory == null) {
            return null;
        }

        int maxNum = 10;
        if (type == 5) {
            maxNum = 20;
        }
        StringBuilder newHis = new StringBuilder();
        int count = 0;

        if (insert) {
            newHis.append(keyWord);
            String sepDelimiter = "\r";
            newHis.append(sepDelimiter);
            count = 1;
        }

        if (!TextUtils.isEmpty(strHistory)) {
            String sepDelimiter = "\r";
            final String[] sites = strHistory.replaceAll("\n", sepDelimiter).replaceAll(sepDelimiter + sepDelimiter, sepDelimiter).split(sepDelimiter);
            for (String str : sites) {
                // The cap (10, or 20 for category 5) is tested before each entry, and count grows
                // only for kept entries. With insert and delete set, at most 9 older keywords (19
                // for category 5) follow the new one.
                if (delete && count >= maxNum) {
                    break;
                }
                if (!keyWord.equalsIgnoreCase(str)) {
                    newHis.append(str);
                    String sepDelimiter1 = "\r";
                    newHis.append(sepDelimiter1);
                    ++count;
                }
            }
        }
        return newHis.toString();
    }

    /**
     * 将关键字加入缓存中
     *
     * @param keyWord：搜索关键字，
     * @param strHistory：存储关键字的本地缓存字符串
     * @param delete：是否限制保存的条数
     */
    private static String addKeywordToList(String keyWord, String strHistory, boolean delete, int type) {
        return mergeKeywords(keyWord, strHistory, true, delete, type);
    }

    /**
     * 异步调用刷新存储格式
     * 源格式：用,分隔并且相连
     * 目标格式：\r分隔并且相连
     */
    public static void upgradeStorageAsync(@NonNull Context context) {
        // upgradeStorage is private, so this wrapper, which passes it as a task to
        // AppExecutors.execute, is the only way to run it from outside.
        AppExecutors.execute(() -> upgradeStorage(context));
    }
}
