package com.draleren.expressnews.push.jpush;

import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import com.draleren.expressnews.kotlin.utils.AppLogger;
import network.NetworkUtils;

import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.more.set.SharedSettings;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.PushApi;

/**
 * Receives push tokens and messages from the HMS push service.
 */
public class MyHmsMessageService extends HmsMessageService {

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        String storedToken = SharedSettings.getJpushId();
        // A changed token goes out when there is a network and push is allowed. It is saved only
        // then, so a token that is not uploaded stays unsaved and is uploaded when it arrives again.
        boolean sendable = !TextUtils.equals(storedToken, s) && NetworkUtils.isNetworkAvailable(this) && SetUtils.isOpenPush(this);
        if (sendable) {
            SharedSettings.setJpushId(s);
        }
        // Uploads it when it is also non-empty.
        if (sendable && !TextUtils.isEmpty(s)) {
            new PushApi(this).registerPush("HCM", s, null, null);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        AppLogger.log(message.getData());
    }
}
