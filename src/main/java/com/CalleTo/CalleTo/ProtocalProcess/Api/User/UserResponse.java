package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import java.io.Serializable;

/**
 * One of the user's service settings (/api/ucenter/v1/user/service/cfg): the setting's type, e.g.
 * "acceptAtMeMsg", and whether it is on; the same two keys that the save sends.
 */
public class UserResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private boolean enable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
