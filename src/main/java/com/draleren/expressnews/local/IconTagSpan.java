/*
 * Replaces a run of text with a rounded-rectangle tag: a filled background, an optional square
 * bitmap icon, and the text in a second color. getSize measures the text and stores textWidth,
 * textHeight and totalWidth in fields, and draw reads those fields, so the framework's measure
 * call must run before draw. The icon's side equals the font height. It sits before or after the
 * text depending on iconPosition.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class IconTagSpan  extends ReplacementSpan {

    /**
     * Stays null when the resource is not a BitmapDrawable. In that case getSize reserves no icon
     * width and draw skips the icon.
     */
    private BitmapDrawable iconDrawable;

    private int paddingStart = 4;
    private int paddingEnd = 4;
    private int cornerRadius = 8;// 圆角半径
    private int verticalInset = 1;
    private int totalWidth; // 背景的宽度
    private int textWidth;
    private int textHeight;
    private int iconPosition = 0;  //0 标签左侧  1文字右侧
    private int iconSpacing = 4;  //图标和文字的间距

    private int backgroundColor =0xFFFF0033 ;
    private int textColor = 0xFFFFFFFF ;
    private Context context;

    public IconTagSpan(Context context,int iconDrawable){

        Drawable drawable = context.getResources().getDrawable(iconDrawable) ;
        if (drawable instanceof BitmapDrawable) {
            this.iconDrawable = (BitmapDrawable) drawable;
        }
        this.context = context ;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // 设置背景色
        paint.setColor(backgroundColor);
        // 画圆角矩形
        RectF rectF = new RectF(x, top - verticalInset, x + totalWidth, bottom + verticalInset);
        // The background reaches verticalInset pixels above top and below bottom, and its width is
        // the totalWidth that getSize last computed.
        canvas.save();
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        canvas.restore();


        // The text starts after paddingStart. When the icon sits first, this is moved past the
        // icon width plus iconSpacing.
        float textRealX = x + paddingStart;
        if (iconDrawable != null) {
            if (iconPosition==0){
                // 绘制图标到标签内部的开头
                Rect src = null;
                // The icon is a square of side textHeight, centered vertically. For example, with
                // top 0, bottom 40 and textHeight 30, it spans y 5 to 35.
                Rect dst = new Rect((int) (textRealX), top+(bottom-top-textHeight)/2, (int) textRealX + textHeight,top+(bottom-top-textHeight)/2+ textHeight);
                textRealX = textRealX + textHeight + iconSpacing;
                canvas.save();
                canvas.drawBitmap(iconDrawable.getBitmap(), src, dst, paint);
                canvas.restore();

            }else {
                // 绘制图标到标签内部的末尾
                Rect src = null;
                // The icon goes straight after the text with no gap. The iconSpacing that getSize
                // reserved then lies after the icon, next to paddingEnd.
                Rect dst = new Rect((int) textRealX + textWidth, top+(bottom-top-textHeight)/2, (int) textRealX + textHeight + textWidth, top+ (bottom-top-textHeight)/2+ textHeight);
                canvas.save();
                canvas.drawBitmap(iconDrawable.getBitmap(), src, dst, paint);
                canvas.restore();
            }

        }

        // 设置文字颜色
        paint.setColor(textColor);
        // 绘制文字（居中垂直对齐））
        canvas.save();
        // 获取文字的大小
        float textSize = paint.getTextSize();
        // 绘制文字，调整偏移量
        // 在drawText方法中，x坐标表示文本的左、右或中心位置，具体取决于文本的对齐方式（默认为左对齐）。y坐标表示文本的基线位置，而不是文本的顶部位置。
        float offset = (textHeight - textSize) / 2.0F ;
        // The baseline is the top of the centered text box plus textSize minus offset. For
        // example, with top 0, bottom 40, textHeight 30 and textSize 28, offset is 1 and the
        // baseline is 5 + 28 - 1 = 32.
        canvas.drawText(text, start, end, textRealX, top + (bottom - top- textHeight )/2 + textSize - offset, paint);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {


        textWidth = (int) paint.measureText(text, start, end);
        totalWidth = textWidth + paddingStart + paddingEnd;
        // Ascent is negative, so taking absolute values of ascent and descent gives the full font
        // height, which is also used as the icon side.
        int fontHeight = (int) (Math.abs(paint.ascent()) + Math.abs(paint.descent())) ;
        textHeight = fontHeight;
        // The icon reserves its square width (textHeight) plus iconSpacing, whichever side it is
        // drawn on.
        if (iconDrawable != null) {
            totalWidth = totalWidth  + textHeight + iconSpacing; // 考虑到图标和文本之间的间距
        }


        return totalWidth;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 4 dp at density 2.75
     * gives 11.0 + 0.5, which truncates to 11.
     */
    public int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }



    /**
     * 0 draws the icon before the text; any other value draws it after the text.
     */
    public void setIconPosition(int position){
        this.iconPosition = position ;
    }

    /**
     * Takes dp and converts it with the constructor's context, while the field defaults are raw
     * pixels. The new value applies from the next getSize and draw.
     */
    public void setPaddingStart(int paddingstart){
        this.paddingStart = dipToPx( context, paddingstart);
    }

    public void setPaddingEnd(int paddingend){
        this.paddingEnd = dipToPx( context, paddingend);
    }
}
