package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One category tab of the local home's feed: its id and name.
 */
public class LocalCategory implements Serializable {
    public int id;
    public String name;
}
