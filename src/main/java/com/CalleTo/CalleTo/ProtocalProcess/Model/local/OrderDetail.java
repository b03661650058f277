package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods group within an order; goodsAmount leaves out the service fee.
 */
public class OrderDetail implements Serializable {

//    currency	string	货币(USD)
//    userId	Integer	购买用户id
//    goodsGroupId	Integer	商品组id
//    totalValue	Integer	订单总金额
//    feesAmount	Integer	费用
//    goodsAmount	Integer	商品组金额不包括服务费
//    goodsQuantity	Integer	商品的数量

    public String currency = "";

    public int userId;

    public int feesAmount;

    public String description = "";

    public int goodsAmount;

    public int goodsQuantity;//订单中的商品数量

    public int goodsGroupId;

    public String goodsGroupResType = "";

    /**
     * Per-item lines of this group.
     */
    public ArrayList<GoodsDetail> details;

    public UserAccount user;

    public String feesAmountDesc = "";

    public String goodsAmountDesc = "";

    public String totalAmountDesc = "";

    public String totalValueDesc = "";

    public int totalValue;//总金额

    public GoodsGroup goodsGroup;

    public String title = "";

}
