// Stand-in for AndPermission 1.x (com.yanzhenjie.permission), which the registry does not serve.
// One permission request: it asks the activity for the permissions not yet granted and tells the
// callback the outcome. From a context that is not an activity nothing can be asked, so the
// permissions not yet granted are reported as refused.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Request {
    private final Context context;
    private int requestCode;
    private String[] permissions = new String[0];
    private Object callback;

    Request(Context context) {
        this.context = context;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** A PermissionListener, or an object with (int, List) methods for the granted and refused cases. */
    public Request callback(Object callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            deliver(true, Arrays.asList(permissions));
        } else if (context instanceof Activity) {
            AndPermission.pending = this;
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), requestCode);
        } else {
            deliver(false, denied);
        }
    }

    int getRequestCode() {
        return requestCode;
    }

    void deliver(boolean granted, List<String> permissions) {
        if (callback instanceof PermissionListener) {
            if (granted) {
                ((PermissionListener) callback).onSucceed(requestCode, permissions);
            } else {
                ((PermissionListener) callback).onFailed(requestCode, permissions);
            }
            return;
        }
        if (callback == null) {
            return;
        }
        List<String> names = granted ? Arrays.asList("onSucceed", "onGranted", "a") : Arrays.asList("onFailed", "onDenied", "b");
        for (Method method : callback.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (names.contains(method.getName()) && types.length == 2 && types[0] == int.class && types[1] == List.class) {
                try {
                    method.setAccessible(true);
                    method.invoke(callback, requestCode, permissions);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
