package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import java.io.Serializable;

/**
 * One keyword row of the search screens: the text, whether it comes from the search history
 * (the lists mark those and let them be deleted) and, for stored history, its id.
 */
public class DataWithMark implements Serializable {
    private String str;
    private boolean historylist;
    private String id;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public boolean getHistorylist() {
        return historylist;
    }

    public void setHistorylist(boolean historylist) {
        this.historylist = historylist;
    }

    public String getId() {
        return id;
    }
}
