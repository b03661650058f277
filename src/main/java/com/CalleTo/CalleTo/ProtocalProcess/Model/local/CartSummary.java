/*
 * Cart totals split into valid goods, grouped by CartGoodsGroup, and expired goods kept as a flat
 * item list, with int amounts and their display strings.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class CartSummary implements Serializable{
//	normalGoods	Array	有效商品
//	expiredGoods	Array	失效商品
//	totalAmount	Integer	最终的售价，包含税费，要在界面上显示。在创建订单的时候传所有没有过期的组里面所有售价之和，注意是最后的售价，不是标牌
//	totalSave	Integer	整个订单优惠的钱数
//	currency	string	货币单位（USD）
//	totalSaveDesc	string	优惠文案


    public ArrayList<CartGoodsGroup> normalGoods;
    
    public ArrayList<CartGoodsItem> expiredGoods;//交易中心没有直接显示
    
    public int totalAmount;
    
    public String totalAmountDesc = "";
    
    public int feesAmount;
    
    public String feesAmountDesc = "";
    
    public int tatalSave;
    
    public String totalSaveDesc = "";
    
    public int goodsAmount;
    
    public String currency = "";

    public String goodsAmountDesc = "";
    
    /**
     * Returns false both when expiredGoods is null and when it is empty.
     */
    public boolean isHasExpiredData() {
    	return expiredGoods != null && expiredGoods.size() > 0;
    }
    
    /**
     * Applies the same null-and-empty check to normalGoods, so callers need not test the list
     * first.
     */
    public boolean isHasNormalData() {
    	return normalGoods != null && normalGoods.size() > 0;
    }
}
