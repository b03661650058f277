package com.draleren.expressnews.dataengine.local.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A local business as the user's recommendations list it: its names (Chinese and English), cover
 * image, city, the distance text, the dishes recommended there and how often it was shared.
 */
public class Business implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String nameEn;
    private String image;
    private String cityName;
    /** Already formatted for display (e.g. "1.2km"); empty when the location is unknown. */
    private String distance;
    private List<String> dishes = new ArrayList<>();
    private int shareNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<String> getDishes() {
        return dishes;
    }

    public void setDishes(List<String> dishes) {
        this.dishes = dishes;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }
}
