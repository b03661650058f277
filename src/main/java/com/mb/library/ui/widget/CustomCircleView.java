/*
 * Draws one filled circle in roundColor, centred in the view, with a radius of half the smaller
 * side. The color comes from the first attribute of the CustomCircleView styleable and defaults to
 * dm_main. setRoundColor replaces the color and schedules a redraw.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import au.com.belvonor.android.R;

public class CustomCircleView extends View {
    private Paint circlePaint;
    private int roundColor;
    private Context context;

    public CustomCircleView(Context context) {
        this(context,null);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * The shorter constructors chain here, so the paint and the color are set up on every
     * construction path.
     */
    public CustomCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint = new Paint();
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.CustomCircleView);
        roundColor = typedArray.getColor(0, this.context.getResources().getColor(R.color.dm_main));
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 100 by 60 view, the centre is (50, 30) and the radius 30, so the circle touches
        // the top and bottom edges. The stroke width has no effect with FILL style.
        final int halfWidth = getWidth() / 2;
        final int halfHeight = getHeight() / 2;
        // 圆环的半径
        final int radius = Math.min(halfWidth, halfHeight);
        circlePaint.setColor(roundColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(radius);
        circlePaint.setAntiAlias(true);
        canvas.drawCircle(halfWidth, halfHeight, radius, circlePaint);
    }

    public int getRoundColor() {
        return roundColor;
    }

    /**
     * postInvalidate queues the redraw, so this can also be called off the UI thread.
     */
    public void setRoundColor(int color){
        this.roundColor = color;
        postInvalidate();
    }
}
