/*
 * Holds the MAC value of a Wi-Fi network.
 */
package com.draleren.expressnews.model.location;

/**
 * 当前连接的wifi信息
 */
public class CurrentWifiInfo{
	/**
	 * Stays null until some caller assigns it.
	 */
	public String	mac	= null;


}
