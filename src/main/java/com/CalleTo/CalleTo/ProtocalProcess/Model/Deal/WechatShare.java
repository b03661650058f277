package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

/**
 * What a deal shares on WeChat: the WeChat account that the deal names.
 */
public class WechatShare implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class WechatInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public String wechat;

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }
    }
}
