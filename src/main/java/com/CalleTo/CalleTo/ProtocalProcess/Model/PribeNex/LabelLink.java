/*
 * Describes one label attached to content, keyed by linkId plus type, with display text, an
 * optional price in extendInfo and a loosely typed payload in sourceData. getSourceData converts
 * that payload to the class matching type and stores it back, which PribeNexTipPoint depends on
 * when it casts the payload; getContentTipName builds the visible caption. equals and hashCode use
 * the same two fields, so hash-based collections keep one entry per linkId and type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.text.TextUtils;

import app.ad.model.PriceUnit;
import app.ad.model.SchemeInfo;
import app.annotation.AlternateName;
import app.auth.UserProfile;
import app.model4.ProductDetail2;
import model.TagInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.Objects;

import model.BrandTag;


public class LabelLink implements Serializable {

    private static final long serialVersionUID = 1L;

    private String link;
    private String linkId;
    private String type;
    /* 标签名称 */
    private String name;
    private Integer finalShow;
    private String subType;
    @JSONField(alternateNames = "buyUrl",name = "extendInfo") //toJsonString输出为extendInfo，解析buyUrl和extendInfo
    @AlternateName(alternate = "buyUrl", value = "extendInfo")
    private String extendInfo;
    /* 创建时间 */
    private Long createTime;
    /* 链接到的scheme */
    private SchemeInfo scheme;
    /**
     * 是否回复过
     */
    private boolean isReply;
    /**
     * 原始的关联内容
     */
    private Object sourceData;
    /**
     * 标签显示的状态
     */
    private boolean showState = true;


    /**
     * TextUtils.equals counts two nulls as equal; name, link and sourceData are ignored, so any
     * two "brand" labels with linkId "7" match whatever their text.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LabelLink labelLink = (LabelLink) o;
        return TextUtils.equals(linkId, labelLink.linkId) && TextUtils.equals(labelLink.type, type);
    }

    /**
     * serialize = false keeps fastjson from writing this derived caption. With non-empty
     * extendInfo it appends a space, the unit text from PriceUnit.transformPrice(subType),
     * extendInfo and "(到手价)" to name; names already ending in that suffix are left alone, so a
     * caption fed back as name is not doubled. Example: name "Bag" with extendInfo "99" gives "Bag
     * " + unit + "99(到手价)".
     */
    @JSONField(serialize = false)
    public String getContentTipName() {
        String contentName = name;
        if (!TextUtils.isEmpty(extendInfo) && !name.endsWith("(到手价)")) {
            contentName += " " + PriceUnit.transformPrice(subType) + extendInfo + "(到手价)";
        }
        return contentName;
    }

    /**
     * Converts the payload on read and caches it in the field. A fastjson JSONObject is re-parsed
     * from its text; anything else is round-tripped through Gson, so for the six listed types even
     * an already typed object is replaced by a new copy on each call. Other types keep the payload
     * as it is.
     */
    public Object getSourceData() {
        try {
            if (sourceData instanceof JSONObject) {
                String jsonStr = sourceData.toString();
                // A null type makes this switch throw NullPointerException, which the catch
                // absorbs.
                switch (type) {
                    case "brand":
                        sourceData = JSON.parseObject(jsonStr, BrandTag.class);
                        break;
                    case "hashtag":
                        sourceData = JSON.parseObject(jsonStr, TagInfo.class);
                        break;
                    case "user":
                        sourceData = JSON.parseObject(jsonStr, UserProfile.class);
                        break;
                    case "location":
                        sourceData = JSON.parseObject(jsonStr, LocationRelation.class);
                        break;
                    case "price":
                        sourceData = JSON.parseObject(jsonStr, PriceUnit.class);
                        break;
                    case "sp":
                        sourceData = JSON.parseObject(jsonStr, ProductDetail2.class);
                        break;
                    default:
                        break;
                }
            } else {
                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create();
                String jsonStr = gson.toJson(sourceData);
                switch (type) {
                    case "brand":
                        sourceData = gson.fromJson(jsonStr, BrandTag.class);
                        break;
                    case "hashtag":
                        sourceData = gson.fromJson(jsonStr, TagInfo.class);
                        break;
                    case "user":
                        sourceData = gson.fromJson(jsonStr, UserProfile.class);
                        break;
                    case "location":
                        sourceData = gson.fromJson(jsonStr, LocationRelation.class);
                        break;
                    case "price":
                        sourceData = gson.fromJson(jsonStr, PriceUnit.class);
                        break;
                    case "sp":
                        sourceData = gson.fromJson(jsonStr, ProductDetail2.class);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ignored) {

        }
        // After a failed parse sourceData keeps its previous value, because each branch assigns
        // only once its parse succeeds.
        return sourceData;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public Integer getFinalShow() {
        return finalShow;
    }

    public String getLink() {
        return link;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getName() {
        return name;
    }

    public boolean getReply() {
        return isReply;
    }


    public SchemeInfo getScheme() {
        return scheme;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    /**
     * Hashes the same two fields that equals compares, so equal labels share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(linkId, type);
    }

    public boolean isShowState() {
        return showState;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setFinalShow(Integer finalShow) {
        this.finalShow = finalShow;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }


    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    /**
     * Conversion in getSourceData is keyed on type, so the payload stays raw until type names one
     * of its six cases.
     */
    public void setSourceData(Object sourceData) {
        this.sourceData = sourceData;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }



}
