// Stand-in for JPush (cn.jpush.android), which the registry does not serve.
// The service JPush runs its connection in; it does nothing here.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
