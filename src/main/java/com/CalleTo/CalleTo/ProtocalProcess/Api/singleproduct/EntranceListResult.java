/*
 * Typed reply of ProductApiService.getEntrances; the payload is a List of Category.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.List;

import app.model4.Category;

public class EntranceListResult extends ApiResponse2<List<Category>> {}
