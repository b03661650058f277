/*
 * Mutable row model for one entry in a deal list, holding display text, links, prices, counters
 * and flags, plus a typed local-content payload and an ad scheme. Besides the protocol fields it
 * keeps four private fields of click context that only their setters fill in. Most fields have
 * plain getters and setters that neither validate nor convert; listPrice and price are reached
 * only as public fields.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.ad.model.AdScheme;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalContentItem;

import java.io.Serializable;

public class DealItem implements Serializable {

    /**
     * Known values for type. type itself is a free string, so nothing here rejects other values or
     * ties a value to whether resData or scheme is filled.
     */
    public final static String TYPE_DEAL = "deal";
    public final static String TYPE_LOCAL = "local";
    public final static String TYPE_LOCAL_BUSINESS = "localBusiness";

    public int id;
    public String imageUrl;
    public String url;
    public String title;
    public String titleEx;
    public String type;
    public String storeName;
    /**
     * isHot, isExclusive and isExpired become bean properties named hot, exclusive and expired
     * through their is/set accessors.
     */
    public boolean isHot;
    public boolean isExclusive;
    public int resId;
    /**
     * Local content payload for resId; it is carried as given and never checked against resId.
     */
    public LocalContentItem resData;
    public int collectionId;
    /**
     * expireType is a raw label and isExpired a separate flag; no code here derives one from the
     * other.
     */
    public String expireType;
    public boolean isExpired;
    public int nComment;
    public int favNum;
    /**
     * Both prices stay strings exactly as received, with no getter or setter, so any formatting or
     * parsing is left to whoever reads them.
     */
    public String listPrice;
    public String price;
    public int groupId;
    public AdScheme scheme;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public String getType() {
        return type;
    }

    public String getStoreName() {
        return storeName;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public int getResId() {
        return resId;
    }

    public LocalContentItem getResData() {
        return resData;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public String getExpireType() {
        return expireType;
    }

    public boolean isExpired() {
        return isExpired;
    }

    /**
     * The lower-case n keeps the bean property name nComment, matching the field.
     */
    public int getnComment() {
        return nComment;
    }

    public int getFavNum() {
        return favNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResData(LocalContentItem resData) {
        this.resData = resData;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setnComment(int nComment) {
        this.nComment = nComment;
    }

    public void setFavNum(int favNum) {
        this.favNum = favNum;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    /*
     * Where the row was clicked, carried with it to the detail screen (the "datastr" extra) for
     * the click tracking: its position in the list (-1 when there is none), the search keyword and
     * store filter it was found under, and whether it was the first click of that search.
     */
    private int index = -1;
    private String keyword;
    private String storeId;
    private boolean firstClick;

    /**
     * Plain accessors; nothing else in this class sets the click context, so index stays -1 and
     * the others null or false until these setters run.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isFirstClick() {
        return firstClick;
    }

    public void setFirstClick(boolean firstClick) {
        this.firstClick = firstClick;
    }
}
