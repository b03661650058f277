package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * Payment record of an order; state values include FINISH and CREATE.
 */
public class PayOrderInfo implements Serializable {

//    userId	Integer	购买者用户id
//    payMethod	String	购买支付方式
//    totalAmount	Integer	支付的金额
//    state	String	支付的状态 FINISH，CREATE
//    createTime	Long	支付创建时间
//    payTime	Long	支付成功的时间

    public String state;//状态

    public String payMethod = "";//支付方式

    public int userId;

    public int id;

    public long createTime;

    public long payTime;

    public int totalAmount;//订单支付金额
}
