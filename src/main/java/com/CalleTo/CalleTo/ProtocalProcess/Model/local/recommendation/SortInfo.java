/*
 * Holds media groups per category from a response, the server's key order in sortKeys, and a
 * DealVenue. getSortMap turns the non-null groups into a lookup keyed by category name.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SortInfo implements Serializable {
    public RecommendationGroup all; // 全部
    public DishGroup dish; // 菜品
    public RecommendationGroup menu; // 菜单
    public RecommendationGroup post; // 动态
    public RecommendationGroup video; // 视频
    public RecommendationGroup environment; // 环境
    public RecommendationGroup subject; // 主题
    public RecommendationGroup effect; // 效果
    /**
     * getSortMap does not read this list, and its HashMap keeps no order, so display order has to
     * come from this list.
     */
    public ArrayList<String> sortKeys; // 服务端返回的key值一一对应的：all, menu, environment, post, video等
    public DealVenue businessInfo;

    /**
     * 按分组名收集所有非空的分组
     */
    public HashMap<String, Object> getSortMap() {
        // A new map is built on every call, so changing it leaves the fields untouched.
        HashMap<String, Object> map = new HashMap<>();
        if (all != null) {
            map.put("all", all);
        }
        // Values are typed Object because dish is a DishGroup while the others are
        // RecommendationGroup, so callers must cast by key. A null group is left out, so a missing
        // key means that category had no group.
        if (dish != null) {
            map.put("dish", dish);
        }
        if (menu != null) {
            map.put("menu", menu);
        }
        if (post != null) {
            map.put("post", post);
        }
        if (video != null) {
            map.put("video", video);
        }
        if (environment != null) {
            map.put("environment", environment);
        }
        if (subject != null) {
            map.put("subject", subject);
        }
        if (effect != null) {
            map.put("effect", effect);
        }
        return map;
    }
}
