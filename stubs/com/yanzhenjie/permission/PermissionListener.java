// Stand-in for AndPermission 1.x (com.yanzhenjie.permission), which the registry does not serve.
// Told which permissions of a request were granted or refused.
package com.yanzhenjie.permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, @NonNull List<String> grantPermissions);

    void onFailed(int requestCode, @NonNull List<String> deniedPermissions);
}
