/*
 * Typed reply of ProductApiService.getAggInfo, carrying an AggregateGroup payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.AggregateGroup;

public class AggInfoResult extends ApiResponse2<AggregateGroup> {}
