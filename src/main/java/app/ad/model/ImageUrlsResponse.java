/*
 * An ApiResponse subtype whose payload, ResponseData, holds an array of image URL strings.
 */
package app.ad.model;

import java.io.Serializable;

public class ImageUrlsResponse extends com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse {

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

        /**
         * Stays null until set, so callers must handle a missing array as well as an empty one.
         */
        private String[] imageurls;

        public String[] getImageurls() {
            return imageurls;
        }

        public void setImageurls(String[] imageurls) {
            this.imageurls = imageurls;
        }
    }
}
