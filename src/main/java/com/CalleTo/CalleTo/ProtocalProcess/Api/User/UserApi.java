/*
 * Builds and sends account requests: activation, login and registration, profile reads and
 * updates, following, account binding, SMS and image verification, password reset, check-in data
 * and cancellation. Each method creates a fresh JSON body, adds the keys its endpoint takes, and
 * calls the inherited send with a path, the caller's callback and tag, and the response class for
 * that reply. Most bodies are filled inside a try whose catch only prints, so a failed put still
 * sends the request with the keys added so far. UserRequest carries login and registration input;
 * login serializes it whole, while register picks fields by hand.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.download.ApiRequest;

import com.alibaba.fastjson.JSON;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.draleren.expressnews.user.BindAccountInfo;

import callback.ResponseCallback;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApi
		extends ApiRequester {
	/**
	 * Public, static and non-final, so any caller can reassign it. The request paths in this class
	 * are written as literal strings.
	 */
	public static String modulePath = "user";

	public UserApi(Context context) {
		super(context);
	}

	public void activateClient(ResponseCallback callback, Object tag) {
		send(callback, new ApiRequest(context, "deal/client/active", new JSONObject(), tag), ApiResponse.class);
	}

	/**
	 * The user id goes under the key id; unfollowUser builds the same body for user/unfollow.
	 */
	public void followUser(String userId, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			body.put("id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/follow", body, tag), ApiResponse.class);
	}

	/**
	 * The nested object is sent under "bindInfo"; account must be non-null or its field
	 * reads throw outside the try.
	 */
	public void bindAccount(@NonNull BindAccountInfo account, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			JSONObject bindInfo = new JSONObject();
			// Each BindAccountInfo field maps to a fixed key (mId becomes openId, mAvater becomes
			// avatar), giving the same bindInfo keys that bindAccountWithTokens and unbindAccount
			// use.
			bindInfo.put("openId", account.mId);
			bindInfo.put("unionid", account.mUnionid);
			bindInfo.put("type", account.mType);
			bindInfo.put("nickname", account.mNickname);
			bindInfo.put("avatar", account.mAvater);
			bindInfo.put("smsAccessToken", account.mSmsAccessToken);
			bindInfo.put("weChatAccessToken", account.mWechatAccessToken);
			body.put("bindInfo", bindInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is read as UserInfoResponse, the same class used by the other bind and unbind
		// calls and the profile calls.
		send(callback, new ApiRequest(context, "user/bind", body, tag), UserInfoResponse.class);
	}

	/**
	 * accessToken is one token whose key depends on the type: "smsAccessToken" when the type
	 * equals app.auth.UserInfo.LoginType.TYPE_MOBILE, otherwise "weChatAccessToken".
	 */
	public void bindAccountWithTokens(String openId, String type, String nickname, String avatar, String unionid, String accessToken, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			JSONObject bindInfo = new JSONObject();
			bindInfo.put("openId", openId);
			bindInfo.put("type", type);
			bindInfo.put("nickname", nickname);
			bindInfo.put("avatar", avatar);
			bindInfo.put("unionid", unionid);
			// With a null or empty accessToken, neither token key is added, whatever the type.
			if (!TextUtils.isEmpty(accessToken)) {
				if (TextUtils.equals(type, app.auth.UserInfo.LoginType.TYPE_MOBILE))
					bindInfo.put("smsAccessToken", accessToken);
				else
					bindInfo.put("weChatAccessToken", accessToken);

			}
			body.put("bindInfo", bindInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		send(callback, new ApiRequest(context, "user/bind", body, tag), UserInfoResponse.class);
	}

	public void forgetPassword(String email, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			body.put("email", email);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/forgetPassword", body, tag), UserInfoResponse.class);
	}

	/**
	 * countryCode is added only when non-empty, while phoneNumber and scene always go in.
	 * verifySmsAuthImage takes the same three values plus positionX.
	 */
	public void generateSmsAuthImage(String countryCode, String phoneNumber, String scene, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			if (!TextUtils.isEmpty(countryCode))
				body.put("countryCode", countryCode);

			body.put("phoneNumber", phoneNumber);
			body.put("scene", scene);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		send(callback, new ApiRequest(context, "user/generatesmsauthimage", body, tag), ImageCaptchaResponse.class);
	}

	public void getSystemConfig(ResponseCallback callback, Object tag) {
		send(callback, new ApiRequest(context, "setting/system/getsystemconfig", new JSONObject(), tag), AppConfigResponse.class);
	}

	public void getUserInfo(ResponseCallback callback, Object tag) {
		send(callback, new ApiRequest(context, "user/info", new JSONObject(), tag), UserInfoResponse.class);
	}

	public void login(UserRequest userRequest, ResponseCallback callback, Object tag) {
		// This empty object is what gets sent if serialization or parsing throws, because the
		// catch covers any Exception.
		JSONObject body = new JSONObject();
		try {
			// fastjson writes the request through UserRequest's getters, and the result is
			// reparsed into an org.json object, so each getter name becomes a key and the static
			// constants do not. fastjson leaves out null fields by default. For example, a request
			// with only email and password set sends email, password and loginType "0".
			body = new JSONObject(JSON.toJSONString(userRequest));
		} catch (Exception e) {
			e.printStackTrace();
		}


		send(callback, new ApiRequest(context, "user/login", body, tag), LoginResponse.class);
	}

	public void logout(ResponseCallback callback, Object tag) {
		send(callback, new ApiRequest(context, "user/logout", new JSONObject(), tag), ApiResponse.class);
	}

	public void register(UserRequest userRequest, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {


			// userRequest must be non-null. A null request throws inside the try, the catch takes
			// any Exception, and an empty body is sent. Unlike login, fields are copied by hand:
			// newsletter and scene at the top level, and name, email and password under userInfo.
			// loginType, mode, bindUser, phoneNumber, countryCode and inputAuthCode are not sent.
			body.put("newsletter", userRequest.getNewsletter());
			JSONObject userInfo = new JSONObject();


			userInfo.put("name", userRequest.getName());
			userInfo.put("email", userRequest.getEmail());
			userInfo.put("password", userRequest.getPassword());
			body.put("userInfo", userInfo);
			body.put("scene", userRequest.getScene());
			if (userRequest.getBindInfo() != null) {

				JSONObject bindInfo = new JSONObject();
				bindInfo.put("openId", userRequest.getBindInfo().getOpenId());
				bindInfo.put("unionid", userRequest.getBindInfo().getUnionid());
				bindInfo.put("nickname", userRequest.getBindInfo().getNickname());
				bindInfo.put("type", userRequest.getBindInfo().getType());
				bindInfo.put("avatar", userRequest.getBindInfo().getAvatar());
				bindInfo.put("smsAccessToken", userRequest.getBindInfo().getSmsAccessToken());
				// The key here is wechatAccessToken with a lowercase c, while bindAccount and
				// bindAccountWithTokens send weChatAccessToken.
				bindInfo.put("wechatAccessToken", userRequest.getBindInfo().getWechatAccessToken());
				body.put("bindInfo", bindInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		send(callback, new ApiRequest(context, "user/register", body, tag), LoginResponse.class);
	}

	public void getPunchCardBase(ResponseCallback callback, Object tag) {
		send(callback, new ApiRequest(context, "user/punchCardBase", new JSONObject(), tag), PunchCardResponse.class);
	}

	public void sendActiveMail(String newEmail, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			body.put("newEmail", newEmail);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/sendActiveMail", body, tag), ApiResponse.class);
	}

	public void unfollowUser(String userId, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			body.put("id", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/unfollow", body, tag), ApiResponse.class);
	}

	/**
	 * The binding is identified by openId, type and unionid only; no tokens or profile fields are
	 * sent.
	 */
	public void unbindAccount(String openId, String type, String unionid, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			JSONObject bindInfo = new JSONObject();
			bindInfo.put("openId", openId);
			bindInfo.put("type", type);
			bindInfo.put("unionid", unionid);
			body.put("bindInfo", bindInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/unbind", body, tag), UserInfoResponse.class);
	}

	/**
	 * The id goes under userId here, not under id as in followUser, and the reply is read as
	 * CancelResponse.
	 */
	public void cancelAccount(String userId, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			body.put("userId", userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/cancel", body, tag), CancelResponse.class);
	}

	public void updateUser(String name, String avatar, String oldPassword, String newPassword, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			// Only non-null values are added, so a null leaves that field out, while an empty
			// string is still sent. For example, updateUser("x", null, null, null, ...) sends
			// {"name":"x"}.
			if (name != null)
				body.put("name", name);

			if (avatar != null)
				body.put("avatar", avatar);

			// The password object is added only when oldPassword is non-null;
			// the new password is not checked.
			if (oldPassword != null) {
				JSONObject password = new JSONObject();
				password.put("oldPassword", oldPassword);
				password.put("newPassword", newPassword);
				body.put("password", password);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/update", body, tag), UserInfoResponse.class);
	}

	public void updateBackgroundImage(String bgImgUrl, ResponseCallback callback, Object tag) {
		// Null and empty URLs both throw IllegalArgumentException before any body is built or
		// request sent. No other method here rejects input before building its body.
		if (TextUtils.isEmpty(bgImgUrl))
			throw new IllegalArgumentException("Url cannot be null.");

		JSONObject body = new JSONObject();
		try {
			body.put("bgImgUrl", bgImgUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shares user/update with updateUser but sends only bgImgUrl, so no name, avatar or
		// password change goes with it.
		send(callback, new ApiRequest(context, "user/update", body, tag), UserInfoResponse.class);
	}

	/**
	 * Passes a null countryCode, which TextUtils.isEmpty treats as empty, so the body holds only
	 * phoneNumber and inputAuthCode.
	 */
	public void verifySmsAuthCode(String phoneNumber, String inputAuthCode, ResponseCallback callback, Object tag) {
		verifySmsAuthCodeWithCountry(null, phoneNumber, inputAuthCode, callback, tag);
	}

	public void verifySmsAuthCodeWithCountry(String countryCode, String phoneNumber, String inputAuthCode, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			if (!TextUtils.isEmpty(countryCode))
				body.put("countryCode", countryCode);

			body.put("phoneNumber", phoneNumber);
			body.put("inputAuthCode", inputAuthCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/verifysmsauthcode", body, tag), SmsResponse.class);
	}

	/**
	 * countryCode is left out when empty.
	 */
	public void verifySmsAuthImage(String countryCode, String phoneNumber, String scene, int positionX, ResponseCallback callback, Object tag) {
		JSONObject body = new JSONObject();
		try {
			if (!TextUtils.isEmpty(countryCode))
				body.put("countryCode", countryCode);

			body.put("phoneNumber", phoneNumber);
			// positionX goes in as a JSON number; it is the only numeric field in the SMS bodies.
			body.put("positionX", positionX);
			body.put("scene", scene);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		send(callback, new ApiRequest(context, "user/verifysmsauthimage", body, tag), ApiResponse.class);
	}

	/**
	 * Input for login and register. login serializes it through its getters, so adding a getter
	 * adds a key to the login body. register reads only newsletter, name, email, password, scene
	 * and bindInfo.
	 */
	public static class UserRequest
			implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Optional linked account; register adds a bindInfo object only when this is non-null.
		 */
		private app.auth.UserInfo bindInfo = null;
		private String bindUser = null;
		private String countryCode;
		private String email = null;
		private String inputAuthCode;
		/**
		 * Starts as "0", the value of NORMAL_LOGIN; the other value defined here is BIND_LOGIN,
		 * "1".
		 */
		private String loginType = "0";
		public static final String NORMAL_LOGIN = "0";
		public static final String BIND_LOGIN = "1";
		private String mode = null;
		private String name = null;
		private String newsletter;
		private String password = null;
		private String phoneNumber;
		private String scene;

		public app.auth.UserInfo getBindInfo() {
			return bindInfo;
		}

		public String getBindUser() {
			return bindUser;
		}

		public String getCountryCode() {
			return countryCode;
		}

		public String getEmail() {
			return email;
		}

		public String getInputAuthCode() {
			return inputAuthCode;
		}

		public String getLoginType() {
			return loginType;
		}

		public String getMode() {
			return mode;
		}

		public String getName() {
			return name;
		}

		public String getNewsletter() {
			return newsletter;
		}

		public String getPassword() {
			return password;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getScene() {
			return scene;
		}

		public void setBindInfo(app.auth.UserInfo bindInfo) {
			this.bindInfo = bindInfo;
		}

		public void setBindUser(String bindUser){this.bindUser = bindUser;}

		public void setCountryCode(String countryCode) {
			this.countryCode = countryCode;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setInputAuthCode(String inputAuthCode) {
			this.inputAuthCode = inputAuthCode;
		}

		public void setLoginType(String loginType) {
			this.loginType = loginType;
		}

		public void setMode(String mode) {
			this.mode = mode;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNewsletter(String newsletter) {
			this.newsletter = newsletter;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setPhoneNumber(String phoneNumber) {
			this.phoneNumber = phoneNumber;
		}

		public void setScene(String scene) {
			this.scene = scene;
		}
	}
}
