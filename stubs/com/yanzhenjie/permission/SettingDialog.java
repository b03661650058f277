// Stand-in for AndPermission 1.x (com.yanzhenjie.permission), which the registry does not serve.
// A dialog that offers to open the app's settings page so that refused permissions can be granted.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingDialog {
    private final Activity activity;
    private final int requestCode;
    private final AlertDialog.Builder builder;

    SettingDialog(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        // Unlike AndPermission's default setting dialog, which comes with its own title and
        // message, this stub sets neither, so a dialog shown without setTitle and setMessage has
        // only its two buttons.
        builder = new AlertDialog.Builder(activity).setCancelable(false);
        setPositiveButton("OK");
        setNegativeButton(com.draleren.expressnews.more.set.SetUtils.isSetChLanguage(activity) ? "取消" : "Cancel", null); // the app's language setting
    }

    public SettingDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public SettingDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public SettingDialog setPositiveButton(String text) {
        builder.setPositiveButton(text, (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        });
        return this;
    }

    public SettingDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public void show() {
        builder.show();
    }
}
