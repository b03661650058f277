/*
 * Holds one business as a plain value: private fields behind getters and setters, plus three
 * public fields, with no checks or logic of its own. Every field is a String or an int and the
 * class is Serializable, so a whole instance can be written out and read back in one piece.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

/**
 * The business a recommendation, dish or shared picture belongs to: its names, logo, address and
 * phone, where it is (city, region, state, zip code), how far it is, and its share link and count.
 */
public class BusinessInfo implements Serializable {
    /**
     * Kept fixed so that serialized copies still read back after fields are added; changing it
     * makes copies written before the change unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * state, cityId and zipcode have setters but no getters, so code that reads them must use
     * these public fields directly.
     */
    public String state;
    public String cityId;
    public String zipcode;

    /**
     * id starts at 0 and every String field starts at null until set.
     */
    private int id;
    private String name;
    private String nameEn;
    private String logo;
    private String address;
    private String phone;
    private String cityName;
    private String regionName;
    /**
     * shareUrl, shareNum and distance are all text as received; nothing here parses shareNum or
     * distance as numbers.
     */
    private String shareUrl;
    private String shareNum;
    private String distance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
