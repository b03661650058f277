// Stand-in for Matisse 0.5.x (com.zhihu.matisse), which the registry does not serve.
// The round check mark of a grid cell: checked or not, or the number of the pick when countable.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class CheckView extends AppCompatTextView {
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private boolean mCountable;
    private boolean mChecked;
    private int mCheckedNum = UNCHECKED;
    private boolean mShowUncheck = true;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCountable(boolean countable) {
        mCountable = countable;
    }

    /** Whether an unchecked mark still shows its empty ring; this stand-in draws no ring. */
    public void setShowUncheckDrawable(boolean show) {
        mShowUncheck = show;
    }

    public void setChecked(boolean checked) {
        if (mCountable) throw new IllegalStateException("CheckView is countable, call setCheckedNum() instead.");
        mChecked = checked;
        setSelected(checked);
        setText(checked ? "\u2713" : "");
    }

    public boolean isChecked() {
        return mCountable ? mCheckedNum != UNCHECKED : mChecked;
    }

    public void setCheckedNum(int checkedNum) {
        if (!mCountable) throw new IllegalStateException("CheckView is not countable, call setChecked() instead.");
        mCheckedNum = checkedNum;
        setSelected(checkedNum != UNCHECKED);
        setText(checkedNum == UNCHECKED ? "" : String.valueOf(checkedNum));
    }

    public int getCheckedNum() {
        return mCheckedNum;
    }
}
