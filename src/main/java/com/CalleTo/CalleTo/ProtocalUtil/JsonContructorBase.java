/*
 * Base class for request builders. Helpers turn the DataCollection's device, client, service and
 * properties data into JSONObjects and fill a request head with the protocol type, version,
 * command and optional token. getProtocolByte encodes the string from getProtocolStr as UTF-8.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.text.TextUtils;

import org.json.JSONObject;

/** 协议构建基类 */
public abstract class JsonContructorBase implements ProtocolBase {

	/**
	 * Written into the head as "command"; with org.json, a null value leaves that key out.
	 */
	public Object commandValue;

	// 数据收集
	public DataCollection collection = null;

	/**
	 * The collection must be non-null before any of the JSON helpers is called.
	 */
	public JsonContructorBase(DataCollection collection) {
		this.collection = collection;
	}

	/**
	 * Fills the caller's object in place and returns that same object.
	 */
	protected final JSONObject getHead(JSONObject reqHead) throws Exception {

		reqHead.put("protocolType", "request");
		reqHead.put("protocol", "1.0.1");
		reqHead.put("command", getCommandValue());
		String uuidStr = ServiceInfoCfgEngine.getLoginToken(collection
				.Context());
		// The token key is added only for a non-empty token, so requests sent before login have no
		// "token" entry.
		if (!TextUtils.isEmpty(uuidStr)) {
			reqHead.put("token", uuidStr);
		}
		return reqHead;
	}

	protected final JSONObject getMobileJson() throws Exception {

		MobileInfo mobile = collection.getMobileInfo();

		JSONObject mobileInfo = new JSONObject();

		mobileInfo.put("model", mobile.getModel());

		mobileInfo.put("apn", mobile.getAPN());

		mobileInfo.put("imei", mobile.getIMEI());

		mobileInfo.put("smsCenter", mobile.getSMSCenter());

		mobileInfo.put("cellId", mobile.getCellID());

		mobileInfo.put("imsi", mobile.getIMSI());

		mobileInfo.put("height", mobile.getHeight());

		mobileInfo.put("language", mobile.getLanguage());

		mobileInfo.put("width", mobile.getWidth());

		mobileInfo.put("country", mobile.getCountry());

		mobileInfo.put("cpu", android.os.Build.CPU_ABI); // 当前设备所使用的应用二进制接口（ABI）
		mobileInfo.put("accessToken", "YOUR_ACCESS_TOKEN");
		mobileInfo.put("device", "Android");
		// Read directly from the rooted field, not through a getter like the other values.
		mobileInfo.put("rooted", mobile.rooted);
		mobileInfo.put("systemVersion", android.os.Build.VERSION.RELEASE);
		return mobileInfo;
	}

	protected final JSONObject getClientJson() throws Exception {

		ClientInfo mobile = collection.getClientInfo();

		JSONObject clientInfo = new JSONObject();

		clientInfo.put("editionId", mobile.getEditionID());

		clientInfo.put("subCoopId", mobile.getSubCoopID());
		// 语言
		clientInfo.put("softLanguage", mobile.getSoftLanguage());

		clientInfo.put("platformId", mobile.getPlatformID());

		clientInfo.put("productId", mobile.getProductId());

		clientInfo.put("romIns", mobile.getRomIns());
		
		return clientInfo;
	}

	protected final JSONObject getServiceJson() throws Exception {
		JSONObject sinfo = new JSONObject();

		ServiceInfo service = collection.getServiceInfo();

		// Runs on every build, before the fields are read, so the cached ServiceInfo instance is
		// reused but reloaded each time.
		service.ReloadServiceInfo(collection.Context());

		sinfo.put("resourceUpdateTime", service.resourceUpdateTime);

		sinfo.put("activeTime", service.activeTime);

		sinfo.put("clientId", service.clientId);
		return sinfo;
	}

	protected final JSONObject getPropertiesJson() throws Exception {
		JSONObject propertiesinfo = new JSONObject();

		PropertiesInfo propertiesInfo = collection.getPropertiesInfo();

		// Reloads the same way before username, password and uuid are copied into the object.
		propertiesInfo.ReloadPropertiesInfo(collection.Context());

		propertiesinfo.put("username",propertiesInfo.username);

		propertiesinfo.put("password", propertiesInfo.password);

		propertiesinfo.put("uuid", propertiesInfo.uuid);
		return propertiesinfo;
	}

	public Object getCommandValue() {
		return commandValue;
	}

	public void setCommandValue(Object commandValue) {
		this.commandValue = commandValue;
	}

	/**
	 * Any exception, including one from getProtocolStr or a null string it returns, is printed and
	 * gives a null result, so callers must handle null.
	 */
	@Override
	public byte[] getProtocolByte() {
		byte[] protocolByte = null;
		try {
			String protocol = getProtocolStr();
			protocolByte = protocol.getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return protocolByte;
	}
}
