/*
 * Describes one image with its url, pixel size, optional coordinates, caption, order, id and file
 * name, plus the tip points placed on it. toString renders the whole object as fastjson JSON.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class PribeNexImage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as the empty string, so getUrl returns non-null until a caller sets null.
     */
    private String url = "";
    private Double lon;
    private Double lat;
    private int width;
    private int height;
    private String caption;
    /**
     * Each point carries x and y that its adjustXY clamps to the range 0..1.
     */
    private List<PribeNexTipPoint> tips;
    private Integer viewOrder;
    private Integer id;
    private String fileName;
    // 图片是否显示打点
    private transient boolean showTips = true;

    public String getCaption() {
        return caption;
    }


    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public Integer getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public List<PribeNexTipPoint> getTips() {
        return tips;
    }

    public String getUrl() {
        return url;
    }

    public Integer getViewOrder() {
        return viewOrder;
    }

    public int getWidth() {
        return width;
    }

    /**
     * showTips is transient, so Java serialization skips it. After Java deserialization it reads
     * false, because field initializers do not run for a deserialized Serializable class.
     */
    public boolean isShowTips() {
        return showTips;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public void setTips(List<PribeNexTipPoint> tips) {
        this.tips = tips;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewOrder(Integer viewOrder) {
        this.viewOrder = viewOrder;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    /**
     * If fastjson throws, prints the stack trace and falls back to the default class@hash text
     * from Object.
     */
    @Override
    public String toString() {
        String str = super.toString();
        try {
            str = JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
