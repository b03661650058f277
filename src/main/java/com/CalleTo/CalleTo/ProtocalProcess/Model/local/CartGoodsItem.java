package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Cart line item as sent by the server; string fields default to "" so a missing key never leaves
 * them null after parsing.
 */
public class CartGoodsItem implements Serializable{
//	goodsId	Integer	商品ID
//	goodsGroupId	Integer	商品组ID
//	type	String	bundle或者voucher
//	total	Integer	族类商品数量
//	sku	Integer	当前档位
//	name	string	组名称
//	 price	string	最小售价
//	value	string	组商品单价
//	currency	string	货币单位(USD)
//	unit	string	数量单位（个/份）

    private static final long serialVersionUID = 1L;
    public int id;//	"3",		商品ID

    public int version;

    public String type = "";//"type": "bundle",		bundle或者voucher

    public String name = "";//"name": "XXXX酒店4折套餐（1间）",		组名称

    public String price = "";//"price": "199.00",		最小售价

    public String value = "";//"value": "559.92",		组商品单价（可多个）

    public int total;

    public int feesAmount;

    public String feesAmountDesc = "";

    public String goodsAmountDesc = "";

    public String totalAmountDesc = "";

    public String totalValueDesc = "";

    /**
     * When true, the fees are already part of the sale price and must not be added on top of it
     * again.
     */
    public boolean feesInPrice;//费用是否包含在售价中

    public String currency = "";//"currency": "USD",		货币单位(USD)

    public String unit = "";//"unit": "间",		数量单位（个/份）

    public int goodsAmount;

    public int totalAmount;

    public boolean showDesc = false;//显示描述

    public int maxBuyNum;
    public int minBuyNum;

    public int quantity;//购买数量

    public int goodsGroupId;//	"1",		组ID

    public int totalValue;

    public int sku;

    public int fees;

    public long createTime;

    public String state = "";//待办 done undo

    public String imageUrl = "";

    public int maxUsingTimes;

    public long usableTime;//生效时间

    public long expireTime;//失效时间

    public long saleBeginTime;

    public long saleEndTime;//销售结束时间

    /**  		购物车的字段   **/
    public String priceDesc = "";

    public String valueDesc = "";

    public String feesDesc = "";

    public int cost;

    /**
     * Selection lives in this string, not in a boolean; only the exact value "selected" counts as
     * chosen.
     */
    public String status = "";//	状态 selected为选中

    public String businessId = "";

    public String stateDesc = "";//状态描述

    /**
     * Local edit-mode flag, separate from status, so ticking items while editing never changes the
     * checkout selection.
     */
    public boolean isEditSelect = false;//编辑状态选中标识

    /**
     * Case-sensitive match; an empty or null status reads as not selected.
     */
    public boolean isSelect() {
        return TextUtils.equals(this.status, "selected");
    }

}
