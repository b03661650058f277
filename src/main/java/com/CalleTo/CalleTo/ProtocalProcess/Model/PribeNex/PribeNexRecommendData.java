package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

/**
 * One entry of the recommended feed: its type ("post" or "subject") and its payload as a JSON
 * string, which PribeNexMixData parses into the matching model.
 */
public class PribeNexRecommendData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
