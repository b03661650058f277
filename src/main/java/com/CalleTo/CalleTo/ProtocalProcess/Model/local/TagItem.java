/*
 * Tag record with an id, a name and an image address; the strings default to empty.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class TagItem implements Serializable {
    public int id;
    public String tagName = "";
    public String tagImageUrl = "";
}
