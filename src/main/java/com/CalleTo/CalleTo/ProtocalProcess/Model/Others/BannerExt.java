/*
 * Carries one banner's id, image, title and click target, with width and height as text and
 * integer image dimensions that default to 473 by 177 until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerExt implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id = "";
    public String image = "";
    public String title = "";
    public String width = "";
    public String height = "";
    public int imageWidth = 473;
    public int imageHeight = 177;
    public ArrayList<String> category = new ArrayList<String>();

    public SchemeUtil scheme;

}
