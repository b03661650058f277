/*
 * Serializable record of one purchased goods line: ids, unit price, quantity, int amount totals
 * and the matching display strings.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class GoodsDetail implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting saved instances just
     * because fields are added or removed.
     */
    private static final long serialVersionUID = 1L;
    public int version;

    public int goodsType;//商品类型，对应goods表的id

    public String goodsName = "";//商品名称

    public String imageUrl = "";//图片链接

    public String currency = "";//货币单位

    public int userId;//购买者id

    public int goodsId;

    public int valueAmount;//商品的总价

    public int goodsPrice;//单价

    public int quantity;//商品数量(总数量)

    public String unit = "";//单位

    public int goodsGroupId = 0;

    /**
     * Tells whether feesAmount is already part of the sale price. As a primitive boolean it is
     * false until set.
     */
    public boolean feesInPrice;//费用是否已计算在售价里,

    public String priceDesc = "";//售价文案

    public String valueDesc = "";//标价文案

    public int feesAmount;//费用

    public String goodsFeesDesc = "";//文案

    public int goodsAmount;

    public int totalAmount;//整个售价

    public long usableTime;

    public long expireTime;

    public int togoodsFeestal;

    public String goodsAmountDesc = "";

    public String feesAmountDesc = "";

    public String totalAmountDesc = "";

    public String valueAmountDesc = "";

    public String totalValueDesc = "";

}
