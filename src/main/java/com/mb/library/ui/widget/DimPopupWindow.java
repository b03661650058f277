/*
 * A PopupWindow that can dim the activity behind it by drawing a translucent black drawable on the
 * decor root's overlay. The dim is not tied to showing or dismissing the popup: the caller must
 * clear it with alpha 0.
 */
package com.mb.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

public class DimPopupWindow extends PopupWindow {

	public DimPopupWindow(Context context) {
		super(context);
	}
    /**
     * 背景变暗
     * @param alpha 0~1
     */
    public void dimBackground(Activity activity,float alpha){
        if(activity==null||activity.getWindow()==null){
            return;
        }
        ViewGroup rootView= (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ViewGroupOverlay overlay = rootView.getOverlay();
        if(overlay!=null){
            // Alpha 0 clears every drawable in the overlay, not only the ones this method added.
            if(alpha==0){
                overlay.clear();
                return;
            }
            // Each nonzero call adds another layer, so repeated calls darken further.
            ColorDrawable  dimDrawable = new ColorDrawable(Color.BLACK);
            // The bounds are fixed at the root's current size and do not follow later resizes.
            dimDrawable.setBounds(0, 0, rootView.getWidth(), rootView.getHeight());
            // alpha 0.5 gives (int) 127.5 = 127 of 255.
            dimDrawable.setAlpha((int) (255 * alpha));
            overlay.add(dimDrawable);
        }
    }

	public DimPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}
}
