/*
 * Binds the payload of ApiResponse2 to a list of LocalContentItem entries.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;

public class LocalContentListResponse extends ApiResponse2<ArrayList<LocalContentItem>> {
}
