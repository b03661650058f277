/*
 * Holds the common envelope of a protocol response: string fields for protocol type, protocol and
 * command, plus a nested ApiResult with a code and tips and a nested ServiceInfo with client and
 * timing strings. The outer class's getResultCode, getTips and isSuccess read the nested result's
 * fields directly and fall back to fixed values when no result is set. toString renders the object
 * as JSON through fastjson.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Common envelope of protocol responses: a result with code and tips, plus service info.
 */
@Keep
public class BaseBean implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it breaks reading instances that
     * were serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    public static final int CODE_SUCCESS = 0;

    /**
     * Also returned by getResultCode whenever result is null.
     */
    public static final int CODE_FAILD_UNKNOWN = -1;

    public static final int CODE_LOGIN_THIRD_PARTY_ACCOUNT_NOT_BOUND = 1007;

    public static final int CODE_NOT_LOGIN = 1004;

    public static final int CODE_USER_NONEXIST = 1005;

    /** 协议类型 */
    private String protocolType = "";
    
    private String protocol = "";

    /** 命令 */
    private String command = "";

    /**
     * Stays null until setResult is called, so every derived accessor checks it before reading
     * code or tips.
     */
    private ApiResult result = null;

    private ServiceInfo serviceInfo = null;

    /**
     * 返回协议级请求结果码。
     * */
    public int getResultCode() {
        // A response without a result counts as an unknown failure, not as success.
        return null != result ? result.code : CODE_FAILD_UNKNOWN;
    }

    /**
     * 返回错误说明提示。
     * */
    public String getTips() {
        // Gives an empty string when result is missing; a present result returns its tips as
        // stored.
        return null != result ? result.tips : "";
    }

    /**
     * True only if a result is present and its code is CODE_SUCCESS; a missing result is never
     * success.
     */
    public boolean isSuccess() {
        return null != result && result.code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        String desc = super.toString();
        try {
            // If serializing to JSON throws, the default Object string set above is returned.
            desc = this.getClass().getName() + ", content : " + JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

    public String getCommand() {
        return command;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProtocolType() {
        return protocolType;
    }

    /**
     * Unlike getResultCode, this returns the raw field and may be null.
     */
    public ApiResult getResult() {
        return result;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Passing null here makes isSuccess false and getResultCode return -1. A result with code 1004
     * makes isSuccess false and getResultCode return 1004.
     */
    public void setResult(ApiResult result) {
        this.result = result;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * A plain holder whose four strings default to empty; no method of the outer class reads it.
     */
    public static class ServiceInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String resourceUpdateTime = "";

        private String activeTime = "";

        private String clientId = "";

        private String clientIp = "";

        public String getActiveTime() {
            return activeTime;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientIp() {
            return clientIp;
        }

        public String getResourceUpdateTime() {
            return resourceUpdateTime;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }

        public void setResourceUpdateTime(String resourceUpdateTime) {
            this.resourceUpdateTime = resourceUpdateTime;
        }

    }

    /**
     * Its private code and tips are read directly by the enclosing class, which Java allows for
     * nested classes.
     */
    public static class ApiResult implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Defaults to CODE_SUCCESS, so a result object whose code is never set reads as success.
         */
        private int code = 0;

        /**
         * Empty by default, so getTips returns an empty string for a result whose tips were never
         * set.
         */
        private String tips = "";

        public int getCode() {
            return code;
        }

        public String getTips() {
            return tips;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

    }
}
