/*
 * Serializable third-party or SMS login result, built from JSON by fastjson through parseObject or
 * filled through setters. It holds the account's openId, unionid, login type, nickname and avatar,
 * plus optional SMS and WeChat access tokens.
 */
package app.auth;

import com.alibaba.fastjson.JSON;

import app.util2.Logger2;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * Keeps the Java serialization version id fixed at 1, so field changes do not silently change
	 * it.
	 */
	private static final long serialVersionUID = 1L;
	
	private static final String TAG = UserInfo.class.getSimpleName();
	
	/**
	 * Starts from a fresh empty UserInfo; if fastjson throws while parsing, the exception is
	 * logged and that empty object is returned instead. Otherwise fastjson's result replaces it.
	 */
	public static UserInfo parseObject(String json) {
	    UserInfo userInfo = new UserInfo();
        try {
            userInfo = JSON.parseObject(json, UserInfo.class);
        } catch (Exception e) {
            Logger2.log(TAG, "Exception", e);
        }
	    return userInfo;
	}
	
	/**
	 * These profile strings default to "", so their getters return empty strings rather than null
	 * until set; the two access tokens start as null.
	 */
	private String openId = "";
	private String type = "";
	private String nickname = "";
	private String avatar = "";
	private String unionid = "";
	
	// eg : sms 
	private String smsAccessToken;
	private String wechatAccessToken;
	
	public static class LoginType {
		public static String TYPE_WECHAT = "wechat";
		public static String TYPE_MOBILE = "mobile";
		public static String TYPE_SINA = "sina";
        public static String TYPE_QQ = "qq";
        public static String TYPE_FACEBOOK = "facebook";
    }


    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }
    
    public String getSmsAccessToken() {
        return smsAccessToken;
    }

    public String getType() {
        return type;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getWechatAccessToken() {
        return wechatAccessToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setSmsAccessToken(String smsAccessToken) {
        this.smsAccessToken = smsAccessToken;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setWechatAccessToken(String wechatAccessToken) {
        this.wechatAccessToken = wechatAccessToken;
    }
    
    /**
     * Prints only openId, type, nickname and avatar; unionid and both access tokens are left out
     * of the text.
     */
    @Override
    public String toString() {
        return String.format("openId : %s , type : %s , nickname : %s , avatar : %s", openId, type, nickname, avatar);
    }
}
