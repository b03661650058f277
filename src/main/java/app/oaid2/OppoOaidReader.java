package app.oaid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.MessageDigest;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.oaid.DeviceBrand;
import openid.OpenIdService;

/**
 * Reads the OAID ("OUID") from OPPO's open id service ("com.heytap.openid"), which answers an app
 * named by its package and the SHA-1 of its signing certificate. fetch() waits for the service, so
 * it runs off the main thread (OaidFetcher starts a thread).
 */
public class OppoOaidReader {

    private static final long BIND_TIMEOUT_SECONDS = 3;

    private final Context context;

    public OppoOaidReader(Context context) {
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
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        String oaid = "";
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return oaid;
            }
            IBinder binder = binders.poll(BIND_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder != null) {
                String packageName = context.getPackageName();
                String id = new OpenIdService.Stub.Proxy2(binder).queryOpenId(packageName, signatureSha1(packageName), "OUID");
                if (id != null) {
                    oaid = id;
                    DeviceBrand.putString(context, "OPPO", "oaid", oaid);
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

    /** Lower-case hex SHA-1 of the app's first signing certificate, or "" when it can't be read. */
    private String signatureSha1(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
