/*
 * Plain data holder for a third-party login profile, with public string fields, no behavior, and
 * marked deprecated.
 */
package com.draleren.expressnews.model.sina;

@Deprecated
public class UserThirdLoginInfo {
    public String description;
    public String profile_image_url;
    public String city;
    public String province;
    public String gender;
    public String screen_name;
    public String unique_identification;
    public String oauth_token;
    public String oauth_token_secret;
    public String source;
}
