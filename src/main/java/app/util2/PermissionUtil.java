/*
 * Helpers for runtime permissions and location. They check whether permissions are granted,
 * choosing ContextCompat or PermissionChecker by the app's target SDK, and whether a location
 * provider is on. They turn permission names into readable text and show dialogs that the user
 * cannot close by touching outside or pressing back. Each dialog's Ok button sends the user to the
 * location settings or the app details screen through startActivityForResult, passing the caller's
 * request code back to its onActivityResult. isLocationDeniedForever keeps a flag in shared
 * preferences between calls.
 */
package app.util2;

import app.toast.ToastUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.draleren.expressnews.more.set.SharedSettings;
import com.yanzhenjie.permission.AndPermission;
import crash.ErrorReporter;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionUtil {


    /**
     * Ok handler for the fragment dialog: opens location settings first, then closes the dialog.
     */
    private static void openLocationSettingsOnPositiveFragment(
            Fragment fragment,
            int showLocationSettingsFirst,
            DialogInterface dialog,
            int which
    ) {
        openLocationSettingsFromFragment(fragment, showLocationSettingsFirst);
        dialog.dismiss();
    }

    /**
     * Ok handler for the app-permission dialog: opens this app's details screen first, then closes
     * the dialog.
     */
    private static void openAppSettingsOnPositive(
            Activity activity,
            Fragment fragment,
            int showAppSettingsFirst,
            DialogInterface dialog,
            int which
    ) {
        openAppSettings(activity, fragment, showAppSettingsFirst);
        dialog.dismiss();
    }

    /**
     * The activity wins over the fragment when both are given. It returns quietly when both are
     * null or the fragment has no context.
     */
    public static void openAppSettings(Activity activity, Fragment fragment, int showAppSettingsFirst) {
        if (activity == null && fragment == null) {
            return;
        }
        Context context = activity != null ? activity : fragment.getContext();
        if (context == null) {
            return;
        }
        // The "package:" Uri scopes the details screen to this app's own package.
        Uri packageUri = Uri.parse("package:" + context.getPackageName());
        Intent appDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
        try {
            startSettingsIntent(activity, fragment, appDetailsIntent, showAppSettingsFirst);
        } catch (SecurityException | ActivityNotFoundException secEx) {
            // Fall back to the general settings screen
            appDetailsIntent.setAction(Settings.ACTION_SETTINGS);
            appDetailsIntent.setData(null);
            // setAction keeps the "package:" data Uri, so it is cleared for the general-settings
            // fallback. A failure here ends in a toast, not an exception.
            try {
                startSettingsIntent(activity, fragment, appDetailsIntent, showAppSettingsFirst);
            } catch (Exception e2) {
                ToastUtils.showBottomCustomToast("打开设置失败，请自行打开");
            }
        }
    }

    /**
     * activity must not be null; only SecurityException and ActivityNotFoundException are caught,
     * and either ends in a toast.
     */
    public static void openLocationSettings(Activity activity, int showLocationSettingsFirst) {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivityForResult(locationIntent, showLocationSettingsFirst);
        } catch (SecurityException | ActivityNotFoundException e) {
            ToastUtils.showBottomCustomToast("打开定位设置失败，请自行前往设置应用打开");
        }
    }

    /**
     * fragment must not be null; the result arrives in the fragment's onActivityResult with the
     * given request code.
     */
    public static void openLocationSettingsFromFragment(Fragment fragment, int showLocationSettingsFirst) {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            fragment.startActivityForResult(locationIntent, showLocationSettingsFirst);
        } catch (SecurityException | ActivityNotFoundException e) {
            ToastUtils.showBottomCustomToast("打开定位设置失败，请自行前往设置应用打开");
        }
    }

    /**
     * Prefers the activity. When both are null nothing starts and no result ever comes back.
     */
    private static void startSettingsIntent(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Adds to the caller's set only what is still missing. Above Q it needs only read access; on Q
     * and below a missing write permission adds both read and write. For example, on API 29
     * without write the set gains both; on API 31 with read granted it is unchanged. A Set ignores
     * duplicates already present.
     */
    public static void addStoragePermissions(@NonNull Set<String> permissions) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Shown only while the activity is neither destroyed nor finishing. Both buttons set the
     * SharedSettings flag, so Cancel records it as well.
     */
    public static void promptEnableLocation(final Activity activity, final int showLocationSettingsFirst) {
        if (activity != null && !(FileUriHelper.isActivityDestroyed(activity) || activity.isFinishing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("是否开启定位功能?");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedSettings.setShowLocationSettingsFirst(true);
                }
            });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openLocationSettings(activity, showLocationSettingsFirst);
                    dialog.dismiss();
                    SharedSettings.setShowLocationSettingsFirst(true);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            // Returning true for the back key consumes it, so together with
            // setCanceledOnTouchOutside(false) the dialog closes only through its buttons.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Same dialog as promptEnableLocation, but neither button sets the SharedSettings flag.
     */
    public static void promptEnableLocationWithLambdas(final Activity activity, final int showLocationSettingsFirst) {
        if (activity != null && !(FileUriHelper.isActivityDestroyed(activity) || activity.isFinishing())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("是否开启定位功能?");
            builder.setNegativeButton("Cancel", (DialogInterface dialog, int which) -> {
                dismissActivityDialog(dialog, which);
            });
            builder.setPositiveButton("Ok", (DialogInterface dialog, int which) -> {
                openLocationSettingsOnPositive(activity, showLocationSettingsFirst, dialog, which);
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
                return isBackKeyForActivity(dialog, keyCode, event);
            });
            alertDialog.show();
        }
    }

    public static void promptEnableLocationDefault(Activity activity) {
        // Uses 0x1 as the request code for the settings screen.
        promptEnableLocation(activity, 0x1);
    }

    /**
     * Checks only that the fragment and its activity are non-null, not whether the activity is
     * finishing. The result returns to the fragment.
     */
    public static void promptEnableLocationFragment(final Fragment fragment,
                                                    final int showLocationSettingsFirst) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage("是否开启定位功能?");
        builder.setNegativeButton("Cancel", (DialogInterface dialog, int which) -> {
            dismissFragmentDialog(dialog, which);
        });
        builder.setPositiveButton("Ok", (DialogInterface dialog, int which) -> {
            openLocationSettingsOnPositiveFragment(fragment, showLocationSettingsFirst, dialog, which);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            return isBackKeyForFragment(dialog, keyCode, event);
        });
        alertDialog.show();
    }

    public static void promptAppLocationPermission(final Activity activity, final Fragment fragment, final int showAppSettingsFirst) {
        boolean hasFragmentContext = fragment != null && fragment.getContext() != null;
        // It can be shown when the fragment has a context, or the activity is alive. The dialog
        // and the settings call use the activity when one is given, otherwise the fragment's
        // context.
        boolean canShow = hasFragmentContext || activity != null && !FileUriHelper.isActivityDestroyed(activity) && !activity.isFinishing();
        if (!canShow) return;

        final Context context = activity != null ? activity : fragment.getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否去应用设置开启应用的定位权限?").setNegativeButton("Cancel", (DialogInterface dialog, int which) -> {
            dismissPromptDialog(dialog, which);
        }).setPositiveButton("Ok", (DialogInterface dialog, int which) -> {
            openAppSettingsOnPositive(activity, fragment, showAppSettingsFirst, dialog, which);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            return isBackKeyForPrompt(dialog, keyCode, event);
        });
        alertDialog.show();
    }

    public static boolean hasLocationPermission(Context context) {
        // Below M, permissions are granted at install, so it is always true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // For apps targeting below M, PermissionChecker also consults the app-op, which the plain
        // check ignores for such apps.
        int permission = getTargetSdkVersion(context) >= Build.VERSION_CODES.M ?
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                : PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        return permission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * True when either fine or coarse location is granted. Below M it uses PermissionChecker
     * instead of short-circuiting to true as hasLocationPermission does.
     */
    public static boolean hasAnyLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                return fineLocation == PackageManager.PERMISSION_GRANTED
                        || coarseLocation == PackageManager.PERMISSION_GRANTED;
            } else {
                int fineLocation = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocation = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
                return fineLocation == PackageManager.PERMISSION_GRANTED
                        || coarseLocation == PackageManager.PERMISSION_GRANTED;
            }
        }

        int fineLocation = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return fineLocation == PackageManager.PERMISSION_GRANTED
                || coarseLocation == PackageManager.PERMISSION_GRANTED;
    }


    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsProviderEnabled = false;
        // The GPS provider is queried only with fine location granted. An exception is reported
        // and counts as off, while the network provider is checked without that guard.
        if (AndPermission.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
                ErrorReporter.INSTANCE.report(e);
            }
        }

        boolean isNetWorkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsProviderEnabled || isNetWorkProviderEnabled;
    }


    /**
     * Uses the global application context, so it needs no caller context. Below M it always
     * returns true.
     */
    public static boolean hasPermission(@NonNull String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context appContext = GlobalContext.getAppContext();
            boolean hasPermission;
            int mode;
            if (getTargetSdkVersion(appContext) >= Build.VERSION_CODES.M) {
                mode = ContextCompat.checkSelfPermission(appContext, permission);
                hasPermission = (mode == PackageManager.PERMISSION_GRANTED);
            } else {
                mode = PermissionChecker.checkSelfPermission(appContext, permission);
                hasPermission = (mode == PermissionChecker.PERMISSION_GRANTED);
            }

            return hasPermission;
        }
        return true;
    }

    /**
     * Maps five known permissions to Chinese labels, each followed by a one-character full-width
     * comma; others are skipped. For example, [CAMERA, INTERNET, WRITE_CALENDAR] gives the camera
     * label and the calendar label joined by one comma. A null or empty list gives "".
     */
    public static String describePermissions(List<String> permissions) {
        if (permissions != null && permissions.size() > 0) {
            StringBuffer contentSb = new StringBuffer();
            Iterator iterator = permissions.iterator();
            String permission;
            while (iterator.hasNext()) {
                permission = (String) iterator.next();
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    contentSb.append("照片、媒体内容和文件的访问权限");
                    contentSb.append("，");
                } else if (Manifest.permission.CAMERA.equals(permission)) {
                    contentSb.append("照相机权限");
                    contentSb.append("，");
                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    contentSb.append("手机状态权限");
                    contentSb.append("，");
                } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    contentSb.append("定位权限");
                    contentSb.append("，");
                } else if (Manifest.permission.WRITE_CALENDAR.equals(permission)) {
                    contentSb.append("日历权限");
                    contentSb.append("，");
                }
            }

            // Drop the trailing separator
            if (contentSb.length() > 0) {
                // Removing a single character works because each separator is exactly one
                // character long.
                contentSb.deleteCharAt(contentSb.length() - 1);
            }
            return contentSb.toString();
        }
        return "";
    }


    private static int getTargetSdkVersion(Context context) {
        // 19 is the default target when the package lookup fails, which sends the permission
        // checks to PermissionChecker.
        int targetSdkVersion = 19;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return targetSdkVersion;
    }


    public static boolean hasStoragePermission() {
        // Above Q it is always true. Otherwise it depends on WRITE_EXTERNAL_STORAGE, matching the
        // levels used by addStoragePermissions.
        return android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    private static void openLocationSettingsOnPositive(
            Activity activity,
            int showLocationSettingsFirst,
            DialogInterface dialog,
            int which
    ) {
        openLocationSettings(activity, showLocationSettingsFirst);
        dialog.dismiss();
    }

    /**
     * Returning true consumes the back key so it does not close the dialog. The other key helpers
     * below behave the same.
     */
    private static boolean isBackKeyForActivity(
            DialogInterface dialog,
            int keyCode,
            KeyEvent event
    ) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private static void dismissActivityDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static boolean isBackKeyForFragment(
            DialogInterface dialog,
            int keyCode,
            KeyEvent event
    ) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private static void dismissFragmentDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static boolean isBackKeyForPrompt(
            DialogInterface dialog,
            int keyCode,
            KeyEvent event
    ) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    private static void dismissPromptDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Whether the user refused location for good ("don't ask again"): not granted, and the system
     * no longer explains the request although it did once. The time it did is remembered, since
     * before the first refusal the system shows no explanation either.
     */
    public static boolean isLocationDeniedForever(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasLocationPermission(activity)) {
            return false;
        }
        // A private preferences file keeps the flag across calls and launches.
        android.content.SharedPreferences prefs = activity.getSharedPreferences("permission_state", Context.MODE_PRIVATE);
        // For example: never asked gives no rationale and no flag, so false. After one refusal the
        // rationale shows and the flag is stored, still false. After a permanent refusal the
        // rationale is gone but the flag remains, so true.
        if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            prefs.edit().putBoolean("location_refused_once", true).apply();
            return false;
        }
        return prefs.getBoolean("location_refused_once", false);
    }
}
