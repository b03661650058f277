package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

/**
 * One picture offered for a product of an article (GoodsItem's image list): its address and
 * size; the picker keeps only pictures of at least 250 px on each side.
 */
public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imgurl = "";
    public int width;
    public int height;
}
