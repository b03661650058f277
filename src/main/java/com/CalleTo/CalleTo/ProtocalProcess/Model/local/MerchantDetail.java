/*
 * Serializable merchant record with service contact, sale window, location, refund terms, and
 * goods and service lists. Every field except the public author field is private behind a getter
 * and setter. Accessors pass values straight through: the list getters and setters hand over the
 * same ArrayList reference, so changes made through a returned list show up in this object.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;
import app.ad.model.ServiceItem;
import app.auth.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantDetail implements Serializable {
    private String address;
    /**
     * Public and without accessors, unlike every other field, so code reads and writes it
     * directly.
     */
    public UserProfile author;
    private String csEmail;
    private String csPhone;
    private String csTime;
    private long endTime;
    /**
     * Boxed so that it can hold null. Unboxing getFeesInPrice() into a boolean throws
     * NullPointerException when the value is null, so callers must test for null first.
     */
    private Boolean feesInPrice = null;//null为未知
    private ArrayList<ProductDetail> goods;
    /**
     * Primitive doubles default to 0.0, so an unset location reads as latitude 0 and longitude 0
     * rather than as missing.
     */
    private double lat;
    private double lon;
    private String note;
    private String refundNote;
    /**
     * Defaults to false, so a merchant whose refund flag is never set reads as non-refundable.
     */
    private boolean refundable;
    private ArrayList<ServiceItem> service;
    private int soldCount;
    /**
     * startTime and endTime default to 0 when unset, and nothing here checks that startTime comes
     * before endTime.
     */
    private long startTime;
    private String state;
    private String timezone;
    private String wechat;

    public String getAddress() {
        return address;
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

    public long getEndTime() {
        return endTime;
    }

    public Boolean getFeesInPrice() {
        return feesInPrice;
    }

    public ArrayList<ProductDetail> getGoods() {
        return goods;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getNote() {
        return note;
    }

    public String getRefundNote() {
        return refundNote;
    }

    public boolean getRefundable() {
        return refundable;
    }

    public ArrayList<ServiceItem> getService() {
        return service;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getState() {
        return state;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getWechat() {
        return wechat;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFeesInPrice(Boolean feesInPrice) {
        this.feesInPrice = feesInPrice;
    }

    public void setGoods(ArrayList<ProductDetail> goods) {
        this.goods = goods;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRefundNote(String refundNote) {
        this.refundNote = refundNote;
    }

    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    public void setService(ArrayList<ServiceItem> service) {
        this.service = service;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
