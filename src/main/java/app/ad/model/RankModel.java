/*
 * Describes one ranking list: a clickRankType, a title, an AdScheme and a dataList typed as
 * Object. getId and getGAValue map the rank type to a fixed string. getSingleProductList and
 * getDealList re-serialize dataList to turn whatever the JSON parser stored into a typed list of
 * ProductDetail2 or DealSummary.
 */
package app.ad.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.model4.ProductDetail2;
import com.alibaba.fastjson.TypeReference;

public class RankModel implements Serializable {
    public static final String TYPE_DEAL_CLICK_RANK = "deal_click_rank";
    public static final String TYPE_SP_CLICK_RANK = "sp_click_rank";
    public static final String TYPE_DEAL_TRENDING = "deal_trending";
    public static final String TYPE_SP_TRENDING = "sp_trending";
    private String clickRankType;
    private String title;
    /**
     * Declared as Object, so it holds whatever the deserializer produced, such as a fastjson
     * JSONArray or a Gson LinkedTreeMap. The two list getters convert it each time they are
     * called.
     */
    private Object dataList;
    private AdScheme scheme;

    public String getClickRankType() {
        return clickRankType;
    }

    public void setClickRankType(String clickRankType) {
        this.clickRankType = clickRankType;
    }

    public Object getDataList() {
        return dataList;
    }

    public void setDataList(Object dataList) {
        this.dataList = dataList;
    }

    /**
     * Maps each of the four known rank types to its own fixed id string. Any other type falls to
     * the default, which gives the same "111" as TYPE_DEAL_TRENDING. A null clickRankType makes
     * the String switch throw a NullPointerException.
     */
    public String getId() {
        switch (clickRankType) {
            case TYPE_DEAL_CLICK_RANK:
                return "333";
            case TYPE_DEAL_TRENDING:
                return "111";
            case TYPE_SP_CLICK_RANK:
                return "222";
            case TYPE_SP_TRENDING:
                return "444";
            default:

                return "111";
        }
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Works in two steps: the type string becomes an index from 0 to 3, or -1 when unknown, and
     * the index becomes a chart name. Because -1 reaches the default, an unknown type gives
     * "sptrend-chart", the same as TYPE_SP_TRENDING. For example, TYPE_DEAL_TRENDING gives 1 and
     * then "dealtrend-chart". A null clickRankType throws at the first switch.
     */
    public String getGAValue() {
        int typeValue;
        switch (clickRankType) {
            case TYPE_DEAL_CLICK_RANK:
                typeValue = 0;
                break;
            case TYPE_DEAL_TRENDING:
                typeValue = 1;
                break;
            case TYPE_SP_CLICK_RANK:
                typeValue = 2;
                break;
            case TYPE_SP_TRENDING:
                typeValue = 3;
                break;
            default:
                typeValue = -1;
                break;
        }
        String chartType;
        switch (typeValue) {
            case 0:
                chartType = "deal-chart";
                break;
            case 1:
                chartType = "dealtrend-chart";
                break;
            case 2:
                chartType = "sp-chart";
                break;
            default:
                chartType = "sptrend-chart";
                break;
        }
        return chartType;
    }

    /**
     * Converts dataList by a serialize-and-parse round trip, so the result is a fresh list and
     * changes to it do not reach dataList. A fastjson JSONArray goes through JSON.toJSONString and
     * parseArray. If parseArray gives null, the method falls through to the final return null.
     * Every other non-null value, including a LinkedTreeMap, goes through Gson. Null dataList
     * gives null.
     */
    public ArrayList<ProductDetail2> getSingleProductList() {
        if (dataList instanceof JSONArray) {
            String s = JSON.toJSONString(dataList);
            List<ProductDetail2> list = JSON.parseArray(s, ProductDetail2.class);
            if (list != null) {
                return new ArrayList<>(list);
            }
        } else if (dataList instanceof com.google.gson.internal.LinkedTreeMap) {
            Gson gson = new Gson();
            String s = gson.toJson(dataList);
            // The fastjson TypeReference anonymous subclass is used only to capture the generic
            // ArrayList<ProductDetail2> type, and it is passed to Gson as a plain
            // java.lang.reflect.Type.
            Type type = new TypeReference<ArrayList<ProductDetail2>>() {
            }.getType();
            return gson.fromJson(s, type);
        } else if (dataList != null) {
            Gson gson = new Gson();
            String s = gson.toJson(dataList);
            Type type = new TypeReference<ArrayList<ProductDetail2>>() {
            }.getType();
            return gson.fromJson(s, type);
        } else {
            return null;
        }
        return null;
    }

    /**
     * Uses the same conversion as getSingleProductList with DealSummary as the element type:
     * fastjson for a JSONArray, a Gson round trip for any other non-null value, and null for a
     * null dataList or a null parse result.
     */
    public ArrayList<DealSummary> getDealList() {
        if (dataList instanceof JSONArray) {
            String s = JSON.toJSONString(dataList);
            List<DealSummary> list = JSON.parseArray(s, DealSummary.class);
            if (list != null) {
                return new ArrayList<>(list);
            }
        } else if (dataList instanceof com.google.gson.internal.LinkedTreeMap) {
            Gson gson = new Gson();
            String s = gson.toJson(dataList);
            Type type = new TypeReference<ArrayList<DealSummary>>() {
            }.getType();
            return gson.fromJson(s, type);
        } else if (dataList != null) {
            Gson gson = new Gson();
            String s = gson.toJson(dataList);
            Type type = new TypeReference<ArrayList<DealSummary>>() {
            }.getType();
            return gson.fromJson(s, type);
        } else {
            return null;
        }
        return null;
    }

}
