/*
 * Draws a row of circles, one per page, on top of BaseIndicator's shared config: the current page
 * gets the selected width and color, and the others get the normal ones. onMeasure derives the
 * radii, the vertical center and the total size, then onDraw walks the pages from left to right.
 * With zero or one page, both methods return early, so nothing is drawn and the default
 * measurement stays. The BannerCallbacks hooks do nothing.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import callback.BannerCallbacks;

public class CircleIndicator extends BaseIndicator implements BannerCallbacks {
    /**
     * 正常的半径
     */
    private int normalRadius;

    /**
     * 选中的半径
     */
    private int selectedRadius;

    /**
     * 中心点Y坐标
     */
    private int centerY;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Integer division, so an odd width such as 9 gives radius 4; onMeasure recomputes these
        // in case the config changed.
        normalRadius = config.getNormalSliderWidth() / 2;
        selectedRadius = config.getSelectedSliderWidth() / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pageSize = config.getPageSize();
        if (pageSize <= 1) return;
        float left = 0;
        for (int i = 0; i < pageSize; i++) {
            paint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
            int width = config.getCurrentPosition() == i ? config.getSelectedSliderWidth() : config.getNormalSliderWidth();
            float radius = config.getCurrentPosition() == i ? selectedRadius : normalRadius;
            canvas.drawCircle(left + radius, centerY, radius, paint);
            // Each slot advances by its own full width plus the spacing. With normal 8, selected
            // 12, space 4 and page 0 selected, the circles start at 0, 16 and 28.
            left += width + config.getSliderSpace();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int pageSize = config.getPageSize();
        if (pageSize <= 1) return;
        normalRadius = config.getNormalSliderWidth() / 2;
        selectedRadius = config.getSelectedSliderWidth() / 2;
        // The larger radius sets the shared center line, so both circle sizes line up within a
        // height equal to the larger width.
        centerY = Math.max(selectedRadius, normalRadius);
        // One selected slot plus pageSize-1 normal slots and gaps. For 3 pages with 12, 8 and 4
        // this is 12+16+8 = 36, the right edge of the last circle.
        int width = config.getSelectedSliderWidth() + config.getNormalSliderWidth() * (pageSize - 1) + config.getSliderSpace() * (pageSize - 1);
        int height = Math.max(config.getNormalSliderWidth(), config.getSelectedSliderWidth());
        setMeasuredDimension(width, height);
    }


    @Override
    public void onStart() {
        //keep empty
    }

    @Override
    public void onStop() {
        //keep empty
    }

    @Override
    public void onRelease() {
        //keep empty
    }
}
