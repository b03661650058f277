/*
 * A Serializable product record holding an id, a title, a poster, a price, a link, and creation
 * and update times.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

public class DmPubTestProduct implements Serializable {
	public int id;
	public String title;
	public String poster;
	public String price;
	public String link;
	public long createTime;
	public long updateTime;
}
