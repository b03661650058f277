/*
 * Response type that binds ApiResponse2's payload to a single LocalSearchResult.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class LocalSearchResponse extends ApiResponse2<LocalSearchResult> {
}
