/*
 * Keeps the signed-in user's state in one private SharedPreferences file and checks login form
 * input. cacheUserInfo writes the login flag and the profile fields, the getters read them back
 * with null defaults, and isLogin reads the flag with false as default. loginOut deletes a
 * package-specific user cache file, clears the flag, the level and the saved token, but leaves id,
 * email, nickname and avatar in place. The active* checks strip spaces first, return false for
 * null without a toast, and show a Chinese or English toast depending on SetUtils.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.file.FileUtil;
import app.crypto.CountFormatter;
import com.draleren.expressnews.more.set.SetUtils;

public class UserHelp {
    private static final String M_USER_KEY                  = "BELVONOR_CACHE_USER_KEY";
    private static final String M_USER_LOGINSTATUS_KEY      = "BELVONOR_CACHE_USER_LOGINSTATUS_KEY";
    private static final String M_USER_ID_KEY               = "BELVONOR_CACHE_USER_ID_KEY";
    private static final String M_USER_EMAIL_KEY            = "BELVONOR_CACHE_USER_EMAIL_KEY";
    private static final String M_USER_NICKNAME_KEY            = "BELVONOR_CACHE_USER_NICKNAME_KEY";
    private static final String M_USER_AVATAR_KEY            = "BELVONOR_CACHE_USER_AVATAR_KEY";
    private static final String M_USER_LEVEL_KEY            = "BELVONOR_CACHE_USER_LEVEL_KEY";

    public static final String M_USER_FANS_NUM = "BELVONOR_USER_FANS_NUM";
    public static final String M_USER_FOLLOW_NUM = "BELVONOR_USER_FOLLOW_NUM";
    public static final String M_USER_POST_NUM   = "BELVONOR_USER_POST_NUM";

    public static final String M_USER_GUIDES_NUM   = "BELVONOR_USER_GUIDES_NUM";

    public static boolean activeEmail(String aEmail, Context aContext){
        if (aEmail == null){
            return false;
        }
        boolean status = false;
        // The check is loose: after stripping spaces, any string with both an '@' and a '.'
        // passes, for example "a.b@c".
        String emailStr = CountFormatter.stripSpaces(aEmail);

        if (TextUtils.isEmpty(emailStr)){
            Toast.makeText(aContext, SetUtils.isSetChLanguage(aContext)? "请输入邮箱":"email address", Toast.LENGTH_LONG).show();
        }else {
            if (emailStr.contains("@") && emailStr.contains(".")){
                status = true;
            }else {
                Toast.makeText(aContext, SetUtils.isSetChLanguage(aContext)? "Email非法":"Invalid email format", Toast.LENGTH_LONG).show();
            }
        }
        return status;
    }

    public static boolean activePassword(String aPsw, Context aContext){
        if (aPsw == null){
            return false;
        }
        boolean status = false;
        // A password of only spaces strips to empty and is rejected; otherwise any length is
        // accepted.
        String pswStr = CountFormatter.stripSpaces(aPsw);
        if (TextUtils.isEmpty(pswStr)){
            Toast.makeText(aContext, SetUtils.isSetChLanguage(aContext)? "请输入密码":"Password is required", Toast.LENGTH_LONG).show();
        }else {
            status = true;
        }
        return status;
    }
    public static boolean activeUsername(String aName, Context aContext){
        if (aName == null){
            return false;
        }
        boolean status = false;
        String pswStr = CountFormatter.stripSpaces(aName);
        if (TextUtils.isEmpty(pswStr)){
            Toast.makeText(aContext, SetUtils.isSetChLanguage(aContext)? "请输入昵称":"username", Toast.LENGTH_LONG).show();
        }else {
            status = true;
        }
        return status;
    }

    public static void cacheUserInfo(UserInfo aUserInfo, Context aContext){
        SharedPreferences aUserCache = getSharePreferences(aContext);
        SharedPreferences.Editor aEditor = aUserCache.edit();
        // Storing the user always marks them logged in. commit writes synchronously, so the values
        // are readable as soon as this returns.
        aEditor.putBoolean(M_USER_LOGINSTATUS_KEY, true);
        aEditor.putString(M_USER_ID_KEY, aUserInfo.getId());
        aEditor.putString(M_USER_EMAIL_KEY, aUserInfo.getEmail());
        aEditor.putString(M_USER_NICKNAME_KEY, aUserInfo.getName());
        aEditor.putString(M_USER_AVATAR_KEY, aUserInfo.getAvatar());
        aEditor.putString(M_USER_LEVEL_KEY, aUserInfo.getLevel());
        aEditor.commit();
    }

    public static void loginOut(Context aContext){
        try {
            // The cache file depends on the running package: the CA package deletes its
            // CA-directory file, the AU package deletes nothing, and every other package deletes
            // the DM-directory file.
            if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(aContext))) {
                FileUtil.delFile(FileUtil.DIR_CA_USERINFO_CACHE + APIUser.USER);
            }else if(!"au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(aContext))){
                // the AU package deletes no cache file
                FileUtil.delFile(FileUtil.DIR_DM_USERINFO_CACHE + APIUser.USER);
            }
        }catch (Exception e){
            // A failed delete is only printed, so the preference changes below still happen.
            e.printStackTrace();
        }

        SharedPreferences aUserCache = getSharePreferences(aContext);
        SharedPreferences.Editor aEditor = aUserCache.edit();
        aEditor.putBoolean(M_USER_LOGINSTATUS_KEY, false);
        // Only the flag, level and token are cleared, so getUserId, getUserName and getUserAvatar
        // still return the previous user's values after logout.
        aEditor.putString(M_USER_LEVEL_KEY, null);
        ServiceInfoCfgEngine.saveUserToken(aContext, "");
        aEditor.commit();
    }

    public static String getUserId(Context aContext){
        return getSharePreferences(aContext).getString(M_USER_ID_KEY, null);
    }

    public static String getUserEmail(Context aContext){
        return getSharePreferences(aContext).getString(M_USER_EMAIL_KEY, null);
    }

    public static String getUserName(Context aContext){
        return getSharePreferences(aContext).getString(M_USER_NICKNAME_KEY, null);
    }
    public static String getUserAvatar(Context aContext){
        return getSharePreferences(aContext).getString(M_USER_AVATAR_KEY, null);
    }
    public static String getUserLevel(Context aContext){
        return getSharePreferences(aContext).getString(M_USER_LEVEL_KEY, null);
    }
    public static SharedPreferences getSharePreferences(Context aContext){
        // Mode 0 is Context.MODE_PRIVATE; every getter and writer in this class goes through this
        // one file.
        return aContext.getSharedPreferences(M_USER_KEY, 0);
    }
    
    public static boolean isLogin(Context aContext){
        return getSharePreferences(aContext).getBoolean(M_USER_LOGINSTATUS_KEY, false);
    }
}
