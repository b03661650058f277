/*
 * Result of one HTTP exchange: the originating RequestPkg, the status code and the body bytes. The
 * two data checks let observers tell a missing body (null) from an empty one. For example, a
 * byte[0] body gives isHaveGetData false and isDataNull false, which BaseAPI reports as
 * ERROR_NODATA.
 */
package com.CalleTo.HttpUtil;

/**
 * 是一个完整响应协议包，包含从服务端返回的所有信息，主要包含HTTP响应码及HTTP实体数据,不做if (httpCode == 200) 判断
 */
public class ResponsePkg {
	private RequestPkg requestPkg;
	private int httpCode;// Http响应码
	private byte[] data; // Http实体数据

	public ResponsePkg(RequestPkg requestPkg) {
		this.requestPkg = requestPkg;
	}

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] body) {
		data = body;
	}

	/**
	 * 是否获取到服务器返回的实体数据
	 * @return
	 */
	public boolean isHaveGetData() {
		try {
			if (data == null || data.length == 0) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean isDataNull() {
		if (data == null) {
			return true;
		} else {
			return false;
		}
	}

	public RequestPkg getRequestPkg() {
		return requestPkg;
	}

	public void setRequestPkg(RequestPkg mRequestPkg) {
		this.requestPkg = mRequestPkg;
	}

}
