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
        // Saves only when the token changed and can be uploaded now (network up, push allowed), so
        // a token that is not uploaded stays unsaved and is uploaded when it arrives again.
        if (!TextUtils.equals(storedToken, s) && NetworkUtils.isNetworkAvailable(this) && SetUtils.isOpenPush(this)) {
            SharedSettings.setJpushId(s);
        }
        // Uploads a non-empty changed token when there is a network and push is allowed;
        // storedToken was read before the save, so the comparison still sees the old value.
        if (!TextUtils.isEmpty(s) && !TextUtils.equals(storedToken, s) && NetworkUtils.isNetworkAvailable(this) && SetUtils.isOpenPush(this)) {
            new PushApi(this).registerPush("HCM", s, null, null);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        AppLogger.log(message.getData());
    }
}
