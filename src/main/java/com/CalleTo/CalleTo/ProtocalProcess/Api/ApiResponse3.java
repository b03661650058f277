package com.CalleTo.CalleTo.ProtocalProcess.Api;

import java.io.Serializable;

/**
 * An answer whose responseData says whether the action itself (a like, a recommendation) was
 * done, with the server's error text when it was not. The outer result only says the request
 * was understood.
 */
public class ApiResponse3 extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean success;
        private String error;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
