/*
 * Shows a full-screen popup announcing the user's new level, as a fixed congratulation line
 * followed by the level text. The constructor inflates the layout, sets four margins by screen
 * density, builds the colored text and registers this object as the click handler for five views.
 * show then centers the popup over the root of the given view. onClick either closes the popup or,
 * for the level text, first passes the level URL to ForwardUtils.forward2InsideWeb and then closes
 * it.
 */
package com.mb.library.utils;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.belvonor.android.R;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;

public class PopUpgradeWindow implements OnClickListener {
    PopupWindow popWindow = null;
    private View parentView = null;
    private int densityDpi;

    public PopUpgradeWindow(View v, String level) {
        parentView = v;
        densityDpi = v.getResources().getDisplayMetrics().densityDpi;
        View view = View.inflate(v.getContext(),
                R.layout.popupwindow_upgrade_layout, null);
        popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        ImageView image_level = (ImageView) view.findViewById(R.id.image_level);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        TextView textTip = (TextView) view.findViewById(R.id.tv_tips);
        TextView textInfo = (TextView) view.findViewById(R.id.text_level);
        // Densities above 320 dpi get the larger margins. The values are raw pixels, not converted
        // from dp; for example, 480 dpi takes this branch and gives the level image an 84 px top
        // margin.
        if (densityDpi > 320) {
            // The casts assume each view sits in a RelativeLayout. A view whose layout params are
            // null keeps its layout defaults.
            RelativeLayout.LayoutParams params = (LayoutParams) image_level.getLayoutParams();
            if (params != null) {
                params.topMargin = 84;
                image_level.setLayoutParams(params);
            }
            params = (LayoutParams) btnClose.getLayoutParams();
            if (params != null) {
                params.leftMargin = 40;
                params.leftMargin = 40;
                btnClose.setLayoutParams(params);
            }
            params = (LayoutParams) textTip.getLayoutParams();
            if (params != null) {
                params.bottomMargin = 60;
                textTip.setLayoutParams(params);
            }
            params = (LayoutParams) textInfo.getLayoutParams();
            if (params != null) {
                params.bottomMargin = 54;
                textInfo.setLayoutParams(params);
            }

        } else {
            // Densities of 320 dpi and below get the smaller set of pixel margins.
            RelativeLayout.LayoutParams params = (LayoutParams) image_level.getLayoutParams();
            if (params != null) {
                params.topMargin = 56;
                image_level.setLayoutParams(params);
            }
            params = (LayoutParams) btnClose.getLayoutParams();
            if (params != null) {
                params.leftMargin = 30;
                params.leftMargin = 30;
                btnClose.setLayoutParams(params);
            }
            params = (LayoutParams) textTip.getLayoutParams();
            if (params != null) {
                params.bottomMargin = 40;
                textTip.setLayoutParams(params);
            }
            params = (LayoutParams) textInfo.getLayoutParams();
            if (params != null) {
                params.bottomMargin = 38;
                textInfo.setLayoutParams(params);
            }
        }
        // Builds the line from the fixed head in one color, followed by the level in a second
        // color when present. A null or empty level leaves just the head.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String cHead = "恭喜你升级到";
        SpannableStringBuilder sHead = new SpannableStringBuilder(cHead);
        ForegroundColorSpan foreSpanHead = new ForegroundColorSpan(Color.rgb(0x48, 0x48, 0x48));
        sHead.setSpan(foreSpanHead, 0, cHead.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.append(sHead);

        if (!TextUtils.isEmpty(level)) {
            SpannableStringBuilder sLevel = new SpannableStringBuilder(level);
            ForegroundColorSpan foreSpanLevel = new ForegroundColorSpan(Color.rgb(0xff, 0x5d, 0x44));
            sLevel.setSpan(foreSpanLevel, 0, level.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.append(sLevel);
        }

        textInfo.setText(ssb);
        btnClose.setOnClickListener(this);
        view.findViewById(R.id.upgrade_layout).setOnClickListener(this);
        // image_level and image_rocket get this listener but fall to the default case, so a tap on
        // them is consumed and does nothing.
        image_level.setOnClickListener(this);
        view.findViewById(R.id.image_rocket).setOnClickListener(this);
        textInfo.setOnClickListener(this);
    }

    public void show() {
        if (popWindow != null && parentView != null) {
            popWindow.showAtLocation(parentView.getRootView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The close button and the outer layout just dismiss. The level text opens the URL from
        // SetUtils.getUserLevelUrl when it is non-empty, and then dismisses either way.
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.upgrade_layout:
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            case R.id.text_level:
                if (parentView != null) {
                    String url = SetUtils.getUserLevelUrl(parentView.getContext());
                    if (!TextUtils.isEmpty(url)) {
                        ForwardUtils.forward2InsideWeb("", url, parentView.getContext());
                    }
                }
                if (popWindow != null) {
                    popWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
