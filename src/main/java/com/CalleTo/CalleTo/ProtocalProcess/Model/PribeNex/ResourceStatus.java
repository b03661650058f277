/*
 * Reports the state of one resource, identified by resType and resId, with a code, a timestamp,
 * the platform and a version string.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

public class ResourceStatus implements Serializable {

    /**
     * code and resId are Integer, so they can be null, unlike the primitive resType and state,
     * which default to 0.
     */
    private Integer code;
    private int resType;
    private Integer resId;
    private int state;
    /**
     * Held as a long; nothing here fixes its unit.
     */
    private long time;
    /**
     * Preset to "android"; setPlatform can replace it.
     */
    private String platform = "android";
    private String version;

    public Integer getCode() {
        return code;
    }

    public String getPlatform() {
        return platform;
    }

    public Integer getResId() {
        return resId;
    }

    public int getResType() {
        return resType;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setResId(Integer resId) {
        this.resId = resId;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setState(int state) {
        this.state = state;
    }


    public void setTime(long time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
