/*
 * Identifies a saved item by its data type and collection id, with an optional order number.
 * equals and hashCode use only the first two fields, so keys that differ only in position still
 * collide in sets and maps.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.annotation.AlternateName;

import java.io.Serializable;
import java.util.Objects;

public class CollectionKey implements Serializable
{

    /**
     * The app's AlternateName annotation pairs this field with the name "contentType" and the
     * alternate "dataType".
     */
    @AlternateName(alternate = "dataType", value = "contentType")
    public String dataType;

    @AlternateName(alternate = "collectionId", value = "contentId")
    public String collectionId;

    /**
     * Boxed, so null means no order was given. It is left out of equals and hashCode.
     */
    private Integer orderNum;

    public String getCollectionId(){
        return collectionId;
    }

    public String getDataType(){
        return dataType;
    }

    public Integer getOrderNum(){
        return orderNum;
    }

    public void setCollectionId(String id){
        this.collectionId = id;
    }

    public void setDataType(String dataType){
        this.dataType = dataType;
    }

    public void setOrderNum(Integer orderNum){
        this.orderNum = orderNum;
    }

    @Override
    public boolean equals(Object o){
        if(this == o){
            return true;
        }
        // Because the test uses getClass rather than instanceof, an instance of a subclass never
        // equals a plain CollectionKey.
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        CollectionKey that = (CollectionKey) o;
        // Objects.equals treats two nulls as equal, so two keys with a null dataType and the same
        // collectionId match. orderNum is not compared, so ("post", "7", 1) equals ("post", "7",
        // 2).
        if(Objects.equals(dataType, that.dataType) && Objects.equals(collectionId, that.collectionId)){
            return true;
        }
        return false;
    }

    @Override
    public int hashCode(){
        // Hashes exactly the fields that equals compares, so equal keys always produce the same
        // hash.
        return Objects.hash(dataType, collectionId);
    }
}
