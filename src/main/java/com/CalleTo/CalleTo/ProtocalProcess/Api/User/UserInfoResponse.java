/*
 * Carries a single user's profile. UserInfoResponse wraps UserInfoData, which holds one
 * UserProfile; both references stay null until their setters run.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import app.auth.UserProfile;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;

import java.io.Serializable;

public class UserInfoResponse extends ApiResponse {
    private static final long serialVersionUID = 1L;
    private UserInfoData responseData;

    public UserInfoData getResponseData() {
        return responseData;
    }

    public void setResponseData(UserInfoData responseData) {
        this.responseData = responseData;
    }

    /**
     * Static nested and Serializable with serial version 1. The UserProfile it holds must also be
     * serializable for Java serialization to succeed.
     */
    public static class UserInfoData implements Serializable {
        private static final long serialVersionUID = 1L;
        private UserProfile userInfo = null;

        public UserProfile getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserProfile userInfo) {
            this.userInfo = userInfo;
        }
    }
}
