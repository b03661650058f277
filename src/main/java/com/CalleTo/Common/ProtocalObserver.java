/*
 * Callback contract for protocol results: an error type with extra info, a progress ratio, or
 * successful data with extra info, all passed as Object.
 */
package com.CalleTo.Common;

public interface ProtocalObserver 
{
	int ERROR_REQUESTDATA = 1;			// 请求数据出错
	int ERROR_HTTP		= 2;			// Http请求出错
	int ERROR_NODATA	= 3;			// 无返回数据
	int ERROR_PARSEDATA = 4;			// 返回数据解析出错
	
	public void onProtocalError(Object errorType, Object extra);
	
	public void onProtocalProcess(Object ratio);
	
	public void onProtocalSuccess(Object data, Object extra);
}
