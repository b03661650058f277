/*
 * Compact merchant record for list display: id, names, logo, city, share count, coupon, package
 * and voucher counts, and a SchemeInfo.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import app.ad.model.SchemeInfo;

import java.io.Serializable;

/**
 * 商家Summary 主要用于列表显示数据
 */
public class MerchantSummary implements Serializable{

    public int id;

    public String state;

    public String name = "";

    public String nameEn = "";

    public String logo = "";

    public int shareNum;//分享数，显示格式3W ，1千等

    public String cityName = "";

    public int couponInfo;//优惠券数量

    public int packageInfo;//订阅数量

    public int voucherInfo;//代金券数量

    public SchemeInfo scheme;
}
