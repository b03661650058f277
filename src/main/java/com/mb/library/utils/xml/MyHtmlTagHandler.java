/*
 * Html.fromHtml passes tags it does not handle itself to handleTag. An opening strike, del or s
 * tag leaves a private zero-width marker at the current end of the output. The matching close
 * turns the text from that marker to the end into a strikethrough and removes the marker.
 */
package com.mb.library.utils.xml;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * The tags Html.fromHtml leaves alone that the deal texts use: &lt;strike&gt;, &lt;del&gt; and
 * &lt;s&gt; strike their text through (an old price).
 */
public class MyHtmlTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"strike".equalsIgnoreCase(tag) && !"del".equalsIgnoreCase(tag) && !"s".equalsIgnoreCase(tag)) {
            return;
        }
        int length = output.length();
        if (opening) {
            output.setSpan(new StrikeMark(), length, length, Spanned.SPAN_MARK_MARK);
            return;
        }
        StrikeMark[] marks = output.getSpans(0, length, StrikeMark.class);
        // A closing tag with no open marker is ignored.
        if (marks.length == 0) {
            return;
        }
        StrikeMark mark = marks[marks.length - 1];
        int start = output.getSpanStart(mark);
        output.removeSpan(mark);
        // An element with no text between its tags (start equals end) gets no strikethrough span,
        // since an empty span would mark nothing.
        if (start != length) {
            output.setSpan(new StrikethroughSpan(), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static final class StrikeMark {
    }
}
