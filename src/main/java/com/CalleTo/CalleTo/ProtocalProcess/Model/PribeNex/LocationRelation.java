/*
 * Carries one place record: names, administrative levels, address, coordinates, contact lists and
 * an optional PlaceInfo that overrides the plain relationId and relationType. getDisplayName
 * composes a label from the name and the most specific non-empty area field. getRealRelationId and
 * getRealRelationType let placeInfo win over the top-level fields. equals treats two records as
 * the same place when their distinct id and type match, or when any pair of their phone numbers
 * compare as the same number. The nested Highlight and PlaceInfo types are plain serializable
 * holders.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import app.category.Category2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationRelation implements Serializable {

    private String relationId;
    private String relationName;
    private String relationNameCn;
    private String relationNameEn;
    private String country;
    private String countryCode;
    private String adLevel1;
    private String adLevel2;
    private String locality;
    private String relationAddress;
    private String relationFullAddress;
    /**
     * Compared with TYPE_LOC_BUSINESS in getDisplayName, and returned by getRealRelationType when
     * placeInfo is null.
     */
    private int relationType;

    /**
     * Primitive, so an unset coordinate reads as 0.0 rather than null.
     */
    private double lat;

    private double lon;
    private String cityId;
    private String cityName;
    private String zipCode;
    private String website;
    /**
     * Kept as a String; nothing in this class parses it.
     */
    private String distance;

    private String language;

    private String countyName;
    private String adLevelCode1;

    /**
     * Compared number by number in equals after separators are stripped.
     */
    private List<String> phones;
    private List<String> types;

    private List<String> images;

    private String description;

    /**
     * Together with distinctRelationType, this drives the first identity check in equals; both
     * start unset (null and 0).
     */
    private String distinctRelationId;

    private int distinctRelationType;

    /**
     * Values for relationType; getDisplayName treats TYPE_LOC_BUSINESS specially.
     */
    public static final int TYPE_USER_LOC_CITY = 1;
    public static final int TYPE_LOC_BUSINESS = 2;
    public static final int TYPE_MAP_LOCATION = 3;
    public static final int TYPE_MAP_MAPBOX = 4;
    public static final int TYPE_PIC_LOCATION = 100;

    private ArrayList<Category2> geoCategoryInfoViews;

    private List<Highlight> highlights;

    private PlaceInfo placeInfo;

    /**
     * Excluded from fastjson output because it is derived. Business places return relationName
     * untouched. Other places take locality, else adLevel2, else adLevel1, and append it after a
     * comma unless relationName already contains it. Example: relationName "City Museum" with
     * locality "Springfield" gives "City Museum, Springfield", while "Springfield Library" stays
     * as is. With no area text, or a null relationName, the result is relationName, possibly null.
     */
    @JSONField(serialize = false)
    public String getDisplayName() {
        if (relationType == TYPE_LOC_BUSINESS) {
            return relationName;
        }
        String content = getLocality();
        if (TextUtils.isEmpty(content)) {
            content = getAdLevel2();
            if (TextUtils.isEmpty(content)) {
                content = getAdLevel1();
            }
        }
        if (!TextUtils.isEmpty(content) && null != relationName && !relationName.contains(content)) {
            content = relationName + ", " + content;
        } else {
            content = relationName;
        }
        return content;
    }

    /**
     * A present placeInfo wins even when its id is null; relationId is used only when placeInfo is
     * null.
     */
    @JSONField(serialize = false)
    public String getRealRelationId() {
        return placeInfo != null ? placeInfo.getId() : relationId;
    }

    /**
     * Uses the same null check as getRealRelationId, so id and type always come from the same
     * source.
     */
    @JSONField(serialize = false)
    public int getRealRelationType() {
        return placeInfo != null ? placeInfo.getType() : relationType;
    }

    /**
     * Returns false for null and for non-LocationRelation objects. Two records that never had the
     * distinct fields set (type 0, id null) already count as equal at the first check, since
     * TextUtils.equals matches two nulls.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LocationRelation) {
            LocationRelation o = (LocationRelation) obj;
            if (o.distinctRelationType == distinctRelationType
                    && TextUtils.equals(o.distinctRelationId, distinctRelationId)) {
                return true;
            }

            // Fallback: any shared phone number makes the places equal.
            // PhoneNumberUtils.stripSeparators reduces each number, so "555-0100" and "555 0100"
            // both become "5550100". Empty results are skipped, and the rest go through the loose
            // match of PhoneNumberUtils.compare. The other list is stripped again for every number
            // on this side.
            if (phones != null && phones.size() > 0 && o.phones != null && o.phones.size() > 0
            ) {
                for (String t1 : phones) {
                    t1 = PhoneNumberUtils.stripSeparators(t1);
                    if (TextUtils.isEmpty(t1)) {
                        continue;
                    }
                    for (String t2 : o.phones) {
                        t2 = PhoneNumberUtils.stripSeparators(t2);
                        if (TextUtils.isEmpty(t2)) {
                            continue;
                        }
                        if (PhoneNumberUtils.compare(t1, t2)) {
                            return true;
                        }
                    }
                }

            }
        }

        return false;
    }

    public String getAdLevel1() {
        return adLevel1;
    }

    public String getAdLevel2() {
        return adLevel2;
    }

    public String getAdLevelCode1() {
        return adLevelCode1;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistinctRelationId() {
        return distinctRelationId;
    }

    public int getDistinctRelationType() {
        return distinctRelationType;
    }

    public ArrayList<Category2> getGeoCategoryInfoViews() {
        return geoCategoryInfoViews;
    }

    public List<Highlight> getHighlights() {
        return highlights;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLanguage() {
        return language;
    }

    public double getLat() {
        return lat;
    }

    public String getLocality() {
        return locality;
    }

    public double getLon() {
        return lon;
    }

    public List<String> getPhones() {
        return phones;
    }

    public PlaceInfo getPlaceInfo() {
        return placeInfo;
    }

    public String getRelationAddress() {
        return relationAddress;
    }

    public String getRelationFullAddress() {
        return relationFullAddress;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getRelationNameCn() {
        return relationNameCn;
    }

    public String getRelationNameEn() {
        return relationNameEn;
    }

    public int getRelationType() {
        return relationType;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getWebsite() {
        return website;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAdLevel1(String adLevel1) {
        this.adLevel1 = adLevel1;
    }

    public void setAdLevel2(String adLevel2) {
        this.adLevel2 = adLevel2;
    }

    public void setAdLevelCode1(String adLevelCode1) {
        this.adLevelCode1 = adLevelCode1;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistinctRelationId(String distinctRelationId) {
        this.distinctRelationId = distinctRelationId;
    }

    public void setDistinctRelationType(int distinctRelationType) {
        this.distinctRelationType = distinctRelationType;
    }

    public void setGeoCategoryInfoViews(ArrayList<Category2> geoCategoryInfoViews) {
        this.geoCategoryInfoViews = geoCategoryInfoViews;
    }

    /**
     * Stores the given list without copying; getHighlights reads it back.
     */
    public void setHighlight(List<Highlight> highlights) {
        this.highlights = highlights;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public void setPlaceInfo(PlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    public void setRelationAddress(String relationAddress) {
        this.relationAddress = relationAddress;
    }

    public void setRelationFullAddress(String relationFullAddress) {
        this.relationFullAddress = relationFullAddress;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setRelationNameCn(String relationNameCn) {
        this.relationNameCn = relationNameCn;
    }

    public void setRelationNameEn(String relationNameEn) {
        this.relationNameEn = relationNameEn;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Serializable holder of two strings, prefix and titleEx, kept in the highlights list.
     */
    public static class Highlight implements Serializable {
        private String prefix;
        private String titleEx;

        public String getPrefix() {
            return prefix;
        }

        public String getTitleEx() {
            return titleEx;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public void setTitleEx(String titleEx) {
            this.titleEx = titleEx;
        }
    }

    /**
     * Alternate identity for a place; when set, getRealRelationId and getRealRelationType read
     * from it instead of the outer fields.
     */
    public static class PlaceInfo implements Serializable {
        private String id;
        private int type;

        /**
         * Leaves id null and type 0 for setters to fill.
         */
        public PlaceInfo(){

        }

        /**
         * type is unboxed into the int field, so passing null throws NullPointerException.
         */
        public PlaceInfo(String id,Integer type){
            this.id=id;
            this.type=type;
        }

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
