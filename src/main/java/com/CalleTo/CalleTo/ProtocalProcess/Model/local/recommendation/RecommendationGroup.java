/*
 * Named group of image entries; total is stored as given and is not data's size.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendationGroup implements Serializable {
    public int total; // 总数
    public ArrayList<ImageBean> data;
    public String name; // 分组名称
}
