package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

import app.ad.model.SchemeInfo;

/**
 * One entry of the local home's activity menu: its name and the link it opens.
 */
public class LocalMenuItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String name;
    public SchemeInfo scheme;
}
