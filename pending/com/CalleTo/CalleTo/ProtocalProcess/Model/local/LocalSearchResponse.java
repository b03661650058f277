package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiDataResponse;

/**
 * Response wrapping a single search result page.
 */
public class LocalSearchResponse extends ApiDataResponse<LocalSearchResult> {
}
