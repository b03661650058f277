/*
 * Wraps one list row that holds either a Deal or a DmAd, and dataType tells callers which getter
 * carries the payload. The typed constructors and setData set the type and the matching field
 * together, so each holder built through them stays consistent.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import java.io.Serializable;

/*
 * 列表项实体，里面装载的是具体的数据，可以是折价或者广告
 * */
@Deprecated
public class DmListData implements Serializable {

    public final static int TYPE_DEAL = 0; // 折价
    public final static int TYPE_DMAD_DEAL = 1; // 折价广告ID
    public final static int TYPE_DMAD_PRIBENEX = 2; // 达人说广告ID
    public final static int TYPE_DMAD_PRIBENEX_MOREPIC = 3;
    public final static int TYPE_DMAD_SUBJECT = 4;
    public final static int TYPE_DMAD_ACTIVITY = 5;
    public final static int TYPE_DMAD_LOCAL = 6;// 自定义广告类型
    public final static int TYPE_DMAD_LOCAL_MOREPIC = 7; // 自定义广告类型
    public final static int TYPE_BANNER = 8;
    public final static int TYPE_TAG = 9;
    public final static int TYPE_GUIDE = 10;//购物指南广告
    public final static int TYPE_DMAD = 11; // 值为11才是一个真实的广告
    /**
     * TYPE_COUNTS is 12, one past the highest code 11, so it equals the number of codes from 0 to
     * 11.
     */
    public final static int TYPE_COUNTS = 12;

    private int dataType;
    private Deal deal = null;
    private DmAd dmAd = null;

    /**
     * dataType starts at 0, which is TYPE_DEAL, so a holder made here reports a deal while getDeal
     * returns null until set.
     */
    public DmListData() {

    }

    public DmListData(Deal aDeal) {
        this();
        setDataType(TYPE_DEAL);
        setDeal(aDeal);
    }

    public DmListData(DmAd aDmAd) {
        this();
        setDataType(TYPE_DMAD);
        setDmAd(aDmAd);
    }


    /**
     * Only the field that matches the argument's class is written; any other object, including
     * null, leaves the holder unchanged.
     */
    public void setData(Object obj) {
        if (obj instanceof Deal) {
            setDataType(TYPE_DEAL);
            setDeal((Deal) obj);
        } else if (obj instanceof DmAd) {
            setDataType(TYPE_DMAD);
            setDmAd((DmAd) obj);
        }

    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int aDataType) {
        this.dataType = aDataType;
    }

    public Deal getDeal() {
        return deal;
    }

    public void setDeal(Deal aDeal) {
        this.deal = aDeal;
    }

    public DmAd getDmAd() {
        return dmAd;
    }

    public void setDmAd(DmAd aDmAd) {
        this.dmAd = aDmAd;
    }

}
