/*
 * Serializable data holder for one slot, with its id, title, type, position, a separate adSlotId,
 * a SchemeInfo and a list of nested AdSlotObject entries. Each entry carries a ProductDetail2, its
 * own type string and its own SchemeInfo. The accessors only store and return values, with no
 * checks, so callers must handle nulls themselves.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.model4.ProductDetail2;
import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing a field breaks reading older serialized copies.
 */
public class AdSlot implements Serializable {
    private int id;
    private String title;
    private String type;
    private int position;

    /**
     * Kept apart from id; both are plain ints and read 0 until set.
     */
    private int adSlotId;

    private SchemeInfo scheme;

    /**
     * Has no default, so it stays null until setObjList runs; iterate only after a null check.
     */
    private List<AdSlotObject> objList;

    public int getAdSlotId() {
        return adSlotId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so changes made through it change this slot.
     */
    public List<AdSlotObject> getObjList() {
        return objList;
    }

    public int getPosition() {
        return position;
    }

    public SchemeInfo getScheme() {
        return scheme;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAdSlotId(int adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the caller's list by reference, not a copy.
     */
    public void setObjList(List<AdSlotObject> objList) {
        this.objList = objList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * One entry in a slot, either a product or a scheme, depending on how type is used. It is
     * Serializable like AdSlot, so an AdSlot with a non-null objList can be serialized.
     */
    public static class AdSlotObject implements Serializable {

        /**
         * Every field of an entry may be null; the type string is the only field that shows which
         * of spEntity or scheme a reader should use.
         */
        private ProductDetail2 spEntity;

        private String type;

        private SchemeInfo scheme;

        public SchemeInfo getScheme() {
            return scheme;
        }

        public ProductDetail2 getSpEntity() {
            return spEntity;
        }

        public String getType() {
            return type;
        }

        public void setScheme(SchemeInfo scheme) {
            this.scheme = scheme;
        }

        public void setSpEntity(ProductDetail2 spEntity) {
            this.spEntity = spEntity;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
