/*
 * Plain serializable holder for one deal: fields are written through setters and, where a getter
 * exists, read back unchanged, with no checks or conversions between them.
 */
package com.draleren.expressnews.store;

import java.io.Serializable;

/**
 * A deal as the lists hand it to its detail screen (the "cache" extra) and as FinalDb keeps it, under its id.
 */
public class DealBean implements Serializable {
    /**
     * Identifies the deal; it has no default and stays null until setId is called.
     */
    private String id;
    private String title;
    private String fullTitle;
    private String titleEx;
    private String time;
    /**
     * Prices are kept as text exactly as received; nothing here parses them.
     */
    private String price;
    private String listPrice;
    private String icon;
    private String source;
    /**
     * The only numeric field; it is 0 until set, while the String fields start as null.
     */
    private int commend;
    /**
     * Flags held as strings, not booleans; this class gives their values no meaning.
     */
    private String isLike;
    private String isFav;
    private String commentDisabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCommend(int commend) {
        this.commend = commend;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getCommentDisabled() {
        return commentDisabled;
    }

    public void setCommentDisabled(String commentDisabled) {
        this.commentDisabled = commentDisabled;
    }
}
