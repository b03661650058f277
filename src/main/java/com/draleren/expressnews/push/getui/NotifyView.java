/*
 * Builds the custom RemoteViews layout for a push notification: the app logo, the app name in
 * Chinese or English per the language setting, the message's alert text and today's date as MM/dd.
 */
package com.draleren.expressnews.push.getui;

import android.content.Context;
import android.widget.RemoteViews;

import com.belvonor.android.R;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.more.set.SetUtils;

public class NotifyView {
	
	public static RemoteViews getPushRemoteViews(Context mContext,PushBean message){
		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.belvonor_push_notify_layout);
	    aRemoteViews.setImageViewResource(R.id.belvonor_logo, R.drawable.belvonor_push_icon);
	   
	    aRemoteViews.setTextViewText(R.id.push_tit, SetUtils.isSetChLanguage(mContext) ? mContext.getResources()
                .getString(R.string.app_name_CN) : mContext.getResources()
                .getString(R.string.app_name_EN));
	    aRemoteViews.setTextViewText(R.id.push_content, message.alert);
	    // The date comes from the device clock when the view is built, not from the message
	    // itself.
	    String timeStr = DateTimeUtil.fromatTime(System.currentTimeMillis(), "MM/dd");
	    aRemoteViews.setTextViewText(R.id.push_time, timeStr);
		return aRemoteViews;
	}
	
}
