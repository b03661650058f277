package model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

/**
 * The answer to an image upload: the addresses of the uploaded images, in the order sent (null
 * where one failed).
 */
public class UploadResponse extends ApiResponse {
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

        private String[] imageurls;

        public String[] getImageurls() {
            return imageurls;
        }

        public void setImageurls(String[] imageurls) {
            this.imageurls = imageurls;
        }
    }
}
