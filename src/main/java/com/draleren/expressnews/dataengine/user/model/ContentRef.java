/*
 * Refers to one piece of content by id and type string. The type constants are offered values
 * only; nothing restricts contentType to them.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

public class ContentRef implements Serializable {
    public static final String TYPE_POST = "post";
    public static final String TYPE_GUIDE = "guide";
    public static final String TYPE_DEAL = "deal";
    public static final String TYPE_SP = "sp";

    public String contentId;
    public String contentType;
}
