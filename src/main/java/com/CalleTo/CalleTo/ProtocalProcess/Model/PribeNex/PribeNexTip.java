/*
 * Models one tip that links a brand, product and price, plus an optional activity tag, store or
 * hashtag, together with a position and an arrow direction. getDisplaySpannableText builds the
 * visible line from getDisplayBrandName, the product name and getPriceText, and colours the price
 * part. brand, price and product start as fresh empty objects, so the display methods work before
 * any setter runs.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.SimpleBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Price;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.Product;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;

import java.io.Serializable;

public class PribeNexTip implements Serializable{
    private static final long serialVersionUID = 1L;

    public static final String ARROW_DIRECTION_LEFT = "0"; //箭头朝左
    public static final String ARROW_DIRECTION_RIGHT = "1"; //箭头朝右

    /**
     * These defaults keep the getters non-null unless a caller sets null; the brand and price
     * display helpers check for null anyway.
     */
    private SimpleBrand brand = new SimpleBrand();
    private Price price = new Price();
    private Product product = new Product();
    private double x = 0;
    private double y = 0;
    /**
     * "0" matches ARROW_DIRECTION_LEFT, so a new tip points left.
     */
    private String arrowDirection = "0";//0：箭头方向朝左；1：箭头方向朝右

    /** What a tag-search pick links the tip to besides a brand, product or price: an activity tag, a store or a hashtag. */
    private com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.ActTag actTag;
    private store.Store affiliate;
    private model.TagInfo hashtag;

    public com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.ActTag getActTag() {
        return actTag;
    }

    public void setActTag(com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.ActTag actTag) {
        this.actTag = actTag;
    }

    public store.Store getAffiliate() {
        return affiliate;
    }

    public void setAffiliate(store.Store affiliate) {
        this.affiliate = affiliate;
    }

    public model.TagInfo getHashtag() {
        return hashtag;
    }

    public void setHashtag(model.TagInfo hashtag) {
        this.hashtag = hashtag;
    }

    public PribeNexTip()
    {

    }

    @Override
    public String toString() {
        // Falls back to Object's default text when fastjson throws, so logging a tip does not
        // fail.
        String ret = super.toString();
        try {
            ret = JSON.toJSONString(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     *
     * @方法说明：依据brand,product和price显示内容，返回内容
     * @返回值：SpannableString
     */
    public SpannableString getDisplaySpannableText(Context context)
    {
        String brand = this.getDisplayBrandName(context);
        String price = this.getPriceText(context);
        String spname = this.getProduct().getName();

        String space = " ";

        // Null and empty parts become "" before their lengths are used for the span offsets.
        if(TextUtils.isEmpty(brand))brand="";
        if(TextUtils.isEmpty(price))price="";
        if(TextUtils.isEmpty(spname))spname="";

        String display  = brand + space + spname + space + price;
        SpannableString hintSpanaBleStr = null;
        // display always contains two spaces, so it is never empty and a SpannableString is always
        // returned.
        if(!TextUtils.isEmpty(display))
        {

            hintSpanaBleStr = new SpannableString(display);
            // The price starts after brand, space, name and space: brand "Nike" and name "Air"
            // give 4+1+3+1 = 9, and price "$99" is coloured from 9 to 12; an empty price gives a
            // zero-length span.
            int priceStart = brand.length() + space.length() + spname.length() + space.length();
            hintSpanaBleStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pribenex_tip_price)), priceStart , priceStart + price.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return hintSpanaBleStr;
    }

    public String getDisplayBrandName(Context context)
    {
        String ret = "";
        if(null != brand )
        {

            // The English title wins when it is non-empty; otherwise the Chinese title is returned
            // as is, which may be empty or null.
            if(!TextUtils.isEmpty(brand.getTitleEn()))
            {
                ret = brand.getTitleEn();
            }
            else
            {
                ret = brand.getTitleCn();
            }


        }

        return ret;

    }



    public String getPriceText(Context context)
    {
        String ret = "";

        // Without a value the text is empty, even if a unit is set.
        if(null != price && !TextUtils.isEmpty(price.getValue()))
        {
            String unit = price.getDisplayUnit(context);

            // The unit symbol comes right before the value: unit "USD" and value "99" give "$99",
            // while "EUR" gives "EUR99".
            ret = String.format("%s%s", unit,price.getValue());

        }

        return ret;


    }


    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(String arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public SimpleBrand getBrand() {
        return brand;
    }

    public void setBrand(SimpleBrand brand) {
        this.brand = brand;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
