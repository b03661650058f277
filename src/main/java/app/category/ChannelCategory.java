/*
 * Serializable channel category parsed from JSON by fastjson, with names in two languages,
 * optional children and lists of language codes that decide where it appears. parseArray and
 * parseObject wrap fastjson; on any exception they log it and return an empty list or a default
 * instance. getShowNameByLan and the three shouldShow methods consult SharedSettings.isChannelCh
 * and then test a language list for "ch" or "en". All three shouldShow methods return false while
 * hidden is true. shouldShow may replace its category list with the language list, so it changes
 * state it later reads.
 */
package app.category;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.draleren.expressnews.more.set.SharedSettings;

import app.ad.model.SchemeInfo;
import app.annotation.AlternateName;
import app.util2.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelCategory
implements Serializable {
    public static final String VALUE_CATEGORY_ID_FINANCE = "finance";
    public static final String VALUE_CATEGORY_ID_LOCAL = "Local";
    public static final String VALUE_CATEGORY_ID_NEW = "New";
    public static final String VALUE_CATEGORY_ID_PERSONALIZED = "personalized";
    public static final String VALUE_CATEGORY_TYPE_LOCAL = "local";
    /**
     * The shouldShow methods test the same "ch" and "en" values as literals rather than through
     * these constants, so change both together.
     */
    public static final String VALUE_LAN_CHINESE = "ch";
    public static final String VALUE_LAN_ENGLISH = "en";
    public static final String VALUE_NAME_CH_HOT = "\u6700\u70ed";
    public static final String VALUE_NAME_CH_HOT_ALIAS = "\u70ed\u95e8";
    public static final String VALUE_NAME_CH_NEW = "\u6700\u65b0";
    public static final String VALUE_NAME_CH_NEW_ALIAS = "\u9996\u9875";
    public static final String VALUE_NAME_CH_PERSONALIZED = "\u63a8\u8350";
    public static final String VALUE_NAME_EN_HOT = "\u70ed\u95e8";
    public static final String VALUE_NAME_EN_NEW = "New";
    private static final String TAG = ChannelCategory.class.getSimpleName();
    private static final long serialVersionUID = 1;
    private String category_id = "";
    private String category_type = "";
    private boolean hidden = false;
    private String highlight = "";
    /**
     * Unlike the other string fields, id has no default and stays null until set.
     */
    private String id;
    private String imageUrl = "";
    /**
     * Public flag that this class never reads or writes after initialisation.
     */
    public boolean isSelected = false;
    private String name_ch = "";
    private String name_en = "";
    private SchemeInfo scheme;
    /**
     * fastjson fills this list from either the "subcategories" or the "subCate" JSON key; the
     * setter below carries the same pair of names.
     */
    @AlternateName(alternate={"subCate"}, value="subcategories")
    @JSONField(name="subcategories", alternateNames={"subCate"})
    private List<ChannelCategory> subcategories = new ArrayList<ChannelCategory>();
    /**
     * The support_ flags are plain booleans kept apart from the supported_ lists; the show checks
     * in this class read only the lists.
     */
    private boolean support_haitao = false;
    private boolean support_pribenex = false;
    private boolean support_subscribe = false;
    private boolean support_topcharts = false;
    private List<String> supported_category = new ArrayList<String>();
    private List<String> supported_haitao = new ArrayList<String>();
    private List<String> supported_language = new ArrayList<String>();
    private List<String> supported_subscribe = new ArrayList<String>();
    private List<String> supported_topchart = new ArrayList<String>();
    private int total = 0;

    public static List<ChannelCategory> parseArray(String json) {
        // Built before the try so a malformed string yields an empty list rather than an exception
        // to the caller.
        ArrayList<ChannelCategory> arrayList = new ArrayList<ChannelCategory>();
        try {
            return JSON.parseArray(json, ChannelCategory.class);
        }
        catch (Exception exception) {
            Logger2.error(TAG, "Exception", exception);
            return arrayList;
        }
    }

    public static ChannelCategory parseObject(String json) {
        // On a parse exception the caller gets this fresh instance with every field at its
        // default, such as empty names and hidden false.
        ChannelCategory channelCategory = new ChannelCategory();
        try {
            return JSON.parseObject(json, ChannelCategory.class);
        }
        catch (Exception exception) {
            Logger2.error(TAG, "Exception", exception);
            return channelCategory;
        }
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public String getCategory_type() {
        return this.category_type;
    }

    public boolean getHidden() {
        return this.hidden;
    }

    public String getHighlight() {
        return this.highlight;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName_ch() {
        return this.name_ch;
    }

    public String getName_en() {
        return this.name_en;
    }

    public SchemeInfo getScheme() {
        return this.scheme;
    }

    public String getShowNameByLan(Context context) {
        // Unlike Category.getDisplayName there is no null check on context here, so the context
        // goes straight to SharedSettings.
        if (SharedSettings.isChannelCh(context)) {
            return this.name_ch;
        }
        return this.name_en;
    }

    public List<ChannelCategory> getSubcategories() {
        return this.subcategories;
    }

    public int getSubcategoriesSize() {
        // Guards against a null list stored through setSubcategories, returning 0 instead of
        // throwing.
        if (this.subcategories != null) {
            return this.subcategories.size();
        }
        return 0;
    }

    public boolean getSupport_pribenex() {
        return this.support_pribenex;
    }

    public boolean getSupport_subscribe() {
        return this.support_subscribe;
    }

    public boolean getSupport_topcharts() {
        return this.support_topcharts;
    }

    public List<String> getSupported_category() {
        return this.supported_category;
    }

    public List<String> getSupported_haitao() {
        return this.supported_haitao;
    }

    public List<String> getSupported_language() {
        return this.supported_language;
    }

    public List<String> getSupported_subscribe() {
        return this.supported_subscribe;
    }

    public List<String> getSupported_topchart() {
        return this.supported_topchart;
    }

    public int getTotal() {
        return this.total;
    }

    public boolean isSupport_haitao() {
        return this.support_haitao;
    }

    public boolean isTypeNew() {
        // Case-sensitive match against "New", the value of VALUE_CATEGORY_ID_NEW; category_id must
        // be non-null, and the empty default gives false.
        return this.category_id.equals("New");
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName_ch(String name_ch) {
        this.name_ch = name_ch;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setScheme(SchemeInfo schemeInfo) {
        this.scheme = schemeInfo;
    }

    @AlternateName(alternate={"subCate"}, value="subcategories")
    @JSONField(name="subcategories", alternateNames={"subCate"})
    public void setSubcategories(List<ChannelCategory> subcategories) {
        this.subcategories = subcategories;
    }

    public void setSupport_haitao(boolean support_haitao) {
        this.support_haitao = support_haitao;
    }

    public void setSupport_pribenex(boolean support_pribenex) {
        this.support_pribenex = support_pribenex;
    }

    public void setSupport_subscribe(boolean support_subscribe) {
        this.support_subscribe = support_subscribe;
    }

    public void setSupport_topcharts(boolean support_topcharts) {
        this.support_topcharts = support_topcharts;
    }

    /**
     * List setters store the caller's list as is, and the getters return that same object, so
     * edits on either side are shared.
     */
    public void setSupported_category(List<String> supported_category) {
        this.supported_category = supported_category;
    }

    public void setSupported_haitao(List<String> supported_haitao) {
        this.supported_haitao = supported_haitao;
    }

    public void setSupported_language(List<String> supported_language) {
        this.supported_language = supported_language;
    }

    public void setSupported_subscribe(List<String> supported_subscribe) {
        this.supported_subscribe = supported_subscribe;
    }

    public void setSupported_topchart(List<String> supported_topchart) {
        this.supported_topchart = supported_topchart;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean shouldShow(Context context) {
        // A hidden category is never shown, whatever its language lists hold.
        if (!this.hidden) {
            // Without category languages, the supported languages are used instead.
            if (this.supported_category == null || this.supported_category.size() == 0) {
                // The assignment persists and makes both fields refer to one list, so later calls
                // and getSupported_category see the language list.
                this.supported_category = this.supported_language;
            }
            // Example: the category list is empty and the language list is ["en"]; with the
            // Chinese channel the result is false, otherwise true.
            if (SharedSettings.isChannelCh(context) && this.supported_category != null) {
                return this.supported_category.contains("ch");
            }
            // Also reached on the Chinese channel when the list is null, in which case contains
            // throws NullPointerException; a non-null list is required.
            return this.supported_category.contains("en");
        }
        return false;
    }

    /**
     * Same rule as shouldShow over supported_subscribe, but with no fallback: an empty list gives
     * false on either channel.
     */
    public boolean shouldShowSubcribe(Context context) {
        if (!this.hidden) {
            if (SharedSettings.isChannelCh(context) && this.supported_subscribe != null) {
                return this.supported_subscribe.contains("ch");
            }
            // As in shouldShow, a null supported_subscribe reaches this contains call and throws.
            return this.supported_subscribe.contains("en");
        }
        return false;
    }

    /**
     * Same test over supported_topchart; an empty list yields false, and a null one reaches the
     * final contains call and throws.
     */
    public boolean shouldShowTop(Context context) {
        if (!this.hidden) {
            if (SharedSettings.isChannelCh(context) && this.supported_topchart != null) {
                return this.supported_topchart.contains("ch");
            }
            return this.supported_topchart.contains("en");
        }
        return false;
    }
}
