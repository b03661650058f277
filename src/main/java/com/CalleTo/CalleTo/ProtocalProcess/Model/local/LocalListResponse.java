/*
 * Response type that fixes ApiResponse2's payload to a list of MerchantSummary, giving the generic
 * type a concrete class.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;

public class LocalListResponse extends ApiResponse2<ArrayList<MerchantSummary>> {

}
