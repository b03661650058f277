/*
 * Builds the request bodies for account and social calls: activation, login, registration, profile
 * edits, third-party binding, password recovery, following and per-user lists. Each method fills
 * an org.json JSONObject and wraps it in a RequestPkg together with the stored context, a service
 * path and the caller's extra object. It then hands that package to the inherited request, along
 * with the bean class the reply is parsed into. A JSONException while filling the body is only
 * printed, so the call still goes out with whatever keys were set before the failure. The nested
 * APIUserLoginCommand carries the login and registration fields.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import android.content.Context;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.HttpUtil.RequestPkg;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseAPI;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.HashTag.BeanHashTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.LibBindInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class APIUser extends BaseAPI {
	
	public static String USER = "user";
	
	public APIUser(Context context)
	{
		super(context);
	}
	
	/**
	 * Sends an empty body to "deal/client/active"; the reply is read only as a BaseBean.
	 */
	public void active(ProtocalObserver observer, Object extra) {
		JSONObject json = new JSONObject();
		RequestPkg requestPkg = new RequestPkg(mContext, "deal/client/active", json, extra);
		request(observer, requestPkg, BaseBean.class);
		
	}
	
	public void sendActiveMail(String newEmail, ProtocalObserver observer, Object extra) {
		JSONObject json = new JSONObject();
		try {
			// Android's JSONObject.put removes the key when the value is null, so a null address
			// sends an empty body rather than a null field.
			json.put("newEmail", newEmail);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "user/sendActiveMail", json, extra);
		request(observer, requestPkg, BaseBean.class);
	}
	
	public void login(APIUserLoginCommand pAPIUserLoginCommand, ProtocalObserver observer, Object extra)
	{		
		JSONObject json = new JSONObject();
		
		try {
			// fastjson serialises the command through its getters and leaves out null properties
			// by default. Only the fields that were set reach the body, plus loginType, which
			// defaults to "0", and any getter added to APIUserLoginCommand becomes a request
			// field. The string is then re-parsed into the org.json type that RequestPkg is given
			// here. If either step throws, the empty object built above is sent.
			json = new JSONObject(JSON.toJSONString(pAPIUserLoginCommand));
		} catch (Exception aE) {
			aE.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/login", json, extra);
		
		// Login and register both parse the reply as BeanUserInfoWithToken, while update, info and
		// bind use BeanUserInfo.
		request(observer, requestPkg, BeanUser.BeanUserInfoWithToken.class);
	}

	/**
	 * Unlike login, the body is built by hand: newsletter sits at the top level, and name, email
	 * and password are nested under "userInfo". The command's loginType, mode, bindUser and
	 * bindInfo are not sent.
	 */
	public void register(APIUserLoginCommand pAPIUserLoginCommand, ProtocalObserver observer, Object extra) {
		JSONObject json = new JSONObject();

		try {
			json.put("newsletter", pAPIUserLoginCommand.getNewsletter());
			JSONObject aUserInfoJson = new JSONObject();
			aUserInfoJson.put("name", pAPIUserLoginCommand.getName());
			aUserInfoJson.put("email", pAPIUserLoginCommand.getEmail());
			aUserInfoJson.put("password", pAPIUserLoginCommand.getPassword());
			json.put("userInfo", aUserInfoJson);

		} catch (Exception aE) {
			aE.printStackTrace();
		}

		RequestPkg requestPkg = new RequestPkg(mContext, "user/register", json, extra);

		request(observer, requestPkg, BeanUser.BeanUserInfoWithToken.class);
	}
	
	public void logout(ProtocalObserver observer, Object extra) {
		
		JSONObject json = new JSONObject();
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/logout", json, extra);

		request(observer, requestPkg, BaseBean.class);
	}
	
	public void updateInfo(String name, String avatar, String oldPassword, String newPassword, ProtocalObserver observer, Object extra) {
		
		JSONObject json = new JSONObject();
		try {
			// Only non-null arguments become keys, so callers pass null for anything unchanged;
			// for example updateInfo("x", null, null, null, …) sends {"name":"x"}.
			if(name != null)
				json.put("name", name);
			if(avatar != null)
				json.put("avatar", avatar);
			// The password object is added only when oldPassword is non-null; a null newPassword
			// then leaves the object holding just oldPassword.
			if(oldPassword != null)
			{
				JSONObject aPasswordJson = new JSONObject();
				aPasswordJson.put("oldPassword", oldPassword);
				aPasswordJson.put("newPassword", newPassword);
				json.put("password", aPasswordJson);
			}
		} catch (Exception aE) {
			aE.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/update", json, extra);

		request(observer, requestPkg, BeanUser.BeanUserInfo.class);
		
	}
	public void getUserInfo(ProtocalObserver observer, Object extra) {
		
		JSONObject json = new JSONObject();
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/info", json, extra);
				
		request(observer, requestPkg, BeanUser.BeanUserInfo.class);
	}
	
	public void bind3rdParty(String openId, String type, String nickname, String avatar, String unionid, ProtocalObserver observer, Object extra) {
		
		JSONObject json = new JSONObject();
		try {
			// Every bind field goes inside a nested "bindInfo" object, and any null argument is
			// dropped from it rather than sent as null. The unbind call below sends the same shape
			// without nickname and avatar.
			JSONObject bindInfo = new JSONObject();
			bindInfo.put("openId", openId);
			bindInfo.put("type", type);
			bindInfo.put("nickname", nickname);
			bindInfo.put("avatar", avatar);
			bindInfo.put("unionid", unionid);	
			
			json.put("bindInfo", bindInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/bind", json, extra);

		request(observer, requestPkg, BeanUser.BeanUserInfo.class);
	}
	
	public void unbind3rdParty(String openId, String type, String unionid, ProtocalObserver observer, Object extra) {
		
		JSONObject json = new JSONObject();
		try {
			JSONObject bindInfo = new JSONObject();
			bindInfo.put("openId", openId);
			bindInfo.put("type", type);
			bindInfo.put("unionid", unionid);
			
			json.put("bindInfo", bindInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/unbind", json, extra);

		request(observer, requestPkg, BeanUser.BeanUserInfo.class);
	}
	
	public void forgetPassword(String email, ProtocalObserver observer, Object extra) {
		
		JSONObject json = new JSONObject();
		try {
			json.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/forgetPassword", json, extra);

		// The reply to a reset request is parsed as BeanUserInfo, the same class as the info call.
		request(observer, requestPkg, BeanUser.BeanUserInfo.class);
	}
	/**
	 * Follow and unfollow send only the target id and expect a plain BaseBean; they differ only in
	 * the path.
	 */
	public void addUserFollow(String id, ProtocalObserver observer, Object extra)
	{
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("id", id);	
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/follow", commandInfo, extra);
		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * Paging values are sent here as JSON strings, whereas getFansList and getUserfollowList send
	 * Integer objects that serialise as numbers. The reply is parsed with
	 * BeanHashTag.BeanUserprofile.
	 */
	public void getUserProfile(String id,String pageNum,String pageSize, ProtocalObserver observer, Object extra)
	{
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);	
			json.put("pageNum", pageNum);
			json.put("pageSize", pageSize);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestPkg requestPkg = new RequestPkg(mContext, "user/profile", json, extra);
		request(observer, requestPkg, BeanHashTag.BeanUserprofile.class);
	}
	

	public void unUserFollow(String id, ProtocalObserver observer, Object extra)
	{
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("id", id);				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/unfollow", commandInfo, extra);
		request(observer, requestPkg, BaseBean.class);
	}

	/**
	 * A null pageNum or pagesize drops that key from the body. Fans and follow lists share the
	 * BeanFansList reply class and differ only in path.
	 */
	public void getFansList(String id, Integer pageNum, Integer pagesize,ProtocalObserver observer, Object extra)
	{
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("id", id);
			commandInfo.put("pageNum", pageNum);
			commandInfo.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/fanlist", commandInfo, extra);
		request(observer, requestPkg, BeanUser.BeanFansList.class);
	}

	public void getUserfollowList(String id, Integer pageNum, Integer pagesize,ProtocalObserver observer, Object extra)
	{
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("id", id);
			commandInfo.put("pageNum", pageNum);
			commandInfo.put("pageSize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/followlist", commandInfo, extra);
		request(observer, requestPkg, BeanUser.BeanFansList.class);	
	}
	
	/**
	 * Sends an empty body to a settings path rather than a user path; the reply is parsed as
	 * BeanSystemConfig.
	 */
	public void getSystemConfig(ProtocalObserver observer, Object extra) {
		JSONObject json = new JSONObject();
		RequestPkg requestPkg = new RequestPkg(mContext, "setting/system/getsystemconfig", json, extra);
		request(observer, requestPkg, BeanUser.BeanSystemConfig.class);
	}

	/**
	 * Favourites and buy records put no user id in the body; both send only paging strings and
	 * parse the reply as BeanUserDealList.
	 */
	public void getUserFavoritelist(String pageNum, String pageSize,ProtocalObserver observer, Object extra)
	{
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("pageNum", pageNum);	
			commandInfo.put("pageSize", pageSize);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/favoritelist", commandInfo, extra);
		request(observer, requestPkg, BeanUser.BeanUserDealList.class);	
	}
	public void getUserBuyRecord(String pageNum, String pageSize,ProtocalObserver observer, Object extra)
	{
		JSONObject commandInfo = new JSONObject();
		try {
			commandInfo.put("pageNum", pageNum);	
			commandInfo.put("pageSize", pageSize);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		RequestPkg requestPkg = new RequestPkg(mContext, "user/buyrecord", commandInfo, extra);
		request(observer, requestPkg, BeanUser.BeanUserDealList.class);	
	}

	/**
	 * Holds login and registration parameters. For login every non-null property is serialised
	 * through its getter, so the property names here are the wire keys. loginType starts as
	 * NORMAL_LOGIN, and BIND_LOGIN is defined alongside it.
	 */
	public static class APIUserLoginCommand implements Serializable {
		public static final String NORMAL_LOGIN = "0";
		public static final String BIND_LOGIN = "1";

		private static final long serialVersionUID = 1L;
		private String loginType = NORMAL_LOGIN;
		private String mode = null;
		private String name = null;
		private String email = null;
		private String password = null;
		private String bindUser = null;
		private LibBindInfo bindInfo = null;
		private String newsletter;

		public String getMode() {
			return mode;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLoginType() {
			return loginType;
		}

		public void setLoginType(String loginType) {
			this.loginType = loginType;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getBindUser() {
			return bindUser;
		}

		public void setBindUser(String bindUser) {
			this.bindUser = bindUser;
		}

		public LibBindInfo getBindInfo() {
			return bindInfo;
		}

		public void setBindInfo(LibBindInfo bindInfo) {
			this.bindInfo = bindInfo;
		}

		public String getNewsletter() {
			return newsletter;
		}

		public void setNewsletter(String newsletter) {
			this.newsletter = newsletter;
		}
	}
}
