/*
 * An Analytics subclass that hands show and cancel to an ApiResponse2 helper, built with the
 * application and this instance.
 */
package ui.popup;

import android.app.Application;

public class SafeDialog extends Analytics {

    private final ApiResponse2 helper;

    public SafeDialog(Application application) {
        helper = new ApiResponse2(application, this);
    }

    @Override
    public void show() {
        helper.show();
    }

    @Override
    public void cancel() {
        helper.cancel();
    }
}
