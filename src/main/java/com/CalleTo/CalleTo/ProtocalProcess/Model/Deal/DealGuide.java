/*
 * Mutable bean for one guide entry inside a deal section: an id, a type and an expiry label, a
 * referenced resource id with its article payload, a hot flag, and group and collection ids. The
 * public fields and the matching getters and setters expose the same state.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

public class DealGuide implements Serializable {

    public int id;
    public String type;
    public String expireType;
    public int resId;
    /**
     * Article payload for resId; nothing here checks that the two refer to the same resource.
     */
    public com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article resData;
    public boolean isHot;
    public int groupId;
    public int collectionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpireType() {
        return expireType;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article getResData() {
        return resData;
    }

    public void setResData(com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article resData) {
        this.resData = resData;
    }

    /**
     * Under bean naming this getter and setHot form a property called hot, not isHot.
     */
    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

}
