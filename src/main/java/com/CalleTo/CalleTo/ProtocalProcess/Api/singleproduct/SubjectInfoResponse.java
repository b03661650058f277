/*
 * Reply type that getSubjectInfo in SingleProductService passes to send; it carries a
 * SubjectDetail in responseData, reached through its getter and setter.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.model4.SubjectDetail;

public class SubjectInfoResponse extends ApiResponse {

	private static final long serialVersionUID = 1L;
	private SubjectDetail responseData;

	public SubjectDetail getResponseData() {
		return responseData;
	}

	public void setResponseData(SubjectDetail responseData) {
		this.responseData = responseData;
	}

}
