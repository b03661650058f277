package com.CalleTo.CalleTo.ProtocalProcess.Model.HaiTao;

import java.io.Serializable;

/**
 * An item of an overseas deal's description, by its name.
 */
public class TuWenData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
