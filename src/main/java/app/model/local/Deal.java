/*
 * Serializable holder for one deal: an id, a name and a description, plus a bound UserProfile, a
 * DealVenue and a ShoppingGuideList.
 */
package app.model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.ShoppingGuideList;

import java.io.Serializable;

import app.auth.UserProfile;

public class Deal implements Serializable{

	public String id;

	public String name;

	public UserProfile bindUser;
	public DealVenue bizInfo;
	public ShoppingGuideList relList;

	public String description;

}
