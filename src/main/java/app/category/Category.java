/*
 * Serializable category node that picks a label from the app's channel setting and can report on
 * its first child. The display methods ask SharedSettings.isChannelCh whether to read the name_chn
 * or the name_eng field. The first-subcategory methods read from subcategories.get(0) when the
 * list has entries and otherwise from this node's own fields. name_ch and name_en are reached only
 * through their accessors.
 */
package app.category;

import android.content.Context;
import android.text.TextUtils;

import com.draleren.expressnews.more.set.SharedSettings;

import java.io.Serializable;
import java.util.ArrayList;

public class Category
implements Serializable {
    private static final long serialVersionUID = 1;
    private String category_id = "";
    private String category_type = "";
    private String id = "";
    private String name_ch = "";
    private String name_chn = "";
    private String name_en = "";
    private String name_eng = "";
    /**
     * Public and mutable, so callers can fill it directly; the first-subcategory helpers read only
     * index 0 of it.
     */
    public ArrayList<Category> subcategories = new ArrayList<Category>();

    public String getDisplayName(Context context) {
        // A null context skips the setting lookup and falls back to the name_eng field.
        if (context != null && SharedSettings.isChannelCh(context)) {
            return this.name_chn;
        }
        return this.name_eng;
    }

    public String getFirstSubCategoryDisplayName(Context context) {
        if (context != null && SharedSettings.isChannelCh(context)) {
            return this.getFirstSubCategoryNameCh();
        }
        return this.getFirstSubCategoryNameEn();
    }

    /**
     * With children [a, b] this returns a.id; with no children it returns this node's own id, so a
     * leaf answers for itself.
     */
    public String getFirstSubCategoryId() {
        if (this.subcategories.isEmpty()) {
            return this.id;
        }
        return this.subcategories.get(0).id;
    }

    public String getFirstSubCategoryNameCh() {
        if (this.subcategories.isEmpty()) {
            return this.name_chn;
        }
        return this.subcategories.get(0).name_chn;
    }

    public String getFirstSubCategoryNameEn() {
        if (this.subcategories.isEmpty()) {
            return this.name_eng;
        }
        return this.subcategories.get(0).name_eng;
    }

    public boolean isBuyingGuide() {
        // The isEmpty guard returns false for a null or empty id before equals runs; the match is
        // case-sensitive, so "buying-guide" gives false.
        return !TextUtils.isEmpty(this.id) && this.id.equals("Buying-Guide");
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public String getCategory_type() {
        return this.category_type;
    }

    // Id of the first subcategory for analytics, "0" when there is none.
    public String getFirstSubCategoryId4Ga() {
        ArrayList<Category> arrayList = this.subcategories;
        if (arrayList != null && !arrayList.isEmpty()) {
            return this.subcategories.get(0).id;
        }
        return "0";
    }

    public String getId() {
        return this.id;
    }

    public String getName_ch() {
        return this.name_ch;
    }

    public String getName_chn() {
        return this.name_chn;
    }

    public String getName_en() {
        return this.name_en;
    }

    public String getName_eng() {
        return this.name_eng;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName_ch(String name_ch) {
        this.name_ch = name_ch;
    }

    public void setName_chn(String name_chn) {
        this.name_chn = name_chn;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setName_eng(String name_eng) {
        this.name_eng = name_eng;
    }
}
