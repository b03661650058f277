package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.belvonor.android.R;



@SuppressLint("AppCompatCustomView")
public class ReadMoreTextView extends TextView {
    private TextView.BufferType bufferType;
    private CharSequence fullText;
    private int trimLines;
    private int lineEndIndex;
    private boolean showTrimExpandedText;
    private CharSequence trimCollapsedText;
    private boolean expanded = true;
    private CharSequence trimExpandedText;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int colorClickable;
    private ExpandListener expandListener;
    private ExpandToggleSpan clickSpan;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }


    /**
     * Computes spans for "see more" and "see less" and create a new {@link android.text.SpannableStringBuilder}
     * that consists of the current text and the spans. The TextView now can toggle collapsing and expanding
     * if any part of the "see more" or "see less" is clicked.
     *
     * @param context
     * @param attrs
     */
    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);

        //By default, the trimmed text will be "Read more" and "Read less"
        int trimTextCollapsedResId = attributes.getResourceId(2, R.string.read_more);
        int trimTextExpandedResId = attributes.getResourceId(3, R.string.read_less);

        trimCollapsedText = getResources().getString(trimTextCollapsedResId);
        trimExpandedText = getResources().getString(trimTextExpandedResId);

        trimLines = attributes.getInt(5, 2);
        colorClickable = attributes.getColor(0, ContextCompat.getColor(context, R.color.text_color_99));
        boolean showTrimToggleInExpandedText = attributes.getBoolean(1, true);

        attributes.recycle();

        showTrimExpandedText = showTrimToggleInExpandedText;
        clickSpan = new ExpandToggleSpan();
        // Runs once per arm: it removes itself, then measures the line end from the now-available
        // layout and sets the text again.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateLineEnd();
                applyText(); // TextView.setText() after determining lineEnd.
            }
        };
        addLayoutListener();
        // Sets the text before layout so that the layout pass can measure it.
        applyText(); // TextView.setText() before layout pass, so that TextView is able to layout the spans.
    }

    private CharSequence attachClickSpan(SpannableStringBuilder spannableStringBuilder) {
        // Flag 33 is SPAN_EXCLUSIVE_INCLUSIVE. The click span covers the whole text, so a tap
        // anywhere toggles.
        spannableStringBuilder.setSpan(clickSpan, 0, spannableStringBuilder.length(), 33);
        return spannableStringBuilder;
    }

    private int countPlainChars(String expandedText) {
        int length = expandedText.length();
        int result = 0;
        for (int i = 0; i < length; i++) {
            // Counts only lowercase ASCII letters, digits and whitespace; uppercase and other
            // scripts are not counted.
            boolean match = expandedText.substring(i, i + 1).matches("[a-z0-9\\s]");
            if (match) result++;
        }
        return result;
    }

    private SpannableStringBuilder createTrimSpan(CharSequence trimText) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorClickable); // custom color to "see more" and "see less"
        SpannableStringBuilder spanString = new SpannableStringBuilder(trimText);
        spanString.setSpan(colorSpan, 0, trimText.length(), 33);
        return spanString;
    }

    /**
     * Returns the collapsed or expanded text depending on the current state,
     * or the given text when no trimming applies.
     */
    private CharSequence computeText(CharSequence spannedText) {
        // A lineEndIndex of 0 or less means no line end has been measured or no trimming applies,
        // so the text is shown as is.
        if (spannedText != null && lineEndIndex > 0) {
            if (expanded) {
                // When expanded is true, the collapsed form is shown if the layout has more than
                // trimLines lines.
                int lineCount = getLayout().getLineCount();
                if (lineCount <= trimLines) return spannedText;

                return collapsedText();
            }
            return expandedText();
        }

        return spannedText;
    }

    private void updateLineEnd() {
        try {
            // When trimLines is 0, this is the end of the first line. When trimLines is positive
            // and the text has more lines, it is the end of the last kept line. Otherwise it is
            // -1.
            lineEndIndex = trimLines == 0 ? getLayout().getLineEnd(0) : trimLines > 0 && getLineCount() > trimLines
                    ? getLayout().getLineEnd(trimLines - 1) : -1;

            if (lineEndIndex != -1) {
                // The listener is notified only when trimming applies; exceptions here, including
                // a missing listener, are caught and printed.
                expandListener.onExpandStateChanged(expanded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyText() {
        super.setText(getDisplayableText(), bufferType);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight avoids a colored flash on tap.
        setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence collapsedText() {
        int actionDisplayTextLength = 4 + trimCollapsedText.length();
        String tail = fullText.subSequence(Math.max(0, lineEndIndex - actionDisplayTextLength), lineEndIndex).toString();
        int plainChars = countPlainChars(tail);
        // Cuts 4 plus the label length before the line end, then shifts the cut: +2 when no plain
        // chars, +1 for 1 or 2, 0 for 3 or 4, and -1 for 5 or more. For example, a 9-char label
        // cuts 13 chars.
        int shift = plainChars == 0 ? 2 : plainChars <= 2 ? 1 : plainChars >= 5 ? -1 : 0;
        SpannableStringBuilder spanCollapse = new SpannableStringBuilder(fullText, 0, Math.max(0, lineEndIndex - actionDisplayTextLength + shift));
        spanCollapse.append("... ").append(createTrimSpan(trimCollapsedText));
        return attachClickSpan(spanCollapse);
    }

    private CharSequence expandedText() {
        if (showTrimExpandedText) {
            SpannableStringBuilder spanExpanded = new SpannableStringBuilder(fullText, 0, fullText.length());
            spanExpanded.append(" ").append(createTrimSpan(trimExpandedText));
            return attachClickSpan(spanExpanded);
        }

        return fullText;
    }

    public void reset() {
        expanded = true;
        remeasure();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType bufferType) {
        // Keeps the full text; what is displayed is always derived from it.
        this.fullText = text;
        this.bufferType = bufferType;
        remeasure();
    }

    /**
     * Forgets the measured line end, arms the layout listener to measure it again and shows the
     * text meanwhile. The listener is removed before being re-added so it is never registered
     * twice; it is still null while TextView's constructor sets the first text.
     */
    private void remeasure() {
        lineEndIndex = -1;
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            addLayoutListener();
        }
        applyText();
    }

    private CharSequence getDisplayableText() {
        return computeText(fullText);
    }

    private void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public int getLineEndIndex() {
        return lineEndIndex;
    }

    /**
     * This setter and the text setters below do not redraw; they take effect at the next
     * applyText.
     */
    public void setColorClickableText(int color) {
        this.colorClickable = color;
    }

    public void setOnExpandedClickListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setTrimCollapsedText(CharSequence trimCollapsedText) {
        this.trimCollapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText(CharSequence trimExpandedText) {
        this.trimExpandedText = trimExpandedText;
    }

    public void setTrimLines(int lineEndIndex) {
        this.trimLines = lineEndIndex;
    }

    /**
     * Define actions when "see more" and "see less" is clicked.
     * By now, when you click whether "see more" or "see less", it shows and hides all.
     *
     */
    private class ExpandToggleSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            expanded = !expanded;
            // The listener is optional.
            if (expandListener != null)
                expandListener.onExpandStateChanged(expanded);
            applyText();
        }

        @Override
        public void updateDrawState(TextPaint ds) { //do nothing
        }
    }

    public interface ExpandListener {
        void onExpandStateChanged(boolean expanded);
    }
}
