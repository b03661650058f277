package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The list footer under a refresh layout: one line of text that says the next page is loading,
 * or that the list has no more; hidden otherwise. Its screens colour the footer and the line's
 * background to match the list.
 */
public class JClassicsFooter extends LinearLayout implements RefreshFooter {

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
        setVisibility(GONE);
    }

    private boolean noMoreData;

    @Override
    public void onLoading(boolean loading) {
        if (!noMoreData) {
            titleText.setText("正在加载...");
            setVisibility(loading ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) {
            titleText.setText("没有更多了");
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        return true;
    }

    public void setTitleBackgroundResource(int resId) {
        titleText.setBackgroundResource(resId);
    }

    public void setFooterBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
