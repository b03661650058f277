/*
 * Carries one DealDetailInfo plus a success flag as the payload of an ApiResponse, held together
 * in the nested DealData.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetailInfo;

import java.io.Serializable;

/**
 * 交易响应
 */
public class DealResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so callers need a null check before reading the nested
     * fields.
     */
    private DealData responseData;

    public DealData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(DealData responseData) {
        this.responseData = responseData;
    }

    public static class DealData implements Serializable {
        private static final long serialVersionUID = 1L;

        private DealDetailInfo data;

        /**
         * Defaults to false. data and success are set independently, so a non-null data with
         * success false is stored as given.
         */
        private boolean success;

        public DealDetailInfo getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(DealDetailInfo data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
