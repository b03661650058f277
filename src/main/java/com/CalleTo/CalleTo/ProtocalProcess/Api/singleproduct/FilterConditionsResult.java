/*
 * Typed reply of ProductApiService.getFilterConditions, with a HotSummary payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.HotSummary;

public class FilterConditionsResult extends ApiResponse2<HotSummary> {}
