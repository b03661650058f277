/*
 * Sets a primary-variant flag from the app's package name: five listed names count as primary, and
 * any other name does not. A null package name leaves both flags as they were, so isPrimaryVariant
 * stays false if detection never succeeded.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import appinfo.AppInfo;

/**
 * Detects from the package name whether the app runs as one of the primary variants.
 */
public class VariantDetector {

    /**
     * Starts true, so isConfigured returns true even before detectVariant runs.
     */
    private static boolean isInited = true;
    private static boolean primaryVariant;

    public static void detectVariant(@NonNull Context context) {
        String currentPkg = AppInfo.getPackageName(context);
        if (currentPkg != null) {
            switch (currentPkg) {
                case "ca.com.belvonor.android":
                case "com.belvonor.android":
                case "de.com.belvonor.android":
                case "fr.com.belvonor.android":
                case "com.dmtest.android":
                    isInited = true;
                    primaryVariant = true;
                    break;
                default:
                    isInited = true;
                    primaryVariant = false;
                    break;
            }
        }
    }

    public static boolean isPrimaryVariant() {
        return primaryVariant;
    }

    public static boolean isConfigured() {
        return isInited;
    }
}
