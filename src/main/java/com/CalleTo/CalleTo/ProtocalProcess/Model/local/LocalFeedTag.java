package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One tag above the local home's feed: its id and name. Picking it filters the feed.
 */
public class LocalFeedTag implements Serializable {
    public int id;
    public String name;
}
