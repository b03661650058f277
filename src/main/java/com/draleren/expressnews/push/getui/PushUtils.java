package com.draleren.expressnews.push.getui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mb.library.app.App;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.push.PushMessageListActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.message3.MessageCountModel;
import bus.EventBus;
import callback.RequestCallback;
import event.MessageEvent;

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
	

	private static final AtomicInteger SEQUENCE = new AtomicInteger(1);
	private static final String PREFS = "push_utils";
	private static final String KEY_GUIDE_SHOWN_AT = "push_guide_shown_at";
	/** The notification guide is offered at most once a week. */
	private static final long GUIDE_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000;

	/** A new id for each notification, so one message's notification never replaces another's. */
	public static int nextSequence() {
		return SEQUENCE.incrementAndGet();
	}

	/** True while one of this app's processes runs in the foreground. */
	public static boolean isAppInForeground(@Nullable Context context) {
		if (context == null) {
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.processName != null && info.processName.startsWith(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A push link opened from outside the app (a notification) hands its inner scheme on to the
	 * main screen, which opens it after switching tabs; inside the app only the tab switches.
	 */
	public static boolean shouldForwardScheme(Context context) {
		return !isAppInForeground(context);
	}

	/**
	 * Asks the server for the unread counts again (after a list was read, the counts since then
	 * change) and posts them as a MessageEvent for the tabs and badges. Skipped in the background
	 * or without a channel.
	 */
	public static void requestNewsSince(Fragment fragment) {
		Context context = fragment.getContext();
		if (context == null || !isAppInForeground(context)) {
			return;
		}
		String channel = App.getInstance().getChannel();
		if (TextUtils.isEmpty(channel)) {
			return;
		}
		new CommonDataManager().getUnreadMessageInfo(channel, "").observe(fragment,
				new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<MessageCountModel>() {
					@Override
					public void onSuccess(@Nullable MessageCountModel data) {
						if (data != null) {
							EventBus.getInstance().post(new MessageEvent(data));
						}
					}
				}));
	}

	/**
	 * Whether Google's push (FCM) can run here: Play services present and usable. With
	 * showDialog, a fixable problem (e.g. an outdated Play services) is offered to the user.
	 */
	public static boolean checkPushAvailable(Context context, boolean showDialog) {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int code = availability.isGooglePlayServicesAvailable(context);
		if (code == ConnectionResult.SUCCESS) {
			return true;
		}
		if (showDialog && context instanceof android.app.Activity && availability.isUserResolvableError(code)) {
			android.app.Dialog dialog = availability.getErrorDialog((android.app.Activity) context, code, 0);
			if (dialog != null) {
				dialog.show();
			}
		}
		return false;
	}

	/** Huawei's push needs HMS Core (package com.huawei.hwid) on the device. */
	public static boolean isHuaweiPushAvailable(Context context) {
		return isInstalled(context, "com.huawei.hwid");
	}

	/** Xiaomi's push runs on Xiaomi's own devices (MIUI). */
	public static boolean isXiaomiPushAvailable(Context context) {
		return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * With the app's notifications switched off, offers (at most once a week) to open the system
	 * notification settings of the app.
	 */
	public static void checkPushGuide(Fragment fragment) {
		final Context context = fragment.getContext();
		if (context == null || !fragment.isAdded()
				|| NotificationManagerCompat.from(context).areNotificationsEnabled()) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		if (now - prefs.getLong(KEY_GUIDE_SHOWN_AT, 0) < GUIDE_INTERVAL_MS) {
			return;
		}
		prefs.edit().putLong(KEY_GUIDE_SHOWN_AT, now).apply();
		new AlertDialog.Builder(context)
				.setMessage("打开通知，第一时间收到折扣推送")
				.setPositiveButton("去开启", (dialog, which) -> openNotificationSettings(context))
				.setNegativeButton("取消", null)
				.show();
	}

	private static void openNotificationSettings(Context context) {
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
		} else {
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
