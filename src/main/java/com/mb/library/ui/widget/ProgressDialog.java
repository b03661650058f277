package com.mb.library.ui.widget;

import android.content.Context;

/**
 * The spinning "loading" dialog of the single-product filter screens: the platform progress dialog,
 * made through {@link #create(Context)} and then given its message and cancel rules by the caller.
 */
@SuppressWarnings("deprecation")
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }
}
