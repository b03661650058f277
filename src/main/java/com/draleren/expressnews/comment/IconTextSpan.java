/*
 * Replacement span that draws an inline rounded badge: a filled rounded rectangle holding an
 * optional icon followed by centred text. The constructor fixes all sizes from dp and sp values
 * and measures the text. It adds 2dp, builds the paints and scales a tall icon down to the icon
 * box height, keeping its aspect ratio. getSize reports the badge width plus margins to the
 * layout, and draw centres the badge on the line's font box before placing the icon and then the
 * text.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import display.DensityUtil;

public class IconTextSpan extends ReplacementSpan {
    private int backgroundColorRes;
    private String text;
    private float paddingStart;
    private float marginStart;
    private float textSize;
    private float paddingHorizontal;
    private float cornerRadius;
    private float height;
    private Bitmap iconBitmap;
    private int iconWidth;
    private int iconHeight;
    private float iconSpacing;
    /**
     * Text bounds plus both horizontal paddings, the icon spacing and 2dp; it does not include the
     * icon width, which getSize and draw add separately.
     */
    private float totalWidth;

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint imagePaint;
    private int textColorRes;
    private Context appContext;

    public IconTextSpan(Context context, int backgroundColorRes, String text, Bitmap iconBitmap) {
        this(context, backgroundColorRes, text, iconBitmap, R.color.color_436DA9);
    }

    public IconTextSpan(Context context, int backgroundColorRes, String text, Bitmap iconBitmap, int textColorRes) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        initDimensions(context, backgroundColorRes, text, textColorRes);

        //计算文字宽度
        totalWidth = measureTextWidth(text);

        //另外补充2dp
        totalWidth += DensityUtil.dpToPx(2.0F);

        initPaints();

        //计算各宽度
        if (iconBitmap != null) {
            //如果图片的高度超过规定的高度则重新创建bitmap
            int bitmapHeight = iconBitmap.getHeight();
            int bitmapWidth = iconBitmap.getWidth();
            if (bitmapHeight > iconHeight) {
                //重新创建一个bitmap
                int newWidth = Math.round(bitmapWidth * iconHeight / (float) bitmapHeight);
                this.iconBitmap = Bitmap.createScaledBitmap(iconBitmap, newWidth, iconHeight, true);
            } else {
                this.iconBitmap = iconBitmap;
            }

            // From here on iconWidth and iconHeight are the bitmap's real size, so a smaller icon,
            // say 24x24px, keeps that size instead of being enlarged.
            iconWidth = this.iconBitmap.getWidth();
            iconHeight = this.iconBitmap.getHeight();
        } else {
            // Without an icon, both sizes are zero, so getSize and draw leave no room for one.
            iconWidth = iconHeight = 0;
        }
    }

    /**
     * 初始化各种尺寸，单位px
     */
    private void initDimensions(Context context, int backgroundColorRes, String text, int textColorRes) {
        appContext = context.getApplicationContext();
        this.backgroundColorRes = backgroundColorRes;
        this.text = text;

        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();

        // At density 2 the badge is 40px high with a 20px corner radius, which is half the height
        // and gives fully rounded ends.
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm);
        paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        marginStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm);
        // The square 12dp icon box serves as the upper limit for the icon height in the
        // constructor.
        iconHeight = iconWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, dm));
        paddingHorizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        iconSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        this.textColorRes = textColorRes;
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(appContext.getResources().getColor(backgroundColorRes));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(appContext.getResources().getColor(textColorRes));
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
    }

    private float measureTextWidth(String text) {
        Rect rect = new Rect();
        // A separate Paint is used because measuring happens before initPaints creates textPaint;
        // both use the same textSize.
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);

        textPaint.getTextBounds(text, 0, text.length(), rect);

        // For a 50px wide text at density 2 this gives 50 + 2*12 + 4 = 78px; the constructor then
        // adds 4px for the extra 2dp, giving 82px.
        return rect.width() + paddingHorizontal * 2 + iconSpacing;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The background spans marginStart to marginStart + totalWidth + iconWidth, so
        // paddingStart is left as empty space after the badge; the float sum is truncated to int.
        return (int) (totalWidth + paddingStart + marginStart + iconWidth);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //计算垂直位置
        Paint.FontMetrics fmPaint = paint.getFontMetrics();
        float fontHeight = fmPaint.descent - fmPaint.ascent;
        // y + ascent is the top of the font box. Adding half the difference between the font
        // height and the badge height centres the badge on it. With ascent -30, descent 8 and
        // height 40: y + (38 - 40)/2 - 30 = y - 31.
        float textCenterVerticalTop = y + (fontHeight - height) / 2 + fmPaint.ascent;

        float actualMarginStart = x + marginStart;

        //绘制背景
        RectF rectF = new RectF(actualMarginStart, textCenterVerticalTop, actualMarginStart + totalWidth + iconWidth, textCenterVerticalTop + height);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, backgroundPaint);

        //绘制icon
        float iconStart = (height - iconHeight) / 2;
        float iconBottom = iconStart + textCenterVerticalTop;
        float iconSTart = actualMarginStart + paddingHorizontal;
        if (iconBitmap != null) {
            RectF destRect = new RectF(iconSTart, iconBottom, iconSTart + iconWidth, iconBottom + iconHeight);
            canvas.drawBitmap(iconBitmap, null, destRect, imagePaint);
        }

        //绘制文字
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float bottom2 = fm.bottom;
        float top2 = fm.top;
        float fontHeight2 = bottom2 - top2;

        // textPaint is centre-aligned, so textX is the midpoint of the text area. That area starts
        // after the icon and spacing, and its width is totalWidth without the paddings and
        // spacing, which is the text width plus 2dp.
        float textX = iconSTart + iconWidth + iconSpacing + (totalWidth - paddingHorizontal * 2 - iconSpacing) / 2;
        // Centres the font's top-to-bottom box in the badge; subtracting the negative top moves
        // from the box's top edge down to the baseline.
        float textY = textCenterVerticalTop + (height - fontHeight2) / 2 - top2;
        canvas.drawText(this.text, textX, textY, textPaint);
    }

    /**
     * The value is in pixels and takes effect at the next draw.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
