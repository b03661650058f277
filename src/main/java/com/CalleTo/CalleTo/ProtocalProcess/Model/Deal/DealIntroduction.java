/*
 * Deal introduction payload: an id, description text, a declaration URL and a list of media
 * images.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;

import java.util.ArrayList;

public class DealIntroduction {
    public int id;
    public String description;
    public String declareUrl;
    public ArrayList<ImageBean> mediaList;
}
