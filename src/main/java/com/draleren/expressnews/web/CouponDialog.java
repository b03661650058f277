/*
 * Shows a small popup below an anchor view that holds one text label, worded in Chinese or English
 * depending on SetUtils.isSetChLanguage. The content view is inflated once in the constructor,
 * while each showPopMenu call wraps it in a fresh PopupWindow. isShowing and dismiss act on that
 * latest window, so dismiss needs showPopMenu to have run first.
 */
package com.draleren.expressnews.web;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.more.set.SetUtils;

public class CouponDialog {

    protected Context mContext;
    protected PopupWindow mPopWin;
    protected View mPopView;

    public CouponDialog(Context aContext) {
        mContext = aContext;
        mPopView = LayoutInflater.from(aContext).inflate(R.layout.coupon_dialog, null);
        TextView coupon_dialog = (TextView) mPopView.findViewById(R.id.coupon_dialog);
        // The language is read only here, so a later language change does not relabel an existing
        // dialog.
        if (SetUtils.isSetChLanguage(mContext)) {
            coupon_dialog.setText("点击查看和复制折扣码");
        }
        else {
            coupon_dialog.setText("view and copy coupons");
        }
    }

    public void clear() {
        mPopView = null;
        mPopWin = null;
    }

    public boolean isShowing() {
        if (mPopWin == null) {
            return false;
        } else {
            return mPopWin.isShowing();
        }
    }

    public void showPopMenu(View aParentView) {
        if (null == aParentView)
            return;

        // Back closes the popup and consumes the event; every other key returns false and passes
        // on.
        mPopView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean aStatus = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    aStatus = true;
                }

                return aStatus;
            }
        });


        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWin.setFocusable(true);
        mPopWin.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        mPopWin.setOutsideTouchable(true);

        mPopWin.update();
        // Places the popup under the anchor, shifted 100 pixels to the left.
        mPopWin.showAsDropDown(aParentView, -100, 0);
    }

    public void dismiss() {
        mPopWin.dismiss();
    }
}
