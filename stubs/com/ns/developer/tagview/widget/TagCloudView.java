// Stand-in for the tag cloud library com.ns.developer.tagview, which the registry does not serve:
// a flow of plain tags, each with a drawable beside its text, in the colours set on it.
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ns.developer.tagview.entity.TagItem;

import java.util.ArrayList;
import java.util.List;

public class TagCloudView extends FlowLayout {
    private List<? extends TagItem> tags = new ArrayList<>();
    private Drawable left;
    private Drawable top;
    private Drawable right;
    private Drawable bottom;
    private int layoutColor = 0;
    private int textColor = 0xff333333;
    private OnTagClickListener clickListener;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<? extends TagItem> tags) {
        this.tags = tags == null ? new ArrayList<>() : tags;
    }

    public List<? extends TagItem> getTags() {
        return tags;
    }

    public void setTagDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The tags' background colour. */
    public void setTagLayoutColor(int color) {
        layoutColor = color;
    }

    /** The tags' text colour. */
    public void setTagTextBackgroundRes(int color) {
        textColor = color;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        clickListener = listener;
    }

    public void drawTags() {
        removeAllViews();
        Context context = getContext();
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final TagItem tag = tags.get(i);
            TextView view = new TextView(context);
            view.setText(tag.getText());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            view.setTextColor(textColor);
            view.setBackgroundColor(layoutColor);
            view.setPadding(pad, pad, pad, pad);
            view.setCompoundDrawablePadding(pad);
            view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            view.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onTagClick(tag, position);
                }
            });
            addView(view);
        }
        requestLayout();
    }

    public interface OnTagClickListener {
        void onTagClick(TagItem tag, int position);
    }
}
