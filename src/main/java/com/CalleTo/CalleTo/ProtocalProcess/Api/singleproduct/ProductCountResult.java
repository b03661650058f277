/*
 * Typed reply of getConditionsSpListCount, carrying a boxed Integer count.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class ProductCountResult extends ApiResponse2<Integer> {}
