/*
 * A plain holder of a deal's detail, with a getter and setter for each field and no other logic.
 * Getters return null until the field is set, or 0 for shareUserCount. The class only stores
 * values; nothing here reads or writes storage.
 */
package com.draleren.expressnews.model.bean;

/**
 * The detail of a deal as FinalDb keeps it under the deal's id, so that a deal seen before shows at once.
 */
public class DealDetailBean {
    private String id;
    private String buyUrl;
    private String des;
    private String hot;
    private String icon;
    private String pre_url;
    /**
     * The time is kept as text; nothing here parses it.
     */
    private String time;
    private String title;
    private String fullTitle;
    /**
     * Both prices are kept as text, so this class does no arithmetic or formatting on them.
     */
    private String price;
    private String listPrice;
    private String titleEx;
    /**
     * A flag kept as a string, not a boolean, so callers must compare its text.
     */
    private String isExclusive;
    /**
     * The only numeric field; it is 0 until set.
     */
    private int shareUserCount;
    /**
     * Another flag kept as a string, like isExclusive.
     */
    private String commentDisabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The accessor keeps the underscore of the field name pre_url.
     */
    public String getPre_url() {
        return pre_url;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getIsExclusive() {
        return isExclusive;
    }

    public void setIsExclusive(String isExclusive) {
        this.isExclusive = isExclusive;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public String getCommentDisabled() {
        return commentDisabled;
    }

    public void setCommentDisabled(String commentDisabled) {
        this.commentDisabled = commentDisabled;
    }
}
