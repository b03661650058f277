/*
 * Carries an integer count and a success flag as the payload of an ApiResponse, grouped in the
 * nested SuccessCountData.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * 数量成功响应
 */
public class SuccessCountResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private SuccessCountData responseData;

    public SuccessCountData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(SuccessCountData responseData) {
        this.responseData = responseData;
    }

    public static class SuccessCountData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Defaults to 0, so an unset count reads the same as a real count of zero.
         */
        private int data = 0;

        /**
         * Defaults to false and is set apart from data, so a count of 5 with success false is
         * stored as given.
         */
        private boolean success;

        public int getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(int data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
