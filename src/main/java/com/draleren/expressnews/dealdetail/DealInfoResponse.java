package com.draleren.expressnews.dealdetail;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

/**
 * The answer of "deal/deal/detail" read as the deal the detail screen shows: its responseData is
 * the deal itself.
 */
public class DealInfoResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private Deal responseData;

    public Deal getResponseData() {
        return responseData;
    }

    public void setResponseData(Deal responseData) {
        this.responseData = responseData;
    }
}
