/*
 * Fluent setup for a permission request: each setter returns the builder, and start takes no
 * arguments.
 */
package permission;

import androidx.annotation.NonNull;

public interface PermissionRequestBuilder {

    PermissionRequestBuilder setTarget(Object target);

    @NonNull
    PermissionRequestBuilder setRequestCode(int requestCode);

    @NonNull
    PermissionRequestBuilder setPermissions(String... permissions);

    void start();

}
