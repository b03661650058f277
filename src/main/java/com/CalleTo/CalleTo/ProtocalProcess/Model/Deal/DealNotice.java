/*
 * Notice payload for a deal: an id, a title and a list of media images.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;

import java.util.ArrayList;

public class DealNotice {
    public int id;
    public String title;
    public ArrayList<ImageBean> mediaList;
}
