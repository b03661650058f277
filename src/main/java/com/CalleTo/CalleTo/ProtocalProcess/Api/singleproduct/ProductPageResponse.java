/*
 * Typed reply with a ProductListResult payload, shared by the product-list calls in
 * ProductApiService.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.ProductListResult;

public class ProductPageResponse extends ApiResponse2<ProductListResult> {}
