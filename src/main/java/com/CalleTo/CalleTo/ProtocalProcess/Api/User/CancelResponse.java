package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

/**
 * The reply to cancelling the user's account (user/cancel): only the result code and tips.
 */
public class CancelResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
}
