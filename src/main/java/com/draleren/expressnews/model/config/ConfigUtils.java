/*
 * Shared helpers for config data. One reads a raw resource into a string. Three cache a city's id
 * and name in the "CONFIG" preferences under a caller-chosen prefix. setAppMode runs once after
 * each install or update: it resets the debug and environment settings, deletes the cached user
 * info and records the package's update time.
 */
package com.draleren.expressnews.model.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.more.set.SetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigUtils {

    public static String doConvert2StrFromRawId(Context aContext, int id) throws Exception{
        InputStream inputStream = aContext.getResources().openRawResource(id);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int ch;
            // Bytes are collected first and decoded once at the end, so a multi-byte character is
            // never split across reads.
            while ((ch = inputStream.read()) != -1) {
                baos.write(ch);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // new String(bytes) decodes with the platform default charset.
        return new String(baos.toByteArray());
    }

    /**
     * Keys are aFid + "id" and aFid + "name", so each prefix keeps its own cached city; returns
     * null when nothing is saved.
     */
    public static String getCacheCityId(Context aContext,String aFid){
       SharedPreferences aSharedPreferences = aContext.getSharedPreferences("CONFIG", 0);
       return aSharedPreferences.getString(aFid + "id", null);
    }

    public static String getCacheCityName(Context aContext,String aFid){
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences("CONFIG", 0);
        return  aSharedPreferences.getString(aFid + "name", null);
    }

    public static void cacheCityInfo(String id,String name,Context aContext,String aFid){
        SharedPreferences aSharedPreferences = aContext.getSharedPreferences("CONFIG", 0);
        // commit writes synchronously, so a read right after sees the new values.
        aSharedPreferences.edit().putString(aFid + "id", id)
                .putString(aFid + "name", name).commit();
    }

    /**
     * The reset runs only when the saved last-update time differs from the package's, which
     * happens on a fresh install or after an update.
     */
    public static void setAppMode(Context aContext) {
        try {
            PackageManager pm = aContext.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(aContext.getPackageName(), 8192);
            if (SetUtils.getApplastUpdateTime(aContext) != pkgInfo.lastUpdateTime){

                SetUtils.setSupportDebugMode(aContext,false);
                SetUtils.saveAppEnvMode(aContext, UrlDef.AppEnvMode.RELEASE);

                if (TextUtils.isEmpty(SetUtils.getAppCustomModeUrl(aContext))){
                    SetUtils.saveAppCustomModeUrl(aContext, "http://api.beta.example");
                }

                try {
                    // The package name decides which user-info cache is deleted; the au variant
                    // deletes nothing.
                    if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(aContext))) {
                        FileUtil.delFile(FileUtil.DIR_CA_USERINFO_CACHE + APIUser.USER);
                    } else if ("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(aContext))) {

                    } else {
                        FileUtil.delFile(FileUtil.DIR_DM_USERINFO_CACHE + APIUser.USER);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }


                // The time is saved last, so if an earlier step throws into the outer catch,
                // nothing is recorded and the reset runs again on the next call.
                SetUtils.setApplastUpdateTime(aContext, pkgInfo.lastUpdateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }}
