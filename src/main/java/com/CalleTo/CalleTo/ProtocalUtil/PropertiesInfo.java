/*
 * Holds the saved username, password and uuid; the constructor and ReloadPropertiesInfo both
 * overwrite all three fields from SharedPreferences through PropertiesInfoCfgEngine.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

public class PropertiesInfo {
    public PropertiesInfo(Context context) {
        PropertiesInfoCfgEngine.readPropertiesInfo(context, this);
    }

    public void ReloadPropertiesInfo(Context context) {
        PropertiesInfoCfgEngine.readPropertiesInfo(context, this);
    }

    //数据部分
    public String password = "";
    public String username = "";
    public String uuid = "";
}
