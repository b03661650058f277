/*
 * Single callback for a click on a menu's push entry.
 */
package com.draleren.expressnews.main;

public interface MenuCallback {
	public void clickPush();

}
