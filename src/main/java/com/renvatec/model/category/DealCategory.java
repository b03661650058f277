/*
 * Describes one deal category, with its ids, Chinese and English names, nested subcategories and
 * language lists, filled from JSON by fastjson via parseArray/parseObject or rebuilt from a
 * Parcel. The shouldShow methods pick visibility from the hidden flag and the language-code lists,
 * checked against the locale that SharedSettings reports. writeToParcel and the private Parcel
 * constructor must stay in lockstep, and they carry only part of the state. Nested subcategories
 * go through the same CREATOR recursively.
 */
package com.renvatec.model.category;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.draleren.expressnews.more.set.SharedSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.model.SchemeInfo;

import com.google.gson.annotations.SerializedName;

import app.util2.Logger2;

public class DealCategory implements Serializable,Parcelable {

    private static final String TAG = DealCategory.class.getSimpleName();

    private static final long serialVersionUID = 1L;

    public static final String VALUE_CATEGORY_ID_LATEST = "latest";
    public static final String VALUE_CATEGORY_ID_DEAL_TRENDING = "dealTrending";
    public static final String VALUE_CATEGORY_ID_FINANCE = "finance";
    public static final String VALUE_CATEGORY_ID_PERSONALIZED = "personalized";
    public static final String VALUE_CATEGORY_TYPE_LOCAL = "local";
    public static final String VALUE_CATEGORY_ID_NEW = "New";
    public static final String VALUE_CATEGORY_ID_LOCAL = "Local";

    public static final String VALUE_NAME_CH_ALL = "首页";
    public static final String VALUE_NAME_EN_ALL = "All";
    public static final String VALUE_NAME_CH_HOT = "最热";
    public static final String VALUE_NAME_CH_HOT_ALIAS = "热门";
    public static final String VALUE_NAME_CH_NEW = "最新";
    public static final String VALUE_NAME_EN_NEW = "Latest";
    public static final String VALUE_NAME_EN_HOT = "Popular";
    public static final String VALUE_NAME_CH_PERSONALIZED = "推荐";
    public static final String VALUE_NAME_EN_PERSONALIZED = "For You";
    public static final String VALUE_CATEGORY_DEAL_TRENDING = "飙升榜";
    public static final String VALUE_LAN_ENGLISH = "en";
    public static final String VALUE_LAN_CHINESE = "ch";

    private SchemeInfo scheme;
    private String id;
    private String category_id;
    private String name_ch;
    private String name_en;
    private String highlight;

    /**
     * Either JSON key, "subcategories" or "subCate", fills this list under fastjson and Gson
     * alike.
     */
    @JSONField(alternateNames = "subCate", name = "subcategories")
    @SerializedName(alternate = "subCate", value = "subcategories")
    private List<DealCategory> subcategories;

    private String category_type;

    /**
     * Transient, and also absent from the parcel, so these flags reset to false after Java
     * serialization or a Parcel round trip. Nothing in JSON parsing is shown setting them.
     */
    private transient boolean supportTopcharts = false;

    private transient boolean supportSubscribe = false;

    private transient boolean supportPribenex = false;

    private List<String> supported_category;

    private List<String> supported_subscribe;

    private List<String> supported_topchart;

    private List<String> supported_language;

    /**
     * Transient UI state. It is public and not parcelled.
     */
    public  transient boolean isSelected = false;

    private List<String> supported_haitao;

    private boolean support_haitao = false;

    private boolean hidden = false;

    private String imageUrl;

    /**
     * Transient and not parcelled, so it reads back as 0 after either round trip.
     */
    private transient int total = 0;

