/*
 * Fixes ApiResponse2's type parameter to an ArrayList of TagInfo.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import model.TagInfo;

import java.util.ArrayList;

public class ShopListResponse extends ApiResponse2<ArrayList<TagInfo>> {
}
