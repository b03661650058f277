/*
 * Carries one HomeModuleData and a success flag as the payload of an ApiResponse, grouped in the
 * nested LocalStatusData.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.HomeModuleData;

import java.io.Serializable;

/**
 * 地方状态响应
 */
public class LocalStatusResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so callers need a null check before reading the module
     * data.
     */
    private LocalStatusData responseData;

    public LocalStatusData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(LocalStatusData responseData) {
        this.responseData = responseData;
    }

    public static class LocalStatusData implements Serializable {
        private static final long serialVersionUID = 1L;

        private HomeModuleData data;

        /**
         * Defaults to false and has no link to data, so a holder with module data but an unset
         * flag reads as unsuccessful.
         */
        private boolean success;

        public HomeModuleData getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(HomeModuleData data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
