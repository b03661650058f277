/*
 * Serializable pair of two strings, id and idName, read and written only through plain getters and
 * setters; both start null.
 */
package com.draleren.expressnews.user;

import java.io.Serializable;

public class IdNamePair implements Serializable {
    public String getId() {
        return id;
    }

    public String getIdName() {
        return idName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    private String id;
    private String idName;
}
