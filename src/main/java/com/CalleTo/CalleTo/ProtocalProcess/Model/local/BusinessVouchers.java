/*
 * Pairs one business venue with the list of vouchers it offers, as a serializable bean with plain
 * getters and setters. Both fields start null until set, and getVouchers returns the stored list
 * itself, so a caller that changes it changes this object's list.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessVouchers implements Serializable {

    private static final long serialVersionUID = 1L;
    private DealVenue business;
    private ArrayList<VoucherItem> vouchers;

    public DealVenue getBusiness() {
        return this.business;
    }

    public ArrayList<VoucherItem> getVouchers() {
        return this.vouchers;
    }

    public void setBusiness(DealVenue business) {
        this.business = business;
    }

    public void setVouchers(ArrayList<VoucherItem> vouchers) {
        this.vouchers = vouchers;
    }
}
