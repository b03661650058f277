// Stand-in for the QQ SDK (com.tencent.tauth / connect / open), which the registry does not serve.
// Why a QQ call failed.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UiError(" + errorCode + ", " + errorMessage + ")";
    }
}
