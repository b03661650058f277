/*
 * Holds an id, an image path with a neturl flag and a list of PribeNexTip entries, and converts
 * itself to and from JSON with fastjson. toString writes the properties through the getters, and
 * parseObject reads them back through the setters.
 */
package com.draleren.expressnews.pribenex.tipview;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTip;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class TipImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean neturl;

    private Integer id;

    private String imagePath;

    private List<PribeNexTip> tipInfoList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean isNeturl() {
        return neturl;
    }

    public void setNeturl(boolean neturl) {
        this.neturl = neturl;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * If fastjson throws, the stack trace is printed and the empty instance built beforehand is
     * returned, so bad input gives an object with default fields instead of an exception.
     */
    public static TipImage parseObject(String jsonStr) {
        TipImage ret = new TipImage();
        try {
            ret = JSON.parseObject(jsonStr, TipImage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<PribeNexTip> getTipInfoList() {
        return tipInfoList;
    }

    public void setTipInfoList(List<PribeNexTip> tipInfoList) {
        this.tipInfoList = tipInfoList;
    }

}
