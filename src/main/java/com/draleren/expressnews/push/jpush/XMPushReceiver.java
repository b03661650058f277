/*
 * Receives Xiaomi MiPush callbacks and acts only on a successful registration, while the message
 * callbacks do nothing. The id from the first command argument is kept in mRegId, set as an alias
 * and uploaded through PushApi under the platform name "xiaomi". The upload shares its stored id
 * key with the JPush and HMS receivers.
 */
package com.draleren.expressnews.push.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import com.draleren.expressnews.kotlin.utils.AppLogger;

import java.util.List;

import com.draleren.expressnews.more.set.SharedSettings;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi;

public class XMPushReceiver extends PushMessageReceiver {
    /**
     * MIPush Regid
     */
    private String mRegId;

    /**
     * 透传消息回调方法
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * 通知消息点击回调方法
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /**
     * 通知消息到达回调方法
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    /**
     * 命令回调方法，只处理注册成功的结果
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments may be null or short, and a missing argument becomes null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 is handled here; mRegId is set, but nothing is uploaded.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    /**
     * 注册结果
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AppLogger.log("MiPush Id: " + mRegId);
                // The alias is the registration id itself, and the full alias list is logged
                // afterwards.
                MiPushClient.setAlias(context, mRegId, null);
                AppLogger.log("MiPush Alias: " + MiPushClient.getAllAlias(context));
                sendRegIDToServer(context, "xiaomi", mRegId);
            }
        }
    }

    private void sendRegIDToServer(Context context, String platform, String regId) {
        String storedToken = SharedSettings.getJpushId();
        // Skips an empty id or one equal to the stored value; otherwise it saves before uploading,
        // so the same id is not uploaded twice.
        if (!TextUtils.isEmpty(regId) && !TextUtils.equals(storedToken, regId)) {
            SharedSettings.setJpushId(regId);
            AppLogger.log("1 -- " + regId);
            new PushApi(context).registerPush(platform, regId, null, null);
        }
    }

}
