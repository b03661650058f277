/*
 * Reply type that getAdviseLabels in SingleProductService passes to send; its payload is a
 * FilterGroups held in responseData.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.model4.FilterGroups;

public class AdviseLabelsResponse extends ApiResponse{
	public FilterGroups responseData;

	public FilterGroups getResponseData() {
		return responseData;
	}

	public void setResponseData(FilterGroups responseData) {
		this.responseData = responseData;
	}

}