    public DealCategory() {

    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_type() {
        return category_type;
    }

    public boolean getHidden() {
        return hidden;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName_ch() {
        return name_ch;
    }

    public String getName_en() {
        return name_en;
    }

    public List<DealCategory> getSubcategories() {
        return subcategories;
    }

    public boolean getSupport_pribenex() {
        return supportPribenex;
    }

    public boolean getSupport_subscribe() {
        return supportSubscribe;
    }

    public boolean getSupport_topcharts() {
        return supportTopcharts;
    }

    public List<String> getSupported_category() {
        return supported_category;
    }

    public List<String> getSupported_haitao() {
        return supported_haitao;
    }

    public List<String> getSupported_language() {
        return supported_language;
    }

    public List<String> getSupported_subscribe() {
        return supported_subscribe;
    }

    public List<String> getSupported_topchart() {
        return supported_topchart;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSupport_haitao() {
        return support_haitao;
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

    @JSONField(alternateNames = "subCate", name = "subcategories")
    @SerializedName(alternate = "subCate", value = "subcategories")
    public void setSubcategories(List<DealCategory> subcategories) {
        this.subcategories = subcategories;
    }

    public void setSupport_haitao(boolean support_haitao) {
        this.support_haitao = support_haitao;
    }

    public void setSupport_pribenex(boolean supportPribenex) {
        this.supportPribenex = supportPribenex;
    }

    public void setSupport_subscribe(boolean supportSubscribe) {
        this.supportSubscribe = supportSubscribe;
    }

    public void setSupport_topcharts(boolean supportTopcharts) {
        this.supportTopcharts = supportTopcharts;
    }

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

    /**
     * If parsing throws, the exception is logged and the initial empty ArrayList is returned. On
     * success the list comes from fastjson.
     */
    public static List<DealCategory> parseArray(String array) {
        List<DealCategory> dealCategoryList = new ArrayList<>();
        try {
            dealCategoryList = JSON.parseArray(array, DealCategory.class);
        } catch (Exception e) {
            Logger2.error(TAG, "Exception", e);
        }

        return dealCategoryList;
    }

    /**
     * If parsing throws, the caller gets a blank instance whose strings and lists are null, not a
     * null reference.
     */
    public static DealCategory parseObject(String array) {
        DealCategory dealCategory = new DealCategory();
        try {
            dealCategory = JSON.parseObject(array, DealCategory.class);
        } catch (Exception e) {
            Logger2.error(TAG, "Exception", e);
        }

        return dealCategory;
    }

    public static final Creator<DealCategory> CREATOR = new Creator<DealCategory>() {
        @Override
        public DealCategory createFromParcel(Parcel source) {
            return new DealCategory(source);
        }

        @Override
        public DealCategory[] newArray(int size) {
            return new DealCategory[size];
        }
    };

    /**
     * Picks name_ch when SharedSettings reports Chinese and name_en otherwise. The result may be
     * null if that name was never set.
     */
    public String getShowNameByLan(Context context) {
        if (SharedSettings.isChinese(context)) {
            return name_ch;
        } else {
            return name_en;
        }
    }

    public int getSubcategoriesSize() {
        return subcategories != null ? subcategories.size() : 0;
    }

    /**
     * Case-sensitive match against "New", not "latest". category_id must be non-null here, or
     * equals is called on null.
     */
    public boolean isTypeNew(){
        return category_id.equals(VALUE_CATEGORY_ID_NEW);
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }
    public SchemeInfo getScheme() {
        return scheme;
    }

    /**
     * Visible only when not hidden and the effective list holds the code for the current language.
     * Example: supported_category empty, supported_language ["en"], and an English locale gives
     * true, but a Chinese locale gives false.
     */
    public boolean shouldShow(Context context) {
        boolean shouldShow = false;
        if (!this.hidden) {
            // Without category languages, the supported languages are used instead
            if (supported_category == null || supported_category.size() == 0) {
                // The fallback is stored in the field, so later calls and getSupported_category
                // see supported_language's list object.
                supported_category = supported_language;
            }

            if (supported_category != null) {
                if (SharedSettings.isChinese(context)) {
                    if (supported_category.contains(VALUE_LAN_CHINESE)) {
                        shouldShow = true;
                    }
                } else {
                    if (supported_category.contains(VALUE_LAN_ENGLISH)) {
                        shouldShow = true;
                    }
                }
            }
        }
        return shouldShow;
    }

    /**
     * Uses the no-argument SharedSettings.isChinese. A Chinese locale with the list ["en"] fails
     * the first test but passes the else branch, so it returns true. A Chinese locale passes if
     * either code is present, while other locales need "en".
     */
    public boolean shouldShowSubscribe() {
        boolean shouldShow = false;
        if (!this.hidden) {
            if (supported_subscribe != null) {
                if (SharedSettings.isChinese() && supported_subscribe.contains(VALUE_LAN_CHINESE)) {
                    shouldShow = true;
                } else {
                    if (supported_subscribe.contains(VALUE_LAN_ENGLISH)) {
                        shouldShow = true;
                    }
                }
            }
        }

        return shouldShow;
    }

    /**
     * Same rule as shouldShowSubscribe, but uses the context-based locale check and
     * supported_topchart. A null list or hidden=true gives false.
     */
    public boolean shouldShowTop(Context context) {
        boolean shouldShow = false;
        if (!this.hidden) {

            if (supported_topchart != null) {
                if (SharedSettings.isChinese(context) && supported_topchart.contains(VALUE_LAN_CHINESE)) {
                    shouldShow = true;
                } else {
                    if (supported_topchart.contains(VALUE_LAN_ENGLISH)) {
                        shouldShow = true;
                    }
                }
            }
        }
        return shouldShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.category_id);
        dest.writeString(this.name_ch);
        dest.writeString(this.name_en);
        dest.writeString(this.category_type);
        dest.writeStringList(this.supported_language);
        dest.writeStringList(this.supported_haitao);
        // Booleans travel as one byte each, and the reader treats only 1 as true.
        dest.writeByte((byte) (this.support_haitao ? 1 : 0));
        dest.writeByte((byte) (this.hidden ? 1 : 0));
        dest.writeString(this.imageUrl);
        // A null subcategories list is written as a null typed array, so the reader leaves the
        // field null instead of making an empty list.
        dest.writeTypedArray(subcategories == null ? null : subcategories.toArray(new DealCategory[subcategories.size()]), 0);
        // SchemeInfo goes through Java serialization inside the parcel, so it must stay Serializable.
        dest.writeSerializable(scheme);
    }

    private DealCategory(Parcel in) {
        // Reads must follow writeToParcel field for field. Inserting or reordering a field on only
        // one side shifts every later value.
        this.id = in.readString();
        this.category_id = in.readString();
        this.name_ch = in.readString();
        this.name_en = in.readString();
        this.category_type = in.readString();
        // readStringList fills an existing list, so a fresh one is created before each read.
        this.supported_language = new ArrayList<>();
        in.readStringList(this.supported_language);
        this.supported_haitao = new ArrayList<>();
        in.readStringList(this.supported_haitao);
        this.support_haitao = in.readByte() == 1;
        this.hidden = in.readByte() == 1;
        this.imageUrl = in.readString();
        // Each element is built through CREATOR, which recurses into this constructor for deeper
        // subcategory levels.
        DealCategory[] dealCategories = in.createTypedArray(CREATOR);
        if (dealCategories != null) {
            // Arrays.asList returns a fixed-size view, so add or remove on the restored
            // subcategories throws UnsupportedOperationException, unlike a JSON-parsed list.
            subcategories = Arrays.asList(dealCategories);
        }
        // The cast expects what writeSerializable stored: a SchemeInfo or null.
        this.scheme = (SchemeInfo) in.readSerializable();
    }
}
