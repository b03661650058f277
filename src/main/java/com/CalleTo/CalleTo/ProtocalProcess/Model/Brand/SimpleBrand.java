/*
 * A serializable brand value with an empty constructor for parsers and a three-argument one that
 * sets the id and both titles at once.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Brand;

import java.io.Serializable;

/**
 * A brand named by id, with its Chinese and English titles.
 */
public class SimpleBrand implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String titleCn;
    private String titleEn;

    /**
     * Leaves all three fields null until the setters run.
     */
    public SimpleBrand() {
    }

    /**
     * Stores the arguments as given, nulls included, without checks.
     */
    public SimpleBrand(String id, String titleCn, String titleEn) {
        this.id = id;
        this.titleCn = titleCn;
        this.titleEn = titleEn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
}
