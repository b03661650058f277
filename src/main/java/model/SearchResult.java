/*
 * Serializable container for search results split into brand tags, price entries and user
 * profiles, each a list with a plain getter and setter.
 */
package model;

import app.ad.model.PriceUnit;

import app.auth.UserProfile;


import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {
    /**
     * No list is initialized, so each getter returns null until its setter runs.
     */
    private ArrayList<BrandTag> brands;
    private ArrayList<PriceUnit> prices;
    private ArrayList<UserProfile> users;

    public ArrayList<BrandTag> getBrands() {
        return this.brands;
    }

    public ArrayList<PriceUnit> getPrices() {
        return this.prices;
    }

    public ArrayList<UserProfile> getUsers() {
        return this.users;
    }

    public void setBrands(ArrayList<BrandTag> brands) {
        this.brands = brands;
    }

    public void setPrices(ArrayList<PriceUnit> prices) {
        this.prices = prices;
    }

    public void setUsers(ArrayList<UserProfile> users) {
        this.users = users;
    }
}
