/*
 * Gathers device and network details into one object, mostly at construction. initData asks
 * DeviceInfo for the access point, IMEI, IMSI and language, takes the model and CPU ABI from
 * Build, reads the screen size, the Android ID, a serial through reflection and the Wi-Fi MAC, and
 * sets cell ID, SMS center and country to fixed values. The getters for deviceId, serial, cpuInfo
 * and wifiInfo return empty strings for null, while IMEI and IMSI fall back to a string of zeros.
 * The static readers also work without an instance.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.mb.library.utils.device.DeviceInfo;

import java.lang.reflect.Method;

/**
 * 类似于序列化对象  用来记录手机相关信息
 */

public class MobileInfo {
    private String APN;
    private String IMEI;
    private String IMSI;
    private String Country;
    private String SystemVersion;
    private String SMSCenter;
    private String CellID;
    private String Language;
    private String model = "";
    private String deviceId = "";
    private String serial = "";
    private String cpuInfo = "";
    private String wifiInfo = "";
    private int width = 0;
    private int height = 0;
    public String rooted = "";
    private Context context;

    /**
     * Leaves context null and collects nothing; every field keeps its default until a setter runs.
     */
    public MobileInfo() {
        IMEI = null;
        IMSI = null;
    }

    public MobileInfo(Context context) {
        this.context = context;
        initData();
    }

    /**
     * The setters accept null, so these getters map it to an empty string on each read.
     */
    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerial() {
        return serial == null ? "" : serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCpuInfo() {
        return cpuInfo == null ? "" : cpuInfo;
    }

    public void setCpuInfo(String cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public String getWifiInfo() {
        return wifiInfo == null ? "" : wifiInfo;
    }

    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getModel() {
        return model;
    }

    /**
     * All steps share one try, so an exception from any of them skips every later step; e.g. if
     * getImei throws, the model, screen size and the rest stay at their defaults. The display,
     * serial and Wi-Fi readers catch their own errors and cannot cause this.
     */
    private void initData() {
        try {
            setAPN(DeviceInfo.getAccessPoint(context));
            setIMEI(DeviceInfo.getImei(context));
            setIMSI(DeviceInfo.getImsi(context));
            setModel(Build.MODEL);
            setCellID("0");
            setSMSCenter("0");
            setCountry("86");
            setLanguage(DeviceInfo.getMobileLanguage());
            getDisplayMetrics(context);
            setCpuInfo(getCpu(context));
            setDeviceId(getDeviceId(context));
            setSerial(getSerial(context));
            setWifiInfo(getWifiMac(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * Replaces a null IMEI with a zero string and stores it, so the fallback sticks for later
     * reads until setIMEI is called again.
     */
    public String getIMEI() {
        if (IMEI == null) {
            IMEI = "000000000000000";
        }
        return IMEI;
    }

    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public String getIMSI() {
        if (IMSI == null) {
            IMSI = "000000000000000";
        }
        return IMSI;
    }

    public void setIMSI(String iMSI) {
        IMSI = iMSI;
    }

    public String getCellID() {
        return CellID;
    }

    public void setCellID(String cellID) {
        CellID = cellID;
    }

    public String getSMSCenter() {
        return SMSCenter;
    }

    public void setSMSCenter(String sMSCenter) {
        SMSCenter = sMSCenter;
    }

    public String getAPN() {
        return APN;
    }

    public void setAPN(String aPN) {
        APN = aPN;
    }

    /**
     * Returns nothing: it copies the application's screen size in pixels into width and height,
     * and on failure leaves them as they were.
     */
    public void getDisplayMetrics(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getApplicationContext().getResources()
                    .getDisplayMetrics();
            this.width = dm.widthPixels;
            this.height = dm.heightPixels;
        } catch (Exception e) {
        }
    }

    /**
     * 获取android_id
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = deviceId == null ? "" : deviceId;
        return deviceId;
    }

    /**
     * android.os.Build.SERIAL
     */
    public static String getSerial(Context context) {
        // android.os.SystemProperties is a hidden platform class, so its get method is looked up
        // by reflection and invoked for ro.serialno; any failure or a null result gives an empty
        // string.
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception ignored) {
        }
        serial = serial == null ? "" : serial;
        return serial;
    }

    /**
     * cpu信息
     */
    public static String getCpu(Context context) {
        return Build.CPU_ABI;
    }

    /**************************************************** wifi mac ****************************************************/

    /**
     * 获取当前手机 wifi mac
     */
    public static String getWifiMac(Context context) {
        // Returns an empty string when there is no connection info or any call throws.
        String mac = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            mac = wifiInfo == null ? "" : wifiInfo.getMacAddress();
        } catch (Exception ignored) {
        }
        return mac;
    }
}
