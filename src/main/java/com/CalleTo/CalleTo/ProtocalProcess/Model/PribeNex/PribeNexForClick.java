/*
 * Pairs an image URL, empty by default, with the PribeNex it belongs to, which stays null until
 * set, so one object carries both.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

public class PribeNexForClick implements Serializable {

    private String mImageUrl = "";

    private PribeNex pribeNex = null;

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public PribeNex getPribeNex() {
        return pribeNex;
    }

    public void setPribeNex(PribeNex pribeNex) {
        this.pribeNex = pribeNex;
    }
}
