/*
 * Minimal serializable local item with an id, a name, a first image URL and a like count; both
 * strings default to empty.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class LocalItem implements Serializable {

    public int id;
    public String name = "";
    public String firstImgUrl = "";
    public int likeNum;
}
