/*
 * Order totals as int amounts with matching display strings, plus the pay order record and the
 * OrderDetail list.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSummary implements Serializable {

    public String orderGoodsAmountDesc = "";//总金额

    public String orderFeesAmountDesc = "";//税费

    public String orderTotalAmountDesc = "";//售价

    public int orderTotalAmount;//售价包括税费

    public int orderValueAmount;//订单的总金额

    public String orderValueAmountDesc = "";//订单总金额的描述

    public int orderGoodsAmount;

    public int orderFeesAmount;

    public PayOrderInfo payOrderEntity;//用户payOrder的信息

    /**
     * Each OrderDetail carries its own goods group and GoodsDetail lines.
     */
    public ArrayList<OrderDetail> list;

}
