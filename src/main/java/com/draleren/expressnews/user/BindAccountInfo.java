/*
 * Serializable holder of a bound account's tokens and profile fields; only mUnionid gets a
 * default, an empty string instead of null.
 */
package com.draleren.expressnews.user;

import java.io.Serializable;

public class BindAccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String mSmsAccessToken;
	public String mWechatAccessToken;
	public String mNickname;
	public String mAvater;
	public String mType;
	public String mId;

	public String mUnionid;

	public BindAccountInfo()
	{
		mUnionid = "";
	}
	
	
}
