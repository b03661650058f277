package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * 商品组
 */
public class GoodsGroup implements Serializable {
//	id	Integer	商品组id
//	resType	String	商品种类
//	resId	Integer	服务提供商ID
//	title	String	名称
//	titleEn	String	英文名称
//	titleEx	String	额外扩展名称
//	url	String	链接
//	imageUrl	String	图片地址
//	createTime	Long	创建时间
//	currency	String	货币单位（USD）
//	timezone	String	时区
//	taxRate	Integer	税费率
//	address	String	地址
//	csTime	String	客服服务时间
//	csEmail	String	客服邮箱
//	csPhone	String	客服电话
//	wechat	String	微信公众号名称
//	evalUrl	String	评价链接
//	opportunityId	String	商务机会ID
//	cityId	String	城市ID

    private static final long serialVersionUID = 1L;

    public int id;

    public String resType = "";//HOTEL 酒店商品

    /**
     * Refers to the merchant that provides the goods.
     */
    public int resId;//服务提供商id 对应商户id

    public String title = "";

    public String titleEn = "";

    public String titleEx = "";//备份字段

    public String imageUrl = "";

    public String url = "";

    public long createTime;

    public String currency = "";

    public String timezone = "";

    /**
     * Integer rate; its scale is set by the server.
     */
    public int taxRate;

    public long startTime;//启用时间

    public long endTime;//截至时间

    public String address = "";

    /**
     * Known values are "operation" (running) and "desert" (retired).
     */
    public String state = "";//operation 运营中 desert废弃

    public String cityId = "";

    public String opportunityId = "";

    public String csTime = "";//客服时间

    public String csEmail = "";//客服邮箱

    public String csPhone = "";//客服电话

    public String wechat = "";//微信公众号名

    public String evalUrl = "";

}
