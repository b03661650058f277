/*
 * Plain holder pairing an id string with a category string, both empty by default.
 */
package com.mb.library.ui.widget.dmpopmenu;

public class SimpleCate {
	public String id = "";
	public String cate = "";	

	public SimpleCate() {
		super();
	}
	
}
