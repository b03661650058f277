/*
 * Builds one TextView per title, weighted to equal widths, and colours them from selectedTab. A
 * tap does not change the selection: the click only reports the current and tapped positions. The
 * listener must call setSelectedTab to move it, which recolours the tabs and then fires
 * onTabChanged and onTabChangeFinished.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.library.ui.core.internal.OnTabBarListener;

/**
 * A row of equal text tabs: the first tab on one background, the rest on another. Tapping a tab
 * tells the listener which tab was left and which was tapped; selecting a tab recolours the titles
 * and reports the change.
 */
public class TabBar extends LinearLayout {

    private OnTabBarListener listener;
    private int normalColor = Color.BLACK;
    private int selectedColor = Color.BLACK;
    /**
     * Starts at 0 even with no tabs, and is never checked against the tab count.
     */
    private int selectedTab = 0;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabView(String[] titles, int firstBackgroundRes, int otherBackgroundRes) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setBackgroundResource(i == 0 ? firstBackgroundRes : otherBackgroundRes);
            // selectedTab is read at click time, so the report uses the selection in force then,
            // not the one when the tab was built.
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTabClick(v, selectedTab, position);
                }
            });
            // Zero width with weight 1 splits the bar evenly: three tabs in a 300px bar get 100px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateColors();
    }

    public void setOnTabListener(OnTabBarListener listener) {
        this.listener = listener;
    }

    public void setNormalColor(int color) {
        normalColor = color;
        updateColors();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        updateColors();
    }

    public void setSelectedTab(int position) {
        int last = selectedTab;
        selectedTab = position;
        updateColors();
        // Both callbacks fire only on a real change; selecting the current tab again just
        // recolours.
        if (listener != null && last != position) {
            listener.onTabChanged(last, position);
            listener.onTabChangeFinished();
        }
    }

    /**
     * The cast needs every child to be a TextView, as setTabView builds them; an out-of-range
     * selectedTab leaves all tabs in normalColor.
     */
    private void updateColors() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selectedTab ? selectedColor : normalColor);
        }
    }
}
