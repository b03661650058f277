/*
 * Keeps the version name and notes given by setContent. On show, it builds a fresh dialog from
 * them, whose positive button sends a view intent to the store page for this app's package.
 */
package com.mb.library.ui.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import au.com.belvonor.android.R;

import appinfo.AppInfo;

import com.draleren.expressnews.kotlin.business.commonui.widget.BelvonorNotifyDialog;

/**
 * Tells that a newer version of the app is out: its name in the title and what it brings below.
 * "Update" opens the app's page in the store; "Later" closes the dialog.
 */
public class UpdateDialog {
    private final Context context;
    private BelvonorNotifyDialog dialog;
    private String versionName = "";
    private String content = "";

    public UpdateDialog(Context context) {
        this.context = context;
    }

    public void setContent(String versionName, String content) {
        // Nulls become empty strings, so show can test and format them.
        this.versionName = versionName == null ? "" : versionName;
        this.content = content == null ? "" : content;
    }

    public void show() {
        // An empty version name picks the title without a version.
        String title = TextUtils.isEmpty(versionName)
                ? context.getString(R.string.update_dialog_title)
                : context.getString(R.string.update_dialog_title_version, versionName);
        // A new dialog is built on each call; isShowing follows only the latest one.
        dialog = new BelvonorNotifyDialog.Builder(context).setTitle2(title).setMessage(content).create();
        dialog.setPositiveButton(context.getString(R.string.update_dialog_update), (d, which) -> openStore());
        dialog.setNegativeButton(context.getString(R.string.update_dialog_later), null);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void openStore() {
        Uri page = Uri.parse(AppInfo.STORE_URL + AppInfo.getPackageName(context));
        // NEW_TASK lets the activity start from a context that is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
