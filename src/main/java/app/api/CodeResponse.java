/*
 * Returns a single integer code inside an ApiResponse through the nested CodeData holder.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * 请求码响应
 */
public class CodeResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private CodeData responseData;

    public CodeData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(CodeData responseData) {
        this.responseData = responseData;
    }

    public static class CodeData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Defaults to 0, so a CodeData whose code was never set reads the same as one explicitly
         * set to 0.
         */
        private int code = 0;

        public int getCode() {
            return this.code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
