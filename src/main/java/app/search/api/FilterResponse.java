/*
 * Reply type for the search/filters requests in SearchApi, wrapping a FilterData that stays null
 * until set.
 */
package app.search.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class FilterResponse extends ApiResponse {
    public FilterData responseData;

    public FilterData getResponseData() {
        return responseData;
    }

    public void setResponseData(FilterData responseData) {
        this.responseData = responseData;
    }
}
