package com.mb.library.utils.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Marks the words a user searched for inside a text shown in the search results.
 */
public class TextHighLightUtils {

    /** A colour span that can also make its text bold. */
    public static class ForegroundColorBoldSpan extends ForegroundColorSpan {
        private boolean bold;

        public ForegroundColorBoldSpan(int color) {
            super(color);
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            super.updateDrawState(paint);
            paint.setFakeBoldText(bold);
            if (bold) {
                paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
            }
        }
    }

    /**
     * The text with every place where one of the keywords (separated by spaces) occurs, in any case,
     * in the given colour.
     */
    public static CharSequence highLight(String text, String keywords, int color) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        if (TextUtils.isEmpty(keywords)) {
            return result;
        }
        for (String keyword : keywords.trim().split("\\s+")) {
            mark(result, text, keyword, color, false);
        }
        return result;
    }

    /** The text with every place the keyword occurs, in any case, in the given colour (and bold). */
    public static CharSequence highlightKeyword(String text, String keyword, int color, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        mark(result, text, keyword, color, bold);
        return result;
    }

    private static void mark(SpannableString result, String text, String keyword, int color, boolean bold) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        int keyLength = keyword.length();
        int from = 0;
        while (from + keyLength <= text.length()) {
            if (!text.regionMatches(true, from, keyword, 0, keyLength)) {
                from++;
                continue;
            }
            ForegroundColorBoldSpan span = new ForegroundColorBoldSpan(color);
            span.setBold(bold);
            result.setSpan(span, from, from + keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from += keyLength;
        }
    }
}
