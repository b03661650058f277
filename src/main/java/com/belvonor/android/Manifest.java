/*
 * Custom permission name strings for the app, letting code refer to these permissions by a
 * constant instead of a literal.
 */
package com.belvonor.android;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "au.com.belvonor.android.permission.MAPS_RECEIVE";
        public static final String PRIVATE_PERMISSION = "au.com.belvonor.android.permission.PRIVATE_PERMISSION";
        public static final String android = "getui.permission.GetuiService.au.com.belvonor.android";
    }
}
