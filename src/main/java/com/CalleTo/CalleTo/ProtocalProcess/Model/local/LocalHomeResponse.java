package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * The answer to the local home request.
 */
public class LocalHomeResponse extends ApiResponse2<LocalHomeData> {
}
