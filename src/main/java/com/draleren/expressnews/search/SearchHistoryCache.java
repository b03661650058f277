/*
 * Keeps a per-category list of recent SearchItem objects in SharedPreferences as a JSON array.
 * Each category number picks a preferences file from objCacheNames and a key from keyNames, and a
 * number missing from either table makes every public method do nothing. saveHistory reads the
 * stored JSON and has mergeHistory put the new item first, drop older entries that match it and
 * cap the length. It then writes the result back with commit. loadHistory parses the same JSON
 * with Gson, and clearHistory replaces it with null.
 */
package com.draleren.expressnews.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.alibaba.fastjson.TypeReference;
import search.SearchItem;

/**
 * The suppression covers the commit calls below, which write to disk on the calling thread rather
 * than in the background as apply would.
 */
@SuppressLint("ApplySharedPref")
public class SearchHistoryCache {

    private static final SparseArrayCompat<String> objCacheNames = new SparseArrayCompat<>();
    private static final SparseArrayCompat<String> keyNames = new SparseArrayCompat<>();

    static {
        // SharedPreferences缓存文件的名称
        objCacheNames.append(1, "com.belvonor.search.history.obj.deal.cache");
        objCacheNames.append(2, "com.belvonor.search.history.obj.post.cache");
        objCacheNames.append(3, "com.belvonor.search.history.obj.subject.cache");
        objCacheNames.append(4, "com.belvonor.search.history.obj.guide.cache");
        objCacheNames.append(5, "com.belvonor.search.history.obj.localmain.cache");
        objCacheNames.append(8, "com.belvonor.search.history.obj.user.cache");
        objCacheNames.append(9, "com.belvonor.search.history.obj.singlepro.cache");
        objCacheNames.append(10, "com.belvonor.search.history.obj.tag.cache");

        // SharedPreferences中关键字对应的key值
        keyNames.append(1, "com.belvonor.search.key.deal");
        keyNames.append(2, "com.belvonor.search.key.post");
        keyNames.append(3, "com.belvonor.search.key.subject");
        keyNames.append(4, "com.belvonor.search.key.guide");
        keyNames.append(5, "com.belvonor.search.key.localmain");
        keyNames.append(8, "com.belvonor.search.key.user");
        keyNames.append(9, "com.belvonor.search.key.single");
        keyNames.append(10, "com.belvonor.search.key.tag");
    }

    /**
     * 向缓存中添加搜索记录
     */
    public static void saveHistory(Context context, SearchItem item, int type) {

        if (context == null) {
            return;
        }

        // Null, empty or whitespace-only text is skipped, but the text is stored untrimmed, so " a
        // " and "a" remain separate entries.
        if (item == null || TextUtils.isEmpty(item.getText()) || TextUtils.isEmpty(item.getText().trim())) {
            return;
        }

        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        if (name != null && key != null) {
            final SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            final String strHistory = settings.getString(key, "");
            // An absent key reads as "", which mergeHistory treats as an empty list, so the first
            // save stores a one-element array.
            settings.edit().putString(key, addHistoryItem(item, strHistory, true, type)).commit();
        }
    }

    private static boolean isSameText(CharSequence charSequence, CharSequence charSequence1) {
        // Two null or empty values count as equal, so a missing type matches an empty one;
        // otherwise the characters must match exactly.
        return TextUtils.isEmpty(charSequence) && TextUtils.isEmpty(charSequence1) || TextUtils.equals(charSequence, charSequence1);
    }

    /**
     * 清空缓存中的历史搜索记录
     */
    public static boolean clearHistory(Context context, int type) {

        if (context == null) {
            return false;
        }

        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        if (name != null && key != null) {
            // Putting null removes the key, so loadHistory afterwards returns null rather than an
            // empty list.
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, null).commit();
            return true;
        }
        return false;
    }

    private static boolean isSameContent(CharSequence charSequence, CharSequence charSequence1) {
        return TextUtils.isEmpty(charSequence) && TextUtils.isEmpty(charSequence1) || TextUtils.equals(charSequence, charSequence1);
    }

    /**
     * 读取缓存的历史搜索记录
     */
    public static ArrayList<SearchItem> loadHistory(Context context, int type) {

        if (context == null) {
            return null;
        }

        final String name = objCacheNames.get(type);
        final String key = keyNames.get(type);
        final String strHistory =
                name != null && key != null ? context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null) : null;

        // Null is returned both for an unmapped category and for an empty store, so callers must
        // handle null.
        if (TextUtils.isEmpty(strHistory)) {
            return null;
        } else {
            Type obejctType = new TypeReference<ArrayList<SearchItem>>() {
            }.getType();
            return new Gson().fromJson(strHistory, obejctType);
        }
    }

    /**
     * 修改缓存中的历史搜索记录
     */
    private static String mergeHistory(SearchItem item, String strHistory, boolean insert, boolean cleanup, int type) {
        ArrayList<SearchItem> olds = null;
        if (TextUtils.isEmpty(strHistory)) {
            olds = new ArrayList<>();
        } else {
            Type obejctType = new TypeReference<ArrayList<SearchItem>>() {
            }.getType();
            olds = new Gson().fromJson(strHistory, obejctType);
        }

        // The cap counts the inserted item, so with insert and cleanup at most 9 older entries (19
        // for category 5) survive; it is tested before each entry and only kept entries raise
        // count.
        int maxNum = 10;
        if (type == 5) {
            maxNum = 20;
        }
        ArrayList<SearchItem> newHis = new ArrayList<>();
        int count = 0;

        if (insert) {
            newHis.add(item);
            count = 1;
        }

        // Older entries keep their order after the new one. An entry is dropped when its text
        // equals the new text ignoring case and, for two "bizName" items, the ids match, or
        // otherwise the types match. Example: new {"Shoes", "deal"} removes old {"shoes", "deal"}
        // but keeps {"shoes", "post"}.
        for (SearchItem old : olds) {
            if (cleanup && count >= maxNum) {
                break;
            }
            if ("bizName".equals(old.getType()) && "bizName".equals(item.getType())) {
                if (item.getText().equalsIgnoreCase(old.getText()) && isSameContent(item.getId(), old.getId())) {
                    continue;
                }
                newHis.add(old);
            } else {
                if (item.getText().equalsIgnoreCase(old.getText()) && isSameText(item.getType(), old.getType())) {
                    continue;
                }
                newHis.add(old);
            }
            ++count;
        }

        return new Gson().toJson(newHis);
    }

    /**
     * 添加搜索记录
     */
    private static String addHistoryItem(SearchItem item, String strHistory, boolean cleanup, int type) {
        return mergeHistory(item, strHistory, true, cleanup, type);
    }
}
