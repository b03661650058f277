/*
 * Fixes ApiResponse2's type parameter to a single Recommendation.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class RecommendResponse extends ApiResponse2<Recommendation> {
}
