// Stand-in for AndPermission 1.x (com.yanzhenjie.permission), which the registry does not serve.
// Checks and asks for runtime permissions.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {
    static Request pending;

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return hasPermission(context, permissions);
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    /** Whether any of the refused permissions was refused for good ("don't ask again"). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    /** Hands the activity's permission result to the request that asked. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = pending;
        if (request == null || request.getRequestCode() != requestCode) {
            return;
        }
        pending = null;
        List<String> denied = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            request.deliver(true, granted);
        } else {
            request.deliver(false, denied);
        }
    }
}
