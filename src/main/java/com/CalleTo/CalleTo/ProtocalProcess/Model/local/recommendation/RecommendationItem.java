/*
 * One list entry, either a dish or a menu as chosen by type, carrying the business id, business
 * info and dish details as public fields.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

public class RecommendationItem implements Serializable {
    public static final int TYPE_DISH = 0;// 菜品
    public static final int TYPE_MENU = 1; // 菜单
    /**
     * Compared against TYPE_DISH or TYPE_MENU; it defaults to 0, which equals TYPE_DISH.
     */
    public int type;
    public String businessId = "";

    // 商户信息
    public BusinessInfo businessInfo;

    ///////////////////////////////////////////////////////////////////////////
    // 具体菜品的描述
    ///////////////////////////////////////////////////////////////////////////
    public DishInfo dishInfo;


}
