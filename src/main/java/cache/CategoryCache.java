package cache;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.model.dealcategory.ColumnCache;
import com.draleren.expressnews.model.dealcategory.DealCategoryListShow;

import java.util.ArrayList;
import java.util.List;

import app.category.ChannelCategory;
import app.storage.FileCache;

/**
 * The home's deal channels (the tabs of the home and its column editor): the list the server last
 * sent, as the main screen saved it to the deal category file, else the bundled one, in the
 * column editor's saved order (ColumnCache). A reload
 * rereads the file; hasChanged says whether the file now holds another list than the one loaded.
 * The posts tab's header keeps its categories (CategoryGroup) in a file of their own.
 * (singleproduct.CategoryCache is the single products' categories.)
 */
public class CategoryCache {
    private final Context context;
    private final List<ChannelCategory> categories = new ArrayList<>();
    private String loadedJson = "";

    /** Keeps the posts tab header's categories (their JSON) for its next start. */
    public static void saveCategories(Context context, String json) {
        if (context != null && !TextUtils.isEmpty(json)) {
            FileCache.writeDataFile(context, "pribenex_category_list.json", json);
        }
    }

    /** The posts tab header's categories as last kept; empty when none were. */
    public static String readCategoriesFromFile(Context context) {
        return FileCache.readDataFileString(context, "pribenex_category_list.json");
    }

    public CategoryCache(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadCategories();
    }

    private String readJson() {
        String json = DealCategoryListShow.getListStringFromFile(context);
        if (TextUtils.isEmpty(json)) {
            json = DealCategoryListShow.getListStringFromAsset(context);
        }
        return json == null ? "" : json;
    }

    /** Rereads the saved channels; a list that can't be read leaves the channels empty. */
    public synchronized void loadCategories() {
        String json = readJson();
        categories.clear();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<ChannelCategory> parsed = JSON.parseArray(json, ChannelCategory.class);
                if (parsed != null) {
                    // the reader's column order first (as DealCategoryListShow applies it), the rest after
                    for (String id : ColumnCache.getCategoryIdList(context)) {
                        for (ChannelCategory category : parsed) {
                            if (id.equals(category.getCategory_id())) {
                                parsed.remove(category);
                                categories.add(category);
                                break;
                            }
                        }
                    }
                    categories.addAll(parsed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadedJson = json;
    }

    /** The same reload, as the column editor asks for it. */
    public void reload() {
        loadCategories();
    }

    /** Whether the saved channels differ from the ones loaded last. */
    public synchronized boolean hasChanged() {
        return !TextUtils.equals(loadedJson, readJson());
    }

    /** The channels as loaded (a copy: a reload does not change a list handed out before). */
    public synchronized List<ChannelCategory> getCategories() {
        return new ArrayList<>(categories);
    }
}
