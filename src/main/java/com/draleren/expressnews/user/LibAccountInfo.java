/*
 * Serializable holder of an account's id, type, avatar, nickname and unionid; mUnionid starts as
 * an empty string rather than null.
 */
package com.draleren.expressnews.user;

import java.io.Serializable;

public class LibAccountInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String mId;
	public String mType;
	public String mAvater;
	public String mNickname;
    public String mUnionid = "";

}
