/*
 * Registers and unregisters this device's push token with the server. registerCurrentPush picks a
 * platform label by probing PushUtils and forwards the stored id to registerPush. registerPush
 * builds the pushPlatform and deviceToken body, logs it and sends it. unregisterPush sends the
 * same body to the unregister path.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.Push;

import android.content.Context;
import android.text.TextUtils;

import app.download.ApiRequest;
import app.util2.Logger2;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiRequester;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.getui.PushUtils;

import callback.ApiCallback;
import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PushApi
  extends ApiRequester
{
  public PushApi(Context context)
  {
    super(context);
  }
  
  public void registerCurrentPush()
  {
    String pushId = SharedSettings.getJpushId();
    String platform;
    // The checks run in this order and the first available one wins: FCM, then HCM, then xiaomi,
    // with jpush when none report available.
    if (PushUtils.checkPushAvailable(context, true)) {
      platform = "FCM";
    } else if (PushUtils.isHuaweiPushAvailable(context)) {
      platform = "HCM";
    } else if (PushUtils.isXiaomiPushAvailable(context)) {
      platform = "xiaomi";
    } else {
      platform = "jpush";
    }

    // A platform is chosen even when no id is stored, but then nothing is sent. This call passes a
    // null callback and a null tag.
    if (!TextUtils.isEmpty(pushId)) {
      registerPush(platform, pushId, null, null);
    }
  }
  
  public void registerPush(String platform, String deviceToken, ResponseCallback callback, Object tag)
  {
    JSONObject body = new JSONObject();
    try
    {
      body.put("pushPlatform", platform);
      body.put("deviceToken", deviceToken);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }

    Logger2.log("registerPush-------    " + body);
    ApiRequest request = new ApiRequest(context, "deal/push/register", body, tag);
    // send always gets a callback here, because a null one is replaced by a new ApiCallback; this
    // is what lets registerCurrentPush pass null.
    if (callback == null) {
       callback = new ApiCallback();
    }
    send(callback, request, ApiResponse.class);
  }
  
  public void unregisterPush(String platform, String deviceToken, ResponseCallback callback, Object tag)
  {
    JSONObject body = new JSONObject();
    try
    {
      body.put("pushPlatform", platform);
      body.put("deviceToken", deviceToken);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // Unlike registerPush, the callback goes to send as given, so a null one is not replaced.
    send(callback, new ApiRequest(context, "deal/push/unregister", body, tag), ApiResponse.class);
  }
}
