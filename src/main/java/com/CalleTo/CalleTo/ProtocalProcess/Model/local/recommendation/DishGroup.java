/*
 * Named group of dish entries with a total count; all fields are public and assigned directly.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

public class DishGroup implements Serializable {
    public int total; // 总数
    public ArrayList<DishInfo> data;
    public String name;
}
