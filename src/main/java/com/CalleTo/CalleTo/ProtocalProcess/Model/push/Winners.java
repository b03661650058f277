/*
 * Serializable record of a prize win, holding the winning user, the post id and the prize text.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.push;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;

public class Winners implements Serializable {

	private static final long serialVersionUID = 1L;

	public UserInfo user;//用户
	public String postId;//贴子
	public String prize;//奖品
}
