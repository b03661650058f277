/*
 * Serializable holder for one local venue entry, with its title, tags, display distance text,
 * venue, city, venue count, coupon and type.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

public class Local implements Serializable {
    /**
     * This list has no initializer, unlike composeTags, so it stays null until assigned.
     */
    public ArrayList<String> tags;//标签
    public String title="";
    public String distance="";//距离。 型如：800m, 3.2km等
    public DealVenue venue=null;
    public City city=null;
    public String venueCount="";
    public  ArrayList<String> composeTags=new ArrayList<String>();
    public LocalCoupon coupon=null;//优惠券信息的返回
    public String type = "";
}
