/*
 * Typed reply of ProductApiService.getAggFilterList, with an ItemListResult as its payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.ItemListResult;

public class AggFilterListResult extends ApiResponse2<ItemListResult> {}
