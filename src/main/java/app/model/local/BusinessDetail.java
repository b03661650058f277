/*
 * Plain mutable holder grouping a title, a DealVenue, an Expert and a ShareInfo.
 */
package app.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import app.auth.ShareInfo;

public class BusinessDetail {

	public String title;
	public DealVenue businessInfo;
	public Expert memberInfo;
	public ShareInfo shareInfo;

}
