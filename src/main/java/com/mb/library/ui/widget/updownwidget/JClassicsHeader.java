package com.mb.library.ui.widget.updownwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header over the pull-to-refresh lists: one line of text that tells the user what the list
 * shows or what pulling does. The screens set the tip for a state with setTipText; state 0 is the
 * list at rest, the tip that shows.
 */
public class JClassicsHeader extends LinearLayout {
    private static final int STATE_NONE = 0;

    private final TextView tipView;
    private final SparseArray<String> tips = new SparseArray<>();
    private int state = STATE_NONE;

    public JClassicsHeader(Context context) {
        this(context, null);
    }

    public JClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        tipView = new TextView(context);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The tip shown in the given state; it shows at once when that is the header's state. */
    public void setTipText(int state, String text) {
        tips.put(state, text);
        if (state == this.state) {
            tipView.setText(text);
        }
    }
}
