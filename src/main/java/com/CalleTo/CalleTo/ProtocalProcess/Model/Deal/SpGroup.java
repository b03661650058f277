/*
 * Serializable, cloneable group of ProductDetail2 entries, with an id, a name, a vote flag and a
 * voteId.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.model4.ProductDetail2;

import java.io.Serializable;
import java.util.ArrayList;

public class SpGroup implements Serializable, Cloneable {
    public String id;// 单品组编号
    public String name;// 组名
    public ArrayList<ProductDetail2> sps;
    public boolean isVote;//是否常规投票单品组
    public String voteId;//投票id

    /**
     * Makes a shallow copy, so the copy and the original share the same sps list.
     */
    @Override
    public SpGroup clone() {
        SpGroup o = null;
        try {
            o = (SpGroup) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
