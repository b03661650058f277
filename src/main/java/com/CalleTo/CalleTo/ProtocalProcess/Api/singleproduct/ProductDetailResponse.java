/*
 * Typed reply with a ProductDetail payload, shared by getDetails, updateSp, checkReplace, collect
 * and getInfoByUrl.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.ProductDetail;

public class ProductDetailResponse extends ApiResponse2<ProductDetail> {}
