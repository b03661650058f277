/*
 * Loads the list of category groups, preferring a JSON file in app data storage and falling back
 * to a bundled asset with the same name. It keeps the result in a reordered in-memory list. The
 * order is: ids saved by CategoryOrderSaver, then the remaining non-negative ids, then ids -2, -1
 * and -3 moved to the first three slots and -4 moved to the end. Loading runs in the constructor
 * and again on every getCategories call, which clears and rebuilds the shared categories list and
 * categoryIds set while holding the instance lock. saveCategories writes new JSON to the data file
 * that the next load reads.
 */
package app.pribenex;

import android.content.Context;
import android.text.TextUtils;

import com.mb.library.app.App;

import config.ApiConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.storage.FileCache;

import app.category.CategoryGroup;

import app.util2.Logger2;

import category.CategoryOrderSaver;

public class CategoryLoader {
    private static final String CATEGORY_FILENAME = "belvonor_pribenex_category_list.json";
    private static final String logTag = "n";
    private Context context;
    private ArrayList<CategoryGroup> categories;

    /**
     * Ids already placed in categories, used to drop duplicate groups while sorting.
     */
    LinkedHashSet<Integer> categoryIds = new LinkedHashSet<Integer>();

    public CategoryLoader(Context context){
        this.context = context;
        categories = new ArrayList<CategoryGroup>();
        loadCategories();
    }

    private static String readCategoryJsonFromAsset(Context context) {
        String data = "";
        if (context != null) {

            data = FileCache.readAssetString(context, CATEGORY_FILENAME);
            Logger2.debug(logTag, "getListStringFromAsset");

        }
        return data;
    }

    /**
     * Returns an empty string for a null context, which parseCategories turns into an empty list.
     */
    private static String readCategoryJsonFromFile(Context context) {
        String data = "";
        if (context != null) {
            data = FileCache.readDataFileString(context, CATEGORY_FILENAME);
            Logger2.debug(logTag, "getListStringFromFile");

        }
        return data;
    }


    /**
     * A null or empty input returns before clearing, so the current list and id set are left as
     * they were.
     */
    private synchronized void sortCategories(List<CategoryGroup> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        categories.clear();
        categoryIds.clear();

        // Saved ids are strings, so each one is compared with the group id converted to text.
        List<String> cateIds = CategoryOrderSaver.load(context);

        for (String id : cateIds) {
            if (!TextUtils.isEmpty(id)) {
                Logger2.debug(logTag, "Try cat : " + id);
                for (CategoryGroup cat : list) {
                    if (id.equals("" + cat.getId()) && !categoryIds.contains(cat.getId())) {
                        Logger2.debug(logTag, "Find cat : " + id);
                        // The group is removed from list inside its own for-each loop, and the
                        // break right after keeps the loop from advancing over the changed list.
                        list.remove(cat);
                        categories.add(cat);
                        categoryIds.add(cat.getId());
                        break;
                    }
                }
            }
        }

        // Groups missing from the saved order are appended in input order, but negative ids are
        // skipped here, so the special ids survive only if the saved order lists them. For
        // example, input [5, -2, 7] with saved order ["7"] gives [7, 5], and -2 is dropped.
        for (CategoryGroup cat : list) {
            if (cat.getId() >= 0 && !categoryIds.contains(cat.getId())) {
                categoryIds.add(cat.getId());
                categories.add(cat);
            }
        }

        CategoryGroup dealCategory = null;
        CategoryGroup firstCategory = null;
        CategoryGroup secondCategory = null;
        CategoryGroup thirdCategory = null;
        // Iterates over a copy because categories is modified inside the loop. add(1) or add(2)
        // after the loop throws if the list is too short at that point.
        for (CategoryGroup category : new ArrayList<>(categories)) {
            if (category.getId() == -2) {
                categories.remove(category);
                firstCategory = category;

            } else if (category.getId() == -1) {
                categories.remove(category);
                secondCategory = category;
            } else if (category.getId() == -3) {
                categories.remove(category);
                thirdCategory = category;
            } else if (category.getId() == -4) {
                categories.remove(category);
                dealCategory = category;
            }
        }
        // Example: [10, -1, -2, 20] becomes [10, 20] after the loop, then [-2, 10, 20], then [-2,
        // -1, 10, 20].
        if (firstCategory != null) {
            categories.add(0, firstCategory);
        }
        if (secondCategory != null) {
            categories.add(1, secondCategory);
        }
        if (thirdCategory != null) {
            categories.add(2, thirdCategory);
        }

        //把优惠放到最后
        if (dealCategory != null) {
            categories.add(dealCategory);
        }
    }

    /**
     * Never returns null: empty text or invalid JSON gives an empty list. The text is first
     * checked as a JSONArray and then passed, re-serialized, to CategoryGroup.parseArray.
     */
    private static List<CategoryGroup> parseCategories(String data) {
        List<CategoryGroup> categoryGroups = new ArrayList<CategoryGroup>();

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray cats = new JSONArray(data);
                List<CategoryGroup> list =
                        CategoryGroup.parseArray(cats.toString());
                if (list != null) {
                    categoryGroups.addAll(list);
                }
            } catch (JSONException e) {
                Logger2.error(logTag, "JSONException", e);
            }
        }
        return categoryGroups;

    }

    /**
     * Does nothing for a null context or empty data. Outside release builds, the same bytes are
     * also written under the same name in FileCache.cacheDir.
     */
    public static void saveCategories(Context context, String data) {
        if (context != null && !TextUtils.isEmpty(data)) {
            FileCache.writeDataFile(context, CATEGORY_FILENAME, data);
            if (ApiConfig.BuildType.RELEASE != App.buildType) {
                FileCache.writeFileBytes(FileCache.cacheDir, CATEGORY_FILENAME, data.getBytes());
            }
        }
    }

    /**
     * Reloads from storage on every call and returns the internal list itself, which the next load
     * clears and refills.
     */
    public synchronized ArrayList<CategoryGroup> getCategories() {
        loadCategories();
        return categories;
    }


    /**
     * The data file is tried first. Only when it yields no groups (missing, empty or invalid JSON)
     * is the asset read instead.
     */
    public synchronized void loadCategories() {
        String data;

        if (categories == null) {
            categories = new ArrayList<CategoryGroup>();
            categoryIds.clear();
        } else {
            categories.clear();
            categoryIds.clear();
        }

        List<CategoryGroup> list = parseCategories(readCategoryJsonFromFile(context));

        if (list == null || list.size() <= 0) {
            data = readCategoryJsonFromAsset(context);
            Logger2.warn(logTag, data);
            list = parseCategories(data);
        }

        if (list != null && list.size() > 0) {
            sortCategories(list);
        } else {
            Logger2.warn(logTag, "Load category list faild!");
        }

    }

}
