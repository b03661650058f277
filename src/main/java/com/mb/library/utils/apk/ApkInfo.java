/*
 * Plain holder for details of an APK: package name, app name, version name and code, file path,
 * public key and MD5. Values are set and read through paired getters and setters, with no checks
 * or derived values.
 */
package com.mb.library.utils.apk;

public class ApkInfo {
    private String mPkgName;
    private String mAppName;
    private String mVersionName;
    /**
     * Stays 0 until set, while the String fields stay null until set.
     */
    private int mVerionCode;
    private String mPath;
    private String mPublicKey;
    private String mMD5;

    public String getmMD5() {
        return mMD5;
    }

    public void setmMD5(String mMD5) {
        this.mMD5 = mMD5;
    }

    public String getmPkgName() {
        return mPkgName;
    }

    public void setmPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public String getmAppName() {
        return mAppName;
    }

    public void setmAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getmVersionName() {
        return mVersionName;
    }

    public void setmVersionName(String mVersionName) {
        this.mVersionName = mVersionName;
    }

    public int getmVerionCode() {
        return mVerionCode;
    }

    public void setmVerionCode(int mVerionCode) {
        this.mVerionCode = mVerionCode;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public String getmPublicKey() {
        return mPublicKey;
    }

    public void setmPublicKey(String mPublicKey) {
        this.mPublicKey = mPublicKey;
    }
}
