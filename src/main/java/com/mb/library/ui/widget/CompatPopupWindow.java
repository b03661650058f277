/*
 * Shows a PopupWindow as a drop-down. On API 24 and 25 it places the popup at computed screen
 * coordinates instead of relying on the framework's drop-down positioning. On all other levels it
 * uses the normal behaviour.
 */
package com.mb.library.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.mb.library.app.App;

public class CompatPopupWindow extends PopupWindow {

    public CompatPopupWindow(Context context) {
        this(context, null);
    }

    public CompatPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24/25 the popup is placed manually below the anchor
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The top of the popup is the anchor's bottom edge on screen plus yoff; for example,
            // anchor top 200, height 100 and yoff 10 give 310.
            int y = location[1] + anchor.getHeight() + yoff;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                // On API 25 the height is limited to the space below that point: with
                // App.screenLongSide 2000 and y 310 the height becomes 1690.
                setHeight(App.screenLongSide - y);
            }
            // Under NO_GRAVITY, xoff becomes an absolute x from the screen's left edge rather than
            // an offset from the anchor.
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, y);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Routes through the three-argument override so the API 24/25 placement also applies here.
        showAsDropDown(anchor, 0, 0);
    }

    @TargetApi(19)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // The gravity overload goes straight to the framework and skips the manual placement.
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
