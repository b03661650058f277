package com.CalleTo.CalleTo.ProtocalProcess.Api;

/**
 * A REST answer whose payload the caller reads through getData(): the same envelope as
 * ApiResponse2 (result code, tips, data), under the name the REST clients use.
 */
public class DataResponse<T> extends ApiResponse2<T> {
    private static final long serialVersionUID = 1L;
}
