/*
 * A text view that puts tag strings before its content and draws each tag as an image over that
 * tag's characters. setTextWithTags joins the tags, a two-space separator and the content. It then
 * covers each tag's character range with an ImageSpan scaled to fit the line height.
 * setContentTextOnly shows plain text and drops the stored tagged string. tagResId and tagTextShow
 * come from attributes or setters and are only stored here.
 */
package com.belvonor.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.LayoutRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import au.com.belvonor.android.R;

import java.util.List;


public class TagTextView extends AppCompatTextView {

    private SpannableString contentAndTagText;

    private Context context;

    private int tagResId = R.layout.tag_in_textview;

    private boolean tagTextShow = true;

    public TagTextView(Context context) {
        // Null attrs make the attribute reads fall back to their defaults.
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagInTextView);
       tagResId = ta.getResourceId(R.styleable.TagInTextView_tagResId, R.layout.tag_in_textview);
       tagTextShow = ta.getBoolean(R.styleable.TagInTextView_tagTextShow, true);
       ta.recycle();
    }

    public void setTextWithTags(String contentText, List<String> tagStrList, int[] tagImgResourceIds) {
        StringBuffer contentAndTagBuffer = new StringBuffer();
        for (String tag : tagStrList) {
            contentAndTagBuffer.append(tag);
        }
        // The separator goes in only when the tags add at least one character and the content is
        // non-empty. A null contentText is appended by StringBuffer as the four characters "null".
        if (contentAndTagBuffer.length() > 0 && !TextUtils.isEmpty(contentText)) {
            contentAndTagBuffer.append("  ");
        }

        contentAndTagBuffer.append(contentText);
        int textViewHeight = getLineHeight();
        contentAndTagText = new SpannableString(contentAndTagBuffer);
        // The loop stops at the shorter of the tag list and the id array; extra tags stay plain
        // text and extra ids are ignored.
        for (int i = 0; i < tagStrList.size() && i < tagImgResourceIds.length; i++) {
            String tagStr = tagStrList.get(i);
            Drawable drawable = ContextCompat.getDrawable(getContext(), tagImgResourceIds[i]);
            int localDrawableWidth = drawable.getIntrinsicWidth();
            int localDrawableHeight = drawable.getIntrinsicHeight();
            // Tall images shrink to the line height with their ratio kept. For example, 90x60 with
            // line height 40 gives 90*40/60 = 60, so the bounds are 60x40. Images no taller than
            // the line keep their intrinsic size.
            if(localDrawableHeight > textViewHeight){
                drawable.setBounds(0, 0, localDrawableWidth * textViewHeight / localDrawableHeight, textViewHeight);
            }else{
                drawable.setBounds(0, 0, localDrawableWidth, localDrawableHeight);
            }

            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM );
            // Tags sit back to back at the start, so a tag's offset is the total length of the
            // tags before it. For example, with "New" and "Hot", "Hot" spans 3 to 6.
            int beginSpan = getTagOffset(tagStrList, i);
            int endSpan = beginSpan + tagStr.length();
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a tag outside its image
            // span.
            contentAndTagText.setSpan(span, beginSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        setText(contentAndTagText);

        setGravity(Gravity.CENTER_VERTICAL);
    }

    private int getTagOffset(List<String> tagStrList, int targetIndex) {
        int offset = 0;
        for (int i = 0; i < targetIndex; i++) {
            offset += tagStrList.get(i).length();
        }
        return offset;
    }

    public void setContentTextOnly(CharSequence contentText) {
        // Clearing the field makes getContentAndTagSpannableString fall back to the displayed
        // text.
        contentAndTagText = null;
        setText(contentText);
    }

    public SpannableString getContentAndTagSpannableString() {
        if (contentAndTagText == null) {
            // Without tagged text, each call builds a new SpannableString from what is displayed;
            // otherwise the stored instance itself is returned.
            return new SpannableString(getText());
        } else {
            return contentAndTagText;
        }
    }

    public void setTagResourceId(@LayoutRes int tagResId) {
        this.tagResId = tagResId;
    }

    public void setTagTextShow(boolean tagTextShow) {
        this.tagTextShow = tagTextShow;
    }
}
