package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiDataResponse;

import java.util.ArrayList;

/**
 * Response whose data is a list of merchant summaries.
 */
public class LocalListResponse extends ApiDataResponse<ArrayList<MerchantSummary>> {

}
