/*
 * Pairs a rejection reason with a flag saying whether a rejection notice should be sent; both are
 * plain bean fields with no logic.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

public class RejectInfo implements Serializable {
    private String rejectReason;
    private boolean needSendRejectNotice;

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public boolean isNeedSendRejectNotice() {
        return needSendRejectNotice;
    }

    public void setNeedSendRejectNotice(boolean needSendRejectNotice) {
        this.needSendRejectNotice = needSendRejectNotice;
    }
}
