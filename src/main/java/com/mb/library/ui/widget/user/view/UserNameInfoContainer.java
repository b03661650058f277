package com.mb.library.ui.widget.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The row that holds a user's name and level, side by side and centred vertically.
 */
public class UserNameInfoContainer extends LinearLayout {
    public UserNameInfoContainer(Context context) {
        this(context, null);
    }

    public UserNameInfoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
