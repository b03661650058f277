package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

/**
 * 获取用户信息
 */
public class UserInfoResult extends ApiResponse2<UserInfoResponse.UserInfoData> {

}
