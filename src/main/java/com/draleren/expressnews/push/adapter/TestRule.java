/*
 * Holds fixed sample values for a rule's keyword, category and store.
 */
package com.draleren.expressnews.push.adapter;

public class TestRule {
	public String mKey = "mac";
	public String mType = "电脑类";
	public String mStore = "亚马逊";
}
