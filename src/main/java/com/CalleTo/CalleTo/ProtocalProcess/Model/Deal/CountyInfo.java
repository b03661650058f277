package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/** The county a business lies in, as its detail names it. */
public class CountyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nameEn;

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }
}
