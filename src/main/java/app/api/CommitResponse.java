/*
 * Wraps the commit answer: the outer response carries a CommitData under responseData, and its
 * success flag reports whether the server took the dishes.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * The answer to committing recommended dishes ("businessdish/commit" and "businessdish/commitlist"):
 * whether the server took them.
 */
public class CommitResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so check it before reading success.
     */
    private CommitData responseData;

    public CommitData getResponseData() {
        return responseData;
    }

    public void setResponseData(CommitData responseData) {
        this.responseData = responseData;
    }

    public static class CommitData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A flag that is never set reads as false, the same as a refused commit.
         */
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
