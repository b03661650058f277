/*
 * Fixes ApiResponse2's type parameter to a list of Album2.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.List;

public class AlbumListResponse extends ApiResponse2<List<Album2>> {
}
