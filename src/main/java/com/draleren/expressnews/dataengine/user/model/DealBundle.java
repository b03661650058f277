/*
 * Groups an ArrayList of DealWithStore, an ArrayList of ProductDetail and one AdScheme. Each is
 * reachable both as a public field and through getters and setters. Nothing is initialized, so
 * every part stays null until assigned.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.ad.model.AdScheme;
import app.model4.ProductDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;

import java.io.Serializable;
import java.util.ArrayList;

public class DealBundle implements Serializable {
    public ArrayList<DealWithStore> deals;
    public ArrayList<ProductDetail> spList;
    public AdScheme scheme;

    public ArrayList<DealWithStore> getDeals() {
        return deals;
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public ArrayList<ProductDetail> getSpList() {
        return spList;
    }

    public void setDeals(ArrayList<DealWithStore> deals) {
        this.deals = deals;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public void setSpList(ArrayList<ProductDetail> spList) {
        this.spList = spList;
    }
}
