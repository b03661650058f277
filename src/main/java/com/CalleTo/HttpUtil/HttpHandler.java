/*
 * Runs one HTTP exchange for a RequestPkg through an HttpTransaction built at construction, then
 * wraps the returned body and status code in a ResponsePkg tied to that same request.
 */
package com.CalleTo.HttpUtil;

import android.content.Context;

import com.mb.library.common.KLog;
import app.download.NetworkUtils2;

public class HttpHandler 
{
	protected int KTimeout = 30 * 1000;

	private boolean isStop = false;

	private HttpTransaction httpTransaction = null;

	private RequestPkg requestPkg;

	public HttpHandler(Context context, RequestPkg requestPkg) 
	{
		super();
		this.requestPkg = requestPkg;
		httpTransaction = new HttpTransaction(context, requestPkg);
	}

	public boolean isStop() 
	{
		KLog.i("HttpHandler", "isStop");
		return isStop;
	}

	public void setStop(boolean isStop) 
	{
		KLog.i("HttpHandler", "setStop");
		this.isStop = isStop;
	}

	/**
	 * getHttpCode() is called only after request() has returned, and any exception from the
	 * transaction propagates unchanged to the caller.
	 */
	public ResponsePkg connect() throws Exception 
	{
		ResponsePkg responsePkg = new ResponsePkg(requestPkg);
		responsePkg.setData(NetworkUtils2.nonEmptyOrNull(httpTransaction.request()));
		responsePkg.setHttpCode(httpTransaction.getHttpCode());

		return responsePkg;
	}
}
