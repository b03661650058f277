package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mb.library.ui.core.internal.OnTouchInvalidPositionListener;

/**
 * A GridView that takes the height of all its rows, to sit inside a scrolling parent. A tap on empty
 * space (no cell under it) goes to the OnTouchInvalidPositionListener first, which may consume it.
 */
public class MNoScrollGridView extends GridView {
    private OnTouchInvalidPositionListener touchInvalidPositionListener;

    public MNoScrollGridView(Context context) {
        super(context);
    }

    public MNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MNoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchInvalidPositionListener != null && isEnabled()) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position == AdapterView.INVALID_POSITION) {
                return touchInvalidPositionListener.onTouchInvalidPosition(event.getActionMasked());
            }
        }
        return super.onTouchEvent(event);
    }
}
