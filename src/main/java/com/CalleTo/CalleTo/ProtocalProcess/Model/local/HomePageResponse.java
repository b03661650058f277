/*
 * Binds the payload type of ApiResponse2 to HomePageData as one concrete class.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class HomePageResponse extends ApiResponse2<HomePageData> {
}
