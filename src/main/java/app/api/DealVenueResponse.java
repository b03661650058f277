/*
 * Wraps a single DealVenue as the payload of an ApiResponse via the nested DealVenueData, which,
 * unlike several other holders in this package, has no success flag.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;

/**
 * 交易场响应
 */
public class DealVenueResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData runs. getData on the nested holder also returns null until
     * setData is called.
     */
    private DealVenueData responseData;

    public DealVenueData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(DealVenueData responseData) {
        this.responseData = responseData;
    }

    public static class DealVenueData implements Serializable {
        private static final long serialVersionUID = 1L;

        private DealVenue data;

        public DealVenue getData() {
            return this.data;
        }

        public void setData(DealVenue data) {
            this.data = data;
        }
    }
}
