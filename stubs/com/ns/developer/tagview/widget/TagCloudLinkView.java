// Stand-in for the tag cloud library com.ns.developer.tagview, which the registry does not serve:
// a flow of selectable tags, shown up to a number of rows; a tap on a tag goes to the select
// listener with the tag and its place in the list.
package com.ns.developer.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ns.developer.tagview.entity.TagItem;

import java.util.ArrayList;
import java.util.List;

public class TagCloudLinkView extends FlowLayout {
    private List<? extends TagItem> tags = new ArrayList<>();
    private OnTypedTagSelectListener<TagItem> selectListener;
    private OnTagDeleteListener deleteListener;
    private boolean showFirstPadding = true;
    private int selectedColor = 0xffe62828;
    private int normalColor = 0xff333333;
    private int tagBackgroundRes;

    public TagCloudLinkView(Context context) {
        this(context, null);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<? extends TagItem> getTags() {
        return tags;
    }

    /** The tags to show, the caller's own objects: the select listener gets them back. */
    public void setTags(List<? extends TagItem> tags) {
        this.tags = tags == null ? new ArrayList<>() : tags;
    }

    @SuppressWarnings("unchecked")
    public void add(TagItem tag) {
        ((List<TagItem>) tags).add(tag);
    }

    public void remove(int position) {
        TagItem tag = tags.remove(position);
        drawTags();
        if (deleteListener != null) {
            deleteListener.onTagDeleted(this, tag, position);
        }
    }

    public void setInitMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    /** How many of the tags the rows shown hold. */
    public int getShowTagCount() {
        if (maxLines <= 0) {
            return tags.size();
        }
        if (getMeasuredWidth() == 0 && getWidth() == 0) {
            return tags.size();
        }
        measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return shownCount;
    }

    /** Whether the rows shown hold fewer than all the tags. */
    public boolean isOverflowing() {
        return getShowTagCount() < tags.size();
    }

    public void setShowFirstPadding(boolean showFirstPadding) {
        this.showFirstPadding = showFirstPadding;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        selectListener = listener == null ? null : listener::onTagSelected;
    }

    /** A listener that gets the tapped tag as the type of the tags that were set (TagModel...). */
    @SuppressWarnings("unchecked")
    public <T extends TagItem> void setOnTagSelectListener(OnTypedTagSelectListener<T> listener) {
        selectListener = (OnTypedTagSelectListener<TagItem>) listener;
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        deleteListener = listener;
    }

    /** The cloud's own background (a colour or drawable resource). */
    public void setmTagLayoutBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    /** The background (a drawable or colour resource) of each tag drawn from now on; 0 for none. */
    public void setmTagTextBackgroundRes(int resId) {
        tagBackgroundRes = resId;
    }

    /** Makes one view for each tag, in order, marking the selected ones. */
    public void drawTags() {
        removeAllViews();
        Context context = getContext();
        int padH = (int) (10 * context.getResources().getDisplayMetrics().density);
        int padV = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < tags.size(); i++) {
            final TagItem tag = tags.get(i);
            final int position = i;
            TextView view = new TextView(context);
            view.setText(tag.getText());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setPadding(i == 0 && !showFirstPadding ? 0 : padH, padV, padH, padV);
            view.setSelected(tag.isSelected());
            if (tagBackgroundRes != 0) {
                view.setBackgroundResource(tagBackgroundRes);
            }
            view.setTextColor(tag.isSelected() ? selectedColor : tag.getColor() != 0 ? tag.getColor() : normalColor);
            view.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onTagSelected(TagCloudLinkView.this, tag, position);
                }
            });
            addView(view);
        }
        requestLayout();
    }

    /** The tags drawn in dark text on a light ground. */
    public void drawBlackTags() {
        normalColor = 0xff000000;
        drawTags();
    }

    public interface OnTagSelectListener {
        void onTagSelected(TagCloudLinkView parent, TagItem tag, int position);
    }

    public interface OnTypedTagSelectListener<T extends TagItem> {
        void onTagSelected(TagCloudLinkView parent, T tag, int position);
    }

    public interface OnTagDeleteListener {
        void onTagDeleted(TagCloudLinkView parent, TagItem tag, int position);
    }
}
