/*
 * Carries a login answer and can persist its token. LoginData holds the token, a UserProfile and
 * an sms access token. saveTokenIfValid passes the token to ServicePrefs.saveUserToken when one is
 * present, so responseData must be set or deserialized before the call, or nothing is saved.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import android.content.Context;
import android.text.TextUtils;

import app.auth.UserProfile;
import app.protocol.ServicePrefs;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

public class LoginResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
    private LoginData responseData;

    /**
     * 保存 token
     */
    public void saveTokenIfValid(final Context appContext) {
        // TextUtils.isEmpty treats a null token and a zero-length token alike. A missing payload
        // or either kind of empty token returns here, and ServicePrefs is not called.
        if (responseData == null || TextUtils.isEmpty(responseData.token)) {
            return;
        }

        // Reads the private token field of the nested class directly, which Java allows inside the
        // enclosing class.
        final String token = responseData.token;
        ServicePrefs.saveUserToken(appContext, token);
    }

    public LoginData getResponseData() {
        return responseData;
    }

    public void setResponseData(LoginData responseData) {
        this.responseData = responseData;
    }

    public static class LoginData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Starts as "" rather than null, so a LoginData built without a token still fails the
         * emptiness check and is not saved.
         */
        private String token = "";
        private UserProfile userInfo = null;
        private String smsAccessToken;

        public String getSmsAccessToken() {
            return smsAccessToken;
        }

        public String getToken() {
            return token;
        }

        public UserProfile getUserInfo() {
            return userInfo;
        }

        public void setSmsAccessToken(String smsAccessToken) {
            this.smsAccessToken = smsAccessToken;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserInfo(UserProfile userInfo) {
            this.userInfo = userInfo;
        }
    }
}
