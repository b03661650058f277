package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/** A search keyword as the search home and the keyword hints list it. */
public class KeyWord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;

    public KeyWord() {
    }

    public KeyWord(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
