/*
 * Models one product entry with mutable fields and plain accessors, and lets it travel in Android
 * Intents by putting its whole Java-serialized form into a Parcel. The only logic is
 * isWareHouseSp, which prefers the server's flag and falls back to the sub-type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product in a post or guide: a deal (type "2", by id) or a single product (by spId), with its prices and where to buy it.
 */
public class SimpleProduct implements Serializable, Parcelable {
    /**
     * Also governs the bytes inside a Parcel, since writeToParcel uses Java serialization; keeping
     * it fixed lets compatible field changes still read back.
     */
    private static final long serialVersionUID = 1L;

    /** Goes into an Intent's product list (putParcelableArrayListExtra) as its serialized form. */
    public static final Creator<SimpleProduct> CREATOR = new Creator<SimpleProduct>() {
        @Override
        public SimpleProduct createFromParcel(Parcel in) {
            // Reads back exactly the one serialized object writeToParcel wrote; the two methods
            // must stay paired, or the parcel no longer decodes.
            return (SimpleProduct) in.readSerializable();
        }

        @Override
        public SimpleProduct[] newArray(int size) {
            // Only allocates an array of nulls of the requested size.
            return new SimpleProduct[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entire object, every field and the awards list included, as one serializable
        // block rather than field by field.
        dest.writeSerializable(this);
    }

    private String id;
    private String spId;
    private String spDiscountId;
    private String type;
    private String title;
    private String titleEx;
    private String price;
    private String originPrice;
    private String buyUrl;
    private String storeName;
    private String imageUrl;
    private String discountDescCn;
    private String discountDescEn;
    private String dealSummary;
    /**
     * A Boolean so that null can mean no value was sent, letting isWareHouseSp fall back to
     * subType.
     */
    private Boolean isDmSp;
    /**
     * An int that defaults to 0 when unset, and isWareHouseSp counts 0 as a warehouse sub-type.
     */
    private int subType;
    /**
     * Public and created empty, so it is null only if a caller assigns null directly.
     */
    public ArrayList<String> awards=new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getSpDiscountId() {
        return spDiscountId;
    }

    public void setSpDiscountId(String spDiscountId) {
        this.spDiscountId = spDiscountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDiscountDescCn() {
        return discountDescCn;
    }

    public void setDiscountDescCn(String discountDescCn) {
        this.discountDescCn = discountDescCn;
    }

    public String getDiscountDescEn() {
        return discountDescEn;
    }

    public void setDiscountDescEn(String discountDescEn) {
        this.discountDescEn = discountDescEn;
    }

    public String getDealSummary() {
        return dealSummary;
    }

    public void setDealSummary(String dealSummary) {
        this.dealSummary = dealSummary;
    }

    public Boolean getIsDmSp() {
        return isDmSp;
    }

    public void setIsDmSp(Boolean isDmSp) {
        this.isDmSp = isDmSp;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * A product the app's own warehouse sells: as the server says (isDmSp), else by its sub-type
     * (0, 1, 4 and 5 are the warehouse's).
     */
    public boolean isWareHouseSp() {
        // A non-null isDmSp wins, e.g. isDmSp false with subType 0 gives false; only when it is
        // null does the sub-type decide, so subType 4 gives true and subType 2 gives false.
        return isDmSp != null ? isDmSp : subType == 0 || subType == 1 || subType == 4 || subType == 5;
    }
}
