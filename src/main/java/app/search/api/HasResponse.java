/*
 * An ApiResponse whose only payload is a HasData carrying a single string named has. The payload
 * and the string both stay null until a setter fills them, so readers must allow for null at
 * either level.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

public class HasResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
    private HasData responseData;

    public static class HasData implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * Kept as text, not a boolean, so any check on it has to compare strings.
         */
        private String has;

        public String getHas() {
            return has;
        }

        public void setHas(String has) {
            this.has = has;
        }

    }

    public HasData getResponseData() {
        return responseData;
    }

    public void setResponseData(HasData responseData) {
        this.responseData = responseData;
    }

}
