package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * 券产品
 */
public class VoucherProduct implements Serializable{
//	type	String	商品类型
//	voucherName	String	商品名称
//	state	Integer	状态
//	price	String	售价
//	value	String	标价
//	sku	Integer	档位
//	totalNum	Integer	销量
//	imageUrl	String	图片
//	address	String	地址
//	phone	String	电话
//	brightDesc	String	亮点描述
//	saleNum	String	销量文案
//	currency	String	货币单位
//	createTime	Long	创建时间
//	priceDesc	String	售价文案
//	valueDesc	String	标价文案
//	sellInfo	String	泰国券信息文案
    private static final long serialVersionUID = 1L;
    
    public int id;//商品ID
    public int version;
    
    /**
     * Seen values: pkg, voucher, bundle, coupon.
     */
    public String type = "";//"type": "pkg",   pkg套餐  voucher 代金券  bundle 组合商品   coupon  优惠券
    
    public String voucherName = "";//商品名称
    
    public int state = 1;//"state": 1,          状态
    
    /**
     * Price and value are text, not numbers; use priceDesc and valueDesc for display.
     */
    public String price = "";//"price": "888.88",       折扣价
    
    public String value = "";//"value": "888.88",       标价
    
    public int sku = 0;//"sku": 0,          现价的档位
    
    public int totalNum = 0;//"totalNum": 97,         商品的总数量

    public String imageUrl = "";//图片

    public String address = "";//地址
    
    public String phone = "";//电话
    
    public int goodsGroupId;//关联的组。
    
    public String brightDesc = "";//"brightDesc":"**店铺多店通用", 亮点描述:

    public String saleNum = "";//"saleNum":"已成交7783",    销量文案

    public String currency = "";//"currency":"USD",     货币单位

    public long createTime = 0;//创建时间

    public String priceDesc = "";//"priceDesc":"¥8.88",        售价文案

    public String valueDesc = "";//"valueDesc":"¥88.88 ",     标价文案

    public String sellInfo = "";//泰国券信息文案
}
