/*
 * Bean describing one collection: its name, type, image URL, store, tabs and its content, like and
 * view counts. CollectionRepository.loadCollectionInfo returns it wrapped in ApiResponse2, and
 * each field has a plain getter and setter.
 */
package app.collection;

import app.comment.CollectionTab;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreCollection implements Serializable {

    private String collectionName;

    private String collectionType;

    /**
     * Int counts default to 0 when never set, so a zero can mean either unset or a real zero.
     */
    private int contentNum;

    private String imageUrl;

    private int likeNum;

    private String storeId;

    private String storeName;

    /**
     * Java serialization of this object needs each CollectionTab in the list to be Serializable
     * too, or writing throws NotSerializableException; getTabs returns this same list, not a copy.
     */
    private ArrayList<CollectionTab> tabs;

    private int viewNum;

    public String getCollectionName() {
        return collectionName;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public int getContentNum() {
        return contentNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public ArrayList<CollectionTab> getTabs() {
        return tabs;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTabs(ArrayList<CollectionTab> tabs) {
        this.tabs = tabs;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
