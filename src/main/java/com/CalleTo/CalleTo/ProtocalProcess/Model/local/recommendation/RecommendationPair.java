/*
 * Holds one business together with one dish through plain accessors; both are null until set, and
 * neither is checked or copied.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

/**
 * 菜品推荐实体类
 */
public class RecommendationPair implements Serializable {
    private BusinessInfo businessInfo;
    private DishInfo dishInfo;

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    public DishInfo getDishInfo() {
        return dishInfo;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    public void setDishInfo(DishInfo dishInfo) {
        this.dishInfo = dishInfo;
    }
}
