/*
 * Serializable pair of a needLogin string and a url, each with a plain getter and setter;
 * needLogin is kept as text, not as a boolean.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

public class LoginUrlInfo implements Serializable {
    private String needLogin;
    private String url;

    public String getNeedLogin() {
        return needLogin;
    }

    public String getUrl() {
        return url;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
