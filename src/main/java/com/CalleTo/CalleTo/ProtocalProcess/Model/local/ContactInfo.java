/*
 * Serializable contact entry kept in private fields behind plain getters and setters, none of
 * which validate or convert their input.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    private String contactDesc; // 联系信息描述
    private String contactLogo; // logo图片地址
    private String contactName; // 联系人
    private String contactNumber; //联系号码,包含手机号码,微信
    /**
     * Starts at 0, so an entry whose dataType is never set falls in the invalid case of the
     * existing marking.
     */
    private int dataType = 0; //联系信息 1 为有效数据  0 为无效数据
    private String trackInfo; //airtable tracking_info to client
    /**
     * Stored as free-form text; nothing here limits it to the three channel names listed.
     */
    private String type; //wechat, line, mobile

    public String getContactDesc() {
        return this.contactDesc;
    }

    public String getContactLogo() {
        return this.contactLogo;
    }

    public String getContactName() {
        return this.contactName;
    }

    public String getContactNumber() {
        return this.contactNumber;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getTrackInfo() {
        return this.trackInfo;
    }

    public String getType() {
        return this.type;
    }

    public void setContactDesc(String contactDesc) {
        this.contactDesc = contactDesc;
    }

    public void setContactLogo(String contactLogo) {
        this.contactLogo = contactLogo;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    /**
     * Stores any int; values other than 0 and 1 are not rejected.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
