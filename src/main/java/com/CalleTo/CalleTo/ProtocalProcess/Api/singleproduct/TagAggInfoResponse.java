/*
 * Reply type that getTagAggInfo in SingleProductService passes to send; its TagGroup payload sits
 * one level down, in responseData.data.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

import app.model4.TagGroup;

public class TagAggInfoResponse extends ApiResponse {
	
	private static final long serialVersionUID = 1L;
	
	private TagAggInfoData responseData;
	
	public TagAggInfoData getResponseData() {
		return responseData;
	}

	public void setResponseData(TagAggInfoData responseData) {
		this.responseData = responseData;
	}

	/**
	 * Extra wrapper, so readers go through getResponseData().getData(), and either step can return
	 * null.
	 */
	public static class TagAggInfoData implements Serializable {
		
		private static final long serialVersionUID = 1L;

		private TagGroup data;

		public TagGroup getData() {
			return data;
		}

		public void setData(TagGroup data) {
			this.data = data;
		}

		
	}

}
