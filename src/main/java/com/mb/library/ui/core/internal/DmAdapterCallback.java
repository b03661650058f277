package com.mb.library.ui.core.internal;

public interface DmAdapterCallback {
	/**
	 * Adapter 通用callback
	 * 
	 * @param aCallback 标识
	 * @param aObj 传参
	 */
	public void onCallback(int aCallback, Object aObj);
}
