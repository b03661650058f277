/*
 * Fixes ApiResponse2's type parameter to an ArrayList of FeedContent.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;

public class TargetListResponse extends ApiResponse2<ArrayList<FeedContent>> {}
