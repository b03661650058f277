package com.CalleTo.CalleTo.ProtocalProcess.Model.Product;

import java.io.Serializable;

/**
 * A product (SKU) as a tag or a ranking entry: its id and name, prices with their currencies, and
 * the store that sells it.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String displayTitle;
    public String imgUrl;
    public String storeName;
    public String originalPrice;
    public String originalCurrencyType;
    public String discountPrice;
    public String discountCurrencyType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }
}
