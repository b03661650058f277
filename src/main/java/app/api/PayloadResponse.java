/*
 * Wraps one ChannelPage as the payload of an ApiResponse via the nested PayloadData. Unlike most
 * responses here, its payload type comes from app.model.local.
 */
package app.api;

import app.model.local.ChannelPage;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

public class PayloadResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs, so check it before calling getData.
     */
    private PayloadData responseData;

    public PayloadData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(PayloadData responseData) {
        this.responseData = responseData;
    }

    public static class PayloadData implements Serializable {
        private static final long serialVersionUID = 1L;

        private ChannelPage data;

        public ChannelPage getData() {
            return this.data;
        }

        public void setData(ChannelPage data) {
            this.data = data;
        }
    }
}
