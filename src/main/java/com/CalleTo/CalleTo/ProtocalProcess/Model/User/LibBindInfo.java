package com.CalleTo.CalleTo.ProtocalProcess.Model.User;

import java.io.Serializable;

/**
 * A third-party account bound to the user (WeChat, QQ, ...): its type and ids.
 */
public class LibBindInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String openId;
    private String unionid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    /** The kinds of account, as the server names them in type. */
    public static class BindType {
        public static final String TYPE_WECHAT = "wechat";
        public static final String TYPE_QQ = "qq";
        public static final String TYPE_SINA = "sina";
        public static final String TYPE_FACEBOOK = "facebook";
    }
}
