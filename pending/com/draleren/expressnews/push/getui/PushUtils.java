package com.draleren.expressnews.push.getui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.draleren.expressnews.push.PushMessageListActivity;

import java.util.List;

public class PushUtils {
	// 推送唯一ID
	public static int M_PUSHID = 1;
	
	public static final String M_ACTION_PUSH = "com.belvonor.action.push.main";
	
	public static final String KEY_NOTIFY_SCHEME = "dmNotifyScheme";
	
	
	/**
	 * Cycles through 2..1000 and then wraps to 1, so at most 1000 notifications keep distinct ids;
	 * the counter is static and unsynchronized.
	 */
	public static int getPushId(){
		if(M_PUSHID == 1000){
			M_PUSHID = 1;
		}else{
			M_PUSHID++;
		}
		return M_PUSHID;
	}
	
	public static Intent getMainPushIntent(Context aContext){
		 Intent aIntent = new Intent(aContext, PushMessageListActivity.class); 
		 aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 aIntent.setAction(M_ACTION_PUSH);
		 return aIntent;
	}
	
	/**
	 * Same launcher intent as getIntentFromMain, but with the extra "index" set to 3 for the main
	 * screen to read.
	 */
	public static Intent getMainPushIntentFromMain(Context aContext){
		Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置ComponentName参数1:packagename参数2:MainActivity路径
        ComponentName cn = new ComponentName(aContext.getApplicationInfo().packageName, "com.draleren.expressnews.main.MainActivity");
        intent.setComponent(cn);
        intent.putExtra("index", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(M_ACTION_PUSH);
		return intent;
	}
	
	public static Intent getIntentFromMain(Context aContext){
		Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置ComponentName参数1:packagename参数2:MainActivity路径
        ComponentName cn = new ComponentName(aContext.getApplicationInfo().packageName, "com.draleren.expressnews.main.MainActivity");
        intent.setComponent(cn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(M_ACTION_PUSH);
		return intent;
	}
	
	/**
	 * Only the top task is checked, so this is true when any activity of this package is in front.
	 */
	public static boolean isTopActivity(Context activity)  
    {  
		String packageName = activity.getPackageName();  
        
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);  
        // getRunningTasks is deprecated on newer Android and may return only the caller's own
        // tasks there.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);  
        if (tasksInfo.size() > 0){  
        	 System.out.println("---------------包名-----------"+tasksInfo.get(0).topActivity.getPackageName());  
        	//应用程序位于堆栈的顶层  
           if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName()))  
           {  
              return true;  
           }  
        }  
        return false;  
     } 
	
}
