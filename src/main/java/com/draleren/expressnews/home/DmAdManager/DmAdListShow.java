/*
 * Caches per-category ad lists as JSON files in the cache directory and records in private shared
 * preferences when each category was last saved. saveDmAdListToFile stamps the time and writes the
 * file. getDmAdList reads the file back and parses it into DmAd objects, giving an empty list for
 * missing, empty or unparsable content. getIntervalTimeBeforeRefresh reports how long ago the last
 * save was.
 */
package com.draleren.expressnews.home.DmAdManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DmAd;
import com.mb.library.utils.file.FileUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DmAdListShow {
    
    private static final String M_ACTION_DMAD_SUCCESS = "com.belvonor.action.dmad.success";
    
	/**
	 * Always returns a new list, never null.
	 */
	public static List<DmAd> getDmAdList(String categoryId)
	{
	    List<DmAd> adList = new ArrayList<DmAd>();
	    
	    String jsonStr = getDmAdListStringFromFile(categoryId);
	    
	    List<DmAd> list = loadDmAdListFromString(jsonStr);
	    
	    if(list!=null && list.size()>0)
	    {
	        adList.addAll(list);
	    }
	    
		return adList;
	}
	
	public static void saveDmAdListToFile(Context context,String categoryId, String writestr)
	{
		// A null context or empty text saves nothing and leaves the stored time unchanged.
		if(context==null || TextUtils.isEmpty(writestr))
		    return;
		
		{
			long time = System.currentTimeMillis();
			setRefreshAdDataTime(context,categoryId,time);
			// 将广告数据写入本地缓存
			FileUtil.createNewFile(FileUtil.DIR_CACHE, getNewCacheName(categoryId), writestr.getBytes());
		}
	}
	
	public static void deleteDmAdFile(String categoryId)
	{
		try 
		{
			FileUtil.delFile(FileUtil.DIR_CACHE + getNewCacheName(categoryId));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A decoding failure also leaves the result as the empty string.
	 */
	public static String getDmAdListStringFromFile(String categoryId) 
	{
		String jsonStr = "";
		try 
		{
			byte[] bytes;
			bytes = FileUtil.getFileContent(FileUtil.DIR_CACHE
					+  getNewCacheName(categoryId));
			// getFileContent gives back null while no ad list was saved: the list is then empty.
			if (bytes != null) jsonStr = new String(bytes, "utf-8");
		} 
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return (jsonStr);
	}
	
	/**
	 * 返回List对象
	 */
	public static List<DmAd> loadDmAdListFromString(String jsonStr) 
	{
	    List<DmAd> list = new ArrayList<DmAd>();
		
		// Empty text or a parse exception leaves the returned list empty rather than throwing.
		if (!TextUtils.isEmpty(jsonStr))
		{
		    try {
		        List<DmAd> l = DmAd.parseArray(jsonStr);
		        if(l!=null)
		        {
		            list.addAll(l);
		        }
            } catch (Exception e) {
                e.printStackTrace();
            }
			
		}
		return (list);
	}

	
	private static void setRefreshAdDataTime(Context context,String categoryId, long lTime)
	{
	    // The key is per category, e.g. category "5" uses "com.belvonor.key.refresh.time.5".
	    String KEY_REFRESH_TIME = String.format("com.belvonor.key.refresh.time.%s", categoryId);
		SharedPreferences app_preferences = getSharedPreferences(context);
		app_preferences.edit().putLong(KEY_REFRESH_TIME, lTime).commit();
	}

	public static void getRefreshAdDataTime(Context context,String categoryId)
	{
	    String KEY_REFRESH_TIME = String.format("com.belvonor.key.refresh.time.%s", categoryId);
        SharedPreferences app_preferences = getSharedPreferences(context);
		app_preferences.getLong(KEY_REFRESH_TIME, 0);
	}
	
	/**
	 * Returns milliseconds since the category's last save; for example, a save at 1000 read at
	 * 4000 gives 3000. With no saved time, the default of 0 makes the result the whole current
	 * epoch time, which reads as a very old refresh.
	 */
	public static long getIntervalTimeBeforeRefresh(Context context,String categoryId)
	{
	    String KEY_REFRESH_TIME = String.format("com.belvonor.key.refresh.time.%s", categoryId);
		long currTime = System.currentTimeMillis();
		SharedPreferences app_preferences = getSharedPreferences(context);
		long lastTime = app_preferences.getLong(KEY_REFRESH_TIME, 0);
		return currTime - lastTime;
	}
	
	/**
	 * All categories share one preferences file and differ only by key.
	 */
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(M_ACTION_DMAD_SUCCESS, Context.MODE_PRIVATE);
	}
	
	private static String getNewCacheName(String categoryId){
		// For example, category "5" maps to "belvonor_AD_list_5.json".
		return String.format("belvonor_AD_list_%s.json", categoryId);
	}

}
