/*
 * Fixes ApiResponse2's type parameter to a single DealBundle.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class DealBundleResponse extends ApiResponse2<DealBundle> {
}
