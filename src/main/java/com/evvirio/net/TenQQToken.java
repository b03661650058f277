/*
 * Serializable holder of token fields as public Strings, each with a non-null default.
 */
package com.evvirio.net;

import java.io.Serializable;

public class TenQQToken implements Serializable {
	// 授权令牌
	public String access_token = "";
	// 该access token的有效期
	public String expires_in = "0";
	// 授权刷新令牌
	public String refresh_token = "";
	//QQ用户openid
	public String openid = "";
}
