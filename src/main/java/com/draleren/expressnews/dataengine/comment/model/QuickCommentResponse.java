/*
 * Typed response whose payload is a list of QuickCommentInfoBean; @Keep stops code shrinking from
 * stripping or renaming it.
 */
package com.draleren.expressnews.dataengine.comment.model;

import androidx.annotation.Keep;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.List;

@Keep
public class QuickCommentResponse extends ApiResponse2<List<QuickCommentInfoBean>> {
}
