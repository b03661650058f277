/*
 * Typed reply of ProductApiService.getDetailsSps, with a RecommendLists payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.RecommendLists;

public class DetailsSpsResult extends ApiResponse2<RecommendLists> {}
