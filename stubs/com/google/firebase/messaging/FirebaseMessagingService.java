// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which the registry does not serve at the versions tried (20.3.0, 21.0.1).
// The service that push messages and new tokens are handed to; with no Firebase here none arrive.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
