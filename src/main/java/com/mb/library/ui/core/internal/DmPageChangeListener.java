package com.mb.library.ui.core.internal;

/**
 * 
 *  pageChange接口
 *
 */
public interface DmPageChangeListener {
	
	/**
	 * page 改变回调
	 * @param aPage
	 */
	public void onSetPageChangedTo(int aPage);

}
