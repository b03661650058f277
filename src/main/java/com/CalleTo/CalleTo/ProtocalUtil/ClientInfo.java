/*
 * Gathers client identity values once, at construction: a channel number read from a raw resource,
 * whether the app is installed as a system package, a language code and the app's version name and
 * code. JsonContructorBase.getClientJson reads these getters to build the "clientInfo" part of a
 * request. Only the language can be recomputed later, through setLanguage.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.mb.library.utils.device.DeviceInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/** 客服端编号信息 */
public class ClientInfo {
	/**
	 * These fallbacks apply when a value is missing; the product id default is also the prefix of
	 * getPlatformID.
	 */
	private static final String DefaultProductId = "1000";
	private static final String DefaultSoftLanguage = "31";
	private static final String DefaultSubCoopID = "0";
	/** 版本描述 */
	private String EditionID = "";
	private int versionCode=0;
	/** 默认中文 */
	private String SoftLanguage = DefaultSoftLanguage;
	private String SubCoopID = DefaultSubCoopID;
	private String ProductId = DefaultProductId;
	private String romIns = "";
	public ClientInfo(Context context){
		init(context);
	}
	/**
	 * setSubCoopID overwrites the "0" default with whatever getChannelNum returns, and that is
	 * itself "0" on any failure.
	 */
	private void init(Context context) {
		setSubCoopID(getChannelNum(context));
		setRomIns(context);
		setLanguage(context);
		setEditionID(DeviceInfo.getAppVersionName(context));
		setVersionCode(DeviceInfo.getAppVersionCode(context));
	}
	private void setRomIns(Context context) {
		boolean isSysPkg = isSystemPackage(context);
		// A system install gives romIns "1"; anything else gives "0".
		if(isSysPkg){
			romIns = "1";
		}else{
			romIns = "0";
		}
	}
	public void setLanguage(Context context) {
		boolean isChLang = SetUtils.isSetChLanguage(context);
		// A Chinese setting gives "31", the same value as the default, and any other setting gives
		// "01".
		if(isChLang){
			setSoftLanguage("31");
		}else{
			setSoftLanguage("01");
		}
	}
	public static boolean isSystemPackage(Context context){
		boolean isSysCoreApp = false;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Tests the FLAG_SYSTEM bit. If the package lookup fails, the value stays false, so
            // romIns becomes "0".
            isSysCoreApp = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		return isSysCoreApp;
	}
	public String getSoftLanguage() {
		return SoftLanguage;
	}
	public void setSoftLanguage(String softLanguage) {
		SoftLanguage = softLanguage;
	}

	/** 平台编号 */
	public String getPlatformID() {
		// Joins the fixed "1000" to the string DeviceInfo builds from Build.VERSION.SDK. The
		// ProductId field is not used here.
		return DefaultProductId + DeviceInfo.getSdkStr(Build.VERSION.SDK);
	}

	public String getEditionID() {
		return EditionID;
	}

	public void setEditionID(String editionID) {
		EditionID = editionID;
	}
	public void setVersionCode(int verCode){
		versionCode=verCode;
	}
	public int getVersionCode(){
		return versionCode;
	}
	public String getSubCoopID() {
		// A null passed to setSubCoopID falls back to "0" on the next read.
		if (SubCoopID == null) {
			SubCoopID = DefaultSubCoopID;
		}
		return SubCoopID;
	}

	public void setSubCoopID(String subCoopID) {
		SubCoopID = subCoopID;
	}
	public  String getChannelNum(Context context){
        String channelNum = "0" ;  
        try {  
            Resources resources = context.getResources();
            // Finds the resource id by reflection on the app's own R$raw class and its field
            // "parent". Without that class or field, the lookup throws and the result stays "0".
            Class raw = Class.forName(context.getPackageName() + ".R$raw");
            Field parentField = raw.getField("parent");
            Integer parentId = (Integer)parentField.get(raw);
            //使用IO流读取txt文件内容  
            InputStream filecontent = resources.openRawResource(parentId);
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(filecontent));  
                // Only the first line is used, trimmed. An empty file makes readLine return null,
                // and the exception that follows is caught, which leaves "0".
                channelNum = br.readLine().trim();  
            } finally {
                // The stream is closed even when reading fails. The outer catch then swallows
                // every error without logging it.
                filecontent.close();
            }
        } catch (Exception e) {
        	
        }
        return channelNum; 
    } 
	public String getProductId() {
		// No setter exists for ProductId, so this returns "1000" in every case.
		if (ProductId == null) {
			ProductId = DefaultProductId;
		}
		return ProductId;
	}
	public String getRomIns() {
		return romIns;
	}
	public void setRomIns(String romIns) {
		this.romIns = romIns;
	}
	
	
	
}
