/*
 * Tracks which "new" badges have been seen, keeping one boolean per caller-supplied key in a
 * private preferences file.
 */
package com.draleren.expressnews.model;

import android.content.Context;
import android.content.SharedPreferences;

public class NewTips {
    public static final String NEW_TIPS_NAME = "belvonor.new.tips.name";

    //首页导航的新tips
    public static final String NEW_TIPS_KEY_MENU_HOME = "belvonor.new.tips.key.menu.home_flag";
    public static final String NEW_TIPS_KEY_MENU_HOME_BF = "belvonor.new.tips.key_menu_bf";


    /**
     * Defaults to true, so a key that was never marked read counts as new. After setNewTipsReaded
     * the same key returns false, and nothing here sets it back.
     */
    public static boolean isHaveNewTips(Context aContext, String aKey) {
        SharedPreferences aSharedPreferences = aContext
                .getSharedPreferences(NEW_TIPS_NAME,
                        Context.MODE_PRIVATE);
        return aSharedPreferences.getBoolean(aKey, true);
    }

    public static void setNewTipsReaded(Context aContext, String aKey) {
        SharedPreferences aSharedPreferences = aContext
                .getSharedPreferences(NEW_TIPS_NAME,
                        Context.MODE_PRIVATE);
        aSharedPreferences.edit().putBoolean(aKey, false).commit();
    }
}
