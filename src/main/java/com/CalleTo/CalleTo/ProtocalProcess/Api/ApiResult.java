package com.CalleTo.CalleTo.ProtocalProcess.Api;

import com.renvatec.api.BaseBeanV2;

/**
 * An answer of the /dmsdk/api routes as the Java screens read it: BaseBeanV2's code, data, error,
 * page, size and total, and its message under the name getMsg.
 */
public class ApiResult<T> extends BaseBeanV2<T> {

    public String getMsg() {
        return message();
    }
}
