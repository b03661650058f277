/*
 * Serializable page of local deals holding the item list, a title, a total count and a scheme, all
 * public fields that start null or zero.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class DealListResult implements Serializable {
    public ArrayList<LocalDealItem> data;
    public SchemeInfo scheme;
    public String title;
    public int total;
}
