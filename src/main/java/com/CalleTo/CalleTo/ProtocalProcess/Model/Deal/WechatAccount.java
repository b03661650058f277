/*
 * Serializable account record with a type, a wechat id and a description, all public fields;
 * compare type against TYPE_BIZ or TYPE_EDITOR.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

public class WechatAccount  implements Serializable {
    public static final String TYPE_BIZ = "biz";
    public static final String TYPE_EDITOR = "editor";

    public String type;
    public String wechatId;
    public String description;
}
