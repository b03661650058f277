package com.draleren.expressnews.dealdetail;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;

/**
 * The answer of "deal/deal/detail" read as the deal the detail screen shows: its responseData is
 * the deal itself, with its store (DealWithStore, as the screen's store and history code reads it).
 */
public class DealInfoResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;

    private DealWithStore responseData;

    public Deal getResponseData() {
        return responseData;
    }

    public void setResponseData(DealWithStore responseData) {
        this.responseData = responseData;
    }
}
