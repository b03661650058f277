/*
 * Holds one recommendation's business, its image entry and a deprecated dish entry, each set
 * separately through plain accessors with no checks.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;

public class RecommendationDetail implements Serializable {
    private BusinessInfo businessInfo;
    /**
     * Marked deprecated along with both of its accessors, so any use draws a compiler warning;
     * imageBean is the undeprecated entry held beside it.
     */
    @Deprecated
    private DishInfo dishInfo;
    private ImageBean imageBean;

    public BusinessInfo getBusinessInfo() {
        return businessInfo;
    }

    @Deprecated
    public DishInfo getDishInfo() {
        return dishInfo;
    }

    public ImageBean getImageBean() {
        return imageBean;
    }

    public void setBusinessInfo(BusinessInfo businessInfo) {
        this.businessInfo = businessInfo;
    }

    @Deprecated
    public void setDishInfo(DishInfo dishInfo) {
        this.dishInfo = dishInfo;
    }

    public void setImageBean(ImageBean imageBean) {
        this.imageBean = imageBean;
    }
}
