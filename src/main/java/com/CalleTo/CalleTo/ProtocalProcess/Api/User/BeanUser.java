package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import android.content.Context;
import android.text.TextUtils;

import app.protocol.ServicePrefs;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Answers of the user api (APIUser, and the deal/post apis that list a user's deals or fans): the
 * signed-in user's info (with or without the session token), a list of deals, fans, system config.
 */
public class BeanUser {

	/** Sign-in answer: the user's info and the session token. */
	public static class BeanUserInfoWithToken extends BaseBean {

		private UserInfoData responseData;

		public UserInfoData getResponseData() {
			return responseData;
		}

		public void setResponseData(UserInfoData responseData) {
			this.responseData = responseData;
		}

		/** Keeps the answer's session token (as LoginResponse does); none or an empty one keeps the stored token. */
		public void saveTokenIfValid(Context appContext) {
			if (responseData == null || TextUtils.isEmpty(responseData.getToken())) {
				return;
			}
			ServicePrefs.saveUserToken(appContext, responseData.getToken());
		}
	}

	/** Answer of a profile change or an account (un)bind: the user's info as it now stands. */
	public static class BeanUserInfo extends BaseBean {

		private UserInfoData responseData;

		public UserInfoData getResponseData() {
			return responseData;
		}

		public void setResponseData(UserInfoData responseData) {
			this.responseData = responseData;
		}
	}

	public static class UserInfoData implements Serializable {
		private UserInfo userInfo;
		/** The session token of a sign-in answer ("" in the other answers). */
		private String token = "";

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfo userInfo) {
			this.userInfo = userInfo;
		}
	}

	/** A page of deals (favorites, search results) and, for a search, how many there are. */
	public static class BeanUserDealList extends BaseBean {

		private DealListData responseData;

		public DealListData getResponseData() {
			return responseData;
		}

		public void setResponseData(DealListData responseData) {
			this.responseData = responseData;
		}

		public static class DealListData implements Serializable {
			private List<UserDeal> deals;
			private String counts;

			public List<UserDeal> getDeals() {
				return deals;
			}

			public void setDeals(List<UserDeal> deals) {
				this.deals = deals;
			}

			public String getCounts() {
				return counts;
			}

			public void setCounts(String counts) {
				this.counts = counts;
			}
		}
	}

	/** Fans or followings list answer; only its success and tips are read. */
	public static class BeanFansList extends BaseBean {
	}

	/** System config answer; only its success and tips are read. */
	public static class BeanSystemConfig extends BaseBean {
	}
}
