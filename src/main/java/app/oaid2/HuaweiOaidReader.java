package app.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.oaid.DeviceBrand;
import openid.OpenDeviceIdentifierProxy;

/**
 * Reads the OAID from Huawei's open device identifier service (in HMS Core, "com.huawei.hwid").
 * fetch() waits for the service, so it runs off the main thread (OaidFetcher starts a thread).
 */
public class HuaweiOaidReader {

    private static final long BIND_TIMEOUT_SECONDS = 3;

    private final Context context;

    public HuaweiOaidReader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Returns the OAID ("" when the service is missing or does not answer) and stores it. */
    public String fetch() {
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        String oaid = "";
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return oaid;
            }
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder != null) {
                String id = new OpenDeviceIdentifierProxy(binder).readDeviceId();
                if (id != null) {
                    oaid = id;
                    DeviceBrand.putString(context, "HUAWEI", "oaid", oaid);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            // No such service on this device.
        } finally {
            try {
                context.unbindService(connection);
            } catch (RuntimeException ignored) {
            }
        }
        return oaid;
    }
}
