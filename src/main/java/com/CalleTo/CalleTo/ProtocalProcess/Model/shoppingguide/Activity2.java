/*
 * Serializable bean describing one activity: most fields are public and read or written directly,
 * while the custom image list and custom title are private and reached only through their getter
 * and setter pair.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;
import java.util.ArrayList;

public class Activity2 implements Serializable {
    public int applicantsCount;
    public long applyEndTime;
    public long applyStartTime;
    public int gold;
    public String id;
    public String image;
    public String status;
    public String statusDesc;
    public String statusName;
    public String title;
    public int userCountLimit;
    private ArrayList<String> customImages;
    private String customTitle;
    public int imageWidth = 0;
    public int imageHeight = 0;

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public String getCustomTitle() {
        return this.customTitle;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getCustomImages.
     */
    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

}
