/*
 * A plain ViewPager subclass with the two standard constructors, for code or XML; all paging is
 * ViewPager's.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the vote dialog's pages.
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
