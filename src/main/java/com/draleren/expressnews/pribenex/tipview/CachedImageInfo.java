/*
 * Holds one image entry (cache URL or local path, pixel size, id, a flag for network URLs, display
 * order, latitude and longitude, and the tip points placed on the image) and moves it to and from
 * JSON with fastjson. parseObject builds an instance from a JSON string, and toString writes the
 * current state back out as JSON. It implements Serializable, so it can also be passed through
 * Java serialization.
 */
package com.draleren.expressnews.pribenex.tipview;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class CachedImageInfo implements Serializable {

    /**
     * A fixed version id, so serialized instances stay compatible while this field layout stays
     * the same.
     */
    private static final long serialVersionUID = 1L;

    private String cacheUrl;
    private int width;
    private int height;
    private String imagePath;

    private Integer id;
    private boolean neturl;
    private Integer viewOrder;
    private Double lat;
    private Double lon;

    /**
     * The tip points placed on this image, carried through the JSON round trip along with the
     * other fields.
     */
    private List<PribeNexTipPoint> tipInfoList;

    /**
     * If fastjson throws, the exception is printed and an empty instance is returned instead of
     * propagating the error; otherwise the result of JSON.parseObject is returned as is.
     */
    public static CachedImageInfo parseObject(String jsonStr) {
        CachedImageInfo cached = new CachedImageInfo();
        try{
            cached = JSON.parseObject(jsonStr, CachedImageInfo.class);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return cached;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public int getHeight() {
        return height;
    }

    public Integer getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public List<PribeNexTipPoint> getTipInfoList() {
        return tipInfoList;
    }

    public Integer getViewOrder() {
        return viewOrder;
    }

    public int getWidth() {
        return width;
    }

    public boolean isNeturl() {
        return neturl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setNeturl(boolean neturl) {
        this.neturl = neturl;
    }

    public void setTipInfoList(List<PribeNexTipPoint> tipInfoList) {
        this.tipInfoList = tipInfoList;
    }

    public void setViewOrder(Integer viewOrder) {
        this.viewOrder = viewOrder;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Serializes through fastjson, so the string is JSON built from the getters, not a
        // debugging summary.
        return JSON.toJSONString(this);
    }

}
