/*
 * Caps a FrameLayout's measured height at a limit computed once at construction: a fraction of the
 * screen height, lowered further by an optional explicit maximum from XML attributes. The
 * constructors read the attributes first and clamp second, so the clamp sees both values.
 * onMeasure then rewrites the incoming height spec against that fixed limit.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.belvonor.android.R;

public class MaxHeightView extends FrameLayout {
    private float heightRatio = 0.6f; //默认的最高区域
    /**
     * Zero or less means no explicit maximum; after clampMaxHeight it holds the final cap in
     * pixels.
     */
    private float maxHeight = 0f;

    public MaxHeightView(Context context) {
        super(context);
        clampMaxHeight();
    }

    /**
     * 获取屏幕的高度
     *
     * @param ctx context
     * @return 屏幕高度
     */
    private int getScreenHeight(Context ctx) {
        // The height is in pixels.
        return ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
    }

    /**
     * 根据最大区域和设置的指定的区域来调整
     */
    private void clampMaxHeight() {
        // With a 2000 px screen and the default ratio, no explicit maximum gives 1200 px; an
        // explicit 900 px stays 900, while 1500 px is lowered to 1200.
        if (maxHeight <= 0.0F) {
            maxHeight = heightRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, heightRatio * getScreenHeight(getContext()));
        }
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        clampMaxHeight();
    }

    /**
     * 获取自定义属性
     *
     * @param context context
     * @param attrs   attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int N = a.getIndexCount();
        // Only attributes present in the XML are visited, so unset ones keep the field defaults;
        // index 0 supplies the ratio and index 1 the explicit maximum in pixels.
        for (int i = 0; i < N; i++) {
            int index = a.getIndex(i);
            // 获取指定的区域
            if (index == 0) {
                this.heightRatio = a.getFloat(index, 0.6F);
                // 获取在指定的区域里的最大高度
            } else if (index == 1) {
                this.maxHeight = a.getDimension(index, 0.0F);
            }
        }
        a.recycle();
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        clampMaxHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Even an exact height from the parent is cut down to the cap, so a fixed layout height
        // above the limit is not honored.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = heightSize > (int) maxHeight ? (int) maxHeight : heightSize;
        }
        // An unbounded parent gets the cap as an at-most bound; the check below then leaves that
        // size unchanged.
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = (int) maxHeight;
            heightMode = MeasureSpec.AT_MOST;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = heightSize > (int) maxHeight ? (int) maxHeight : heightSize;
        }
        // An unspecified mode becomes at-most the cap; otherwise the original mode is kept and only the size is lowered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
