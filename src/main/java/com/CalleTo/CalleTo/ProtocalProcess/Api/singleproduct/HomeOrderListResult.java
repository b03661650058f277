/*
 * Typed reply of ProductApiService.getHomeOrder; its payload is an ArrayList of HomePageData.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;

import app.model4.HomePageData;

public class HomeOrderListResult extends ApiResponse2<ArrayList<HomePageData>> {}
