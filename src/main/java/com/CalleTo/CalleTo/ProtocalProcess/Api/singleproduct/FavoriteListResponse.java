/*
 * Reply type that getFavoriteList in SingleProductService passes to send; it holds the same
 * ProductListResult payload as ProductPageResponse, but on the ApiResponse base.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import app.model4.ProductListResult;

public class FavoriteListResponse extends ApiResponse{

	private static final long serialVersionUID = 1L;
	private ProductListResult responseData;
	
	public ProductListResult getResponseData() {
		return responseData;
	}

	public void setResponseData(ProductListResult responseData) {
		this.responseData = responseData;
	}

}
