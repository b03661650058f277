package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * Fixes ApiResponse2's type parameter to a single BatchResult.
 */
public class BatchResultResponse extends ApiResponse2<BatchResult> {
}
