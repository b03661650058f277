/*
 * Base model for the JSON envelope that fastjson fills on every API reply: protocol strings, a
 * result status with a code and tips, and service info. Reply classes extend it to add their data.
 * The accessors cover a missing status: getResultCode gives -1, getTips gives an empty string and
 * isSuccess is true only for code 0. ApiRequester reads the service info to save a client id.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    /**
     * Same value getResultCode returns when the reply carries no result status.
     */
    public static final int CODE_FAILD_UNKNOWN = -1;
    public static final int CODE_LOGIN_THIRD_PARTY_ACCOUNT_NOT_BOUND = 1007;
    public static final int CODE_NOT_LOGIN = 1004;
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_USER_NONEXIST = 1005;
    private static final long serialVersionUID = 1;
    private String command;
    private String protocol;
    private String protocolType;
    /**
     * Null until it is set; it stays null when the reply has no result object.
     */
    private ResultStatus result;
    private ServiceInfo serviceInfo;

    /**
     * Every field starts as an empty string, so a reply that omits one still gives a non-null
     * value.
     */
    public static class ServiceInfo implements Serializable {
        private static final long serialVersionUID = 1;
        private String activeTime;
        private String clientId;
        private String clientIp;
        private String resourceUpdateTime;

        public ServiceInfo() {
            this.resourceUpdateTime = "";
            this.activeTime = "";
            this.clientId = "";
            this.clientIp = "";
        }

        public String getActiveTime() {
            return this.activeTime;
        }

        public String getClientId() {
            return this.clientId;
        }

        public String getClientIp() {
            return this.clientIp;
        }

        public String getResourceUpdateTime() {
            return this.resourceUpdateTime;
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
     * Code starts at 0, so a status object without a code reads as success: a reply whose result
     * holds only tips makes isSuccess true.
     */
    public static class ResultStatus implements Serializable {
        private static final long serialVersionUID = 1;
        private int code;
        private String tips;

        public ResultStatus() {
            this.code = 0;
            this.tips = "";
        }

        public int getCode() {
            return this.code;
        }

        public String getTips() {
            return this.tips;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    public ApiResponse() {
        this.protocolType = "";
        this.protocol = "";
        this.command = "";
        this.result = null;
        this.serviceInfo = null;
    }

    public int getResultCode() {
        return this.result != null ? this.result.getCode() : -1;
    }

    public String getTips() {
        return this.result != null ? this.result.getTips() : "";
    }

    /**
     * Requires a status object; no result at all counts as failure, unlike a status with no code.
     */
    public boolean isSuccess() {
        return this.result != null && this.result.getCode() == 0;
    }

    @Override
    public String toString() {
        // Taken before serializing so a fastjson failure can fall back to the plain Object form.
        String clsFullName = super.toString();
        try {
            return getClass().getName() + ", content : " + JSON.toJSONString(this);
        } catch (Exception e) {
            e.printStackTrace();
            return clsFullName;
        }
    }

    public String getCommand() {
        return this.command;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public String getProtocolType() {
        return this.protocolType;
    }

    public ResultStatus getResult() {
        return this.result;
    }

    public ServiceInfo getServiceInfo() {
        return this.serviceInfo;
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

    public void setResult(ResultStatus result) {
        this.result = result;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
