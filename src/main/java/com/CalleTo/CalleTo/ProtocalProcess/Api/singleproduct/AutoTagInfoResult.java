/*
 * Typed reply shared by getAutoTagInfo and getTagAggSpInfo, with a TagGroup payload.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import app.model4.TagGroup;

public class AutoTagInfoResult extends ApiResponse2<TagGroup> {}
