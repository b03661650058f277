package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The list footer under a refresh layout: one line of text that says the next page is loading.
 * Its screens colour the footer and the line's background to match the list.
 */
public class JClassicsFooter extends LinearLayout {

    private final TextView titleText;

    public JClassicsFooter(Context context) {
        this(context, null);
    }

    public JClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setText("正在加载...");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleBackgroundResource(int resId) {
        titleText.setBackgroundResource(resId);
    }

    public void setFooterBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
