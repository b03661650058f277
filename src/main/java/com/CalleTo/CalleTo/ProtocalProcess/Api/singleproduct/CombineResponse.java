/*
 * Typed reply of ProductApiService.getTagInfoUserDefined, with a FansInfo2 payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.FansInfo2;

public class CombineResponse extends ApiResponse2<FansInfo2> {}
