/*
 * Holds resourceUpdateTime, activeTime and clientId, which ServiceInfoCfgEngine fills from storage
 * at construction and on ReloadServiceInfo.
 */
package com.CalleTo.CalleTo.ProtocalUtil;

import android.content.Context;

public class ServiceInfo
{
     ServiceInfo(Context context)
     {
		  ServiceInfoCfgEngine.readServiseInfo(context, this);
	 }

	 public void ReloadServiceInfo(Context context)
	 {
		 ServiceInfoCfgEngine.readServiseInfo(context, this);
	 }
     
     //数据部分
     public String resourceUpdateTime = "";
     public String activeTime = "";
     public String clientId = "";
     
}
