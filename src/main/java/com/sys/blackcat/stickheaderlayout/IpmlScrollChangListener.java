/*
 * Declares a pull-readiness check plus scroll start, stop and position-change callbacks.
 */
package com.sys.blackcat.stickheaderlayout;

public interface IpmlScrollChangListener {
	
	public boolean  isReadyForPull();

	public void onStartScroll();

	public void onStopScroll();
	
	public void onScrollChange(int l,int t);
}
