/*
 * Fixes ApiResponse2's type parameter to an ArrayList of PribeNexImage.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;

import java.util.ArrayList;

public class PribeNexListResponse extends ApiResponse2<ArrayList<PribeNexImage>> {

}
