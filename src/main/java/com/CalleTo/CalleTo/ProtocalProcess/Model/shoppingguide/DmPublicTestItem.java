/*
 * A Serializable list entry holding an image and its size (0 by default), a title, a status with
 * its name and description, applicant counts, an apply window and a gold value.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

public class DmPublicTestItem implements Serializable {
	public String id;
	public String image;
	public int imageWidth = 0;
	public int imageHeight = 0;
	public String title;
	public String status;
	public String statusName;
	public String statusDesc;
	public int applicantsCount;
	public int userCountLimit;
	public long applyStartTime;
	public long applyEndTime;
	public int gold;
}
