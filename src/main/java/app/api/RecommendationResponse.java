/*
 * Carries one SortInfo and a success flag as the payload of an ApiResponse, grouped in the nested
 * RecommendationData.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.SortInfo;

import java.io.Serializable;

/**
 * 推荐响应
 */
public class RecommendationResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so callers need a null check before reading the sort
     * information.
     */
    private RecommendationData responseData;

    public RecommendationData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(RecommendationData responseData) {
        this.responseData = responseData;
    }

    public static class RecommendationData implements Serializable {
        private static final long serialVersionUID = 1L;

        private SortInfo data;

        /**
         * Defaults to false and is written apart from data, so an unset flag reads as unsuccessful
         * even when SortInfo is present.
         */
        private boolean success;

        public SortInfo getData() {
            return this.data;
        }

        public boolean isSuccess() {
            return this.success;
        }

        public void setData(SortInfo data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
