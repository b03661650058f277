// Stand-in for Huawei's push kit (com.huawei.hms.push), which the registry does not serve.
// The service that push messages and new tokens are handed to; with no Huawei services none arrive.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
