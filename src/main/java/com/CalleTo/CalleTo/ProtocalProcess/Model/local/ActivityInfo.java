package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * The activity a local deal takes part in: its type (the related-deal lists show the activity
 * badge for type 1) and the address a tap on the badge opens.
 */
public class ActivityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
