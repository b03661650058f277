/*
 * Wraps one feed item whose payload arrives as an untyped object, labelled by a type string that
 * the static names list. getLocalDeal and getArticle turn that payload into a typed model on
 * demand.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class LocalExt implements Serializable {

    private static final long serialVersionUID = 1L;

    public static String LOCAL = "local";
    public static String DEAL = "deal";
    public static String LOCAL_ACTIVITY = "local_activity";
    public static String LOCAL_GUIDE = "local_guide";
    public static String GUIDE = "guide";
    public static String POST = "post";

    private String type;
    private Object object;
    private SchemeUtil scheme;
    public String isTop = "";

    public String getType(){
        return type;
    }

    public void setType(String type){
        this.type = type;
    }

    public SchemeUtil getScheme() {
        return scheme;
    }

    public void setScheme(SchemeUtil scheme) {
        this.scheme = scheme;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Converts by writing the payload to JSON with fastjson and parsing it back as a LocalDeal, so
     * each call builds a new object; a null payload gives null.
     */
    public LocalDeal getLocalDeal(){
        LocalDeal ld = null;
        if(object!=null) {
            String json = JSON.toJSONString(object);
            ld = JSON.parseObject(json, LocalDeal.class);
        }
        return ld;
    }
    /**
     * Same round trip as getLocalDeal but into ArticleInfo; neither method reads type, so the
     * caller picks the accessor that fits it.
     */
    public ArticleInfo getArticle(){
        ArticleInfo ld = null;
        if(object!=null) {
            String json = JSON.toJSONString(object);
            ld = JSON.parseObject(json, ArticleInfo.class);
        }
        return ld;
    }
}
