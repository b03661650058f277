/*
 * Groups of Category2 entries parsed from a JSON array, each group tagged with a type string.
 * parseArray hands the text to fastjson, which fills the type and subCategories fields, and turns
 * any parse exception into a logged error and an empty list. The TYPE_ constants name the group
 * kinds. The VALUE_ constants give negative category ids with paired Chinese and English labels.
 */
package app.category;

import com.alibaba.fastjson.JSON;

import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

public class CategoryGroup
extends Category2 {
    private static final String TAG = CategoryGroup.class.getSimpleName();
    public static final String TYPE_BRAND_AFFILIATE = "BRAND_AFFILIATE";
    public static final String TYPE_GUIDE_CHANNEL = "GUIDE_CHANNEL";
    public static final String TYPE_HOT_RECOMMEND = "HOT_RECOMMEND";
    public static final String TYPE_HOT_REPORT = "HOT_REPORT";
    public static final String TYPE_HOUR_HOT = "HOUR_HOT";
    public static final String TYPE_NEW_ORIGIN = "NEW_ORIGIN";
    public static final String TYPE_UGC_CATEGORY = "UGC_CATEGORY";
    /**
     * Negative ids -1 to -4, each paired with a VALUE_NAME_CH_ and a VALUE_NAME_EN_ label below.
     */
    public static final int VALUE_CATEGORY_ID_EXPLORE = -1;
    public static final int VALUE_CATEGORY_ID_FOLLOW = -2;
    public static final int VALUE_CATEGORY_ID_HISTORY = -4;
    public static final int VALUE_CATEGORY_ID_RECOMMEND = -3;
    public static final String VALUE_NAME_CH_EXPLORE = "\u53d1\u73b0";
    public static final String VALUE_NAME_CH_FOLLOW = "\u5173\u6ce8";
    public static final String VALUE_NAME_CH_HISTORY = "\u6211\u770b\u8fc7\u7684";
    public static final String VALUE_NAME_CH_RECOMMEND = "\u7cbe\u9009";
    public static final String VALUE_NAME_EN_EXPLORE = "Explore";
    public static final String VALUE_NAME_EN_FOLLOW = "Follow";
    public static final String VALUE_NAME_EN_HISTORY = "History";
    public static final String VALUE_NAME_EN_RECOMMEND = "Recommend";
    /**
     * Stored and returned by reference; no copy is made.
     */
    private ArrayList<Category2> subCategories;
    private String type;

    public static List<CategoryGroup> parseArray(String json) {
        // Created before the try so the catch branch has a non-null list to return.
        ArrayList<CategoryGroup> arrayList = new ArrayList<CategoryGroup>();
        try {
            return JSON.parseArray(json, CategoryGroup.class);
        }
        catch (Exception exception) {
            Logger2.error(TAG, "Exception", exception);
            return arrayList;
        }
    }

    public ArrayList<Category2> getSubCategories() {
        return this.subCategories;
    }

    public String getType() {
        return this.type;
    }

    public void setSubCategories(ArrayList<Category2> subCategories) {
        this.subCategories = subCategories;
    }

    public void setType(String type) {
        this.type = type;
    }
}
