/*
 * Typed reply of ProductApiService.getCategoryHotList; its payload is an ArrayList of
 * ProductGroup.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;

import app.model4.ProductGroup;

public class CategoryHotListResult extends ApiResponse2<ArrayList<ProductGroup>> {}
