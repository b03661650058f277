/*
 * Describes one HTTP request for HttpThread: URL, method, timeout, content type, upload files,
 * proxy, certificate file names, cache settings and the encoded body. The no-argument constructor
 * sets the defaults. The two context constructors call it first, then build the body bytes with
 * RequestDataConstructor from DataCollection device data, the command and its JSON info; the
 * second variant also passes mobile extension info. Callers may change any option through the
 * setters before sending, and ResponsePkg carries the same object back together with its extra
 * value.
 */
package com.CalleTo.HttpUtil;

import android.content.Context;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalUtil.DataCollection;
import com.CalleTo.CalleTo.ProtocalUtil.RequestDataConstructor;
import com.mb.library.app.App;

import java.net.Proxy;
import java.util.List;

import org.json.JSONObject;

public class RequestPkg {
	public enum ContentType {
		OctetStream, FormData
	};

	/**
	 * No constructor sets this, so it stays false unless setWifi is called.
	 */
	private boolean isWifi;
	private String url;
	private String command;
	private JSONObject commandInfo;
	private byte[] sendData;
	private String method;
	/**
	 * No constructor sets this, so it stays 0 unless setSchema is called.
	 */
	private int schema;
	private ContentType contentType;
	private List<RequestFile> requestFileList;
	/**
	 * 超时时间, default 30s.
	 */
	private int mConnectTimeOut;

	// 当前是否使用代理
	private boolean isProxy;

	// 代理设置（当isProxy==true是有效）
	private Proxy proxy;

	// 请求外带的object
	private Object extra;

	// 是否需要缓存
	private boolean isNeedCache;
	// 缓存名标记 ： 由于有些请求的内容返回是相同的，所以编下缓存名来将不同的缓存保存下来
	private String cacheId;

	/* 文件名，对应到assets目录 */
	private String[] assetsCerFileName;

	private boolean encrypt;

	/**
	 * Defaults: POST to UrlDef.getBelvonorUrl(), 30000 ms timeout, OctetStream body, no cache, no
	 * proxy, no encryption, and one assets certificate file.
	 */
	public RequestPkg() {
		sendData = null;
		url = UrlDef.getBelvonorUrl();
		command = null;
		commandInfo = null;
		method = "POST";
		mConnectTimeOut = 30 * 1000;
		contentType = ContentType.OctetStream;
		requestFileList = null;
		extra = null;
		isNeedCache = false;
		cacheId = "";
		assetsCerFileName = new String[] { "belvonor_com_base64.cer" };
		isProxy = false;
		proxy = null;
		encrypt = false;
	}

	public RequestPkg(Context mContext, String command, JSONObject aCommandInfo, Object aExtra) {
		this();

		DataCollection data = new DataCollection(mContext);
		RequestDataConstructor requestDataConstructor = new RequestDataConstructor(data, command, aCommandInfo);
		// The log print is wrapped so that a failure in getProtocolStr cannot stop construction.
		// getProtocolByte below is outside the try, so its exceptions reach the caller.
		try {
			if (App.printfSysoutLogEnable) {
				System.out.println("reqPKG-1---STR");
				System.out.println(requestDataConstructor.getProtocolStr());
				System.out.println("reqPKG-1---END");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These are assigned after this() so they replace the null defaults; url, method and the
		// other options keep their defaults.
		this.command = command;
		commandInfo = aCommandInfo;
		sendData = requestDataConstructor.getProtocolByte();
		extra = aExtra;
	}

	public RequestPkg(Context mContext, String command, JSONObject aCommandInfo, JSONObject aMobileExtInfo,
			Object aExtra) {
		this();

		DataCollection data = new DataCollection(mContext);
		RequestDataConstructor requestDataConstructor = new RequestDataConstructor(data, command, aCommandInfo,
				aMobileExtInfo);
		try {
			if (App.printfSysoutLogEnable) {
				System.out.println("reqPKG-2---STR");
				System.out.println(requestDataConstructor.getProtocolStr());
				System.out.println("reqPKG-2---END");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.command = command;
		commandInfo = aCommandInfo;
		sendData = requestDataConstructor.getProtocolByte();
		extra = aExtra;
	}

	public boolean isProxy() {
		// Once a proxy has been seen, the flag stays true even if setProxy(null) is called later,
		// because nothing resets it to false.
		if (proxy != null) {
			isProxy = true;
		}
		return isProxy;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	public boolean isWifi() {
		return isWifi;
	}

	public void setWifi(boolean wifi) {
		isWifi = wifi;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCommand() {
		return command;
	}

	public JSONObject getCommandInfo() {
		return commandInfo;
	}

	public byte[] getSendDatas() {
		return sendData;
	}

	public void setSendData(byte[] sendData) {
		this.sendData = sendData;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getSchema() {
		return schema;
	}

	public void setSchema(int schema) {
		this.schema = schema;
	}

	public List<RequestFile> getRequestFileList() {
		return requestFileList;
	}

	public void setRequestFileList(List<RequestFile> list) {
		this.requestFileList = list;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType mContentType) {
		contentType = mContentType;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public boolean isNeedCache() {
		return isNeedCache;
	}

	public void setNeedCache(boolean isNeedCache) {
		this.isNeedCache = isNeedCache;
	}

	public String getCacheId() {
		return cacheId;
	}

	public void setCacheId(String mCacheId) {
		this.cacheId = mCacheId;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object mExtra) {
		this.extra = mExtra;
	}

	public int getConnectTimeOut() {
		return mConnectTimeOut;
	}

	public void setConnectTimeOut(int aConnectTimeOut) {
		mConnectTimeOut = aConnectTimeOut;
	}

	public void setAssetsCerFileName(String[] assetsCerFileName) {
		this.assetsCerFileName = assetsCerFileName;
	}

	public String[] getAssetsCerFileName() {
		return assetsCerFileName;
	}

}
