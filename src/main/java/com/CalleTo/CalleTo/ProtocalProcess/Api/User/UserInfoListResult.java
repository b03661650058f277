/*
 * Binds ApiResponse2 to an ArrayList of UserProfile entries and adds no members of its own.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.User;

import java.util.ArrayList;

import app.auth.UserProfile;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

public class UserInfoListResult extends ApiResponse2<ArrayList<UserProfile>> {
}
