/*
 * Stores on/off user settings as booleans in one private preferences file: general push, hot-item
 * push, push sound, push vibration, list or picture home layout, and two language flags. Each flag
 * has its own key constant and a reader that supplies a default when nothing was saved, so a fresh
 * install reports every flag as true except the English language flag, which is false. Each
 * dedicated setter commits at once on the calling thread. The language flags have no dedicated
 * setter, but setValue accepts any key and can write them.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;
import android.content.SharedPreferences;

public class SetUtils {
    /**
     * File name passed to getSharedPreferences; every other constant here is a key inside that
     * file.
     */
    private static final String M_SET_KEY = "COM.USA.NEWS.SET";
    // keep the whether the language of the hot deal.
    public static final String M_SET_LANGUAGE_CH = "COM.USA.NEWS.CH";
    public static final String M_SET_LANGUAGE_EN = "COM.USA.NEWS.EN";
    //list mode setting key
    public static final String M_SET_LIST_MODEL = "COM.USA.NEWS.LIST.MODEL";

    /**
     * Hot-item push and general push are separate keys; neither reader consults the other flag.
     */
    public static final String M_SET_HOT_PUSH = "com.belvonor.set.hot.push";
    public static final String M_SET_PUSH = "com.belvonor.set.push";

    public static final String M_SET_PUSH_SOUND = "com.belvonor.set.push.sound";
    public static final String M_SET_PUSH_VIB = "com.belvonor.set.push.vib";

    public static boolean isOpenHotPush(Context aContext) {
        return getSharePreferences(aContext).getBoolean(M_SET_HOT_PUSH, true);
    }

    public static void putHotPushSet(Context aContext, boolean isFlag) {
        getSharePreferences(aContext).edit().putBoolean(M_SET_HOT_PUSH,
                isFlag).commit();
    }

    public static boolean isOpenPush(Context aContext) {
        return getSharePreferences(aContext).getBoolean(M_SET_PUSH, true);
    }

    public static void putPushSet(Context aContext, boolean isFlag) {
        getSharePreferences(aContext).edit().putBoolean(M_SET_PUSH,
                isFlag).commit();
    }

    /**
     * get the home list model:list model or picture model 
     * 
     * @param aContext
     * @return
     */
    public static boolean isListModel(Context aContext) {
        // A true value means list mode, so a fresh install starts in list mode.
        return getSharePreferences(aContext).getBoolean(M_SET_LIST_MODEL, true);
    }
    /**
     * set the list model of home 
     * 
     * @param aContext
     * @param isListModel
     */
    public static void setHomeListModel(Context aContext, boolean isListModel) {
        getSharePreferences(aContext).edit().putBoolean(M_SET_LIST_MODEL,
        		isListModel).commit();
    }
    
    /**
     * chinese language in the hot deal item
     * 
     * @param aContext
     * @return
     */
   public static boolean isSetChLanguage(Context aContext) {
       // The two language flags are independent, so both or neither may be true; with nothing
       // saved, Chinese reads true and English reads false.
       return getSharePreferences(aContext).getBoolean(M_SET_LANGUAGE_CH, true);
   }
   /**
    * english language in the hote deal item
    * 
    * @param aContext
    * @return
    */
   public static boolean isSetEnLanguage(Context aContext) {
       return getSharePreferences(aContext).getBoolean(M_SET_LANGUAGE_EN, false);
   }
   
   /**
    * Writes any key with no check that it is one of the constants above; a later getBoolean on a
    * key that holds a non-boolean value throws ClassCastException.
    */
   public static void setValue(Context aContext, boolean flag, String KEY) {
	   SharedPreferences aSharedPreferences = getSharePreferences(aContext);
	   aSharedPreferences.edit().putBoolean(KEY, flag).commit();
   }

   /**
    * Single entry point to the settings file for every reader and writer here.
    */
   public static SharedPreferences getSharePreferences(Context aContext) {
	   return aContext.getSharedPreferences(M_SET_KEY, Context.MODE_PRIVATE);
   }
   
   /**
    * Sound and vibration default to true independently of whether push itself is enabled.
    */
   public static boolean isSetPushSound(Context aContext) {
       return getSharePreferences(aContext).getBoolean(M_SET_PUSH_SOUND, true);
   }

   public static void setPushSoundFlag(Context aContext, boolean isFlag) {
       	SharedPreferences aSharedPreferences = getSharePreferences(aContext);
       	aSharedPreferences.edit().putBoolean(M_SET_PUSH_SOUND, isFlag).commit();
   }
   
   public static boolean isSetPushVib(Context aContext) {
       return getSharePreferences(aContext).getBoolean(M_SET_PUSH_VIB, true);
   }

   public static void setPushVibFlag(Context aContext, boolean isFlag) {
   	SharedPreferences aSharedPreferences = getSharePreferences(aContext);
   	aSharedPreferences.edit().putBoolean(M_SET_PUSH_VIB, isFlag).commit();
   }
   
}
