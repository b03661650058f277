/*
 * Serializable record of one impression-log entry, with an item id and type, where it sat
 * (position and rip_position), and the page, model and scheme it came from. The constructors form
 * a chain that fills defaults and ends in the longest one, which stores each optional string only
 * when it is non-empty, so empty input stays null. The extra map defaults to an empty HashMap and
 * is replaced only by a non-null argument. createTime is transient and set only through its
 * setter. String constants grouped as MODEL_ and SUB_MODEL_ give callers fixed values.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("all")
public class DealImpLogBean implements Serializable {

    private String id;
    private String type;
    /**
     * 分类值
     */
    private String category_value;
    private String ad_type;
    private String sub_model;
    private String rip;
    /**
     * 数据位置
     */
    private int position;
    private String rip_position;
    private String from_page;
    private String scheme_type;
    private String scheme_value;
    private String from_model;

    /**
     * Never null after construction, but setExtra(null) can make getExtra return null.
     */
    private HashMap<String, Object> extra = new HashMap<>();

    /**
     * 创建时间
     **/
    private transient long createTime;

    private boolean is_advertiser;

    public DealImpLogBean() {
    }

    /**
     * Fixes from_page to "home_list" and passes null for sub_model, scheme_type, scheme_value and
     * extra. For example, calling it with from_model "deal_list" gives from_page "home_list" and
     * an empty extra map.
     */
    public DealImpLogBean(String id, String type, String category_value, String ad_type, String rip, int position, String rip_position, boolean is_advertiser, String from_model) {
        this(id, type, category_value, ad_type, rip, position, rip_position, is_advertiser, "home_list", (String) null, (String) null, from_model, (HashMap) null);
    }

    /**
     * Leaves category_value and ad_type null, sets is_advertiser to false and passes no extra map.
     */
    public DealImpLogBean(String id, String type, String rip, int position, String rip_position, String from_page, String from_model) {
        this(id, type, (String) null, (String) null, rip, position, rip_position, false, from_page, (String) null, (String) null, from_model, (HashMap) null);
    }

    /**
     * Passes a null extra, so the default empty map is kept.
     */
    public DealImpLogBean(String id, String type, String category_value, String ad_type, String rip, int position, String rip_position, boolean is_advertiser, String from_page, String scheme_type, String scheme_value, String from_model) {
        this(id, type, category_value, ad_type, rip, position, rip_position, is_advertiser, from_page, scheme_type, scheme_value, from_model, (HashMap) null);
    }

    /**
     * Adds a null sub_model and hands everything to the full constructor.
     */
    public DealImpLogBean(String id, String type, String category_value, String ad_type, String rip, int position, String rip_position, boolean is_advertiser, String from_page, String scheme_type, String scheme_value, String from_model, HashMap<String, Object> extra) {
        this(id, type, category_value, ad_type, (String) null, rip, position, rip_position, is_advertiser, from_page, scheme_type, scheme_value, from_model, extra);
    }

    /**
     * id and type are copied as given, so "" stays "". Every other string passes through a
     * TextUtils.isEmpty check, so both null and "" leave the field null; for example, rip "" makes
     * getRip() return null.
     */
    public DealImpLogBean(String id, String type, String category_value, String ad_type, String sub_model, String rip, int position, String rip_position, boolean is_advertiser, String from_page, String scheme_type, String scheme_value, String from_model, HashMap<String, Object> extra) {
        this.id = id;
        this.type = type;
        if (!TextUtils.isEmpty(category_value)) {
            this.category_value = category_value;
        }

        if (!TextUtils.isEmpty(ad_type)) {
            this.ad_type = ad_type;
        }

        if (!TextUtils.isEmpty(sub_model)) {
            this.sub_model = sub_model;
        }

        if (!TextUtils.isEmpty(rip)) {
            this.rip = rip;
        }

        // Copied without a range check, so negative values are kept.
        this.position = position;
        if (!TextUtils.isEmpty(rip_position)) {
            this.rip_position = rip_position;
        }

        this.is_advertiser = is_advertiser;
        if (!TextUtils.isEmpty(from_page)) {
            this.from_page = from_page;
        }

        if (!TextUtils.isEmpty(scheme_type)) {
            this.scheme_type = scheme_type;
        }

        if (!TextUtils.isEmpty(scheme_value)) {
            this.scheme_value = scheme_value;
        }

        if (!TextUtils.isEmpty(from_model)) {
            this.from_model = from_model;
        }

        // The caller's map is stored by reference, so changes the caller makes to it later also
        // appear here.
        if (extra != null) {
            this.extra = extra;
        }

    }

    public String getAd_type() {
        return this.ad_type;
    }

    public String getCategory_value() {
        return this.category_value;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public HashMap<String, Object> getExtra() {
        return this.extra;
    }

    public String getFrom_model() {
        return this.from_model;
    }

    public String getFrom_page() {
        return this.from_page;
    }

    public String getId() {
        return this.id;
    }

    public int getPosition() {
        return this.position;
    }

    public String getRip() {
        return this.rip;
    }

    public String getRip_position() {
        return this.rip_position;
    }

    public String getScheme_type() {
        return this.scheme_type;
    }

    public String getScheme_value() {
        return this.scheme_value;
    }

    public String getSub_model() {
        return this.sub_model;
    }

    public String getType() {
        return this.type;
    }

    public boolean isIs_advertiser() {
        return this.is_advertiser;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setCategory_value(String category_value) {
        this.category_value = category_value;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }

    public void setFrom_model(String from_model) {
        this.from_model = from_model;
    }

    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_advertiser(boolean is_advertiser) {
        this.is_advertiser = is_advertiser;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRip(String rip) {
        this.rip = rip;
    }

    public void setRip_position(String rip_position) {
        this.rip_position = rip_position;
    }

    public void setScheme_type(String scheme_type) {
        this.scheme_type = scheme_type;
    }

    public void setScheme_value(String scheme_value) {
        this.scheme_value = scheme_value;
    }

    public void setSub_model(String sub_model) {
        this.sub_model = sub_model;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        // Leaves out the extra map, labels the time value "creatTime", and quotes the int position
        // like the strings.
        return "DealImpLogBean{id='" + this.id + '\'' + ", type='" + this.type + '\'' + ", category_value='" + this.category_value + '\'' + ", ad_type='" + this.ad_type + '\'' + ", sub_model='" + this.sub_model + '\'' + ", rip='" + this.rip + '\'' + ", position='" + this.position + '\'' + ", rip_position='" + this.rip_position + '\'' + ", from_page='" + this.from_page + '\'' + ", scheme_type='" + this.scheme_type + '\'' + ", scheme_value='" + this.scheme_value + '\'' + ", from_model='" + this.from_model + '\'' + ", creatTime='" + this.createTime + '\'' + ", is_advertiser=" + this.is_advertiser + '}';
    }

    /**
     * Values for callers to set in from_model or compare against it, matched by exact text.
     */
    public static final String MODEL_FEED_LIST = "feed_list";
    public static final String MODEL_DEAL_LIST = "deal_list";
    public static final String MODEL_DEAL_CLICK = "deal_click";
    public static final String MODEL_FIND = "find";
    public static final String MODEL_MOON_SHOW = "moon_show";
    public static final String MODEL_POST_GOODS = "post_goods";
    public static final String MODEL_NEARBY = "nearby";
    public static final String MODEL_TOPCLICK = "topclick";
    public static final String MODEL_PERSONALIZEDSP = "personalizedsp";
    public static final String MODEL_MOST_CLICKED_DEALS = "most_clicked_deals";
    public static final String MODEL_GOODS_REVELANT_PAGE = "goods_revelant_page";
    public static final String MODEL_SP_AREA = "sp_area";
    public static final String MODEL_SP_CLICK = "sp_click";
    public static final String MODEL_BANNERS = "banners";
    public static final String MODEL_GUESS_YOU_LIKE = "guess_you_like";

    public static final String SUB_MODEL_SP_TRENDING = "sp_trending";
    /**
     * Has the same text as MODEL_PERSONALIZEDSP, so a string comparison cannot tell which group a
     * value came from.
     */
    public static final String SUB_MODEL_PERSONALIZEDSP = "personalizedsp";
    public static final String SUB_MODEL_HOTTOPICSP = "hottopicsp";
    public static final String SUB_MODEL_RECOMMENDSP = "recommendsp";
    public static final String SUB_MODEL_RECOMMEND_DEAL = "recommend_deal";
}
