/*
 * Reply type for both businessdish/like and businessdish/likecancel; it adds nothing to
 * ApiResponse.
 */
package app.api;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

public class BusinessDishLikeResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
}
