package com.draleren.expressnews.pribenex;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView with clickable spans (tags, links) inside a clickable list row: a touch on a span
 * opens the span, any other touch falls through to the row, so the row still gets its click.
 */
public class TextViewFixTouchtigs extends AppCompatTextView {

    /** Set by LocalLinkMovementMethod while the current touch is on a span. */
    boolean linkHit;

    public TextViewFixTouchtigs(Context context) {
        super(context);
    }

    public TextViewFixTouchtigs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchtigs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        boolean handled = super.onTouchEvent(event);
        // Only a touch on a span is kept; the rest goes on to the parent.
        return getMovementMethod() instanceof LocalLinkMovementMethod ? linkHit : handled;
    }

    @Override
    public boolean hasFocusable() {
        // A span-bearing TextView would otherwise take the row's focus and its clicks.
        return false;
    }

    /** Opens the span under the finger, and tells the view whether a span was hit. */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(widget, buffer, event);
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                spans[0].onClick(widget);
            } else {
                Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
            }
            if (widget instanceof TextViewFixTouchtigs) {
                ((TextViewFixTouchtigs) widget).linkHit = true;
            }
            return true;
        }
    }
}
