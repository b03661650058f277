package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

/**
 * One service a local business offers, as its detail page lists it: the service's name and icon
 * (tagName, tagImageUrl of the TagItem it is).
 */
public class AggInfoResult extends TagItem implements Serializable {
}
