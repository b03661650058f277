/*
 * Serializable response holding a result code and a message in two variants, messageCn and
 * messageEn, which are set and read through plain accessors.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import java.io.Serializable;

public class ApiResponse implements Serializable {

    public static final int CODE_SUC = 1;
    public static final int CODE_OVER = 2;
    public static final int CODE_REPEAT = 3;
    public static final int CODE_ERROR = 4;

    /**
     * Starts at 0, which matches none of the CODE_ constants, so an instance whose code was never
     * set reads as none of them.
     */
    private int code;
    private String messageCn;
    private String messageEn;

    public int getCode() {
        return code;
    }

    public String getMessageCn() {
        return messageCn;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessageCn(String messageCn) {
        this.messageCn = messageCn;
    }

    public void setMessageEn(String messageEn) {
        this.messageEn = messageEn;
    }
}
