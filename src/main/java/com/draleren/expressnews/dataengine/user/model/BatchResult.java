/*
 * Splits CollectionKey entries into a success list and a fail list. Each list is reachable both as
 * a public field and through its accessors. Nothing here creates the lists, so either one stays
 * null unless it is set.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BatchResult implements Serializable {
    public ArrayList<CollectionKey> successList;
    public ArrayList<CollectionKey> failList;

    public ArrayList<CollectionKey> getFailList() {
        return failList;
    }

    public ArrayList<CollectionKey> getSuccessList() {
        return successList;
    }

    public void setFailList(ArrayList<CollectionKey> failList) {
        this.failList = failList;
    }

    public void setSuccessList(ArrayList<CollectionKey> successList) {
        this.successList = successList;
    }
}
