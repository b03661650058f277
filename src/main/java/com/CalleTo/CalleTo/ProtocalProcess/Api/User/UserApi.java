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

/**
 * User account endpoints; each method posts a JSON body and names the class the reply is parsed
 * into.
 */
public class UserApi
		extends ApiRequester {
	/**
	 * Not read by any method here; each path is written out in full.
	 */
	public static String modulePath = "user";

	public UserApi(Context paramContext) {
		super(paramContext);
	}

	/**
	 * Sends an empty body to "deal/client/active".
	 */
	public void activateClient(ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		ApiRequest localApiRequest = new ApiRequest(context, "deal/client/active", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, ApiResponse.class);
	}

	public void followUser(String paramString, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("id", paramString);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/follow", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, ApiResponse.class);
	}

	/**
	 * The nested object is sent under "bindInfo"; paramUserInfo2 must be non-null or its field
	 * reads throw outside the try.
	 */
	public void bindAccount(@NonNull BindAccountInfo paramUserInfo2, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			JSONObject localObject = new JSONObject();
			localObject.put("openId", paramUserInfo2.mId);
			localObject.put("unionid", paramUserInfo2.mUnionid);
			localObject.put("type", paramUserInfo2.mType);
			localObject.put("nickname", paramUserInfo2.mNickname);
			localObject.put("avatar", paramUserInfo2.mAvater);
			localObject.put("smsAccessToken", paramUserInfo2.mSmsAccessToken);
			localObject.put("weChatAccessToken", paramUserInfo2.mWechatAccessToken);
			localJSONObject.put("bindInfo", localObject);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/bind", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, UserInfoResponse.class);
	}

	/**
	 * paramString6 is one token whose key depends on the type: "smsAccessToken" when the type
	 * equals app.auth.UserInfo.LoginType.TYPE_MOBILE, otherwise "weChatAccessToken".
	 */
	public void bindAccountWithTokens(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			JSONObject localObject = new JSONObject();
			localObject.put("openId", paramString1);
			localObject.put("type", paramString2);
			localObject.put("nickname", paramString3);
			localObject.put("avatar", paramString4);
			localObject.put("unionid", paramString5);
			// An empty or null token adds neither key.
			if (!TextUtils.isEmpty(paramString6)) {
				// TextUtils.equals treats two nulls as equal and a single null as unequal.
				if (TextUtils.equals(paramString2, app.auth.UserInfo.LoginType.TYPE_MOBILE))
					localObject.put("smsAccessToken", paramString6);
				else
					localObject.put("weChatAccessToken", paramString6);

			}
			localJSONObject.put("bindInfo", localObject);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}


		ApiRequest localApiRequest = new ApiRequest(context, "user/bind", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, UserInfoResponse.class);
	}

	/**
	 * The reply is parsed as UserInfoResponse even though only an email is sent.
	 */
	public void forgetPassword(String paramString, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("email", paramString);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/forgetPassword", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, UserInfoResponse.class);
	}

	/**
	 * countryCode is left out when empty; phone number and scene are always put.
	 */
	public void generateSmsAuthImage(String paramString1, String paramString2, String paramString3, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(paramString1))
				localJSONObject.put("countryCode", paramString1);

			localJSONObject.put("phoneNumber", paramString2);
			localJSONObject.put("scene", paramString3);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}


		ApiRequest localApiRequest = new ApiRequest(context, "user/generatesmsauthimage", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, ImageCaptchaResponse.class);
	}

	public void getSystemConfig(ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		ApiRequest localApiRequest = new ApiRequest(context, "setting/system/getsystemconfig", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, AppConfigResponse.class);
	}

	public void getUserInfo(ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		ApiRequest localApiRequest = new ApiRequest(context, "user/info", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, UserInfoResponse.class);
	}

	/**
	 * The request is serialized with fastjson and reparsed into org.json, so the body keys are the
	 * UserRequest bean property names.
	 */
	public void login(UserRequest paramUserRequest, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localObject = new JSONObject();
		try {
			// If conversion fails the empty object created above is sent.
			localObject = new JSONObject(JSON.toJSONString(paramUserRequest));
		} catch (Exception localException) {
			localException.printStackTrace();
		}


		ApiRequest localApiRequest = new ApiRequest(context, "user/login", localObject, paramObject);
		send(paramResponseCallback, localApiRequest, LoginResponse.class);
	}

	public void logout(ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		ApiRequest localApiRequest = new ApiRequest(context, "user/logout", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, ApiResponse.class);
	}

	/**
	 * Builds the body by hand: newsletter and scene at the top, name, email and password nested
	 * under "userInfo", and bindInfo only when one is set.
	 */
	public void register(UserRequest paramUserRequest, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {


			// Any exception, not just JSONException, is caught here, so a partly built body can
			// still be sent.
			localJSONObject.put("newsletter", paramUserRequest.getNewsletter());
			JSONObject localObject1 = new JSONObject();


			localObject1.put("name", paramUserRequest.getName());
			localObject1.put("email", paramUserRequest.getEmail());
			localObject1.put("password", paramUserRequest.getPassword());
			localJSONObject.put("userInfo", localObject1);
			localJSONObject.put("scene", paramUserRequest.getScene());
			if (paramUserRequest.getBindInfo() != null) {

				JSONObject localObject2 = new JSONObject();
				localObject2.put("openId", paramUserRequest.getBindInfo().getOpenId());
				localObject2.put("unionid", paramUserRequest.getBindInfo().getUnionid());
				localObject2.put("nickname", paramUserRequest.getBindInfo().getNickname());
				localObject2.put("type", paramUserRequest.getBindInfo().getType());
				localObject2.put("avatar", paramUserRequest.getBindInfo().getAvatar());
				localObject2.put("smsAccessToken", paramUserRequest.getBindInfo().getSmsAccessToken());
				// This key is "wechatAccessToken", while the bind methods use "weChatAccessToken".
				localObject2.put("wechatAccessToken", paramUserRequest.getBindInfo().getWechatAccessToken());
				localJSONObject.put("bindInfo", localObject2);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}


		ApiRequest localApiRequest = new ApiRequest(context, "user/register", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, LoginResponse.class);
	}

	public void getPunchCardBase(ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		ApiRequest localApiRequest = new ApiRequest(context, "user/punchCardBase", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, PunchCardResponse.class);
	}

	public void sendActiveMail(String paramString, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			// The address is sent under the key "newEmail".
			localJSONObject.put("newEmail", paramString);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/sendActiveMail", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, ApiResponse.class);
	}

	public void unfollowUser(String paramString, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("id", paramString);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/unfollow", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, ApiResponse.class);
	}

	/**
	 * Sends openId, type and unionid nested under "bindInfo", the same wrapper the bind calls use.
	 */
	public void unbindAccount(String paramString1, String paramString2, String paramString3, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			JSONObject localObject = new JSONObject();
			localObject.put("openId", paramString1);
			localObject.put("type", paramString2);
			localObject.put("unionid", paramString3);
			localJSONObject.put("bindInfo", localObject);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/unbind", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, UserInfoResponse.class);
	}

	/**
	 * The reply is parsed as CancelResponse.
	 */
	public void cancelAccount(String paramString, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("userId", paramString);
		} catch (Exception localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/cancel", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, CancelResponse.class);
	}

	/**
	 * Null name or avatar is left out, so only the fields given are sent.
	 */
	public void updateUser(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			if (paramString1 != null)
				localJSONObject.put("name", paramString1);

			if (paramString2 != null)
				localJSONObject.put("avatar", paramString2);

			// The password object is added only when paramString3, the old password, is non-null;
			// the new password is not checked.
			if (paramString3 != null) {
				JSONObject localObject = new JSONObject();
				localObject.put("oldPassword", paramString3);
				localObject.put("newPassword", paramString4);
				localJSONObject.put("password", localObject);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/update", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, UserInfoResponse.class);
	}

	/**
	 * Throws IllegalArgumentException on a null or empty URL before any request is built.
	 */
	public void updateBackgroundImage(String paramString, ResponseCallback paramResponseCallback, Object paramObject) {
		if (TextUtils.isEmpty(paramString))
			throw new IllegalArgumentException("Url cannot be null.");

		JSONObject localJSONObject = new JSONObject();
		try {
			localJSONObject.put("bgImgUrl", paramString);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// Shares the "user/update" path with updateUser but sends only "bgImgUrl".
		ApiRequest localApiRequest = new ApiRequest(context, "user/update", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, UserInfoResponse.class);
	}

	/**
	 * Same as the country variant with no country code, so "countryCode" is left out.
	 */
	public void verifySmsAuthCode(String paramString1, String paramString2, ResponseCallback paramResponseCallback, Object paramObject) {
		verifySmsAuthCodeWithCountry(null, paramString1, paramString2, paramResponseCallback, paramObject);
	}

	public void verifySmsAuthCodeWithCountry(String paramString1, String paramString2, String paramString3, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(paramString1))
				localJSONObject.put("countryCode", paramString1);

			localJSONObject.put("phoneNumber", paramString2);
			localJSONObject.put("inputAuthCode", paramString3);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/verifysmsauthcode", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, SmsResponse.class);
	}

	/**
	 * paramInt is sent as "positionX"; countryCode is left out when empty.
	 */
	public void verifySmsAuthImage(String paramString1, String paramString2, String paramString3, int paramInt, ResponseCallback paramResponseCallback, Object paramObject) {
		JSONObject localJSONObject = new JSONObject();
		try {
			if (!TextUtils.isEmpty(paramString1))
				localJSONObject.put("countryCode", paramString1);

			localJSONObject.put("phoneNumber", paramString2);
			localJSONObject.put("positionX", paramInt);
			localJSONObject.put("scene", paramString3);
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		ApiRequest localApiRequest = new ApiRequest(context, "user/verifysmsauthimage", localJSONObject, paramObject);
		send(paramResponseCallback, localApiRequest, ApiResponse.class);
	}

	/**
	 * Login and register input; for login, fastjson turns the getters into body keys, so renaming
	 * a getter renames its key.
	 */
	public static class UserRequest
			implements Serializable {
		private static final long serialVersionUID = 1L;
		private app.auth.UserInfo bindInfo = null;
		private String bindUser = null;
		private String countryCode;
		private String email = null;
		private String inputAuthCode;
		/**
		 * Defaults to NORMAL_LOGIN, "0"; BIND_LOGIN is "1".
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

		public void setBindInfo(app.auth.UserInfo paramBindInfo) {
			bindInfo = paramBindInfo;
		}

		public void setBindUser(String bindUser){this.bindUser = bindUser;}

		public void setCountryCode(String paramString) {
			countryCode = paramString;
		}

		public void setEmail(String paramString) {
			email = paramString;
		}

		public void setInputAuthCode(String paramString) {
			inputAuthCode = paramString;
		}

		public void setLoginType(String paramString) {
			loginType = paramString;
		}

		public void setMode(String paramString) {
			mode = paramString;
		}

		public void setName(String paramString) {
			name = paramString;
		}

		public void setNewsletter(String paramString) {
			newsletter = paramString;
		}

		public void setPassword(String paramString) {
			password = paramString;
		}

		public void setPhoneNumber(String paramString) {
			phoneNumber = paramString;
		}

		public void setScene(String paramString) {
			scene = paramString;
		}
	}
}
