/*
 * Holds a brand's Chinese and English names, its AdScheme and a list of ProductDetail2 entries,
 * through plain getters and setters.
 */
package app.ad.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model4.ProductDetail2;

public class BrandInfo implements Serializable {
    private String nameCn;
    private String nameEn;
    private AdScheme scheme;
    /**
     * Starts as an empty list, so getSpList gives an empty list rather than null until setSpList
     * replaces it, possibly with null.
     */
    private List<ProductDetail2> spList = new ArrayList<>();

    public BrandInfo() {
    }


    public String getNameCn() {
        return this.nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getNameEn() {
        return this.nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public List<ProductDetail2> getSpList() {
        return spList;
    }

    public void setSpList(List<ProductDetail2> spList) {
        this.spList = spList;
    }
}
