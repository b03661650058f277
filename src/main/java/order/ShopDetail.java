/*
 * Holds a shop's details as a Serializable value object. It includes the shop's products as
 * ProductDetail entries, the csEmail, csPhone and csTime fields, and a wechat field. It overlaps
 * with ShopInfo but differs in types: cityId is a String here and an int there, and taxRate is a
 * float here and a double there, while ShopInfo has evalUrl and no goods list. Getters and setters
 * only read and write fields, and no value is checked or derived.
 */
package order;

import java.io.Serializable;
import java.util.ArrayList;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and any field
 * change alters it and breaks reads of earlier serialized copies.
 */
public class ShopDetail implements Serializable {

    private String address;
    private String cityId;
    /**
     * createTime, startTime and endTime are longs that default to 0 when unset.
     */
    private long createTime;
    private String csEmail;
    private String csPhone;
    private String csTime;

    private String currency;
    private long endTime;
    /**
     * The field is typed as ArrayList rather than List, so setGoods only accepts an ArrayList.
     * Serializing a ShopDetail also serializes this list, so each ProductDetail in it must be
     * serializable too.
     */
    private ArrayList<ProductDetail> goods;

    private int id;
    private String imageUrl;
    /**
     * resId and resType are stored as an int and a String, with no link checked between them.
     */
    private int resId;

    private String resType;
    private long startTime;
    private String state;

    /**
     * taxRate is a float, so assigning ShopInfo's double taxRate here needs an explicit cast.
     */
    private float taxRate;
    private String timezone;
    private String title;

    private String titleEx;
    private String url;
    private String wechat;

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCsEmail() {
        return csEmail;
    }

    public String getCsPhone() {
        return csPhone;
    }

    public String getCsTime() {
        return csTime;
    }

    public String getCurrency() {
        return currency;
    }

    public long getEndTime() {
        return endTime;
    }

    public ArrayList<ProductDetail> getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getResId() {
        return resId;
    }

    public String getResType() {
        return resType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public float getTaxRate() {
        return taxRate;
    }

    public String getTimezone() {
        return timezone;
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

    public String getWechat() {
        return wechat;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCsEmail(String csEmail) {
        this.csEmail = csEmail;
    }

    public void setCsPhone(String csPhone) {
        this.csPhone = csPhone;
    }

    public void setCsTime(String csTime) {
        this.csTime = csTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGoods(ArrayList<ProductDetail> goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTaxRate(float taxRate) {
            this.taxRate = taxRate;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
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

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }


}
