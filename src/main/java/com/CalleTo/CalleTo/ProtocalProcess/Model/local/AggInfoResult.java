package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One service a local business offers, as its detail page lists it: the service's name and icon.
 */
public class AggInfoResult implements Serializable {
    public String tagName;
    public String tagImageUrl;
}
