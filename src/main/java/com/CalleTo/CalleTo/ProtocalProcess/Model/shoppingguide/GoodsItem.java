/*
 * Serializable bean for one product entry, built either field by field or from a ProductDetail2
 * through fromSp. fromSp copies id, title, store, url, image, spId and the isDmSp flag, and picks
 * price and currency by whether the discount path is wanted. Most strings start empty, so readers
 * see empty text rather than null for unset values; currencyCode, spId and isDmSp start null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import android.text.TextUtils;

import app.model4.ProductDetail2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";
    private String titleEx = "";
    private String price = "";
    private String store = "";
    private String url = "";
    private String lastUrl = "";
    private boolean isSameUrl = true;

    private String imgUrl = "";
    /**
     * Image lists start empty; their setters store the caller's list itself and may replace it
     * with null.
     */
    private ArrayList<ImageInfo> ImageUrlList = new ArrayList<ImageInfo>();
    private List<String> mTempImgUrls = new ArrayList<String>();
    private ArrayList<String> mChoseImgUrls = new ArrayList<String>();
    private String currencyCode;
    private String spId;

    /**
     * Boxed and starting null, so unboxing the result of getIsDmSp needs a null check.
     */
    private Boolean isDmSp;



    /**
     * Same as fromSp(detail, true), taking price and currency from the detail's final-price
     * getters.
     */
    public static GoodsItem fromSp(ProductDetail2 detail) {
        return fromSp(detail, true);
    }

    public static GoodsItem fromSp(ProductDetail2 detail, boolean hasDiscount) {
        // A null detail gives null, not an empty item, so callers must check the result.
        if (detail == null) return null;
        GoodsItem goodsItem = new GoodsItem();
        if (hasDiscount) {
            goodsItem.setCurrencyCode(detail.getFinalPriceCode());
            goodsItem.setPrice(detail.getFinalPriceNum());
        } else {
            // TextUtils.isEmpty treats null and empty alike, so when discountPrice is null or
            // empty the original price is used; for example, an empty discountPrice and an
            // originalPrice of 99 give price 99.
            if (!TextUtils.isEmpty(detail.discountPrice)) {
                goodsItem.setPrice(detail.discountPrice);
            } else {
                goodsItem.setPrice(detail.originalPrice);
            }
            // Currency comes from getFinalPriceCode on both branches, even when the price is the
            // discount or original price.
            goodsItem.setCurrencyCode(detail.getFinalPriceCode());
        }

        // lastUrl, isSameUrl, titleEx and the image URL lists are not set here and keep their
        // defaults.
        goodsItem.setStore(detail.storeName);
        goodsItem.setUrl(detail.convertedProductUrl);
        goodsItem.setId(detail.id);
        goodsItem.setImgUrl(detail.imgUrl);
        goodsItem.setTitle(detail.titleCn);
        goodsItem.setIsDmSp(detail.isDmSp);
        goodsItem.setSpId(detail.spId);
        return goodsItem;
    }


    public ArrayList<String> getChoseImgUrls() {
        return mChoseImgUrls;
    }

    public String getCurrencyCode()
    {
        return currencyCode;
    }

    public String getId() {
        return id;
    }

    public ArrayList<ImageInfo> getImageUrlList() {
        return ImageUrlList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Boolean getIsDmSp() {
        return isDmSp;
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSpId() {
        return spId;
    }

    public String getStore() {
        return store;
    }

    public List<String> getTempImgUrls() {
        return mTempImgUrls;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSameUrl() {
        return isSameUrl;
    }

    public void setChoseImgUrls(ArrayList<String> choseImgUrl) {
        mChoseImgUrls = choseImgUrl;
    }

    public void setCurrencyCode(String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrlList(ArrayList<ImageInfo> imageUrlList) {
        ImageUrlList = imageUrlList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDmSp(Boolean isDmSp) {
        this.isDmSp = isDmSp;
    }

    public void setLastUrl(String lastUrl) {
        this.lastUrl = lastUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSameUrl(boolean isSameUrl) {
        this.isSameUrl = isSameUrl;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setTempImgUrls(List<String> tempImgUrls) {
        mTempImgUrls = tempImgUrls;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * Public flag, false by default; fromSp does not set it.
     */
    public boolean isFirstEditGoods = false;

}
