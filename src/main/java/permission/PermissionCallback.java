/*
 * Receives a request code along with the non-null list of permissions that were granted or denied.
 */
package permission;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

    void onGranted(int requestCode, @NonNull List<String> grantedPermissions);

    void onDenied(int requestCode, @NonNull List<String> deniedPermissions);
}
