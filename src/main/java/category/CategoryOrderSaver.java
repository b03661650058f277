package category;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.draleren.expressnews.model.dealcategory.ColumnCache;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The orders the reader gave the category tabs, kept as lists of category ids: the single-product
 * categories (the picker saves it, the single-product home and its category
 * cache read it) and the post categories (load). An order never saved reads as an empty list.
 * It also holds, for the post-compose flow, whether the photos get a watermark: a value in memory
 * only, handed from the compose page to the photo picker and cleared when the page closes.
 */
public class CategoryOrderSaver {
    private static final String FILE = "belvonor_category_order";
    private static final String KEY_SINGLE_PRODUCT = "single_product_category_ids";
    private static final String KEY_POST = "post_category_ids";

    private static Boolean watermark;

    public static List<String> getSavedOrder(Context context) {
        return read(context, KEY_SINGLE_PRODUCT);
    }

    public static List<String> getSavedCategoryIds(Context context) {
        return read(context, KEY_SINGLE_PRODUCT);
    }

    public static void saveCategories(Context context, List<String> categoryIds) {
        write(context, KEY_SINGLE_PRODUCT, categoryIds);
    }

    /** The home's channel order (the column editor's), kept where the home's channels read it. */
    public static void saveCategoryOrder(Context context, List<String> categoryIds) {
        ColumnCache.putCategoryIdList(context, categoryIds);
    }

    /** The post categories' order. */
    public static List<String> load(Context context) {
        return read(context, KEY_POST);
    }

    /** null clears it. */
    public static void setWatermark(Boolean show) {
        watermark = show;
    }

    public static boolean isWatermarkEnabled() {
        return watermark != null && watermark;
    }

    private static List<String> read(Context context, String key) {
        List<String> ids = new ArrayList<>();
        if (context == null) {
            return ids;
        }
        String saved = prefs(context).getString(key, "");
        if (TextUtils.isEmpty(saved)) {
            return ids;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    private static void write(Context context, String key, List<String> ids) {
        if (context == null) {
            return;
        }
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (String id : ids) {
                array.put(id);
            }
        }
        prefs(context).edit().putString(key, array.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
