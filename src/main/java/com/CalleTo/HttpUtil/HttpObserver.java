/*
 * Receives the outcome of one request, either its response or an exception, together with the
 * ProtocalObserver supplied with that request.
 */
package com.CalleTo.HttpUtil;

import com.CalleTo.Common.ProtocalObserver;

public interface HttpObserver 
{
	public void onCompleted(ResponsePkg responsePkg, ProtocalObserver protocalObserver);
	public void onException(RequestPkg requestPkg, Exception e, ProtocalObserver protocalObserver);
}
