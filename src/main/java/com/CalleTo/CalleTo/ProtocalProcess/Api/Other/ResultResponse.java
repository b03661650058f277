/*
 * Keeps the result status in a field of its own through overridden getResult and setResult;
 * ExtraApi parses click-splash replies into it.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Other;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class ResultResponse extends ApiResponse {
    private static final long serialVersionUID = 1;
    private ApiResponse.ResultStatus result;

    @Override
    public ApiResponse.ResultStatus getResult() {
        return this.result;
    }

    @Override
    public void setResult(ApiResponse.ResultStatus result) {
        this.result = result;
    }
}
