package com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A named group of hot hashtags (the explore page shows its name over its tags).
 */
public class DmGroupTag implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private ArrayList<DmHotTag> tags = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<DmHotTag> getTags() { return tags; }
    public void setTags(ArrayList<DmHotTag> tags) { this.tags = tags; }
}
