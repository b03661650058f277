/*
 * Holds a named group of products for one store as plain bean fields that callers or a JSON mapper
 * fill through setters; being Serializable, it can travel inside Java-serialized objects.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import app.model4.ProductDetail2;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsCollection implements Serializable{
    private String storeId;
    private String storeName;
    private String collectionName;

    /**
     * setGoods stores the caller's list itself, not a copy, so the caller's later changes show
     * here; null until set.
     */
    private ArrayList<ProductDetail2> goods;


    public String getCollectionName() {
        return collectionName;
    }

    public ArrayList<ProductDetail2> getGoods() {
        return goods;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public void setGoods(ArrayList<ProductDetail2> goods) {
        this.goods = goods;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
