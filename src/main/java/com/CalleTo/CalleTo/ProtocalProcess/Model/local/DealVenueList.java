/*
 * Titled list of DealVenue entries with a separate total, which is stored as sent and not derived
 * from the size of data.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

public class DealVenueList implements Serializable {

    //data[list]	Array	列表数据
    public String title;//标题
    public int total;//数量
    public ArrayList<DealVenue> data;//数据
}
