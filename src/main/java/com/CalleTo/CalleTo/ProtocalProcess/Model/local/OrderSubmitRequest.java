/*
 * Order submission body: goods list, order type, card id and contact.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import order.ContactInfo;

import java.util.ArrayList;

public class OrderSubmitRequest {

    public ArrayList<CartGoods> list;

    public static final String DIRECT_ORDER_TYPE = "1";//直接下单
    public static final String CART_ORDER_TYPE = "2";//购物车里面下单

    public String orderTypeStr;//直接购买跟购物车进行区别

    public String cardId;//作者卡

    /**
     * This is the imported order.ContactInfo, which shadows this package's ContactInfo class.
     */
    public ContactInfo contactInfo;
}
