/*
 * Image span that centers its drawable between the line's top and bottom and reports font metrics
 * as tall as the drawable.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        int drawableHeight = drawable.getBounds().bottom;

        // The bounds' bottom is used as the height. With top 0, bottom 60 and a drawable of 40,
        // transY is 10, leaving 10 pixels above and below.
        int transY = top + ( bottom - top - drawableHeight) / 2;

        canvas.translate(x, transY);

        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Rect rect = getDrawable().getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetricsInt_ = paint.getFontMetricsInt();
            int fontHeight = fontMetricsInt_.bottom - fontMetricsInt_.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = drHeight / 2;
            // Ascent-to-descent equals the drawable height, offset by a quarter of the font
            // height. A drawable of 60 and a font of 40 give centerY 30, ascent -40 and descent
            // 20.
            int top = centerY - fontHeight / 4;
            fontMetricsInt.ascent = -(centerY + fontHeight / 4);
            fontMetricsInt.top =  fontMetricsInt.ascent;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = top;
        }
        // The advance width is the drawable bounds' right edge.
        return rect.right;
    }
}
