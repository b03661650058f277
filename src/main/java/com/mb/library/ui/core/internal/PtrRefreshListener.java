package com.mb.library.ui.core.internal;

/**
 * 
 * 下拉刷新回调
 *
 */

@Deprecated
public interface PtrRefreshListener {

    void onPtrRefreshComplete();
	/**
	 * start ptr refresh 
	 */
    public void onPtrAutoRefresh();
    
    void onPtrStopRefresh();


	/**
	 * ptr canEnable refresh
	 *
	 */
	public void ptrCanRefreshEnable(boolean aCanEnableBool);

}
