/*
 * Serializable overseas-purchase block, held by DealDetail as deal_haitao, with each private field
 * read and written through a plain getter and setter pair. It holds origin country, local and
 * China price strings, two service flags, TuWenData lists for payment and shipping, a tip and a
 * list of HaiTaoLinkData links. Reference fields stay null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HaiTao.HaiTaoLinkData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HaiTao.TuWenData;

import java.io.Serializable;
import java.util.ArrayList;

public class DealHaitao implements Serializable {
    /**
     * A fixed value of 1L keeps serialized data readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String country ;
    private String price ;
    private String chinaPrice ;
    /**
     * Primitive flags read false when never set, while the reference fields read null.
     */
    private boolean supportAlipay ;
    private boolean directDelivery ;
    /**
     * Setters store lists by reference and getters return that same list, so a caller's later
     * changes to it show up here.
     */
    private ArrayList<TuWenData> payment;
    private ArrayList<TuWenData> shipping;
    private String tip ;
    private ArrayList<HaiTaoLinkData> links;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChinaPrice() {
        return chinaPrice;
    }

    public void setChinaPrice(String chinaPrice) {
        this.chinaPrice = chinaPrice;
    }

    public boolean getSupportAlipay() {
        return supportAlipay;
    }

    public void setSupportAlipay(boolean supportAlipay) {
        this.supportAlipay = supportAlipay;
    }

    public boolean getDirectDelivery() {
        return directDelivery;
    }

    public void setDirectDelivery(boolean directDelivery) {
        this.directDelivery = directDelivery;
    }

    public ArrayList<TuWenData> getPayment() {
        return payment;
    }

    public void setPayment(ArrayList<TuWenData> payment) {
        this.payment = payment;
    }

    public ArrayList<TuWenData> getShipping() {
        return shipping;
    }

    public void setShipping(ArrayList<TuWenData> shipping) {
        this.shipping = shipping;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public ArrayList<HaiTaoLinkData> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<HaiTaoLinkData> links) {
        this.links = links;
    }
}
