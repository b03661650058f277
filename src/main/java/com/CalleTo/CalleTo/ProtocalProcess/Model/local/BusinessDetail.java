/*
 * Serializable holder for one business offer's display data: names, location, contact, validity
 * window and QR code. title and imageUrl start empty rather than null, and the other reference
 * fields stay null until assigned.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessDetail implements Serializable {
    public int id;
    public String title = "";
    public String validTime;
    public int businessId;
    public String businessName;
    public String businessNameEn;
    public String cityName;
    public String address;
    public String phone;
    public long startTime;
    public long endTime;
    public int expired;
    public String qrCode;
    public String desc;
    public String imageUrl = "";
    public ArrayList<String> offersList;
    public int usageAmount = 0;
}
