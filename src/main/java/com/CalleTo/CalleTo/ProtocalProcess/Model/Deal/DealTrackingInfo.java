/*
 * Carries tracking fields as plain strings plus two lists of key/value pairs, with no logic; every
 * field starts null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.util.ArrayList;

public class DealTrackingInfo {
    public String action;
    public String category;
    public String ic;
    public String pgn;
    public String nameEn;
    public String name;
    public String bid;
    public String pr1id;
    public String dst;
    public String regionName;
    public ArrayList<KeyValue> endFreeList;
    public ArrayList<KeyValue> freeList;
}
