/*
 * Keeps an ordered in-memory list of categories, backed by a JSON file in app data storage.
 * saveCategories writes the raw JSON, and loadCategories reads and parses it, records the ids,
 * then has sortCategories move categories named by CategoryOrderSaver to the front. The
 * constructor loads once, and getCategories reloads from the file on every call. The list it
 * returns is the internal one, so later loads and resorts clear and refill it in place.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Context;
import android.text.TextUtils;

import app.model4.Category;
import app.storage.FileCache;
import app.util2.Logger2;

import com.mb.library.app.App;

import config.ApiConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import category.CategoryOrderSaver;

/**
 * 分类内存缓存
 *
 */
public class CategoryCache {

    private static final String TAG = "q1";

    /**
     * Holds the ids of the last non-empty parsed list in file order, without blanks or duplicates;
     * it is left unchanged when the file yields no categories.
     */
    LinkedHashSet<String> categoryIds = new LinkedHashSet<>();

    private Context context;

    private List<Category> categories;

    public CategoryCache(Context context) {
        this.context = context;
        categories = new ArrayList<>();
        loadCategories();
    }

    public static String readCategoriesFromAsset(Context context) {
        String json = "";
        if (context != null) {
            // Uses the same file name as the data-file copy; returns "" when there is no context.
            json = FileCache.readAssetString(context, "singleproduct_category_list.json");

            Logger2.debug(TAG, "getListStringFromAsset");
        }

        return json;
    }

    public static String readCategoriesFromFile(Context context) {
        String json = "";
        if (context != null) {
            json = FileCache.readDataFileString(context, "singleproduct_category_list.json");

            Logger2.debug(TAG, "getListStringFromFile");
        }

        return json;
    }

    /**
     * Takes over categories2 and removes matched entries from it. Example: saved order [b, x, a]
     * and parsed [a, b, c] give [b, a, c]; x is skipped, and a repeated saved id matches nothing
     * the second time. Empty or null input leaves categories untouched.
     */
    private synchronized void sortCategories(List<Category> categories2) {
        if (categories2 != null && categories2.size() > 0) {
            // 按缓存的分类顺序把对应分类排在前面，其余分类追加在后
            categories.clear();
            List<String> categoryIdList = CategoryOrderSaver.getSavedCategoryIds(context);
            for (String catId : categoryIdList) {
                if (!TextUtils.isEmpty(catId)) {
                    Logger2.debug(TAG, "Try cat : " + catId);
                    for (Category category : categories2) {
                        if (catId.equals(category.getId())) {
                            Logger2.debug(TAG, "Find cat : " + catId);
                            // The break right after removal ends the inner loop before its
                            // iterator advances again, so the removal does not trigger a
                            // ConcurrentModificationException.
                            categories2.remove(category);
                            categories.add(category);
                            break;
                        }
                    }
                }
            }
            categories.addAll(categories2);
        }
    }

    public static List<Category> parseCategories(final String itemString) {
        List<Category> categories = new ArrayList<Category>();
        if (!TextUtils.isEmpty(itemString)) {
            try {
                // Parses into a JSONArray first, so a string that is not a JSON array throws and
                // the method returns an empty list; the result is never null.
                JSONArray mjsonArray = new JSONArray(itemString);
                List<Category> itemsFromJson = Category.parseArray(mjsonArray.toString());
                if (itemsFromJson != null) {
                    categories.addAll(itemsFromJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }

    public static void saveCategories(Context context, String listStringData) {
        if (context != null && !TextUtils.isEmpty(listStringData)) {
            FileCache.writeDataFile(context, "singleproduct_category_list.json", listStringData);
            // Non-release builds also write a copy to FileCache.cacheDir asynchronously.
            if (ApiConfig.BuildType.RELEASE != App.buildType) {
                FileCache.writeBytesAsync(FileCache.cacheDir, "singleproduct_category_list.json",
                        listStringData.getBytes());
            }
        }
    }

    public synchronized List<Category> getCategories() {
        loadCategories();
        return categories;
    }

    public synchronized void loadCategories() {
        // Clearing first means an empty or unreadable file leaves an empty list rather than the
        // previous contents.
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }

        String listStringData = readCategoriesFromFile(context);
        List<Category> categories2 = parseCategories(listStringData);
        if (categories2 != null && categories2.size() > 0) {
            categoryIds.clear();
            for (Category category : categories2) {
                if (!TextUtils.isEmpty(category.getId())) {
                    categoryIds.add(category.getId());
                }
            }
            sortCategories(categories2);
        }
    }

    public synchronized void resortCategories() {
        // Copies first because sortCategories clears categories before refilling it from its
        // argument.
        List<Category> categories2 = new ArrayList<>(categories);
        sortCategories(categories2);
    }
}
