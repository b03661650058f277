/*
 * Keeps the ordered list of shopping-guide categories. It reads a JSON array from an app data
 * file, falls back to a bundled asset of the same name when the file yields no entries, and then
 * orders the result by the user's saved id list from ColumnCache. initData reloads from storage,
 * while refreshCategoryList only reorders the current entries. Both rebuild the single
 * mCategoryList instance in place, so a caller holding the list returned by getCategoryList sees
 * later changes. Static helpers read, write and parse the JSON.
 */
package com.draleren.expressnews.shoppingguide;

import android.content.Context;
import android.text.TextUtils;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.model.dealcategory.ColumnCache;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GuideCategoryListShow {
    private Context mContext;
    /**
     * Log messages from this class use DealCategoryListShow's name as their tag.
     */
    private static final String TAG = DealCategoryListShow.class.getSimpleName();
    /**
     * Ids already placed during one ordering pass, used to skip duplicates.
     */
    LinkedHashSet<Integer> filterHashSet = new LinkedHashSet<>();

    private ArrayList<ShoppingGuideCategory> mCategoryList;

    private static final String SAVE_NAME = "belvonor_guide_category_list.json";

    public GuideCategoryListShow(Context context) {
        mContext = context;
        mCategoryList = new ArrayList<>();
        initData();
    }

    public synchronized void initData() {
        if (mCategoryList == null) {
            mCategoryList = new ArrayList<>();
            filterHashSet.clear();
        } else {
            mCategoryList.clear();
            filterHashSet.clear();
        }
        String savedJson = getListStringFromFile(mContext);
        List<ShoppingGuideCategory> list = loadGuideCategoryListFromString(savedJson);
        // An unreadable, empty or invalid data file falls back to the asset copy.
        if (list == null || list.size() <= 0) {
            String assetJson = getListStringFromAsset(mContext);
            KLog.e(TAG, assetJson);
            list = loadGuideCategoryListFromString(assetJson);
        }

        // If both sources fail, mCategoryList stays empty after the clear above.
        if (list != null && list.size() > 0) {
            handleUserEditColumn(list);
        } else {
            KLog.e(TAG, "Load category list faild!");
        }
    }

    public synchronized void refreshCategoryList() {
        // A copy is needed because handleUserEditColumn clears mCategoryList and removes entries
        // from its argument.
        List<ShoppingGuideCategory> list = new ArrayList<>();
        list.addAll(mCategoryList);
        handleUserEditColumn(list);
    }

    /**
     * Orders categories by saved ids first, then the rest. E.g. saved ["5","3"] and loaded ids
     * [0,3,7,5,-1]: the first pass takes 5 then 3, the second adds 0 and 7 and drops -1, giving
     * [5,3,0,7], and the last loop moves 0 to the front: [0,5,3,7]. An empty or null argument
     * leaves the list untouched.
     */
    private synchronized void handleUserEditColumn(List<ShoppingGuideCategory> category_list) {
        if (category_list != null && category_list.size() > 0) {
            mCategoryList.clear();
            filterHashSet.clear();

            List<String> colList = ColumnCache.getGuideCategoryIdList(mContext);
            for (String cat_id : colList) {
                if (TextUtils.isEmpty(cat_id)) continue;
                KLog.d(TAG, "Try cat : " + cat_id);
                for (ShoppingGuideCategory cat : category_list) {
                    // Ids are compared as strings; the set check keeps a saved id listed twice
                    // from being added twice.
                    if (cat_id.equals("" + cat.getId()) && !filterHashSet.contains(cat.getId())) {
                        KLog.d(TAG, "Find cat : " + cat_id);
                        // Removing inside the for-each is safe only because the break follows at
                        // once, so the loop never advances that iterator again.
                        category_list.remove(cat);
                        mCategoryList.add(cat);
                        filterHashSet.add(cat.getId());
                        break;
                    }
                }
            }
            // Categories absent from the saved order keep their source order; negative ids are
            // dropped in this pass.
            Iterator<ShoppingGuideCategory> it = category_list.iterator();
            while (it.hasNext()) {
                ShoppingGuideCategory item = it.next();
                if (item.getId() >= 0 && !filterHashSet.contains(item.getId())) {
                    filterHashSet.add(item.getId());
                    mCategoryList.add(item);
                }
            }
            // The category with id 0 is always moved to the front if present.
            for (ShoppingGuideCategory cat : mCategoryList) {
                if (cat.getId() == 0) {
                    mCategoryList.remove(cat);
                    mCategoryList.add(0, cat);
                    break;
                }
            }
        }
    }

    public synchronized ArrayList<ShoppingGuideCategory> getCategoryList() {
        // Each call rereads storage and rebuilds the list before returning the live internal
        // instance.
        initData();
        return mCategoryList;
    }

    public synchronized boolean dataIsChanged() {
        return false;
    }

    public static void saveGuideCategoryListToFile(Context context, JSONArray jsonArr) {
        if (jsonArr != null) {
            String writestr = jsonArr.toString();
            saveGuideCategoryListToFile(context, writestr);
        }
    }

    public static void saveGuideCategoryListToFile(Context context, String writestr) {
        if (context != null && !TextUtils.isEmpty(writestr)) {
            FileUtil.saveStringToDataFile(context, SAVE_NAME, writestr);
            // Outside RELEASE mode a second copy is written to the cache directory.
            if (!UrlDef.AppEnvMode.RELEASE.equals(App.ENV_MODE)) {
                FileUtil.createNewFile(FileUtil.DIR_CACHE, SAVE_NAME, writestr.getBytes());
            }
        }
    }

    public static String getListStringFromFile(Context context) {
        // Returns "" when the context is null.
        String ret = "";
        if (context != null) {
            ret = FileUtil.getStringFromDataFile(context, SAVE_NAME);
            KLog.d(TAG, "getListStringFromFile");
        }
        return ret;
    }

    public static String getListStringFromAsset(Context context) {
        String ret = "";
        if (context != null) {
            ret = FileUtil.getStringFromAssets(context, SAVE_NAME);
            KLog.d(TAG, "getListStringFromAsset");
        }
        return ret;
    }

    public static List<ShoppingGuideCategory> loadGuideCategoryListFromString(String jsonStr) {
        List<ShoppingGuideCategory> list = new ArrayList<>();
        // Never returns null: empty input or text that is not a JSON array yields an empty list,
        // with the JSONException only logged.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray json = new JSONArray(jsonStr);
                List<ShoppingGuideCategory> l = ShoppingGuideCategory.parseArray(json.toString());
                if (l != null) {
                    list.addAll(l);
                }
            } catch (JSONException e) {
                KLog.w(TAG, "JSONException", e);
            }
        }
        return list;
    }


}
