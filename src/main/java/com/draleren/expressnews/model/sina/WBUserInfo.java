/*
 * Serializable public-field user profile: string fields for identity, location and avatar, plus
 * boolean flags for following and notification state.
 */
package com.draleren.expressnews.model.sina;

import java.io.Serializable;

public class WBUserInfo implements Serializable{

	public String id;
	public String name;
	public String screen_name;
	public String province;
	public String city;
	public String location;
	public String description;
	public String profile_image_url;
	public String gender;
	public String follow_me;
	public boolean following;
	public boolean followed_by;
	public boolean notifications_enabled;
}
