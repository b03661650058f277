/*
 * Holds a Context and builds ServiceInfo, MobileInfo, ClientInfo and PropertiesInfo lazily, each
 * on its first get, then returns the same instance after that. A setter replaces the cached
 * instance; setting null makes the next get build a new one from the stored Context.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

/** 数据汇总类 */
public class DataCollection {

	private ServiceInfo serviceInfo = null;

	private MobileInfo mobileInfo = null;

	private ClientInfo clientInfo = null;

	private PropertiesInfo propertiesInfo = null;

	private Context iContext;

	public DataCollection(Context context) {
		iContext = context;
	}

	/**
	 * Returns the Context given to the constructor. JsonContructorBase uses it to read the login
	 * token and to reload service and properties data.
	 */
	public Context Context() {
		return iContext;
	}

	public ServiceInfo getServiceInfo() {
		if (serviceInfo == null) {
			serviceInfo = new ServiceInfo(iContext);
		}
		return serviceInfo;
	}

	public void setServerInfo(ServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public MobileInfo getMobileInfo() {
		if (mobileInfo == null) {
			mobileInfo = new MobileInfo(iContext);
		}
		return mobileInfo;
	}

	public void setMobileInfo(MobileInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}

	/**
	 * ClientInfo does all its reading in its constructor, so its values are fixed from this first
	 * call onward.
	 */
	public ClientInfo getClientInfo() {
		if (clientInfo == null) {
			clientInfo = new ClientInfo(iContext);
		}
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}
	
	public PropertiesInfo getPropertiesInfo() {
		if (propertiesInfo == null) {
			propertiesInfo = new PropertiesInfo(iContext);
		}
		return propertiesInfo;
	}

	public void setPropertiesInfo(PropertiesInfo propertiesInfo) {
		this.propertiesInfo = propertiesInfo;
	}
}
