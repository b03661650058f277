package com.draleren.expressnews.dataengine.local.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;

import java.io.Serializable;
import java.util.ArrayList;

import app.message2.LevelUpInfo;

/**
 * Serializable feed entry, so every field type must also be serializable for the item to pass
 * through a Bundle or Intent.
 */
public class LocalFeedItem implements Serializable {
    public BusinessInfo localBusinessInfo;
    public DishInfo businessDishInfo;
    /**
     * Dish name carried on its own as well as inside businessDishInfo; nothing here keeps the two
     * in step.
     */
    public String businessDishName; // 菜品名称
    /**
     * Dish id as a plain int, so an unset value reads as 0 rather than null.
     */
    public int businessDishId; // 菜品id
    /**
     * List of image addresses; may be null when the server omits it, and firstImageUrl is stored
     * separately rather than derived from it.
     */
    public ArrayList<String> imageUrls;
    public String firstImageUrl;
    public int id;
    public String status;
    public String note;
    public String type;
    /**
     * The setter is named setExcellent and the getter isExcellent, following the boolean bean
     * pattern that serializers expect.
     */
    public boolean isExcellent;
    public LevelUpInfo reward;
    /**
     * Structured image entries kept alongside imageUrls; the two lists are filled independently
     * and may differ in length.
     */
    public ArrayList<ImageBean> imageList;

    /**
     * 获取 localBusinessInfo
     *
     * @return localBusinessInfo
     */
    public BusinessInfo getLocalBusinessInfo() {
        return localBusinessInfo;
    }

    /**
     * 设置 localBusinessInfo
     *
     * @param localBusinessInfo localBusinessInfo
     */
    public void setLocalBusinessInfo(BusinessInfo localBusinessInfo) {
        this.localBusinessInfo = localBusinessInfo;
    }

    /**
     * 获取 businessDishInfo
     *
     * @return businessDishInfo
     */
    public DishInfo getBusinessDishInfo() {
        return businessDishInfo;
    }

    /**
     * 设置 businessDishInfo
     *
     * @param businessDishInfo businessDishInfo
     */
    public void setBusinessDishInfo(DishInfo businessDishInfo) {
        this.businessDishInfo = businessDishInfo;
    }

    /**
     * 获取 businessDishName
     *
     * @return businessDishName
     */
    public String getBusinessDishName() {
        return businessDishName;
    }

    /**
     * 设置 businessDishName
     *
     * @param businessDishName businessDishName
     */
    public void setBusinessDishName(String businessDishName) {
        this.businessDishName = businessDishName;
    }

    /**
     * 获取 businessDishId
     *
     * @return businessDishId
     */
    public int getBusinessDishId() {
        return businessDishId;
    }

    /**
     * 设置 businessDishId
     *
     * @param businessDishId businessDishId
     */
    public void setBusinessDishId(int businessDishId) {
        this.businessDishId = businessDishId;
    }

    /**
     * 获取 imageUrls
     *
     * @return imageUrls
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * 设置 imageUrls
     *
     * @param imageUrls imageUrls
     */
    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * 获取 firstImageUrl
     *
     * @return firstImageUrl
     */
    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    /**
     * 设置 firstImageUrl
     *
     * @param firstImageUrl firstImageUrl
     */
    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    /**
     * 获取 id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置 id
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 获取 status
     *
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 设置 status
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 获取 note
     *
     * @return note
     */
    public String getNote() {
        return note;
    }

    /**
     * 设置 note
     *
     * @param note note
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 获取 type
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * 设置 type
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取 isExcellent
     *
     * @return isExcellent
     */
    public boolean isExcellent() {
        return isExcellent;
    }

    /**
     * 设置 isExcellent
     *
     * @param isExcellent isExcellent
     */
    public void setExcellent(boolean isExcellent) {
        this.isExcellent = isExcellent;
    }

    /**
     * 获取 reward
     *
     * @return reward
     */
    public LevelUpInfo getReward() {
        return reward;
    }

    /**
     * 设置 reward
     *
     * @param reward reward
     */
    public void setReward(LevelUpInfo reward) {
        this.reward = reward;
    }

    /**
     * 获取 imageList
     *
     * @return imageList
     */
    public ArrayList<ImageBean> getImageList() {
        return imageList;
    }

    /**
     * 设置 imageList
     *
     * @param imageList imageList
     */
    public void setImageList(ArrayList<ImageBean> imageList) {
        this.imageList = imageList;
    }
}
