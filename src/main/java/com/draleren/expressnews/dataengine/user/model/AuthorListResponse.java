/*
 * Fixes ApiResponse2's type parameter to an ArrayList of UserProfile entries.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.auth.UserProfile;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;

import java.util.ArrayList;

public class AuthorListResponse extends ApiResponse2<ArrayList<UserProfile>> {}
