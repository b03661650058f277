package com.mb.library.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import au.com.belvonor.android.R;

/**
 * The photo menu that slides up from the bottom: take a photo (btn_take_photo), pick one from
 * the gallery (btn_pick_photo) or cancel. The two choices go to the caller's listener, which
 * dismisses the sheet; cancel and a touch outside dismiss it.
 */
public class ActionSheetPopupWindow extends PopupWindow {

    public ActionSheetPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(LayoutInflater.from(context).inflate(R.layout.action_sheet_popup_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        content.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        content.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
