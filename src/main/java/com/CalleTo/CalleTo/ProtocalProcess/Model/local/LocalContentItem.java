/*
 * One entry in the local content list: a type string from the constants below, an optional custom
 * title and images, a SchemeInfo and an untyped payload in object. The typed getters turn that
 * payload into an Article, DealVenue or LocalGoodsDetail by writing it to JSON text with fastjson
 * and parsing the text back into the target class.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import app.ad.model.SchemeInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页 本地内容模块
 */
public class LocalContentItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String PUBLIC_TEST = "public_test";

    public static final String LOCAL = "local";

    public static final String LOCAL_AD = "ad";//广告

    public static final String LOCAL_GUIDE = "local_guide";//攻略

    public static final String LOCAL_EVENT = "local_event";//活动

    public static final String LOCAL_BUSINESS = "local_business";//商家

    public static final String DEAL = "deal";

    public static final String GUIDE = "guide";

    public static final String POST = "post";

    public static final String LOCAL_TOP = "top";//置顶

    public static final String LOCAL_ACTIVITY = "local_activity";

//    type String 类型: ad广告,local_guide攻略,local_event活动,local_business商家

    private String type;

    public String isTop = "";//是否置顶

    private ArrayList<String> customImages;

    private String customTitle;

    private SchemeInfo scheme;
    /**
     * Holds whatever the parser produced for this entry. Its shape depends on type, so the caller
     * must pick the matching getter.
     */
    private Object object;

    /**
     * Each call re-serializes object and builds a new Article, so edits to the result are not
     * written back. Returns null when object is null.
     */
    public Article getArticle() {
        if (object != null) {
            String app = JSON.toJSONString(object);
            return JSON.parseObject(app, Article.class);
        }
        return null;
    }

    //获取商家
    public DealVenue getBusiness() {
        if (object != null) {
            String app = JSON.toJSONString(object);
            return JSON.parseObject(app, DealVenue.class);
        }
        return null;
    }

    public LocalGoodsDetail getLocalDeal() {
        if (object != null) {
            String app = JSON.toJSONString(object);
            return JSON.parseObject(app, LocalGoodsDetail.class);
        }
        return null;
    }

    /**
     * A String payload is parsed directly as JSON text, and any other non-null payload goes
     * through a JSON round trip. Any exception is printed and null is returned, so null means
     * either no payload or a failed parse.
     */
    public <T> T getObj(Class<T> clazz) {
        T t = null;
        try {
            if (object instanceof String) {
                t = JSON.parseObject(object.toString(), clazz);
            } else if (object != null) {
                String json = JSON.toJSONString(object);
                t = JSON.parseObject(json, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public Object getObject() {
        return object;
    }

    public SchemeInfo getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public void setType(String type) {
        this.type = type;
    }
}
